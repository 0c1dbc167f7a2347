/*
 * Each thread it makes first sets its own Android priority and then runs the task; the priority is
 * copied when the thread is created, so later changes to the field only affect threads made
 * afterwards.
 */
package app.fonts;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/** Makes the named background threads of the font loader, at the given Android thread priority. */
public final class ReportGroup implements ThreadFactory {
    public String name = "";
    public int priority = Process.THREAD_PRIORITY_BACKGROUND;

    @Override
    public Thread newThread(Runnable runnable) {
        int threadPriority = priority;
        return new Thread(() -> {
            Process.setThreadPriority(threadPriority);
            runnable.run();
        }, name);
    }
}
