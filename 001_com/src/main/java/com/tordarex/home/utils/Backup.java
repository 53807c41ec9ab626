/*
 * Copies two directories between an external-storage folder and the app's private data directory,
 * in either direction, and shows a toast with each outcome. The constructor works out every path
 * and must run before any copy method, because the static doBackupDB reads static paths that only
 * the constructor assigns. Those statics and the stored Context are shared by all instances, so
 * the latest constructor call sets them for everyone. doBackup copies the external folders into
 * the app directory, doRestore copies them back, and each returns true only when both its database
 * copy and its shared-prefs copy succeed.
 */
package com.tordarex.home.utils;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.pelterel.account.beans.ClientInfo;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class Backup {

    // SharedPreference 文件夹名称
    private String SHARED_PREFS = null;
    // 数据库文件夹名称
    private static String DATABASES_SOURCE = null;
    private static Context mContext;

    // 应用程序路径
    private String APP_PATH = null;

    // 备份路径
    private static String BACKUP_DATABASES = null;
    private String BACKUP_SHARED_PREFS = null;
    private String BACKUP_PATH = null;

    /**
     * sd卡的根目录
     */
    public static final String CFG_PATH_SDCARD = Environment
            .getExternalStorageDirectory().getAbsolutePath();

    /**
     * /sdcard/prinorio
     */
    public static final String CFG_PATH_SDCARD_PRINORIO_DIR = CFG_PATH_SDCARD
            + File.separator + "prinorio";

    public static final String CFG_PATH_SDCARD_DATABASE_DIR= CFG_PATH_SDCARD_PRINORIO_DIR + File.separator + "database";
    /**
     * Builds the app-side targets under /data/data/ plus the package name from ClientInfo,
     * creating the database folder if it is absent. It then picks the external source: the
     * prinorio/database folder when storage is mounted, otherwise a fixed absolute path, with a
     * warning toast.
     */
    public Backup(Context context) {
        mContext = context;

        // 获取应用程序包路径
        APP_PATH = Environment.getDataDirectory().getAbsolutePath() + File.separator + "data" + File.separator
                + ClientInfo.packageName;
        BACKUP_SHARED_PREFS = APP_PATH+"/jolo_shared_prefs";
        BACKUP_PATH = APP_PATH + "/database";
        BACKUP_DATABASES = BACKUP_PATH;
        File file = new File(BACKUP_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(BACKUP_PATH);
        if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
                .getExternalStorageState())) {
            //备份到 sdcard/prinorio/database
            DATABASES_SOURCE = CFG_PATH_SDCARD_DATABASE_DIR;
        } else {
            DATABASES_SOURCE = "/tordarex/backup/";

            Toast.makeText(mContext, "没有检测到SD卡，可能无法备份成功", Toast.LENGTH_SHORT).show();
        }

        // The shared-prefs source sits inside whichever database source was chosen, so it follows
        // the mounted or unmounted branch.
        SHARED_PREFS = DATABASES_SOURCE + "/jolo_shared_prefs";
    }

    // 备份
    public boolean doBackup() {
        // && short-circuits, so a failed database copy skips the prefs copy. A prefs failure after
        // a good database copy still returns false, and the copied database files stay in place.
        if (backupDB()&&backupSharePrefs()) {
            return true;
        }
        return false;
    }


    public  static void doBackupDB() {
        copyDir(DATABASES_SOURCE,
                BACKUP_DATABASES,
                "备份数据库文件成功:"+BACKUP_DATABASES,
                "备份数据库文件失败");
    }

    // 备份数据库文件
    public boolean backupDB() {

        return copyDir(DATABASES_SOURCE,
                BACKUP_DATABASES,
                "备份数据库文件成功:"+BACKUP_DATABASES,
                "备份数据库文件失败");
    }


    // 备份共享配置文件
    public boolean backupSharePrefs() {
        return copyDir(SHARED_PREFS,
                BACKUP_SHARED_PREFS,
                "备份配置文件成功:"+BACKUP_SHARED_PREFS,
                "备份配置文件失败");
    }

    // 恢复
    public boolean doRestore() {
        if (restoreDB()&&restoreSharePrefs()) {
            return true;
        }
        return false;
    }

    // 恢复数据库文件
    private boolean restoreDB() {
        return copyDir(BACKUP_DATABASES,
                DATABASES_SOURCE,
                "恢复数据库文件成功",
                "恢复数据库文件失败");
    }

    // 恢复共享配置文件
    private boolean restoreSharePrefs() {
        return copyDir(BACKUP_SHARED_PREFS,
                SHARED_PREFS,
                "恢复配置文件成功",
                "恢复配置文件失败");
    }

    // 显示消息
    private static final void showToast(String msg) {
        // Uses the static context, so the constructor must have run first.
        Toast.makeText(mContext, msg,Toast.LENGTH_SHORT).show();
    }

    /**
     *		 拷贝目录
     * @param srcDir    源目录
     * @param destDir   目标目录
     * @param successMsg 拷贝成功提示文字
     * @param failedMsg 拷贝失败提示文字
     * @return 是否拷贝成功
     */
    private static final boolean copyDir(String srcDir, String destDir,String successMsg, String failedMsg){

        try {
            // FileUtils.copyDirectory copies the whole tree and overwrites same-named files in the
            // destination. Any IOException becomes the failure toast and a false result.
            FileUtils.copyDirectory(new File(srcDir),
                    new File(destDir));
        } catch (IOException e) {
            e.printStackTrace();
            showToast(failedMsg);
            return false;
        }
        showToast(successMsg);
        return true;
    }
}
