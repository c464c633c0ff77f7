/*
 * Error object from the API. It holds an errorCode set by APIErrorUtils and a message field read
 * from the body, and getMessage returns that field instead of Throwable's own message.
 */
package it.syrenix.securewebinstaller.API;

public class APIError extends Throwable {
    public static final String UNAUTHORIZED = "UNAUTHORIZED";
    public static final String UNKNOWN = "UNKNOWN";

    String errorCode;
    String message;

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String errorCode() {
        return errorCode;
    }

    @Override public String getMessage() {
        return message;
    }
}
