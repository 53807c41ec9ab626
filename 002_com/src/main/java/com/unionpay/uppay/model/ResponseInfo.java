package com.unionpay.uppay.model;

/**
 * Result of one server exchange; the response fields are strings and operationCode is an int.
 */
public class ResponseInfo
{
    private String 	errMessage;
    private String 	responseCode;
    private String 	tsn;
    /**
     * Kept as a string, so any number formatting is left to the caller.
     */
    private String 	balance;
    /**
     * Defaults to 0 until set, so a fresh instance cannot be told apart from one holding operation
     * 0.
     */
    private int 	operationCode;
    /**
     * @return the errMessage
     */
    public String getErrMessage() {
        return errMessage;
    }
    /**
     * @param errMessage the errMessage to set
     */
    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }
    /**
     * @return the responseCode
     */
    public String getResponseCode() {
        return responseCode;
    }
    /**
     * @param responseCode the responseCode to set
     */
    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }
    /**
     * @return the tsn
     */
    public String getTsn() {
        return tsn;
    }
    /**
     * @param tsn the tsn to set
     */
    public void setTsn(String tsn) {
        this.tsn = tsn;
    }
    /**
     * @return the balance
     */
    public String getBalance() {
        return balance;
    }
    /**
     * @param balance the balance to set
     */
    public void setBalance(String balance) {
        this.balance = balance;
    }
    /**
     * @return the operationCode
     */
    public int getOperationCode() {
        return operationCode;
    }
    /**
     * @param operationCode the operationCode to set
     */
    public void setOperationCode(int operationCode) {
        this.operationCode = operationCode;
    }
	
}
