/*
 * Receives camera preview frames and publishes each one as the pending buffer in the shared frame
 * state, where threads waiting on that state's lock can pick it up. Each new frame first returns
 * the previous pending buffer to the camera, which keeps the buffer pool cycling.
 */
package app.camera;

import android.hardware.Camera;
import android.os.SystemClock;
import android.util.Log;

import java.nio.ByteBuffer;

public final class FrameCallback implements Camera.PreviewCallback {

    public final CameraSourceHolder holder;

    public FrameCallback(CameraSourceHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        CameraFrameState state = holder.frameState;
        synchronized (state.lock) {
            // Hand the previously pending buffer back to the camera for reuse.
            if (state.pendingBuffer != null) {
                camera.addCallbackBuffer(state.pendingBuffer.array());
                state.pendingBuffer = null;
            }
            if (!state.source.buffers.containsKey(data)) {
                Log.d("OpenCameraSource", "Skipping frame.  Could not find ByteBuffer associated with the image data from the camera.");
                return;
            }
            state.lastTimestamp = SystemClock.elapsedRealtime() - state.startTime;
            state.frameCount += 1;
            state.pendingBuffer = (ByteBuffer)state.source.buffers.get(data);
            // Wakes every thread waiting on the lock so it sees the new buffer, count and
            // timestamp together.
            state.lock.notifyAll();
        }
    }
}
