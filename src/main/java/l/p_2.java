package l;

import melnoria.gstbillingapp.callbacks.BaseActivity2;

/**
 * Base of the SQLite manager's table screen: the app's plain AppCompat activity with its action
 * bar helpers.
 */
public class p_2 extends BaseActivity2 {
}
