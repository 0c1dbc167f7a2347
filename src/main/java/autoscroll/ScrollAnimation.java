/*
 * Ramp curve of an auto-scroll, split into two phases at finishTime. Before finishTime the value
 * grows with the time since startTime; after it, the value comes from the stored velocity and the
 * ramp-down time.
 */
package autoscroll;

/**
 * Timing of an edge auto-scroll: the speed ramps up after startTime and, once finishTime is set,
 * ramps down over duration ms. interpolate gives the ramp value at a time; the scroller turns it
 * into a distance with scaleFactor (pixels per ms at full speed).
 */
public final class ScrollAnimation {
    public long startTime = Long.MIN_VALUE;
    /**
     * A negative value means no stop has been requested, so the ramp-up branch applies.
     */
    public long finishTime = -1L;
    public long lastTime;
    /** The ramp value reached when the scroll was asked to stop. */
    public float velocity;
    /** Ramp-up time in ms. */
    public int rampUpDuration;
    /** Ramp-down time in ms. */
    public int duration;
    public float scaleFactor;

    public ScrollAnimation(int rampUpDuration, int rampDownDuration, float scaleFactor) {
        this.rampUpDuration = rampUpDuration;
        this.duration = rampDownDuration;
        this.scaleFactor = scaleFactor;
    }

    /** The ramp value at {@code currentTime}, between 0 and 1. */
    public float interpolate(long currentTime) {
        if (currentTime < this.startTime) {
            return 0f;
        }
        if (this.finishTime < 0 || currentTime < this.finishTime) {
            long sinceStart = currentTime - this.startTime;
            // Ramp-up peaks at 0.5. For example, rampUpDuration 500 and 250 ms since start give
            // 0.5 × 0.5 = 0.25.
            return 0.5f * clamp(sinceStart / (float) this.rampUpDuration);
        }
        long sinceFinish = currentTime - this.finishTime;
        // After finishTime the value starts at 1 - velocity and reaches 1 once sinceFinish equals
        // duration. For example, velocity 0.5 and 250 of 500 ms give 0.5 + 0.25 = 0.75.
        return (1f - this.velocity) + this.velocity * clamp(sinceFinish / (float) this.duration);
    }

    /**
     * Keeps the ratios within 0 to 1, so times beyond either ramp give that ramp's end value.
     */
    private static float clamp(float value) {
        return value < 0f ? 0f : (value > 1f ? 1f : value);
    }
}
