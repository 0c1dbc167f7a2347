/*
 * Row holder for mode 0 of CustomFieldAdapter. Its three views are set by onCreateViewHolder right
 * after construction, not by the constructor.
 */
package app.callbacks;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

public final class ProductBinder extends RecyclerView.ViewHolder {

    public  TextInputLayout hintLayout;
    public EditText editText;
    public Button actionButton;

    public ProductBinder(View itemView) {
        super(itemView);
    }
}
