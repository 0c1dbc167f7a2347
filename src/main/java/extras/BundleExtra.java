package extras;

/** Extra data a CameraBundle carries along. */
public final class BundleExtra {
}
