package cn.uc.gamesdk.log.params;

import cn.uc.gamesdk.network.params.Params;

/**
 * What a log upload carries: its content lines and the log type they belong to.
 */
public class ParamsWrapper {

    private final String content;
    /**
     * Stays 0 until setLogType is called.
     */
    private int logType;

    public ParamsWrapper(Params params) {
        // The content is taken now, so later changes to params do not show.
        this(params.toContent());
    }

    public ParamsWrapper(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public int getLogType() {
        return logType;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }
}
