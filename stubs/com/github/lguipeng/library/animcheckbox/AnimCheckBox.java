// Stand-in for AnimCheckBox (com.github.lguipeng:AnimCheckBox), which no reachable registry serves:
// a small working check box written from its callers (without the drawing animation).
package com.github.lguipeng.library.animcheckbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A round check box that toggles when clicked and tells its listener. */
public class AnimCheckBox extends View
{
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private OnCheckedChangeListener listener;

    public AnimCheckBox(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(v -> setChecked(!checked));
    }

    public boolean isChecked()
    {
        return checked;
    }

    /** Sets the state; a change is told to the listener. */
    public void setChecked(boolean checked)
    {
        if (this.checked == checked)
            return;
        this.checked = checked;
        invalidate();
        if (listener != null)
            listener.onChange(this, checked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener)
    {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float radius = Math.min(getWidth(), getHeight()) / 2f - 2;
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(checked ? Color.rgb(0x43, 0xA0, 0x47) : Color.GRAY);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        if (checked)
        {
            paint.setColor(Color.WHITE);
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            canvas.drawLine(cx - radius / 2, cy, cx - radius / 8, cy + radius / 3, paint);
            canvas.drawLine(cx - radius / 8, cy + radius / 3, cx + radius / 2, cy - radius / 3, paint);
        }
    }

    /** Told when the box is checked or unchecked. */
    public interface OnCheckedChangeListener
    {
        void onChange(AnimCheckBox view, boolean checked);
    }
}
