/*
 * pendingBuffer, lastTimestamp and frameCount are the mutable state that lock guards. startTime
 * comes from elapsedRealtime, so timestamps measured from it are not affected by wall-clock
 * changes.
 */
package app.camera;

import android.os.SystemClock;

import java.nio.ByteBuffer;

/**
 * The newest preview frame waiting to be processed. The preview callback sets it under lock and
 * wakes the processing thread; timestamps are milliseconds since startTime.
 */
public final class CameraFrameState {
    public final Object lock = new Object();
    public final CameraSourceHolder source;
    public final long startTime = SystemClock.elapsedRealtime();
    public ByteBuffer pendingBuffer;
    public long lastTimestamp;
    public int frameCount;

    public CameraFrameState(CameraSourceHolder source) {
        this.source = source;
    }
}
