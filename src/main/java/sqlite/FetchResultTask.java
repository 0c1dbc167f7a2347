/*
 * Bundles the presenter, the fetched rows and two display flags in final fields, so the references
 * handed to the screen cannot change on the way.
 */
package sqlite;

/**
 * A query result on its way to the SQLite manager's screen; DelayedRunnable (action 13) shows it
 * on the main thread.
 */
public final class FetchResultTask {
    public final TablePresenter presenter;
    public final TableData tableData;
    /** True when the rows come from a custom query (shown as one page, without paging). */
    public final boolean firstPage;
    /** True when the columns are new (another table or query), so the headers are set again. */
    public final boolean resetPosition;

    public FetchResultTask(TablePresenter presenter, TableData tableData, boolean firstPage, boolean resetPosition) {
        this.presenter = presenter;
        this.tableData = tableData;
        this.firstPage = firstPage;
        this.resetPosition = resetPosition;
    }
}
