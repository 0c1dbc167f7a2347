package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import melnoria.gstbillingapp.App;

/**
 * Wraps a private shared preferences file: "MyPreference" when built with a context, "app_pref"
 * (the one App.getPrefs uses) otherwise. Every setter writes synchronously with
 * commit.
 */
public final class AppSettings {

    public SharedPreferences appSharedPrefs;
    public SharedPreferences.Editor prefsEditor;
    // The same preferences file and editor under the names other callers read.
    public SharedPreferences prefs, preferences, PREFERENCES;
    public SharedPreferences.Editor editor;

    public AppSettings(Context context) {
        this.appSharedPrefs = context.getSharedPreferences("MyPreference",
                Context.MODE_PRIVATE);
        // One editor is reused by all setters. This commit has no pending edits to write.
        this.prefsEditor = appSharedPrefs.edit();
        prefsEditor.commit();
        this.prefs = this.preferences = this.PREFERENCES = appSharedPrefs;
        this.editor = prefsEditor;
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

    /**
     * Opens the "app_pref" file that App.getPrefs uses; App then sets prefs and editor to the same
     * file again.
     */
    public AppSettings() {
        this.appSharedPrefs = App.appContext.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        this.prefsEditor = appSharedPrefs.edit();
        this.prefs = this.preferences = this.PREFERENCES = appSharedPrefs;
        this.editor = prefsEditor;
    }

    public String getDatabaseName() {
        return getSelectedDatabase();
    }

    public void setDatabaseName(String dbName) {
        setSelectedDatabase(dbName);
    }

    /** The open company's file: the selected database, under the name the file helpers use. */
    public String getCurrentFileName() {
        return getSelectedDatabase();
    }

    public void setCurrentFile(String fileName) {
        setSelectedDatabase(fileName);
    }

    /** The business in use: the file name of the selected company database. */
    public String getActiveCompany() {
        return getSelectedDatabase();
    }

    public void setActiveCompany(String name) {
        setSelectedDatabase(name);
    }

    public boolean isFirstTimeLaunch() {
        return appSharedPrefs.getBoolean("isFirstTimeLaunch", true);
    }

    public String getLanguage() {
        return getLocale();
    }

    /** The company sheet's name for {@link #setSelectedDatabase}: its rows hold company files. */
    public void setSelectedLanguage(String dbName) {
        setSelectedDatabase(dbName);
    }

    public String getPrimaryMobile() {
        return getUserPhone();
    }

    public String getMobile() {
        return getUserPhone();
    }

    public String getRegistration() {
        return getRegistrationNo();
    }

    public int getGridCount() {
        return getProductGridCount();
    }

    public void setGridCount(int value) {
        setProductGridCount(value);
    }

    public int getIconSize() {
        return getDetailThumbSize();
    }

    /** "Y" shows item images in lists, "N" hides them. */
    public String getImageMode() {
        return getLoadWithImage();
    }

    public String getLayoutMode() {
        return getLoadWithImage();
    }

    public int getThumbnailSize() {
        return getThumbnailPixelQuality();
    }

    public int thumbnailSize() {
        return getThumbnailPixelQuality();
    }

    /** Pixel size of a cropped logo or signature. */
    public int getImageSize() {
        return appSharedPrefs.getInt("image_size", 500);
    }

    public int getDefaultSize() {
        return getImageSize();
    }

    /** Every list loads this many rows per page. */
    public int getLoadThreshold() {
        return getThreshold();
    }

    public int getLoadCount() {
        return getThreshold();
    }

    public int getPageSize() {
        return getThreshold();
    }

    public int getPageLimit() {
        return getThreshold();
    }

    public int getPageStep() {
        return getThreshold();
    }

    public int getPageSetting() {
        return appSharedPrefs.getInt("page_setting", 0);
    }

    public void setPageSetting(int value) {
        prefsEditor.putInt("page_setting", value);
        prefsEditor.commit();
    }

    public int getDisplayMode() {
        return appSharedPrefs.getInt("display_mode", 0);
    }

    public void setDisplayMode(int value) {
        prefsEditor.putInt("display_mode", value);
        prefsEditor.commit();
    }

    public String getCategorySortBy() {
        return appSharedPrefs.getString("category_sort", InvoiceHelper.ORDER_BY_CATEGORY);
    }

    public int getReminderDays() {
        return appSharedPrefs.getInt("backup_reminder_days", 7);
    }

    /** Date of the last backup reminder check, "" until first stored. */
    public String getBackupDates() {
        return appSharedPrefs.getString("backup_date", "");
    }

    public void setBackupDates(String date) {
        prefsEditor.putString("backup_date", date);
        prefsEditor.commit();
    }

    /** Date of the last cache cleanup, which CacheCleanupTask writes as "schedule_30". */
    public String getScheduledate() {
        return appSharedPrefs.getString("schedule_30", "");
    }

    public void setscheduledate(String date) {
        prefsEditor.putString("schedule_30", date);
        prefsEditor.commit();
    }
}
