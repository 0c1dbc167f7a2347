// Stand-in for Play in-app updates (com.google.android.play:app-update), which is not on Maven
// Central and is not rebuilt: it always reports that no update is available.
package com.google.android.play.core.install;

/** Told when an update install moves on. */
public interface InstallStateUpdatedListener
{
    void onStateUpdate(InstallState state);
}
