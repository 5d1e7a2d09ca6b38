/*
 * Maps integer plugin types to class names read from an XML asset, then creates plugin instances
 * by reflection. loadPluginConfig must run before initPlugin: until then the map is empty, and
 * every initPlugin call logs a warning and returns null. The one shared instance keeps the map for
 * the life of the process. A later load adds to the map, and a repeated type replaces the earlier
 * class name. loadApplicationConfig reads a second asset on its own and returns the class names it
 * lists, without touching the map.
 */
package com.cynevel.sdk.plugin;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.cynevel.sdk.constants.Constants;
import com.cynevel.sdk.utils.SDKTools;
import com.cynevel.sdk.utils.SGDebug;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class PluginFactory {
    private static final PluginFactory instance = new PluginFactory();
    /** 插件类型与插件类名的映射关系 **/
	private Map<Integer, String> supportedPlugins = new HashMap<Integer, String>();
	
	private PluginFactory() {
		
	}

	public static PluginFactory getInstance() {
		return instance;
	}
	
	/**
	 * new一个插件，插件类型需要在sg_plugin_config.xml里面配置
	 * @param type 插件类型
	 * @return
	 */
	public Object initPlugin(int type) {
		Class<?> clazz = null;
		try {
			if (!isSupportPlugin(type)) {
				Log.w("SGLOG", "The config of the SDK is not support plugin type:"
						+ type);
				return null;
			}

			String pluginName = getPluginName(type);
			// Needs a fully qualified class name. A missing class is caught below and gives null.
			clazz = Class.forName(pluginName);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
			return null;
		}
		try {
            // Needs an accessible no-argument constructor. Any failure here, including an
            // exception thrown by that constructor, is logged and null is returned.
            return clazz.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			SGDebug.print_w("init Plugin failed " + e.toString()
					+ "type=" + type);
		}
		return null;
	}
	
	/**
	 * 判断某种类型的插件是否有配置
	 * @param type
	 * @return
	 */
	private boolean isSupportPlugin(int type) {
		return supportedPlugins.containsKey(type);
	}

	private String getPluginName(int type) {
		
		return supportedPlugins.containsKey(type) ? supportedPlugins.get(type) : null;
	}
	
	public void loadPluginConfig(Context context) {
		String pluginConfigFile = Constants.PATH_SG_PLUGIN_CONFIG; // 插件配置文件列表
		String content = SDKTools.getAssetConfigs(context, pluginConfigFile);
		if (content == null) {
			SGDebug.w("Fail to load " + pluginConfigFile
					+ " ,File not exist。");
			return;
		}
		XmlPullParser parser = Xml.newPullParser();
		try {
			StringReader sr = new StringReader(content);
			parser.setInput(sr);
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					if ("plugin".equals(tagName)) { // 获取该插件的配置
						// Attributes are read by position, not by name, so the class must come
						// first and the type second. A non-numeric type throws, and the catch
						// below then ends the whole parse, keeping only the plugins read before
						// it.
						String pmClass = parser.getAttributeValue(0); // 插件类
						int pmType = Integer
								.parseInt(parser.getAttributeValue(1)); // 插件类型

						supportedPlugins.put(pmType, pmClass);
						SGDebug.d("当前支持的插件为: " + pmType + "; name:"
								+ pmClass);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			SGDebug.print_w("load PluginInfo failed " + e.toString());
		}
	}

	/**
	 * 读取sg_application_config.xml中配置的application代理类名
	 * @return
	 */
	public List<String> loadApplicationConfig(Context context) {
		String key = "application";
		String filename = Constants.PATH_SG_APPLICATION_CONFIG; // application配置文件
		String output = SDKTools.getAssetConfigs(context, filename);
		if (output == null) {
			SGDebug.w("Fail to load " + filename
					+ ",File not exist。");
			return null;
		}

		XmlPullParser parser = Xml.newPullParser();
		List<String> value = new ArrayList<String>(4);

		try {
			StringReader sr = new StringReader(output);
			parser.setInput(sr);
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (key.equals(parser.getName())) {
						// Takes the first attribute whatever its name. Each application tag adds
						// one entry, so duplicates are kept.
						String cName = parser.getAttributeValue(0);
						value.add(cName);
						SGDebug.d("Application proxy: "
								+ cName);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			SGDebug.print_w("load application config failed "
					+ e.toString());
		}
		// Null comes back only when the asset is missing. A parse error returns whatever was
		// collected before it, which may be an empty list.
		return value;
	}
}
