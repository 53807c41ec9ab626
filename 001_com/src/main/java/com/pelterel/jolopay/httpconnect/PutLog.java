package com.pelterel.jolopay.httpconnect;

public class PutLog {
    private static final String TAG = "PutLog";

    /**
     * Declared here with the same start/fail/success shape as PayOrder.onPayOrder, without its
     * order result.
     */
    public interface onPutLog{
        public void onStart();
        public void onFail();
        public void onSuccess();
    }
}
