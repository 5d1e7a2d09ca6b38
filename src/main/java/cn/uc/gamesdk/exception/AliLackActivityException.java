/*
 * Checked exception that carries only a message; callers must catch it or declare it.
 */
package cn.uc.gamesdk.exception;

/**
 * 缺少Activity
 */
public class AliLackActivityException extends Exception {

	private static final long serialVersionUID = 8098911006835834014L;
	public AliLackActivityException(String message)
	{
		super(message);
	}
	
}
