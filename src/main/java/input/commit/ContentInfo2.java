/*
 * Wraps the platform InputContentInfo, which is available from API level 25, and forwards each
 * call to it.
 */
package input.commit;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

/** Content a keyboard commits (an image, say): where it is, what it is, and its source link. */
public final class ContentInfo2 {
    public final InputContentInfo info;

    public ContentInfo2(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.info = new InputContentInfo(contentUri, description, linkUri);
    }

    public Uri getContentUri() {
        // Each getter reads from the wrapped object, so it returns the value that was given to the
        // constructor.
        return info.getContentUri();
    }

    public ClipDescription getDescription() {
        return info.getDescription();
    }

    public Uri getLinkUri() {
        return info.getLinkUri();
    }

    /** The platform object, for handing on in a Bundle. */
    public Object getInfoObject() {
        return info;
    }

    /** Asks for temporary read access to the content URI. */
    public void requestPermission() {
        info.requestPermission();
    }
}
