/*
 * Holds the shared state of one popup: a main-thread handler for posted hover jobs and the list of
 * shown menus, both created with the object.
 */
package androidx.appcompat.view.menu;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * State of a cascading menu popup: the handler that runs delayed sub-menu hovers ({@code g}) and
 * the menus it shows, outermost first ({@code j}).
 */
public final class j_2 {
    public final Handler g = new Handler(Looper.getMainLooper());
    public final List<i_2> j = new ArrayList<>();
}
