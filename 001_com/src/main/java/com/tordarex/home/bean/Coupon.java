/*
 * Describes one coupon offer as a bean whose every field is bound to a numeric TLV tag, with
 * strings decoded as UTF-8. It groups the display and validity windows, the quota and remaining
 * counts, the game it belongs to, a threshold-and-deduction pair and a list of excluded games.
 * Getters and setters pass values straight through, and toString prints all of them. Fields are
 * boxed, so each starts as null until set, and callers must check before unboxing.
 */
package com.tordarex.home.bean;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

import java.io.Serializable;
import java.util.ArrayList;

public class Coupon implements Serializable {

    /**
     * Uses the same tag, 20111124, as the couponCode field of CouponNumber; the two beans also
     * share the tags of the title, instructions, type, discount flag, time, game and amount
     * fields.
     */
    @TLVAttribute(tag = 20111124)
    private Long couponCode;     //优惠券Id
    @TLVAttribute(tag = 20111110, charset = "UTF-8")
    private String couponTitle;   //优惠券名称
    @TLVAttribute(tag = 20111111, charset = "UTF-8")
    private String coupontInstructions;    //使用说明
    @TLVAttribute(tag = 20111112)
    private Short couponType;  //优惠券类型
    @TLVAttribute(tag = 20111113)
    private Short withDiscount;  //是否可与折扣同享
    @TLVAttribute(tag = 20111114)
    private Long couponShowStartTime;   //优惠券显示开始时间
    @TLVAttribute(tag = 20111115)
    private Long couponShowEndTime;   //优惠券显示失效时间
    /**
     * Both validType and validDays are carried alongside the fixed start and end times; this bean
     * does not decide which of them applies.
     */
    @TLVAttribute(tag = 20111116)
    private Short validType;   //优惠券有效期类型
    /**
     * An Integer count of days kept separate from the Long timestamps; nothing here converts
     * between them.
     */
    @TLVAttribute(tag = 20111130)
    private Integer validDays;    //优惠券有效天数
    @TLVAttribute(tag = 20111117)
    private Long couponValidStartTime;    //优惠券有效开始时间
    @TLVAttribute(tag = 20111118)
    private Long couponValidEndTime;    //优惠券有效期截止时间
    /**
     * Quota and remaining count are stored separately and are set independently through their own
     * setters.
     */
    @TLVAttribute(tag = 20111131)
    private Integer couponQuotaNum;    //优惠券限量
    @TLVAttribute(tag = 20111119)
    private Integer couponRemainNum;    //优惠券剩余数量
    @TLVAttribute(tag = 10011100, charset = "UTF-8")
    private String gameCode;   //游戏code
    @TLVAttribute(tag = 10011109, charset = "UTF-8")
    private String gameName;   //游戏名称
    @TLVAttribute(tag = 20111120)
    private Integer userChanceNum;    //用户可兑换次数
    /**
     * fullAmount and deductionAmount are set independently and stay null if never set; the bean
     * computes no discounted price from them.
     */
    @TLVAttribute(tag = 20111121)
    private Integer fullAmount;   //满减 满足多少
    @TLVAttribute(tag = 20111122)
    private Integer deductionAmount;  //满减 减多少钱
    @TLVAttribute(tag = 20111123)
    private Short receiveType;  //领取方式
    /**
     * Declared as the concrete ArrayList type. The setter and getter pass the same list reference
     * through, so changes a caller makes to the returned list show up in this coupon.
     */
    @TLVAttribute(tag = 20111132)
    private ArrayList<String> unavailableGamesList;  //不可用游戏

    public Long getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(Long couponCode) {
        this.couponCode = couponCode;
    }

    public String getCouponTitle() {
        return couponTitle;
    }

    public void setCouponTitle(String couponTitle) {
        this.couponTitle = couponTitle;
    }

    /**
     * Returns the stored text unchanged; the accessor pair keeps the field's own spelling,
     * coupontInstructions, which toString also uses as its label.
     */
    public String getCoupontInstructions() {
        return coupontInstructions;
    }

    public void setCoupontInstructions(String coupontInstructions) {
        this.coupontInstructions = coupontInstructions;
    }

    public Short getCouponType() {
        return couponType;
    }

    public void setCouponType(Short couponType) {
        this.couponType = couponType;
    }

    public Short getWithDiscount() {
        return withDiscount;
    }

    public void setWithDiscount(Short withDiscount) {
        this.withDiscount = withDiscount;
    }

    public Long getCouponShowStartTime() {
        return couponShowStartTime;
    }

    public void setCouponShowStartTime(Long couponShowStartTime) {
        this.couponShowStartTime = couponShowStartTime;
    }

    public Long getCouponShowEndTime() {
        return couponShowEndTime;
    }

    public void setCouponShowEndTime(Long couponShowEndTime) {
        this.couponShowEndTime = couponShowEndTime;
    }

    public Short getValidType() {
        return validType;
    }

    public void setValidType(Short validType) {
        this.validType = validType;
    }

    public Integer getValidDays() {
        return validDays;
    }

    public void setValidDays(Integer validDays) {
        this.validDays = validDays;
    }

    public Long getCouponValidStartTime() {
        return couponValidStartTime;
    }

    public void setCouponValidStartTime(Long couponValidStartTime) {
        this.couponValidStartTime = couponValidStartTime;
    }

    public Long getCouponValidEndTime() {
        return couponValidEndTime;
    }

    public void setCouponValidEndTime(Long couponValidEndTime) {
        this.couponValidEndTime = couponValidEndTime;
    }

    public Integer getCouponQuotaNum() {
        return couponQuotaNum;
    }

    public void setCouponQuotaNum(Integer couponQuotaNum) {
        this.couponQuotaNum = couponQuotaNum;
    }

    public Integer getCouponRemainNum() {
        return couponRemainNum;
    }

    public void setCouponRemainNum(Integer couponRemainNum) {
        this.couponRemainNum = couponRemainNum;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public Integer getUserChanceNum() {
        return userChanceNum;
    }

    public void setUserChanceNum(Integer userChanceNum) {
        this.userChanceNum = userChanceNum;
    }

    public Integer getFullAmount() {
        return fullAmount;
    }

    public void setFullAmount(Integer fullAmount) {
        this.fullAmount = fullAmount;
    }

    public Integer getDeductionAmount() {
        return deductionAmount;
    }

    public void setDeductionAmount(Integer deductionAmount) {
        this.deductionAmount = deductionAmount;
    }

    public Short getReceiveType() {
        return receiveType;
    }

    public void setReceiveType(Short receiveType) {
        this.receiveType = receiveType;
    }

    public ArrayList<String> getUnavailableGamesList() {
        return unavailableGamesList;
    }

    public void setUnavailableGamesList(ArrayList<String> unavailableGamesList) {
        this.unavailableGamesList = unavailableGamesList;
    }

    /**
     * Builds a one-line dump of every field by string concatenation. Null fields print as the text
     * null, and the list prints through ArrayList.toString, e.g. [a, b]. Renaming a field does not
     * update the labels written in these literals.
     */
    @Override
    public String toString() {
        return "Coupon [couponCode=" + couponCode + ", couponTitle=" + couponTitle + ", coupontInstructions="
                + coupontInstructions + ", couponType=" + couponType + ", withDiscount=" + withDiscount
                + ", couponShowStartTime=" + couponShowStartTime + ", couponShowEndTime=" + couponShowEndTime
                + ", validType=" + validType + ", validDays=" + validDays + ", couponValidStartTime="
                + couponValidStartTime + ", couponValidEndTime=" + couponValidEndTime + ", couponQuotaNum="
                + couponQuotaNum + ", couponRemainNum=" + couponRemainNum + ", gameCode=" + gameCode + ", gameName="
                + gameName + ", userChanceNum=" + userChanceNum + ", fullAmount=" + fullAmount + ", deductionAmount="
                + deductionAmount + ", receiveType=" + receiveType + ", unavailableGamesList=" + unavailableGamesList
                + "]";
    }

}
