/*
 * Serializable response data describing a game update: version name and number, prompt texts,
 * download URL, package size and game name. Each field is tied to a TLVAttribute tag, and the
 * string fields use UTF-8. Accessors store and return values unchanged, and toString prints all
 * seven fields.
 */
package com.tordarex.home.bean;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

import java.io.Serializable;

/**
 * Extends AbstractNetData and adds its own Serializable declaration.
 */
public class SdkForceUpdateConfig extends AbstractNetData implements Serializable {
    /**
     * A fixed UID keeps serialized instances readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 21 游戏版本名称
     */
    @TLVAttribute(tag = 20111126,charset = "UTF-8")
    private String gameVersion;
    /**
     * 22 游戏版本号,用于判断最新游戏升级历史版本
     */
    @TLVAttribute(tag = 20111127)
    private Integer gameVersionInt;

    /**
     * 23 升级提示
     */
    @TLVAttribute(tag = 20111128,charset = "UTF-8")
    private String tooltip;
    /**
     * 24 安装包下载路径
     */
    @TLVAttribute(tag = 20111129,charset = "UTF-8")
    private String downloadUrl;

    /**
     * 25 游戏安装包文件大小
     */
    @TLVAttribute(tag = 20111125,charset = "UTF-8")
    private String gameSize;
    /**
     * 26 游戏名称
     */
    @TLVAttribute(tag = 20111123,charset = "UTF-8")
    private String gameName;
    /**
     * 27 更新提示信息
     */
    @TLVAttribute(tag = 20111124,charset = "UTF-8")
    private String notificationMessage;
    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    /**
     * The value is boxed and null when unset, so any numeric comparison against an installed
     * version must check for null before unboxing.
     */
    public Integer getGameVersionInt() {
        return gameVersionInt;
    }

    public void setGameVersionInt(Integer gameVersionInt) {
        this.gameVersionInt = gameVersionInt;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    /**
     * The URL string is returned exactly as set; nothing in this class validates it.
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * The size arrives as a string, so this class does no parsing or unit conversion.
     */
    public String getGameSize() {
        return gameSize;
    }

    public void setGameSize(String gameSize) {
        this.gameSize = gameSize;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public void setNotificationMessage(String notificationMessage) {
        this.notificationMessage = notificationMessage;
    }

    /**
     * Fields appear in declaration order, and null fields appear as the text null.
     */
    @Override
    public String toString() {
        return "SdkForceUpdateConfig [gameVersion=" + gameVersion + ", gameVersionInt=" + gameVersionInt + ", tooltip="
                + tooltip + ", downloadUrl=" + downloadUrl + ", gameSize=" + gameSize + ", gameName=" + gameName
                + ", notificationMessage=" + notificationMessage + "]";
    }
}
