/*
 * Holds the values entered for one purchase as plain strings with no checks or formatting: card
 * number, unique id code, phone number, msgVerfiyCode, CVN2, expiry date and password. The
 * no-argument constructor leaves them all null, and PayData uses it for both its fresh and its
 * empty instance.
 */
package com.unionpay.uppay.model;

public class PurchaseInfo {

    private String bankCardNumber;
    private String uniqueIDCode;
    private String phoneNumber;
    private String msgVerfiyCode;
    private String cvn2;
    private String expireDate;
    private String password;

    /**
     * All seven parameters are Strings taken by position, so passing them in another order
     * compiles but stores values in the wrong fields; cardNumberId goes to bankCardNumber,
     * verifyCode to msgVerfiyCode and passwordInput to password.
     */
    public PurchaseInfo(String cardNumberId, String uniqueIDCode, String phoneNumber,
            String verifyCode, String cvn2Input, String expireInput, String passwordInput) {
        this.bankCardNumber = cardNumberId;
        this.uniqueIDCode = uniqueIDCode;
        this.phoneNumber = phoneNumber;
        this.msgVerfiyCode = verifyCode;
        this.cvn2 = cvn2Input;
        this.expireDate = expireInput;
        this.password = passwordInput;
    }

    public PurchaseInfo() {
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public String getUniqueIDCode() {
        return uniqueIDCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getMsgVerfiyCode() {
        return msgVerfiyCode;
    }

    public String getCvn2() {
        return cvn2;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getPassword() {
        return password;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }

    public void setUniqueIDCode(String uniqueIDCode) {
        this.uniqueIDCode = uniqueIDCode;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setMsgVerfiyCode(String msgVerfiyCode) {
        this.msgVerfiyCode = msgVerfiyCode;
    }

    public void setCvn2(String cvn2) {
        this.cvn2 = cvn2;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
