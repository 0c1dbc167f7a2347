/*
 * Acts as a text span that draws and measures text in a regular or bold font resource, and applies
 * it to menu items, action bar titles and ContainerView titles. Fonts are loaded once and kept in
 * static hashtables keyed "slim" and "bold", so every instance reuses the same Typeface objects.
 * Menu styling recurses into submenus but leaves top-level items with certain action titles plain.
 * ContainerView titles are posted to the UI thread with a relative size of 0.8 or 0.7. Action bar
 * titles are set directly and remembered in static fields.
 */
package app.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import app.config.InvoiceHelper;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.callbacks.ContainerView;

import java.util.Hashtable;

public final class ToolbarHelper extends MetricAffectingSpan {
   public final Activity activity;
   /**
    * Shared by all instances, one key each; after a failed lookup the whole table is replaced, not
    * just refilled.
    */
   public static Hashtable boldCache = new Hashtable();
   public static Hashtable slimCache = new Hashtable();
   public Typeface typeface;
   /** The bar and styled title set last; cleared when the screens are rebuilt in a new language. */
   public static ActionBar cachedView;
   public static SpannableString cachedTitle;

   /**
    * Always uses the regular font, the same as passing false to the two-argument constructor.
    */
   public ToolbarHelper(Activity activity) {
      this.activity = activity;

      try {
         // The first instance loads the font from resources; later ones reuse the cached Typeface.
         this.typeface = (Typeface)slimCache.get("slim");
         if (this.typeface == null) {
            this.typeface = ResourcesCompat.getFont(activity, R.font.rsr);
            slimCache.put("slim", this.typeface);
         }
      } catch (Exception e) {
         // If reading the cache throws, the font is reloaded and a fresh table holding only this
         // entry replaces the old one; an exception from getFont here is not caught.
         this.typeface = ResourcesCompat.getFont(activity, R.font.rsr);
         slimCache = new Hashtable();
         slimCache.put("slim", this.typeface);
      }

   }

   public ToolbarHelper(Activity activity, Boolean bold) {
      this.activity = activity;
      // bold is unboxed here, so a null Boolean throws NullPointerException.
      if (bold) {
         try {
            this.typeface = (Typeface)boldCache.get("bold");
            if (this.typeface == null) {
               this.typeface = ResourcesCompat.getFont(activity, R.font.rsb);
               boldCache.put("bold", this.typeface);
            }
         } catch (Exception e) {
            this.typeface = ResourcesCompat.getFont(activity, R.font.rsb);
            boldCache = new Hashtable();
            boldCache.put("bold", this.typeface);
         }
      } else {
         try {
            this.typeface = (Typeface)slimCache.get("slim");
            if (this.typeface == null) {
               this.typeface = ResourcesCompat.getFont(activity, R.font.rsr);
               slimCache.put("slim", this.typeface);
            }
         } catch (Exception e) {
            this.typeface = ResourcesCompat.getFont(activity, R.font.rsr);
            slimCache = new Hashtable();
            slimCache.put("slim", this.typeface);
         }
      }

   }

   @Override
   public final void updateDrawState(TextPaint paint) {
      // Drawing and measuring both use the same typeface, so text is sized in the font it is drawn
      // in.
      paint.setTypeface(this.typeface);
   }

   @Override
   public final void updateMeasureState(TextPaint paint) {
      paint.setTypeface(this.typeface);
   }

   // Styles every menu item except the listed action items
   public final void styleMenu(Menu menu, Context context) {
      // Each top-level title is compared case-insensitively against fifteen localized action
      // labels, and any match is left unstyled.
      for(int i = 0; i < menu.size(); ++i) {
         if (!menu.getItem(i).getTitle().toString().equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.Scan_QR___Barcode)) && !menu.getItem(i).getTitle().toString().equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.Save_Cart)) && !menu.getItem(i).getTitle().toString().equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.REC_GIVE)) && !menu.getItem(i).getTitle().toString().equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.Search)) && !menu.getItem(i).getTitle().toString().equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.ADD)) && !menu.getItem(i).getTitle().toString().equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.Calculator)) && !menu.getItem(i).getTitle().toString().equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.Quick_Add)) && !menu.getItem(i).getTitle().toString().equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.Add_Product)) && !menu.getItem(i).getTitle().toString().equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.Edit)) && !menu.getItem(i).getTitle().toString().equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.Add_Payment_Type)) && !menu.getItem(i).getTitle().toString().equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.Contacts)) && !menu.getItem(i).getTitle().toString().equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.Add_Product_Cart)) && !menu.getItem(i).getTitle().toString().equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.Add_Category)) && !menu.getItem(i).getTitle().toString().equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.ADD_Items)) && !menu.getItem(i).getTitle().toString().equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.Bulk_Share))) {
            this.styleItem(menu.getItem(i), context);
         }
      }

   }

   public final void styleItem(MenuItem item, Context context) {
      // Submenu items are styled first and recursively, and the excluded-label check does not
      // apply to them.
      if (item.hasSubMenu()) {
         for(int i = 0; i < item.getSubMenu().size(); ++i) {
            this.styleItem(item.getSubMenu().getItem(i), context);
         }
      }

      SpannableString title = new SpannableString(item.getTitle());
      // 18 is SPAN_INCLUSIVE_INCLUSIVE, so text later inserted at either end is also styled; this
      // same instance serves as the span on every item.
      title.setSpan(this, 0, title.length(), 18);
      title.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color)), 0, title.length(), 18);
      item.setTitle(title);
   }

   /**
    * Returns the bold font from the shared cache whatever this instance's own typeface is,
    * rebuilding the cache in the same way as the constructors.
    */
   public final Typeface getBoldTypeface() {
      Typeface boldTypeface;
      try {
         boldTypeface = (Typeface)boldCache.get("bold");
         if (boldTypeface == null) {
            boldTypeface = ResourcesCompat.getFont(this.activity, R.font.rsb);
            boldCache.put("bold", boldTypeface);
         }
      } catch (Exception e) {
         boldTypeface = ResourcesCompat.getFont(this.activity, R.font.rsb);
         boldCache = new Hashtable();
         boldCache.put("bold", boldTypeface);
      }

      return boldTypeface;
   }

   public final SpannableString postLarge(ContainerView target, String text) {
      SpannableString styled = new SpannableString(text);
      // 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so the style covers exactly the current text.
      styled.setSpan(this, 0, styled.length(), 33);
      styled.setSpan(new RelativeSizeSpan(0.8F), 0, styled.length(), 33);
      // runOnUiThread runs the update at once when already on the UI thread and otherwise queues
      // it, so the styled string may be returned before it is shown.
      this.activity.runOnUiThread(new SpanTextRunnable(target, styled, 1));
      return styled;
   }

   /** Shows text as the screen title in the regular (0.8) size. */
   public final void setTitle(ContainerView target, String text) {
      postLarge(target, text);
   }

   /**
    * Works like postLarge but at 0.7 of the size, passes 0 to SpanTextRunnable instead of 1, and
    * returns nothing.
    */
   public final void postSmall(ContainerView target, String text) {
      SpannableString styled = new SpannableString(text);
      styled.setSpan(this, 0, styled.length(), 33);
      styled.setSpan(new RelativeSizeSpan(0.7F), 0, styled.length(), 33);
      this.activity.runOnUiThread(new SpanTextRunnable(target, styled, 0));
   }

   /** Sets title on the action bar in this typeface. */
   public final void setTitle(ActionBar bar, String title) {
      // A null title becomes an empty string, so the span then covers zero characters.
      SpannableString styled = new SpannableString(title == null ? "" : title);
      styled.setSpan(this, 0, styled.length(), 33);
      bar.setTitle(styled);
      // These are static, so the last call from any instance overwrites them.
      cachedView = bar;
      cachedTitle = styled;
   }

   /**
    * setup, setupTitle, applyTitle and showLoading only delegate to setTitle(ActionBar, String).
    */
   public final void setup(ActionBar bar, String title) {
      setTitle(bar, title);
   }

   public final void setupTitle(ActionBar bar, String title) {
      setTitle(bar, title);
   }

   public final void applyTitle(ActionBar bar, String title) {
      setTitle(bar, title);
   }

   /** A title shown while a list loads. */
   public final void showLoading(ActionBar bar, String title) {
      setTitle(bar, title);
   }

   /** The title of a full list, at the larger size. */
   public final void showTitle(ContainerView bar, String title) {
      postLarge(bar, title);
   }

   /** The title of a filtered list, at the smaller size. */
   public final void showFilteredTitle(ContainerView bar, String title) {
      postSmall(bar, title);
   }

   /**
    * Same as showTitle: large size, and postLarge's return value is dropped.
    */
   public final void setTitleText(ContainerView bar, String title) {
      postLarge(bar, title);
   }

   /**
    * Delegates to styleMenu, so the same excluded labels apply.
    */
   public final void setupMenu(Menu menu, Context context) {
      styleMenu(menu, context);
   }

   /**
    * getTypeface and getFont both return the font chosen at construction.
    */
   public final Typeface getTypeface() {
      return this.typeface;
   }

   public final Typeface getFont() {
      return this.typeface;
   }
}
