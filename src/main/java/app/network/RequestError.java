/*
 * Carries the status, body and a detail constant of a failed request, so a listener can tell the
 * three failure kinds apart.
 */
package app.network;

/**
 * Why a backend request failed. Listeners log code, body and detail, and read the server's
 * "message" from the body when it is JSON.
 */
public final class RequestError extends Exception {

    /** detail when the server could not be reached or the connection broke. */
    public static final String CONNECTION_ERROR = "connectionError";
    /** detail when the server answered with a status outside 2xx. */
    public static final String SERVER_ERROR = "responseFromServerError";
    /** detail when a 2xx answer was not a JSON object. */
    public static final String PARSE_ERROR = "parseError";

    /** HTTP status, or 0 when no answer arrived. */
    public final int code;
    /** The answer's body text, or null when no answer arrived. */
    public final String body;
    /** One of the constants above. */
    public final String detail;

    /**
     * cause is the IOException or JSONException behind the failure, or null for a bad status.
     */
    public RequestError(int code, String body, String detail, Throwable cause) {
        // The message joins detail and code: detail "parseError" with code 200 gives "parseError
        // (200)".
        super(detail + " (" + code + ")", cause);
        this.code = code;
        this.body = body;
        this.detail = detail;
    }
}
