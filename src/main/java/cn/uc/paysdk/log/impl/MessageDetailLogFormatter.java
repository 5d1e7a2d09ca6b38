/*
 * Shared parent for message/detail formatters: fixes the base block to BaseInfo's output and
 * leaves the entry's message key to subclasses through getType.
 */
package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.utils.BaseInfo;

import org.json.JSONObject;

/**
 * <pre>
 *  message和detail群类型日志的抽象formatter。
 * </pre>
 */
public abstract class MessageDetailLogFormatter extends JsonLogFormatter {

    public   MessageDetailLogFormatter(final int logType) {
        super(logType);
    }

    protected abstract String getType();

    @Override
    protected JSONObject formatBaseParams(LogContext.SystemProxy systemProxy) {
        return new BaseInfo().formatBaseInfo(systemProxy);
    }


}
