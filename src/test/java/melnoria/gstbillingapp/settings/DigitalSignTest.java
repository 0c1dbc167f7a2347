/*
 * Covers two images a business keeps for invoices: a logo chosen through the image cropper and a
 * signature drawn on a touch pad. The logo test writes a red PNG, then walks the panel's logo
 * menu, the cropper and its gallery pick, handing each started intent's result back by hand. It
 * checks the saved file and removes it through the same menu. The signature test tries an empty
 * save, then draws a stroke and saves. Both images are found through file(), so the assertions
 * look where the screens write.
 */
package melnoria.gstbillingapp.settings;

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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.config.InvoiceHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;

/** Business logo (picked through the cropper) and the digital signature drawn on screen. */
@RunWith(RobolectricTestRunner.class)
public class DigitalSignTest {

    private Shop shop;
    /**
     * The control panel, opened once per test; both images are reached from its invoicing section.
     */
    private QConsole panel;

    @Before
    public void setUp() throws Exception {
        shop = PanelSteps.shop();
        panel = PanelSteps.openPanel();
    }

    @After
    public void tearDown() {
        if (shop != null) {
            shop.close();
        }
    }

    private File file(int name) {
        // Appends the resource string, formatted with the current database file suffix, to the
        // string returned by e_2.q(); the resource id selects logo or signature.
        return new File(com.bumptech.glide.e_2.q() + panel.getString(name, InvoiceHelper.getDbFileSuffix()));
    }

    private static void pickInList(int position) {
        ListView list = PanelSteps.dialog().findViewById(R.id.listView);
        // performItemClick needs a row view, so one is built from the adapter for that position;
        // it returns true only if a listener took the click.
        assertTrue(list.performItemClick(list.getAdapter().getView(position, null, list), position, position));
        // Lets the dialog or activity started by the item click run before the caller looks for
        // it.
        Host.idle();
    }

    @Test
    public void logoIsPickedFromTheGalleryAndRemoved() throws Exception {
        File picture = File.createTempFile("logo", ".png");
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        PanelSteps.tap(panel, PanelSteps.INVOICING, 2);
        // With no logo saved yet the menu has one entry, the pick option at position 0.
        assertEquals(1, ((ListView) PanelSteps.dialog().findViewById(R.id.listView)).getAdapter().getCount());
        pickInList(0);
        // The captured intent is kept so the cropper can be built from it and its result delivered
        // back to the panel under the same request.
        ShadowActivity.IntentForResult crop = shadowOf(panel).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(203, crop.requestCode);

        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // The cropper's source chooser is an alert dialog; item 1 is clicked, and the activity it
        // starts is treated as the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Host.idle();
        ShadowActivity.IntentForResult gallery = shadowOf(cropper).getNextStartedActivityForResult();
        // Returning the PNG's file URI as the gallery result makes the cropper finish with its own
        // result, which is then passed to the panel as the system would.
        shadowOf(cropper).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(cropper.isFinishing());
        shadowOf(panel).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Host.idle();

        // A non-empty file that also decodes as a bitmap shows the cropped image itself was
        // written.
        assertTrue("logo saved", file(R.string.businesslogo).length() > 0);
        assertNotNull(BitmapFactory.decodeFile(file(R.string.businesslogo).getPath()));

        // now the menu offers View and Remove as well
        PanelSteps.tap(panel, PanelSteps.INVOICING, 2);
        // Remove is at position 2 of the longer menu; the file is deleted only after its
        // confirmation.
        pickInList(2);
        PanelSteps.clickInDialog(R.id.positiveBtn);
        assertFalse(file(R.string.businesslogo).exists());
    }

    @Test
    public void signatureIsDrawnAndSaved() throws Exception {
        PanelSteps.tap(panel, PanelSteps.INVOICING, 3);
        // Position 1 of the signature menu starts DigitalSign, which is picked up from the panel's
        // started activities.
        pickInList(1);
        DigitalSign screen = (DigitalSign) Host.follow(panel);
        assertNotNull(screen);
        View pad = ((FrameLayout) screen.findViewById(R.id.sign_pad)).getChildAt(0);

        shadowOf(screen).clickMenuItem(R.id.save);
        // With nothing drawn, save shows scrsettings_sign_first and the screen stays open.
        assertFalse("nothing drawn, nothing saved", screen.isFinishing());
        assertEquals(screen.getString(R.string.scrsettings_sign_first), PanelSteps.toast());

        long now = SystemClock.uptimeMillis();
        // Down, move and up events at increasing times form one stroke from (10,10) through
        // (60,40) to (100,20), enough for save to accept.
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 100, 20, 0));
        shadowOf(screen).clickMenuItem(R.id.save);

        assertTrue(screen.isFinishing());
        assertTrue("signature saved", file(R.string.digitalsign).length() > 0);
        assertNotNull(BitmapFactory.decodeFile(file(R.string.digitalsign).getPath()));
    }
}
