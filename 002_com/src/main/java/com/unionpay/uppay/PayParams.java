package com.unionpay.uppay;

/**
 * Parameters of a payment session; PaymentSession creates one and no member is read yet.
 */
public final class PayParams {
}
