/*
 * Sink for log events, with a settable formatter and two append calls.
 */
package cn.uc.paysdk.log;

public interface LogAppender {
	public void setFormatter(LogFormatter formatter);

	public void append(LogContext logContext, LogEvent event);

	public void appendSync(LogContext logContext, LogEvent event);
}
