package customfields;

import androidx.recyclerview.widget.RecyclerView;

/** Remembers the custom-field row whose value a picker will fill when the user comes back. */
public final class BindingHolder {
    public final RecyclerView.ViewHolder binding;

    public BindingHolder(RecyclerView.ViewHolder binding) {
        this.binding = binding;
    }
}
