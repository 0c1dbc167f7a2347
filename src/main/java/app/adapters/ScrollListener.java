/*
 * Drives paged loading and a header animation from scroll events, with type deciding how the two
 * untyped fields are cast. For types 0 to 5, listener is an adapter and layoutManager is that
 * adapter's grid or staggered layout manager. When the item count is at most the last visible
 * position plus the adapter's threshold, the adapter's load callback runs and its loading flag is
 * set, so later scrolls skip the callback while the flag stays set. For any other type, the sticky
 * header position decides whether the QConsole's button and title fade out or slide and fade back
 * in.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import animation.AnimatorBuilder;
import animation.AnimatorHelper;
import app.adapters2.CategoryAdapter;
import app.adapters2.ProductListAdapter;
import app.invoice.pdf.ConsoleStopListener;
import melnoria.gstbillingapp.settings.QConsole;
import libraries.singlelibrary.layouts.StaggeredLayout;
import libraries.stickyheaders.StickyHeaderLayoutManager;

public final class ScrollListener extends RecyclerView.OnScrollListener {

    // 0 = DueListAdapter, 1 = LedgerAdapter, 2 = TransactionAdapter,
    // 3 = ItemListAdapter, 4 = CategoryAdapter, 5 = ProductListAdapter,
    // any other value = QConsole
    public final int type;
    /**
     * The adapter for types 0 to 5, or the QConsole host for any other type.
     */
    public final Object listener;
    /**
     * The adapter's layout manager for types 0 to 5; for any other type it holds the ImageButton
     * to animate, not a layout manager.
     */
    public final Object layoutManager;

    public ScrollListener(Object listener, Object layoutManager, int type) {
        this.type = type;
        this.listener = listener;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        switch (type) {

            // DueListAdapter
            case 0: {
                DueListAdapter adapter = (DueListAdapter) listener;
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;

                // The item count is stored on the adapter on every scroll. With 40 items, last
                // visible position 35 and prefetchDistance 5, 40 <= 35 + 5 calls
                // sourceHelper.refresh(); at position 34 it does not.
                adapter.scrollState = gridLayoutManager.getItemCount();
                int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();

                // loadingMore blocks repeat calls, and a null sourceHelper means no loading at
                // all.
                if (!adapter.loadingMore && adapter.scrollState <= lastVisibleItem + adapter.prefetchDistance && adapter.sourceHelper != null) {
                    adapter.sourceHelper.refresh();
                    adapter.loadingMore = true;
                }
                break;
            }

            // LedgerAdapter
            case 1: {
                LedgerAdapter adapter = (LedgerAdapter) listener;
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;

                adapter.lastPosition = gridLayoutManager.getItemCount();
                int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();

                // Same rule, using lastPosition as the count, pageSize as the threshold and ready
                // as the flag, and calling pendingDialog.refreshScreen().
                if (!adapter.ready && adapter.lastPosition <= lastVisibleItem + adapter.pageSize
                        && adapter.pendingDialog != null) {
                    adapter.pendingDialog.refreshScreen();
                    adapter.ready = true;
                }
                break;
            }

            // TransactionAdapter
            case 2: {
                TransactionAdapter adapter = (TransactionAdapter) listener;
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;

                // lastCount holds the item count, highlightedPosition the threshold and checkable
                // the loading flag.
                adapter.lastCount = gridLayoutManager.getItemCount();
                int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();

                if (!adapter.checkable && adapter.lastCount <= lastVisibleItem + adapter.highlightedPosition && adapter.dataSource != null) {
                    adapter.dataSource.refreshScreen();
                    adapter.checkable = true;
                }
                break;
            }

            // ItemListAdapter
            case 3: {
                ItemListAdapter adapter = (ItemListAdapter) listener;
                StaggeredLayout staggered = (StaggeredLayout) layoutManager;

                // visibleCount holds the item count, pageLimit the threshold and flagged the
                // loading flag.
                adapter.visibleCount = staggered.getItemCount();
                // The staggered cases use findMaxLanePosition in place of
                // findLastVisibleItemPosition; the threshold test is unchanged.
                int lastVisibleItem = staggered.findMaxLanePosition();

                if (!adapter.flagged && adapter.visibleCount <= lastVisibleItem + adapter.pageLimit && adapter.settings != null) {
                    adapter.settings.refresh();
                    adapter.flagged = true;
                }
                break;
            }

            // CategoryAdapter
            case 4: {
                CategoryAdapter adapter = (CategoryAdapter) listener;
                StaggeredLayout staggered = (StaggeredLayout) layoutManager;

                adapter.selectedPosition = staggered.getItemCount();
                int lastVisibleItem = staggered.findMaxLanePosition();

                // Here selectedPosition holds the count, defaultSize the threshold and selectable
                // the flag, and listener.refresh() loads more.
                if (!adapter.selectable && adapter.selectedPosition <= lastVisibleItem + adapter.defaultSize
                        && adapter.listener != null) {
                    adapter.listener.refresh();
                    adapter.selectable = true;
                }
                break;
            }

            // ProductListAdapter
            case 5: {
                ProductListAdapter adapter = (ProductListAdapter) listener;
                StaggeredLayout staggered = (StaggeredLayout) layoutManager;

                // itemLimit holds the item count, columnCount the threshold and selectingEnabled
                // the loading flag.
                adapter.itemLimit = staggered.getItemCount();
                int lastVisibleItem = staggered.findMaxLanePosition();

                if (!adapter.selectingEnabled && adapter.itemLimit <= lastVisibleItem + adapter.columnCount && adapter.progressDialog != null) {
                    adapter.progressDialog.refreshScreen();
                    adapter.selectingEnabled = true;
                }
                break;
            }

            // QConsole
            default: {
                // The layout manager comes from the RecyclerView itself, because the field holds
                // the button in this case.
                StickyHeaderLayoutManager stickyManager =
                        (StickyHeaderLayoutManager) recyclerView.getLayoutManager();
                View headerView = stickyManager.e();

                // Hides when stickyManager.e() returns null or a view at an adapter position other
                // than 1, and shows again only when that view sits at position 1.
                if (headerView == null
                        || stickyManager.getPosition(headerView) != 1) {
                    ImageButton button = (ImageButton) layoutManager;
                    // The hide branch acts only while the button is VISIBLE and the host's isReady
                    // and isVisible are both true.
                    if (button.getVisibility() == ImageButton.VISIBLE) {
                        QConsole host = (QConsole) listener;
                        // isReady is cleared before the fades start, so later scroll events start
                        // no second fade. Both 100 ms fades get a ConsoleStopListener, with codes
                        // 2 and 3.
                        if (host.isReady && host.isVisible) {
                            host.isReady = false;

                            AnimatorBuilder buttonHide =
                                    AnimatorHelper.animate(button);
                            buttonHide.helper.duration = 100L;
                            buttonHide.fadeOut();
                            buttonHide.helper.listener = new ConsoleStopListener(this, 2);
                            buttonHide.start();

                            AnimatorBuilder titleHide =
                                    AnimatorHelper.animate(host.titleView);
                            titleHide.helper.duration = 100L;
                            titleHide.fadeOut();
                            titleHide.helper.listener = new ConsoleStopListener(this, 3);
                            titleHide.start();
                        }
                    }
                } else {
                    ImageButton button = (ImageButton) layoutManager;
                    // The show branch needs the button INVISIBLE and isVisible true, and clears
                    // isVisible at once so that only one show starts.
                    if (button.getVisibility() == ImageButton.INVISIBLE) {
                        QConsole host = (QConsole) listener;
                        if (host.isVisible) {
                            button.setVisibility(ImageButton.VISIBLE);
                            host.isVisible = false;

                            AnimatorBuilder buttonShow =
                                    AnimatorHelper.animate(button);
                            buttonShow.helper.duration = 150L;
                            // The button slides in from 300 px to the left while fading in over
                            // 150 ms.
                            buttonShow.ofFloat("translationX", -300f, 0f);
                            buttonShow.ofFloat("alpha", 0f, 1f);
                            buttonShow.helper.listener = new ConsoleStopListener(this, 0);
                            buttonShow.start();

                            // The title is made VISIBLE before its fade, because an alpha
                            // animation alone would not draw an invisible view. It then fades
                            // through five even steps from 0 to 1 over 150 ms.
                            host.titleView.setVisibility(View.VISIBLE);
                            AnimatorBuilder titleShow =
                                    AnimatorHelper.animate(host.titleView);
                            float[] steps = {0f, 0.25f, 0.5f, 0.75f, 1f};
                            titleShow.helper.duration = 150L;
                            titleShow.ofFloat("alpha", steps);
                            titleShow.helper.listener = new ConsoleStopListener(this, 1);
                            titleShow.start();
                        }
                    }
                }
            }
        }
    }
}
