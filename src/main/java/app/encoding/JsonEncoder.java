/*
 * Serialises a RequestPayload by writing the text of its JSONObject to a writer.
 */
package app.encoding;

import app.encode.Transformer;
import app.json.RequestPayload;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes a request body as JSON text.
 */
public final class JsonEncoder implements Transformer {
    /**
     * Writes the body's JSON to the writer and flushes it, as the caller does not close the writer.
     */
    public void encode(RequestPayload payload, Writer writer) throws IOException {
        // JSONObject.toString gives compact JSON text; the flush that follows keeps the bytes from
        // staying buffered.
        writer.write(payload.json.toString());
        writer.flush();
    }
}
