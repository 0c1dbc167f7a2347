/*
 * Lays rows out in one column, starting from a remembered first position and offset, and draws the
 * current section's header over them at the top. Layout and scrolling take the same path. First
 * firstPosition and firstOffset are adjusted, then normalise makes the first position the first
 * visible row, then fill rebuilds every child and ends by pinning the header. The height of a row
 * off screen is found by binding and measuring a throwaway view. recyclerView is held only between
 * attach and detach, because isHeader asks its adapter for view types.
 */
package libraries.stickyheaders;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical layout manager of the sectioned menus (the control panel and the reports menu, both
 * drawn by ReportMenuAdapter). It lays the adapter's rows out top to bottom and keeps the header
 * of the section at the top of the list pinned there, pushed up by the next section's header as
 * that one arrives. Row kinds follow the sectioning adapters' view types (low byte): 0 is a
 * section header; ghost headers (1), items (2) and footers (3) are plain rows.
 */
public class StickyHeaderLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Compared with viewType & 255, so the higher bits of a view type never decide whether a row
     * is a header.
     */
    private static final int TYPE_HEADER = 0;

    /**
     * While this is null, isHeader answers false for every position, so no header is pinned.
     */
    private RecyclerView recyclerView;
    /** Adapter position of the first row on screen, and its top edge below the top padding. */
    private int firstPosition;
    private int firstOffset;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Rows take the full width and their own content height.
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerView = null;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        // With no rows, every view goes back to the recycler and the scroll state resets, so the
        // next non-empty layout starts at row 0.
        if (count == 0) {
            removeAndRecycleAllViews(recycler);
            firstPosition = 0;
            firstOffset = 0;
            return;
        }
        detachAndScrapAttachedViews(recycler);
        // Pulls back a first position left past the end when rows were removed: firstPosition 12
        // with 10 rows becomes 9 at offset 0.
        if (firstPosition >= count) {
            firstPosition = count - 1;
            firstOffset = 0;
        }
        normalise(recycler, count);
        fill(recycler, count);
        // A gap under the last row (rows removed, or a jump near the end) is closed by moving the
        // rows down, as far as there are rows above.
        View last = findViewByPosition(count - 1);
        if (last != null) {
            // Example: height 800 with no padding and the last row's bottom at 650 gives a gap of
            // 150; if only 90 px of rows lie above the top, move is 90 and the list still ends 60
            // px short.
            int gap = getHeight() - getPaddingBottom() - getDecoratedBottom(last);
            int move = gap > 0 ? roomAbove(gap, recycler) : 0;
            if (move > 0) {
                firstOffset += move;
                // The offset is now positive, so normalise steps firstPosition back over the rows
                // that now fit above it.
                normalise(recycler, count);
                fill(recycler, count);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        // Nothing laid out, no rows, or no movement: report 0 so RecyclerView stops the scroll.
        if (getChildCount() == 0 || count == 0 || dy == 0) {
            return 0;
        }
        // Positive dy moves the content up and is limited by the rows below; negative dy is
        // limited by the rows above. So scrolled keeps dy's sign and never exceeds its size: dy 50
        // with 30 px left below the bottom scrolls 30.
        int scrolled = dy > 0 ? roomBelow(dy, recycler, count) : -roomAbove(-dy, recycler);
        if (scrolled != 0) {
            // Content moves against the scroll, so the first row's top drops by the amount
            // scrolled.
            firstOffset -= scrolled;
            normalise(recycler, count);
            fill(recycler, count);
        }
        return scrolled;
    }

    @Override
    public void scrollToPosition(int position) {
        // A negative position becomes 0, and one past the end is clamped in onLayoutChildren. The
        // row lands at the top edge, but near the end the gap step can pull it down.
        firstPosition = Math.max(position, 0);
        firstOffset = 0;
        requestLayout();
    }

    /**
     * The topmost row on screen that is not a section header, or null when there is none. At the
     * very top of the control panel that is its first section's ghost header at position 1.
     */
    public View e() {
        // Keeps the smallest adapter position rather than the first child, because the pinned
        // header is attached last and child order does not follow position.
        View topmost = null;
        int topmostPosition = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((getItemViewType(child) & 255) == TYPE_HEADER) {
                continue;
            }
            int position = getPosition(child);
            if (position < topmostPosition) {
                topmostPosition = position;
                topmost = child;
            }
        }
        return topmost;
    }

    /** Lays the rows out from the first position down to the bottom edge, then pins the header. */
    private void fill(RecyclerView.Recycler recycler, int count) {
        // Scraps everything attached, so each fill rebuilds all children; scrapped views come back
        // from the recycler without a new bind when unchanged.
        detachAndScrapAttachedViews(recycler);
        int bottom = getHeight() - getPaddingBottom();
        int y = getPaddingTop() + firstOffset;
        // Stops at the first row whose top reaches the bottom edge, so the last row added may be
        // cut off below.
        for (int position = firstPosition; position < count && y < bottom; position++) {
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int height = getDecoratedMeasuredHeight(child);
            layoutDecoratedWithMargins(child, getPaddingLeft(), y, getPaddingLeft() + getDecoratedMeasuredWidth(child), y + height);
            y += height;
        }
        // Runs after the rows so that the header is the last child and is drawn over them.
        pinHeader(recycler);
    }

    /**
     * Puts the header of the first row's section at the top edge, on top of the rows (it is the
     * last child drawn). When the next section's header has come up to it, it is pushed up so
     * that the two don't overlap.
     */
    private void pinHeader(RecyclerView.Recycler recycler) {
        int headerPosition = -1;
        // Searches back from the first visible row, which counts itself, so a header at the top is
        // pinned in place; with no header at or above it, nothing is pinned.
        for (int position = firstPosition; position >= 0; position--) {
            if (isHeader(position)) {
                headerPosition = position;
                break;
            }
        }
        if (headerPosition < 0) {
            return;
        }
        View header = findViewByPosition(headerPosition);
        // A header whose row has scrolled off gets a fresh view. One on screen is detached and
        // reattached, which moves it to the end of the child list so it draws on top.
        if (header == null) {
            header = recycler.getViewForPosition(headerPosition);
            addView(header);
            measureChildWithMargins(header, 0, 0);
        } else {
            detachView(header);
            attachView(header);
        }
        int height = getDecoratedMeasuredHeight(header);
        int top = getPaddingTop();
        // Each later header among the children caps top at its own top minus this header's height.
        // Example: a 48 px header with the next header's top at 30 gives top -18, so the pinned
        // header slides up as the next one arrives.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = getPosition(child);
            if (position > headerPosition && isHeader(position)) {
                top = Math.min(top, getDecoratedTop(child) - height);
            }
        }
        layoutDecoratedWithMargins(header, getPaddingLeft(), top, getPaddingLeft() + getDecoratedMeasuredWidth(header), top + height);
    }

    private boolean isHeader(int position) {
        RecyclerView.Adapter adapter = recyclerView != null ? recyclerView.getAdapter() : null;
        // Positions at or past the adapter's count are never headers.
        return adapter != null && position < adapter.getItemCount()
                && (adapter.getItemViewType(position) & 255) == TYPE_HEADER;
    }

    /**
     * Moves the first position so that it is the first row reaching below the top edge: back
     * while there is space above it, forward past rows that are scrolled off (or empty at the
     * edge).
     */
    private void normalise(RecyclerView.Recycler recycler, int count) {
        // Example: offset 40 at position 5 with a 60 px row 4 gives position 4 at offset -20.
        while (firstOffset > 0 && firstPosition > 0) {
            firstPosition--;
            firstOffset -= rowHeight(recycler, firstPosition);
        }
        // At row 0 any leftover positive offset is dropped, so the list can't be pulled down below
        // its top.
        if (firstOffset > 0) {
            firstOffset = 0;
        }
        // Skips rows whose bottom is at or above the top edge: offset -70 with a 60 px row gives
        // the next position at offset -10. The last row is never skipped.
        while (firstPosition < count - 1) {
            int height = rowHeight(recycler, firstPosition);
            if (firstOffset + height > 0) {
                break;
            }
            firstOffset += height;
            firstPosition++;
        }
    }

    /** How far the rows can move up, at most wanted: the height of the rows under the bottom. */
    private int roomBelow(int wanted, RecyclerView.Recycler recycler, int count) {
        int bottom = getHeight() - getPaddingBottom();
        // y walks down to the bottom edge of each row in turn.
        int y = getPaddingTop() + firstOffset;
        for (int position = firstPosition; position < count; position++) {
            y += rowHeight(recycler, position);
            // Returns as soon as enough height lies below the bottom; otherwise it returns what
            // lies there, which is 0 if the last row already ends above the bottom.
            if (y - bottom >= wanted) {
                return wanted;
            }
        }
        return Math.max(0, y - bottom);
    }

    /** How far the rows can move down, at most wanted: the height of the rows above the top. */
    private int roomAbove(int wanted, RecyclerView.Recycler recycler) {
        // Starts with the part of the first row above the top, then adds whole rows above it until
        // wanted is reached.
        int room = -firstOffset;
        for (int position = firstPosition - 1; position >= 0 && room < wanted; position--) {
            room += rowHeight(recycler, position);
        }
        return Math.min(room, wanted);
    }

    /** The height of a row: of its view on screen, or of one measured for it and given back. */
    private int rowHeight(RecyclerView.Recycler recycler, int position) {
        View child = findViewByPosition(position);
        if (child != null) {
            return getDecoratedMeasuredHeight(child);
        }
        // Binds the adapter's view for that position, measures it and hands it straight back, so
        // every call for an off-screen row binds again.
        View view = recycler.getViewForPosition(position);
        measureChildWithMargins(view, 0, 0);
        int height = getDecoratedMeasuredHeight(view);
        recycler.recycleView(view);
        return height;
    }
}
