/*
 * Integer status and error codes for the SDK. Negative values cover server and protocol errors,
 * and small positive values cover outcomes such as success, failure and cancel. A separate block
 * of client-side errors is built from ERROR_CODE_PARAMS_INVALID. Interface fields are implicitly
 * public static final, so each one is a compile-time constant.
 */
package cn.uc.paysdk.face.commons;

public interface SDKStatus {
    // service error code
    int NO_INIT = -1;
    /**
     * This equals NO_INIT above; both are -1.
     */
    int SERVER_SYSTEM_ERROR = -1;
    int SERVER_INVALID_REQUEST_IP = -2;
    int SERVER_INVALID_REQUEST_PARAM = -3;
    int SERVER_INVALID_SERVICE = -4;
    int SERVER_INVALID_VERSION = -5;
    int SERVER_INVALID_APP = -6;
    int SERVER_INVALID_OPEN_INFO = -7;
    int SERVER_INVALID_SECURE_MODE = -8;
    int SERVER_INVALID_SIGN = -9;
    int SERVER_PARTNER_ERROR = -10;
    /**
     * The qualified name lets this refer to ERROR_CODE_PARAMS_INVALID before that field is
     * declared, and the value works out to 0x1000 + 5 = 4101.
     */
    int ERROR_CODE_CONTEXT_IS_NULL = SDKStatus.ERROR_CODE_PARAMS_INVALID + 5;
    int ERROR_CODE_INTENT_IS_NULL = SDKStatus.ERROR_CODE_PARAMS_INVALID + 6;
    int ERROR_CODE_PAY_CANCLE = 4;
    /**
     * The base is 0x1000 = 4096, and the codes derived from it run from 4095 (UNINITIALIZED) to
     * 4110 (PAYMENT_LIMITED).
     */
    int ERROR_CODE_PARAMS_INVALID = 0x1000;
    int ERROR_CODE_UNAUTHRIZE = ERROR_CODE_PARAMS_INVALID + 1;
    int ERROR_CODE_AUTHRIZE_ERROR = ERROR_CODE_PARAMS_INVALID + 2;
    int ERROR_CODE_PRODUCT_ID_INVALID = ERROR_CODE_PARAMS_INVALID + 3;
    int ERROR_CODE_NULL_CALLBACK_METHOD = ERROR_CODE_PARAMS_INVALID + 4;
    int ERROR_CODE_UNINITIALIZED = ERROR_CODE_PARAMS_INVALID - 1;
    int ERROR_CODE_PARAMS_IS_NULL = ERROR_CODE_PARAMS_INVALID + 7;
    int ERROR_CODE_PAY_FAIL = ERROR_CODE_PARAMS_INVALID + 8;
    int ERROR_CODE_MCC_FILE_ERROR = ERROR_CODE_PARAMS_INVALID + 9;
    int ERROR_CODE_SDK_RESOURCE_ERROR = ERROR_CODE_PARAMS_INVALID + 0xa;
    int ERROR_CODE_SDK_INVALID_GAME_ID = ERROR_CODE_PARAMS_INVALID + 0xb;
    int ERROR_CODE_DUPLICATE_TRADE_ID_ERROR = ERROR_CODE_PARAMS_INVALID + 0xc;
    int ERROR_CODE_LOAD_SECURITY_FILE = ERROR_CODE_PARAMS_INVALID + 0xd;
    int ERROR_CODE_PAYMENT_LIMITED = ERROR_CODE_PARAMS_INVALID + 0xe;
    int NETWORK_ERROR = -257;
    int PARSE_DATA_ERROR = -258;
    /**
     * This shares the value -258 with PARSE_DATA_ERROR.
     */
    int SIGNATURE_ERROR = -258;
    int VERIFY_ERROR = -259;
    int UNSUPPORT_SIGNATURE_METHOD = -260;
    int AUTHORIZE_BODY_EMPTY = -261;
    int AUTHORIZE_TYPE_EMPTY = -262;
    int SUCCESSFUL = 1;
    int FAILURE = 0;
    int UNSUPPORT_ENCODING = -256;
    int SID_VERRIFY_FAILED = 3;
    int SERVER_CHECK = 2;
}
