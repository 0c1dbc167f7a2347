/*
 * The buffers map compares its keys with ==, so a byte array the camera hands back finds exactly
 * the buffer that wraps it. frameState is created with this holder as its source.
 */
package app.camera;

import java.nio.ByteBuffer;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * A camera preview source: the preview buffers it registered with the camera (each byte array
 * with the buffer wrapping it) and the state of the frame it hands to its processing thread.
 */
public final class CameraSourceHolder {
    public final Map<byte[], ByteBuffer> buffers = new IdentityHashMap<>();
    public final CameraFrameState frameState = new CameraFrameState(this);
}
