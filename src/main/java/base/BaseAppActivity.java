package base;

import melnoria.gstbillingapp.root.RootActivity;

/**
 * Base of the company manager, which opens straight after sign-in and from the dashboard when no
 * company is open; like the account screens it runs no start-screen check. It takes the picked
 * backup file (request 14) and the saved-file results that RootActivity handles for every screen.
 */
public class BaseAppActivity extends RootActivity {
}
