/*
 * Wraps a Volley queue for text requests. The constructor builds the queue and stores it in a
 * static field. Each send method logs through Timber, wraps the caller's ResponseListener in
 * Volley callbacks and queues a StringRequest. Successful responses arrive as decoded strings via
 * onResponse, and failures become an ApiError via onError. All instances share the one static
 * queue, so a RequestClient must be constructed before any send method runs.
 */
package app.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import timber.log.Timber;

public class RequestClient {

    public static RequestClient instance;

    /**
     * This field is static and each constructor call overwrites it, so the most recently built
     * RequestClient's queue serves all instances.
     */
    public static RequestQueue requestQueue;

    public RequestClient(Context context) {
        // The cache gets the application context, which lives as long as the process, rather than
        // the caller's context. Volley builds the queue (disk cache, HurlStack network) and starts
        // its cache dispatcher and network dispatchers before returning it.
        RequestQueue queue = Volley.newRequestQueue(context);
        requestQueue = queue;
    }

    /**
     * No body is set, so BaseRequest sends no JSON body and labels the request form-urlencoded.
     */
    public void sendGet(String url, final ResponseListener<String> listener) {
        Timber.d("RESPONSE_" + url);
        StringRequest request = new StringRequest(
                0, // GET
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("RESPONSE_" + response);
                        listener.onResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(new ApiError(error.getMessage(), 0));
                    }
                }
        );
        requestQueue.add(request);
    }

    /**
     * The body string is sent as UTF-8 with the JSON content type. Passing null instead leaves the
     * request with no explicit body and the form content type, as in sendGet.
     */
    public void sendPost(String url, final String body, final ResponseListener<String> listener) {
        Timber.d("URL_" + url);
        Timber.d("URL_" + body);
        StringRequest request = new StringRequest(
                1, // POST
                url,
                body,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("RESPONSE_" + response);
                        listener.onResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(new ApiError(error.getMessage(), 0));
                    }
                }
        );
        requestQueue.add(request);
    }

    /**
     * Same flow as sendPost, but with method code 2, so changes to the callbacks should be made in
     * both methods together.
     */
    public void sendPut(String url, final String body, final ResponseListener<String> listener) {
        Timber.d("URL_" + url);
        Timber.d("URL_" + body);
        StringRequest request = new StringRequest(
                2, // PUT
                url,
                body,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.d("RESPONSE_" + response);
                        listener.onResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(new ApiError(error.getMessage(), 0));
                    }
                }
        );
        requestQueue.add(request);
    }

}
