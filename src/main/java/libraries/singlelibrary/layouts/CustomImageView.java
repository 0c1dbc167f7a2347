/*
 * ImageView that draws its content clipped to a rounded rectangle.
 */
package libraries.singlelibrary.layouts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CustomImageView extends androidx.appcompat.widget.AppCompatImageView {

  public CustomImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public final void onDraw(Canvas canvas) {

    Path path = new Path();

    // The radius is in pixels, not dp, so the corners look smaller on denser screens.
    float cornerRadius = 15f;

    path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius, cornerRadius,
        Path.Direction.CW);
    // The clip is set before super.onDraw so the image drawing is confined to the rounded shape.
    canvas.clipPath(path);

    super.onDraw(canvas);
  }
}
