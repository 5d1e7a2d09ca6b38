/*
 * Checked exception with the four usual Exception constructors, each passing its message and/or
 * cause unchanged to Exception; callers must catch it or declare it.
 */
package cn.uc.gamesdk.exception;

/**
 * UCGameSDK未初始化异常
 */
public class AliNotInitException extends Exception {

	private static final long serialVersionUID = 3098911006835834014L;

	public AliNotInitException(String message, Throwable cause) {
		super(message,cause);
	}

	public AliNotInitException(String message) {
		super(message);
	}

	public AliNotInitException(Throwable cause) {
		super(cause);
	}
	
	public AliNotInitException()
	{
		super();
	}
	
}
