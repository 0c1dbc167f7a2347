package app.dispatch2;

import app.dispatch.ConfirmListener;

/** Abstract dispatcher that writes values for a listener into a {@link ValueStore}. */
public abstract class RequestDispatcher {
  /**
   * Implementations write results into output rather than returning them.
   */
  public abstract void dispatch(ConfirmListener superFuture, Object obj, ValueStore output);
}
