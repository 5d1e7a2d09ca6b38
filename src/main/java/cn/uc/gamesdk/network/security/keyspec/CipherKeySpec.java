/*
 * Holds a cipher key, an IV and an integer mode together as one KeySpec. The arrays are stored and
 * returned exactly as given, without copying.
 */
package cn.uc.gamesdk.network.security.keyspec;

import java.security.spec.KeySpec;

public class CipherKeySpec implements KeySpec {

    private byte[] key;
    private byte[] iv;
    private int mode;

    public CipherKeySpec(byte[] key, byte[] iv, int mode) {
        this.key = key;
        this.iv = iv;
        this.mode = mode;
    }

    public byte[] getKey() {
        return this.key;
    }

    public byte[] getIv() {
        return this.iv;
    }

    public int getMode() {
        return this.mode;
    }
}
