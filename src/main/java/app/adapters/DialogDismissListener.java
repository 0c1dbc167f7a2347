/*
 * Serves several unrelated roles chosen by the type field, and delegate holds whatever object that
 * role works on. The card methods treat the card view's field a as the drawable that n installs:
 * they read or update it, then call k to push sizes and padding back to the view. The font methods
 * pick the closest weight and italic match and load a Typeface through a temporary file.
 * onComplete runs confirmed restore and delete actions, handleTouchEvent forwards to a
 * GestureDetector, the hover methods schedule menu work on a handler, and the ContentInfo
 * accessors unwrap the platform object. Each constructor fixes a type and builds a matching
 * delegate, so a method only works on instances whose delegate has the type it casts to.
 */
package app.adapters;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContentInfo;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;

import androidx.appcompat.widget.MenuItemHoverListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.y0_2;

import app.adapters2.IndexCallback;
import app.adapters2.ItemAdapter;
import app.backup.RestoreTask;
import app.billing.AccountItem;
import app.config.InvoiceHelper;
import app.dialog.ActionCallback;
import app.dialog.DriveCallback;
import app.dispatch.ClickDebouncer;
import app.dispatch.InAppUpdateController;
import app.fonts.FontEntry;
import app.fonts.FontFamilyInfo;
import app.fonts.FontFileInfo;
import androidx.core.provider.FontRequest;
import app.fonts.TypefaceCache;
import app.ledger.DatabaseHelper;
import app.math.MenuClickListener;
import app.math.ReportMenuAdapter;
import app.menu.ContentReceiver;
import app.ui.DriveFilesAdapter;

import input.commit.ContentInfo2;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class DialogDismissListener implements ActionCallback, ContentReceiver, DriveCallback,
		MenuItemHoverListener, androidx.core.view.e_2, androidx.cardview.widget.d_2, androidx.core.view.k_2,
		androidx.core.view.p_2 {

	/**
	 * Selects the role. 2, 5 and other values steer onComplete, 18 marks a ContentInfo wrapper, 19
	 * and 20 steer touch handling, and the int constructor picks a delegate for 13, 15 and 22.
	 */
	public int type;
	/**
	 * Every method casts this to the type it expects, so a mismatched type throws
	 * ClassCastException.
	 */
	public Object delegate;


	public DialogDismissListener(Object delegate, int type) {
		this.type = type;
		this.delegate = delegate;
	}

	/**
	 * Forwards the chosen index to the delegate, which must implement IndexCallback.
	 */
	@Override
	public void remove2(int adapterPosition) {
		((IndexCallback) delegate).onIndexSelected(adapterPosition);
	}

	/**
	 * Returns the drawable that n stored in the view's field a, so n must run on a view before any
	 * other card method reads it.
	 */
	public static androidx.cardview.widget.f_2 getCardDelegate(androidx.cardview.widget.c_2 cardView) {
		return (androidx.cardview.widget.f_2) ((androidx.cardview.widget.a_2) cardView).a;
	}

	@Override
	public void refresh() {
	}

	/**
	 * Builds the drawable from the colour, radius and elevation values and copies the view's
	 * corner-overlap setting into it. It then installs the drawable both in field a and as the
	 * view's background, and lets k size the view.
	 */
	@Override
	public final void n(androidx.cardview.widget.a_2 cardView, Context context, ColorStateList backgroundColor, float radius,
								 float elevation, float maxElevation) {
		androidx.cardview.widget.f_2 drawable = new androidx.cardview.widget.f_2(context.getResources(), backgroundColor, radius, elevation, maxElevation);
		drawable.o = cardView.b.getPreventCornerOverlap();
		drawable.invalidateSelf();
		cardView.a = drawable;
		cardView.b.setBackgroundDrawable(drawable);
		k(cardView);
	}

	@Override
	public final void r(androidx.cardview.widget.c_2 cardView) {
		androidx.cardview.widget.f_2 cardDelegate = getCardDelegate(cardView);
		cardDelegate.o = ((androidx.cardview.widget.a_2) cardView).b.getPreventCornerOverlap();
		cardDelegate.invalidateSelf();
		k(cardView);
	}

	@Override
	public final void f(androidx.cardview.widget.c_2 cardView) {
	}

	/**
	 * Rounds the radius half up to a whole number, so 2.4 becomes 2.0 and 2.5 becomes 3.0. A
	 * negative radius throws before anything changes. The drawable is flagged and invalidated only
	 * when the rounded value differs, but k runs either way.
	 */
	@Override
	public final void b(androidx.cardview.widget.c_2 cardView, float radius) {
		androidx.cardview.widget.f_2 cardDelegate = getCardDelegate(cardView);
		if (radius < 0.0f) {
			cardDelegate.getClass();
			throw new IllegalArgumentException("Invalid radius " + radius + ". Must be >= 0");
		}
		float roundedRadius = (int) (radius + 0.5f);
		if (cardDelegate.f != roundedRadius) {
			cardDelegate.f = roundedRadius;
			cardDelegate.l = true;
			cardDelegate.invalidateSelf();
		}
		k(cardView);
	}

	@Override
	public final float d(androidx.cardview.widget.c_2 cardView) {
		return getCardDelegate(cardView).f;
	}

	/**
	 * Passes the new value as the first argument of c and keeps the current h as the second.
	 */
	@Override
	public final void g(androidx.cardview.widget.c_2 cardView, float maxElevation) {
		androidx.cardview.widget.f_2 cardDelegate = getCardDelegate(cardView);
		cardDelegate.c(maxElevation, cardDelegate.h);
	}

	@Override
	public final float c(androidx.cardview.widget.c_2 cardView) {
		return getCardDelegate(cardView).j;
	}

	/**
	 * Gives k its minimum width: twice (h + a), plus twice the larger of h and h/2 + f + a. With h
	 * = 4, a = 2 and f = 8, that is 12 + 24 = 36.
	 */
	@Override
	public final float m(androidx.cardview.widget.c_2 cardView) {
		androidx.cardview.widget.f_2 cardDelegate = getCardDelegate(cardView);
		float borderWidth = cardDelegate.h;
		float content = cardDelegate.f + cardDelegate.a;
		return ((cardDelegate.h + cardDelegate.a) * 2.0f) + (Math.max(borderWidth, (borderWidth / 2.0f) + content) * 2.0f);
	}

	/**
	 * Same shape as m but with h scaled by 1.5, giving k its minimum height. For h = 4, a = 2 and
	 * f = 8, (6 + 2) × 2 = 16 plus max(4, 3 + 10) × 2 = 26, so 42.
	 */
	@Override
	public final float l(androidx.cardview.widget.c_2 cardView) {
		androidx.cardview.widget.f_2 cardDelegate = getCardDelegate(cardView);
		float borderWidth = cardDelegate.h;
		float content = cardDelegate.f + cardDelegate.a;
		return ((cardDelegate.h * 1.5f + cardDelegate.a) * 2.0f) + (Math.max(borderWidth, (1.5f * borderWidth / 2.0f) + content) * 2.0f);
	}

	/**
	 * Keeps the current j as the first argument of c, passes the new elevation as the second, then
	 * re-applies sizes.
	 */
	@Override
	public final void t(androidx.cardview.widget.c_2 cardView, float elevation) {
		androidx.cardview.widget.f_2 cardDelegate = getCardDelegate(cardView);
		cardDelegate.c(cardDelegate.j, elevation);
		k(cardView);
	}

	@Override
	public final float h(androidx.cardview.widget.c_2 cardView) {
		return getCardDelegate(cardView).h;
	}

	/**
	 * Replaces a null list with ColorStateList.valueOf(0). The paint takes the colour for the
	 * drawable's current state and falls back to the list's default colour.
	 */
	@Override
	public final void s(androidx.cardview.widget.c_2 cardView, ColorStateList backgroundColor) {
		androidx.cardview.widget.f_2 cardDelegate = getCardDelegate(cardView);
		if (backgroundColor == null) {
			cardDelegate.getClass();
			backgroundColor = ColorStateList.valueOf(0);
		}
		cardDelegate.k = backgroundColor;
		int fillColor = backgroundColor.getColorForState(cardDelegate.getState(), cardDelegate.k.getDefaultColor());
		cardDelegate.b.setColor(fillColor);
		cardDelegate.invalidateSelf();
	}

	@Override
	public final ColorStateList i(androidx.cardview.widget.c_2 cardView) {
		return getCardDelegate(cardView).k;
	}

	// Lower score is a closer match: weight distance counts double, an italic mismatch adds one.
	public static Object findBestMatch(Object[] entries, int style, y0_2 selectionFactory) {
		boolean wantItalic;
		// Bit 1 of style asks for weight 700 instead of 400, and bit 2 asks for italic. With style
		// 3, an italic 700 entry scores 0 and a plain 600 entry scores 200 + 1 = 201.
		int wantedWeight = (style & 1) == 0 ? 400 : 700;
		wantItalic = (style & 2) != 0;
		Object best = null;
		int bestScore = Integer.MAX_VALUE;
		for (Object entry : entries) {
			// The factory's a decides how entries are read: 0 treats them as FontEntry and
			// anything else as FontFileInfo, so the array must match.
			int weight = selectionFactory.a == 0 ? ((FontEntry) entry).weight : ((FontFileInfo) entry).weight;
			int score = Math.abs(weight - wantedWeight) * 2;
			boolean italic = selectionFactory.a == 0 ? ((FontEntry) entry).italic : ((FontFileInfo) entry).italic;
			score += italic == wantItalic ? 0 : 1;
			// The strict comparison keeps the first of several equally scored entries, and an
			// empty array returns null.
			if (best == null || bestScore > score) {
				best = entry;
				bestScore = score;
			}
		}
		return best;
	}

	/**
	 * Returns null when the family has no fonts. A typeface that is created is cached under a key
	 * built from resources, id, path and style. When its native handle is found, the delegate is
	 * cast to ConcurrentHashMap, as the type-15 constructor builds it, and maps that handle to
	 * fontFamily.
	 */
	public Typeface createTypeface(Context context, FontFamilyInfo fontFamily, Resources resources, int style) {
		y0_2 selectionFactory = new y0_2(1);
		FontFileInfo file = (FontFileInfo) findBestMatch(fontFamily.fonts, style, selectionFactory);
		if (file == null) {
			return null;
		}
		int ttcIndex = file.resourceId;
		String path = file.fileName;
		Typeface typeface = TypefaceCache.impl.createFromResources(context, resources, ttcIndex, path, style);
		if (typeface != null) {
			String key = TypefaceCache.createCacheKey(resources, ttcIndex, path, 0, style);
			TypefaceCache.cache.put(key, typeface);
		}
		long nativePtr = 0L;
		if (typeface != null) {
			try {
				// Reads the non-public native_instance field by reflection. On failure the error
				// is logged, the handle stays 0 and no mapping is stored, but the typeface is
				// still returned.
				Field field = Typeface.class.getDeclaredField("native_instance");
				field.setAccessible(true);
				nativePtr = ((Number) field.get(typeface)).longValue();
			} catch (NoSuchFieldException e) {
				Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e);
			} catch (IllegalAccessException e2) {
				Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e2);
			}
		}
		if (nativePtr != 0) {
			((ConcurrentHashMap) delegate).put(nativePtr, fontFamily);
		}
		return typeface;
	}


	public FontEntry findBestUri(int style, FontEntry[] entries) {
		FontEntry best = (FontEntry) findBestMatch(entries, style, new y0_2(0));
		return best;
	}

	/**
	 * Returns null for an empty array, or when opening or reading the best entry's uri throws
	 * IOException. The stream goes to f_2.j in finally even when it is still null.
	 */
	public Typeface createFromUris(Context context, FontEntry[] entries, int style) {
		if (entries.length < 1) {
			return null;
		}
		FontEntry entry = findBestUri(style, entries);

		ContentResolver resolver = context.getContentResolver();
		InputStream inputStream = null;
		try {
			inputStream = resolver.openInputStream(entry.uri);
			return createFromStream(context, inputStream);
		} catch (IOException e) {
			// An unreadable font yields null.
		} finally {
			com.bumptech.glide.f_2.j(inputStream);
		}
		return null;
	}

	/**
	 * Loads the typeface through a temporary file from A(context). A null file, a false result
	 * from n or a RuntimeException while loading all give null. Once the file exists, it is
	 * deleted in finally on every path, including success.
	 */
	public Typeface createFromStream(Context context, InputStream inputStream) {
		File tempFile = com.bumptech.glide.f_2.A(context);
		if (tempFile == null) {
			return null;
		}
		try {
			if (!com.bumptech.glide.f_2.n(inputStream, tempFile)) {
				return null;
			}
			return Typeface.createFromFile(tempFile.getPath());
		} catch (RuntimeException e) {
			// A font that cannot be loaded yields null.
			return null;
		} finally {
			tempFile.delete();
		}
	}

	/**
	 * Follows the same temporary-file path as createFromStream, but fills the file with m from the
	 * resource id.
	 */
	public Typeface createFromResources(Context context, Resources resources,int id, String path, int cookie) {
		File tempFile = com.bumptech.glide.f_2.A(context);
		if (tempFile == null) {
			return null;
		}
		try {
			if (!com.bumptech.glide.f_2.m(tempFile, resources, id)) {
				return null;
			}
			return Typeface.createFromFile(tempFile.getPath());
		} catch (RuntimeException e) {
			// A font that cannot be loaded yields null.
			return null;
		} finally {
			tempFile.delete();
		}
	}

	/**
	 * Does nothing when pressedOk is false. Type 2 restores from the file in the debouncer's first
	 * slot, using the DriveFilesAdapter's activity. Type 5 deletes the company named by the
	 * selected AccountItem's count. Any other type removes a database file.
	 */
	@Override
	public void onComplete(boolean pressedOk) {
		switch (type) {
			case 2:
				if (pressedOk) {
					ClickDebouncer debouncer = (ClickDebouncer) this.delegate;
					Activity activity = ((DriveFilesAdapter) debouncer.second).activity;
					new RestoreTask(activity, activity, Uri.fromFile((File) debouncer.first)).execute(new String[0]);
				}
				return;
			case 5:
				if (pressedOk) {
					InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.DELETE);
					ItemAdapter dp = ((MenuClickListener) this.delegate).owner;
					int position = ((MenuClickListener) this.delegate).position;
					ArrayList typeData = dp.types;
					dp.deleteCompany("" + ((AccountItem) typeData.get(position)).count);
				}
				return;
			default:
				if (pressedOk) {
					ClickDebouncer debouncer = (ClickDebouncer) this.delegate;
					ItemAdapter outer = (ItemAdapter) debouncer.second;
					File targetDb = (File) debouncer.first;
					int savedIndex = InvoiceHelper.lastSelectedIndex;
					// Closes the database and makes the target file current before the three
					// related files are deleted. It then clears and reopens the database, reading
					// its name after the reopen and before the final close.
					App.getDatabase().close();
					App.getPrefs().setCurrentFile(targetDb.getName());
					Context context = outer.activity;
					ReportMenuAdapter.deleteQuietly(new File(com.bumptech.glide.e_2.q() + context.getString(R.string.data) + InvoiceHelper.getDbFileSuffix()));
					ReportMenuAdapter.deleteQuietly(new File(com.bumptech.glide.e_2.q() + context.getResources().getString(R.string.paththumb) + InvoiceHelper.getDbFileSuffix()));
					ReportMenuAdapter.deleteQuietly(new File(com.bumptech.glide.e_2.q() + context.getString(R.string.pathimage) + InvoiceHelper.getDbFileSuffix()));
					App.getDatabase();
					DatabaseHelper.clearAll(outer.viewContext);
					App.getDatabase().getClass();
					DatabaseHelper.reopen(outer.viewContext, false);
					App.getDatabase();
					String databaseName = DatabaseHelper.getDatabaseName();
					App.getDatabase().close();
					// If the target file is missing, only the metadata file is removed. A failed
					// delete shows an alert and skips deleteCompany.
					if (targetDb.exists()) {
						if (targetDb.delete()) {
							InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.DELETE);
							outer.deleteCompany(databaseName);
						} else {
							InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Delete_Failed));
						}
					} else {
						ItemAdapter.deleteMetadataFile();
					}
				}
				return;
		}
	}

	/**
	 * Type 19 holds the GestureDetector itself. Type 20 holds a type-19 instance and forwards to
	 * it, so a type-20 call ends one level down.
	 */
	public final boolean handleTouchEvent(MotionEvent ev) {
		switch (type) {
			case 19:
				return ((GestureDetector) delegate).onTouchEvent(ev);
			default:
				return ((DialogDismissListener) ((androidx.core.view.p_2) delegate)).handleTouchEvent(ev);
		}
	}

	/**
	 * Rounds m and l up to whole pixels before passing them to a, then hands the drawable's
	 * padding rectangle to b.
	 */
	@Override
	public void k(androidx.cardview.widget.c_2 cardView) {
		Rect shadowPadding = new Rect();
		getCardDelegate(cardView).getPadding(shadowPadding);
		int minWidth = (int) Math.ceil(m(cardView));
		int minHeight = (int) Math.ceil(l(cardView));
		androidx.cardview.widget.a_2 cardViewImpl = (androidx.cardview.widget.a_2) cardView;
		cardViewImpl.a(minWidth, minHeight);
		cardViewImpl.b(shadowPadding.left, shadowPadding.top, shadowPadding.right, shadowPadding.bottom);
	}

	public DialogDismissListener(FontRequest requestObj) {
		type = 14;
		delegate = requestObj;
	}

	/**
	 * Cancels every pending callback and finds the hovered view by identity among j's items; a
	 * view not in the list posts nothing. Otherwise it posts h_2 200 ms later, with the hovered
	 * view as token and the following item, or null after the last item.
	 */
	@Override
	public void onItemHoverEnter(androidx.appcompat.view.menu.MenuBuilder menuItemView, MenuItem item) {
		((androidx.appcompat.view.menu.j_2) this.delegate).g.removeCallbacksAndMessages(null);
		int menuSize = ((androidx.appcompat.view.menu.j_2) this.delegate).j.size();
		int menuIndex = 0;
		while (true) {
			if (menuIndex >= menuSize) {
				menuIndex = -1;
				break;
			}
			androidx.appcompat.view.menu.i_2 menuItemData = (androidx.appcompat.view.menu.i_2) ((androidx.appcompat.view.menu.j_2) this.delegate).j.get(menuIndex);
			if (menuItemView == menuItemData.b) {
				break;
			}
			menuIndex++;
		}
		if (menuIndex == -1) {
			return;
		}
		int nextIndex = menuIndex + 1;
		androidx.appcompat.view.menu.i_2 nextItemData = nextIndex < ((androidx.appcompat.view.menu.j_2) this.delegate).j.size() ? (androidx.appcompat.view.menu.i_2) ((androidx.appcompat.view.menu.j_2) this.delegate).j.get(nextIndex) : null;
		androidx.appcompat.view.menu.h_2 hoverRunnable = new androidx.appcompat.view.menu.h_2(0, this, nextItemData, item, menuItemView);
		long uptimeMillis = SystemClock.uptimeMillis() + 200;
		((androidx.appcompat.view.menu.j_2) this.delegate).g.postAtTime(hoverRunnable, menuItemView, uptimeMillis);
	}

	/**
	 * Removes only callbacks posted with this view as token, so leaving within 200 ms cancels that
	 * view's pending runnable.
	 */
	@Override
	public void onItemHoverExit(androidx.appcompat.view.menu.MenuBuilder itemView, MenuItem item) {
		((androidx.appcompat.view.menu.j_2) this.delegate).g.removeCallbacksAndMessages(itemView);
	}

	/**
	 * Type 20 wraps a new type-19 instance; any other type wraps a GestureDetector built with a
	 * null handler.
	 */
	public DialogDismissListener(Context ctx, android.view.GestureDetector.OnGestureListener l, int type) {
		this.type = type;
		if (type == 20) {
			this.delegate = new DialogDismissListener(ctx, l, 19);
		} else {
			this.delegate = new GestureDetector(ctx, l, null);
		}
	}

	public DialogDismissListener(Context context, android.view.GestureDetector.OnGestureListener listener) {
		this(context, listener, 20);
		this.type = 20;
	}

	/**
	 * These four accessors cast delegate to ContentInfo, so they apply only to type-18 instances.
	 */
	@Override
	public ContentInfo p() {
		return (ContentInfo) this.delegate;
	}

	@Override
	public ClipData a() {
		return ((ContentInfo) this.delegate).getClip();
	}

	@Override
	public int o() {
		return ((ContentInfo) this.delegate).getFlags();
	}

	@Override
	public int getSource() {
		return ((ContentInfo) this.delegate).getSource();
	}

	@Override
	public String toString() {
		switch (type) {
			case 18:
				return "ContentInfoCompat{" + this.delegate + "}";
			default:
				return super.toString();
		}
	}

	/**
	 * Type 13 gets a RectF, 15 the ConcurrentHashMap that createTypeface writes to, 22 an insets
	 * builder, and every other value an ArrayDeque.
	 */
	public DialogDismissListener(int t) {
		type = t;
		if (t != 13) {
			if (t != 15) {
				if (t != 22) {
					this.delegate = new ArrayDeque();
				} else {
					// The builder picks its implementation by API level (30+, 29, older).
					this.delegate = new WindowInsetsCompat.Builder();
				}
			} else {
				this.delegate = new ConcurrentHashMap();
			}
		} else {
			this.delegate = new RectF();
		}
	}

	public DialogDismissListener(Uri contentUri, ClipDescription description, Uri linkUri) {
		type = 23;
		// API 25 and above use ContentInfo2, and older versions use
		// InAppUpdateController with 5.
		if (Build.VERSION.SDK_INT >= 25) {
			delegate = new ContentInfo2(contentUri, description, linkUri);
		} else {
			delegate = new InAppUpdateController(contentUri, description, linkUri, 5);
		}
	}

	public DialogDismissListener(ContentInfo contentInfo) {
		type = 18;
		// Throws NullPointerException for a null argument before anything is stored.
		Objects.requireNonNull(contentInfo);
		delegate = (ContentInfo) contentInfo;
	}
}
