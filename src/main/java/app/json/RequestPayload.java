/*
 * Immutable holder of a request's JSONObject; JsonEncoder writes out its text.
 */
package app.json;

import org.json.JSONObject;

/**
 * The body of one backend request, as JSON.
 */
public final class RequestPayload {
    public final JSONObject json;

    public RequestPayload(JSONObject json) {
        this.json = json;
    }
}
