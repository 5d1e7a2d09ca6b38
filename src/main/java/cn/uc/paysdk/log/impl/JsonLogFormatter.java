/*
 * Builds one JSON envelope string per upload, either from a single LogEvent or from an array of
 * encoded log lines read back from storage. Both format methods fill the same keys: base (only
 * while LogContext.sIsUploadSuccess is false), type, userid, ucid and data. The base and data
 * values are nested JSON stored as strings, not as objects. Subclasses supply the per-entry array
 * and the base block, while this class decodes stored lines and assembles the envelope.
 */
package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.LogFormatter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonLogFormatter implements LogFormatter {

    /**
     * Log type sent as the type field, written as its decimal string, so 2 becomes "2".
     */
    private final int mLogType;

    public JsonLogFormatter(int logType) {
        mLogType = logType;
    }

    /**
     * Decodes each element into a JSONObject, trying the native decoder first. If native decoding
     * or parsing throws, the catch block runs the Java decode and parses again, and an exception
     * from that retry leaves this method. A null array gives null and an empty array gives an
     * empty list.
     */
    private List<JSONObject> readLogFile2Json(JSONArray logs) throws JSONException {
        List<JSONObject> list = null;
        if(logs != null) {
            list = new ArrayList<JSONObject>();
            for (int i = 0; i < logs.length(); i++) {
                String line = logs.getString(i);
                JSONObject json = null;
                try {
                    line = LogContext.M9_LOG_ENCODER.nativeDecodeLog(line);
                    json = new JSONObject(line);
                } catch (Throwable t) {
                    //nativeDecodeLog 失败时，使用java实现解码
                    line = LogContext.M9_LOG_ENCODER.decode(line);
                    json = new JSONObject(line);
                }
                list.add(json);
            }
        }
        return list;
    }

    /**
     * Decodes the same way as readLogFile2Json, then copies fields into a LogEvent. The class key
     * is read with getString and throws when absent, while the others use opt getters and default
     * to an empty string or 0.
     */
    @Deprecated
    private List<LogEvent> readLogFile2LogEvent(JSONArray logs) throws JSONException {
        List<LogEvent> list = null;
        if(logs != null) {
            list = new ArrayList<LogEvent>();
            for (int i = 0; i < logs.length(); i++) {
                String line = logs.getString(i);
                JSONObject json = null;
                try {
                    line = LogContext.M9_LOG_ENCODER.nativeDecodeLog(line);
                    json = new JSONObject(line);
                } catch (Throwable t) {
                    //nativeDecodeLog 失败时，使用java实现解码
                    line = LogContext.M9_LOG_ENCODER.decode(line);
                    json = new JSONObject(line);
                }

                LogEvent le = new LogEvent();

                le.setClassName(json.getString("class"));
                le.setCode(json.optString("code"));
                le.setLogLevel(json.optInt("level"));
                le.setLogTime(json.optString("errtime"));
                le.setDetail(json.optString("detail"));
                le.setMsg(json.optString("msg"));
                le.setNetwork(json.optString("network"));
                le.setGameId(json.optString("gameid"));

                list.add(le);
            }
        }
        return list;
    }

    /**
     * Wraps the single event in a one-element list for formatMyParams. Any Throwable is printed
     * and swallowed, so the result holds only the keys put before the failure, at least "{}".
     */
    @Override
    public String format(LogContext context, LogEvent event) {

        JSONObject result = new JSONObject();

        try {
            if (!LogContext.sIsUploadSuccess) {
                result.put("base", formatBaseParams(context.getSystemProxy()).toString());
            }
            List<LogEvent> list = new ArrayList<LogEvent>();
            list.add(event);
            JSONArray data = formatMyParams(list);
            result.put("type", mLogType+"");
            result.put("userid", context.getSystemProxy().getUserId());
            result.put("ucid", context.getSystemProxy().getUcid());
            result.put("data", data.toString());


        } catch (Throwable t) {
            t.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Decoding errors from readLogFile2Json reach the caller, but failures while assembling are
     * printed and swallowed. A null or empty array yields "{}" with no base or identity fields.
     */
    @Override
    public String format(LogContext context, JSONArray logs) throws JSONException {

        List<JSONObject> jsonList = readLogFile2Json(logs);

        JSONObject result = new JSONObject();

        if(jsonList != null && !jsonList.isEmpty()) {
            try {
                if (!LogContext.sIsUploadSuccess) {
                    result.put("base", formatBaseParams(context.getSystemProxy()).toString());
                }
                JSONArray data = formatMyJsonParams(jsonList);
                result.put("type", mLogType + "");
                result.put("userid", context.getSystemProxy().getUserId());
                result.put("ucid", context.getSystemProxy().getUcid());
                result.put("data", data.toString());


            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        return result.toString();
    }

    protected abstract JSONArray formatMyParams(List<LogEvent> events);

    protected abstract JSONArray formatMyJsonParams(List<JSONObject> jsonList);

    protected abstract JSONObject formatBaseParams(LogContext.SystemProxy systemProxy);
}
