package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.LogAppender;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEncoder;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.LogFormatter;

/**
 * An appender that renders events with its formatter and stores or sends them through its
 * encoder.
 */
public abstract class FormatterAppender implements LogAppender {

    /**
     * Both may stay null; formatLog covers a missing formatter.
     */
    protected LogFormatter mFormatter;
    protected LogEncoder mEncoder;

    @Override
    public void setFormatter(LogFormatter formatter) {
        mFormatter = formatter;
    }

    public void setEncoder(LogEncoder encoder) {
        mEncoder = encoder;
    }

    /**
     * With no formatter, every event renders as the empty string instead of failing.
     */
    protected String formatLog(LogContext context, LogEvent logEvent) {
        return mFormatter == null ? "" : mFormatter.format(context, logEvent);
    }
}
