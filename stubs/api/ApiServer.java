/*
 * A stand-in for the app's HTTP API server (http://api.example), which can't be had here. It runs on
 * the JDK's com.sun.net.httpserver and keeps its own state in memory:
 *  - device records, keyed by the device key the app puts in its URLs, created unactivated on first
 *    sight: model, warranty status and contact fields, warranty dates, the device-kind list
 *    (switchers) and the attached LED Audi key;
 *  - firmware files in a folder, named <model>_<version>.bin (version numeric and dotted, e.g.
 *    2_1.3.bin or 5f3a436af4a4af07554c9352_2.0.bin); "get-newer" answers the newest file for the
 *    device's model whose version is above the board's, and hands out a URL on this server that
 *    serves its bytes;
 *  - LED Audi keys, each issued for one device by the start/test code (addAudiKey), shown by
 *    get-key-by-device-id and attached once by attach-device.
 * Nothing is activated by itself: records start with warrantyActive false and only the app's
 * activation PUT sets it; no key exists unless addAudiKey made it.
 * The app reads answers to its calls in the body: "code" "00000" = found, LAK001 = key not found,
 * LAK002 = key already attached; these come with status 200. A malformed call (missing secretKey or
 * parameter, bad body, unknown path or method) is answered with a 4xx status and
 * {"code": "<status>", "message": "..."}, which the app's RequestClient turns into onError.
 * The app reaches it through the JVM's hosts file (stubs/api/hosts: 127.0.0.1 api.example) with the
 * server on 127.0.0.1 port 80.
 */
package api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
    /** The "code" of a found answer (get-newer). */
    public static final String CODE_OK = "00000";
    /** get-newer: no firmware above the board's version for the device's model. */
    public static final String CODE_NO_NEWER = "FW001";
    /** get-newer: the device's model is not known (set by setDeviceModel or the change-type PUT). */
    public static final String CODE_NO_MODEL = "FW002";
    /** LED Audi key not found (none for the device, or not issued for it). */
    public static final String CODE_KEY_NOT_FOUND = "LAK001";
    /** LED Audi key already attached. */
    public static final String CODE_KEY_ATTACHED = "LAK002";
    /** Length of the warranty from its activation. */
    public static final int WARRANTY_MONTHS = 12;
    /** Path under which firmware files are served (the URL get-newer hands out). */
    public static final String FILES_PATH = "/firmware-files/";

    /** <model>_<version>.bin; the version is numeric and dotted. */
    static final Pattern FIRMWARE_NAME = Pattern.compile("([A-Za-z0-9-]+)_([0-9]+(?:\\.[0-9]+)*)\\.bin");
    static final Pattern VERSION = Pattern.compile("[0-9]+(?:\\.[0-9]+)*");
    static final DateTimeFormatter ISO_MILLIS =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    /** One entry of a device's kind list, answered as {"id": "<id>", "name": ..., "setTimer": ...}. */
    public static final class Switcher {
        public final int id;
        public final String name;
        public final boolean setTimer;

        public Switcher(int id, String name, boolean setTimer) {
            this.id = id;
            this.name = name;
            this.setTimer = setTimer;
        }
    }

    /** A device record; getDevice hands out copies. Fields left null were never set. */
    public static final class Device {
        public final String key;
        public String model;
        public String status;
        public boolean warrantyActive;
        public String warrantyPhone;
        public String warrantyPlateNumber;
        public String warrantyStore;
        public Instant warrantyEffectiveDate;
        public Instant warrantyExpireDate;
        public String ledAudiKey;
        public List<Switcher> switchers = new ArrayList<>();

        Device(String key) {
            this.key = key;
        }

        Device copy() {
            Device d = new Device(key);
            d.model = model;
            d.status = status;
            d.warrantyActive = warrantyActive;
            d.warrantyPhone = warrantyPhone;
            d.warrantyPlateNumber = warrantyPlateNumber;
            d.warrantyStore = warrantyStore;
            d.warrantyEffectiveDate = warrantyEffectiveDate;
            d.warrantyExpireDate = warrantyExpireDate;
            d.ledAudiKey = ledAudiKey;
            d.switchers = Collections.unmodifiableList(new ArrayList<>(switchers));
            return d;
        }
    }

    static final class AudiKey {
        final String key;
        final String deviceKey;
        String attachedTo;

        AudiKey(String key, String deviceKey) {
            this.key = key;
            this.deviceKey = deviceKey;
        }
    }

    static final class Firmware {
        final File file;
        final String model;
        final String version;

        Firmware(File file, String model, String version) {
            this.file = file;
            this.model = model;
            this.version = version;
        }
    }

    /** A call the server refuses with an HTTP status. */
    static final class HttpError extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final int port;
    private final File firmwareDir;
    private final Map<String, Device> devices = new HashMap<>();
    private final Map<String, AudiKey> audiKeys = new LinkedHashMap<>();
    private HttpServer server;
    private ExecutorService executor;
    private volatile int boundPort;
    private String faultyAnswer;

    /** @param port port on 127.0.0.1 (80 for the app; 0 = any free port, see getPort)
     *  @param firmwareDir folder of the firmware files, named <model>_<version>.bin */
    public ApiServer(int port, File firmwareDir) {
        this.port = port;
        this.firmwareDir = firmwareDir;
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        boundPort = server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** The port it listens on (the bound one when started with port 0). */
    public int getPort() {
        return boundPort;
    }

    // ---- seeding and reading, for the start/test code

    /** Writes firmwareDir/<model>_<version>.bin with the given bytes. */
    public synchronized File addFirmware(String model, String version, byte[] bytes) throws IOException {
        String name = model + "_" + version + ".bin";
        if (!FIRMWARE_NAME.matcher(name).matches()) {
            throw new IllegalArgumentException("not a firmware file name: " + name);
        }
        firmwareDir.mkdirs();
        File file = new File(firmwareDir, name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    /** The version of the published firmware file whose bytes are the image, or null if none is. */
    public synchronized String versionOf(byte[] image) {
        for (Firmware f : firmwareFiles()) {
            try {
                if (Arrays.equals(Files.readAllBytes(f.file.toPath()), image)) {
                    return f.version;
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return null;
    }

    /** Sets the model whose firmware files get-newer looks at (the board type, or the Audi model id). */
    public synchronized void setDeviceModel(String deviceKey, String model) {
        device(deviceKey).model = model;
    }

    /** Appends an entry to the device's kind list. */
    public synchronized void addSwitcher(String deviceKey, int id, String name, boolean setTimer) {
        device(deviceKey).switchers.add(new Switcher(id, name, setTimer));
    }

    /** Adds an unattached LED Audi key issued for the device. */
    public synchronized void addAudiKey(String key, String deviceKey) {
        if (audiKeys.containsKey(key)) {
            throw new IllegalArgumentException("key exists: " + key);
        }
        audiKeys.put(key, new AudiKey(key, deviceKey));
    }

    /** The device the key is attached to, or null. */
    public synchronized String getAudiKeyAttachment(String key) {
        AudiKey k = audiKeys.get(key);
        return k == null ? null : k.attachedTo;
    }

    /** The next call is answered with this body (status 200), as a faulty server would answer it. */
    public synchronized void answerNextWith(String body) {
        faultyAnswer = body;
    }

    /** Forgets every device record and LED Audi key, and deletes the firmware files. */
    public synchronized void clear() {
        devices.clear();
        audiKeys.clear();
        faultyAnswer = null;
        for (Firmware f : firmwareFiles()) {
            f.file.delete();
        }
    }

    /** A copy of the device's record, or null if it was never seen. */
    public synchronized Device getDevice(String deviceKey) {
        Device d = devices.get(deviceKey);
        return d == null ? null : d.copy();
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            int status = 200;
            byte[] bytes;
            String contentType = "application/json; charset=utf-8";
            try {
                String path = ex.getRequestURI().getPath();
                String method = ex.getRequestMethod();
                if (path.startsWith(FILES_PATH)) {
                    requireMethod(method, "GET");
                    bytes = firmwareBytes(path.substring(FILES_PATH.length()));
                    contentType = "application/octet-stream";
                } else {
                    Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
                    String secretKey = query.get("secretKey");
                    if (secretKey == null || secretKey.isEmpty()) {
                        throw new HttpError(401, "secretKey is missing");
                    }
                    String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    String host = ex.getRequestHeaders().getFirst("Host");
                    if (host == null) {
                        host = "127.0.0.1:" + getPort();
                    }
                    String answer;
                    synchronized (this) {
                        answer = route(method, segments(path), query, body, "http://" + host).toString();
                        if (faultyAnswer != null) {
                            answer = faultyAnswer;
                            faultyAnswer = null;
                        }
                    }
                    bytes = answer.getBytes(StandardCharsets.UTF_8);
                }
            } catch (HttpError e) {
                status = e.status;
                bytes = error(String.valueOf(e.status), e.getMessage()).toString().getBytes(StandardCharsets.UTF_8);
            } catch (RuntimeException e) {
                status = 500;
                bytes = error("500", String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", contentType);
            ex.getResponseHeaders().set("Cache-Control", "no-cache, no-store");
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(bytes);
                }
            }
        } finally {
            ex.close();
        }
    }

    private JsonElement route(String method, List<String> p, Map<String, String> query, String body, String base)
            throws HttpError {
        int n = p.size();
        if (n == 3 && p.get(0).equals("devices") && p.get(1).equals("firmware") && p.get(2).equals("get-newer")) {
            requireMethod(method, "GET");
            return getNewer(required(query, "deviceId"), required(query, "firmwareVersion"), base);
        }
        if (n >= 3 && p.get(0).equals("mobile") && p.get(1).equals("device")) {
            String key = p.get(2);
            if (n == 3) {
                requireMethod(method, "PUT");
                return updateDevice(key, parseObject(body));
            }
            if (n == 4 && p.get(3).equals("warranty-info")) {
                requireMethod(method, "GET");
                return deviceJson(device(key));
            }
            if (n == 4 && p.get(3).equals("switchers")) {
                requireMethod(method, "GET");
                JsonArray list = new JsonArray();
                for (Switcher s : device(key).switchers) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", String.valueOf(s.id));
                    o.addProperty("name", s.name);
                    o.addProperty("setTimer", s.setTimer);
                    list.add(o);
                }
                return list;
            }
        }
        if (n == 3 && p.get(0).equals("led-audi-keys") && p.get(1).equals("get-key-by-device-id")) {
            requireMethod(method, "GET");
            return keyOfDevice(p.get(2));
        }
        if (n == 2 && p.get(0).equals("led-audi-keys") && p.get(1).equals("attach-device")) {
            if (!method.equals("POST")) {
                requireMethod(method, "PUT");
            }
            JsonObject o = parseObject(body);
            return attach(string(o, "key", true), string(o, "deviceId", true));
        }
        throw new HttpError(404, "no such call: " + method + " /" + String.join("/", p));
    }

    /** GET /devices/firmware/get-newer?deviceId=<key>&firmwareVersion=<x.y> */
    private JsonElement getNewer(String deviceKey, String current, String base) throws HttpError {
        if (!VERSION.matcher(current).matches()) {
            throw new HttpError(400, "firmwareVersion is not a version: " + current);
        }
        Device d = device(deviceKey);
        if (d.model == null) {
            return error(CODE_NO_MODEL, "The device's model is not known");
        }
        Firmware best = null;
        for (Firmware f : firmwareFiles()) {
            if (f.model.equals(d.model) && compareVersions(f.version, current) > 0
                    && (best == null || compareVersions(f.version, best.version) > 0)) {
                best = f;
            }
        }
        if (best == null) {
            return error(CODE_NO_NEWER, "No firmware newer than " + current);
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", CODE_OK);
        o.addProperty("message", "OK");
        o.addProperty("name", best.version);
        o.addProperty("url", base + FILES_PATH + best.file.getName());
        o.addProperty("size", best.file.length());
        return o;
    }

    /** PUT /mobile/device/<key>: the change-type, warranty activation and warranty update calls. */
    private JsonElement updateDevice(String key, JsonObject body) throws HttpError {
        String model = string(body, "model", false);
        String status = string(body, "status", false);
        String phone = string(body, "warrantyPhone", false);
        String plate = string(body, "warrantyPlateNumber", false);
        String store = string(body, "warrantyStore", false);
        Boolean active = null;
        if (body.has("warrantyActive")) {
            JsonElement e = body.get("warrantyActive");
            if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isBoolean()) {
                throw new HttpError(400, "warrantyActive is not a boolean");
            }
            active = e.getAsBoolean();
        }
        Device d = device(key);
        if (model != null) d.model = model;
        if (status != null) d.status = status;
        if (phone != null) d.warrantyPhone = phone;
        if (plate != null) d.warrantyPlateNumber = plate;
        if (store != null) d.warrantyStore = store;
        if (active != null) {
            if (active && !d.warrantyActive) {
                Instant now = Instant.now().truncatedTo(ChronoUnit.MILLIS);
                d.warrantyEffectiveDate = now;
                d.warrantyExpireDate = now.atOffset(ZoneOffset.UTC).plusMonths(WARRANTY_MONTHS).toInstant();
            } else if (!active) {
                d.warrantyEffectiveDate = null;
                d.warrantyExpireDate = null;
            }
            d.warrantyActive = active;
        }
        return deviceJson(d);
    }

    /** GET /led-audi-keys/get-key-by-device-id/<key> */
    private JsonElement keyOfDevice(String deviceKey) {
        device(deviceKey);
        AudiKey found = null;
        for (AudiKey k : audiKeys.values()) {
            if (deviceKey.equals(k.attachedTo)) {
                found = k;
                break;
            }
            if (found == null && k.deviceKey.equals(deviceKey)) {
                found = k;
            }
        }
        if (found == null) {
            return error(CODE_KEY_NOT_FOUND, "No LED Audi key for this device");
        }
        JsonObject o = new JsonObject();
        o.addProperty("key", found.key);
        o.addProperty("deviceId", deviceKey);
        o.addProperty("attached", found.attachedTo != null);
        return o;
    }

    /** POST/PUT /led-audi-keys/attach-device with {"key": ..., "deviceId": ...} */
    private JsonElement attach(String key, String deviceKey) {
        Device d = device(deviceKey);
        AudiKey k = audiKeys.get(key);
        if (k == null || !k.deviceKey.equals(deviceKey)) {
            return error(CODE_KEY_NOT_FOUND, "LED Audi key not found");
        }
        if (k.attachedTo != null) {
            return error(CODE_KEY_ATTACHED, "LED Audi key already attached");
        }
        k.attachedTo = deviceKey;
        d.ledAudiKey = key;
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("deviceId", deviceKey);
        return o;
    }

    /** GET FILES_PATH<name>: the bytes of a firmware file in the folder. */
    private byte[] firmwareBytes(String name) throws HttpError, IOException {
        if (FIRMWARE_NAME.matcher(name).matches()) {
            File file = new File(firmwareDir, name);
            if (file.isFile()) {
                return Files.readAllBytes(file.toPath());
            }
        }
        throw new HttpError(404, "no firmware file " + name);
    }

    // ---- helpers

    private Device device(String key) {
        Device d = devices.get(key);
        if (d == null) {
            d = new Device(key);
            devices.put(key, d);
        }
        return d;
    }

    private static JsonObject deviceJson(Device d) {
        JsonObject o = new JsonObject();
        o.addProperty("id", d.key);
        if (d.model != null) o.addProperty("model", d.model);
        if (d.status != null) o.addProperty("status", d.status);
        o.addProperty("warrantyActive", d.warrantyActive);
        if (d.warrantyPhone != null) o.addProperty("warrantyPhone", d.warrantyPhone);
        if (d.warrantyPlateNumber != null) o.addProperty("warrantyPlateNumber", d.warrantyPlateNumber);
        if (d.warrantyStore != null) o.addProperty("warrantyStore", d.warrantyStore);
        if (d.warrantyEffectiveDate != null) {
            o.addProperty("warrantyEffectiveDate", ISO_MILLIS.format(d.warrantyEffectiveDate));
            o.addProperty("warrantyExpireDate", ISO_MILLIS.format(d.warrantyExpireDate));
        }
        return o;
    }

    private List<Firmware> firmwareFiles() {
        List<Firmware> list = new ArrayList<>();
        File[] files = firmwareDir.listFiles();
        if (files != null) {
            for (File f : files) {
                Matcher m = FIRMWARE_NAME.matcher(f.getName());
                if (f.isFile() && m.matches()) {
                    list.add(new Firmware(f, m.group(1), m.group(2)));
                }
            }
        }
        return list;
    }

    /** Compares dotted numeric versions part by part; missing parts count as 0 ("1" = "1.0"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length ? Long.parseLong(x[i]) : 0;
            long v = i < y.length ? Long.parseLong(y[i]) : 0;
            if (u != v) {
                return u < v ? -1 : 1;
            }
        }
        return 0;
    }

    private static JsonObject error(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    private static void requireMethod(String method, String wanted) throws HttpError {
        if (!method.equals(wanted)) {
            throw new HttpError(405, "method " + method + " not allowed");
        }
    }

    private static String required(Map<String, String> query, String name) throws HttpError {
        String value = query.get(name);
        if (value == null || value.isEmpty()) {
            throw new HttpError(400, name + " is missing");
        }
        return value;
    }

    private static JsonObject parseObject(String body) throws HttpError {
        try {
            JsonElement e = JsonParser.parseString(body);
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (JsonParseException ignored) {
            // answered below
        }
        throw new HttpError(400, "body is not a JSON object");
    }

    private static String string(JsonObject o, String name, boolean required) throws HttpError {
        JsonElement e = o.get(name);
        if (e == null || e.isJsonNull()) {
            if (required) {
                throw new HttpError(400, name + " is missing");
            }
            return null;
        }
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isString()) {
            throw new HttpError(400, name + " is not a string");
        }
        return e.getAsString();
    }

    private static List<String> segments(String path) {
        List<String> list = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                list.add(s);
            }
        }
        return list;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
