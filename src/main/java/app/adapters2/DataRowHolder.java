/*
 * Holds one label-and-value row, with the label in columnView and the value in dataView, both
 * filled after inflation.
 */
package app.adapters2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import libraries.resizetext.RobotoBold;
import libraries.resizetext.RobotoRegular;

public final class DataRowHolder extends RecyclerView.ViewHolder {

    public RobotoRegular dataView;
    public RobotoBold columnView;

    public DataRowHolder (View itemView){
        super(itemView);

    }

}
