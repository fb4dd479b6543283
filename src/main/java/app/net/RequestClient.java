package app.net;

import android.content.Context;

import c1.o_2;
import c1.p_2;
import c1.t_2;

/**
 * Every send method uses the static requestQueue, so a RequestClient must be constructed before
 * the first send.
 */
public class RequestClient {

    public static RequestClient instance;

    public static o_2 requestQueue;

    /**
     * Each construction builds a new queue and replaces requestQueue. Earlier queues are left as
     * they are.
     */
    public RequestClient(Context context) {
        d1.b_2 network = new d1.b_2(new d1.g_2());
        // The cache gets the application context, which lives as long as the process, rather than
        // the caller's context.
        Context applicationContext = context.getApplicationContext();
        d1.d_2 cache = new d1.d_2(new d1.j_2(applicationContext));
        o_2 queue = new o_2(cache, network);
        // Stop any dispatchers that are already running
        c1.d_2 cacheDispatcher = queue.i;
        if (cacheDispatcher != null) {
            cacheDispatcher.n = true;
            cacheDispatcher.interrupt();
        }
        for (c1.j_2 dispatcher : queue.h) {
            if (dispatcher != null) {
                dispatcher.n = true;
                dispatcher.interrupt();
            }
        }
        // Start a fresh cache dispatcher and the network dispatchers
        (queue.i = new c1.d_2(queue.c, queue.d, queue.e, queue.g)).start();
        // One network dispatcher is started per slot in queue.h, so the slot count is set by the
        // queue.
        for (int i = 0; i < queue.h.length; i++) {
            c1.j_2 dispatcher = new c1.j_2(queue.d, queue.f, queue.e, queue.g);
            queue.h[i] = dispatcher;
            dispatcher.start();
        }
        // The queue is published only after all of its dispatchers have started.
        requestQueue = queue;
    }

    /**
     * Errors keep only the message. The code is always 0, so status codes are not passed on.
     */
    public void sendGet(String url, final ResponseListener<String> listener) {
        j7.a_2.a.a("RESPONSE_" + url, new Object[0]);
        StringRequest getRequest = new StringRequest(
                0, // GET
                url,
                new p_2.b_2<String>() {
                    @Override
                    public void a(String response) {
                        j7.a_2.a.a("RESPONSE_" + response, new Object[0]);
                        listener.onResponse(response);
                    }
                },
                new p_2.a_2() {
                    @Override
                    public void a(t_2 error) {
                        listener.onError(new ApiError(error.getMessage(), 0));
                    }
                }
        );
        requestQueue.a(getRequest);
    }

    /**
     * StringRequest sends body as UTF-8 with a JSON content type.
     */
    public void sendPost(String url, final String body, final ResponseListener<String> listener) {
        j7.a_2.a.a("URL_" + url, new Object[0]);
        j7.a_2.a.a("URL_" + body);
        StringRequest getRequest = new StringRequest(
                1, // POST
                url,
                body,
                new p_2.b_2<String>() {
                    @Override
                    public void a(String response) {
                        j7.a_2.a.a("RESPONSE_" + response, new Object[0]);
                        listener.onResponse(response);
                    }
                },
                new p_2.a_2() {
                    @Override
                    public void a(t_2 error) {
                        listener.onError(new ApiError(error.getMessage(), 0));
                    }
                }
        );
        requestQueue.a(getRequest);
    }

    /**
     * Same as sendPost except for the method value.
     */
    public void sendPut(String url, final String body, final ResponseListener<String> listener) {
        j7.a_2.a.a("URL_" + url, new Object[0]);
        j7.a_2.a.a("URL_" + body);
        StringRequest getRequest = new StringRequest(
                2, // PUT
                url,
                body,
                new p_2.b_2<String>() {
                    @Override
                    public void a(String response) {
                        j7.a_2.a.a("RESPONSE_" + response, new Object[0]);
                        listener.onResponse(response);
                    }
                },
                new p_2.a_2() {
                    @Override
                    public void a(t_2 error) {
                        listener.onError(new ApiError(error.getMessage(), 0));
                    }
                }
        );
        requestQueue.a(getRequest);
    }

}
