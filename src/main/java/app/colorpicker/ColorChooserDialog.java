/*
 * Builds the swatch grid in code each time the dialog is created, reading the palette, selection,
 * ring colours and close flag from the arguments bundle, which the framework restores when it
 * recreates the fragment. pick keeps the selection in that bundle up to date, moves the tick
 * between grid children and then calls the listener. Children are added in palette order, so a
 * palette position is also a child index. title and listener are plain fields that the caller sets
 * after newInstance; unlike the bundle, they are not restored on recreation.
 */
package app.colorpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;

import melnoria.gstbillingapp.R;
import picker.IntPairListener;

/**
 * Dialog with one round swatch per colour of a palette; the selected one carries a tick. A tap
 * tells listener the previous and the new position. With ring colours, each swatch is ringed in
 * the colour at its position (an invoice's secondary colour beside its primary one).
 */
public class ColorChooserDialog extends DialogFragment {

    /**
     * Swatches wrap to a new row after four, so a palette of 10 colours takes three rows.
     */
    private static final int COLUMNS = 4;

    public String title;
    public IntPairListener listener;
    private GridLayout grid;

    /**
     * colours: the palette; selected: the position shown ticked; ringColours: null or one ring
     * colour per palette entry; closeOnPick: whether a tap also closes the dialog.
     */
    public static ColorChooserDialog newInstance(int[] colours, int selected, int[] ringColours, boolean closeOnPick) {
        // Every option goes into the arguments instead of fields, so it is still there when the
        // fragment is rebuilt.
        Bundle args = new Bundle();
        args.putIntArray("colours", colours);
        args.putInt("selected", selected);
        args.putIntArray("rings", ringColours);
        args.putBoolean("close", closeOnPick);
        ColorChooserDialog dialog = new ColorChooserDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        int[] colours = args.getIntArray("colours");
        int[] rings = args.getIntArray("rings");
        int selected = args.getInt("selected");
        // Sizes are given in dp and converted to pixels: at density 2 a swatch is 96 px square,
        // with 16 px margins and an 8 px ring.
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (48 * density);
        int margin = (int) (8 * density);
        grid = new GridLayout(getActivity());
        grid.setColumnCount(COLUMNS);
        grid.setPadding(margin, margin, margin, margin);
        for (int i = 0; i < colours.length; i++) {
            GradientDrawable swatch = new GradientDrawable();
            swatch.setShape(GradientDrawable.OVAL);
            swatch.setColor(colours[i]);
            // A ring colour is used only when the rings array exists and reaches this position;
            // otherwise the ring is light grey. For example, 5 colours with 3 ring colours give
            // grey rings on the last two.
            swatch.setStroke((int) (4 * density), rings != null && i < rings.length ? rings[i] : Color.LTGRAY);
            ImageView view = new ImageView(getActivity());
            view.setBackground(swatch);
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // A selection outside the palette, such as -1, leaves every swatch without a tick.
            if (i == selected) {
                view.setImageResource(R.drawable.tick);
            }
            // Swatches have no text, so their position counted from 1 is what accessibility
            // services read out.
            view.setContentDescription(String.valueOf(i + 1));
            // Each swatch gets its own listener that captures its fixed position.
            view.setOnClickListener(new PickListener(this, i));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            params.setGravity(Gravity.CENTER);
            grid.addView(view, params);
        }
        FrameLayout frame = new FrameLayout(getActivity());
        // The grid wraps its content and is centred horizontally inside the frame, so it stays in
        // the middle of a wider dialog.
        frame.addView(grid, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        // title is read only here, so it must be set before the dialog is shown.
        return new AlertDialog.Builder(getActivity()).setTitle(title).setView(frame).create();
    }

    /** Moves the tick to position and reports the change. */
    public void pick(int position) {
        Bundle args = getArguments();
        // previous comes from the bundle rather than from the views, so it is still correct after
        // the grid has been rebuilt.
        int previous = args.getInt("selected");
        // The new position is stored before anything else, so a dialog recreated later ticks the
        // right swatch.
        args.putInt("selected", position);
        // grid is null until onCreateDialog has run; in that case only the bundle and the listener
        // are updated.
        if (grid != null) {
            // getChildAt returns null for an index outside the grid, and the null checks absorb
            // that, for example when the starting selection was -1.
            ImageView old = (ImageView) grid.getChildAt(previous);
            if (old != null) {
                old.setImageDrawable(null);
            }
            ImageView now = (ImageView) grid.getChildAt(position);
            if (now != null) {
                now.setImageResource(R.drawable.tick);
            }
        }
        if (listener != null) {
            // Tapping the swatch that is already ticked still reports, with previous equal to
            // position.
            listener.onValueChanged(previous, position);
        }
        // The listener runs before dismiss, so it sees the dialog still showing.
        if (args.getBoolean("close")) {
            dismiss();
        }
    }

    /** Tap on the swatch at one position. */
    private static final class PickListener implements android.view.View.OnClickListener {
        private final ColorChooserDialog dialog;
        private final int position;

        PickListener(ColorChooserDialog dialog, int position) {
            this.dialog = dialog;
            this.position = position;
        }

        @Override
        public void onClick(android.view.View view) {
            dialog.pick(position);
        }
    }
}
