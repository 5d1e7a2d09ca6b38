package cn.uc.paysdk.dex;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import cn.uc.paysdk.SDKErrorCode;
import cn.uc.paysdk.SdkListener;
import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.security.StreamUtil;
import cn.uc.paysdk.common.utils.NativeApi;
import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.face.IDispatcher;
import cn.uc.paysdk.utils.SDKLog;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Loads the pay core: the entry XML, released from the assets into the core folder, names the
 * core's jar and entry class; the jar is released beside it; the entry class's static
 * getInstance() gives the entry dispatcher, which registers the core's dispatchers.
 */
public class DexLoader {

    private static final String TAG = "DexLoader";
    public static final String ASSET_FOLDER = "UCPaySDK";
    public static final String ENTRY_XML = "entry.xml";
    private static final int MAX_LOAD_COUNT = 5;

    private static DexLoader sInstance;
    /**
     * This counter is static and destroy does not reset it. The process gets five load attempts in
     * all, whether they succeed or fail.
     */
    private static int sLoadCount = 0;

    /**
     * Empty until the core's register call fills it.
     */
    private final HashMap<Commands, IDispatcher> mDispatchers = new HashMap<Commands, IDispatcher>();
    private IDispatcher mCreator;

    /** Tries to load the core each time it is asked for while it is not loaded. */
    public static synchronized DexLoader getInstance() {
        if (sInstance == null) {
            sInstance = new DexLoader();
        }
        // init runs on every call. Once the core is loaded, it returns at once.
        sInstance.init();
        return sInstance;
    }

    /** Drops the loaded core; the next getInstance loads it again. */
    public static synchronized void destroy() {
        sInstance = null;
    }

    public static File getCoreDir(Context context) {
        // Android prefixes the folder name with "app_". The folder sits in the app's private data
        // directory.
        return context.getDir("ucpaysdk", Context.MODE_PRIVATE);
    }

    /** The entry dispatcher of the loaded core, or null when it did not load. */
    public IDispatcher creator() {
        return mCreator;
    }

    public IDispatcher getDispatcher(Commands command) {
        return mDispatchers.get(command);
    }

    /** The dispatcher registered under a command's name, such as "Pay". */
    public IDispatcher getDispatcher(String name) {
        // An empty or unknown name gives null, as does a command with nothing registered.
        Commands command = TextUtils.isEmpty(name) ? null : Commands.getCommand(name);
        return command == null ? null : getDispatcher(command);
    }

    /**
     * Loads the core unless it is loaded; false when it cannot be. The core registers for a game,
     * so it is not loaded before init has given the game id.
     */
    public synchronized boolean init() {
        Context context = CommonVars.context;
        // These early returns use up no attempt. They cover a core that is already loaded, and a
        // missing context or game id.
        if (mCreator != null || context == null || TextUtils.isEmpty(CommonVars.GAME_ID)) {
            return mCreator != null;
        }
        // The counter rises before loading, so failed attempts use up the limit too.
        if (++sLoadCount > MAX_LOAD_COUNT) {
            SDKLog.e(TAG, SDKErrorCode.DEX_LOAD_REACH_MAX_LOAD_COUNT, "核心模块加载次数过多!");
            return false;
        }
        try {
            Map<String, String> entry = releaseEntry(context);
            if (entry == null) {
                return false;
            }
            File jar = new File(getCoreDir(context), entry.get("jar"));
            // The jar is copied from the assets on every load; the entry XML, once released, is
            // kept. The copy's own result is not used; the length check below decides.
            NativeApi.copyFileFromAssets(context, ASSET_FOLDER + "/" + entry.get("jar"), jar.getPath());
            // length() is also 0 when the file does not exist.
            if (jar.length() == 0) {
                SDKLog.e(TAG, SDKErrorCode.DEX_LOAD_CAN_NOT_FIND_JAR, "找不到核心模块:" + jar);
                return false;
            }
            // Optimized dex goes to its own private folder. This SDK's loader is the parent, so
            // the core sees the same IDispatcher and Commands classes and the cast below holds.
            ClassLoader loader = new DexClassLoader(jar.getPath(), context.getDir("ucpaysdk_dex", Context.MODE_PRIVATE).getPath(),
                    null, DexLoader.class.getClassLoader());
            // getMethod finds only public methods. A null target works only for a static
            // getInstance.
            Object creator = loader.loadClass(entry.get("class")).getMethod("getInstance").invoke(null);
            if (creator == null) {
                SDKLog.e(TAG, SDKErrorCode.DEX_LOAD_FAILED_TO_CREATE_ENTRY_CLASS_INSTANCE_NO_REASON, "入口对象为空!");
                return false;
            }
            // mCreator is set before register runs. A call back into init during registration then
            // returns true instead of loading a second time.
            mCreator = (IDispatcher) creator;
            // The core puts its dispatchers into mDispatchers, keyed by command.
            mCreator.register(context, CommonVars.GAME_ID, SdkListener.getSdkListener(), mDispatchers);
            return true;
        } catch (ClassNotFoundException e) {
            SDKLog.e(TAG, SDKErrorCode.DEX_LOAD_CAN_NOT_FIND_ENTRY_CLASS, "找不到入口类:" + e.getMessage());
        } catch (NoSuchMethodException e) {
            SDKLog.e(TAG, SDKErrorCode.DEX_LOAD_CAN_NOT_FIND_METHOD_getInstance, "找不到getInstance:" + e.getMessage());
        } catch (IllegalAccessException e) {
            SDKLog.e(TAG, SDKErrorCode.DEX_LOAD_FAILED_TO_CREATE_ENTRY_CLASS_INSTANCE, "创建入口对象失败:" + e);
        } catch (InvocationTargetException e) {
            SDKLog.e(TAG, SDKErrorCode.DEX_LOAD_FAILED_TO_CREATE_ENTRY_CLASS_INSTANCE, "创建入口对象失败:" + e);
        } catch (ClassCastException e) {
            SDKLog.e(TAG, SDKErrorCode.DEX_LOAD_FAILED_TO_CREATE_ENTRY_CLASS_INSTANCE, "创建入口对象失败:" + e);
        } catch (OutOfMemoryError e) {
            SDKLog.e(TAG, SDKErrorCode.DEX_LOAD_NOT_ENOUGH_MEMORY, "内存不足!");
        }
        return false;
    }

    /** The entry XML's attributes, released from the assets first if the core folder lacks it. */
    private static Map<String, String> releaseEntry(Context context) {
        File entryXml = new File(getCoreDir(context), ENTRY_XML);
        // An entry XML that was already released is reused as is. A newer one in the assets is not
        // copied over it.
        if (!entryXml.exists()) {
            try {
                // Checked before copying, so a missing asset gets its own error code, apart from a
                // failed copy.
                if (!Arrays.asList(context.getAssets().list(ASSET_FOLDER)).contains(ENTRY_XML)) {
                    SDKLog.e(TAG, SDKErrorCode.DEX_LOAD_LACK_OF_ENTRY_XML, "缺少入口配置文件!");
                    return null;
                }
            } catch (IOException e) {
                SDKLog.e(TAG, SDKErrorCode.DEX_LOAD_LACK_OF_ENTRY_XML, "缺少入口配置文件!");
                return null;
            }
            if (!NativeApi.copyFileFromAssets(context, ASSET_FOLDER + "/" + ENTRY_XML, entryXml.getPath())) {
                SDKLog.e(TAG, SDKErrorCode.DEX_LOAD_RELEASE_ENTRY_XML, "释放入口配置文件失败!");
                return null;
            }
        }
        try {
            // readEntry also throws XmlPullParserException when jar or class is missing, which is
            // reported as a parse failure.
            return readEntry(entryXml);
        } catch (IOException e) {
            SDKLog.e(TAG, SDKErrorCode.DEX_LOAD_READ_ENTRY_XML, "读取入口配置文件失败!");
        } catch (XmlPullParserException e) {
            SDKLog.e(TAG, SDKErrorCode.DEX_LOAD_PARSE_ENTRY_XML, "解析入口配置文件失败!");
        }
        return null;
    }

    /** The attributes of the entry XML's entry element: jar and class. */
    public static Map<String, String> readEntry(File entryXml) throws IOException, XmlPullParserException {
        Map<String, String> entry = new HashMap<String, String>();
        InputStream in = new FileInputStream(entryXml);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Every entry element adds its attributes. With several entry elements, a later
            // attribute overwrites an earlier one of the same name.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "entry".equals(parser.getName())) {
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        entry.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                }
            }
        } finally {
            StreamUtil.close(in);
        }
        // Other attributes are kept, but only jar and class are required.
        if (TextUtils.isEmpty(entry.get("jar")) || TextUtils.isEmpty(entry.get("class"))) {
            throw new XmlPullParserException("entry needs jar and class");
        }
        return entry;
    }
}
