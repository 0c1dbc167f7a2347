/*
 * Plain holder that groups a camera source, its settings and an extra bundle.
 */
package app.holder;

import extras.BundleExtra;

public final class CameraBundle {

    public CameraSource source;
    public CameraSettings settings;
    public BundleExtra extra;
}
