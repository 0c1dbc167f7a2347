/*
 * Collects the URL, method, headers and form fields of one request. build copies them into a
 * RequestTask, so the builder can change afterwards without affecting that task.
 */
package app.network;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Builder of one backend request, made by {@code f_2.b0(url)} (POST) or {@code f_2.v(url)} (GET).
 * Callers fill bodyParams with the form fields, set the app header and the client, then call
 * {@code build().enqueue(listener)}.
 */
public final class RequestBuilder2 {

    /** Header that carries the app's name (R.string.headapp). */
    public static final String APP_HEADER = "User-Agent";

    /**
     * Connection settings of the client, as {@code DataHelper.createClient()} makes them.
     */
    public static final class Client {
        public final int connectTimeoutMs;
        public final int readTimeoutMs;

        public Client(int connectTimeoutMs, int readTimeoutMs) {
            this.connectTimeoutMs = connectTimeoutMs;
            this.readTimeoutMs = readTimeoutMs;
        }
    }

    public final String url;
    /** "GET" or "POST". */
    public final String httpMethod;
    /**
     * Form fields by name. A value is a String, or a List of Strings for a field sent once per
     * value. POST sends them url-encoded in the body, GET in the query string.
     */
    public final HashMap<String, Object> bodyParams = new HashMap<>();
    public final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    /**
     * Null leaves RequestTask on its 60-second connect and read timeouts.
     */
    public Client client;
    /** Queue priority as the callers set it; requests still run one at a time in arrival order. */
    public int priority;

    public RequestBuilder2(String url, String httpMethod) {
        this.url = url;
        this.httpMethod = httpMethod;
    }

    public void setAppHeader(String appName) {
        // put replaces any earlier User-Agent value.
        headers.put(APP_HEADER, appName);
    }

    public void addParam(String name, String value) {
        // Replaces an earlier value under the same name, including a List put directly into
        // bodyParams.
        bodyParams.put(name, value);
    }

    public RequestTask build() {
        // The task takes its own copies of headers and bodyParams. A List value is shared rather
        // than copied, since the map copy is shallow.
        return new RequestTask(this);
    }
}
