// Stand-in for PFLockScreen (com.beautycoder:pflockscreen), which no reachable registry serves: a
// small working PIN indicator row written from its callers. The app's keypad code works on its
// fields directly, so they keep the names it uses.
package com.beautycoder.pflockscreen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.code.CodeObserver;

/** A row of dots showing how many PIN digits have been typed. */
public class PFCodeView extends LinearLayout
{
    /** One indicator per digit; indicator i is checked when digit i has been typed. */
    public final List<CheckBox> a = new ArrayList<>();
    /** The digits typed so far. */
    public String b = "";
    /** The PIN length. */
    public int c;
    /** Told when the code is complete. */
    public CodeObserver d;

    public PFCodeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setCodeLength(4);
    }

    /** Makes one indicator per digit and clears the code. */
    public void setCodeLength(int length)
    {
        c = length;
        removeAllViews();
        a.clear();
        for (int i = 0; i < length; i++)
        {
            CheckBox indicator = new CheckBox(getContext());
            indicator.setClickable(false);
            indicator.setFocusable(false);
            a.add(indicator);
            addView(indicator);
        }
        b = "";
    }

    public void setListener(CodeObserver listener)
    {
        d = listener;
    }

    public String getCode()
    {
        return b;
    }

    /** Clears the code and every indicator. */
    public void clearCode()
    {
        b = "";
        for (CheckBox indicator : a)
            indicator.setChecked(false);
    }
}
