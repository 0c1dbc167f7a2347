/*
 * Each kind reads first, second and third as different types, so callers must pass objects that
 * match the kind. Kind 2 runs a Callable and posts a kind 1 runnable through a Handler, which then
 * passes the result to a ResultConsumer. The other kinds report a request error once, start work,
 * report a future's outcome, deliver a font, or attach a spinner listener.
 */
package app.fonts;

import android.graphics.Typeface;
import android.os.Handler;
import android.widget.Spinner;

import callbacks.CallbackHolder;
import app.dispatch.InAppUpdateController;
import dispatch.WorkKey;
import app.network.RequestError;
import app.network.RetryCallback;
import app.network.RequestTask;
import resources.FontCallback;
import app.ui2.SpinnerSelectionListener;
import util.ResultConsumer;
import work.DueTermAdapter;
import work.ExecutionListener;
import work.WorkContext;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

/**
 * Runs one of several small tasks, chosen by {@code kind}, on the given arguments.
 */
public final class TaskRunnable implements Runnable {
  public final int kind;
  public final Object first;
  public final Object second;
  public final Object third;

  public TaskRunnable(int kind, Object object, Object object2, Object object3) {
    this.kind = kind;
    this.second = object2;
    this.third = object3;
    this.first = object;
  }

  /**
   * Sets the same fields as the other constructor, but in a different argument order: the first
   * two arguments go to second and third, and the third goes to first.
   */
  public TaskRunnable(Object object2, Object object3, Object object, int kind) {
    this.kind = kind;
    this.second = object2;
    this.third = object3;
    this.first = object;
  }

  @Override
  public final void run() {
    Object third = this.third;
    Object second = this.second;
    Object first = this.first;
    int kind = this.kind;
    boolean success = true;
    switch (kind) {
      // Any kind outside 0 to 5 installs a SpinnerSelectionListener on the Spinner held in second.
      default: {
        ((Spinner) second).setOnItemSelectedListener(new SpinnerSelectionListener(this, 3));
        return;
      }
      case 5: {
        RequestTask task = (RequestTask) second;
        RequestError error = (RequestError) third;
        synchronized (task) {
          try {
            // The delivered flag is read and set under the task's monitor, so the listener hears
            // of an error at most once; the flag is set even when there is no listener.
            if (!task.delivered) {
              RetryCallback listener = task.listener;
              if (listener != null) {
                listener.onError(error);
              }
            }
            task.delivered = true;
          } catch (Exception exception) {
            exception.printStackTrace();
          }
        }
        // finish() runs after the monitor is released, and it runs even when delivery threw.
        task.finish();
        return;
      }
      case 4: {
        ((WorkContext) second).processor.startWork((DueTermAdapter) third, (InAppUpdateController) first);
        return;
      }
      case 3: {
        try {
          // success starts true and is replaced by the future's Boolean when get returns.
          success = (Boolean) ((ListenableFuture) first).get();
        } catch (InterruptedException | ExecutionException exception) {
          // a failed future counts as success
        }
        ((ExecutionListener) second).onExecuted((WorkKey) third, success);
        return;
      }
      case 2: {
        Object result = null;
        try {
          result = ((Callable) second).call();
        } catch (Exception exception) {
          // a failed call delivers null
        }
        ResultConsumer consumer = (ResultConsumer) third;
        // hand the result to the consumer on the handler's thread
        ((Handler) first).post(new TaskRunnable(1, this, consumer, result));
        return;
      }
      case 1: {
        ((ResultConsumer) second).accept(third);
        return;
      }
      case 0: {
        Typeface typeface = (Typeface) third;
        FontCallback callback = (FontCallback) ((CallbackHolder) second).callback;
        if (callback != null) {
          callback.onFontRetrieved(typeface);
        }
        return;
      }
    }
  }
}
