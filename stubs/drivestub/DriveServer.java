/*
 * Serves a Drive-like HTTP API from local folders, one request at a time, through the synchronized
 * handle. handle takes the bearer token as the account, maps it to a subfolder and routes by path
 * and method. Each finished file lives there as an ID.bin holding its bytes and an ID.json holding
 * the metadata that store writes, which list and the metadata GET read back. A resumable upload
 * lives in the in-memory uploads map from the POST that opens it to the PUT that completes it, so
 * a restart loses open sessions while their .part files stay on disk.
 */
package drivestub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the Google Drive v3 REST service, which is not available: a small HTTP server on
 * 127.0.0.1 that keeps each account's files in a folder and answers the calls the Drive client
 * library makes for the app (app.drive.DriveService points its root URL, R.string.drive_root_url,
 * here):
 * <ul>
 *   <li>GET drive/v3/files: the list of files,</li>
 *   <li>POST upload/drive/v3/files with uploadType resumable (then PUT of the chunks), multipart
 *       or media: a new file,</li>
 *   <li>GET drive/v3/files/ID with alt=media (also in byte ranges): the content; without alt, the
 *       file's metadata,</li>
 *   <li>DELETE drive/v3/files/ID.</li>
 * </ul>
 * The account is the bearer token the app sends (the signed-in e-mail address); a request without
 * one is refused with 401.
 *
 * <p>Run: {@code java -cp <gson jar> stubs/drivestub/DriveServer.java [port] [folder]} (defaults
 * 8766, the port R.string.drive_root_url names, and drive-data). Tests can start it in-process.
 */
public final class DriveServer {

    public static final int DEFAULT_PORT = 8766;
    public static final String DEFAULT_FOLDER = "drive-data";
    private static final String FILES = "/drive/v3/files";
    private static final String UPLOAD = "/upload/drive/v3/files";
    private static final Pattern CONTENT_RANGE = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+|\\*)");
    private static final Pattern STATUS_RANGE = Pattern.compile("bytes \\*/(\\d+|\\*)");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private static final Gson GSON = new Gson();

    /** A resumable upload that has been started and not yet finished. */
    private static final class Upload {
        String account;
        JsonObject metadata;
        String mimeType;
        Path part;
        long received;
    }

    private final HttpServer server;
    private final Path folder;
    private final Map<String, Upload> uploads = new HashMap<>();

    public DriveServer(int port, Path folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path folder = Paths.get(args.length > 1 ? args[1] : DEFAULT_FOLDER);
        DriveServer drive = new DriveServer(port, folder);
        drive.start();
        System.out.println("Drive stand-in on http://127.0.0.1:" + drive.port() + "/, files in " + folder.toAbsolutePath());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The port listened on (useful when 0 was asked for). */
    public int port() {
        return server.getAddress().getPort();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String method = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            if (method == null) {
                method = exchange.getRequestMethod();
            }
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            // Any non-empty bearer token is accepted and used as the account name, whereas Drive
            // checks the OAuth token and refuses one that is invalid.
            String account = account(exchange);
            if (account == null) {
                error(exchange, 401, "authError", "Request had no valid authentication credentials.");
                return;
            }
            Path dir = folder.resolve(account.replaceAll("[^A-Za-z0-9._@-]", "_"));
            Files.createDirectories(dir);
            if (path.equals(UPLOAD) && method.equals("POST")) {
                startUpload(exchange, dir, account, query);
            } else if (path.equals(UPLOAD) && method.equals("PUT")) {
                continueUpload(exchange, dir, account, query.get("upload_id"));
            } else if (path.equals(FILES) && method.equals("GET")) {
                list(exchange, dir);
            } else if (path.startsWith(FILES + "/") && Files.exists(metaFile(dir, idOf(path)))) {
                String id = idOf(path);
                if (method.equals("DELETE")) {
                    Files.deleteIfExists(dataFile(dir, id));
                    Files.delete(metaFile(dir, id));
                    exchange.sendResponseHeaders(204, -1);
                } else if (method.equals("GET") && "media".equals(query.get("alt"))) {
                    download(exchange, dataFile(dir, id));
                } else if (method.equals("GET")) {
                    json(exchange, 200, readMeta(dir, id));
                } else {
                    error(exchange, 405, "methodNotAllowed", "Method not allowed: " + method);
                }
            } else if (path.startsWith(FILES + "/")) {
                error(exchange, 404, "notFound", "File not found: " + idOf(path) + ".");
            } else {
                error(exchange, 404, "notFound", "Not found: " + method + " " + path);
            }
        } catch (RuntimeException e) {
            error(exchange, 400, "badRequest", String.valueOf(e.getMessage()));
        }
    }

    /** The account named by the bearer token, or null when the request carries none. */
    private static String account(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        String token = authorization.substring("Bearer ".length()).trim();
        return token.isEmpty() ? null : token;
    }

    private void list(HttpExchange exchange, Path dir) throws IOException {
        List<JsonObject> files = new ArrayList<>();
        // Query parameters such as q, orderBy, pageSize and fields are ignored, so every file of
        // the account comes back in full, in one page.
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(dir, "*.json")) {
            for (Path meta : stream) {
                files.add(GSON.fromJson(Files.readString(meta), JsonObject.class));
            }
        }
        // newest first, as a backup list is read
        files.sort((a, b) -> b.get("createdTime").getAsString().compareTo(a.get("createdTime").getAsString()));
        JsonArray array = new JsonArray();
        files.forEach(array::add);
        JsonObject body = new JsonObject();
        body.addProperty("kind", "drive#fileList");
        body.addProperty("incompleteSearch", false);
        body.add("files", array);
        json(exchange, 200, body);
    }

    private void startUpload(HttpExchange exchange, Path dir, String account, Map<String, String> query) throws IOException {
        String type = query.getOrDefault("uploadType", "media");
        byte[] body = readBody(exchange);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type.equals("resumable")) {
            Upload upload = new Upload();
            upload.account = account;
            upload.metadata = body.length == 0 ? new JsonObject() : GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
            upload.mimeType = exchange.getRequestHeaders().getFirst("X-Upload-Content-Type");
            String uploadId = UUID.randomUUID().toString().replace("-", "");
            upload.part = dir.resolve(uploadId + ".part");
            Files.write(upload.part, new byte[0]);
            uploads.put(uploadId, upload);
            String host = exchange.getRequestHeaders().getFirst("Host");
            exchange.getResponseHeaders().set("Location", "http://" + host + UPLOAD + "?uploadType=resumable&upload_id=" + uploadId);
            exchange.sendResponseHeaders(200, -1);
        } else if (type.equals("multipart")) {
            List<Part> parts = multipartParts(body, contentType);
            JsonObject metadata = GSON.fromJson(new String(parts.get(0).body(), StandardCharsets.UTF_8), JsonObject.class);
            Path part = Files.createTempFile(dir, "upload", ".part");
            Files.write(part, parts.get(1).body());
            json(exchange, 200, store(dir, metadata, parts.get(1).contentType(), part));
        } else {
            Path part = Files.createTempFile(dir, "upload", ".part");
            Files.write(part, body);
            json(exchange, 200, store(dir, new JsonObject(), contentType, part));
        }
    }

    /**
     * One chunk of a resumable upload ("Content-Range: bytes first-last/total"), or a status query
     * ("bytes * /total"). Answers 308 with the bytes held so far until the total has arrived.
     */
    private void continueUpload(HttpExchange exchange, Path dir, String account, String uploadId) throws IOException {
        Upload upload = uploadId == null ? null : uploads.get(uploadId);
        if (upload == null || !upload.account.equals(account)) {
            error(exchange, 404, "notFound", "No upload session " + uploadId + ".");
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Content-Range");
        byte[] body = readBody(exchange);
        String total;
        Matcher chunk = range == null ? null : CONTENT_RANGE.matcher(range);
        Matcher status = range == null ? null : STATUS_RANGE.matcher(range);
        if (chunk != null && chunk.matches()) {
            total = chunk.group(3);
            long first = Long.parseLong(chunk.group(1));
            // a chunk that does not start where the held bytes end is not taken; the 308 below
            // tells the client where to go on from
            if (first == upload.received && Long.parseLong(chunk.group(2)) - first + 1 == body.length) {
                Files.write(upload.part, body, StandardOpenOption.APPEND);
                upload.received += body.length;
            }
        } else if (status != null && status.matches()) {
            total = status.group(1);
        } else {
            error(exchange, 400, "badContentRange", "Missing or bad Content-Range: " + range);
            return;
        }
        if (!total.equals("*") && upload.received == Long.parseLong(total)) {
            uploads.remove(uploadId);
            json(exchange, 200, store(dir, upload.metadata, upload.mimeType, upload.part));
            return;
        }
        if (upload.received > 0) {
            exchange.getResponseHeaders().set("Range", "bytes=0-" + (upload.received - 1));
        }
        exchange.sendResponseHeaders(308, -1);
    }

    /** Keeps the uploaded bytes (moved from part) as a new file and returns its metadata. */
    private static JsonObject store(Path dir, JsonObject metadata, String contentType, Path part) throws IOException {
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
        String now = Instant.now().toString();
        // The whole record is returned whatever fields asks for, whereas Drive answers only kind,
        // id, name and mimeType by default.
        JsonObject file = new JsonObject();
        file.addProperty("kind", "drive#file");
        file.addProperty("id", id);
        file.addProperty("name", metadata.has("name") ? metadata.get("name").getAsString() : "Untitled");
        String mimeType = metadata.has("mimeType") ? metadata.get("mimeType").getAsString() : contentType;
        file.addProperty("mimeType", mimeType == null ? "application/octet-stream" : mimeType);
        // Drive sends int64 values as JSON strings
        file.addProperty("size", String.valueOf(Files.size(part)));
        // Both times are always the moment of storing, and values sent in the metadata are
        // ignored, though Drive lets a new file set them; apart from name, mimeType, starred and
        // parents, other metadata such as description is dropped.
        file.addProperty("createdTime", now);
        file.addProperty("modifiedTime", now);
        file.addProperty("starred", metadata.has("starred") && metadata.get("starred").getAsBoolean());
        JsonArray parents = new JsonArray();
        // With no parents given, the list stays empty, where Drive would place the file in the
        // root folder.
        if (metadata.has("parents")) {
            parents = metadata.getAsJsonArray("parents");
        }
        file.add("parents", parents);
        Files.move(part, dataFile(dir, id), StandardCopyOption.REPLACE_EXISTING);
        Files.writeString(metaFile(dir, id), GSON.toJson(file));
        return file;
    }

    /** The file's content, whole or the asked byte range ("Range: bytes=first-[last]"). */
    private static void download(HttpExchange exchange, Path data) throws IOException {
        long length = Files.size(data);
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher matcher = range == null ? null : RANGE.matcher(range);
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        if (matcher == null || !matcher.matches() || length == 0) {
            exchange.sendResponseHeaders(200, length == 0 ? -1 : length);
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(data, out);
            }
            return;
        }
        long first = Long.parseLong(matcher.group(1));
        long last = matcher.group(2).isEmpty() ? length - 1 : Math.min(Long.parseLong(matcher.group(2)), length - 1);
        if (first > last) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
            exchange.sendResponseHeaders(416, -1);
            return;
        }
        byte[] bytes = new byte[(int) (last - first + 1)];
        try (RandomAccessFile file = new RandomAccessFile(data.toFile(), "r")) {
            file.seek(first);
            file.readFully(bytes);
        }
        exchange.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + length);
        exchange.sendResponseHeaders(206, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** One part of a multipart/related request: its header lines and its body. */
    private record Part(String headers, byte[] body) {

        String contentType() {
            Matcher type = Pattern.compile("(?im)^content-type:\\s*([^\\r\\n;]+)").matcher(headers);
            return type.find() ? type.group(1).trim() : null;
        }
    }

    /** The parts of a multipart/related request body, in order. */
    private static List<Part> multipartParts(byte[] body, String contentType) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (!boundary.find()) {
            throw new IllegalArgumentException("multipart upload without boundary");
        }
        byte[] delimiter = ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length;
            int next = indexOf(body, delimiter, headersStart);
            int blank = indexOf(body, blankLine, headersStart);
            // the closing delimiter ("--boundary--") has no part after it
            if (next < 0 || blank < 0 || blank > next) {
                break;
            }
            // the line break before a delimiter belongs to the delimiter
            int end = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
            byte[] content = new byte[Math.max(0, end - blank - 4)];
            System.arraycopy(body, blank + 4, content, 0, content.length);
            parts.add(new Part(new String(body, headersStart, blank - headersStart, StandardCharsets.ISO_8859_1), content));
            start = next;
        }
        if (parts.size() < 2) {
            throw new IllegalArgumentException("multipart upload needs a metadata part and a media part");
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        try (InputStream body = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            body.transferTo(out);
            return out.toByteArray();
        }
    }

    private static JsonObject readMeta(Path dir, String id) throws IOException {
        return GSON.fromJson(Files.readString(metaFile(dir, id)), JsonObject.class);
    }

    private static String idOf(String path) {
        return path.substring(FILES.length() + 1);
    }

    private static Path dataFile(Path dir, String id) {
        return dir.resolve(id.replaceAll("[^A-Za-z0-9_-]", "_") + ".bin");
    }

    private static Path metaFile(Path dir, String id) {
        return dir.resolve(id.replaceAll("[^A-Za-z0-9_-]", "_") + ".json");
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    /** A Google-style JSON error, which the client turns into GoogleJsonResponseException. */
    private static void error(HttpExchange exchange, int status, String reason, String message) throws IOException {
        // Each entry carries reason and message but no domain, which Google's error entries also
        // include.
        JsonObject detail = new JsonObject();
        detail.addProperty("reason", reason);
        detail.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(detail);
        JsonObject error = new JsonObject();
        error.addProperty("code", status);
        error.addProperty("message", message);
        error.add("errors", errors);
        JsonObject body = new JsonObject();
        body.add("error", error);
        json(exchange, status, body);
    }

    private static void json(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
