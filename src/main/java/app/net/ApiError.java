/*
 * Immutable error value handed to listeners; toString prints both fields, for example
 * ApiError(message=timeout, code=0).
 */
package app.net;

/**
 * A failed request as the listeners see it: the error's message and a code (RequestClient always
 * passes 0).
 */
public class ApiError {

    public final String message;
    public final int code;

    public ApiError(String message, int code) {
        this.message = message;
        this.code = code;
    }

    @Override
    public String toString() {
        return "ApiError(message=" + message + ", code=" + code + ")";
    }

}
