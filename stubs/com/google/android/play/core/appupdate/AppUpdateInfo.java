// Stand-in for Play in-app updates (com.google.android.play:app-update), which is not on Maven
// Central and is not rebuilt: it always reports that no update is available.
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.UpdateAvailability;

/** What the store says about an update of this app. */
public class AppUpdateInfo
{
    private final int updateAvailability;

    AppUpdateInfo(int updateAvailability)
    {
        this.updateAvailability = updateAvailability;
    }

    public int updateAvailability()
    {
        return updateAvailability;
    }

    /** Only an available update can be installed, with either update type. */
    public boolean isUpdateTypeAllowed(int updateType)
    {
        // Type is ignored; Play may allow one type yet refuse the other.
        return updateAvailability == UpdateAvailability.UPDATE_AVAILABLE;
    }
}
