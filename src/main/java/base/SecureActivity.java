package base;

import melnoria.gstbillingapp.callbacks.BaseActivity2;

/**
 * Base of the account screens shown before the user is signed in (phone entry, OTP, terms,
 * walkthrough, plan expired). Unlike the app's other screens it runs no start-screen check and
 * shows no ads, so these screens work before the boot flow has finished.
 */
public class SecureActivity extends BaseActivity2 {
}
