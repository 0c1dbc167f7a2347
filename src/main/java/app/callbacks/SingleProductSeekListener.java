/*
 * Lets a seek bar resize the product image pager on the single-product screen. The height changes
 * live while dragging, and the bar position is saved only when the drag ends, so intermediate
 * steps are never written.
 */
package app.callbacks;

import android.content.SharedPreferences;
import android.widget.SeekBar;

import melnoria.gstbillingapp.products.SingleProduct;

public final class SingleProductSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final SingleProduct mActivity;

    public SingleProductSeekListener(SingleProduct singleProduct) {
        this.mActivity = singleProduct;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        SingleProduct singleProduct = this.mActivity;
        // Height in pixels is progress times 50, so progress 6 gives 300 and progress 0 collapses
        // the pager; requestLayout applies the new height.
        singleProduct.imagePager.getLayoutParams().height = i * 50;
        singleProduct.imagePager.requestLayout();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // The raw progress, not the pixel height, is what is saved under item_image_pager_height.
        int progress = seekBar.getProgress();
        SingleProduct singleProduct = this.mActivity;
        SharedPreferences.Editor editor = singleProduct.settings.editor;
        editor.putInt("item_image_pager_height", progress);
        editor.commit();
    }
}
