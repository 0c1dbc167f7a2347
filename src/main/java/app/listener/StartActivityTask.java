/*
 * Runs an AsyncTask that starts the given intent from the Cart activity and returns null. The
 * arguments passed to execute must be a String array, because doInBackground casts them, although
 * their values are never read.
 */
package app.listener;

import android.content.Intent;
import android.os.AsyncTask;

import melnoria.gstbillingapp.transaction.Cart;

public final class StartActivityTask extends AsyncTask
{
  private final Intent intent;
  private final Cart cart;

  public StartActivityTask(Cart cart, Intent intent)
  {
    this.cart = cart;
    this.intent = intent;
  }

  @Override
  public final Object doInBackground(Object[] args)
  {
    String[] params = (String[]) args;
    cart.startActivity(this.intent);
    return null;
  }

}
