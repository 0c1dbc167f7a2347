/*
 * Holds a Walkthrough reference for other code and has no behaviour of its own.
 */
package account.otp;

import melnoria.gstbillingapp.account.Walkthrough;

public final class WalkthroughHolder {

    public final Walkthrough walkthrough;

    public WalkthroughHolder(Walkthrough walkthrough) {
        this.walkthrough = walkthrough;
    }


}
