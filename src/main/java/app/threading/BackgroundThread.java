/*
 * Runs its Runnable after setting the thread's own process priority to 9.
 */
package app.threading;

import android.os.Process;

public final class BackgroundThread extends Thread {
    public BackgroundThread(Runnable runnable) {
        super(runnable);
    }

    @Override
    public final void run() {
        Process.setThreadPriority(9);
        super.run();
    }
}
