/*
 * Tracks a running flag that subclasses read to decide whether to keep redrawing.
 */
package drawable;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * Drawable that animates while running: subclasses draw the next frame and keep invalidating
 * themselves as long as isRunning is true.
 */
public abstract class AnimatedDrawable extends Drawable implements Animatable {
    private boolean running;

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void start() {
        setRunning(true);
        // Invalidating asks for a draw, which starts the frame loop; stop only clears the flag, so
        // the loop ends after the current frame.
        invalidateSelf();
    }

    @Override
    public void stop() {
        setRunning(false);
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
