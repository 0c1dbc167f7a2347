/*
 * Lets the user draw a signature with a finger and stores it as the business's signature image.
 * SignaturePad records every touch into one Path. save asks the pad for a bitmap cropped to the
 * strokes, centres it on a white square with fitToSquare and writes it as PNG. The clear button
 * resets only the pad, never a file already saved. A failed write shows the error and keeps the
 * screen open.
 */
package melnoria.gstbillingapp.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.e_2;

import java.io.File;
import java.io.FileOutputStream;

import app.config.InvoiceHelper;
import app.menu.ToolbarHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

/**
 * Draw the digital signature with a finger and save it, squared on white, as the business's
 * signature file (R.string.digitalsign with the database suffix) that the invoices and the
 * control panel's signature menu use.
 */
public class DigitalSign extends BaseActivity {

    /**
     * Created in onCreate; save reads the drawing from it.
     */
    private SignaturePad pad;

    /**
     * bitmap centred on a white square whose side is its longer side, so a wide signature or page
     * keeps its proportions in a square slot.
     */
    public static Bitmap fitToSquare(Bitmap bitmap) {
        // Example: a 300x100 bitmap gives side 300 and is drawn at x 0, y 100, leaving white bands
        // above and below.
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(square);
        canvas.drawColor(Color.WHITE);
        // The offsets are floats, so an odd difference centres on a half pixel: 300x101 is drawn
        // at y 99.5.
        canvas.drawBitmap(bitmap, (side - bitmap.getWidth()) / 2f, (side - bitmap.getHeight()) / 2f, null);
        return square;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.NoAction);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scrsettings_digital_sign);
        Toolbar toolbar = findViewById(R.id.appbarlayout_tool_bar);
        F(toolbar);
        C().q(true);
        new ToolbarHelper(this, true).postLarge(C(), InvoiceHelper.getStringRes(R.string.Digital_Signature));
        pad = new SignaturePad(this);
        ((FrameLayout) findViewById(R.id.sign_pad)).addView(pad, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        findViewById(R.id.sign_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pad.clear();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.onlysave, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            save();
        }
        return super.onOptionsItemSelected(item);
    }

    /** Writes the drawn signature as PNG and closes; an empty pad is not saved. */
    public void save() {
        Bitmap signature = pad.signature();
        if (signature == null) {
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.scrsettings_sign_first));
            return;
        }
        // The file name takes the database file suffix as the format argument of
        // R.string.digitalsign.
        File file = new File(e_2.q() + getString(R.string.digitalsign, InvoiceHelper.getDbFileSuffix()));
        // The folder is created in case it is missing. The result is not checked, so a failure
        // shows up as the stream's exception below.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            fitToSquare(signature).compress(Bitmap.CompressFormat.PNG, 100, out);
            InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.SAVE);
            // The screen closes only after compress has returned inside the try block.
            finish();
        } catch (Exception e) {
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Save_Failed) + " " + e);
        }
    }

    /** The drawing surface: black strokes on white, following the finger. */
    public static final class SignaturePad extends View {
        /**
         * Holds every stroke since the last clear; each new stroke adds to it.
         */
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Stays true after a DOWN alone; only a MOVE or an UP adds a line and marks the pad drawn.
         */
        private boolean empty = true;

        public SignaturePad(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // The width is 4 density-independent pixels; at density 2.0 that is 8 px.
            paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // DOWN starts a new subpath, so separate strokes are not joined. With the round cap, a
            // tap (DOWN then UP at one point) becomes a zero-length line drawn as a dot.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
                path.lineTo(event.getX(), event.getY());
                empty = false;
            }
            invalidate();
            // Returning true keeps the MOVE and UP events of the gesture coming to this view.
            return true;
        }

        public void clear() {
            path.reset();
            empty = true;
            invalidate();
        }

        /** The strokes cut to their bounds with a small margin, on white; null when nothing is drawn. */
        public Bitmap signature() {
            if (empty) {
                return null;
            }
            RectF bounds = new RectF();
            path.computeBounds(bounds, true);
            // The margin is twice the stroke width. Example: at density 2 the stroke is 8 and the
            // margin 16, so bounds.left 50 gives left 34, and bounds.top 5 gives max(0, -11) = 0.
            float margin = paint.getStrokeWidth() * 2;
            int left = (int) Math.max(0, bounds.left - margin);
            int top = (int) Math.max(0, bounds.top - margin);
            // Clamping to the view's size keeps the crop inside the drawn area. The Math.max(1, …)
            // below stops createBitmap from getting a zero or negative size.
            int width = (int) Math.min(getWidth(), bounds.right + margin) - left;
            int height = (int) Math.min(getHeight(), bounds.bottom + margin) - top;
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            // Shifts the canvas so the crop's top-left corner lands at the bitmap's origin.
            canvas.translate(-left, -top);
            canvas.drawPath(path, paint);
            return bitmap;
        }
    }
}
