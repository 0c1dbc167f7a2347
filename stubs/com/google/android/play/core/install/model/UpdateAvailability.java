// Stand-in for Play in-app updates (com.google.android.play:app-update), which is not on Maven
// Central and is not rebuilt: it always reports that no update is available.
package com.google.android.play.core.install.model;

/** Whether an update is available. */
public final class UpdateAvailability
{
    public static final int UPDATE_NOT_AVAILABLE = 1;
    public static final int UPDATE_AVAILABLE = 2;
    public static final int DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS = 3;

    private UpdateAvailability()
    {
    }
}
