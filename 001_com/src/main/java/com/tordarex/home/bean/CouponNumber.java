/*
 * Represents one coupon instance held by a user: the coupon's shared descriptive fields plus a
 * redemption code, the entry it was claimed from, its status, and its received and used times.
 * Each field is bound to a numeric TLV tag, with strings as UTF-8, and the tags of the shared
 * fields equal those in Coupon, e.g. 20111110 for the title. Getters and setters only pass values
 * through, and all fields are boxed and start null. It has no fields for Coupon's quota, remaining
 * count, valid days, per-user chances, receive type or excluded games.
 */
package com.tordarex.home.bean;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

import java.io.Serializable;

public class CouponNumber implements Serializable {

    /**
     * Same tag as Coupon.couponCode, so a claimed coupon and its offer carry the identifier under
     * one tag.
     */
    @TLVAttribute(tag = 20111124)
    private Long couponCode;    //优惠券ID
    /**
     * Tag 20111137 belongs to this class only; together with 20111133 to 20111136 below, it forms
     * the set of fields Coupon does not carry.
     */
    @TLVAttribute(tag = 20111137, charset = "UTF-8")
    private String couponNumber;   //兑换码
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
     * The validity type sits next to the start and end times; unlike Coupon, this class has no
     * validDays field.
     */
    @TLVAttribute(tag = 20111116)
    private Short validType;   //优惠券有效期类型
    @TLVAttribute(tag = 20111117)
    private Long couponValidStartTime;    //优惠券有效开始时间
    @TLVAttribute(tag = 20111118)
    private Long couponValidEndTime;    //优惠券有效期截止时间
    @TLVAttribute(tag = 10011100, charset = "UTF-8")
    private String gameCode;   //游戏code
    @TLVAttribute(tag = 10011109, charset = "UTF-8")
    private String gameName;   //游戏名称
    /**
     * The threshold and deduction amounts use the same tags as in Coupon (20111121 and 20111122)
     * and are stored without any derived price.
     */
    @TLVAttribute(tag = 20111121)
    private Integer fullAmount;   //满减 满足多少
    @TLVAttribute(tag = 20111122)
    private Integer deductionAmount;  //满减 减多少钱
    @TLVAttribute(tag = 20111133)
    private Short sourceType;  //领券入口
    /**
     * Stored as a raw Short; this class defines no named values for it, so any meaning is set by
     * whoever produces and reads the record.
     */
    @TLVAttribute(tag = 20111134)
    private Short couponStatus;  //优惠券状态
    /**
     * Received and used times are independent Longs set by their own setters; the name
     * couponRecivedTime keeps its spelling in the accessors and in toString.
     */
    @TLVAttribute(tag = 20111135)
    private Long couponRecivedTime;  //优惠券领取时间
    @TLVAttribute(tag = 20111136)
    private Long couponUsedTime;  //优惠券使用时间

    public Long getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(Long couponCode) {
        this.couponCode = couponCode;
    }

    /**
     * Returns the redemption code string as stored, or null if it was never set.
     */
    public String getCouponNumber() {
        return couponNumber;
    }

    public void setCouponNumber(String couponNumber) {
        this.couponNumber = couponNumber;
    }

    public String getCouponTitle() {
        return couponTitle;
    }

    public void setCouponTitle(String couponTitle) {
        this.couponTitle = couponTitle;
    }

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

    public Short getSourceType() {
        return sourceType;
    }

    public void setSourceType(Short sourceType) {
        this.sourceType = sourceType;
    }

    public Short getCouponStatus() {
        return couponStatus;
    }

    public void setCouponStatus(Short couponStatus) {
        this.couponStatus = couponStatus;
    }

    public Long getCouponRecivedTime() {
        return couponRecivedTime;
    }

    public void setCouponRecivedTime(Long couponRecivedTime) {
        this.couponRecivedTime = couponRecivedTime;
    }

    public Long getCouponUsedTime() {
        return couponUsedTime;
    }

    public void setCouponUsedTime(Long couponUsedTime) {
        this.couponUsedTime = couponUsedTime;
    }

    /**
     * Concatenates all nineteen fields into one line in declaration order; null values print as
     * null, so an unset status reads couponStatus=null.
     */
    @Override
    public String toString() {
        return "CouponNumber [couponCode=" + couponCode + ", couponNumber=" + couponNumber + ", couponTitle="
                + couponTitle + ", coupontInstructions=" + coupontInstructions + ", couponType=" + couponType
                + ", withDiscount=" + withDiscount + ", couponShowStartTime=" + couponShowStartTime
                + ", couponShowEndTime=" + couponShowEndTime + ", validType=" + validType + ", couponValidStartTime="
                + couponValidStartTime + ", couponValidEndTime=" + couponValidEndTime + ", gameCode=" + gameCode
                + ", gameName=" + gameName + ", fullAmount=" + fullAmount + ", deductionAmount=" + deductionAmount
                + ", sourceType=" + sourceType + ", couponStatus=" + couponStatus + ", couponRecivedTime="
                + couponRecivedTime + ", couponUsedTime=" + couponUsedTime + "]";
    }

}
