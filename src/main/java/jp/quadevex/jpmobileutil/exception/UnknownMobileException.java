/*
 * Checked exception that the parsers throw when an agent or one of its fields breaks the expected
 * format; its constructors only forward message and cause.
 */
package jp.quadevex.jpmobileutil.exception;

/**
 * 未対応の端末の場合投げられる例外
 */
public class UnknownMobileException extends Exception {
	private static final long serialVersionUID = 1L;

	public UnknownMobileException() {
    }

    public UnknownMobileException(String message, Throwable cause) {
        super(message, cause);
    }


    public UnknownMobileException(String message) {
        super(message);
    }

    public UnknownMobileException(Throwable cause) {
        super(cause);
    }

}
