package androidx.core.view;

import android.content.ClipData;
import android.view.ContentInfo;

/** Content handed to a view (pasted, dropped or committed by a keyboard), over a ContentInfo. */
public interface e_2 {

    /** The platform object, where there is one. */
    ContentInfo p();

    /** The content's clip. */
    ClipData a();

    /** The content's flags. */
    int o();

    /** Where the content comes from (app, clipboard, keyboard, drag and drop...). */
    int getSource();
}
