package app.mainthread;

import app.eventloop.Disposable;
import app.eventloop.PendingTask;

/** Handle that removes a posted runnable from the dispatcher's handler when disposed. */
public final class DelayedRemoval implements Disposable {
  public final FrameHandler dispatcher;
  public final Runnable removeTask;

  public DelayedRemoval(FrameHandler dispatcher, PendingTask removeTask) {
    this.dispatcher = dispatcher;
    this.removeTask = removeTask;
  }

  @Override
  public final void dispose() {
    // Only pending posts of this exact Runnable are dropped; a run already done is unaffected, and
    // repeat calls do nothing.
    this.dispatcher.handler.removeCallbacks(this.removeTask);
  }
}
