/*
 * Sends statistic events to the "log.collect.sdklog" request through AsyncExecutor and keeps
 * failed ones on disk for later. Each statEv overload fills in defaults and ends in upload, which
 * posts the wrapped parameters. On failure, upload appends the wrapper's content through
 * FileLog.writeStatLine to a file named after its log type. uploadLogFromFile later lists those
 * files, recovers the type from each name, reads the text and posts it, deleting a file only after
 * a successful post.
 */
package cn.uc.gamesdk.log;

import cn.uc.gamesdk.util.AsyncExecutor;
import cn.uc.gamesdk.log.params.ParamsWrapper;
import cn.uc.gamesdk.log.params.StatEventParams;
import cn.uc.gamesdk.network.SimpleRequest;
import cn.uc.gamesdk.network.params.Params;
import cn.uc.paysdk.common.security.StreamUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class LogRemote {
    final static private String TAG = "LogRemote";
    private static final String LOG_COLLECT_KEY = "log.collect.sdklog";

    /**
     * 记录一次事件，参数只包括事件名称和行为
     * 
     * @param category
     *            事件名称
     * @param action
     *            事件行为
     */
    static public void statEv(String category, String action) {
        // Sends 0 as the duration.
        statEv(category, action, 0L);
    }

    /**
     * 记录事件，并附带一个以毫秒为单位的额外值
     * 
     * @param category
     *            事件名称
     * @param action
     *            事件行为
     * @param duration
     *            事件耗时
     */
    static public void statEv(String category, String action, long duration) {
        StatEventParams params = new StatEventParams();
        params.setEvCt(category);
        params.setEvAc(action);
        params.setDuration(duration);
        statEv(params);
    }

    /**
     * 记录事件，带额外参数
     * 
     * @param params
     *            包含额外参数的请求参数
     */
    static public void statEv(Params params) {
        // 64 is the default log type, so failed events from this overload land in "stat_64.log".
        statEv(params, 64);
    }

    /**
     * 记录事件，带参数与父类型
     * 
     * @param params
     *            请求参数
     * @param logType
     *            父类型
     */
    static public void statEv(Params params, int logType) {
        ParamsWrapper wrapper = new ParamsWrapper(params);
        wrapper.setLogType(logType);
        upload(wrapper);
    }

    /**
     * 上传日志信息，网络请求异步执行，失败时写入本地文件
     * 
     * @param wrapper
     *            参数包装器，包括上传参数和上传父类型
     */
    private static void upload(final ParamsWrapper wrapper) {
        // The Runnable captures wrapper, so the post and any fallback write run on whatever thread
        // AsyncExecutor uses rather than on the caller's thread.
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (SimpleRequest.build(LOG_COLLECT_KEY).post(wrapper).isSucc()) {
                    FileLog.debug(TAG, "uploadLog", "upload log succ");
                } else {
                    FileLog.debug(TAG, "uploadLog", "upload log fail");
                    // Only content that getContent returns non-null is kept. The type set through
                    // setLogType selects the file, so a retry keeps its type.
                    if (wrapper != null && wrapper.getContent() != null)
                        FileLog.writeStatLine(wrapper.getLogType(), wrapper.getContent());
                }
            }
        });
    }

    /**
     * 上传日志文件中的日志信息，上传过程异步执行，成功后删除文件
     */
    public static void uploadLogFromFile() {
        try {
            File[] arr = FileLog.listLogFiles();
            // A null array means the log directory does not exist yet.
            if (arr != null && arr.length > 0) {
                for (int i = 0; i < arr.length; i++) {
                    final File file = arr[i];
                    final int logType = parseLogIndex(file);
                    String content = readFileText(file);
                    // Files whose name has no parsable number after "_", or whose text is empty or
                    // blank, are left on disk untouched.
                    if (logType < 0 || null == content || "".equals(content.trim())) {
                        continue;
                    }
                    // The whole file text is sent as one payload, with one request per file.
                    final ParamsWrapper wrapper = new ParamsWrapper(content);
                    wrapper.setLogType(logType);
                    AsyncExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (SimpleRequest.build(LOG_COLLECT_KEY).post(wrapper).isSucc()) {
                                FileLog.debug(TAG, "uploadLog", "upload log from file succ");
                                if (file.exists() && file.canWrite()) {
                                    // The file is deleted only after a successful post, so a
                                    // failed upload is sent again on the next call; a file that
                                    // cannot be written is kept and resent.
                                    file.delete();
                                }
                            } else {
                                FileLog.debug(TAG, "uploadLog", "upload log from file fail");
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            FileLog.infoWithError(TAG, "uploadLogFromFile", "", e);
        }
    }

    /**
     * 解析需要上传的日志对应的父类型
     * 
     * @param file
     *            日志文件
     * @return 父类型，无法解析时为-1
     */
    private static int parseLogIndex(File file) {
        int result = -1;
        if (file != null && file.exists()) {
            // For "stat_64.log", stripping the extension gives "stat_64", splitting at the first
            // underscore gives ["stat", "64"], and the type is 64. For "stat.log" there is no
            // second part, so the result is -1.
            String[] arr = stripExtension(file.getName()).split("_", 2);
            if (arr.length > 1) {
                // A non-numeric part such as "x" in "stat_x.log" also yields -1.
                result = parseIntOr(arr[1], -1);
            }
        }
        return result;
    }

    /**
     * 读取日志文件
     * 
     * @param file
     *            文件对象
     * @return 文件日志内容
     */
    private static String readFileText(File file) {
        StringBuffer result = new StringBuffer();
        if (file != null && file.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file), 1024);
                String line;
                while ((line = reader.readLine()) != null) {
                    // Each line gets its CRLF back, so the payload matches what writeStatLine
                    // wrote, including a trailing CRLF.
                    result.append(line + "\r\n");
                }
            } catch (Exception e) {
                FileLog.infoWithError(TAG, "getLogContentFromFile", "", e);
            } finally {
                StreamUtil.close(reader);
            }
        }
        return result.toString();
    }

    /**
     * 去除日志文件名后缀
     * 
     * @param inStr
     *            文件名
     * @return 去除后缀的文件名
     */
    private static String stripExtension(String inStr) {
        String result = inStr;
        if (inStr != null && inStr.length() > 0) {
            int position = inStr.lastIndexOf('.');
            // A name with no dot is returned unchanged, and "a.b.log" loses only its last
            // extension, giving "a.b".
            if (position > -1 && position < inStr.length()) {
                result = inStr.substring(0, position);
            }
        }
        return result;
    }

    private static final int parseIntOr(String value, int defValue) {
        int result = defValue;
        if (value != null && !"".equals(value.trim())) {
            try {
                // Falls back to a double parse, so "64.0" still yields 64. Anything else returns
                // defValue.
                result = Integer.valueOf(value);
            } catch (Exception e) {
                try {
                    result = Double.valueOf(value).intValue();
                } catch (Exception e1) {}
            }
        }
        return result;
    }

}
