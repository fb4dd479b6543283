/*
 * Immutable holders for one call to the transport server. CctBackend holds the encoder and read
 * timeout, BackendRequest the target, body and optional API key, and BackendResponse the status,
 * redirect and requested wait. Every value is set once in a constructor and stored as given, with
 * no checks, and no I/O happens in this file.
 */
package app.converter;

import app.encode.Transformer;
import app.json.RequestPayload;

import java.net.URL;

/**
 * The HTTP backend that sends a request body to the transport server. Its encoder writes the body
 * and readTimeout bounds the wait for the answer, in ms.
 */
public final class CctBackend {
    public final Transformer encoder;
    public final int readTimeout;

    /**
     * No range check is made, so a zero or negative timeout reaches whatever performs the request.
     */
    public CctBackend(Transformer encoder, int readTimeout) {
        this.encoder = encoder;
        this.readTimeout = readTimeout;
    }

    /**
     * One request: where it goes, its body, and the API key sent with it (none when null).
     */
    public static final class BackendRequest {
        public final URL url;
        public final RequestPayload body;
        public final String apiKey;

        public BackendRequest(URL url, RequestPayload body, String apiKey) {
            this.url = url;
            this.body = body;
            this.apiKey = apiKey;
        }
    }

    /**
     * The server's answer: the HTTP status, the URL to retry at (redirects only, else null) and
     * the wait in ms the server asks for before the next request.
     */
    public static final class BackendResponse {
        public final int code;
        public final URL redirectUrl;
        public final long nextRequestWaitMillis;

        public BackendResponse(int code, URL redirectUrl, long nextRequestWaitMillis) {
            this.code = code;
            this.redirectUrl = redirectUrl;
            this.nextRequestWaitMillis = nextRequestWaitMillis;
        }
    }
}
