/*
 * A command's outcome: a result code with its Response, or an SDKError.
 */
package cn.uc.paysdk.face.commons;

public interface SDKCallbackListener {

    void onSuccessful(int resultCode, Response response);

    void onErrorResponse(SDKError error);
}
