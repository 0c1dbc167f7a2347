/*
 * Sends one form request on a shared background thread and reports back on the main thread.
 * enqueue stores the listener and queues run on the single worker. run calls send, which builds
 * the query or body with encodeFields, reads the answer with readAll, and turns it into a
 * JSONObject or a RequestError. The outcome is posted to the main thread, where delivered and the
 * lock keep the listener to one answer, and finish then drops it.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.fonts.TaskRunnable;

/**
 * One built backend request. {@link #enqueue} sends it over HttpURLConnection on the client's
 * worker thread and hands the answer to the listener on the main thread, at most once.
 */
public final class RequestTask implements Runnable {

    private static final int DEFAULT_TIMEOUT_MS = 60_000;

    /**
     * Shared by all tasks and created lazily by start, so every request queues on the same thread.
     */
    private static ExecutorService worker;
    private static Handler mainHandler;

    public final String url;
    public final String httpMethod;
    public final Map<String, String> headers;
    public final Map<String, Object> fields;
    public final RequestBuilder2.Client client;

    /** Receives the answer; cleared by {@link #finish()}. */
    public RetryCallback listener;
    /** Set once the answer has been handed on, so it is handed on only once. */
    public boolean delivered;

    RequestTask(RequestBuilder2 builder) {
        this.url = builder.url;
        this.httpMethod = builder.httpMethod;
        this.headers = new LinkedHashMap<>(builder.headers);
        this.fields = new HashMap<>(builder.bodyParams);
        this.client = builder.client;
    }

    /** Starts the worker thread and the main-thread handler once. */
    public static synchronized void start() {
        if (worker == null) {
            // One thread means requests run strictly one after another in enqueue order. A daemon
            // thread does not keep the process alive.
            worker = Executors.newSingleThreadExecutor(runnable -> {
                Thread thread = new Thread(runnable, "backend-client");
                thread.setDaemon(true);
                return thread;
            });
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public void enqueue(RetryCallback listener) {
        this.listener = listener;
        start();
        // The listener is stored before execute, so run sees it on the worker.
        worker.execute(this);
    }

    @Override
    public void run() {
        JSONObject answer;
        try {
            answer = send();
        } catch (RequestError error) {
            // TaskRunnable kind 5 hands the error to the listener once, then calls finish.
            mainHandler.post(new TaskRunnable(5, null, this, error));
            return;
        }
        mainHandler.post(() -> {
            // Uses the same lock as finish, so the delivered check and clearing the listener
            // cannot interleave.
            synchronized (this) {
                if (!delivered && listener != null) {
                    listener.onResponse(answer);
                }
                delivered = true;
            }
            finish();
        });
    }

    /** Drops the listener, so the screen it belongs to is not held after the answer. */
    public synchronized void finish() {
        listener = null;
    }

    private JSONObject send() throws RequestError {
        // Both start empty: a failure before any answer yields code 0 and a null body, while a
        // failure reading the body keeps the status.
        int code = 0;
        String body = null;
        try {
            String form = encodeFields();
            boolean post = "POST".equals(httpMethod);
            String target = url;
            if (!post && !form.isEmpty()) {
                // GET carries the form in the query: a URL ending "?a=1" with form "b=2" gains
                // "&b=2", one without "?" gains "?b=2". An empty form leaves the URL as it is.
                target += (url.contains("?") ? "&" : "?") + form;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
            try {
                connection.setRequestMethod(httpMethod);
                connection.setConnectTimeout(client != null ? client.connectTimeoutMs : DEFAULT_TIMEOUT_MS);
                connection.setReadTimeout(client != null ? client.readTimeoutMs : DEFAULT_TIMEOUT_MS);
                // Set before the caller's headers, so an Accept entry in headers replaces it.
                connection.setRequestProperty("Accept", "application/json");
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                if (post) {
                    byte[] bytes = form.getBytes(StandardCharsets.UTF_8);
                    connection.setDoOutput(true);
                    // Set after the caller's headers, so it overrides any Content-Type among them.
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    // Sends the exact byte count as Content-Length. It must be set before
                    // getOutputStream.
                    connection.setFixedLengthStreamingMode(bytes.length);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(bytes);
                    }
                }
                code = connection.getResponseCode();
                // Statuses from 400 up put their body on the error stream. That stream can be
                // null, and readAll turns null into an empty string.
                InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                body = readAll(in);
            } finally {
                // Runs even when writing or reading throws, before the IOException becomes a
                // RequestError.
                connection.disconnect();
            }
        } catch (IOException e) {
            throw new RequestError(code, body, RequestError.CONNECTION_ERROR, e);
        }
        // Checked after reading, so a 4xx or 5xx error still carries the server's body.
        if (code < 200 || code >= 300) {
            throw new RequestError(code, body, RequestError.SERVER_ERROR, null);
        }
        try {
            // An empty body, or one that is not an object (such as a JSON array), makes JSONObject
            // throw and becomes PARSE_ERROR.
            return new JSONObject(body);
        } catch (JSONException e) {
            throw new RequestError(code, body, RequestError.PARSE_ERROR, e);
        }
    }

    private String encodeFields() throws UnsupportedEncodingException {
        StringBuilder form = new StringBuilder();
        // fields is a HashMap, so the order of fields in the form is not defined.
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            Object value = field.getValue();
            // A Collection repeats its name: ids = [1, 2] gives "ids=1&ids=2". Any other value
            // goes once through String.valueOf, so null becomes "null".
            Collection<?> values = value instanceof Collection ? (Collection<?>) value : Collections.singletonList(value);
            for (Object one : values) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(one), "UTF-8"));
            }
        }
        return form.toString();
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoded only after the whole answer is read, so a character split across reads stays
            // intact.
            return out.toString("UTF-8");
        }
    }
}
