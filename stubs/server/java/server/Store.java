/*
 * Stand-in for the app's backend: the one shared in-memory store. Tables of rows (field → value maps) with id
 * counters, filled by the seed file and by the app's own requests. Any area may add a table by inserting into it.
 * Values are kept as the JSON types the replies need: Integer ids and counts, String text, Boolean flags.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {

    private static final SecureRandom RANDOM = new SecureRandom();
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    private String lastSmsCode = "";

    /** Builds a row from field/value pairs: row("phone", p, "level", 1). */
    public static Map<String, Object> row(Object... fieldsAndValues) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < fieldsAndValues.length; i += 2) r.put((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        return r;
    }

    /** The rows of a table (a copy of the list; the rows themselves are live). */
    public synchronized List<Map<String, Object>> rows(String table) {
        return new ArrayList<>(table(table));
    }

    /** Adds a row, giving it the next "id" of its table unless it has one. Returns the row. */
    public synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
        Object id = row.get("id");
        if (id == null) row.put("id", nextId(table));
        else if (id instanceof Integer && (Integer) id > lastIds.getOrDefault(table, 0)) lastIds.put(table, (Integer) id);
        table(table).add(row);
        return row;
    }

    public synchronized int nextId(String table) {
        int id = lastIds.getOrDefault(table, 0) + 1;
        lastIds.put(table, id);
        return id;
    }

    public synchronized Map<String, Object> get(String table, Object id) {
        return find(table, "id", id);
    }

    /** The first row whose fields equal the values (compared as text, so 3 matches "3"), or null. */
    public synchronized Map<String, Object> find(String table, Object... fieldsAndValues) {
        List<Map<String, Object>> all = findAll(table, fieldsAndValues);
        return all.isEmpty() ? null : all.get(0);
    }

    public synchronized List<Map<String, Object>> findAll(String table, Object... fieldsAndValues) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : table(table)) if (matches(r, fieldsAndValues)) out.add(r);
        return out;
    }

    /** Removes the matching rows; returns how many. */
    public synchronized int delete(String table, Object... fieldsAndValues) {
        List<Map<String, Object>> gone = findAll(table, fieldsAndValues);
        table(table).removeAll(gone);
        return gone.size();
    }

    /** "Sends" an SMS code: keeps it for the phone, prints it (the stand-in can't send SMS) and returns it. */
    public synchronized String sendSmsCode(String phone) {
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        delete("smsCodes", "phone", phone);
        insert("smsCodes", row("phone", phone, "code", code));
        lastSmsCode = code;
        System.out.println("[backend] SMS to " + phone + ": code " + code);
        return code;
    }

    /** The code last sent to the phone, or null. */
    public synchronized String smsCode(String phone) {
        Map<String, Object> r = find("smsCodes", "phone", phone);
        return r == null ? null : (String) r.get("code");
    }

    public synchronized String lastSmsCode() {
        return lastSmsCode;
    }

    /** Checks a code against the one sent to the phone; a matching code is used up. */
    public synchronized boolean useSmsCode(String phone, String code) {
        return code != null && !code.isEmpty() && delete("smsCodes", "phone", phone, "code", code) > 0;
    }

    /** A random token of hex digits. */
    public static String randomToken(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** Loads the seed file: {"table": [row, ...], ...}. */
    synchronized void loadSeed(InputStream in) {
        JsonElement seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (Map.Entry<String, JsonElement> t : seed.getAsJsonObject().entrySet()) {
            for (JsonElement r : t.getValue().getAsJsonArray()) {
                @SuppressWarnings("unchecked")
                Map<String, Object> row = (Map<String, Object>) plain(r);
                insert(t.getKey(), row);
            }
        }
    }

    /** Writes the tables to the file (unfinished block uploads are dropped), with the address file URLs name. */
    synchronized void save(File file, String baseUrl) throws IOException {
        tables.remove("uploadBlocks");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(new Object[]{baseUrl, tables, lastIds});
        }
    }

    /** Replaces the tables with those save() wrote, the file URLs pointed at this run's address. */
    @SuppressWarnings("unchecked")
    synchronized void load(File file, String baseUrl) throws IOException {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            Object[] saved = (Object[]) in.readObject();
            tables.clear();
            tables.putAll((Map<String, List<Map<String, Object>>>) rebase(saved[1], (String) saved[0], baseUrl));
            lastIds.clear();
            lastIds.putAll((Map<String, Integer>) saved[2]);
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object rebase(Object value, String from, String to) {
        if (value instanceof String) return ((String) value).replace(from, to);
        if (value instanceof Map) ((Map<String, Object>) value).replaceAll((k, v) -> rebase(v, from, to));
        if (value instanceof List) ((List<Object>) value).replaceAll(v -> rebase(v, from, to));
        return value;
    }

    private static Object plain(JsonElement e) {
        if (e.isJsonNull()) return null;
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) l.add(plain(x));
            return l;
        }
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) m.put(x.getKey(), plain(x.getValue()));
            return m;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isString()) return p.getAsString();
        double d = p.getAsDouble();
        return d == Math.rint(d) && Math.abs(d) < Integer.MAX_VALUE ? (Object) (int) d : (Object) d;
    }

    private List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> t = tables.get(name);
        if (t == null) tables.put(name, t = new ArrayList<>());
        return t;
    }

    private static boolean matches(Map<String, Object> r, Object[] fieldsAndValues) {
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            Object v = r.get((String) fieldsAndValues[i]);
            Object want = fieldsAndValues[i + 1];
            if (v == null ? want != null : want == null || !String.valueOf(v).equals(String.valueOf(want))) return false;
        }
        return true;
    }
}
