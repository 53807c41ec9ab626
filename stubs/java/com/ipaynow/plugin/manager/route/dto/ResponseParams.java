/*
 * Stand-in for the IPayNow payment plugin's result bean (the outside IPayNow SDK cannot be had).
 * respCode: "00" paid, "01" failed, "02" cancelled, "03" unknown.
 */
package com.ipaynow.plugin.manager.route.dto;

public class ResponseParams {
	public String respCode;
	public String errorCode;
	public String respMsg;
}
