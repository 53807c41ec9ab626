/*
 * Serializable bean whose fields carry TLVAttribute tags, several with a UTF-8 charset, so one
 * ticket entry maps onto the TLV codec. Four getters replace a null field with a default and store
 * it back, so after the first read the field itself holds 0 or -1. getGameCode instead returns an
 * empty string and leaves the field null. The remaining members are plain getters and setters, and
 * gameName has only a setter.
 */
package com.tordarex.home.bean;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

import java.io.Serializable;

public class GameTicketNumber implements Serializable {
    /**
     * 兑换码
     */
    @TLVAttribute(tag = 20111040,charset = "UTF-8")
    private String ticketCode;
    /**
     * 券名称
     */
    @TLVAttribute(tag = 20111043,charset = "UTF-8")
    private String ticketName;
    /**
     * 到期时间
     */
    @TLVAttribute(tag = 20111046)
    private Long ticketEndTime;
    /**
     * 到期描述
     */
    @TLVAttribute(tag = 20111052,charset = "UTF-8")
    private String ticketEndTimeDesc;

    /**
     * 券类型，未设置时为 -1
     * */
    @TLVAttribute(tag = 20111047)
    private Byte ticketType;

    /**
     * 游戏id
     */
    @TLVAttribute(tag = 10011100,charset = "UTF-8")
    private String gameCode;
    /**
     * 游戏名称
     */
    @TLVAttribute(tag = 10011109,charset = "UTF-8")
    private String gameName;
    /**
     *
     * 实际兑换的金额
     */
    @TLVAttribute(tag = 20111045)
    private Integer realAmount;
    /**
     * 实际兑换的券号
     */
    @TLVAttribute(tag = 20111049,charset = "UTF-8")
    private String ticketNumber;
    /**
     * This field has no documented meaning; the getter below reads an absent status as -1.
     */
    @TLVAttribute(tag = 20111050)
    private Byte ticketStatus;

    public String getTicketCode() {
        return ticketCode;
    }

    public void setTicketCode(String ticketCode) {
        this.ticketCode = ticketCode;
    }

    /**
     * Null becomes 0 and is written into the field, so a ticket decoded without this tag reports
     * end time 0 from then on.
     */
    public Long getTicketEndTime() {
        if(ticketEndTime == null){
            ticketEndTime = 0L;
        }
        return ticketEndTime;
    }

    public void setTicketEndTime(Long ticketEndTime) {
        this.ticketEndTime = ticketEndTime;
    }

    public Byte getTicketType() {
        if(ticketType == null){
            ticketType = (byte)-1;
        }
        return ticketType;
    }

    public void setTicketType(Byte ticketType) {
        this.ticketType = ticketType;
    }

    /**
     * Unlike the other defaulting getters, nothing is stored here: the field stays null and each
     * read while it is null returns an empty string.
     */
    public String getGameCode() {
        if(gameCode == null){
            return "";
        }
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    /**
     * An unset amount reads as -1, so -1 marks a missing value while 0 stays a real amount.
     */
    public Integer getRealAmount() {
        if(realAmount == null){
            realAmount = -1;
        }
        return realAmount;
    }

    public void setRealAmount(Integer realAmount) {
        this.realAmount = realAmount;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public String getTicketName() {
        return ticketName;
    }

    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }

    public String getTicketEndTimeDesc() {
        return ticketEndTimeDesc;
    }

    public void setTicketEndTimeDesc(String ticketEndTimeDesc) {
        this.ticketEndTimeDesc = ticketEndTimeDesc;
    }

    /**
     * There is no matching getter, so the value can only be reached through the field itself.
     */
    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public Byte getTicketStatus() {
        if(ticketStatus == null){
            ticketStatus = (byte)-1;
        }
        return ticketStatus;
    }

    public void setTicketStatus(Byte ticketStatus) {
        this.ticketStatus = ticketStatus;
    }
}
