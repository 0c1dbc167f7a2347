package app.refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Told when the user pulls a list down to refresh it. */
public interface RefreshListener extends SwipeRefreshLayout.OnRefreshListener {
}
