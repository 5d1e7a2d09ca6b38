package cn.uc.paysdk.log.impl;

import android.text.TextUtils;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.LogType;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Action logs (type 2): each entry carries its time as "ct", the action under "action", and the
 * record's code, detail and game id.
 */
public class ActionLogFormatter extends MessageDetailLogFormatter {

    private final String mType;
    private final String[] mFields;

    public ActionLogFormatter() {
        // The message goes out under "action". Code and detail are copied from each record.
        this(LogType.ACTION, "action", CODE_STRING, DETAIL_STRING);
    }

    /**
     * For the formatters of other record logs: their type, the key of the message, and the record
     * keys they pass on.
     */
    protected ActionLogFormatter(int logType, String type, String... fields) {
        super(logType);
        mType = type;
        mFields = fields;
    }

    @Override
    protected String getType() {
        return mType;
    }

    @Override
    protected JSONArray formatMyParams(List<LogEvent> events) {
        // Events become the same records a log file holds, so direct and file-based logs format
        // alike.
        return formatMyJsonParams(FileAppender.toRecords(events));
    }

    @Override
    protected JSONArray formatMyJsonParams(List<JSONObject> jsonList) {
        JSONArray array = new JSONArray();
        for (JSONObject record : jsonList) {
            JSONObject log = new JSONObject();
            try {
                // opt gives null for a missing key, and put with null removes the key. A field
                // absent from the record is therefore left out of the entry.
                log.put("ct", record.opt(ERRTIME_STRING));
                log.put(getType(), record.opt(MSG_STRING));
                for (String field : mFields) {
                    log.put(field, record.opt(field));
                }
                String gameId = record.optString(GAMEID_STRING);
                // A record written without a game id takes the current one.
                log.put(GAMEID_STRING, TextUtils.isEmpty(gameId) ? CommonVars.GAME_ID : gameId);
                array.put(log);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }
}
