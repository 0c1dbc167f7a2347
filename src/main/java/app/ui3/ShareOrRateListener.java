/*
 * Click handler shared by the about screen's share and rate buttons, choosing its behaviour from
 * the action code given at construction. Action 0 sends a plain-text share message through the
 * system chooser, and any other value opens the store page for the running package.
 */
package app.ui3;

import android.content.Intent;
import android.view.View;

import app.config.InvoiceHelper;

public final class ShareOrRateListener implements View.OnClickListener
{
    public final AboutFragment fragment;
    public final int action;

    public ShareOrRateListener(AboutFragment fragment, int action)
    {
        super();
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 selects sharing; AboutFragment passes 1 for rate, which takes the default branch.
        switch (this.action) {
            case 0:
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.setType("text/plain");
                StringBuilder text = new StringBuilder();
                text.append("Hey, I liked this Invoice Maker GST Billing App, please check it out.\nLink: https://play.google.com/store/apps/details?id=");
                // Appends the hosting activity's own package name to the store link, so the shared
                // URL names whichever package is running.
                intent.putExtra("android.intent.extra.TEXT", text.append(this.fragment.getActivity().getPackageName()).toString());
                this.fragment.startActivity(Intent.createChooser(intent, "Share via"));
                break;

            default:
                // Uses the same package name as the share text, so rating and sharing point to the
                // same listing.
                InvoiceHelper.openPlayStore(this.fragment.getActivity(), this.fragment.getActivity().getPackageName());
                break;
        }
    }
}
