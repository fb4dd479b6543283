/*
 * Turns each VolleyError into an ApiError that carries the error's message, and passes it to a
 * ResponseListener's onError.
 */
package app.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ErrorResponseAdapter implements Response.ErrorListener {

    public final ResponseListener listener;

    public ErrorResponseAdapter(RequestClient client, ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The second ApiError argument is 0 for every error.
        this.listener.onError(new ApiError(error.getMessage(), 0));
    }

}
