/*
 * One shared executor bound to the main looper, offering both posted delivery and immediate
 * delivery.
 */
package app.result;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Where the app's background results are delivered: main is the main (UI) thread. */
public final class AppDispatchers {
    public static final MainDispatcher main = new MainDispatcher();

    private AppDispatchers() {
    }

    /** Runs work on the main thread; immediate runs it at once when already there. */
    public static final class MainDispatcher implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Runs the task inline when the caller is already on the main thread, skipping the queue;
         * otherwise it posts the task, as execute does.
         */
        public final Executor immediate = task -> {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run();
            } else {
                handler.post(task);
            }
        };

        @Override
        public void execute(Runnable task) {
            // Always posts, even from the main thread, so the task runs after the current message
            // has finished.
            handler.post(task);
        }
    }
}
