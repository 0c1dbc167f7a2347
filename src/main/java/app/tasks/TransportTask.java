/*
 * Implements two unrelated callbacks on one class, with the three stored objects read differently
 * by each. As a SynchronizationGuard critical section, execute passes a DefaultScheduler,
 * TransportContext and EventInternal to DefaultScheduler.b. As a task Continuation, then passes a
 * FirebaseRemoteConfig, two Tasks and the finished task to FirebaseRemoteConfig.g.
 */
package app.tasks;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class TransportTask implements SynchronizationGuard.CriticalSection, Continuation
{
    public final Object owner;
    public final Object first;
    public final Object second;

    /**
     * Arguments must match the types the callback in use casts them to, or that method throws
     * ClassCastException when it runs.
     */
    public TransportTask(Object obj, Object obj1, Object obj2)
    {
        owner = obj;
        first = obj1;
        second = obj2;
    }

    @Override
    public final Object execute()
    {
        return DefaultScheduler.b((DefaultScheduler)owner, (TransportContext)first, (EventInternal)second);
    }

    @Override
    public final Object then(Task action)
    {
        // owner must be a FirebaseRemoteConfig here, and first and second must be Tasks.
        return FirebaseRemoteConfig.g((FirebaseRemoteConfig)owner, (Task)first, (Task)second, action);
    }

}
