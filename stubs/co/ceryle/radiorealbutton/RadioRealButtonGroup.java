// Stand-in for RadioRealButton (co.ceryle:RadioRealButton), which no reachable registry serves: a
// small working segmented control written from its callers.
package co.ceryle.radiorealbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** A row of RadioRealButtons of which one at a time is selected. */
public class RadioRealButtonGroup extends LinearLayout
{
    private int position = -1;
    private OnPositionChangedListener listener;

    public RadioRealButtonGroup(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /** Each button child selects its own position when clicked. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params)
    {
        super.addView(child, index, params);
        if (child instanceof RadioRealButton)
            child.setOnClickListener(v -> select(buttonIndex(v), true));
    }

    public int getPosition()
    {
        return position;
    }

    /** Selects the button at the position without telling the listener. */
    public void setPosition(int position)
    {
        select(position, false);
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener)
    {
        this.listener = listener;
    }

    private void select(int newPosition, boolean fromClick)
    {
        int last = position;
        position = newPosition;
        RadioRealButton selected = null;
        int index = 0;
        for (int i = 0; i < getChildCount(); i++)
        {
            if (!(getChildAt(i) instanceof RadioRealButton))
                continue;
            RadioRealButton button = (RadioRealButton) getChildAt(i);
            button.setChecked(index == newPosition);
            if (index == newPosition)
                selected = button;
            index++;
        }
        if (fromClick && listener != null && selected != null && last != newPosition)
            listener.onPositionChanged(selected, newPosition, last);
    }

    private int buttonIndex(View view)
    {
        int index = 0;
        for (int i = 0; i < getChildCount(); i++)
        {
            if (getChildAt(i) == view)
                return index;
            if (getChildAt(i) instanceof RadioRealButton)
                index++;
        }
        return -1;
    }

    /** Told when a click selects another button. */
    public interface OnPositionChangedListener
    {
        void onPositionChanged(RadioRealButton button, int currentPosition, int lastPosition);
    }
}
