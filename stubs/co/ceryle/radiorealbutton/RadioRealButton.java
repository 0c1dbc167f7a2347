// Stand-in for RadioRealButton (co.ceryle:RadioRealButton), which no reachable registry serves: a
// small working segmented control written from its callers.
package co.ceryle.radiorealbutton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** One segment of a RadioRealButtonGroup; a click selects it. */
public class RadioRealButton extends TextView
{
    private static final int COLOR_CHECKED = Color.rgb(0x1E, 0x88, 0xE5);
    private static final int COLOR_UNCHECKED = Color.rgb(0xEE, 0xEE, 0xEE);

    private boolean checked;

    public RadioRealButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setMinHeight((int) (40 * getResources().getDisplayMetrics().density));
        setChecked(false);
    }

    public boolean isChecked()
    {
        return checked;
    }

    void setChecked(boolean checked)
    {
        this.checked = checked;
        setBackgroundColor(checked ? COLOR_CHECKED : COLOR_UNCHECKED);
        setTextColor(checked ? Color.WHITE : Color.BLACK);
    }
}
