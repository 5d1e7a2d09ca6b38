/*
 * Fans formatter changes, asynchronous appends and synchronous appends out to a list of appenders,
 * in list order; the list is kept as passed in, so later changes to it change who receives events.
 */
package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.LogAppender;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.LogFormatter;

import java.util.List;

/**
 * Hands each event to every appender it holds, in order.
 */
public class CompositeAppender implements LogAppender {

    private final List<LogAppender> mAppenders;

    public CompositeAppender(List<LogAppender> appenders) {
        mAppenders = appenders;
    }

    @Override
    public void setFormatter(LogFormatter formatter) {
        // Every child gets the same formatter object.
        for (LogAppender appender : mAppenders) {
            appender.setFormatter(formatter);
        }
    }

    @Override
    public void append(LogContext logContext, LogEvent event) {
        // Nothing catches here, so an exception from one appender keeps the later ones from
        // getting that event.
        for (LogAppender appender : mAppenders) {
            appender.append(logContext, event);
        }
    }

    @Override
    public void appendSync(LogContext logContext, LogEvent event) {
        for (LogAppender appender : mAppenders) {
            appender.appendSync(logContext, event);
        }
    }
}
