/*
 * Keeps messages in a local database named from the user code and syncs new ones from the network.
 * getLatestMsg sends the highest stored message id to GetUserMsgNetSrc. A what-100 message
 * carrying UserMsgData is written to the table on a background thread, and then
 * WHAT_ADD_MESSAGE_SUCCESS is posted. getUserMsg reads every stored message on another thread and
 * hands the list to the callback and to this handler.
 */
package com.tordarex.home.datamgr;

import android.content.Context;
import android.os.Message;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.NetSourceListener;
import com.pelterel.account.ui.datamgr.AbstractDataManager;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.util.JoloAccoutUtil;
import com.tordarex.home.bean.UserMsg;
import com.tordarex.home.bean.UserMsgData;
import com.tordarex.home.dao.MyMessageDao;
import com.tordarex.home.net.GetUserMsgNetSrc;

import java.util.List;

/**
 * 获取用户消息列表
 *
 */
public class GetUserMsgMgr extends AbstractDataManager {
    /**
     * 默认表名
     */
    private String tableName = "mymessage_";

    /**
     * 数据库名
     */
    private String databaseName;

    /**
     * 默认格式请求
     */
    public static final byte DEFAULT_REQ = 1;
    /**
     * 激活格式请求
     */
    public static final byte ACTVATE_REQ = 2;
    /**
     * A separate reference so myHandler can reach the callback directly from worker threads,
     * bypassing the handler queue; it may be null, which myHandler checks.
     */
    private DataManagerCallBack callBack;
    /**
     * The dao is bound to the table and database named in the constructor, so this manager works
     * on the user code read at construction time.
     */
    private MyMessageDao dao;
    /**
     * 获取所有msg返回
     */
    public static final int WHAT_GET_ALL_MESSAGE_SUCCESS = 2;
    /**
     * 添加msg返回
     */
    public static final int WHAT_ADD_MESSAGE_SUCCESS = 3;

    private GetUserMsgNetSrc getGameMsgNetSrc;

    public GetUserMsgMgr(DataManagerCallBack dataManagerCallBack, Context context) {
        super(dataManagerCallBack);
        this.callBack = dataManagerCallBack;
        // This must run before the database name and the dao are built. The user code is read here
        // once and is not re-read later.
        tableName = tableName + JoloAccoutUtil.getUserCode();
        // Example: user code 42 gives table "mymessage_42" and database "tordarex_42_message.db".
        databaseName = "tordarex_" + JoloAccoutUtil.getUserCode() + "_message.db";
        dao = new MyMessageDao(context, tableName, databaseName);
        if (getGameMsgNetSrc == null) {
            getGameMsgNetSrc = new GetUserMsgNetSrc();
            NetSourceListener<AbstractNetData> listener = new AbstractDataManager.DataManagerListener<AbstractNetData>();
            getGameMsgNetSrc.setListener(listener);
        }
    }

    public String getTableName() {
        return tableName;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    /**
     * 获取最新的消息
     * 根据自定义的协议发送格式获取最新的信息
     *
     * @param protocolType 请求格式类型
     */
    public void getLatestMsg(Byte protocolType) {
        // The dao query runs on the calling thread before the network request is made.
        long maxMsgID = dao.getMaxMsgID(tableName);
        getGameMsgNetSrc.getGameUserMsg(maxMsgID, protocolType);
    }

    /**
     * 得到用户所有的msg
     */
    public void getUserMsg() {
        // The read runs on a new thread, so the caller returns at once and the list arrives
        // asynchronously.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = obtainMessage();
                msg.what = WHAT_GET_ALL_MESSAGE_SUCCESS;
                msg.obj = dao.getAllMsgs(tableName);
                // The result goes to the callback on this worker thread, so the callback must be
                // thread-safe, and only then to this handler's queue, which recycles the message.
                myHandler(msg);
                GetUserMsgMgr.this.sendMessage(msg);
            }
        }).start();
    }


    /**
     * 获取新消息的条数
     *
     * @return 新消息的条数
     */
    public int getNewMsgCount() {
        return dao.getNewMsgsCount(tableName);
    }

    /**
     * 删除这条消息
     *
     * @param bean 消息对象
     */
    public void deleteMsg(UserMsg bean) {
        bean.setDelete(true);// 状态：删除
        dao.deleteMsg(bean, tableName);
        // Deleting also marks the bean read and writes that flag, so the read update always
        // follows the delete.
        readMsg(bean);
    }

    /**
     * 这个这条消息暂未读改成已读
     *
     * @param bean 消息对象
     */
    public void readMsg(UserMsg bean) {
        bean.setRead(true);// 状态：已读
        dao.readMsg(bean, tableName);
    }


    /**
     * 在执行下面这个方法时请注意线程的问题
     */
    @Override
    protected void handleMessage(int what, int arg1, int arg2, Object obj) {
        switch (what) {
            case 100:
                // 获取用户所有的消息
                if (obj != null && obj instanceof UserMsgData) {
                    UserMsgData msgList = (UserMsgData) obj;
                    final List<UserMsg> msgs = msgList.msgList;
                    // The database write runs off this handler's thread. msgs is final so the
                    // runnable can capture it, and a null list is passed to the dao as is.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // 将消息存入数据库中
                            dao.addMsg2DB(msgs, tableName);
                            sendEmptyMessage(WHAT_ADD_MESSAGE_SUCCESS);
                        }
                    }).start();
                }
            default:
                break;
        }
    }

    /**
     * Calls the callback synchronously on whatever thread invokes this method, using the message's
     * fields as they are at that moment.
     */
    private void myHandler(Message msg) {
        if (callBack != null) {
            callBack.onBack(msg.what, msg.arg1, msg.arg2, msg.obj);
        }
    }


}
