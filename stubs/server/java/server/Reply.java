/*
 * Stand-in for the app's backend: the reply shapes the app's parsers read. The envelope is written by hand so
 * that it stays compact and "data" comes right before "message" (two parsers cut the raw text there).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Reply {

    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String JSON = "application/json;charset=utf-8";

    private final int status;
    private final String type;
    private final byte[] body;
    private final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    /** {"success":true,"data":data,"message":"success"} */
    public static Reply ok(Object data) {
        return envelope(true, data, "success");
    }

    public static Reply ok(Object data, String message) {
        return envelope(true, data, message);
    }

    /** {"success":false,"data":null,"message":message} */
    public static Reply fail(String message) {
        return envelope(false, null, message);
    }

    public static Reply envelope(boolean success, Object data, String message) {
        return of(200, JSON, "{\"success\":" + success + ",\"data\":" + GSON.toJson(data)
                + ",\"message\":" + GSON.toJson(message) + "}");
    }

    /** A bare JSON body (object or array), no envelope. */
    public static Reply json(Object value) {
        return of(200, JSON, GSON.toJson(value));
    }

    /** A bare text body, e.g. a token or "success". */
    public static Reply text(String text) {
        return of(200, "text/plain;charset=utf-8", text);
    }

    public static Reply status(int status, String text) {
        return of(status, "text/plain;charset=utf-8", text);
    }

    public static Reply bytes(String type, byte[] body) {
        return new Reply(200, type, body);
    }

    /** A list row by position, as the Actions read with getInfo(response, Object[].class). */
    public static List<Object> row(Object... values) {
        return new ArrayList<>(Arrays.asList(values));
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    private static Reply of(int status, String type, String text) {
        return new Reply(status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    void send(HttpExchange ex) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        for (Map.Entry<String, String> h : headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
