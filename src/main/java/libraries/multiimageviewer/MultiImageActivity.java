/*
 * Gallery screen for one ImageStore slot, chosen by the pos extra. onCreate wires a three-column
 * thumbnail grid and a ViewPager to the same files list and links them with a gesture transition.
 * It then fills both through loadImages and then setupPager. New pictures go through the cropper:
 * onActivityResult decodes the crop, saves it as a webp file and hands the outcome to
 * DialogActionListener. A capture parked in pendingCropUri is sent to the cropper on the next
 * onResume, and applyUiAlpha keeps the background, toolbar and pager in step with the transition.
 */
package libraries.multiimageviewer;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import app.adapters2.ImageListAdapter;
import app.compat.DelegatingCallback;
import app.config.AppSettings;
import app.config.InvoiceHelper;
import app.crop.CropSettings;
import app.dispatch.DialogActionListener;
import app.gallery.BackClickListener;
import app.gallery.ControlsVisibilityListener;
import app.gallery.GalleryHost;
import app.gallery.ImageOptionsListener;
import app.gallery.PhotoPagerAdapter;
import app.gallery.SystemUiVisibilityListener;
import app.gallery.ThumbnailProvider;
import app.menu.ImageStore;
import cropper.CropImageResult;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

/**
 * The pictures of an item (extra pos 0), party (1) or bill (2), as ImageStore.getImages(pos)
 * holds them (paths relative to the external files folder). fun add or edit lets the user add
 * pictures (cropper or GoogleCapture) and remove them; view opens a thumbnail full screen in a
 * zoomable pager with an animated transition.
 */
public class MultiImageActivity extends BaseActivity implements GalleryHost {

    /**
     * Identifies the cropper's result in onActivityResult; any other request code is ignored
     * there.
     */
    private static final int REQUEST_CROP = 203;

    /** A picture taken elsewhere (GoogleCapture) that waits to be cropped and added. */
    public static Uri pendingCropUri;

    public AppSettings app;
    public Binding binding;
    public PhotoPagerAdapter pagerAdapter;
    /** The transition between a thumbnail and its pager page. */
    public ViewsTransitionAnimator<Integer> pagerHelper;
    /** The ImageStore slot: 0 items, 1 parties, 2 bills. */
    public int position;
    /** Full path of the picture just saved, until it is added to the list. */
    public String capturedPath;

    private ImageListAdapter listAdapter;
    /**
     * The one list both adapters hold. loadImages clears and refills it in place, so the pager
     * sees the same entries without being handed a new list.
     */
    private final ArrayList<File> files = new ArrayList<>();

    /** The screen's views that the gallery helpers reach. */
    public static final class Binding {
        public final Toolbar toolbar;
        public final RecyclerView thumbnailList;
        public final View fullBackground;
        public final ViewPager pager;
        public final GestureImageView fullImage;
        public final Toolbar fullToolbar;

        /**
         * Looks up each view once. It must be built after setContentView, or every field would be
         * null.
         */
        Binding(MultiImageActivity activity) {
            toolbar = activity.findViewById(R.id.scrprod_toolbar);
            thumbnailList = activity.findViewById(R.id.scrprod_thumbnails);
            fullBackground = activity.findViewById(R.id.scrprod_full_background);
            pager = activity.findViewById(R.id.scrprod_pager);
            fullImage = activity.findViewById(R.id.scrprod_full_image);
            fullToolbar = activity.findViewById(R.id.scrprod_full_toolbar);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.NoAction);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scrprod_multi_image);
        app = App.getPrefs();
        // A missing pos extra falls back to 0, the items slot.
        position = getIntent().getIntExtra("pos", 0);
        binding = new Binding(this);

        F(binding.toolbar);
        if (C() != null) {
            C().q(true);
        }
        binding.toolbar.setNavigationOnClickListener(new BackClickListener(this, 0));
        binding.fullToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        binding.fullToolbar.setNavigationOnClickListener(new BackClickListener(this, 1));

        String fun = getIntent().getStringExtra("fun");
        View addButton = findViewById(R.id.scrprod_add);
        // equalsIgnoreCase on a null fun is false, so without the extra the add button is hidden
        // and the screen only views pictures.
        if ("add".equalsIgnoreCase(fun) || "edit".equalsIgnoreCase(fun)) {
            addButton.setOnClickListener(view -> showImageOptions());
        } else {
            addButton.setVisibility(View.GONE);
        }

        // The adapter gets this screen both as context and as gallery host, along with the slot.
        listAdapter = new ImageListAdapter(this, this, position);
        binding.thumbnailList.setLayoutManager(new GridLayoutManager(this, 3));
        binding.thumbnailList.setAdapter(listAdapter);

        pagerAdapter = new PhotoPagerAdapter(binding.pager);
        pagerAdapter.itemListener = new DelegatingCallback(this, 0);
        binding.pager.setAdapter(pagerAdapter);
        // Thumbnails and pager pages are paired by Integer position, with one ThumbnailProvider
        // for each side.
        pagerHelper = GestureTransitions.<Integer>from(binding.thumbnailList, new ThumbnailProvider(this, 0))
                .into(binding.pager, new ThumbnailProvider(this, 1));
        pagerHelper.addPositionUpdateListener(new ControlsVisibilityListener(this, 0));
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));

        // listAdapter and pagerAdapter must exist before these calls, since both methods write to
        // them.
        loadImages();
        setupPager();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A picture from GoogleCapture goes through the cropper like a picked one.
        Uri uri = pendingCropUri;
        // The static field is cleared before the cropper starts, so returning from the cropper
        // does not open it again and each capture is cropped once.
        pendingCropUri = null;
        if (uri != null) {
            Intent intent = new Intent(this, CropImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", uri);
            // Default CropSettings, since this screen sets none of its own.
            bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", new CropSettings());
            intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
            startActivityForResult(intent, REQUEST_CROP);
        }
    }

    private void showImageOptions() {
        ImageOptionsListener options = new ImageOptionsListener(this);
        new AlertDialog.Builder(this)
                .setTitle(R.string.Images)
                .setItems(new CharSequence[]{getString(R.string.Select_Image), getString(R.string.From_Google)},
                        (dialog, which) -> options.onOptionSelected(which))
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled crop, another request or missing data ends here, with nothing saved.
        if (requestCode != REQUEST_CROP || resultCode != RESULT_OK || data == null) {
            return;
        }
        CropImageResult result = data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
        if (result == null || result.uri == null) {
            return;
        }
        // mkdirs also returns false when the folder already exists. Its result is not checked, so
        // a folder that cannot be made shows up only as a failed save.
        File folder = new File(com.bumptech.glide.e_2.q() + getString(R.string.pathimage) + InvoiceHelper.getDbFileSuffix());
        folder.mkdirs();
        File file = new File(folder, "Image" + System.currentTimeMillis() + ".webp");
        // Reset before each save, so a failed save never leaves the path of an earlier picture.
        capturedPath = null;
        // try-with-resources closes the stream. A picture that cannot be decoded gives a null
        // bitmap and therefore no path.
        try (InputStream in = getContentResolver().openInputStream(result.uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                capturedPath = com.bumptech.glide.e_2.c(bitmap, file);
            }
        } catch (Exception e) {
            // Any read or save error counts as a failed save instead of ending the screen.
            capturedPath = null;
        }
        // Adds the saved picture to the list and refreshes, or removes the file and says so.
        new DialogActionListener(this, file, 23).onSaved(capturedPath != null);
    }

    /** Rebuilds the thumbnail list from ImageStore's slot, as full paths. */
    public void loadImages() {
        files.clear();
        // Each item is cast to File, and anything else would throw ClassCastException; each
        // relative path is prefixed with e_2.q() to make it full.
        for (Object image : ImageStore.getImages(position)) {
            files.add(new File(com.bumptech.glide.e_2.q() + ((File) image).getPath()));
        }
        listAdapter.content = files;
        listAdapter.notifyDataSetChanged();
        // The empty view shows only when the slot holds no pictures.
        findViewById(R.id.scrprod_empty).setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        if (C() != null) {
            // With 4 pictures the title reads the Images text followed by (4).
            C().v(getString(R.string.Images) + " (" + files.size() + ")");
        }
    }

    /** Gives the pager the same pictures as the thumbnail list. */
    public void setupPager() {
        pagerAdapter.photos = files;
        pagerAdapter.notifyDataSetChanged();
    }

    /** True while the status bar is shown, that is while the pager's controls are. */
    public boolean isUiVisible() {
        // When the FULLSCREEN bit is set the status bar is hidden, so the result is false.
        return (getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;
    }

    /**
     * Follows the transition: amount 0 is the thumbnail, 1 the full-screen page. The background
     * and toolbar fade with it; once fully closed the pager empties and the status bar returns.
     */
    public void applyUiAlpha(float amount, boolean exiting) {
        // For example, at amount 0.5 while opening, the background shows at half alpha, and the
        // toolbar shows at 0.5 if the status bar is visible and at 0 otherwise.
        binding.fullBackground.setVisibility(amount == 0f ? View.INVISIBLE : View.VISIBLE);
        binding.fullBackground.setAlpha(amount);
        binding.fullToolbar.setVisibility(amount == 0f ? View.INVISIBLE : View.VISIBLE);
        binding.fullToolbar.setAlpha(isUiVisible() ? amount : 0f);
        // At amount 0 while entering, the pager stays visible because it is about to open; only a
        // finished exit hides it.
        binding.pager.setVisibility(amount == 0f && exiting ? View.INVISIBLE : View.VISIBLE);
        if (amount == 0f && exiting) {
            // loaded is cleared and the pager refreshed before the status bar is shown again.
            pagerAdapter.loaded = false;
            pagerAdapter.notifyDataSetChanged();
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // An open page closes back into its thumbnail first.
        if (!pagerHelper.isLeaving()) {
            // exit(true) animates the page back into its thumbnail.
            pagerHelper.exit(true);
        } else {
            super.onBackPressed();
        }
    }
}
