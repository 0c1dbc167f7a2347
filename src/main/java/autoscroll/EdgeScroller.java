/*
 * State of an edge auto-scroll for one view. start sets the direction and raises flags for the
 * per-frame code, and hasMoreSteps asks the target whether it can still move.
 */
package autoscroll;

import android.view.View;
import android.widget.ListView;

/**
 * Scrolls a list by itself while a drag rests near its top or bottom edge. A frame callback
 * advances it while running: on the first frame the timing starts (needsInit), the view gets one
 * cancel event so its own gesture stops (needsCancel), and scrolling ends when the target cannot
 * move further in direction.
 */
public final class EdgeScroller {
    public final View view;
    public final Object scrollTarget;
    /**
     * Fixed timing: 500 ms ramp-up, 500 ms ramp-down and a scale factor of 1.575.
     */
    public final ScrollAnimation scroller = new ScrollAnimation(500, 500, 1.575f);
    public boolean running;
    public boolean needsInit;
    public boolean needsCancel;
    /** 1 scrolls down, -1 up. */
    public int direction;

    public EdgeScroller(View view, Object scrollTarget) {
        this.view = view;
        this.scrollTarget = scrollTarget;
    }

    /** Starts scrolling in direction; the frame callback does the work. */
    public void start(int direction) {
        this.direction = direction;
        running = true;
        needsInit = true;
        // All three flags are raised together, so a restart repeats both the timing setup and the
        // cancel event.
        needsCancel = true;
    }

    /** Whether the target can still scroll in the current direction. */
    public boolean hasMoreSteps() {
        // A direction of zero never scrolls.
        if (direction == 0) {
            return false;
        }
        // A ListView answers through canScrollList. Any other target is cast to View, so it must
        // be one.
        if (scrollTarget instanceof ListView) {
            return ((ListView) scrollTarget).canScrollList(direction);
        }
        return ((View) scrollTarget).canScrollVertically(direction);
    }
}
