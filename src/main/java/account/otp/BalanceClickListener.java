/*
 * One click listener serves four screens, choosing its behaviour from mode and casting target to
 * the type that mode expects. Mode 2 opens the tapped image in the photo pager, 1 opens the
 * low-inventory screen in balance view, 0 skips the walkthrough, and any other value toggles full
 * screen on the image viewer. Each mode must be paired with the right target type, or the cast in
 * onClick throws ClassCastException.
 */
package account.otp;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.adapters2.ImageListAdapter;
import app.compat.DelegatingCallback;
import app.config.InvoiceHelper;
import app.gallery.GalleryHost;
import app.gallery.PhotoPagerAdapter;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.account.Walkthrough;
import melnoria.gstbillingapp.ledger.BusyDash;
import melnoria.gstbillingapp.ledger.LowInventory;
import libraries.multiimageviewer.MultiImageActivity;

import java.io.File;
import java.util.List;

public final class BalanceClickListener implements View.OnClickListener {

    public final Object target;
    public final int mode;

    public BalanceClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 2:
                ImageListAdapter adapter = (ImageListAdapter) target;
                File item = (File) v.getTag(R.id.tag_item);
                // The tapped view carries its File under R.id.tag_item, and indexOf gives its
                // index in the adapter's list, or -1 if the file is not in it.
                int position = ((List) adapter.content).indexOf(item);
                MultiImageActivity activity = (MultiImageActivity) ((GalleryHost) adapter.owner);
                PhotoPagerAdapter pager = activity.pagerAdapter;
                // On the first tap the pager adapter is marked loaded and refreshed, so its pages
                // exist before the helper jumps to the position.
                if (!pager.loaded) {
                    pager.loaded = true;
                    pager.notifyDataSetChanged();
                }
                activity.pagerHelper.enter(position, true);
                break;
            case 1:
                BusyDash dash = (BusyDash) target;
                // The shared pending path is set to "ALL" before the screen starts, and the screen
                // is launched with the extra fun=BALANCE.
                InvoiceHelper.pendingPath = "ALL";
                Context context = dash.getApplicationContext();
                Intent intent = new Intent(context, LowInventory.class);
                intent.putExtra("fun", "BALANCE");
                dash.startActivity(intent);
                break;
            case 0:
                Walkthrough walkthrough = (Walkthrough) target;
                walkthrough.skip(null);
                break;
            default:
                PhotoPagerAdapter pagerAdapter = (PhotoPagerAdapter) target;
                DelegatingCallback callback = pagerAdapter.itemListener;
                // A pager with no item listener ignores the tap.
                if (callback != null) {
                    MultiImageActivity activity1 = (MultiImageActivity) callback.delegate;
                    if (!activity1.pagerHelper.isLeaving()) {
                        // The current state is flipped. If the UI is showing, the immersive
                        // full-screen flags hide the status and navigation bars; otherwise the
                        // bars come back. Taps during a leave transition are ignored.
                        boolean visible = !activity1.isUiVisible();
                        activity1.getWindow().getDecorView().setSystemUiVisibility(visible ? View.SYSTEM_UI_FLAG_VISIBLE : View.SYSTEM_UI_FLAG_IMMERSIVE |
                                View.SYSTEM_UI_FLAG_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    }
                }
        }
    }
}
