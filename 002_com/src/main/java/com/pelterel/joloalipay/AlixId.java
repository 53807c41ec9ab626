/*
 * Request type codes offset from BASE_ID; Jolo_Alipay passes RQF_PAY to the payer and matches it
 * as Message.what in its handler.
 */
package com.pelterel.joloalipay;

public final class AlixId
{
	// ---------------------------------------------------------------------------
	// request type ID
	//
	
	public static final int BASE_ID 		= 0;

	// ---------------------------------------------------------

	public static final int RQF_PAY				= BASE_ID + 1;
	
	public static final int RQF_INSTALL_CHECK 		= BASE_ID + 2;
	
}
