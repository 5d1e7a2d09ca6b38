/*
 * JSON object recording one traced operation (class, function, remark and time), plus a static
 * registry that keeps recent operations per trace name. add appends to the named queue.
 * dumpTrace(name) turns a queue into a {tname, traces} object and then removes it, so each dump
 * consumes the trace. The static methods all synchronize on the class, so their access to the
 * shared map is serialized.
 */
package cn.uc.paysdk.common.utils;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OpInfo extends JSONObject {
    private static final String CONST_CLASS = "clz";
    private static final String CONST_FUNCTION = "func";
    private static final String CONST_REMARK = "remark";
    private static final String CONST_TIME = "time";
    private static final String CONST_TRACES = "traces";
    private static final String CONST_TNAME = "tname";

    /**
     * Capacity given to each trace's LimitQueue.
     */
    private static final int TRACESIZE = 30;
    private static final HashMap<String, LimitQueue<OpInfo>> traceMap = new HashMap<String, LimitQueue<OpInfo>>();

    public OpInfo() {
        super();
    }

    public OpInfo(String json) throws JSONException {
        super(json);
    }

    /**
     * Entries with the same trace name go to one queue, which is created with capacity TRACESIZE
     * on the first add for that name.
     */
    public static synchronized void add(String trace, OpInfo opInfo) {
        if (traceMap.containsKey(trace)) {
            traceMap.get(trace).add(opInfo);
        } else {
            LimitQueue<OpInfo> queue = new LimitQueue<OpInfo>(TRACESIZE);
            traceMap.put(trace, queue);
            queue.add(opInfo);
        }
    }

    public static synchronized JSONArray dumpTrace() {
        Iterator<Map.Entry<String, LimitQueue<OpInfo>>> entrySet = traceMap.entrySet().iterator();
        JSONArray arr = new JSONArray();
        if (entrySet.hasNext()) {
            JSONObject dumpTrace = dumpTrace(entrySet.next().getKey());
            arr.put(dumpTrace);
        }
        return arr;
    }

    /**
     * Output shape is {"tname": name, "traces": [op, ...]}. A JSONException is printed, and the
     * partly filled object is still returned.
     */
    public static synchronized JSONObject dumpTrace(String tname) {
        LimitQueue<OpInfo> queue = traceMap.get(tname);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(CONST_TNAME, tname);
            JSONArray arr = new JSONArray();
            // an unknown name gives an empty trace list
            if (queue != null) {
                for (OpInfo opInfo2 : queue) {
                    arr.put(opInfo2);
                }
            }
            jsonObject.put(CONST_TRACES, arr);
            // Removing after reading means a second dump of the same name yields an empty traces
            // array.
            removeTrace(tname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static synchronized void removeTrace(String tname) {
        if (traceMap.containsKey(tname)) {
            traceMap.get(tname).clear();
            traceMap.remove(tname);
            Log.d("trace", "remove->[" + tname + "]");
        }
    }

    public void setClz(String clz) throws JSONException {
        put(CONST_CLASS, clz);
    }

    public void setFunc(String func) throws JSONException {
        put(CONST_FUNCTION, func);
    }

    public void setRemark(String remark) throws JSONException {
        put(CONST_REMARK, remark);
    }

    public void setTime(String time) throws JSONException {
        put(CONST_TIME, time);
    }
}
