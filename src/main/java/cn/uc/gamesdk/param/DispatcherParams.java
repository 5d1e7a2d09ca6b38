/*
 * Holds one typed value set at construction, and no setter replaces it.
 */
package cn.uc.gamesdk.param;

public class DispatcherParams<T> {

    private T mParams;

    public DispatcherParams(T params) {
        this.mParams = params;
    }

    public T getParams() {
        return mParams;
    }
}
