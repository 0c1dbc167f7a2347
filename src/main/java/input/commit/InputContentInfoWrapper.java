package input.commit;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

/**
 * Content that a keyboard commits (an image or a file), held as the platform's InputContentInfo on
 * API 25 and later.
 */
public final class InputContentInfoWrapper {
    public final InputContentInfo info;

    public InputContentInfoWrapper(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.info = new InputContentInfo(contentUri, description, linkUri);
    }
}
