// Stand-in for Play in-app updates (com.google.android.play:app-update), which is not on Maven
// Central and is not rebuilt: it always reports that no update is available.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.model.UpdateAvailability;

/** Makes the AppUpdateManager: there is no store here, so no update is ever available. */
public final class AppUpdateManagerFactory
{
    private AppUpdateManagerFactory()
    {
    }

    public static AppUpdateManager create(Context context)
    {
        return new AppUpdateManager()
        {
            @Override
            public Task<AppUpdateInfo> getAppUpdateInfo()
            {
                return Tasks.forResult(new AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE));
            }

            /** No update can be started: nothing is available. */
            @Override
            public boolean startUpdateFlowForResult(AppUpdateInfo info, int updateType, Activity activity, int requestCode)
            {
                return false;
            }

            @Override
            public Task<Void> completeUpdate()
            {
                return Tasks.forException(new IllegalStateException("No update has been downloaded"));
            }
        };
    }
}
