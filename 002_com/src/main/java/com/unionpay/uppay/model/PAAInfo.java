package com.unionpay.uppay.model;

/**
 * Plain holder of order and signing fields, all strings except useTestUrl; nothing is validated or
 * converted here.
 */
public class PAAInfo 
{
	/* 商户号 */
	private String merchantId;
	/* 商户名称 */
	private String merchantName;
	/* 商户国家 */
	private String merchantCountry;
	/* 终端号 */
	private String terminalId;
	/* 订单号 */
	private String orderId;
	/* 交易货币 */
	private String transCurrency;
	/* 交易金额 */
	private String transAmount;
	private String serviceInfo;
	/* 门户号 */	
	private String spId;
	/* 安全芯片 */	
	private String securityChipType;
	/* 摘要 */
	private String digest;
	/* 签名 */
	private String signature;
	private String type;
	/* 订单提交时间 */	
	private String submitTime;
	private String sysProvide;
	/** 订单内容 */
	private String orderContent;
	/** 客户唯一标识 */
	private String accountUniqueID;
	/** 订单生成时间 */
	private String orderGeneratedTime;
	private String cardholderIdInfo;
	/** 签名数据格式 */
	private String signatureEncoding;
	private String accountNumber2;
	private String contentProvide;
	private String userProvide;

	/**
	 * Defaults to false, so an instance never set up this way reports isUseTestUrl() as false.
	 */
	private boolean useTestUrl;

	/**
	 * Setters only assign, so a null or empty value is stored unchanged and shows up as-is through
	 * the getter.
	 */
	public String getUserProvide() {
		return userProvide;
	}

	public void setUserProvide(String userProvide) {
		this.userProvide = userProvide;
	}

	/**
	 * @return the merchantId
	 */
	public String getMerchantId() {
		return merchantId;
	}
	

	/**
	 * @return the merchantName
	 */
	public String getMerchantName() {
		return merchantName;
	}


	/**
	 * @return the merchantCountry
	 */
	public String getMerchantCountry() {
		return merchantCountry;
	}

	/**
	 * @return the terminalId
	 */
	public String getTerminalId() {
		return terminalId;
	}


	/**
	 * @return the orderId
	 */
	public String getOrderId() {
		return orderId;
	}


	/**
	 * @return the transCurrency
	 */
	public String getTransCurrency() {
		return transCurrency;
	}


	/**
	 * @return the transAmount
	 */
	public String getTransAmount() {
		return transAmount;
	}


	/**
	 * @return the serviceInfo
	 */
	public String getServiceInfo() {
		return serviceInfo;
	}


	/**
	 * @return the spId
	 */
	public String getSpId() {
		return spId;
	}


	/**
	 * @return the securityChipType
	 */
	public String getSecurityChipType() {
		return securityChipType;
	}

	/**
	 * @return the digest
	 */
	public String getDigest() {
		return digest;
	}
	


	/**
	 * @return the signature
	 */
	public String getSignature() {
		return signature;
	}


	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}


	/**
	 * @return the submitTime
	 */
	public String getSubmitTime() {
		return submitTime;
	}

	public String getSysProvide() {
		return sysProvide;
	}


	/**
	 * @param sysProvide the sysProvide to set
	 */
	public void setSysProvide(String sysProvide) {
		this.sysProvide = sysProvide;
	}


	public String getOrderContent() {
		return orderContent;
	}


	/**
	 * @param orderContent the orderContent to set
	 */
	public void setOrderContent(String orderContent) {
		this.orderContent = orderContent;
	}


	public String getAccountUniqueID() {
		return accountUniqueID;
	}

	public String getOrderGeneratedTime() {
		return orderGeneratedTime;
	}
	

	public String getCardholderIdInfo() {
		return cardholderIdInfo;
	}
	
	public void setOrderGeneratedTime(String orderGeneratedTime)
	{
		this.orderGeneratedTime = orderGeneratedTime;
	}

	/**
	 * @param accountNumber2 the accountNumber2 to set
	 */
	public void setAccountNumber2(String accountNumber2) {
		this.accountNumber2 = accountNumber2;
	}


	/**
	 * @return the accountNumber2
	 */
	public String getAccountNumber2() {
		return accountNumber2;
	}
	

	/**
	 * @param contentProvide the contentProvide to set
	 */
	public void setContentProvide(String contentProvide) {
		this.contentProvide = contentProvide;
	}	
	
	public String getContentProvide() {
		return contentProvide;
	}

	/**
	 * @param accountUniqueID the accountUniqueID to set
	 */
	public void setAccountUniqueID(String accountUniqueID) {
		this.accountUniqueID = accountUniqueID;
	}


	/**
	 * @param merchantId the merchantId to set
	 */
	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}
	

	/**
	 * @param merchantName the merchantName to set
	 */
	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}


	/**
	 * @param merchantCountry the merchantCountry to set
	 */
	public void setMerchantCountry(String merchantCountry) {
		this.merchantCountry = merchantCountry;
	}

	/**
	 * @param terminalId the terminalId to set
	 */
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}


	/**
	 * @param orderId the orderId to set
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}


	/**
	 * @param transCurrency the transCurrency to set
	 */
	public void setTransCurrency(String transCurrency) {
		this.transCurrency = transCurrency;
	}


	/**
	 * @param transAmount the transAmount to set
	 */
	public void setTransAmount(String transAmount) {
		this.transAmount = transAmount;
	}


	/**
	 * @param serviceInfo the serviceInfo to set
	 */
	public void setServiceInfo(String serviceInfo) {
		this.serviceInfo = serviceInfo;
	}


	/**
	 * @param spId the spId to set
	 */
	public void setSpId(String spId) {
		this.spId = spId;
	}


	/**
	 * @param securityChipType the securityChipType to set
	 */
	public void setSecurityChipType(String securityChipType) {
		this.securityChipType = securityChipType;
	}

	/**
	 * @param digest the digest to set
	 */
	public void setDigest(String digest) {
		this.digest = digest;
	}
	


	/**
	 * @param signature the signature to set
	 */
	public void setSignature(String signature) {
		this.signature = signature;
	}


	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}


	/**
	 * @param submitTime the submitTime to set
	 */
	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}


	/**
	 * @param signatureEncoding the signatureEncoding to set
	 */
	public void setSignatureEncoding(String signatureEncoding) {
		this.signatureEncoding = signatureEncoding;
	}


	/**
	 * @return the signatureEncoding
	 */
	public String getSignatureEncoding() {
		return signatureEncoding;
	}


	/**
	 * @param cardholderIdInfo the cardholderIdInfo to set
	 */
	public void setCardholderIdInfo(String cardholderIdInfo) {
		this.cardholderIdInfo = cardholderIdInfo;
	}


	/**
	 * Returns the stored flag with no lookup or fallback.
	 */
	public boolean isUseTestUrl() {
		return useTestUrl;
	}


	public void setUseTestUrl(boolean useTestUrl) {
		this.useTestUrl = useTestUrl;
	}
	
}
