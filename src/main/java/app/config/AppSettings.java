package app.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the private MyPreference shared preferences file. Every setter writes synchronously with
 * commit.
 */
public final class AppSettings {

    public SharedPreferences appSharedPrefs;
    public SharedPreferences.Editor prefsEditor;

    public AppSettings(Context context) {
        this.appSharedPrefs = context.getSharedPreferences("MyPreference",
                Context.MODE_PRIVATE);
        // One editor is reused by all setters. This commit has no pending edits to write.
        this.prefsEditor = appSharedPrefs.edit();
        prefsEditor.commit();
    }

    public
    String getSelectedDatabase() {
        // Each getter returns its default when the key was never written, such as an empty string
        // here, 2 grid columns and quality 128.
        return appSharedPrefs.getString("selected_database", "");
    }

    public
    Boolean getCameraFlash() {
        return appSharedPrefs.getBoolean("camera_flash", false);
    }

    public
    int getProductGridCount() {
        return appSharedPrefs.getInt("product_grid_count", 2);
    }

    public
    int getDetailThumbSize() {
        return appSharedPrefs.getInt("detail_thumb_Size", 70);
    }

    public
    String getLocale() {
        return appSharedPrefs.getString("LOCALE", "en");
    }

    public
    String getPin() {
        return appSharedPrefs.getString("PIN", "");
    }

    public
    String getUserPhone() {
        return appSharedPrefs.getString("user_phone", "");
    }

    public
    String getRegistrationNo() {
        return appSharedPrefs.getString("registration_no", "");
    }

    public
    int getThumbnailPixelQuality() {
        return appSharedPrefs.getInt("thumbnail_pixel_quality", 128);
    }

    public
    int getThreshold() {
        return appSharedPrefs.getInt("threshold", 50);
    }

    public
    String getPrivacyPolicy() {
        // The default is the JSON-style text "{}", not an empty string.
        return appSharedPrefs.getString("pref_PrivacyPolicy", "{}");
    }

    public
    String getLoadWithImage() {
        return appSharedPrefs.getString("load_with_image", "Y");
    }

    public void setSelectedDatabase(String dbName) {
        prefsEditor.putString("selected_database", dbName);
        prefsEditor.commit();
    }

    public void setItemsSort(String sortig) {
        // items_sort is written here but has no getter in this class.
        prefsEditor.putString("items_sort", sortig);
        prefsEditor.commit();
    }

    public void setProductGridCount(int value) {
        prefsEditor.putInt("product_grid_count", value);
        prefsEditor.commit();
    }

    public AppSettings() {}
}
