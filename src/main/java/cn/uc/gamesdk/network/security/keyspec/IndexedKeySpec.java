/*
 * Pairs a byte array with an integer index as a KeySpec. Both fields are public, so callers can
 * change them directly.
 */
package cn.uc.gamesdk.network.security.keyspec;

import java.security.spec.KeySpec;

public class IndexedKeySpec implements KeySpec {

    public int index = -1;
    public byte[] data;

    public IndexedKeySpec(int index, byte[] data) {
        this.index = index;
        this.data = data;
    }

    public int getIndex() {
        return index;
    }

    public byte[] getData() {
        return data;
    }
}
