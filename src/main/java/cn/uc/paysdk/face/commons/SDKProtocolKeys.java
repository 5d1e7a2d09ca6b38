/*
 * String keys for the request and Bundle fields of the pay SDK protocol, kept as constants so
 * every caller spells each key the same way. The key strings are snake_case and do not always
 * match the constant names, so search by the string value when tracing a field.
 */
package cn.uc.paysdk.face.commons;

public class SDKProtocolKeys {
    public static final String APP_ID = "app_id";
    public static final String CHANNEL_ID = "channel_id";
    public static final String ORIGINAL_PACKNAME = "original_packname";
    public static final String SESSION_ID = "session_id";
    public static final String SERVICE_TICKET = "service_ticket";
    public static final String UCID = "ucid";
    public static final String BIZ_ID = "biz_id";
    /**
     * The constant is named AMOUNT, but its key is order_amount.
     */
    public static final String AMOUNT = "order_amount";
    public static final String NOTIFY_URL = "notify_url";
    public static final String CP_ORDER_ID = "cp_order_id";
    public static final String PAY_INFO = "pay_info";
    public static final String GAME_ID = "game_id";
    public static final String GAME_SDK_VER = "game_sdk_ver";
    public static final String UTDID = "utdid";
    public static final String PAY_CODE = "pay_code";
    public static final String PAY_TYPE = "pay_type";
    /**
     * These two constants hold short numeric strings rather than field names.
     */
    public static final String WECHAT = "2";
    public static final String ALIPAY = "1";
    public static final String SCENE = "scene";
    public static final String PRODUCT_NAME = "product_name";
    public static final String USER_ID = "user_id";
    public static final String INTEGRATION_MODE = "integration_mode";
    /**
     * The key string is tools_des, not tools_desc.
     */
    public static final String TOOLS_DESC = "tools_des";
    public static final String ATTACH_INFO = "attach_info";
    public static final String BUY_DETAIL = "buy_detail";
    public static final String IS_NEXT_CYCLE = "is_next_cycle";
    public static final String GUI_STYLE = "gui_style";
    public static final String DEBUG_MODE = "debug_mode";
    public static final String APP_NAME = "app_name";
    public static final String APP_KEY = "app_key";
}
