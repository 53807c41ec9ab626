/*
 * Stand-in for the IPayNow payment plugin's result callback (the outside IPayNow SDK cannot be
 * had).
 */
package com.ipaynow.plugin.manager.route.impl;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;

public interface ReceivePayResult {
	void onIpaynowTransResult(ResponseParams response);
}
