/*
 * Lists the next step the payment flow should take, each constant carrying a fixed int code from 0
 * to 9 in declaration order.
 */
package com.unionpay.uppay.util;

/**
 * 
 * 指示下一步需要进行的操作
 */
public enum OperationCode {
	OPERATION_DO_NOTHING(0), OPERATION_EXIT(1), OPERATION_INPUT_CARD_NUMBER(2), OPERATION_FETCH_VERFIY_CODE(
			3), OPERATION_INPUT_PASSWORD(
			4), OPERATION_INPUT_PHONENUM(
			5), OPERATION_INPUT_CREDITCARD_INFO(
			6), OPERATION_SELECT_CARD(
			7), OPERATION_PAYAMOUNT_LIMITED(
			8), OPERATION_UPGRADE_EXIT(9);

	public int value;

	OperationCode(int value) {
		this.value = value;
	}
}
