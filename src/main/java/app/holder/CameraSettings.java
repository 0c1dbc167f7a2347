package app.holder;

/** Settings a CameraBundle carries for its camera. */
public final class CameraSettings {
}
