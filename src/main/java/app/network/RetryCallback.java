package app.network;

import org.json.JSONObject;

/**
 * Listener of one backend request. The client calls exactly one of the two methods, on the main
 * thread.
 */
public interface RetryCallback {

    /** The server answered with a 2xx status and a JSON object body. */
    void onResponse(JSONObject response);

    /** The request failed: no connection, a non-2xx status, or a body that is not JSON. */
    void onError(RequestError error);
}
