/*
 * Follows pictures through the multi-image screen. Each attach walks the add button, the source
 * dialog, the cropper and its gallery pick, feeding every started activity its result by hand.
 * Pictures attached to a new item or a sale are checked in the database and on disk after saving,
 * then reopened in the viewer. A picture deleted while editing must stay on disk until the item is
 * saved. Stored paths are relative and are resolved against the prefix from e_2.q().
 */
package melnoria.gstbillingapp.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import libraries.multiimageviewer.MultiImageActivity;
import melnoria.gstbillingapp.Dashboard;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.testing.CatalogueSteps;
import melnoria.gstbillingapp.testing.DashSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.LedgerSteps;
import melnoria.gstbillingapp.testing.Shop;
import melnoria.gstbillingapp.testing.TxnSteps;
import melnoria.gstbillingapp.ledger.Receipt;
import melnoria.gstbillingapp.transaction.Cart;
import melnoria.gstbillingapp.transaction.Sale;

/**
 * Pictures attached to an item through the image screen (the cropper fed a gallery pick), saved
 * with it and viewed from its card; a picture removed while editing goes when the item is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagesTest {

    /**
     * Set in setUp and cleared in tearDown so that later test classes do not inherit it.
     */
    private static final String ACTIVITY_CONTEXTS = "robolectric.createActivityContexts";

    private Shop shop;

    @Before
    public void setUp() throws Exception {
        // as on a device, each screen's context knows its display (the viewer's zoom animator asks it)
        System.setProperty(ACTIVITY_CONTEXTS, "true");
        shop = DashSteps.shopWithBusiness();
        // the home screen makes the company's picture folders on start
        DashSteps.openHome();
    }

    @After
    public void tearDown() {
        System.clearProperty(ACTIVITY_CONTEXTS);
        if (shop != null) {
            shop.close();
        }
    }

    /** Taps the add button, picks "Select image", and hands the cropper a gallery picture. */
    private static void attach(MultiImageActivity screen, int colour) throws Exception {
        // The picture is a 60 by 60 PNG filled with one colour. It is written to a temp file so
        // its Uri can stand in for the gallery's answer.
        File picture = File.createTempFile("pick", ".png");
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.findViewById(R.id.scrprod_add).performClick();
        // Item 0 of the source dialog starts the cropper for a result. Its intent is captured so
        // the cropper can be built from it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // The cropper opens its own source dialog. Item 1 makes it ask for a gallery pick, which
        // is answered with the temp file's Uri.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(cropper).getNextStartedActivityForResult();
        shadowOf(cropper).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The cropper's result code and data are forwarded to the image screen under the original
        // crop request. This must come after the gallery answer, since only then has the cropper
        // set its result.
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Host.idle();
    }

    @Test
    public void picturesAttachedToANewItemAreSavedAndViewedFromItsCard() throws Exception {
        AddProductPro form = CatalogueSteps.newItemForm();
        // The serial is read before saving because the stored pictures are looked up by it
        // afterwards.
        String serial = form.serialField.getText().toString();
        form.nameField.setText("Pen");
        form.priceField.setText("10");

        form.productImage.performClick();
        MultiImageActivity images = (MultiImageActivity) CatalogueSteps.next();
        attach(images, Color.RED);
        attach(images, Color.BLUE);
        // Two attaches give two thumbnails. Backing out then closes the image screen so the form
        // can save.
        assertEquals(2, images.binding.thumbnailList.getAdapter().getItemCount());
        images.onBackPressed();
        Host.idle();
        assertTrue(images.isFinishing());

        shadowOf(form).clickMenuItem(R.id.mybutton);
        assertTrue(Host.idleUntil(form::isFinishing, 5000));
        // Item pictures are fetched with 0 as the first argument and the item's serial.
        List<File> stored = DatabaseHelper.getImagePaths(0, serial);
        assertEquals(2, stored.size());
        for (File image : stored) {
            // Each stored path decodes only once the e_2.q() prefix is put in front of it, which
            // shows that the file exists as an image.
            assertNotNull(BitmapFactory.decodeFile(com.bumptech.glide.e_2.q() + image.getPath()));
        }
        // The first picture's path is also kept in the IMAGE column, and a thumbnail path under
        // the paththumb folder is kept in THUMBNAIL.
        assertEquals(stored.get(0).getPath(), CatalogueSteps.value("SELECT IMAGE FROM product_list WHERE SNO=?", serial));
        String thumbnail = CatalogueSteps.value("SELECT THUMBNAIL FROM product_list WHERE SNO=?", serial);
        assertTrue(thumbnail, thumbnail.contains(form.getString(R.string.paththumb)));
        assertNotNull(BitmapFactory.decodeFile(com.bumptech.glide.e_2.q() + thumbnail));

        // the item's card opens its pictures in the viewer, without the add button
        Dashboard.openProducts(Host.app(), "NOADMIN");
        Products list = (Products) CatalogueSteps.next();
        CatalogueSteps.tapRow(list.recyclerView, 0);
        SingleProduct card = (SingleProduct) CatalogueSteps.next();
        ViewPager pager = card.imagePager;
        // A ViewPager fills its pages while measuring, so it is given a 1080 by 800 size and laid
        // out before its first child is clicked.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 800);
        pager.getChildAt(0).performClick();
        MultiImageActivity viewer = (MultiImageActivity) CatalogueSteps.next();
        // Opened from the card, the viewer gets "view" as its fun extra and hides the add button.
        // Tapping the second thumbnail fills the pager with both pictures.
        assertEquals("view", viewer.getIntent().getStringExtra("fun"));
        assertEquals(View.GONE, viewer.findViewById(R.id.scrprod_add).getVisibility());
        CatalogueSteps.row(viewer.binding.thumbnailList, 1).findViewById(R.id.img).performClick();
        Host.idle();
        assertEquals(2, viewer.pagerAdapter.getCount());
    }

    @Test
    public void aPictureRemovedFromAnItemIsDeletedWhenTheItemIsSaved() throws Exception {
        CatalogueSteps.addItem("1", "Apple", 50, 10, 0);
        // Two pictures are placed in the company folder and registered for item 1. The one to be
        // removed is registered first, so it is row 0 in the image screen.
        String kept = storedPicture("Kept.webp");
        String removed = storedPicture("Removed.webp");
        DatabaseHelper.insertImagePath(0, removed, "1");
        DatabaseHelper.insertImagePath(0, kept, "1");

        Dashboard.openProducts(Host.app(), "CHANGEPRODUCT");
        CatalogueSteps.tapRow(((Products) CatalogueSteps.next()).recyclerView, 0);
        AddProductPro form = (AddProductPro) CatalogueSteps.next();
        form.productImage.performClick();
        MultiImageActivity images = (MultiImageActivity) CatalogueSteps.next();
        assertEquals("edit", images.getIntent().getStringExtra("fun"));
        CatalogueSteps.row(images.binding.thumbnailList, 0).findViewById(R.id.deleter).performClick();
        Host.idle();
        assertEquals(1, images.binding.thumbnailList.getAdapter().getItemCount());
        // After the delete only the thumbnail list shrinks; the file itself is still on disk.
        assertTrue("kept until the item is saved", new File(com.bumptech.glide.e_2.q() + removed).exists());
        images.onBackPressed();

        shadowOf(form).clickMenuItem(R.id.mybutton);
        assertTrue(Host.idleUntil(form::isFinishing, 5000));
        // Saving the form deletes the removed file, keeps the other one and leaves a single stored
        // path.
        assertFalse(new File(com.bumptech.glide.e_2.q() + removed).exists());
        assertTrue(new File(com.bumptech.glide.e_2.q() + kept).exists());
        List<File> stored = DatabaseHelper.getImagePaths(0, "1");
        assertEquals(1, stored.size());
        assertEquals(kept, stored.get(0).getPath());
    }

    /**
     * A sale of two items with two pictures (a first pick backed out of the cropper); the sale
     * reopened from the transactions, its Images, the second thumbnail tapped: full screen, and
     * swiped to the first.
     */
    @Test
    public void picturesOfASaleOpenFullScreenWhenItIsReopened() throws Exception {
        // Two products are put in the cart, one of each, and taken on to the Sale screen, whose
        // addimg opens the image screen.
        TxnSteps.product("P1", "Soap", 100, 60, "18", 10);
        TxnSteps.product("P2", "Comb", 50, 30, "0", 10);
        ActivityController<Cart> cart = TxnSteps.openCart(0);
        TxnSteps.addFromCatalogue(cart, "Soap", "1");
        TxnSteps.addFromCatalogue(cart, "Comb", "1");
        Sale sale = (Sale) TxnSteps.proceed(cart.get());
        sale.addimg(null);
        MultiImageActivity images = (MultiImageActivity) Host.follow(sale);
        // a first pick backed out of the cropper adds nothing
        images.findViewById(R.id.scrprod_add).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // A cancelled crop answer with no data is fed straight back to the image screen, without
        // building a cropper, and must add no thumbnail.
        shadowOf(images).receiveResult(shadowOf(images).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, images.binding.thumbnailList.getAdapter().getItemCount());
        attach(images, Color.RED);
        attach(images, Color.BLUE);
        images.onBackPressed();
        Host.idle();
        TxnSteps.saveSale(sale);
        TxnSteps.advance(300);
        // The sale's TIMESTAMP is the key its pictures are stored under, and they are fetched with
        // 2 as the first argument.
        String stamp = CatalogueSteps.value("SELECT TIMESTAMP FROM transaction_list");
        assertEquals(2, DatabaseHelper.getImagePaths(2, stamp).size());

        ActivityController<Receipt> list = TxnSteps.openTransactions();
        CatalogueSteps.tapRow(list.get().recyclerView, 0);
        // The tapped transaction starts a Cart, which is built from that intent and taken on to a
        // fresh Sale. The pictures therefore come from storage, not from the first Sale.
        Sale reopened = (Sale) TxnSteps.proceed(LedgerSteps.<Cart>start(shadowOf(list.get()).getNextStartedActivity()).get());
        reopened.addimg(null);
        MultiImageActivity viewer = (MultiImageActivity) Host.follow(reopened);
        // A reopened sale shows its pictures in "edit" mode. The second thumbnail opens the
        // full-screen pager at index 1 of 2.
        assertEquals("edit", viewer.getIntent().getStringExtra("fun"));
        CatalogueSteps.row(viewer.binding.thumbnailList, 1).findViewById(R.id.img).performClick();
        Host.idle();
        assertEquals(2, viewer.pagerAdapter.getCount());
        assertEquals(1, viewer.binding.pager.getCurrentItem());
        // swiped back to the first picture
        viewer.binding.pager.setCurrentItem(0);
        Host.idle();
        assertEquals(View.VISIBLE, viewer.binding.pager.getVisibility());
        assertNotNull(viewer.pagerAdapter.activeViews.get(0));
    }

    /** A picture in the company's picture folder, as an earlier attach left it; its stored path. */
    private static String storedPicture(String name) throws Exception {
        // The returned path is relative: the pathimage string, then the database file suffix, then
        // the name. The file itself is written under the e_2.q() prefix.
        String path = Host.app().getString(R.string.pathimage) + InvoiceHelper.getDbFileSuffix() + "/" + name;
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(com.bumptech.glide.e_2.q() + path)) {
            bitmap.compress(Bitmap.CompressFormat.WEBP, 100, out);
        }
        return path;
    }
}
