/*
 * Stands in for the Google Drive v3 REST service (www.googleapis.com/drive/v3): a local HTTP server
 * for runs and tests. It speaks the part of the API that the real Drive client
 * (google-api-services-drive) sends here: files.list with q (name, parent, mimeType, trashed),
 * files.create (metadata only, and resumable upload), files.get of content with alt=media (also
 * under /download/), files.update of metadata (a rename) and files.delete. Each Drive file is kept
 * as one data file in the data folder; the metadata of all files is kept in its index.json.
 */
package drivestub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public final class DriveStubServer {
    private static final Gson GSON = new Gson();
    private static final String QUOTED = "'((?:[^'\\\\]|\\\\.)*)'";
    private static final Pattern IN_PARENTS = Pattern.compile(QUOTED + "\\s+in\\s+parents");
    private static final Pattern COMPARE =
            Pattern.compile("(name|mimeType|trashed)\\s*(=|!=)\\s*(?:" + QUOTED + "|(true|false))");
    private static final Pattern CONTENT_RANGE = Pattern.compile("bytes (?:(\\d+)-\\d+|\\*)/(\\d+|\\*)");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final Path dir;
    private final HttpServer server;
    private final ExecutorService pool;
    private final Map<String, JsonObject> files = new LinkedHashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();

    /** A resumable upload session: the metadata sent first and the bytes received so far. */
    private static final class Upload {
        String type;
        JsonObject meta;
        Path part;
        long received;
    }

    private DriveStubServer(int port, File dataDir) throws IOException {
        dir = dataDir.toPath();
        Files.createDirectories(dir);
        Path index = dir.resolve("index.json");
        if (Files.exists(index)) {
            files.putAll(GSON.fromJson(Files.readString(index),
                    new TypeToken<LinkedHashMap<String, JsonObject>>() { }.getType()));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "drive-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on the port (0: any free port) keeping its files in dataDir. */
    public static DriveStubServer start(int port, File dataDir) {
        try {
            return new DriveStubServer(port, dataDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String rootUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        File data = new File(args.length > 1 ? args[1] : "target/drive-stub");
        System.out.println("Drive stand-in at " + start(port, data).rootUrl() + " keeping files in " + data);
    }

    /**
     * No Authorization header is checked, so every request is served, whereas Drive answers 401
     * without a valid OAuth token.
     */
    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            method = method != null ? method : ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> query = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding")) && body.length > 0) {
                body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
            }
            boolean upload = path.startsWith("/upload/");
            String rest = upload ? path.substring(7) : path.startsWith("/download/") ? path.substring(9) : path;
            if (!rest.equals("/drive/v3/files") && !rest.startsWith("/drive/v3/files/")) {
                error(ex, 404, "notFound", "Not Found: " + path);
                return;
            }
            String id = rest.length() > 16 ? decode(rest.substring(16)) : null;
            synchronized (this) {
                if (id != null && !files.containsKey(id)) {
                    error(ex, 404, "notFound", "File not found: " + id + ".");
                } else if (upload && query.containsKey("upload_id")) {
                    putChunk(ex, query.get("upload_id"), body);
                } else if (upload && (id != null || !"resumable".equals(query.get("uploadType")))) {
                    // Media and multipart uploads, and uploads of new content to an existing file,
                    // get 400 here, though Drive serves all of them.
                    error(ex, 400, "invalid", "Only resumable uploads of new files are served");
                } else if (upload) {
                    startUpload(ex, body);
                } else if (id == null && method.equals("GET")) {
                    list(ex, query.get("q"));
                } else if (id == null && method.equals("POST")) {
                    send(ex, 200, store(null, json(body), null, null));
                } else if (method.equals("GET") && "media".equals(query.get("alt"))) {
                    download(ex, id);
                } else if (method.equals("PATCH")) {
                    send(ex, 200, store(id, json(body), null, null));
                } else if (method.equals("DELETE")) {
                    delete(id);
                    save();
                    ex.sendResponseHeaders(204, -1);
                } else {
                    // A GET of one file's metadata without alt=media ends up here with 405,
                    // whereas Drive returns that file's metadata.
                    error(ex, 405, "methodNotAllowed", "Method not allowed: " + method);
                }
            }
        } catch (RuntimeException | IOException e) {
            error(ex, 500, "backendError", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /**
     * All matches come back in one page with every stored field. pageSize, pageToken and fields
     * are ignored and no nextPageToken is sent, whereas Drive pages its results and returns only
     * the requested fields.
     */
    private void list(HttpExchange ex, String q) throws IOException {
        List<Predicate<JsonObject>> terms = new ArrayList<>();
        if (q == null || q.isBlank()) {
            terms.add(f -> !f.get("trashed").getAsBoolean());
        } else {
            for (String term : splitAnd(q)) {
                Matcher in = IN_PARENTS.matcher(term);
                Matcher cmp = COMPARE.matcher(term);
                if (in.matches()) {
                    JsonPrimitive parent = new JsonPrimitive(unquote(in.group(1)));
                    terms.add(f -> f.getAsJsonArray("parents").contains(parent));
                } else if (cmp.matches()) {
                    String field = cmp.group(1), value = cmp.group(3) != null ? unquote(cmp.group(3)) : cmp.group(4);
                    boolean equal = cmp.group(2).equals("=");
                    terms.add(f -> f.has(field) && f.get(field).getAsString().equals(value) == equal);
                } else {
                    // Only name, mimeType and trashed compared with = or !=, plus 'x' in parents,
                    // joined by and, are understood. Other Drive query syntax such as contains,
                    // or, not or parentheses gets 400 here.
                    error(ex, 400, "invalid", "Invalid Value");
                    return;
                }
            }
        }
        JsonArray found = new JsonArray();
        files.values().stream().filter(f -> terms.stream().allMatch(t -> t.test(f))).forEach(found::add);
        JsonObject out = new JsonObject();
        out.addProperty("kind", "drive#fileList");
        out.addProperty("incompleteSearch", false);
        out.add("files", found);
        send(ex, 200, out);
    }

    /** Splits a query at each "and" outside quotes. */
    private static List<String> splitAnd(String q) {
        List<String> terms = new ArrayList<>();
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < q.length(); i++) {
            char c = q.charAt(i);
            if (c == '\\') {
                i++;
            } else if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && q.regionMatches(true, i, " and ", 0, 5)) {
                terms.add(q.substring(start, i).trim());
                start = i + 5;
            }
        }
        terms.add(q.substring(start).trim());
        return terms;
    }

    private void startUpload(HttpExchange ex, byte[] body) throws IOException {
        Upload u = new Upload();
        String uploadId = UUID.randomUUID().toString().replace("-", "");
        u.meta = json(body);
        u.type = ex.getRequestHeaders().getFirst("X-Upload-Content-Type");
        u.part = Files.write(dir.resolve(uploadId + ".part"), new byte[0]);
        uploads.put(uploadId, u);
        ex.getResponseHeaders().set("Location",
                rootUrl() + "upload/drive/v3/files?uploadType=resumable&upload_id=" + uploadId);
        ex.sendResponseHeaders(200, -1);
    }

    /**
     * Chunk sizes are not checked, though Drive requires every chunk except the last to be a
     * multiple of 256 KiB.
     */
    private void putChunk(HttpExchange ex, String uploadId, byte[] body) throws IOException {
        Upload u = uploads.get(uploadId);
        String header = ex.getRequestHeaders().getFirst("Content-Range");
        Matcher range = CONTENT_RANGE.matcher(header == null ? "" : header);
        if (u == null || !range.matches()) {
            error(ex, u == null ? 404 : 400, u == null ? "notFound" : "badContent", "Unknown upload or range");
            return;
        }
        if (range.group(1) != null && Long.parseLong(range.group(1)) == u.received) {
            Files.write(u.part, body, StandardOpenOption.APPEND);
            u.received += body.length;
        }
        if (!range.group(2).equals("*") && u.received >= Long.parseLong(range.group(2))) {
            uploads.remove(uploadId);
            send(ex, 200, store(null, u.meta, u.part, u.type));
            return;
        }
        if (u.received > 0) {
            ex.getResponseHeaders().set("Range", "bytes=0-" + (u.received - 1));
        }
        ex.sendResponseHeaders(308, -1);
    }

    /** Creates (id null) or updates a file from metadata and, when given, moves content into place. */
    private JsonObject store(String id, JsonObject meta, Path content, String contentType) throws IOException {
        JsonObject f = id == null ? null : files.get(id);
        String now = Instant.now().toString();
        if (f == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            f = new JsonObject();
            f.addProperty("kind", "drive#file");
            f.addProperty("id", id);
            JsonArray parents = new JsonArray();
            // New files get the literal alias root as their parent, whereas Drive stores the real
            // id of the user's root folder.
            parents.add("root");
            f.add("parents", parents);
            f.addProperty("trashed", false);
            f.addProperty("createdTime", now);
            files.put(id, f);
        }
        // On update, parents in the body are written as given and the addParents and removeParents
        // query parameters are not read, whereas Drive changes parents only through those
        // parameters.
        for (Map.Entry<String, JsonElement> e : meta.entrySet()) {
            if (!e.getKey().equals("id") && !e.getKey().equals("kind") && !e.getKey().equals("size")) {
                f.add(e.getKey(), e.getValue());
            }
        }
        if (!f.has("mimeType")) {
            f.addProperty("mimeType", contentType != null ? contentType : "application/octet-stream");
        }
        if (content != null) {
            Files.move(content, dir.resolve(id), StandardCopyOption.REPLACE_EXISTING);
            f.addProperty("size", String.valueOf(Files.size(dir.resolve(id))));
        }
        f.addProperty("modifiedTime", now);
        save();
        return f;
    }

    private void download(HttpExchange ex, String id) throws IOException {
        Path data = dir.resolve(id);
        if (!Files.exists(data)) {
            error(ex, 403, "fileNotDownloadable", "Only files with binary content can be downloaded.");
            return;
        }
        long length = Files.size(data), from = 0, to = length - 1;
        String header = ex.getRequestHeaders().getFirst("Range");
        Matcher range = RANGE.matcher(header == null ? "" : header);
        boolean partial = length > 0 && range.matches();
        if (partial) {
            from = Math.min(Long.parseLong(range.group(1)), to);
            to = range.group(2).isEmpty() ? to : Math.min(Long.parseLong(range.group(2)), to);
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        ex.getResponseHeaders().set("Content-Type", files.get(id).get("mimeType").getAsString());
        ex.sendResponseHeaders(partial ? 206 : 200, length == 0 ? -1 : to - from + 1);
        try (InputStream in = Files.newInputStream(data); OutputStream out = ex.getResponseBody()) {
            in.skipNBytes(from);
            byte[] buf = new byte[65536];
            for (long left = to - from + 1, n; left > 0 && (n = in.read(buf, 0, (int) Math.min(buf.length, left))) > 0;
                    left -= n) {
                out.write(buf, 0, (int) n);
            }
        }
    }

    /** Deletes a file and, as Drive does for a folder, everything under it. */
    private void delete(String id) throws IOException {
        files.remove(id);
        Files.deleteIfExists(dir.resolve(id));
        JsonPrimitive parent = new JsonPrimitive(id);
        for (String child : new ArrayList<>(files.keySet())) {
            JsonObject f = files.get(child);
            if (f != null && f.getAsJsonArray("parents").contains(parent)) {
                delete(child);
            }
        }
    }

    private void save() throws IOException {
        // Written aside and renamed, so a reader never sees a half-written index.
        Path tmp = Files.writeString(dir.resolve("index.json.tmp"), GSON.toJson(files));
        Files.move(tmp, dir.resolve("index.json"), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    private static void send(HttpExchange ex, int code, JsonObject json) throws IOException {
        byte[] out = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
    }

    private static void error(HttpExchange ex, int code, String reason, String message) throws IOException {
        JsonObject detail = new JsonObject();
        detail.addProperty("domain", "global");
        detail.addProperty("reason", reason);
        detail.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(detail);
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.add("errors", errors);
        JsonObject out = new JsonObject();
        out.add("error", error);
        send(ex, code, out);
    }

    private static JsonObject json(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8);
        return text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private static String unquote(String s) {
        return s.replaceAll("\\\\(.)", "$1");
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
