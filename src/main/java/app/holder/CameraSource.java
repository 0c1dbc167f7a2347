package app.holder;

/** The camera a CameraBundle belongs to. */
public final class CameraSource {
}
