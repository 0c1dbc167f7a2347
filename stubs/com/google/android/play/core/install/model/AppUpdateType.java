// Stand-in for Play in-app updates (com.google.android.play:app-update), which is not on Maven
// Central and is not rebuilt: it always reports that no update is available.
package com.google.android.play.core.install.model;

/** The kinds of update flow. */
public final class AppUpdateType
{
    public static final int IMMEDIATE = 1;

    private AppUpdateType()
    {
    }
}
