/*
 * A single callback covers a user lookup. Implementers branch on failed and read userData only
 * when it is false.
 */
package app.menu;

import org.json.JSONObject;

/**
 * Told whether the backend knows a user: {@code onChecked(userData, false)} with the server's
 * "user_data" when it does, {@code onChecked(null, true)} when it does not or the lookup failed.
 */
public interface RegistrationCallback {

    void onChecked(JSONObject userData, boolean failed);
}
