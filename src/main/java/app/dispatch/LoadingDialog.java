/*
 * Bundles many separate callbacks and helpers into one class whose behaviour is chosen by the
 * integer kind, with two untyped slots, primary and secondary, holding the objects that behaviour
 * needs and cast back at each use. The constructors set kind and fill the slots; methods such as
 * onItemSelected, onResponse, onError and refresh then switch on kind, so a method works only on
 * an instance built with the matching kind and slot types, and a mismatch fails at the cast. Some
 * groups of methods share state across calls: an int array of per-position values plus a list of
 * positioned entries (ensureCapacity, insertGap, removeGap, pop, clear), a circular linked list of
 * keyed value groups with a lookup map (put, get, pollLast, toString for kind 12), a progress
 * dialog created once and reused until dismissed, and a key-to-digest cache (getSafeKey,
 * computeDigest). Other methods launch activities, share PDFs, run SQLite queries or schedule
 * periodic work through WorkManager.
 */
package app.dispatch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.x1_2;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.Operation;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.impl.WorkDatabase;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import app.adapters.LedgerAdapter;
import app.adapters2.CategoryAdapter;
import app.adapters2.IndexCallback;
import app.alert.AlertBuilder;
import app.bitmaps.BitmapStore;
import app.bitmaps.GroupEntry;
import j3.k_2;
import app.cache.DigestHolder;
import app.config.AppSettings;
import app.config.InvoiceHelper;
import app.decode.ActivityResultHandler;
import app.decode.BufferedStream;
import app.dialog.ActionCallback;
import app.dialog.DialogFactory;
import app.dialog.DriveCallback;
import app.drive.DeleteFileTask;
import app.drive.DriveService;
import app.network.RequestError;
import app.futures.SettableResult;
import app.load.CacheKey;
import app.ledger.DatabaseHelper;
import app.math.DeleteSignatureAction;
import app.math.ReportMenuAdapter;
import app.menu.ContentReceiver;
import app.menu.DataHelper;
import app.network.RetryCallback;
import app.pool.ObjectPool;
import model.CartItem;
import app.refresh.RefreshListener;
import pdfreport.PdfReportTask;
import app.room.InsertionAdapter;
import app.room.SqlQuery;
import app.database.WorkDatabase2;
import app.text.StringHelper;
import app.tracing.SpanOptions;
import app.tracing.SpanSettings;
import app.ui.DriveFilesAdapter;
import app.ui.DriveTaskCallback;
import app.ui2.DialogChoiceListener;
import app.util.ExceptionCatchingStream;
import app.util.HashUtil;
import app.util.MemoryCache;
import app.util.ValueSupplier;
import app.verification.VerifierFactory;
import app.work2.FileTarget;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.account.OtpFire;
import melnoria.gstbillingapp.account.ProceedPlan;
import melnoria.gstbillingapp.products.SingleProduct;
import melnoria.gstbillingapp.settings.DigitalSign;
import melnoria.gstbillingapp.settings.ManageCompany;
import melnoria.gstbillingapp.transaction.Cart;
import melnoria.gstbillingapp.utility.Scanner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import libraries.multiimageviewer.SingleImageView;
import libraries.notificationhelp.NotificationWorker;
import libraries.resizetext.RobotoBold;

import objects.web.GoogleDriveFileHolder;

import org.json.JSONObject;

/**
 * Each implemented interface contributes one callback below; which slots that callback reads
 * depends on the kind the instance was built with.
 */
public final class LoadingDialog implements ActionCallback, IndexCallback, DriveCallback, androidx.work.v_2,
      ActivityResultHandler, ValueSupplier, OnCompleteListener, RetryCallback, RefreshListener {
   /**
    * Set at construction and read by the switching methods; a value a switch does not list takes
    * that switch's default branch, so an unexpected kind still runs code that casts the slots.
    */
   public final int kind;
   /**
    * First per-kind slot, for example the position array, the group head for kind 12, the
    * MemoryCache for kind 13, the progress Dialog, or the Activity for kind 27; null until a
    * constructor or method fills it.
    */
   public Object primary;
   /**
    * Second per-kind slot, for example the positioned-entry list, the key-to-group map, the object
    * pool used for digests, or the owning screen that callbacks finish or notify.
    */
   public Object secondary;

   /**
    * Stores only kind; both slots start null and are filled later by direct assignment or, for the
    * position array, by ensureCapacity.
    */
   public LoadingDialog(int kind, Object value) {
      this.kind = kind;
   }

   /**
    * The first argument goes to secondary and the second to primary, the reverse of the
    * four-argument constructor below.
    */
   public LoadingDialog(Object secondary, Object primary, int kind) {
      this.kind = kind;
      this.secondary = secondary;
      this.primary = primary;
   }

   /**
    * Keeps primary and secondary in argument order.
    */
   public LoadingDialog(Object primary, Object secondary, int kind, int variant) {
      this.kind = kind;
      this.primary = primary;
      this.secondary = secondary;
   }

   /**
    * Kind 24 holds the WorkManager for this context and the settings whose editor receives the
    * work id; initialize() must be called afterwards to enqueue the periodic request, since this
    * constructor does not.
    */
   public LoadingDialog(Context context, AppSettings settings) {
      this.kind = 24;
      this.primary = WorkManager.getInstance(context);
      this.secondary = settings;
   }

   /**
    * Kind 0 keeps the database and a WorkDatabaseTask built around this instance and the same
    * database.
    */
   public LoadingDialog(WorkDatabase workDatabase) {
      this.kind = 0;
      this.primary = workDatabase;
      this.secondary = new WorkDatabaseTask(this, workDatabase, 1);
   }

   /**
    * Kind 27 backs the sharing methods shareViaWhatsapp, shareToPackage and hideWhenNoWhatsapp,
    * with the Activity in primary.
    */
   public LoadingDialog(Activity activity) {
      this.kind = 27;
      this.secondary = "";
      this.primary = activity;
      // When a number is selected, secondary keeps the raw text while the static selectedFilter is
      // replaced by its normalized form; shareToPackage later uses the raw text for the country
      // code lookup and the normalized text as the number. With nothing selected, secondary stays
      // the empty string.
      if (!InvoiceHelper.isSameText(InvoiceHelper.selectedFilter, "")) {
         this.secondary = InvoiceHelper.selectedFilter;
         DatabaseHelper database = App.getDatabase();
         String filter = InvoiceHelper.selectedFilter;
         InvoiceHelper.selectedFilter = database.normalizeNumber(filter);
      }
   }

   /**
    * Kind 22 leaves both slots null, kind 28 builds the unit lists, 11, 12 and 13 build maps or
    * caches, and every other kind becomes a work-state reporter.
    */
   public LoadingDialog(int kind) {
      this.kind = kind;
      if (kind != 22) {
         if (kind == 28) {
            // Short unit codes, aligned by index with the labels that initialize() puts in
            // primary: index 0 is the empty code matching the SELECT placeholder, index 1 is Bag
            // for BAGS ( BAG ), and so on.
            ArrayList list = new ArrayList();
            this.secondary = list;
            list.add("");
            ((ArrayList) this.secondary).add("Bag");
            ((ArrayList) this.secondary).add("Bal");
            ((ArrayList) this.secondary).add("Bor");
            ((ArrayList) this.secondary).add("Bdl");
            ((ArrayList) this.secondary).add("Bck");
            ((ArrayList) this.secondary).add("Bkl");
            ((ArrayList) this.secondary).add("Bou");
            ((ArrayList) this.secondary).add("Box");
            ((ArrayList) this.secondary).add("Btl");
            ((ArrayList) this.secondary).add("Bun");
            ((ArrayList) this.secondary).add("Can");
            ((ArrayList) this.secondary).add("Cts");
            ((ArrayList) this.secondary).add("C/S");
            ((ArrayList) this.secondary).add("Cbm");
            ((ArrayList) this.secondary).add("Ccm");
            ((ArrayList) this.secondary).add("Cms");
            ((ArrayList) this.secondary).add("Ctn");
            ((ArrayList) this.secondary).add("Doz");
            ((ArrayList) this.secondary).add("Drm");
            ((ArrayList) this.secondary).add("Ft");
            ((ArrayList) this.secondary).add("Ggk");
            ((ArrayList) this.secondary).add("Gms");
            ((ArrayList) this.secondary).add("Grs");
            ((ArrayList) this.secondary).add("Gyd");
            ((ArrayList) this.secondary).add("Hrs");
            ((ArrayList) this.secondary).add("In");
            ((ArrayList) this.secondary).add("Jar");
            ((ArrayList) this.secondary).add("Kgs");
            ((ArrayList) this.secondary).add("Klr");
            ((ArrayList) this.secondary).add("Ltr");
            ((ArrayList) this.secondary).add("Kme");
            ((ArrayList) this.secondary).add("Mlg");
            ((ArrayList) this.secondary).add("Mlt");
            ((ArrayList) this.secondary).add("Mins");
            ((ArrayList) this.secondary).add("Mtr");
            ((ArrayList) this.secondary).add("Mts");
            ((ArrayList) this.secondary).add("Nos");
            ((ArrayList) this.secondary).add("Oth");
            ((ArrayList) this.secondary).add("Pac");
            ((ArrayList) this.secondary).add("Pet");
            ((ArrayList) this.secondary).add("Pcs");
            ((ArrayList) this.secondary).add("Prs");
            ((ArrayList) this.secondary).add("Qtl");
            ((ArrayList) this.secondary).add("Rol");
            ((ArrayList) this.secondary).add("Set");
            ((ArrayList) this.secondary).add("Sqf");
            ((ArrayList) this.secondary).add("Sqm");
            ((ArrayList) this.secondary).add("Sqy");
            ((ArrayList) this.secondary).add("Strp");
            ((ArrayList) this.secondary).add("Tbs");
            ((ArrayList) this.secondary).add("Tgm");
            ((ArrayList) this.secondary).add("Tkt");
            ((ArrayList) this.secondary).add("Thd");
            ((ArrayList) this.secondary).add("Ton");
            ((ArrayList) this.secondary).add("Tub");
            ((ArrayList) this.secondary).add("Ugs");
            ((ArrayList) this.secondary).add("Unt");
            ((ArrayList) this.secondary).add("Yds");
            ((ArrayList) this.secondary).add("Unt");
            ((ArrayList) this.secondary).add("Yds");
            // Reaches initialize()'s default branch because kind is 28, which fills primary with
            // the display labels.
            this.initialize();
         } else {
            switch (kind) {
               case 11:
                  this.primary = new HashMap();
                  this.secondary = new HashMap();
                  break;
               // Kind 12 sets up the grouped map: primary is the sentinel head of a circular list,
               // created with a null key, and secondary maps each key to its entry, as used by
               // put, get, pollLast and toString.
               case 12:
                  this.primary = new GroupEntry((k_2) null);
                  this.secondary = new HashMap();
                  break;
               // Kind 13 backs getSafeKey: a MemoryCache constructed with 1000 and an object pool
               // from VerifierFactory that hands out digest holders to computeDigest.
               case 13:
                  this.primary = new MemoryCache((long) 1000);
                  this.secondary = VerifierFactory.create(10, new FileTarget(this, 9));
                  break;
               // Any other kind gets a LiveData for observers and a result future, and enqueueWork
               // reports an initial state through both straight away.
               default:
                  this.primary = new MutableLiveData();
                  this.secondary = new SettableResult();
                  this.enqueueWork(androidx.work.v_2.l);
            }
         }
      }
   }

   /**
    * Gradient stops from two parallel lists, colour i placed at position i. positions needs at
    * least as many entries as colors, and neither list may hold null since every element is
    * unboxed.
    */
   public LoadingDialog(ArrayList colors, ArrayList positions) {
      this.kind = 5;
      int size = colors.size();
      this.primary = new int[size];
      this.secondary = new float[size];

      for (int index = 0; index < size; ++index) {
         ((int[]) this.primary)[index] = (Integer) colors.get(index);
         ((float[]) this.secondary)[index] = (Float) positions.get(index);
      }

   }

   /**
    * Two stops, the start colour at 0 and the end colour at 1.
    */
   public LoadingDialog(int startColor, int endColor) {
      this.kind = 5;
      this.primary = new int[]{startColor, endColor};
      this.secondary = new float[]{0.0F, 1.0F};
   }

   /**
    * Three evenly spaced stops, with the centre colour at 0.5.
    */
   public LoadingDialog(int startColor, int centerColor, int endColor) {
      this.kind = 5;
      this.primary = new int[]{startColor, centerColor, endColor};
      this.secondary = new float[]{0.0F, 0.5F, 1.0F};
   }

   /**
    * getPackageInfo throws NameNotFoundException for a missing package, so catching it is the
    * not-installed answer; flags 0 requests no extra package details.
    */
   public static boolean isPackageInstalled(PackageManager pm, String packageName) {
      try {
         pm.getPackageInfo(packageName, 0);
         return true;
      } catch (PackageManager.NameNotFoundException e) {
         return false;
      }
   }

   /**
    * Closes a gap of count positions at start: slots after the gap move down by count, the freed
    * tail slots become -1, and positioned entries inside the gap are dropped while later ones
    * shift down. Nothing happens without an array or when start is past its end. Example with
    * length 20, removeGap(5, 3): slots 8..19 move to 5..16, slots 17..19 become -1, an entry at 6
    * is removed and one at 10 becomes 7.
    */
   public final void removeGap(int start, int count) {
      int[] data = (int[]) this.primary;
      if (data != null && start < data.length) {
         int end = start + count;
         // Grows the array first so end is a valid index; the array is re-read afterwards because
         // ensureCapacity may replace it.
         ensureCapacity(end);
         int[] grown = (int[]) this.primary;
         System.arraycopy(grown, end, grown, start, grown.length - start - count);
         int[] current = (int[]) this.primary;
         Arrays.fill(current, current.length - count, current.length, -1);
         List list = (List) this.secondary;
         if (list != null) {
            // Walks backwards so removing an entry does not shift the ones not yet visited.
            for (int index = list.size() - 1; index >= 0; index--) {
               x1_2 item = (x1_2) ((List) this.secondary).get(index);
               int position = item.a;
               if (position >= start) {
                  if (position < end) {
                     ((List) this.secondary).remove(index);
                  } else {
                     item.a = position - count;
                  }
               }
            }
         }
      }
   }

   /**
    * Adds value under key. A new key gets an entry linked just before the head, the far end from
    * where get places entries and the end pollLast drains first; an existing key keeps its stored
    * entry and the passed key is handed to offer(). Values for one key stack in insertion order.
    */
   public final void put(k_2 key, Object value) {
      GroupEntry entry = (GroupEntry) ((Map) this.secondary).get(key);
      if (entry == null) {
         entry = new GroupEntry(key);
         // Self-links the new entry before splicing it between head.prev and head.
         entry.next = entry;
         entry.prev = entry;
         GroupEntry head = (GroupEntry) this.primary;
         entry.prev = head.prev;
         entry.next = head;
         head.prev = entry;
         entry.prev.next = entry;
         ((Map) this.secondary).put(key, entry);
      } else {
         key.offer();
      }
      // values is created lazily, so an entry can exist with a null list.
      if (entry.values == null) {
         entry.values = new ArrayList<>();
      }
      entry.values.add(value);
   }

   /**
    * Takes the last-added value from the group nearest the tail, walking towards the head. Groups
    * found empty on the way are unlinked, dropped from the map and their key offered, so that end
    * is cleared of empty groups. Returns null once only the head remains. Example: head, A [x], B
    * [] returns x and removes B.
    */
   public final Object pollLast() {
      GroupEntry entry = ((GroupEntry) this.primary).prev;

      while (true) {
         if (entry.equals((GroupEntry) this.primary)) {
            return null;
         }

         Object value = null;
         ArrayList list = entry.values;
         int size;
         if (list != null) {
            size = list.size();
         } else {
            size = 0;
         }

         if (size > 0) {
            value = entry.values.remove(size - 1);
         }

         // A null stored as a value is treated the same as an empty group.
         if (value != null) {
            return value;
         }

         GroupEntry previous = entry.prev;
         previous.next = entry.next;
         entry.next.prev = previous;
         Object key = entry.key;
         ((Map) this.secondary).remove(key);
         ((k_2) key).offer();

         // entry.prev still points at its old neighbour after unlinking, so the walk continues
         // towards the head.
         entry = entry.prev;
      }
   }

   /**
    * Shares a PDF to a chat in the given package: the jid extra is the dialable digits of
    * countryCode followed by number, plus a fixed suffix, e.g. "12" and "34 56" give 123456 before
    * the suffix. Any failure, such as no activity handling SEND in that package, is shown as an
    * alert instead of thrown.
    */
   public final void sendToWhatsapp(String packageName, String number, String countryCode, File file) {
      try {
         Intent intent = new Intent("android.intent.action.MAIN");
         intent.putExtra("android.intent.extra.STREAM", InvoiceHelper.getFileUri(file));
         intent.putExtra("jid", PhoneNumberUtils.stripSeparators(countryCode + number) + "@s.whatsapp.net");
         intent.setPackage(packageName);
         // The action set here replaces the MAIN action given to the constructor, so the intent
         // goes out as SEND with a PDF type.
         intent.setAction("android.intent.action.SEND");
         intent.setType("application/pdf");
         // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, letting the receiving app read the
         // file URI.
         intent.addFlags(1);
         ((Activity) this.primary).startActivity(intent);
      } catch (Exception e) {
         InvoiceHelper.showAlert("" + e);
      }
   }

   /**
    * With a selected number, the country code comes from the raw text kept in secondary and the
    * number from the normalized selectedFilter; without one, an empty number and code are sent.
    */
   public final void shareToPackage(File file, String packageName) {
      if (!InvoiceHelper.isSameText(InvoiceHelper.selectedFilter, "")) {
         String number = InvoiceHelper.selectedFilter;
         DatabaseHelper database = App.getDatabase();
         String original = (String) this.secondary;
         sendToWhatsapp(packageName, number, "" + database.getCountryCode(original), file);
         return;
      }
      sendToWhatsapp(packageName, "", "", file);
   }

   /**
    * Creates the no-title, non-cancelable progress dialog on the first call and keeps it in
    * primary, with its message view in secondary; later calls only re-show the existing dialog
    * when hidden, and their message is not applied. dismissProgressDialog clears primary so the
    * next call builds a fresh dialog.
    */
   public final void showProgressDialog(Activity activity, String message) {
      Dialog current = (Dialog) this.primary;
      if (current == null) {
         Dialog dialog = new Dialog(activity, R.style.PopTheme);
         this.primary = dialog;
         // Feature 1 is Window.FEATURE_NO_TITLE, which has to be requested before setContentView.
         dialog.requestWindowFeature(1);
         com.google.android.gms.measurement.internal.a_2.t(0, ((Dialog) this.primary).getWindow());
         ((Dialog) this.primary).setCancelable(false);
         ((Dialog) this.primary).setContentView(R.layout.pgbar);
         TextView view = (RobotoBold) ((Dialog) this.primary).findViewById(R.id.texth);
         this.secondary = view;
         view.setText(message);
         try {
            ((Dialog) this.primary).show();
         } catch (Exception e) {
            // failures to show the dialog are ignored
         }
      } else if (!current.isShowing()) {
         ((Dialog) this.primary).show();
      }
   }

   /**
    * Requires primary to be a Context; looks up the connectivity system service by its service
    * name.
    */
   @Override
   public final Object supply() {
      return (ConnectivityManager) ((Context) this.primary).getSystemService("connectivity");
   }

   /**
    * Runs after a decode: if the wrapped stream recorded an IOException, the decoded bitmap is
    * returned to the pool before the exception is rethrown unwrapped.
    */
   @Override
   public final void onDecodeComplete(Bitmap bitmap, BitmapStore pool) {
      try {
         ExceptionCatchingStream stream = (ExceptionCatchingStream) this.secondary;
         IOException exception = stream.exception;
         if (exception != null) {
            if (bitmap != null) {
               pool.put(bitmap);
            }

            throw exception;
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Requires primary to hold the Boolean for sampleToLocalSpanStore; secondary is passed through
    * unchecked. With primary null the message reads Missing required properties:
    * sampleToLocalSpanStore.
    */
   public final SpanOptions build() {
      String missing = "";
      if (this.primary == null) {
         missing = " sampleToLocalSpanStore";
      }

      if (!missing.isEmpty()) {
         throw new IllegalStateException("Missing required properties:".concat(missing));
      } else {
         return new SpanOptions((Boolean) this.primary, (SpanSettings) this.secondary);
      }
   }

   /**
    * Turns key into a hex digest using a holder borrowed from the pool, so no digest object is
    * created per call; the holder is released in finally even if hashing throws.
    */
   public final String computeDigest(CacheKey key) {
      Object acquired = ((ObjectPool) this.secondary).acquire();
      com.bumptech.glide.f_2.i(acquired);
      DigestHolder resource = (DigestHolder) acquired;
      String hex;

      try {
         key.updateDigest(resource.messageDigest);
         // digest() returns the hash and resets the holder's digest, so the pooled object is ready
         // for its next user.
         byte[] digest = resource.messageDigest.digest();
         char[] hexChars = HashUtil.SHA_256_CHARS;
         // The character buffer is shared static state, so filling it and copying it into a String
         // happen under one lock; the String constructor copies the chars, so later calls cannot
         // alter the returned text.
         synchronized (hexChars) {
            for (int index = 0; index < digest.length; ++index) {
               int earlier = digest[index];
               int newIndex = index * 2;
               // Each byte becomes two characters, high nibble first. Example: byte -89 masks to
               // 167, giving HEX_DIGITS[10] and then HEX_DIGITS[7].
               hexChars[newIndex] = HashUtil.HEX_DIGITS[(earlier & 255) >>> 4];
               hexChars[newIndex + 1] = HashUtil.HEX_DIGITS[earlier & 15];
            }

            hex = new String(hexChars);
         }
      } finally {
         ((ObjectPool) this.secondary).release(resource);
      }

      return hex;
   }

   /**
    * Delegates to onItemSelected with the same index.
    */
   @Override
   public final void remove2(int v) {
      onItemSelected(v);
   }

   /**
    * Kind 4: v picks an action on the signature file in primary through the menu adapter in
    * secondary: 2 views it, 0 crops a new one, 1 opens the signature screen, 3 asks before
    * deleting. Any other kind treats v as an index into the CartItem list in primary and opens
    * that product from the Scanner in secondary.
    */
   public final void onItemSelected(int v) {
      switch (this.kind) {
      case 4:
         if (v == 2) {
            Intent intent = new Intent(((ReportMenuAdapter) this.secondary).context, SingleImageView.class);
            // A missing file shows its absolute path and then a no-signature message instead of
            // opening the viewer.
            if (((File) this.primary).exists()) {
               intent.putExtra("url", ((File) this.primary).getPath() + "");
               intent.putExtra("key", "pure");
               ((ReportMenuAdapter) this.secondary).activity.startActivity(intent);
            } else {
               InvoiceHelper.showAlert(((File) this.primary).getAbsolutePath());
               InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.No_Digital_Sign_Added));
            }
         }

         if (v == 0) {
            InvoiceHelper.pendingOwner = "SIGN";
            k5.i_2 cropImageOptions = new k5.i_2();
            cropImageOptions.d = k5.l_2.ON;
            cropImageOptions.R = "Set Signature";
            cropImageOptions.W = ((ReportMenuAdapter) this.secondary).preferences.getDefaultSize();
            cropImageOptions.X = ((ReportMenuAdapter) this.secondary).preferences.getDefaultSize();
            cropImageOptions.j0 = 3;
            cropImageOptions.h0 = InvoiceHelper.getStringRes(R.string.Done);
            cropImageOptions.q = 20;
            cropImageOptions.s = 9;
            cropImageOptions.p = true;
            Activity activity = ((ReportMenuAdapter) this.secondary).activity;
            cropImageOptions.a();
            cropImageOptions.a();
            Intent intent = new Intent();
            intent.setClass(activity, CropImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", (android.os.Parcelable) null);
            bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropImageOptions);
            intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
            // The crop screen's result comes back to this activity's onActivityResult under
            // request code 203; the bundle carries a null source.
            activity.startActivityForResult(intent, 203);
         }

         if (v == 1) {
            Intent intent = new Intent(((ReportMenuAdapter) this.secondary).context, DigitalSign.class);
            ((ReportMenuAdapter) this.secondary).activity.startActivity(intent);
         }

         if (v == 3) {
            // Confirmation dialog: NO gets DeleteSignatureAction variant 1 as its cancel listener
            // and YES gets variant 0 as its accept listener, both holding this instance.
            DialogFactory dialog = new DialogFactory(((ReportMenuAdapter) this.secondary).activity);
            dialog.title = InvoiceHelper.getStringRes(R.string.Invoicing);
            dialog.message = InvoiceHelper.getStringRes(R.string.Remove_Digital_Signature_If_Exists);
            dialog.cancelable = true;
            dialog.setIcon(R.drawable.setting);
            String string = InvoiceHelper.getStringRes(R.string.NO);
            DeleteSignatureAction action = new DeleteSignatureAction(this, 1);
            dialog.negativeText = string;
            dialog.onCancelListener = action;
            string = InvoiceHelper.getStringRes(R.string.YES);
            action = new DeleteSignatureAction(this, 0);
            dialog.positiveText = string;
            dialog.onAcceptListener = action;
            dialog.show();
         }

         return;
      default:
         // The tapped item is copied into a one-element list, and its name and id travel through
         // static InvoiceHelper fields rather than the intent; an index outside the list throws.
         ArrayList cartItem = new ArrayList();
         cartItem.add((CartItem) ((ArrayList) this.primary).get(v));
         Intent intent = new Intent(((Scanner) this.secondary).getApplicationContext(), SingleProduct.class);
         InvoiceHelper.pendingTitle = ((CartItem) cartItem.get(0)).productName;
         InvoiceHelper.pendingReference = ((CartItem) cartItem.get(0)).productId;
         intent.putExtra("fun", "cart");
         ((Scanner) this.secondary).startActivity(intent);
      }

   }

   /**
    * Counts products in the category given by InvoiceHelper.lastSelectedIndex, not by position;
    * position only chooses what PdfReportTask produces. A query failure is logged and alerted and
    * leaves count at 0, which then also shows the empty-category message.
    */
   @Override
   public final void onIndexSelected(int position) {
      int lastIndex = InvoiceHelper.lastSelectedIndex;
      int count = 0;

      try {
         Cursor cursor = DatabaseHelper.db.rawQuery("SELECT COUNT(*) FROM product_list WHERE category_id=" + lastIndex, (String[]) null);
         cursor.moveToFirst();
         count = cursor.getInt(0);
         cursor.close();
      } catch (Exception e) {
         Log.e("tag", "d.GETCOUNTOFROMTABLE" + e);
         InvoiceHelper.showAlert("" + e);
      }

      if (count > 0) {
         CategoryAdapter adapter = (CategoryAdapter) this.secondary;
         new PdfReportTask(adapter.context, adapter.activity, adapter.presenter, position).execute(new String[]{""});
      }

      // The message joins the failure text, the category name from primary and the zero-products
      // text.
      if (count <= 0) {
         Context context2 = ((CategoryAdapter) this.secondary).context;
         String catName = (String) this.primary;
         StringBuilder message2 = new StringBuilder();
         StringHelper.appendRes(R.string.Code_Generation_Failed, message2, ". ");
         message2.append(catName);
         message2.append(" ");
         message2.append(InvoiceHelper.getStringRes(R.string.has_0_Products));
         InvoiceHelper.showMessageDialog(context2, message2.toString());
      }

   }

   /**
    * Marks every slot unassigned without shrinking the array, and drops the positioned-entry list
    * entirely.
    */
   public final void clear() {
      int[] data = (int[]) this.primary;
      if (data != null) {
         Arrays.fill(data, -1);
      }
      this.secondary = null;
   }

   /**
    * Locks the stream object itself while raising markLimit to the current buffer length.
    */
   @Override
   public final void onObtainBounds() {
      BufferedStream stream = (BufferedStream) this.primary;
      synchronized (stream) {
         stream.markLimit = stream.buffer.length;
      }
   }

   /**
    * Handles the response by kind: 18 finishes the plan screen, 25 records the token upload, any
    * other kind reports success to the ContentReceiver in primary.
    */
   @Override
   public final void onResponse(JSONObject response) {
      switch (this.kind) {
      case 18:
         try {
            Log.e("ProceedPlan.j.getself.r", "" + response.toString());
            // Only status 1 saves user_data; other statuses skip saving but still close the screen
            // below. A JSON error, including a missing user_data, shows the load-failure message
            // instead.
            if (response.getInt("status") == 1) {
               JSONObject userData = response.getJSONObject("user_data");
               DataHelper.saveUserData(userData);
            }
         } catch (Exception e) {
            InvoiceHelper.showMessageDialog(((ProceedPlan) this.secondary).getApplicationContext(), InvoiceHelper.getStringRes(R.string.Unable_to_Load_Purchase_Details_Try_to_restart));
         }

         ((DataHelper) this.primary).dismiss();
         ((ProceedPlan) this.secondary).pendingPayment = false;
         ((ProceedPlan) this.secondary).finish();
         break;
      case 25:
         Log.e("updatefirebase", "" + response.toString());
         ((DataHelper) ((app.results.ActivityResultHandler) this.secondary).helper).dismiss();
         // commit() writes synchronously, so the flag is stored before any alert; the alert
         // appears only when the handler asked to notify the user.
         SharedPreferences.Editor editor = ((AppSettings) this.primary).editor;
         editor.putBoolean("firebase_token_uploaded", true);
         editor.commit();
         if (((app.results.ActivityResultHandler) this.secondary).notifyUser) {
            InvoiceHelper.showAlert("Synced");
         }
         break;
      default:
         ((ContentReceiver) this.primary).onComplete(true);
         ((DataHelper) this.secondary).dismiss();
      }

   }

   /**
    * Runs the confirmed action by kind: 1 deletes a ledger entry, 2 deletes a Drive file, any
    * other kind saves the cart.
    */
   @Override
   public final void refresh() {
      switch (this.kind) {
      case 1:
         String timestamp = (String) this.primary;

         // delete failures are ignored
         try {
            DatabaseHelper.db.execSQL("DELETE FROM transaction_list WHERE TIMESTAMP=" + timestamp);
         } catch (Exception e) {
         }

         // The second delete has its own try, so a failure in the first still removes the receipt
         // rows, and the adapter refreshes either way.
         try {
            DatabaseHelper.db.execSQL("DELETE FROM receipt_product_wise WHERE TIMESTAMP=" + timestamp);
         } catch (Exception e) {
         }

         LedgerAdapter.refreshAfterDelete((LedgerAdapter) this.secondary);
         return;
      case 2:
         DriveFilesAdapter adapter = (DriveFilesAdapter) this.secondary;
         GoogleDriveFileHolder driveFileHolder = (GoogleDriveFileHolder) this.primary;
         String message = InvoiceHelper.getStringRes(R.string.Deleting);
         adapter.dialog.showProgressDialog(adapter.activity, message);
         DriveService driveService = adapter.driveApi;
         String id = driveFileHolder.getId();
         DeleteFileTask deleteFileTask = new DeleteFileTask(driveService, id);
         // The deletion runs on the drive service's executor through Tasks.call, off the calling
         // thread; DriveTaskCallback variant 2 receives success and variant 1 receives failure.
         Tasks.call(driveService.executor, deleteFileTask).addOnSuccessListener(new DriveTaskCallback(adapter, 2)).addOnFailureListener(new DriveTaskCallback(adapter, 1));
         return;
      default:
         Cart cart = (Cart) this.secondary;
         String reference = (String) this.primary;
         cart.getApplicationContext();
         int position = ((Cart) this.secondary).getCartPosition();
         // saveTransaction's result is kept in pendingSubtitle; the screen finishes and the recent
         // items are cleared only after the save returns.
         InvoiceHelper.pendingSubtitle = DatabaseHelper.saveTransaction(reference, true, position);
         ((Cart) this.secondary).finish();
         InvoiceHelper.recentItems.clear();
      }
   }

   /**
    * Opens a gap of count unassigned slots at start: slots from start move up by count, values
    * pushed past the array end are dropped, and positioned entries at or after start shift up by
    * count. Example with length 20, insertGap(5, 3): slots 5..16 move to 8..19, slots 5..7 become
    * -1, and an entry at 5 becomes 8.
    */
   public final void insertGap(int start, int count) {
      int[] data = (int[]) this.primary;
      if (data != null && start < data.length) {
         int end = start + count;
         ensureCapacity(end);
         int[] grown = (int[]) this.primary;
         System.arraycopy(grown, start, grown, end, (grown.length - start) - count);
         Arrays.fill((int[]) this.primary, start, end, -1);
         List list = (List) this.secondary;
         if (list != null) {
            for (int index = list.size() - 1; index >= 0; index--) {
               x1_2 item = (x1_2) ((List) this.secondary).get(index);
               int position = item.a;
               if (position >= start) {
                  item.a = position + count;
               }
            }
         }
      }
   }

   /**
    * Stops the pull-to-refresh spinner at once, then reloads the backup files list.
    */
   @Override
   public final void onRefresh() {
      ((SwipeRefreshLayout) this.primary).setRefreshing(false);
      ((ManageCompany) this.secondary).loadBackupFiles();
   }

   /**
    * Mirrors onResponse: 18 closes the plan screen with a load-failure message, 25 shows the
    * server's message with the status code, any other kind reports failure and shows a server-down
    * alert.
    */
   @Override
   public final void onError(RequestError v) {
      switch (this.kind) {
      case 18:
         InvoiceHelper.showMessageDialog(((ProceedPlan) this.secondary).getApplicationContext(), InvoiceHelper.getStringRes(R.string.Unable_to_Load_Purchase_Details_Try_to_restart));
         ((DataHelper) this.primary).dismiss();
         ((ProceedPlan) this.secondary).pendingPayment = false;
         ((ProceedPlan) this.secondary).finish();
         break;
      case 25:
         try {
            // Example: body {"message":"Bad token"} with code 401 shows Bad token (401); a body
            // that is not JSON or lacks message shows nothing, and the error is logged either way.
            JSONObject obj = new JSONObject(v.body);
            InvoiceHelper.showAlert(obj.getString("message") + " (" + v.code + ")");
         } catch (Exception e) {
         }

         Log.e("Businessinfo.j.update.e", v.body + "/" + v.detail + "/" + v.code);
         ((DataHelper) ((app.results.ActivityResultHandler) this.secondary).helper).dismiss();
         break;
      default:
         ((ContentReceiver) this.primary).onComplete(false);
         InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Server_Down));
         ((DataHelper) this.secondary).dismiss();
      }

   }

   // grows the span array, marking new slots as unassigned (-1)
   public final void ensureCapacity(int position) {
      // A null array starts at the larger of position and 10, plus one, so position 4 gives 11
      // slots; otherwise the length doubles until it exceeds position, so 11 with position 30
      // grows to 22 and then 44, keeping the old values.
      int[] data = (int[]) this.primary;
      if (data == null) {
         this.primary = new int[Math.max(position, 10) + 1];
         Arrays.fill((int[]) this.primary, -1);
      } else if (position >= data.length) {
         int length;
         for (length = data.length; length <= position; length *= 2) {
         }
         this.primary = new int[length];
         System.arraycopy(data, 0, (int[]) this.primary, 0, data.length);
         int[] grown = (int[]) this.primary;
         Arrays.fill(grown, data.length, grown.length, -1);
      }
   }

   /**
    * Removes and returns the last value stored for key, or null if none, and moves key's group to
    * just after the head, the end pollLast reaches last. An unknown key gets a new empty group
    * added to the map.
    */
   public final Object get(k_2 key) {
      GroupEntry entry = (GroupEntry) ((Map) this.secondary).get(key);
      if (entry == null) {
         entry = new GroupEntry(key);
         ((Map) this.secondary).put(key, entry);
      } else {
         key.offer();
      }
      // move the entry to the front of the list
      GroupEntry previous = entry.prev;
      previous.next = entry.next;
      entry.next.prev = previous;
      // Re-links the entry between head and head's old first entry; entry.next is read through
      // entry.prev, so entry.prev has to be set first.
      entry.prev = (GroupEntry) this.primary;
      entry.next = entry.prev.next;
      entry.next.prev = entry;
      entry.prev.next = entry;
      ArrayList list = entry.values;
      int size;
      if (list != null) {
         size = list.size();
      } else {
         size = 0;
      }
      Object value;
      if (size > 0) {
         value = entry.values.remove(size - 1);
      } else {
         value = null;
      }
      return value;
   }

   /**
    * Returns the stored long for key, or null when no row matches or the column holds SQL NULL.
    * The cursor is closed and the query released in finally, so both happen even when reading
    * throws.
    */
   public final Long getLongValue(String key) {
      SqlQuery query = SqlQuery.acquire(1, "SELECT long_value FROM Preference where `key`=?");
      query.bindString(1, key);
      ((WorkDatabase2) this.primary).assertNotSuspendingTransaction();
      Cursor cursor = com.bumptech.glide.e_2.R((WorkDatabase2) this.primary, query);
      try {
         return cursor.moveToFirst() && !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null;
      } finally {
         cursor.close();
         query.release();
      }
   }

   /**
    * OTP check result: on success, register and login flows fetch or register the user, with
    * resendAttempts as a guard; on failure the text in primary is shown with the incorrect-code
    * message and the client's dialog is closed.
    */
   @Override
   public final void onComplete(Task task) {
      if (task.isSuccessful()) {
         OtpFire otpFire = (OtpFire) this.secondary;
         if (otpFire.getIntent().getExtras().getString("fun").equalsIgnoreCase("register") || otpFire.getIntent().getExtras().getString("fun").equalsIgnoreCase("login")) {
            // resendAttempts becomes 1 after the first success, so a later success on the same
            // screen skips fetchUserOrRegister.
            if (otpFire.resendAttempts != 1) {
               otpFire.fetchUserOrRegister();
            }

            otpFire.resendAttempts = 1;
         }

         ((OtpFire) this.secondary).isResending = false;
      } else {
         InvoiceHelper.showFancyToast(((OtpFire) this.secondary).getApplicationContext(), (String) this.primary + " - " + InvoiceHelper.getStringRes(R.string.Incorrect_OTP));
         ((OtpFire) this.secondary).isResending = false;
         ((OtpFire) this.secondary).apiClient.dismiss();
      }

   }

   /**
    * Cache-first digest: the lookup and the store each hold the cache lock, but computeDigest runs
    * outside it, so two threads missing the same key may both compute it; the value is stored
    * again even on a hit.
    */
   public final String getSafeKey(CacheKey key) {
      String safeKey;
      synchronized ((MemoryCache) this.primary) {
         safeKey = (String) ((MemoryCache) this.primary).get(key);
      }
      if (safeKey == null) {
         safeKey = computeDigest(key);
      }
      synchronized ((MemoryCache) this.primary) {
         ((MemoryCache) this.primary).put(key, safeKey);
         return safeKey;
      }
   }

   /**
    * Picks the target by which of the two packages are installed: only com.whatsapp or only
    * com.whatsapp.w4b shares straight to it, both shows a chooser handled by DialogChoiceListener
    * variant 2 with the file, and neither shows a not-installed alert.
    */
   public final void shareViaWhatsapp(File file) {
      PackageManager packageManager = ((Activity) this.primary).getPackageManager();
      if (isPackageInstalled(packageManager, "com.whatsapp") && !isPackageInstalled(packageManager, "com.whatsapp.w4b")) {
         shareToPackage(file, "com.whatsapp");
      } else if (isPackageInstalled(packageManager, "com.whatsapp") && isPackageInstalled(packageManager, "com.whatsapp.w4b")) {
         AlertBuilder builder = new AlertBuilder((Activity) this.primary);
         builder.setTitle(InvoiceHelper.getStringRes(R.string.Select_Whatsapp));
         builder.setItems(new String[]{"Whatsapp Basic", "Whatsapp Business"}, new DialogChoiceListener(this, file, 2));
         builder.create().show();
      } else if (!isPackageInstalled(packageManager, "com.whatsapp") && isPackageInstalled(packageManager, "com.whatsapp.w4b")) {
         shareToPackage(file, "com.whatsapp.w4b");
      } else {
         InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Whatsapp_not_Installed));
      }
   }

   /**
    * Clears primary even when no dialog existed, so showProgressDialog builds a new dialog next
    * time; cancel also fires any cancel listener the dialog has.
    */
   public final void dismissProgressDialog() {
      Dialog dialog = (Dialog) this.primary;
      if (dialog != null) {
         dialog.cancel();
      }
      this.primary = null;
   }

   /**
    * Same as dismiss and dismissProgressDialog, for callers using this name.
    */
   public final void dismissDialog() {
      dismissProgressDialog();
   }

   public final void show(Activity activity, String message) {
      showProgressDialog(activity, message);
   }

   public final void dismiss() {
      dismissProgressDialog();
   }

   // hides the button when neither WhatsApp app is installed
   public final void hideWhenNoWhatsapp(FloatingActionButton button) {
      PackageManager packageManager = ((Activity) this.primary).getPackageManager();
      // The three clauses rule out, in turn, the only-basic, both-installed and only-business
      // cases, leaving exactly the case that shareViaWhatsapp answers with an alert.
      if ((!isPackageInstalled(packageManager, "com.whatsapp") || isPackageInstalled(packageManager, "com.whatsapp.w4b"))
            && (!isPackageInstalled(packageManager, "com.whatsapp") || !isPackageInstalled(packageManager, "com.whatsapp.w4b"))
            && (isPackageInstalled(packageManager, "com.whatsapp") || !isPackageInstalled(packageManager, "com.whatsapp.w4b"))) {
         button.hide();
      }
   }

   /**
    * Kind 24 enqueues an hourly NotificationWorker and saves its id under notification_id; each
    * such call enqueues another request. Any other kind fills primary with display labels, the
    * first being a SELECT placeholder.
    */
   public final void initialize() {
      switch (this.kind) {
      case 24:
         TimeUnit unit = TimeUnit.HOURS;
         PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(NotificationWorker.class, 1L, unit)
               .addTag("notificationworker").build();
         WorkManager workManager = (WorkManager) this.primary;
         workManager.enqueue(Collections.singletonList(request));
         // The id comes from the built request, so it is known without waiting for the enqueue to
         // finish.
         UUID id = request.getId();
         AppSettings settings = (AppSettings) this.secondary;
         String idText = id.toString();
         SharedPreferences.Editor editor = settings.editor;
         editor.putString("notification_id", idText);
         editor.commit();
         Log.e("NotificationWorkMgr.j", id.toString());
         return;
      default:
         ArrayList list = new ArrayList();
         this.primary = list;
         list.add("( " + InvoiceHelper.getStringRes(R.string.SELECT) + " )");
         ((ArrayList) this.primary).add("BAGS ( BAG )");
         ((ArrayList) this.primary).add("BALE ( BAL )");
         ((ArrayList) this.primary).add("BORA ( BOR )");
         ((ArrayList) this.primary).add("BUNDLES ( BDL )");
         ((ArrayList) this.primary).add("BUCKETS ( BCK )");
         ((ArrayList) this.primary).add("BUCKLES ( BKL )");
         ((ArrayList) this.primary).add("BILLION OF UNITS ( BOU )");
         ((ArrayList) this.primary).add("BOX ( BOX )");
         ((ArrayList) this.primary).add("BOTTLES ( BTL )");
         ((ArrayList) this.primary).add("BUNCHES ( BUN )");
         ((ArrayList) this.primary).add("CANS ( CAN )");
         ((ArrayList) this.primary).add("CARATS ( CTS )");
         ((ArrayList) this.primary).add("CASE ( C/S )");
         ((ArrayList) this.primary).add("CUBIC METERS ( CBM )");
         ((ArrayList) this.primary).add("CUBIC CENTIMETERS ( CCM )");
         ((ArrayList) this.primary).add("CENTIMETERS ( CMS )");
         ((ArrayList) this.primary).add("CARTONS ( CTN )");
         ((ArrayList) this.primary).add("DOZENS ( DOZ )");
         ((ArrayList) this.primary).add("DRUMS ( DRM )");
         ((ArrayList) this.primary).add("FEET ( FT )");
         ((ArrayList) this.primary).add("GREAT GROSS ( GGK )");
         ((ArrayList) this.primary).add("GRAMMES ( GMS )");
         ((ArrayList) this.primary).add("GROSS ( GRS )");
         ((ArrayList) this.primary).add("GROSS YARDS ( GYD )");
         ((ArrayList) this.primary).add("HOURS ( HRS )");
         ((ArrayList) this.primary).add("INCHES ( IN )");
         ((ArrayList) this.primary).add("JARS ( JAR )");
         ((ArrayList) this.primary).add("KILOGRAMS ( KGS )");
         ((ArrayList) this.primary).add("KILOLITRE ( KLR )");
         ((ArrayList) this.primary).add("LITRE ( LTR )");
         ((ArrayList) this.primary).add("KILOMETRE ( KME )");
         ((ArrayList) this.primary).add("MILLIGRAM ( MLG )");
         ((ArrayList) this.primary).add("MILILITRE ( MLT )");
         ((ArrayList) this.primary).add("MINUTES ( MINS )");
         ((ArrayList) this.primary).add("METERS ( MTR )");
         ((ArrayList) this.primary).add("METRIC TON ( MTS )");
         ((ArrayList) this.primary).add("NUMBERS ( NOS )");
         ((ArrayList) this.primary).add("OTHER ( OTH )");
         ((ArrayList) this.primary).add("PACKS ( PAC )");
         ((ArrayList) this.primary).add("PETI ( PET )");
         ((ArrayList) this.primary).add("PIECES ( PCS )");
         ((ArrayList) this.primary).add("PAIRS ( PRS )");
         ((ArrayList) this.primary).add("QUINTAL ( QTL )");
         ((ArrayList) this.primary).add("ROLLS ( ROL )");
         ((ArrayList) this.primary).add("SETS ( SET )");
         ((ArrayList) this.primary).add("SQUARE FEET ( SQF )");
         ((ArrayList) this.primary).add("SQUARE METERS ( SQM )");
         ((ArrayList) this.primary).add("SQUARE YARDS ( SQY )");
         ((ArrayList) this.primary).add("STRIPS ( STRP )");
         ((ArrayList) this.primary).add("TABLETS ( TBS )");
         ((ArrayList) this.primary).add("TEN GROSS ( TGM )");
         ((ArrayList) this.primary).add("TICKET ( TKT )");
         ((ArrayList) this.primary).add("THOUSANDS ( THD )");
         ((ArrayList) this.primary).add("TONNES ( TON )");
         ((ArrayList) this.primary).add("TUBES ( TUB )");
         ((ArrayList) this.primary).add("US GALLONS ( UGS )");
         ((ArrayList) this.primary).add("UNITS ( UNT )");
         ((ArrayList) this.primary).add("YARDS ( YDS )");
      }
   }

   /**
    * For kind 12, lists groups from the head forward as key and value count, e.g.
    * GroupedLinkedMap( {a:2}, {b:0} ); the trailing comma and space are cut only when a group was
    * printed, so an empty map gives GroupedLinkedMap(  ).
    */
   @Override
   public final String toString() {
      switch (this.kind) {
      case 12:
         StringBuilder sb = new StringBuilder();
         sb.append("GroupedLinkedMap( ");
         boolean hasEntries = false;

         for (GroupEntry entry = ((GroupEntry) this.primary).next; !entry.equals((GroupEntry) this.primary); entry = entry.next) {
            hasEntries = true;
            int count = 0;
            sb.append('{');
            sb.append(entry.key);
            sb.append(':');
            ArrayList values = entry.values;
            if (values != null) {
               count = values.size();
            }

            sb.append(count);
            sb.append("}, ");
         }

         if (hasEntries) {
            sb.delete(sb.length() - 2, sb.length());
         }

         sb.append(" )");
         return sb.toString();
      default:
         return super.toString();
      }
   }

   /**
    * Inserts inside a transaction: if insert throws, setTransactionSuccessful is skipped and
    * endTransaction rolls the insert back.
    */
   public final void insertPreference(PreferenceEntry preference) {
      ((WorkDatabase2) this.primary).assertNotSuspendingTransaction();
      ((WorkDatabase2) this.primary).beginTransaction();
      try {
         ((InsertionAdapter) this.secondary).insert(preference);
         ((WorkDatabase2) this.primary).setTransactionSuccessful();
      } finally {
         ((WorkDatabase2) this.primary).endTransaction();
      }
   }

   /**
    * Clears slots from position up to and including the next positioned entry and returns the
    * index after the cleared range, or -1 when there is no array or position is past its end. The
    * entry exactly at position is removed first, then the first remaining entry in list order at
    * or after position is removed and bounds the range. Example with length 20 and entries at 3
    * and 9: pop(5) removes 9, clears 5..9 and returns 10; with no such entry it clears to the end
    * and returns 20.
    */
   public final int pop(int position) {
      int[] data = (int[]) this.primary;
      if (data == null) {
         return -1;
      }
      if (position >= data.length) {
         return -1;
      }
      int endPosition = -1;
      List list = (List) this.secondary;
      if (list != null) {
         x1_2 match = null;
         for (int index = list.size() - 1; index >= 0; index--) {
            x1_2 current = (x1_2) ((List) this.secondary).get(index);
            if (current.a == position) {
               match = current;
               break;
            }
         }

         if (match != null) {
            ((List) this.secondary).remove(match);
         }

         int size = ((List) this.secondary).size();
         int nextIndex = -1;
         for (int index = 0; index < size; index++) {
            if (((x1_2) ((List) this.secondary).get(index)).a >= position) {
               nextIndex = index;
               break;
            }
         }

         if (nextIndex != -1) {
            x1_2 next = (x1_2) ((List) this.secondary).get(nextIndex);
            ((List) this.secondary).remove(nextIndex);
            endPosition = next.a;
         }
      }

      if (endPosition == -1) {
         int[] current = (int[]) this.primary;
         Arrays.fill(current, position, current.length, -1);
         return ((int[]) this.primary).length;
      }
      // The range end is capped at the array length, since endPosition can lie beyond it.
      int end = Math.min(endPosition + 1, ((int[]) this.primary).length);
      Arrays.fill((int[]) this.primary, position, end, -1);
      return end;
   }

   /**
    * Needs a dialog in primary; after dismissProgressDialog primary is null.
    */
   public final boolean isShowing() {
      return ((Dialog) this.primary).isShowing();
   }

   /**
    * Every state reaches primary. A SUCCESS state completes the SettableResult with that state, a
    * FAILURE state fails it with its carried exception, and any other state leaves it pending.
    */
   public final void enqueueWork(Operation.State state) {
      ((MutableLiveData) this.primary).postValue(state);
      // postValue delivers to observers later on the main thread, so the future can complete
      // before observers see the state.
      if (state instanceof Operation.State.SUCCESS) {
         ((SettableResult) this.secondary).set((Operation.State.SUCCESS) state);
      } else if (state instanceof Operation.State.FAILURE) {
         Operation.State.FAILURE failure = (Operation.State.FAILURE) state;
         ((SettableResult) this.secondary).setException(failure.getThrowable());
      }
   }

   // rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // At the call site T is inferred as RuntimeException and the cast is erased, so the original
      // throwable propagates unchanged; the return type only lets callers write throw
      // sneakyThrow(...).
      throw (T) thrown;
   }
}
