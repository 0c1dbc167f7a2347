/*
 * Returns from n() the SQL for deleting WorkProgress rows: variant 0 deletes rows whose
 * work_spec_id equals the bound argument, and any other variant deletes every row.
 */
package app.dispatch;

import app.database.WorkDatabase2;

public final class WorkProgressDeleteQuery extends androidx.appcompat.view.menu.e_2 {

    public final int variant;

    public WorkProgressDeleteQuery(WorkDatabase2 database, int variant) {
        super(database);
        this.variant = variant;
    }

    @Override
    public final String n() {
        switch (this.variant) {
            case 0:
                return "DELETE from WorkProgress where work_spec_id=?";
            default:
                return "DELETE FROM WorkProgress";
        }
    }
}
