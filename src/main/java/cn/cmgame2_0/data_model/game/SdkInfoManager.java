package cn.cmgame2_0.data_model.game;

/**
 * What the billing SDK knows of itself.
 */
public class SdkInfoManager {

    private static final byte[] CER = new byte[0];

    /** The SDK's public certificate for its signed files; this build's RSA stand-in reads none. */
    public static byte[] getCer() {
        // Always returns the same empty array, never null.
        return CER;
    }
}
