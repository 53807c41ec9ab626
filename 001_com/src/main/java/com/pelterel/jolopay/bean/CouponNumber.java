/*
 * Serializable record of one coupon code and its use data; each field is bound by @TLVAttribute to
 * a tag for the codec. Several tags recur in other beans: 20111137 for the code string and
 * 10011100 for the game code. Times are stored as Long and amounts as Integer. All fields are
 * boxed and start null, except couponMark, which starts at 2.
 */
package com.pelterel.jolopay.bean;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

import java.io.Serializable;
import java.util.Date;

/**
 * 码的使用信息
 */

public class CouponNumber implements Serializable {

	/**
	 * 码ID
	 */
	@TLVAttribute(tag = 20111124)
	private Long couponCode;

	/**
	 * 券码
	 */
	@TLVAttribute(tag = 20111137, charset = "UTF-8")
	private String couponNumber;

	/**
	 * 券码、票名称
	 */
	@TLVAttribute(tag = 20111110, charset = "UTF-8")
	private String couponTitle;

	/**
	 * 券码、票说明
	 */
	@TLVAttribute(tag = 20111111, charset = "UTF-8")
	private String coupontInstructions;

	/**
	 * 券码、票面型
	 */
	@TLVAttribute(tag = 20111112)
	private Short couponType;

	/**
	 * 是否带面值
	 */
	@TLVAttribute(tag = 20111113)
	private Short withDiscount;

	/**
	 * 优惠券的类型
	 */
	@TLVAttribute(tag = 20111141)
	private Short couponMark = 2;

	/**
	 * 券码、票状态
	 */
	@TLVAttribute(tag = 20111134)
	private Short couponStatus;

	// 券有效期的类型
	@TLVAttribute(tag = 20111116)
	private Short validType;

	// 有效开始时间
	@TLVAttribute(tag = 20111117)
	private Long couponValidStartTime;

	// 有效截止时间
	@TLVAttribute(tag = 20111118)
	private Long couponValidEndTime;

	// 游戏ID
	@TLVAttribute(tag = 10011100, charset = "UTF-8")
	private String gameCode;

	// 游戏名称
	@TLVAttribute(tag = 10011109, charset = "UTF-8")
	private String gameName;

	// 满足使用条件的最小金额
	@TLVAttribute(tag = 20111121)
	private Integer fullAmount;

	// 券可以带来减免的金额
	@TLVAttribute(tag = 20111122)
	private Integer deductionAmount;

	/**
	 * 优惠券的获取时间
	 */
	@TLVAttribute(tag = 20111135)
	private Long couponRecivedTime;

	/**
	 * 描述为什么不可用的原因
	 */
	@TLVAttribute(tag = 20111143)
	private Short couponStatusDes;

	/**
	 * couponCode is the Long id; the code string the user sees is kept separately in couponNumber.
	 */
	public Long getCouponCode() {
		return couponCode;
	}

	public void setCouponCode(Long couponCode) {
		this.couponCode = couponCode;
	}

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

	public Short getValidType() {
		return validType;
	}

	public void setValidType(Short validType) {
		this.validType = validType;
	}

	/**
	 * Start and end are compared as plain Long values, so values passed to the Long setters must
	 * use the same milliseconds unit that the Date overloads write.
	 */
	public Long getCouponValidStartTime() {
		return couponValidStartTime;
	}

	public void setCouponValidStartTime(Long couponValidStartTime) {
		this.couponValidStartTime = couponValidStartTime;
	}

	/**
	 * Stores Date.getTime(), milliseconds since the epoch; a null Date throws NullPointerException
	 * here, while the Long overload accepts null.
	 */
	public void setCouponValidStartTime(Date couponValidStartTime) {
		this.couponValidStartTime = couponValidStartTime.getTime();
	}

	public Long getCouponValidEndTime() {
		return couponValidEndTime;
	}

	public void setCouponValidEndTime(Long couponValidEndTime) {
		this.couponValidEndTime = couponValidEndTime;
	}

	/**
	 * Same conversion as the start-time overload: milliseconds since the epoch, and a null Date
	 * throws.
	 */
	public void setCouponValidEndTime(Date couponValidEndTime) {
		this.couponValidEndTime = couponValidEndTime.getTime();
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

	/**
	 * Writes the same Long field as the Long overload, in epoch milliseconds; a null Date throws
	 * here.
	 */
	public void setCouponRecivedTime(Date couponRecivedTime) {
		this.couponRecivedTime = couponRecivedTime.getTime();
	}

	public Short getCouponMark() {
		return couponMark;
	}

	/**
	 * Passing null clears the default of 2 set at construction.
	 */
	public void setCouponMark(Short couponMark) {
		this.couponMark = couponMark;
	}

	public Short getCouponStatusDes() {
		return couponStatusDes;
	}

	/**
	 * Holds a Short code rather than text, so any display wording has to be derived from the code
	 * elsewhere.
	 */
	public void setCouponStatusDes(Short couponStatusDes) {
		this.couponStatusDes = couponStatusDes;
	}
}
