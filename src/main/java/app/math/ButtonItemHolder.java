/*
 * Holds one list row's views for a RecyclerView: a bold title, three regular-font texts, an icon,
 * a button and a divider, all public fields that stay null until the creating code assigns them.
 */
package app.math;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import libraries.resizetext.RobotoBold;
import libraries.resizetext.RobotoRegular;

public final class ButtonItemHolder extends RecyclerView.ViewHolder {
    public RobotoBold titleText;
    public RobotoRegular subtitleText;
    public RobotoRegular detailText;
    public RobotoRegular footerText;
    public ImageView icon;
    public Button actionButton;
    public View divider;

    public ButtonItemHolder(View view) {
        super(view);
    }
}
