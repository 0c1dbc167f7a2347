/*
 * Shows one item or party as a card and shares that card as a picture. loadCard is the single way
 * the card is filled. It clears the detail list, reads the record named by
 * InvoiceHelper.pendingReference and collects its non-blank label and value pairs, then rebuilds
 * the picture pager and the detail grid from them. After the first resume, onResume calls loadCard
 * again unless a picture click set imageClicked. In bulk share onCreate skips the normal load.
 * Instead shareNextImage sets pendingReference to each serial in turn, loads that card and, after
 * a delay, triggers the share of the drawn card.
 */
package melnoria.gstbillingapp.products;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import org.json.JSONArray;

import java.io.File;
import java.util.ArrayList;

import app.adapters.ClickDispatcher;
import app.billing.KeyValuePair;
import app.callbacks.ProductHolder;
import app.callbacks.SingleProductClickListener;
import app.callbacks.SingleProductRunnable;
import app.callbacks.SingleProductSeekListener;
import app.config.AppSettings;
import app.config.InvoiceHelper;
import app.config.ProductContext;
import app.dialog.DialogFactory;
import app.ledger.DatabaseHelper;
import app.params.ParamItem;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;
import melnoria.share.ShareBitmapTask;
import melnoria.share.ShareProductTask;

/**
 * The card of one item (fun ADMIN or cart) or party (fun contact): its pictures in a pager, its
 * name and a grid of its details, shared as one picture. With fun bulkshare it walks the item
 * serials of the "list" extra, saves each card picture into the share folder and then closes, so
 * that the product list shares the whole folder. The item or party key comes in
 * InvoiceHelper.pendingReference.
 */
public class SingleProduct extends BaseActivity {

    /** Pager height step: the pixel height is the slider value times this. */
    private static final int HEIGHT_STEP = 50;
    /**
     * Menu.FIRST keeps the grid item's id clear of the Home id tested beside it.
     */
    private static final int MENU_GRID = Menu.FIRST;

    public DatabaseHelper database;
    public AppSettings settings;
    /** The act_type extra; CONTACT makes the picture viewer open in party mode. */
    public String userType;
    public boolean isContact;
    /** True while the card has a picture that the single image viewer can open. */
    public boolean enabled;
    /** Set by a picture click, so that coming back from the viewer does not reload the card. */
    public boolean imageClicked;
    /** The first picture, relative to the external files folder. */
    public File imageFile;
    /** Every picture, relative to the external files folder. */
    public ArrayList<File> imageFiles = new ArrayList<>();
    public ViewPager imagePager;
    public NestedScrollView scrollView;
    /** In bulk share, the index in the "list" extra of the card to share next. */
    public int currentIndex;

    /**
     * bulkList stays null outside bulk share, and shareNextImage treats null as a list with
     * nothing left to share.
     */
    private ArrayList<String> bulkList;
    /**
     * Each entry holds a label and a value. loadCard rebuilds the list, and loadProductGrid turns
     * it into tiles.
     */
    private final ArrayList<String[]> details = new ArrayList<>();
    private View shareArea;
    private TextView titleView;
    private TextView subtitleView;
    private GridLayout grid;
    private View heightRow;
    private Button cartButton;
    private ProductContext imageClickSource;
    /**
     * onCreate has already loaded the card, so the first onResume must not load it again.
     */
    private boolean firstResume = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scrprod_single_product);
        database = App.getDatabase();
        settings = App.getPrefs();
        String actType = getIntent().getStringExtra("act_type");
        userType = actType == null ? "" : actType;
        // fun carries both contact and bulkshare, so a bulk share always shows items and never
        // parties.
        isContact = "contact".equalsIgnoreCase(getIntent().getStringExtra("fun"));
        imageClickSource = new ProductContext(new ProductHolder(this));

        scrollView = findViewById(R.id.scrprod_scroll);
        shareArea = findViewById(R.id.scrprod_share_area);
        imagePager = findViewById(R.id.scrprod_image_pager);
        titleView = findViewById(R.id.scrprod_title);
        subtitleView = findViewById(R.id.scrprod_subtitle);
        grid = findViewById(R.id.scrprod_grid);
        heightRow = findViewById(R.id.scrprod_height_row);
        cartButton = findViewById(R.id.scrprod_cart_button);

        // With the default step of 5 the pager is 5 * 50 = 250 pixels tall. The seek bar starts on
        // the same stored step.
        int step = settings.preferences.getInt("item_image_pager_height", 5);
        imagePager.getLayoutParams().height = step * HEIGHT_STEP;
        SeekBar heightSeek = findViewById(R.id.scrprod_height_seek);
        heightSeek.setProgress(step);
        heightSeek.setOnSeekBarChangeListener(new SingleProductSeekListener(this));
        cartButton.setOnClickListener(new SingleProductClickListener(this, 0));
        findViewById(R.id.scrprod_share_button).setOnClickListener(new SingleProductClickListener(this, 1));
        // Parties and bulk sharing have nothing to add to the cart.
        if (isContact || isBulkShare()) {
            cartButton.setVisibility(View.GONE);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().q(true);
        }

        // Bulk share returns before loadCard, because shareNextImage loads every card itself,
        // starting with index 0.
        if (isBulkShare()) {
            bulkList = new ArrayList<>();
            Object list = getIntent().getSerializableExtra("list");
            if (list instanceof ArrayList) {
                // Each serial is stored as its String.valueOf text. An extra that is missing or
                // not a list leaves bulkList empty, so the first call to shareNextImage finishes
                // at once.
                for (Object serial : (ArrayList) list) {
                    bulkList.add(String.valueOf(serial));
                }
            }
            // The folder is emptied before the first card is saved, so only this run's pictures
            // remain in it.
            clearShareFolder();
            currentIndex = 0;
            shareNextImage();
            return;
        }
        loadCard();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The item may have been edited meanwhile; a picture viewer leaves it as it was.
        if (!firstResume && !imageClicked && !isBulkShare()) {
            loadCard();
        }
        // Both flags reset on every resume, so a picture click skips exactly one reload.
        firstResume = false;
        imageClicked = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_GRID, 0, R.string.scrprod_grid);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home finishes the card directly rather than going through the default handling.
            finish();
            return true;
        }
        if (item.getItemId() == MENU_GRID) {
            DialogFactory dialog = new DialogFactory(this);
            dialog.title = InvoiceHelper.getStringRes(R.string.scrprod_grid);
            // The hint shows the current column count, and ProductHolder receives the positive
            // click with the entered number.
            dialog.hint = "" + settings.preferences.getInt("view_product_grid_count", 2);
            dialog.inputType = InputType.TYPE_CLASS_NUMBER;
            dialog.cancelable = true;
            dialog.setIconResource(R.drawable.setting);
            dialog.positiveText = InvoiceHelper.getStringRes(R.string.OK);
            dialog.onPositiveListener = new ProductHolder(this);
            dialog.showEditDetailDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Reads the item or party InvoiceHelper.pendingReference and shows it. */
    private void loadCard() {
        String key = InvoiceHelper.pendingReference;
        // Clearing first stops a reload from adding every tile a second time.
        details.clear();
        if (isContact) {
            loadContact(key);
        } else {
            loadItem(key);
        }
        // The first argument selects party pictures (1) or item pictures (0) for the same key.
        imageFiles = DatabaseHelper.getImagePaths(isContact ? 1 : 0, key);
        imageFile = imageFiles.isEmpty() ? null : imageFiles.get(0);
        enabled = imageFile != null;
        // A new adapter is set on every load, so the pager picks up a changed picture count
        // without a separate notify call.
        imagePager.setAdapter(new ImagePagerAdapter());
        imagePager.setVisibility(enabled ? View.VISIBLE : View.GONE);
        heightRow.setVisibility(enabled ? View.VISIBLE : View.GONE);
        loadProductGrid();
        // Posting runs the runnable after the new content has been attached, not during this load.
        scrollView.post(new SingleProductRunnable(this, 0));
    }

    private void loadItem(String serial) {
        // The serial is passed as a bound argument rather than joined into the SQL text. With no
        // row, the title and subtitle are blanked and details stays empty.
        try (Cursor c = DatabaseHelper.db.rawQuery("SELECT * FROM product_list WHERE SNO=?", new String[]{serial})) {
            if (!c.moveToFirst()) {
                titleView.setText("");
                subtitleView.setText("");
                return;
            }
            String name = column(c, "NAME");
            // pendingTitle is shared state, so it keeps the name of the last card loaded here.
            InvoiceHelper.pendingTitle = name;
            titleView.setText(name);
            subtitleView.setText(InvoiceHelper.getStringRes(R.string.para_sno) + " " + serial);
            setTitle(name);
            // The specifications the catalogue shows, in their stored order and with their labels.
            for (ParamItem spec : database.getSpecificationList(0)) {
                String columnName = spec.key;
                // Hidden specifications are skipped, and so are the picture, name and serial
                // columns, since the card already shows these in the pager, title and subtitle.
                if (spec.isVisible != 1 || columnName.equalsIgnoreCase("IMAGE") || columnName.equalsIgnoreCase("THUMBNAIL")
                        || columnName.equalsIgnoreCase("NAME") || columnName.equalsIgnoreCase("SNO")) {
                    continue;
                }
                addDetail(spec.label, column(c, columnName));
            }
            // Switched-on item fields; a field keeps its values as a JSON list.
            try (Cursor fields = DatabaseHelper.db.rawQuery(
                    "SELECT position,title FROM custom_fields WHERE is_product=1 AND enabled=1 ORDER BY position", null)) {
                while (fields.moveToNext()) {
                    // Field position 3, for example, reads column custom_3. A column the table
                    // lacks reads as blank and is dropped by addDetail.
                    addDetail(fields.getString(1), fieldValue(column(c, "custom_" + fields.getInt(0))));
                }
            }
        }
    }

    private void loadContact(String partyKey) {
        try (Cursor c = DatabaseHelper.db.rawQuery(
                "SELECT NAME,user_phone,ADDRESS,EMAIL,GSTIN,state_name,CURRENTBALANCE FROM party_list WHERE PHONE=?",
                new String[]{partyKey})) {
            // On a missing party the method returns here, so its custom fields are never read.
            if (!c.moveToFirst()) {
                titleView.setText("");
                subtitleView.setText("");
                return;
            }
            String name = c.getString(0);
            InvoiceHelper.pendingTitle = name;
            titleView.setText(name);
            subtitleView.setText(c.getString(1));
            setTitle(name);
            addDetail(InvoiceHelper.getStringRes(R.string.para_address), c.getString(2));
            addDetail(InvoiceHelper.getStringRes(R.string.para_email), c.getString(3));
            addDetail(InvoiceHelper.getStringRes(R.string.para_contact_gstin), c.getString(4));
            addDetail(InvoiceHelper.getStringRes(R.string.scrprod_state), c.getString(5));
            addDetail(InvoiceHelper.getStringRes(R.string.para_contact_current_balance), c.getString(6));
        }
        for (KeyValuePair field : DatabaseHelper.getPartyFields(partyKey)) {
            addDetail(field.title, fieldValue(field.subtitle));
        }
    }

    private static String column(Cursor c, String name) {
        // A missing column and a NULL both give "", and addDetail then drops the pair, so the two
        // cases look the same on the card.
        int index = c.getColumnIndex(name);
        return index < 0 || c.isNull(index) ? "" : c.getString(index);
    }

    /** A custom field value: its JSON list joined with commas, or the text as it is. */
    private static String fieldValue(String value) {
        // Only text starting with [ is parsed; null is returned as null. Example: ["Red","Blue"]
        // becomes Red, Blue, and text that fails to parse is shown unchanged.
        if (value == null || !value.startsWith("[")) {
            return value;
        }
        try {
            JSONArray values = new JSONArray(value);
            StringBuilder joined = new StringBuilder();
            for (int i = 0; i < values.length(); i++) {
                if (joined.length() > 0) {
                    joined.append(", ");
                }
                joined.append(values.optString(i));
            }
            return joined.toString();
        } catch (Exception e) {
            return value;
        }
    }

    private void addDetail(String label, String value) {
        // Null or whitespace-only values are dropped. The label is not checked.
        if (value != null && !value.trim().isEmpty()) {
            details.add(new String[]{label, value});
        }
    }

    /** Lays the details out in view_product_grid_count columns. */
    public void loadProductGrid() {
        // A stored count of 0 or less falls back to one column.
        int columns = Math.max(1, settings.preferences.getInt("view_product_grid_count", 2));
        grid.removeAllViews();
        grid.setColumnCount(columns);
        for (String[] detail : details) {
            LinearLayout tile = new LinearLayout(this);
            tile.setOrientation(LinearLayout.VERTICAL);
            tile.setBackgroundColor(getResources().getColor(R.color.grey_5));
            // The padding is in raw pixels, so it does not scale with screen density.
            tile.setPadding(12, 8, 12, 8);
            TextView label = new TextView(this);
            label.setText(detail[0]);
            label.setTextColor(getResources().getColor(R.color.grey_70));
            label.setTextSize(12);
            TextView value = new TextView(this);
            value.setText(detail[1]);
            value.setTextColor(getResources().getColor(R.color.text_color));
            value.setTypeface(Typeface.DEFAULT_BOLD);
            tile.addView(label);
            tile.addView(value);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            // Width 0 with column weight 1 makes the columns share the grid width equally. With 2
            // columns, 5 details fill 3 rows and leave the last row half empty.
            params.width = 0;
            grid.addView(tile, params);
        }
    }

    /**
     * Saves the card as a picture and shares it: with the business logo above it when there is
     * one, else in a plain frame. In bulk share the task moves on to the next card.
     */
    public void shareViewAsImage() {
        // The bitmap is taken from the current layout, so the card must already be measured. An
        // unmeasured view gives a 1 by 1 picture.
        Bitmap bitmap = drawViewToBitmap(shareArea);
        new File(com.bumptech.glide.e_2.q() + getString(R.string.pathshare)).mkdirs();
        File logo = new File(com.bumptech.glide.e_2.q() + getString(R.string.businesslogo, InvoiceHelper.getDbFileSuffix()));
        // The presence of the logo file decides which share task runs.
        if (logo.exists()) {
            ShareProductTask task = new ShareProductTask();
            task.activity = this;
            task.productBitmap = bitmap;
            task.headerFile = logo;
            task.execute("");
        } else {
            ShareBitmapTask task = new ShareBitmapTask();
            task.activity = this;
            task.bitmap = bitmap;
            task.execute("");
        }
    }

    /**
     * Bulk share: shows the card at currentIndex and shares it once it is laid out; past the last
     * one the screen closes and the product list shares the folder.
     */
    public void shareNextImage() {
        // The end is reached when currentIndex passes the last serial, or at once when there is no
        // list.
        if (bulkList == null || currentIndex >= bulkList.size()) {
            new Handler().post(new SingleProductRunnable(this, 2));
            return;
        }
        // pendingReference is shared, so after a bulk share it still holds the last serial shared.
        InvoiceHelper.pendingReference = bulkList.get(currentIndex);
        loadCard();
        // The delay lets the pager and grid lay out before the card is drawn.
        new Handler().postDelayed(new SingleProductRunnable(this, 1), 500L);
    }

    private boolean isBulkShare() {
        return "bulkshare".equalsIgnoreCase(getIntent().getStringExtra("fun"));
    }

    /** Empties the share folder so that the product list shares only this run's cards. */
    private void clearShareFolder() {
        File folder = new File(com.bumptech.glide.e_2.q() + getString(R.string.pathshare));
        folder.mkdirs();
        // listFiles returns null when the folder cannot be read, and then nothing is deleted.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** Draws view, on its background or on white, into a bitmap of the view's size. */
    public static Bitmap drawViewToBitmap(View view) {
        // Bitmap.createBitmap throws for a zero size, so an unmeasured view still gets a 1 by 1
        // bitmap.
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            // Without a background, pixels the view leaves transparent come out white.
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    /** Pages of the card's pictures; a click opens them through ClickDispatcher. */
    private final class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The count follows imageFiles, which loadCard replaces before it sets a new adapter.
            return imageFiles.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView itself, so the view and key comparison is an
            // identity test.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(SingleProduct.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(image).load(new File(com.bumptech.glide.e_2.q() + imageFiles.get(position).getPath())).into(image);
            // The click carries the page position, so the viewer opens on the picture that was
            // tapped.
            image.setOnClickListener(new ClickDispatcher(imageClickSource, position, 15));
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page is removed from the container when the pager no longer keeps it.
            container.removeView((View) object);
        }
    }
}
