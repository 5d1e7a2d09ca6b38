/*
 * Formats stored system log entries, already decoded to JSON, into upload entries with the message
 * under the msg key and the level as a word. Entries come from formatMyJsonParams, while
 * formatMyParams returns null.
 */
package cn.uc.paysdk.log.impl;

import android.text.TextUtils;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.LogLevel;
import cn.uc.paysdk.log.LogType;
import cn.uc.paysdk.log.utils.LogUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemLogFormatter extends MessageDetailLogFormatter {

    public SystemLogFormatter() {
        super(LogType.SYSTEM);
    }

    /**
     * Maps WARN to "warning" and ERROR to "error"; any other level L gives "unknown" followed by
     * L.
     */
    static String logLevelToErrorCode(int logLevel) {
        //warning/error
        if(logLevel == LogLevel.WARN) {
            return "warning";
        } else if(logLevel == LogLevel.ERROR){
            return "error";
        }
        return "unknown" + logLevel;
    }

    @Override
    protected String getType() {
        return "msg";
    }

    @Deprecated
    @Override
    protected JSONArray formatMyParams(List<LogEvent> events) {
        return null;
    }


    @Override
    protected JSONArray formatMyJsonParams(List<JSONObject> jsonList) {
        JSONArray array = new JSONArray();
        for (JSONObject e : jsonList) {
            JSONObject log = new JSONObject();
            try {

                // opt returns null for a missing key, and put with a null value stores nothing, so
                // absent fields are left out of the entry.
                log.put("code", e.opt("code"));
                // ct carries the entry's recorded errtime, while errtime below is set to the time
                // of formatting.
                log.put("ct", e.opt("errtime"));
                log.put(getType(), e.opt("msg"));
                log.put("detail", e.opt("detail"));
                log.put("clz", e.opt("class"));
                // optInt gives 0 when level is absent or not numeric, and that value then goes
                // through logLevelToErrorCode.
                log.put("level", logLevelToErrorCode(e.optInt("level")));
                log.put("network", e.opt("network"));
                log.put("errtime", LogUtil.formatDate(new Date()));
                log.put("runtime", e.opt("runtime"));
                // In integration mode 1 every entry gets a gameid, falling back to
                // CommonVars.GAME_ID when the entry's own is empty; unlike MarkLogFormatter, the
                // source object is left unchanged.
                if (1 == CommonVars.INTEGRATION_MODE) {
                    if (TextUtils.isEmpty(e.optString("gameid"))) {
                        log.put("gameid", CommonVars.GAME_ID);
                    } else {
                        log.put("gameid", e.optString("gameid"));
                    }
                }
                array.put(log);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        return array;
    }
}
