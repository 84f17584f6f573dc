/*
 * Stand-in for the app's backend: file storage. It takes the upload.do multipart upload (BasicActionImpl) and the
 * Qiniu uploads the Qiniu SDK makes (form upload to "/", and the block upload mkblk/bput/mkfile for big files),
 * keeps the files in the "files" table and serves them back at /files/<key> (the app's MEDIA_URL + key).
 */
package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;

final class FileArea {

    private static final int BLOCK = 4 * 1024 * 1024;
    private final Store store;

    FileArea(BackendServer s) {
        store = s.store();
        s.on("/upload.do", this::upload);
        s.on("/", this::formUpload);
        s.onPrefix("/mkblk/", this::chunk);
        s.onPrefix("/bput/", this::chunk);
        s.onPrefix("/mkfile/", this::makeFile);
        s.onPrefix("/files/", this::serveFile);
    }

    /** POST upload.do (multipart file, path, name): stored as path/name; bare "success". */
    private Reply upload(Req r) {
        Req.Part f = r.files.get("file");
        if (f == null) return Reply.text("fail");
        String key = (r.get("path", "") + "/" + r.get("name", f.fileName)).replaceAll("^/+", "").replaceAll("/{2,}", "/");
        put(key, f.data);
        return Reply.text("success");
    }

    /** POST / (Qiniu form upload: token, key, file): {"key":..,"hash":..}; a key is made up when none is sent. */
    private Reply formUpload(Req r) {
        Req.Part f = r.files.get("file");
        if (!"POST".equals(r.method) || f == null) return Reply.status(404, "no handler for /");
        if (!tokenOk(r.get("token"))) return qiniu(401, "{\"error\":\"bad token\"}");
        String key = r.get("key", UUID.randomUUID().toString());
        put(key, f.data);
        return qiniu(200, Reply.GSON.toJson(Store.row("key", key, "hash", etag(f.data))));
    }

    /** POST /mkblk/<blockSize> and /bput/<ctx>/<offset> (body = one chunk): the chunk's ctx and crc32. */
    private Reply chunk(Req r) throws IOException {
        if (!tokenOk(upToken(r))) return qiniu(401, "{\"error\":\"bad token\"}");
        Map<String, Object> block;
        if (r.path.startsWith("/mkblk/")) {
            block = store.insert("uploadBlocks", Store.row("ctx", "ctx" + Store.randomToken(12), "data", new ByteArrayOutputStream()));
        } else {
            block = store.find("uploadBlocks", "ctx", r.path.split("/")[2]);
            if (block == null) return qiniu(701, "{\"error\":\"context not found\"}");
        }
        ByteArrayOutputStream data = (ByteArrayOutputStream) block.get("data");
        data.write(r.body);
        CRC32 crc = new CRC32();
        crc.update(r.body);
        return qiniu(200, Reply.GSON.toJson(Store.row("ctx", block.get("ctx"), "checksum", "", "crc32", crc.getValue(),
                "offset", data.size(), "host", "")));
    }

    /** POST /mkfile/<size>[/key/<base64>][/...] (body = the blocks' ctx, comma-separated): {"key","hash"}. */
    private Reply makeFile(Req r) throws IOException {
        if (!tokenOk(upToken(r))) return qiniu(401, "{\"error\":\"bad token\"}");
        String[] parts = r.path.split("/");
        String key = UUID.randomUUID().toString();
        for (int i = 3; i + 1 < parts.length; i += 2) {
            if (parts[i].equals("key")) key = new String(Base64.getUrlDecoder().decode(parts[i + 1]), StandardCharsets.UTF_8);
        }
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (String ctx : new String(r.body, StandardCharsets.UTF_8).split(",")) {
            Map<String, Object> block = store.find("uploadBlocks", "ctx", ctx.trim());
            if (block == null) return qiniu(701, "{\"error\":\"context not found\"}");
            ((ByteArrayOutputStream) block.get("data")).writeTo(all);
            store.delete("uploadBlocks", "ctx", ctx.trim());
        }
        put(key, all.toByteArray());
        return qiniu(200, Reply.GSON.toJson(Store.row("key", key, "hash", etag(all.toByteArray()))));
    }

    /** GET /files/<key>: the stored bytes; with "?pulp" Qiniu's image check reply (nothing is flagged: label 2). */
    private Reply serveFile(Req r) throws IOException {
        Map<String, Object> f = store.find("files", "key", r.path.substring("/files/".length()));
        if (f == null) return Reply.status(404, "no file");
        if (r.query.equals("pulp")) return Reply.json(Store.row("code", 0, "message", "pulp success",
                "pulp", Store.row("label", 2, "score", 0.99, "review", false)));
        byte[] data = (byte[]) f.get("data");
        String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(data));
        return Reply.bytes(type == null ? "application/octet-stream" : type, data);
    }

    private void put(String key, byte[] data) {
        store.delete("files", "key", key);
        store.insert("files", Store.row("key", key, "size", data.length, "data", data));
    }

    private boolean tokenOk(String token) {
        return token != null && store.find("uploadTokens", "token", token) != null;
    }

    private static String upToken(Req r) {
        String auth = r.header("Authorization");
        return auth != null && auth.startsWith("UpToken ") ? auth.substring(8) : null;
    }

    /** A reply as Qiniu's upload host gives it: JSON with a request id (the SDK wants X-Reqid on success). */
    private static Reply qiniu(int status, String json) {
        return Reply.status(status, json).header("Content-Type", "application/json").header("X-Reqid", Store.randomToken(8));
    }

    /** Qiniu's etag: 0x16 + SHA-1 of a file up to 4 MB, else 0x96 + SHA-1 of the blocks' SHA-1s; URL-safe Base64. */
    private static String etag(byte[] data) {
        try {
            MessageDigest all = MessageDigest.getInstance("SHA-1");
            int blocks = Math.max(1, (data.length + BLOCK - 1) / BLOCK);
            byte[] sha = null;
            for (int i = 0; i < blocks; i++) {
                sha = MessageDigest.getInstance("SHA-1").digest(Arrays.copyOfRange(data, i * BLOCK, Math.min(data.length, (i + 1) * BLOCK)));
                all.update(sha);
            }
            byte[] out = new byte[21];
            out[0] = (byte) (blocks == 1 ? 0x16 : 0x96);
            System.arraycopy(blocks == 1 ? sha : all.digest(), 0, out, 1, 20);
            return Base64.getUrlEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
