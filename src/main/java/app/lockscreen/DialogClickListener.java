/*
 * Serves several dialogs through one click handler, where kind selects the action and fixes what
 * type target must be. Kind 0 opens the system security settings for a lock screen. Kind 1 lets a
 * crop activity either capture a photo or pick an image. Kind 2 shares a ledger to one of two
 * messaging app packages, chosen by the pressed item. Any other kind only dismisses the dialog.
 */
package app.lockscreen;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.e_2;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import melnoria.gstbillingapp.ledger.Ledger;

import java.io.File;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                ((LockScreenFragment) this.target).startActivity(new Intent("android.settings.SECURITY_SETTINGS"));
                return;
            case 1:
                if (which == 0) {
                    // Take a new photo with the camera.
                    CropImageActivity activity = (CropImageActivity) this.target;
                    // When this check is true, a toast reports the missing camera permission and
                    // activity.H() runs; the camera is not launched.
                    if (e_2.I(activity)) {
                        Toast.makeText(activity, "Camera Permission not granted", Toast.LENGTH_SHORT).show();
                        activity.H();
                    } else {
                        // The capture is written to a file in the external cache named from the
                        // current time in milliseconds, so repeated captures get distinct names.
                        // The file's FileProvider URI is kept on the activity and passed as the
                        // output extra.
                        File file = new File(activity.getExternalCacheDir() + "/" + System.currentTimeMillis() + ".jpg");
                        activity.d = FileProvider.getUriForFile(activity.getApplicationContext(),
                                "com.yugru.qartplus.fileprovider", file);
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        intent.putExtra("output", activity.d);
                        // Request code 202 marks a camera capture and 200 marks an image pick, so
                        // the activity's result handling can tell them apart.
                        activity.startActivityForResult(Intent.createChooser(intent, ""), 202);
                    }
                } else if (which == 1) {
                    // Pick an existing image.
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction("android.intent.action.GET_CONTENT");
                    ((CropImageActivity) this.target).startActivityForResult(Intent.createChooser(intent, ""), 200);
                }
                return;
            case 2:
                if (which == 0) {
                    ((Ledger) this.target).shareToWhatsapp("com.whatsapp");
                }

                // Items 0 and 1 select different package names. Any other item shares nothing.
                if (which == 1) {
                    ((Ledger) this.target).shareToWhatsapp("com.whatsapp.w4b");
                }
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
