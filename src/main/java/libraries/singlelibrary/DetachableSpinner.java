/*
 * Spinner whose detach handling can be run on demand.
 */
package libraries.singlelibrary;

import android.content.Context;
import android.util.AttributeSet;

public class DetachableSpinner extends androidx.appcompat.widget.AppCompatSpinner {

  public DetachableSpinner(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Exposes the protected detach callback publicly so callers can run that cleanup while the
   * spinner stays attached.
   */
  @SuppressWarnings("unused")
  public final void detachFromWindow() {
    super.onDetachedFromWindow();
  }
}
