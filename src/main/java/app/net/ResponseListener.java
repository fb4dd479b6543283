/*
 * Callback pair through which RequestClient reports either a parsed result or an ApiError.
 */
package app.net;

public interface ResponseListener<T> {

    void onResponse(T response);

    void onError(ApiError error);

}
