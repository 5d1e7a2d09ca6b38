/*
 * Builds a versioned JSON snapshot of values that change while running: CPU, free RAM and storage
 * under "device", and signal and connectivity under "net". A "trace" section is added only while
 * TraceRecord.SEND is set. Each getter catches its own exceptions and returns the fields gathered
 * so far.
 */
package cn.uc.paysdk.log.utils;

import android.content.Context;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.utils.APNUtil;
import cn.uc.paysdk.common.utils.NetWorkInfoUtil;
import cn.uc.paysdk.common.utils.OpInfo;
import cn.uc.paysdk.common.utils.RuntimeSystemUtils;
import cn.uc.paysdk.common.utils.StorageUtil;
import cn.uc.paysdk.common.utils.TraceRecord;
import com.ixderia.sgsdkproject.sgtool.UNetworkUtils;

import org.json.JSONObject;

public class RuntimeInfo {
    public static final int VERSION = 1;

    public JSONObject formatRuntimeInfo(Context context) {
    	JSONObject params = new JSONObject();
    	
    	try {
			params.put("ver", VERSION+"");
			params.put("device", getDeviceParams());
			params.put("net", getNetworkParams(context));
			// The flag is cleared right after the dump, so each setting of SEND puts the trace
			// into at most one snapshot. If dumpTrace throws, the flag stays set.
			if(TraceRecord.SEND) {
				params.put("trace", OpInfo.dumpTrace());
				TraceRecord.SEND = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

    	return params;
    }

	protected JSONObject getDeviceParams() {
		JSONObject params = new JSONObject();

    	try {
			params.put("cpu_rate", RuntimeSystemUtils.readCpuUsageRate());
			params.put("ram_free", RuntimeSystemUtils.getSysRamFreeMemSize(CommonVars.context));
			params.put("inmem", StorageUtil.formatSize(StorageUtil.getInternalStorageAvaliableSize(CommonVars.context)));
			// Stored as the string "true" or "false".
			params.put("sdcard", StorageUtil.isSDCardAvaliable()+"");
			params.put("exmem", StorageUtil.formatSize(StorageUtil.getExternalStorageAvaliableSize(CommonVars.context)));
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return params;
	}

	/**
	 * rssi and connected are read through CommonVars.context, while the APN name uses the context
	 * passed in.
	 */
	protected JSONObject getNetworkParams(Context context) {
		JSONObject params = new JSONObject();

    	try {
			params.put("rssi", NetWorkInfoUtil.getRssi(CommonVars.context)+"");
			params.put("connected", UNetworkUtils.isNetworkAvailable(CommonVars.context)+"");
			params.put("apn", APNUtil.getApnName(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return params;
	}
}
