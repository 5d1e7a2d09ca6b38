/*
 * Checked exception with the usual four constructors; it extends Exception rather than
 * NullPointerException, so a catch of NullPointerException will not receive it.
 */
package cn.uc.gamesdk.exception;

/**
 * 必传字段为null时的异常
 */
public class AliNullPointException extends Exception{

	private static final long serialVersionUID = 2730064570783636270L;

	public AliNullPointException(String message, Throwable cause) {
		super(message,cause);
	}

	public AliNullPointException(String message) {
		super(message);
	}

	public AliNullPointException(Throwable cause) {
		super(cause);
	}
	
	public AliNullPointException()
	{
		super();
	}
}
