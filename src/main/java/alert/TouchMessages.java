/*
 * A plain holder that pairs each of three button views with the Message it sends. The handler and
 * payload are fixed at construction, while the public view and message fields are set afterwards.
 */
package alert;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * The button messages of an alert dialog: a click on one of the three buttons sends a copy of
 * its message, then the handler is asked (message 1) to dismiss the dialog held in payload.
 */
public final class TouchMessages {
    public View firstView;
    public Message firstMessage;
    public View secondView;
    public Message secondMessage;
    public View thirdView;
    public Message thirdMessage;
    public final Handler handler;
    public final Object payload;

    public TouchMessages(Handler handler, Object payload) {
        this.handler = handler;
        this.payload = payload;
    }
}
