/*
 * Static helpers for file, PDF and image work. Some copy content behind a URI or an asset into app
 * storage, save bitmaps, or write and read small metadata files. iText fonts and colours are built
 * lazily and cached in static fields on first use; getPrimaryColor fills both theme colours at
 * once, which is why x() calls it before getSecondaryColor. Path-data text flows through
 * parsePathData, which uses nextStart to split commands, getFloats to read numbers and addNode to
 * collect them, and createPathFromData turns the result into a Path. The short one-letter methods
 * at the end forward to the named helpers.
 */
package com.bumptech.glide;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Font;
import com.itextpdf.text.pdf.BaseFont;

import app.dispatch.DialogActionListener;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;
import app.config.InvoiceHelper;
import app.menu.OptionListener;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.analyzer.Grouping;
import androidx.constraintlayout.core.widgets.analyzer.WidgetGroup;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import app.textdrawable.ImageHolder;
import q5.Compression;
import q5.DefaultConstraint;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;


/**
 * Holds only static members; being abstract it cannot be instantiated directly.
 */
public abstract class e_2 {
    /**
     * Stays null until getBaseFont succeeds, so a failed load is retried on the next call.
     */
    public static BaseFont baseFont = null;
    /**
     * Filled, together with secondaryColor, by getPrimaryColor from the theme index.
     */
    public static BaseColor primaryColor = null;
    public static BaseColor secondaryColor = null;
    public static BaseColor whiteColor = null;

    /**
     * Each font is created on first call to its getter and reused afterwards.
     */
    public static Font boldFont12 = null;
    public static Font boldFont13 = null;
    public static Font boldFont14 = null;
    public static Font regularFont11 = null;
    public static Font regularFont12 = null;
    public static Font tinyFont = null;
    /**
     * Set by startCreateDocument; each call replaces the file stored by the previous one.
     */
    public static File pendingFile;

    public static int defaultSize = 15;

    /**
     * An empty or null value means the path has not been resolved yet, and getExternalFilesPath
     * then fills it in.
     */
    public static String externalFilesPath = "";
    public static String databasesPath = "";

    /**
     * Copies the stream behind the URI into the external cache directory under the given name. It
     * returns the new File, or null after logging and showing an error dialog if any step throws.
     */
    public static File copyUriToCache(Activity context, Uri uri, String s) {
        File destinationFilename = null;
        Log.e("FileUtils.CacheFileUri", "creating");
        File mediaStorageDir = context.getExternalCacheDir();
        destinationFilename = new File(mediaStorageDir, s);
        try {
            // Compares canonical paths so that a name such as "../x" cannot resolve outside the
            // cache directory. With the cache at /c, "../x" becomes /x and is refused. Appending
            // the separator stops a sibling such as /c2 from passing the prefix test.
            if (!destinationFilename.getCanonicalPath().startsWith(mediaStorageDir.getCanonicalPath() + File.separator)) {
                throw new IOException("Invalid file name: " + s);
            }
            // The resolver's stream is cast to FileInputStream, so any other stream type throws a
            // ClassCastException, which lands in the catch below like any other failure.
            FileInputStream in = null;
            in = (FileInputStream) context.getContentResolver().openInputStream(uri);
            FileOutputStream out = new FileOutputStream(destinationFilename);
            byte[] buf = new byte[1024];
            int len;
            // Copies in 1 KB chunks until read returns 0 or -1.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
            Log.e("FileUtils.CacheFileUri", "finish");
            return destinationFilename;
        } catch (Exception e) {
            Log.e("FileUtils.CacheFileUri", "error");
            // Uses the application context for the dialog rather than the activity passed in.
            InvoiceHelper.showMessageDialog(App.appContext, InvoiceHelper.getStringRes(R.string.Error_in_Copy));
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Remembers the file in pendingFile and opens the system create-document picker with request
     * code 11. Spaces in the suggested name become underscores, so "My Invoice.pdf" is offered as
     * "My_Invoice.pdf".
     */
    public static void startCreateDocument(Activity context, String fileName, File file) {
        pendingFile = file;
        Intent intent2 = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent2.addCategory(Intent.CATEGORY_OPENABLE);
        intent2.setType("*/*");
        intent2.putExtra(Intent.EXTRA_TITLE, fileName.replaceAll(" ", "_"));
        // EXTRA_INITIAL_URI exists only from API 26, so older devices get no starting location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent2.putExtra(DocumentsContract.EXTRA_INITIAL_URI,
                    Environment.DIRECTORY_DOWNLOADS);
        }
        context.startActivityForResult(intent2, 11);
    }

    /**
     * Bold 12 pt black in the shared base font. If construction throws, the field stays null and
     * the next call tries again. The other font getters follow the same pattern at their own size
     * and style.
     */
    public static Font getBoldFont12() {
        if (boldFont12 == null) {
            try {
                boldFont12 = new Font(getBaseFont(), 12, Font.BOLD, BaseColor.BLACK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return boldFont12;
    }

    public static Font getBoldFont13() {
        if (boldFont13 == null) {
            try {
                boldFont13 = new Font(getBaseFont(), 13, Font.BOLD, BaseColor.BLACK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return boldFont13;
    }

    public static Font getBoldFont14() {
        if (boldFont14 == null) {
            try {
                boldFont14 = new Font(getBaseFont(), 14, Font.BOLD, BaseColor.BLACK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return boldFont14;
    }

    public static Font getRegularFont11() {
        if (regularFont11 == null) {
            try {
                regularFont11 = new Font(getBaseFont(), 11, Font.NORMAL, BaseColor.BLACK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return regularFont11;
    }

    public static Font getRegularFont12() {
        if (regularFont12 == null) {
            try {
                regularFont12 = new Font(getBaseFont(), 12, Font.NORMAL, BaseColor.BLACK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return regularFont12;
    }

    /**
     * Smallest font in the set, 5 pt regular.
     */
    public static Font getTinyFont() {
        if (tinyFont == null) {
            try {
                tinyFont = new Font(getBaseFont(), 5, Font.NORMAL, BaseColor.BLACK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tinyFont;
    }

    public static BaseFont getBaseFont() {
        if (baseFont == null) {
            try {
                // Loads the bundled TTF with Identity-H encoding and embeds it, so any glyph the
                // font contains can be written and the font is carried inside the generated PDF.
                baseFont = BaseFont.createFont("assets/martel.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return baseFont;
    }

    /**
     * Reads the theme index from the database helper and uses it for both the primarycolors and
     * secondarycolors resource arrays, setting both cached colours in one pass. The index must be
     * valid for both arrays: index 2 picks the third entry of each.
     */
    public static BaseColor getPrimaryColor() {
        if (primaryColor == null) {
            int[] colorsArray = App.appContext.getResources().getIntArray(R.array.primarycolors);
            int currticolor = InvoiceHelper.lastSelectedIndex;
            currticolor = App.getDatabaseHelper().getThemeColorIndex();
            primaryColor = new BaseColor(colorsArray[currticolor]);
            int[] colorsArray2 = App.appContext.getResources().getIntArray(R.array.secondarycolors);
            secondaryColor = new BaseColor(colorsArray2[currticolor]);
        }
        return primaryColor;
    }

    public static BaseColor getSecondaryColor() {
        // The g5 colour is only a fallback for when getPrimaryColor has not yet run; once it has,
        // the theme's secondary colour is already cached here.
        if (secondaryColor == null) {
            secondaryColor = new BaseColor(App.appContext.getResources().getColor(R.color.g5));
        }
        return secondaryColor;
    }

    public static BaseColor getWhiteColor() {
        if (whiteColor == null) {
            whiteColor = new BaseColor(App.appContext.getResources().getColor(R.color.white));
        }
        return whiteColor;
    }

    /**
     * Parses the text into nodes and hands them with a fresh Path to h0.PathDataNode.b. It returns
     * null for null input, and any runtime failure is rethrown with the offending path text
     * attached.
     */
    public static Path createPathFromData(String pathdata) {
        Path path = new Path();
        h0.PathDataNode[] wip = parsePathData(pathdata);
        try {
            if (wip != null) {
                h0.PathDataNode.b(wip, path);
            } else {
                return null;
            }
        } catch (RuntimeException e) {
            throw new RuntimeException("Error in parsing " + pathdata, e);
        }
        return path;
    }

    /**
     * Writes the bitmap as WebP at quality 100 and returns its absolute path, or null if opening,
     * compressing or closing throws.
     */
    public static String saveBitmapAsWebp(Bitmap bitmapimage, File destinationFilename) {
        try {
            FileOutputStream out = new FileOutputStream(destinationFilename);
            bitmapimage.compress(Bitmap.CompressFormat.WEBP, 100, out);
            out.close();
        } catch (Exception e) {
            Log.d("FileUtils.Bitmap.err", "Save Error " + e.getMessage());
            return null;
        }
        return destinationFilename.getAbsolutePath();
    }

    /**
     * Same as saveBitmapAsWebp but as JPEG, and it reports nothing back to the caller.
     */
    public static void saveBitmapAsJpeg(Bitmap bitmapimage, File destinationFilename) {
        try {
            FileOutputStream out = new FileOutputStream(destinationFilename);
            bitmapimage.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (Exception e) {
            Log.d("FileUtils.Bitmap.err", "Save Error " + e.getMessage());
            return;
        }
        destinationFilename.getAbsolutePath();
    }

    // True when the manifest declares the camera permission but it is not granted yet.
    public static boolean needsCameraPermission(Context context) {
        String packageName = context.getPackageName();
        try {
            String[] requestedPermissions = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
            // A package that requests no permissions at all cannot use the camera, so no request
            // is needed.
            if (requestedPermissions == null || requestedPermissions.length <= 0) {
                return false;
            }
            boolean declared = false;
            for (String permission : requestedPermissions) {
                // Compared case-insensitively against the manifest entries.
                if (permission.equalsIgnoreCase("android.permission.CAMERA")) {
                    declared = true;
                    break;
                }
            }
            if (!declared) {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package's own info cannot be found, the method answers false rather than
            // failing.
            return false;
        }
        return context.checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED;
    }

    //--Check Uri
    public static boolean isUriAccessDenied(Context context, Uri uri) {
        // Probes only while READ_EXTERNAL_STORAGE is not granted. In that case it opens and closes
        // the URI's stream, and any exception marks access as denied. When the permission is
        // granted it returns false without touching the URI.
        boolean isDenied = false;
        if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            try {
                InputStream iStream = context.getContentResolver().openInputStream(uri);
                if (iStream != null) {
                    iStream.close();
                }
            } catch (Exception e) {
                isDenied = true;
            }
        }
        return isDenied;
    }

    /**
     * Once a NoSuchMethodError has been seen this stays false for the rest of the process, so
     * older devices stop retrying the call.
     */
    public static boolean sSuppressLayoutSupported = true;

    /**
     * From API 29 suppressLayout is called directly. Below that the call is attempted once per
     * process and abandoned after the first NoSuchMethodError.
     */
    public static void setLayoutSuppressed(ViewGroup view, boolean suppressed) {
        if (Build.VERSION.SDK_INT >= 29) {
            view.suppressLayout(suppressed);
            return;
        }
        if (!sSuppressLayoutSupported) {
            return;
        }
        try {
            view.suppressLayout(suppressed);
        } catch (NoSuchMethodError e) {
            sSuppressLayoutSupported = false;
        }
    }

    // Behaviour codes 1 and 2 always count; 4 counts only when the matching first argument is not 2.
    public static boolean isDimensionConstrained(int currentDimension, int resolvedDimension, int
            layoutParamsDimension, int currentState) {
        // Example: layoutParamsDimension 4 with currentDimension 2 gives false here, but
        // currentState 1 still makes the result true.
        boolean constrained = layoutParamsDimension == 1 || layoutParamsDimension == 2
                || (layoutParamsDimension == 4 && currentDimension != 2);
        boolean heightConstrained = currentState == 1 || currentState == 2
                || (currentState == 4 && resolvedDimension != 2);
        return constrained || heightConstrained;
    }

    /**
     * Loads the bitmap through Glide at its original size, since Integer.MIN_VALUE is Glide's
     * SIZE_ORIGINAL, with no transformation. The disk strategy NONE is applied first, and the
     * later options, which set AUTOMATIC, take precedence for the fields they set.
     */
    public static void loadBitmapInto(ImageView view, Bitmap bitmap) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .dontTransform();
        RequestBuilder rb = Glide.with(view).as(Drawable.class).load(bitmap);
        DiskCacheStrategy strategy = DiskCacheStrategy.NONE;
        rb.apply(new RequestOptions().diskCacheStrategy(strategy)).apply(options).into(view);
    }

    /**
     * Loads an empty string as the model with the same original-size options, which replaces
     * whatever request the view held.
     */
    public static void clearImage(ImageView view) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .dontTransform();
        Glide.with(view).as(Drawable.class).load("").apply(options).into(view);
    }

    /**
     * Loads the URL at original size with automatic disk caching and no transformation.
     */
    public static void loadUrlInto(String url, ImageView view) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .dontTransform();
        Glide.with(view).as(Drawable.class).load(url).apply(options).into(view);
    }

    /**
     * Shows the file cropped to a circle through the RequestManager the caller supplies.
     */
    public static void loadFileWithTransform(ImageView imageView, File file, RequestManager glide) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .dontTransform();
        RequestBuilder rb = glide.load(file);
        BaseRequestOptions baseOptions = new RequestOptions();
        DownsampleStrategy strategy = DownsampleStrategy.CENTER_INSIDE;
        rb.apply(baseOptions.transform(new CircleCrop())).into(imageView);
        new g_2().l = 6;
    }

    /**
     * Shows the file scaled to fill the view, cropping whatever overflows (CenterCrop).
     */
    public static void loadFileIntoView(ImageView imageView, File file, RequestManager glide) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .dontTransform();
        RequestBuilder rb = glide.load(file);
        CenterCrop transformation = new CenterCrop();
        rb.apply(new RequestOptions().transform(transformation)).into(imageView);
        new g_2().l = 6;
    }

    /**
     * Skips both the memory and the disk cache, so the file is decoded again on every call. This
     * matters when a file's contents change while its path stays the same.
     */
    public static void loadFileDefaultCache(ImageView imageView, File file, RequestManager glide) {
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        RequestBuilder rb = glide.load(file);
        rb.apply(options).into(imageView);
        new g_2().l = 6;
    }

    /**
     * Loads an empty model with the holder set as the placeholder drawable, using the same
     * original-size options as the other loaders.
     */
    public static void loadWithSignature(ImageView imageView, ImageHolder ih, RequestManager glide) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .dontTransform();
        RequestBuilder rb = glide.as(Drawable.class).load("").placeholder(ih);
        rb.apply(options).into(imageView);
    }

    /**
     * Builds the target path as the external files path, then the temppdf string, "/" and the
     * asset path, and copies the asset there in 4 KB chunks. Failures are swallowed, so the File
     * is returned even if the copy never happened or is partial.
     */
    public static File copyAssetToTempFile(String filepath) {
        File f = new File(getExternalFilesPath() + App.appContext.getResources().getString(R.string.temppdf) + "/" + filepath);
        InputStream is = null;
        try {
            is = App.appContext.getAssets().open(filepath);
            // try-with-resources closes the output stream even when a read or write throws.
            try (OutputStream os = new FileOutputStream(f)) {
                byte[] buf = new byte[4096];
                int r;
                while (-1 != (r = is.read(buf))) {
                    os.write(buf, 0, r);
                }
                os.flush();
            }
        } catch (Exception E) {
        } finally {
            // If opening the asset failed, is is still null here; the resulting exception is
            // caught, so the method still returns f.
            try {
                is.close();
            } catch (Exception E) {
            }
        }
        return f;
    }

    /**
     * Each flag bit switches on one value, and unset bits leave 0 or the given format. Flags 0xF
     * give (612, 816, JPEG, 80); flags 0x4 give (0, 0, JPEG, 0). The resulting DefaultConstraint
     * is added through pageSettings.a.
     */
    public static void addPageSetting(Compression pageSettings, Bitmap.CompressFormat format, int flags) {
        int j = (flags & 0x1) != 0 ? 612 : 0;
        int i = (flags & 0x2) != 0 ? 816 : 0;
        format = (flags & 0x4) != 0 ? Bitmap.CompressFormat.JPEG : format;
        int quality = (flags & 0x8) != 0 ? 80 : 0;
        DefaultConstraint pageSetting = new DefaultConstraint(j, i, format, quality);
        pageSettings.a.add(pageSetting);
    }

    // Puts the widget into a group for the given orientation (reusing or merging existing groups)
    // and follows its anchors to collect the widgets that depend on it.
    public static WidgetGroup findDependents(ConstraintWidget widget, int orientation, ArrayList list,
            WidgetGroup group) {
        return Grouping.findDependents(widget, orientation, list, group);
    }

    /**
     * Two node arrays match when they have the same length and each pair shares the same command
     * and the same number of parameters. The parameter values themselves are not compared. A null
     * on either side gives false, and two empty arrays give true.
     */
    public static boolean hasSamePathShape(h0.PathDataNode[] source, h0.PathDataNode[] target) {
        int i;
        if (source == null || target == null || source.length != target.length) {
            return false;
        }
        for (i = 0; i < source.length; i++) {
            if (source[i].a != target[i].a) {
                return false;
            }
            if (source[i].b.length != target[i].b.length) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies every node and its parameter array, so later edits to the copy leave the source
     * untouched. A null source gives null.
     */
    public static h0.PathDataNode[] deepCopyPathData(h0.PathDataNode[] source) {
        if (source == null) {
            return null;
        }
        h0.PathDataNode[] copy = new h0.PathDataNode[source.length];
        for (int i = 0; i < source.length; i ++) {
            h0.PathDataNode node = new h0.PathDataNode();
            node.a = source[i].a;
            float[] params = source[i].b;
            node.b = copyOfFloats(params, params.length);
            copy[i] = node;
        }
        return copy;
    }

    /**
     * Truncates or zero-pads to newLength. Original [1,2,3] with newLength 5 gives [1,2,3,0,0],
     * and with newLength 2 gives [1,2]. A negative length throws IllegalArgumentException.
     */
    public static float[] copyOfFloats(float[] original, int newLength) {
        if (newLength < 0) {
            throw new IllegalArgumentException();
        }
        int originalLength = original.length;
        if (originalLength < 0) {
            throw new ArrayIndexOutOfBoundsException();
        }
        float[] copy = new float[newLength];
        System.arraycopy(original, 0, copy, 0,
                Math.min(newLength, originalLength));
        return copy;
    }

    //--Parser
    public static h0.PathDataNode[] parsePathData(String pathData) {
        // Splits the text at command letters, and each piece becomes one node: its first character
        // is the command and the rest is read as numbers. Trace for "M1,2L3,4z" (length 9):
        // nextStart from 1 finds 'L' at 4, giving node M [1,2]; from 5 it finds 'z' at 8, giving L
        // [3,4]; end becomes 9 and the loop stops. Null gives null, and "" gives an empty array.
        if (pathData == null) {
            return null;
        }
        int start = 0;
        int end = 1;

        ArrayList<h0.PathDataNode> list = new ArrayList<h0.PathDataNode>();
        while (end < pathData.length()) {
            end = nextStart(pathData, end);
            String s = pathData.substring(start, end).trim();
            if (s.length() > 0) {
                float[] val = getFloats(s);
                addNode(list, s.charAt(0), val);
            }

            // The next segment starts at the command letter just found, and end moves one past it
            // so nextStart does not stop on that same letter.
            start = end;
            end++;
        }
        // A final lone command such as the trailing 'z' is never reached inside the loop, so it is
        // added here with no parameters.
        if ((end - start) == 1 && start < pathData.length()) {
            addNode(list, pathData.charAt(start), new float[0]);
        }
        return list.toArray(new h0.PathDataNode[list.size()]);
    }


    /**
     * Reads the numbers after the command character, and close and Z commands carry none. The
     * results array is sized to the string length because each number needs at least one
     * character; it is trimmed to the real count at the end. Separators are spaces and commas, and
     * a '-' or a second '.' also starts a new number. "L-1.5-2" gives [-1.5, -2], "M.5.5" gives
     * [0.5, 0.5], and "1e-3" stays one number.
     */
    private static float[] getFloats(String s) {
        if (s.charAt(0) == 'z' || s.charAt(0) == 'Z') {
            return new float[0];
        }
        try {
            float[] results = new float[s.length()];
            int count = 0;
            int startPosition = 1;
            int totalLength = s.length();
            while (startPosition < totalLength) {
                boolean isExponential = false;
                boolean hasDot = false;
                boolean endOfNumber = false;
                boolean endWithNegOrDot = false;
                int endPosition;
                for (endPosition = startPosition; endPosition < s.length(); endPosition++) {
                    char currentChar = s.charAt(endPosition);
                    switch (currentChar) {
                        case ' ':
                        case ',':
                            isExponential = false;
                            endOfNumber = true;
                            break;
                        case '-':
                            // A minus sign starts a new number unless it follows an exponent marker.
                            if (endPosition != startPosition && !isExponential) {
                                endOfNumber = true;
                                endWithNegOrDot = true;
                            }
                            isExponential = false;
                            break;
                        case '.':
                            if (!hasDot) {
                                hasDot = true;
                            } else {
                                // A second dot starts a new number.
                                endOfNumber = true;
                                endWithNegOrDot = true;
                            }
                            isExponential = false;
                            break;
                        case 'e':
                        case 'E':
                            isExponential = true;
                            break;
                        default:
                            isExponential = false;
                    }
                    if (endOfNumber) {
                        break;
                    }
                }
                // Consecutive separators leave an empty range, which is skipped instead of parsed.
                if (startPosition < endPosition) {
                    results[count++] = Float.parseFloat(s.substring(startPosition, endPosition));
                }
                //Keep the '-' sign or '.' with next number.
                if (endWithNegOrDot) {
                    startPosition = endPosition;
                } else {
                    startPosition = endPosition + 1;
                }
            }
            return copyOfFloats(results, count);
        } catch (NumberFormatException e) {
            // Wraps a bad number with the whole segment text so the caller can see which command
            // failed.
            throw new RuntimeException("error in parsing \"" + s + "\"", e);
        }
    }

    /**
     * The command character goes into a and its parameters into b; hasSamePathShape and
     * deepCopyPathData read the nodes back the same way.
     */
    private static void addNode(ArrayList<h0.PathDataNode> list, char cmd, float[] val) {
        h0.PathDataNode node = new h0.PathDataNode();
        node.a = cmd;
        node.b = val;
        list.add(node);
    }

    // Returns the index of the next command letter, skipping exponent markers 'e' and 'E'.
    private static int nextStart(String s, int end) {
        char c;
        while (end < s.length()) {
            c = s.charAt(end);
            // (c - 'Z') * (c - 'A') <= 0 holds exactly when c lies between 'A' and 'Z' inclusive,
            // because the two factors then have opposite signs or one is zero; the same test is
            // done for lower case. If no letter follows, s.length() is returned.
            if (((c - 'Z') * (c - 'A') <= 0 || (c - 'z') * (c - 'a') <= 0) && c != 'e' && c != 'E') {
                return end;
            }
            end++;
        }
        return end;
    }

    private static final String LOG_TAG = "NavUtils";

    /**
     * The platform's own answer is tried first. Otherwise the parent is read from the manifest: if
     * the activity itself cannot be found this throws IllegalArgumentException, and with no
     * declared parent it returns null.
     */
    public static Intent getParentActivityIntent(Activity activity) {
        Intent result = activity.getParentActivityIntent();
        if (result != null) {
            return result;
        }
        String parentName;
        try {
            parentName = getParentActivityName(activity, activity.getComponentName());
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        if (parentName == null) {
            return null;
        }
        // A parent that itself has no parent is opened as the task's main activity through
        // makeMainActivity; otherwise a plain explicit intent is used.
        ComponentName target = new ComponentName(activity, parentName);
        try {
            if (getParentActivityName(activity, target) == null) {
                return Intent.makeMainActivity(target);
            }
            return new Intent().setComponent(target);
        } catch (PackageManager.NameNotFoundException e) {
            // The manifest names a parent class that does not resolve, so the lookup gives up and
            // returns null.
            Log.e(LOG_TAG, "getParentActivityIntent: bad parentActivityName '" + parentName +
                    "' in manifest");
            return null;
        }
    }

    /**
     * Works like getParentActivityIntent for any component, but lets NameNotFoundException reach
     * the caller and resolves the parent in the source component's package.
     */
    public static Intent getParentIntent(Context context, ComponentName srcComponentName) throws PackageManager.NameNotFoundException {
        String parentActivity = getParentActivityName(context, srcComponentName);
        if (parentActivity == null) {
            return null;
        }
        ComponentName target =
                new ComponentName(srcComponentName.getPackageName(), parentActivity);
        if (getParentActivityName(context, target) == null) {
            return Intent.makeMainActivity(target);
        }
        return new Intent().setComponent(target);
    }

    public static String getParentActivityName(Context context, ComponentName component)
            throws PackageManager.NameNotFoundException {
        // The parentActivityName attribute wins; only when it is absent is the support-library
        // meta-data key consulted.
        PackageManager pm = context.getPackageManager();
        int sdkInt = Build.VERSION.SDK_INT;
        // Meta-data lookup flags that also match disabled components, per API level.
        ActivityInfo info = pm.getActivityInfo(component,
                sdkInt >= 29 ? 269222528 : sdkInt >= 24 ? 787072 : 640);
        if (info.parentActivityName != null) {
            return info.parentActivityName;
        }
        if (info.metaData == null) {
            return null;
        }
        String parentActivity = info.metaData.getString("android.support.PARENT_ACTIVITY");
        if (parentActivity == null) {
            return null;
        }
        // A relative name is completed with the calling context's package, not the component's:
        // ".MainActivity" becomes the context package followed by ".MainActivity".
        if (parentActivity.charAt(0) == '.') {
            parentActivity = context.getPackageName() + parentActivity;
        }
        return parentActivity;
    }


    /*Metadata files*/
    public static void writeMetadataId(String glideid) {
        // Does nothing when no current file is set. Otherwise it writes the id into the metadata
        // directory under the current file name with its extensions stripped. "inv1.pdf" becomes
        // "inv1.id", and because every dot-plus-word run is removed, "a.b.pdf" becomes "a.id". An
        // existing file is overwritten.
        final int s = InvoiceHelper.lastSelectedIndex;
        if (App.getPrefs().getCurrentFileName().equalsIgnoreCase("")) {
            return;
        }
        File f = new File(getExternalFilesPath() + App.appContext.getResources().getString(R.string.metadatadirec) + "/" + App.getPrefs().getCurrentFileName().replaceAll("\\.\\w+", "") + ".id");
        try {
            Writer output = new FileWriter(f);
            output.append(glideid);
            output.flush();
            output.close();
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    public static void readMetadataIdAsync(String filename, OptionListener optionListener) {
        // Reads the .id file on the calling thread and joins its lines without separators. The
        // text goes to a new DialogActionListener through onSelected: true on success, or false
        // with whatever was read before the failure, which is empty when the file is missing.
        final String filepath = filename;
        final OptionListener returnListener = optionListener;
        final DialogActionListener handler = new DialogActionListener(filepath, returnListener, 27, 0);
        File f = new File(getExternalFilesPath() + App.appContext.getResources().getString(R.string.metadatadirec) + "/" + filepath.replaceAll("\\.\\w+", "") + ".id");
        StringBuilder stringBuilder = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(f));
            String line;
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }
            br.close();
            handler.onSelected(stringBuilder.toString(), true);
        } catch (Exception ex) {
            handler.onSelected(stringBuilder.toString(), false);
        }
    }


    /**
     * Computed once from the external files path plus the databases string, and recomputed only
     * while the cached value is null or empty.
     */
    public static String getDatabasesPath() {
        if (databasesPath == null || databasesPath.equalsIgnoreCase("")) {
            databasesPath = getExternalFilesPath() + App.appContext.getResources().getString(R.string.databases);
        }
        return databasesPath;
    }

    public static String getExternalFilesPath() {
        // Resolved on first use from the app's external files directory and cached for later
        // calls.
        if (externalFilesPath == null || externalFilesPath.equalsIgnoreCase("")) {
            externalFilesPath = App.appContext.getExternalFilesDir(null).toString();
        }
        return externalFilesPath;
    }

    /**
     * Maps a single-bit flag to its bit position, so 0x20 gives 5. Zero, combined bits or anything
     * above 0x100 throws IllegalArgumentException.
     */
    public static int getBitIndex(int flag) {
        switch (flag) {
            case 0x00000001:
                return 0;
            case 0x00000002:
                return 1;
            case 0x00000004:
                return 2;
            case 0x00000008:
                return 3;
            case 0x00000010:
                return 4;
            case 0x00000020:
                return 5;
            case 0x00000040:
                return 6;
            case 0x00000080:
                return 7;
            case 0x00000100:
                return 8;
        }
        throw new IllegalArgumentException("type needs to be >= FIRST and <= LAST, type=" + flag);
    }


    public static Date addOneDay(Date date) {
        if (date == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        // Calendar.add rolls over month and year boundaries, so the last day of a month moves to
        // the first of the next. It uses the default time zone.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, 1);
        return c.getTime();
    }

    /**
     * Converts yyyy-MM-dd text to dd-MMM-yyyy with English month abbreviations. Text that does not
     * parse is silently replaced by the current date, formatted the same way.
     */
    public static String reformatDate(String dd) {

        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date d = new Date();
        try {
            d = df2.parse(dd);
        } catch (Exception e) {
        }
        return df.format(d);
    }

    public static String getFileName(Context context, Uri uri) {
        String result = null;
        // For content URIs the provider's display name is used. Other schemes, or a query that
        // returns nothing, fall back to the last path segment of the URI.
        if (uri.getScheme().equals("content")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed on every path, including when reading the column throws.
                if (cursor != null){
                    cursor.close();
                }
            }
        }

        if (result == null) {
            result = uri.getLastPathSegment();
        }
        return result;
    }

    /**
     * Runs the query with no cancellation signal; the caller owns the returned cursor and must
     * close it.
     */
    public static final Cursor queryCursor(RoomDatabase db, SupportSQLiteQuery query) {
        return db.query(query, null);
    }

    // Short names under which the rest of the app calls the helpers above.

    public static File a(Activity context, Uri uri, String name) {
        return copyUriToCache(context, uri, name);
    }

    public static void b(Activity context, String fileName, File file) {
        startCreateDocument(context, fileName, file);
    }

    public static String c(Bitmap bitmap, File file) {
        return saveBitmapAsWebp(bitmap, file);
    }

    public static void d(Bitmap bitmap, File file) {
        saveBitmapAsJpeg(bitmap, file);
    }

    public static Date e(Date date) {
        return addOneDay(date);
    }

    public static File f(String assetPath) {
        return copyAssetToTempFile(assetPath);
    }

    public static void l(String id) {
        writeMetadataId(id);
    }

    public static void r(String fileName, OptionListener listener) {
        readMetadataIdAsync(fileName, listener);
    }

    public static String t(Context context, Uri uri) {
        return getFileName(context, uri);
    }

    public static String z(String date) {
        return reformatDate(date);
    }

    /** The base directory of the app's files: getExternalFilesDir(null). */
    public static String q() {
        return getExternalFilesPath();
    }

    /** The folder of the company database files. */
    public static String s() {
        return getDatabasesPath();
    }

    public static BaseFont p() {
        return getBaseFont();
    }

    /** Header text colour (white). */
    public static BaseColor A() {
        return getWhiteColor();
    }

    /** Header background in the theme's primary colour. */
    public static BaseColor y() {
        return getPrimaryColor();
    }

    /** Light header background in the theme's secondary colour. */
    public static BaseColor x() {
        // Runs first so the theme's secondary colour is cached before getSecondaryColor checks for
        // null; otherwise the g5 fallback would be returned.
        getPrimaryColor();
        return getSecondaryColor();
    }

    public static Font B() {
        return getBoldFont12();
    }

    public static Font C() {
        return getBoldFont13();
    }

    public static Font D() {
        return getRegularFont11();
    }

    public static Font E() {
        return getRegularFont12();
    }

    public static Font F() {
        return getTinyFont();
    }

    public static Font G() {
        return getBoldFont14();
    }

    public static boolean I(Context context) {
        return needsCameraPermission(context);
    }

    public static void K(ImageView view, Bitmap bitmap) {
        loadBitmapInto(view, bitmap);
    }

    public static void L(ImageView view) {
        clearImage(view);
    }

    public static void M(ImageView view, File file, RequestManager glide) {
        loadFileIntoView(view, file, glide);
    }

    public static void N(String url, ImageView view) {
        loadUrlInto(url, view);
    }

    public static void O(ImageView view, File file, RequestManager glide) {
        loadFileWithTransform(view, file, glide);
    }

    public static void P(ImageView view, File file, RequestManager glide) {
        loadFileDefaultCache(view, file, glide);
    }

    public static void Q(ImageView view, ImageHolder holder, RequestManager glide) {
        loadWithSignature(view, holder, glide);
    }

    public static Cursor R(RoomDatabase db, SupportSQLiteQuery query) {
        return queryCursor(db, query);
    }
}
