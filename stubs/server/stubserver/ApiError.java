package stubserver;

/**
 * Stand-in server: thrown by a handler to answer with a non-zero statusCode (HTTP 200, like the
 * app's server), a statusMessage and an optional returnValue.
 */
public class ApiError extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public final int code;
	public final Object returnValue;

	public ApiError(int code, String message) {
		this(code, message, null);
	}

	public ApiError(int code, String message, Object returnValue) {
		super(message);
		this.code = code;
		this.returnValue = returnValue;
	}
}
