/*
 * Resolves one picture file from the url and key extras and loads it with Glide into a zoomable
 * view, or shows the no-image view when no such file exists.
 */
package libraries.multiimageviewer;

import android.os.Bundle;
import android.view.View;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;

import java.io.File;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

/**
 * Shows one picture full screen, with pinch zoom. The "url" extra is the picture's path: relative
 * to the external files folder, or, with key "pure", the full path.
 */
public class SingleImageView extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.NoAction);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scrprod_single_image);
        String url = getIntent().getStringExtra("url");
        // The comparison ignores case, and a missing key counts as not pure, so the url is then
        // joined to e_2.q().
        boolean pure = "pure".equalsIgnoreCase(getIntent().getStringExtra("key"));
        File file = url == null ? null : new File(pure ? url : com.bumptech.glide.e_2.q() + url);
        GestureImageView image = findViewById(R.id.scrprod_image);
        // A null url and a path to a missing file both end in the no-image view.
        if (file != null && file.exists()) {
            Glide.with(this).load(file).into(image);
        } else {
            image.setVisibility(View.GONE);
            findViewById(R.id.scrprod_no_image).setVisibility(View.VISIBLE);
        }
    }
}
