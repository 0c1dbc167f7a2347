package base;

import melnoria.gstbillingapp.callbacks.BaseActivity2;

/**
 * Base of the company manager, which opens straight after sign-in and from the dashboard when no
 * company is open; like the account screens it runs no start-screen check.
 */
public class BaseAppActivity extends BaseActivity2 {
}
