/*
 * Describes a gift ticket for a game with its name, claim deadline, type, counts and amounts, each
 * field bound to a numeric TLV tag. Most numeric getters replace a missing value with a sentinel:
 * getTicketEndTime returns 0L, and the type, count, amount and chance getters return -1. String
 * getters return the stored value, null included. Setters store the given value, including null,
 * which the getters then map.
 */
package com.tordarex.home.bean;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

import java.io.Serializable;

public class GameTicket implements Serializable {
    @TLVAttribute(tag = 20111040,charset = "UTF-8")
    private String ticketCode; //礼包ID
    @TLVAttribute(tag = 20111043,charset = "UTF-8")
    private String ticketName; //礼包名称

    @TLVAttribute(tag = 20111046)
    private Long ticketEndTime; //领取截至日期 时间戳

    @TLVAttribute(tag = 20111052,charset = "UTF-8")
    private String ticketEndTimeDesc; //领取截至日期描述
    @TLVAttribute(tag = 20111047)
    private Byte ticketType; //礼包类型

    @TLVAttribute(tag = 20111041)
    private Integer ticketNum; //礼包设置数量
    @TLVAttribute(tag = 20111042)
    private Integer ticketNumRemain; //礼包剩余数量
    @TLVAttribute(tag = 10011100,charset = "UTF-8")
    private String gameCode ;//游戏编码
    @TLVAttribute(tag = 10011109,charset = "UTF-8")
    private String gameName;//游戏名称

    @TLVAttribute(tag = 20111044)
    private Integer saleAmount;

    @TLVAttribute(tag = 20111045)
    private Integer realAmount; //实际充值金额
    @TLVAttribute(tag = 20111054)
    private Integer userChanceNum;

    public String getTicketCode() {
        return ticketCode;
    }

    public void setTicketCode(String ticketCode) {
        this.ticketCode = ticketCode;
    }

    public String getTicketName() {
        return ticketName;
    }

    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }

    /**
     * Returns 0L instead of null, so callers can unbox without a check; an unset deadline
     * therefore reads as 0, the same as a stored 0.
     */
    public Long getTicketEndTime() {
        if(ticketEndTime == null){
            return 0L;
        }
        return ticketEndTime;
    }

    public void setTicketEndTime(Long ticketEndTime) {
        this.ticketEndTime = ticketEndTime;
    }

    public String getTicketEndTimeDesc() {
        return ticketEndTimeDesc;
    }

    public void setTicketEndTimeDesc(String ticketEndTimeDesc) {
        this.ticketEndTimeDesc = ticketEndTimeDesc;
    }

    /**
     * The literal -1 is a constant that fits in a byte, so Java narrows and boxes it to Byte; a
     * missing type and a stored -1 look the same to callers.
     */
    public Byte getTicketType() {
        if(ticketType == null){
            return -1;
        }
        return ticketType;
    }

    public void setTicketType(Byte ticketType) {
        this.ticketType = ticketType;
    }

    public Integer getTicketNum() {
        if(ticketNum == null){
            return -1;
        }
        return ticketNum;
    }

    public void setTicketNum(Integer ticketNum) {
        this.ticketNum = ticketNum;
    }

    /**
     * An unset remaining count comes back as -1, so a check such as getTicketNumRemain() > 0
     * treats a missing count as nothing left.
     */
    public Integer getTicketNumRemain() {
        if(ticketNumRemain == null){
            return -1;
        }
        return ticketNumRemain;
    }

    public void setTicketNumRemain(Integer ticketNumRemain) {
        this.ticketNumRemain = ticketNumRemain;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    /**
     * saleAmount and realAmount both map null to -1, so a value below 0 here means the amount was
     * absent.
     */
    public Integer getSaleAmount() {
        if(saleAmount == null){
            return -1;
        }
        return saleAmount;
    }

    public void setSaleAmount(Integer saleAmount) {
        this.saleAmount = saleAmount;
    }

    public Integer getRealAmount() {
        if(realAmount == null){
            return -1;
        }
        return realAmount;
    }

    public void setRealAmount(Integer realAmount) {
        this.realAmount = realAmount;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    /**
     * Uses the same -1 fallback as the count getters, so unboxing the result never throws a
     * NullPointerException for an unset chance count.
     */
    public Integer getUserChanceNum() {
        if(userChanceNum == null){
            return -1;
        }
        return userChanceNum;
    }

    public void setUserChanceNum(Integer userChannceNum) {
        this.userChanceNum = userChannceNum;
    }
}
