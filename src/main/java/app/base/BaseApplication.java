package app.base;

import android.app.Application;

/**
 * The application class that {@code melnoria.gstbillingapp.App} builds on; App does the start-up
 * work itself.
 */
public class BaseApplication extends Application {
}
