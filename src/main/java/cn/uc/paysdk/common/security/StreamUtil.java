package cn.uc.paysdk.common.security;

import java.io.Closeable;

public class StreamUtil {

    /** Closes quietly; null is allowed. */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                // A failing close is swallowed, so cleanup in finally blocks never throws from
                // here.
                closeable.close();
            } catch (Exception e) {
                // nothing left to do with a stream that will not close
            }
        }
    }
}
