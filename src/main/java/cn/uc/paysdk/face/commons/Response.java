package cn.uc.paysdk.face.commons;

import android.os.Bundle;

/**
 * What a successful command hands back, such as the order of a payment.
 */
public class Response {

    private final Bundle data;

    public Response(Bundle data) {
        // The Bundle is kept as given, not copied. Changes made through getData are seen by every
        // holder.
        this.data = data;
    }

    public Bundle getData() {
        return data;
    }
}
