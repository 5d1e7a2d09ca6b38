/*
 * Formats mark events into entries holding the formatting time, code, status as rs, message as
 * reason, an optional duration and, in integration mode 1, a game id.
 */
package cn.uc.paysdk.log.impl;

import android.text.TextUtils;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.LogType;
import cn.uc.paysdk.log.utils.LogUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *   mark 日志格式化器。
 * </pre>
 */
public class MarkLogFormatter extends MessageDetailLogFormatter {
    public MarkLogFormatter() {
        super(LogType.MARK);
    }

    /**
     * Returns null; mark entries use fixed keys and do not call getType.
     */
    @Override
    protected String getType() {
        return null;
    }

    /**
     * Returns null; entries for this type are built only by formatMyParams.
     */
    @Override
    protected JSONArray formatMyJsonParams(List<JSONObject> jsonList) {
        return null;
    }

    @Override
    protected JSONArray formatMyParams(List<LogEvent> events) {
        JSONArray array = new JSONArray();
        for (LogEvent e : events) {
            JSONObject log = new JSONObject();
            try {
                log.put("ct", LogUtil.formatDate(new Date()));
                log.put("code", e.getCode());
                log.put("rs", e.getStatus());
                log.put("reason", e.getMsg());
                // Duration is sent as a string and only when positive, so 0 or a negative value is
                // left out.
                if(e.getDuration()>0) {
                    log.put("duration", e.getDuration() + "");
                }
                if (1 == CommonVars.INTEGRATION_MODE) {
                    if (TextUtils.isEmpty(e.getGameId())) {
                        // Writes the fallback CommonVars.GAME_ID into the caller's LogEvent
                        // itself, not just into the entry.
                        e.setGameId(CommonVars.GAME_ID);
                    }
                    log.put("gameid", e.getGameId());
                }
                array.put(log);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        return array;
    }
}
