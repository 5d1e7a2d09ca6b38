/*
 * Builds a versioned JSON snapshot of fairly static device, SIM, locale, app and SDK details for
 * log uploads. formatBaseInfo puts each section under its own key by calling the protected
 * getters. The getters read from the LogContext.SystemProxy passed in, from Build, or from
 * CommonVars.context. Each getter catches its own exceptions and returns whatever fields it
 * managed to put before the failure, so a section can come back partial rather than missing.
 * formatBaseInfo does the same around the whole object.
 */
package cn.uc.paysdk.log.utils;

import android.os.Build;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.SharePreferenceCustom;
import cn.uc.paysdk.common.utils.DeviceInfoUtil;
import cn.uc.paysdk.common.utils.FileUtil;
import cn.uc.paysdk.common.utils.MCCCode;
import cn.uc.paysdk.common.utils.NativeApi;
import cn.uc.paysdk.common.utils.PackageUtil;
import cn.uc.paysdk.common.utils.StorageUtil;
import cn.uc.paysdk.log.LogContext;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class BaseInfo {
    /**
     * Sent as a string under "ver"; RuntimeInfo keeps its own separate constant.
     */
    public static final int VERSION = 1;

    public JSONObject formatBaseInfo(LogContext.SystemProxy context) {
    	JSONObject params = new JSONObject();
    	
    	try {
			// The int is concatenated with an empty string, so the value is the string "1", not a
			// number.
			params.put("ver", VERSION+"");
			params.put("device", getDeviceParams(context));
			params.put("sim", getSimParams(context));
			params.put("config", getConfigParams(context));
			params.put("app", getAppParams(context));
			params.put("sdk", getSdkParams(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return params;
    }

	/**
	 * The version name is looked up for the package name read on the line before it. The proxy
	 * supplies the remaining identifiers, and their keys are used as they stand.
	 */
	protected JSONObject getAppParams(LogContext.SystemProxy context) {
		JSONObject params = new JSONObject();
    	
    	try {
			params.put("ci", context.getSDKCI());
			params.put("biz_id", context.getBizId());
			params.put("gameid", context.getGameId());
			params.put("gamesdkver", context.getGameSDKVersion());
			String pkgName = PackageUtil.getPkgName(context.getContext());
			params.put("pkgname", pkgName);
			params.put("verName", PackageUtil.getPackageVersionName(context.getContext(), pkgName));
			params.put("chid", context.getChannelId());
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return params;
	}

	protected JSONObject getConfigParams(LogContext.SystemProxy context) {
		JSONObject params = new JSONObject();
    	
    	try {
    		// The language is a display name in the default locale's own language, while the
    		// country is the locale's country code. The time zone is the short name without
    		// daylight time, such as "GMT+08:00".
    		params.put("language", Locale.getDefault().getDisplayLanguage());
    		params.put("country", Locale.getDefault().getCountry());
			params.put("timezone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return params;
	}

	/**
	 * os and osver come from the proxy, but screen, storage, dpi and OpenGL values are read
	 * through CommonVars.context rather than the proxy's context. That global has to be set before
	 * this runs.
	 */
	protected JSONObject getDeviceParams(LogContext.SystemProxy context) {
		JSONObject params = new JSONObject();
    	
    	try {
    		params.put("os", context.getOSName());
			params.put("osver", context.getOSVersion());
			params.put("api", Build.VERSION.SDK_INT+"");
			params.put("screen", DeviceInfoUtil.getScreenPixels(CommonVars.context));
			params.put("ram", StorageUtil.getRamSize());  
			// Internal and external free space are passed through StorageUtil.formatSize, so both
			// are formatted strings rather than raw byte counts.
			params.put("inmem", StorageUtil.formatSize(StorageUtil.getInternalStorageAvaliableSize(CommonVars.context)));
			params.put("exmem", StorageUtil.formatSize(StorageUtil.getExternalStorageAvaliableSize(CommonVars.context)));
			params.put("model", Build.MODEL);
			params.put("manufacturer", Build.MANUFACTURER);
			
			params.put("product", Build.PRODUCT);
			params.put("device", Build.DEVICE);
			params.put("imei", context.getIMEI());
			params.put("mac", context.getMac());
			params.put("display", Build.DISPLAY);
			params.put("brand", Build.BRAND);
			params.put("abi", Build.CPU_ABI);
			params.put("abi2", Build.CPU_ABI2);
			params.put("utdid", context.getUtdid());
			//dpi设备手机像素密度
    		params.put("dpi", DeviceInfoUtil.getScreenDpi(CommonVars.context)+"");
    		//设备支持的OPENGL版本
    		params.put("opengl", DeviceInfoUtil.getVersionFromPackageManager(CommonVars.context)+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return params;
	}
	/**
	 * The proxy parameter is not read here; every value comes from CommonVars, NativeApi, the
	 * assets file or stored user data. first_used_t and upgrade_t are read from stored user data
	 * under the keys "firstTimeUsed" and "onlineUpdateTime".
	 */
	protected JSONObject getSdkParams(LogContext.SystemProxy proxy) {
		JSONObject params = new JSONObject();
    	
    	try {
    		params.put("shell", FileUtil.getVersionFromAssetsFile(CommonVars.context));
			params.put("sdkver", CommonVars.SDK_VERSION);
			params.put("sover", NativeApi.getVersion());
			params.put("first_used_t",SharePreferenceCustom.getUserdata(CommonVars.context, "firstTimeUsed"));
			params.put("upgrade_t", SharePreferenceCustom.getUserdata(CommonVars.context, "onlineUpdateTime"));
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return params;
	}

	protected JSONObject getSimParams(LogContext.SystemProxy context) {
		JSONObject params = new JSONObject();
		
    	try {
			params.put("phone", context.getPhoneNumber());
			params.put("imsi", context.getIMSI());
			params.put("iccid", context.getICCID());
			params.put("simoper", context.getSimOperator());
			// Only the first three characters of the operator string are parsed and used as the
			// key into MCCCode.array. For example, "46001" gives 460. A non-numeric prefix throws
			// NumberFormatException, which is caught, leaving the four fields already put.
			if(context.getSimOperator().length() >= 3)
				params.put("country", MCCCode.array.get(Integer.valueOf(context.getSimOperator().substring(0, 3)).intValue()));
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return params;
	}

}
