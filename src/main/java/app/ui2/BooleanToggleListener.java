/*
 * Turns an ActionCallback refresh into a ToggleTarget call: type 0 passes false, and every other
 * type passes true.
 */
package app.ui2;

import app.dialog.ActionCallback;

public final class BooleanToggleListener implements ActionCallback {

    public final int type;
    public final ToggleTarget target;

    public BooleanToggleListener(ToggleTarget target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void refresh() {

        switch (type) {

            case 0: {
                target.onToggled(false);
                break;
            }
            default: {
                target.onToggled(true);
                break;
            }
        }
    }
}
