/*
 * Packs many small callbacks into one class: each constructor fixes kind and payload, and each
 * interface method except run switches on kind to pick a body, then casts payload to the type that
 * body expects. Kind 0 sends a BLE request, 1 posts a gzipped JSON request over HTTP, 2 to 4 run
 * fetch tasks, 7 groups cursor rows into a map, 8 and 9 act on a native crash provider, and 10 and
 * 11 handle task results. Call a method only on an instance whose kind it handles, because an
 * unhandled kind falls into a default branch that casts payload to the wrong type and throws
 * ClassCastException.
 */
package app.settings;

import android.database.Cursor;
import android.util.Log;

import app.ble.MavlinkBleHandler;
import app.constant.ActivationUtils;
import app.constant.AppState;
import app.converter.CctBackend;
import app.crash.NativeCrashBridge;
import app.crash.NativeHandler;
import logging.Logger;
import app.encode.EncodingException;
import app.encode.Transformer;
import app.encoding.JsonEncoder;
import app.fetch.FetchClient;
import app.job.ScheduleJob;
import app.json.JsonParser;
import app.json.ParsedLong;
import app.json.RequestPayload;
import app.persistence.ReportFileFilter;
import app.persistence.ReportFiles;
import app.protocol.LedSystemMultiMsg;
import app.provider.Provider;
import app.provider.Tasks;
import store.Converters;
import app.queue.RequestQueue;
import app.queue.ResultProvider;
import app.report.ReportResult;
import app.report.ReportSender;
import app.task.TaskCallback;
import app.task.TaskResult;
import app.work.TaskItem;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class TaskDispatcher implements ActivationUtils.ActivationCallback, FetchClient.FetchListener, Converters.Converter, Tasks.ProviderListener, TaskCallback {
    // kind selects which callback body runs; payload is the object that body works on.
    public final Object payload;
    /**
     * Set once by the constructor: 0 fragment, 1 backend, 2 result provider, 3 request queue, 4
     * schedule job, 7 map, 8 native handler, 9 session id, 10 report sender, 11 latch.
     */
    public final int kind;

    /**
     * Kind 0 is meant for run, which reads payload as a SettingFragment without checking kind.
     */
    public TaskDispatcher(SettingFragment settingFragment) {
        this.kind = 0;
        this.payload = settingFragment;
    }

    @Override // ActivationUtils.ActivationCallback
    public final void run() {
        SettingFragment fragment = (SettingFragment) this.payload;

        Logger logger = Logger.instance;
        logger.debug("[getPhaCos2Times]");

        final LedSystemMultiMsg msg = new LedSystemMultiMsg(2);
        // Creates the shared handler on first use so the send below never dereferences null.
        if (MavlinkBleHandler.instance == null) {
            MavlinkBleHandler.instance = new MavlinkBleHandler(null);
        }
        MavlinkBleHandler bleHandler = MavlinkBleHandler.instance;
        // The request is built for whatever device type the global config holds at the moment of
        // the call.
        int deviceType = AppState.deviceConfig.deviceType;
        bleHandler.sendDataToDevice(msg.createRequest(deviceType).build());
    }

    public TaskDispatcher(NativeHandler nativeHandler) {
        this.kind = 8;
        this.payload = nativeHandler;
    }

    /**
     * Kind 9 is handled by the default branch of onTaskComplete, which hands this id to the native
     * bridge.
     */
    public TaskDispatcher(String sessionId) {
        this.kind = 9;
        this.payload = sessionId;
    }

    /**
     * Kind 10 is handled by handleResult, which deletes a report's files once it is enqueued.
     */
    public TaskDispatcher(ReportSender reportSender) {
        this.kind = 10;
        this.payload = reportSender;
    }

    @Override // TaskCallback
    public final Object handleResult(TaskResult task) {
        // Only kind 10 has its own branch; every other kind reaches the default and casts payload
        // to CountDownLatch, so only kind 11 fits there.
        switch (this.kind) {
            case 10:
                ReportSender sender = (ReportSender) this.payload;
                Objects.requireNonNull(sender);

                // Boolean.TRUE is returned only after the files are deleted; a failed task returns
                // false and leaves the files in place.
                boolean delivered = false;

                if (task.isSuccessful()) {
                    ReportResult result = (ReportResult) task.getResult();
                    String message = "Crashlytics report successfully enqueued to DataTransport: " + result.getReportId();
                    // Level 3 is Log.DEBUG, so this message is written only when debug logging is
                    // enabled for the tag.
                    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                        Log.d("FirebaseCrashlytics", message, null);
                    }
                    ReportFiles reportFiles = sender.reportFiles;
                    String reportId = result.getReportId();
                    // Files matching this report id are gathered from the regular, native and
                    // priority report directories, and each one is deleted.
                    ReportFileFilter filter = new ReportFileFilter(reportId);
                    for (File file : ReportFiles.combine(ReportFiles.listFiles(reportFiles.reportsDir, filter), ReportFiles.listFiles(reportFiles.nativeReportsDir, filter), ReportFiles.listFiles(reportFiles.priorityReportsDir, filter))) {
                        file.delete();
                    }
                    delivered = true;
                } else {
                    Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
                }
                return delivered;
            default:
                // Kind 11 releases one count of the latch whatever the task's outcome, so a thread
                // blocked in await can move on; the result is null.
                CountDownLatch count = (CountDownLatch) this.payload;
                count.countDown();
                return null;
        }
    }

    public TaskDispatcher(CountDownLatch countDownLatch) {
        this.kind = 11;
        this.payload = countDownLatch;
    }

    @Override // Converters.Converter
    public Object apply(Object obj) {
        try {
            // Kind 1 performs the HTTP post; any other kind is handled as kind 7, the
            // cursor-to-map collector.
            switch (this.kind) {
                case 1:
                    CctBackend cctBackend = (CctBackend) this.payload;
                    CctBackend.BackendRequest request = (CctBackend.BackendRequest) obj;
                    Objects.requireNonNull(cctBackend);
                    Logger.instance.log("Making request to: %s", request.url);
                    HttpURLConnection connection = (HttpURLConnection) request.url.openConnection();
                    // Connect timeout is fixed at 30 seconds, while the read timeout comes from
                    // the backend.
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(cctBackend.readTimeout);
                    connection.setDoOutput(true);
                    // Redirects are not followed here, so a 301, 302 or 307 reaches the caller
                    // together with its Location URL.
                    connection.setInstanceFollowRedirects(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.0"));
                    connection.setRequestProperty("Content-Encoding", "gzip");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Accept-Encoding", "gzip");
                    String apiKey = request.apiKey;
                    // The API key header is sent only when the request carries a key.
                    if (apiKey != null) {
                        connection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }
                    // Leaving this block closes the gzip stream, which writes the gzip trailer and
                    // completes the body before getResponseCode is read.
                    try (OutputStream outputStream = connection.getOutputStream();
                         GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream)) {
                        Transformer transformer = cctBackend.encoder;
                        RequestPayload requestPayload = request.body;
                        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gzipOutputStream));
                        ((JsonEncoder) transformer).encode(requestPayload, bufferedWriter);
                    } catch (ConnectException | UnknownHostException e) {
                        // Connection failures become a 500 response and encoding or other I/O
                        // failures a 400, each with no URL and a zero value, so the caller sees a
                        // status code instead of an exception.
                        Logger.instance.error("Couldn't open connection, returning with 500: " + e);
                        return new CctBackend.BackendResponse(500, (URL) null, 0L);
                    } catch (EncodingException | IOException e) {
                        Logger.instance.error("Couldn't encode request, returning with 400: " + e);
                        return new CctBackend.BackendResponse(400, (URL) null, 0L);
                    }
                    int responseCode = connection.getResponseCode();
                    Logger.instance.info("Status Code: " + responseCode);
                    Logger.instance.info("Content-Type: " + connection.getHeaderField("Content-Type"));
                    Logger.instance.info("Content-Encoding: " + connection.getHeaderField("Content-Encoding"));
                    // For example, a 302 response gives BackendResponse(302, Location URL, 0).
                    if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                        String headerField = connection.getHeaderField("Location");
                        return new CctBackend.BackendResponse(responseCode, new URL(headerField), 0L);
                    } else if (responseCode != 200) {
                        // Any other status besides 200 is returned as is, and the body is not
                        // read.
                        return new CctBackend.BackendResponse(responseCode, (URL) null, 0L);
                    } else {
                        // The body is gunzipped only when the response's Content-Encoding header
                        // is exactly "gzip".
                        try (InputStream inputStream = connection.getInputStream();
                             InputStream gunzippedInputStream = "gzip".equals(connection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream) {
                            // The parsed JSON must be a ParsedLong; its value becomes the
                            // response's third field.
                            ParsedLong parsedLong = (ParsedLong) JsonParser.parse(new BufferedReader(new InputStreamReader(gunzippedInputStream)));
                            return new CctBackend.BackendResponse(responseCode, null, parsedLong.value);
                        }
                    }
                default:
                    // Kind 7 reads rows from the cursor's current position to its end and groups
                    // them by the long in column 0; for example, rows (5,a,b), (5,c,d) and (6,e,f)
                    // add two entries under 5 and one under 6, built from columns 1 and 2.
                    Map metadataBuilder = (Map) this.payload;
                    Cursor cursor = (Cursor) obj;
                    while (cursor.moveToNext()) {
                        long key = cursor.getLong(0);
                        Set set = (Set) metadataBuilder.get(Long.valueOf(key));
                        // A set is created the first time a key appears, so later rows with the
                        // same key add to that set.
                        if (set == null) {
                            set = new HashSet();
                            metadataBuilder.put(Long.valueOf(key), set);
                        }
                        set.add(new Converters.Entry(cursor.getString(1), cursor.getString(2), null));
                    }
                    return null;
            }
        } catch (Throwable thrown) {
            // Checked exceptions such as IOException leave apply unwrapped, although it does not
            // declare them.
            throw rethrow(thrown);
        }
    }

    @Override // Tasks.ProviderListener
    public final void onTaskComplete(Provider provider) {
        // Kind 8 stores the provider's bridge in the handler; any other kind, meant to be 9,
        // passes the saved session id to the bridge.
        switch (this.kind) {
            case 8:
                NativeHandler handler = (NativeHandler) this.payload;
                Objects.requireNonNull(handler);

                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
                }
                // The bridge is taken from the provider only once it reports that it is ready.
                handler.nativeComponent.set((NativeCrashBridge) provider.get());
                return;
            default:
                String savedSessionId = (String) this.payload;
                ((NativeCrashBridge) provider.get()).processSession(savedSessionId);
                return;
        }
    }

    public TaskDispatcher(Map map) {
        this.kind = 7;
        this.payload = map;
    }

    @Override // FetchClient.FetchListener
    public final Object runTask() {
        // Kind 2 returns what the provider supplies, kind 3 returns what the queue drains, and any
        // other kind, meant to be 4, reschedules the stored items.
        switch (this.kind) {
            case 2:
                return ((ResultProvider) this.payload).provide();
            case 3:
                return ((RequestQueue) this.payload).drain();
            default:
                ScheduleJob scheduleJob = (ScheduleJob) this.payload;
                // Every item loaded from the store is handed to the scheduler again, and the
                // result is null.
                for (TaskItem workItem : scheduleJob.store.loadAll()) {
                    scheduleJob.scheduler.schedule(workItem, 1);
                }
                return null;
        }
    }

    /**
     * Kind 1 is used by apply to send the backend's requests.
     */
    public TaskDispatcher(CctBackend cctBackend) {
        this.kind = 1;
        this.payload = cctBackend;
    }

    /**
     * Kind 4 is used by runTask to reschedule stored items.
     */
    public TaskDispatcher(ScheduleJob scheduleJob) {
        this.kind = 4;
        this.payload = scheduleJob;
    }

    /**
     * Kind 3 is used by runTask to drain this queue.
     */
    public TaskDispatcher(RequestQueue requestQueue) {
        this.kind = 3;
        this.payload = requestQueue;
    }

    /**
     * Kind 2 is used by runTask to return this provider's result.
     */
    public TaskDispatcher(ResultProvider resultProvider) {
        this.kind = 2;
        this.payload = resultProvider;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw rethrow(...) so the compiler
        // sees the path end.
        throw (T) thrown;
    }
}
