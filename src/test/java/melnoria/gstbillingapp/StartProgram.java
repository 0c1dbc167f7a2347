/*
 * A single test method drives the run. Host.follow hands back each activity the previous one
 * started until it gives null, and the backend is stopped whatever happens.
 */
package melnoria.gstbillingapp;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import backend.BackendServer;
import melnoria.gstbillingapp.testing.Host;

/**
 * Starts the program under Robolectric, its host here, from the launcher, with the stand-in
 * backend running, and shows what comes up: the screen's class, its visible texts and those of a
 * sheet or dialog on top, and a PNG of each under target/screens/. It does nothing the app doesn't
 * do by itself. Run it with the command in the README (it is not one of the tests).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartProgram {

    @Test
    public void start() throws Exception {
        Host.freshDevice();
        BackendServer backend = Host.startBackend();
        // The finally block stops the backend even when launching, following or saving a picture
        // throws.
        try {
            Activity screen = Host.launch(Host.launcherIntent());
            // Follow the screens that the app itself starts, as the system would.
            for (Activity next = Host.follow(screen); next != null; next = Host.follow(next)) {
                // When the loop ends, screen holds the last activity that started, or the launcher
                // activity if it started none.
                screen = next;
            }
            System.out.println("Screen: " + screen.getClass().getName());
            System.out.println("Texts: " + Host.visibleTexts(screen.getWindow().getDecorView()));
            File png = Host.savePng(screen.getWindow().getDecorView(), "start");
            System.out.println("Picture: " + png.getPath());
            Dialog dialog = Host.topDialog();
            // Host.topDialog gives null when no dialog is on top, and then only the screen is
            // reported.
            if (dialog != null) {
                System.out.println("On top: " + dialog.getClass().getName());
                System.out.println("Texts on top: " + Host.visibleTexts(dialog.getWindow().getDecorView()));
                File top = Host.savePng(dialog.getWindow().getDecorView(), "start-on-top");
                System.out.println("Picture on top: " + top.getPath());
            }
        } finally {
            backend.stop();
        }
    }
}
