/*
 * Runs one deferred job on the target b, picked in run() by the task id fixed at construction. The
 * jobs include closing an activity, rebuilding a toolbar menu, stepping an edge auto-scroll that
 * reposts itself each frame, and refreshing a table invalidation tracker. Others load one more
 * page into the due, ledger, inventory and receipt lists, or fill the profit-and-loss and
 * balance-sheet screens. Each id casts b to its own type, so a target of the wrong type fails with
 * ClassCastException. The paging jobs share one pattern: add and remove a placeholder row, step
 * the offset while it is below a bound, query the next page, append it, notify the adapter and
 * reset the loading flags.
 */
package androidx.activity;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapters.DueListAdapter;
import app.config.InvoiceHelper;
import app.adapters.ItemListAdapter;
import app.adapters.LedgerAdapter;
import app.adapters2.BulkActionHandler;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.DecorToolbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.x_2;
import androidx.lifecycle.b0_2;
import androidx.lifecycle.i0_2;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import autoscroll.EdgeScroller;
import autoscroll.ScrollAnimation;
import autoscroll.ScrollHelper;

import collect.TableIdSet;

import com.bumptech.glide.RequestManager;
import com.facebook.ads.MediaView;
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import common.AppUtils;

import compat.CompatConfig;
import compat.OtpFireHelper;

import app.ledger.DatabaseHelper;
import app.ledger.BalanceCalculator;

import drawable.AnimatedDrawable;

import events.EventDispatcher;
import events.QueuedEvent;

import app.balance.AssetsFragment;
import app.balance.LiabilitiesFragment;

import util.ErrorLogger;

import holders.CancelHolder;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.account.OtpFire;
import melnoria.gstbillingapp.ledger.DueTxn;
import melnoria.gstbillingapp.ledger.Ledger;
import melnoria.gstbillingapp.ledger.LowInventory;
import melnoria.gstbillingapp.ledger.MultiList;
import melnoria.gstbillingapp.ledger.ProfitLossDash;
import melnoria.gstbillingapp.ledger.Receipt;
import melnoria.gstbillingapp.ledger.balance_sheet.BalanceSheet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.Lock;


import resources.ColorCompat;

import room.InvalidationTracker;
import room.ObserverWrapper;

import model.BalanceRow;

import scroll.ItemChangeListener;

import sheet.PaymentBalance;
import app.billing.ReportItem;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import stdlib.StdlibHelpers;

import app.checks.NullChecks;
import support.PdfSectionWriter;

import app.work2.FileTarget;

import app.ui2.ItemClickListener;
import app.ui2.BackgroundLoadTask;

import toolbar.MenuActionCallback;
import melnoria.gstbillingapp.callbacks.SignOutCompleteListener;
import toolbar.ToolbarWindowHolder;

import app.handle.PdfErrorHandler;

/**
 * Runs one of several deferred jobs; the job is chosen by the task id given at construction.
 */
public final class d_2
  implements Runnable
{
  /**
   * Task id that selects the branch in run(). Ids 0 to 28 have their own case, and any other value
   * falls to the balance-sheet default branch.
   */
  public final int a_3;
  /**
   * The object the chosen job works on. Its required type depends on a_3, for example an Activity
   * for id 0 and an InvalidationTracker for id 8.
   */
  public final Object b;

  /**
   * Only stores the two values; nothing runs until run() is called, usually after the Runnable is
   * posted to a handler or view.
   */
  public d_2(Object target, int taskId)
  {
    this.a_3 = taskId;
    b = target;
  }

  private void b()
  {
    // finishAfterTransition can throw once the activity state is saved, so the call is guarded.
    try
    {
      // The back press falls through to the activity, which closes.
      ((android.app.Activity)b).finishAfterTransition();
    }
    catch (IllegalStateException error)
    {
      // Only this exact state-loss message is swallowed, leaving the activity open. Any other
      // IllegalStateException is rethrown to the caller of run().
      if (!TextUtils.equals(error.getMessage(), "Can not perform this action after onSaveInstanceState"))
        throw error;
    }
  }

  /**
   * Rebuilds the toolbar's options menu from the window callback, registering the toolbar's menu
   * callbacks only on the first run.
   */
  private void c()
  {
    ToolbarWindowHolder holder = (ToolbarWindowHolder)b;
    Window.Callback callback = holder.callback;
    boolean menuInitialized = holder.menuInitialized;
    DecorToolbar toolbar = holder.toolbar;
    // menuInitialized makes sure the two menu callbacks are attached once per holder, not on every
    // rebuild.
    if (!menuInitialized)
    {
      toolbar.setMenuCallbacks(new SignOutCompleteListener(holder), new MenuActionCallback(holder));
      holder.menuInitialized = true;
    }
    Menu menu = toolbar.getMenu();
    MenuBuilder builder;
    if (menu instanceof MenuBuilder)
      builder = (MenuBuilder)menu;
    else
      builder = null;
    // When the menu is a MenuBuilder, item-change dispatch is paused so that clearing and
    // refilling it does not refresh the toolbar once per item.
    if (builder != null)
      builder.stopDispatchingItemsChanged();
    try
    {
      menu.clear();
      // Panel 0 is filled by onCreatePanelMenu and then checked by onPreparePanel. If either
      // returns false, the menu is cleared so the toolbar shows no items instead of a half-built
      // menu.
      if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu))
        menu.clear();
    }
    finally
    {
      // Runs in finally so dispatch resumes even if a callback throws; otherwise the MenuBuilder
      // would stay silent for later changes.
      if (builder != null)
        builder.startDispatchingItemsChanged();
    }
  }

  /**
   * Marks the drawable as running, then invalidates it so it is redrawn in its new state.
   */
  private void d()
  {
    ((AnimatedDrawable)b).setRunning(true);
    ((AnimatedDrawable)b).invalidateSelf();
  }

  /**
   * Runs one frame of the edge auto-scroll. It returns early when scrolling stopped, and otherwise
   * reposts itself at the end so it runs again on the next animation frame.
   */
  private void e()
  {
    EdgeScroller edgeScroller = (EdgeScroller)b;
    if (!edgeScroller.running)
      return;
    // The first frame after a start resets the animation. finishTime -1 means no stop has been
    // requested yet, and lastTime is set to the start so the first delta is measured from now.
    if (edgeScroller.needsInit)
    {
      edgeScroller.needsInit = false;
      ScrollAnimation animation = edgeScroller.scroller;
      animation.getClass();
      long startTime = animation.startTime = AnimationUtils.currentAnimationTimeMillis();
      animation.finishTime = -1L;
      animation.lastTime = startTime;
      animation.velocity = 0.5F;
    }
    ScrollAnimation animation = edgeScroller.scroller;
    // Scrolling ends once a stop was requested and its duration has fully passed, or when the
    // scroller reports no more steps. running=false makes later frames return at the top without
    // reposting.
    if (animation.finishTime > 0L && AnimationUtils.currentAnimationTimeMillis() > animation.finishTime + animation.duration || !edgeScroller.hasMoreSteps())
    {
      edgeScroller.running = false;
      return;
    }
    // needsCancel is cleared before sending, so the synthetic cancel reaches the view's
    // onTouchEvent at most once per request. The event is recycled right after the view has
    // handled it.
    if (edgeScroller.needsCancel)
    {
      edgeScroller.needsCancel = false;
      edgeScroller.getClass();
      long uptimeMillis;
      long eventTime = uptimeMillis = SystemClock.uptimeMillis();
      // action 3 is a cancel event
      MotionEvent event = MotionEvent.obtain(uptimeMillis, eventTime, 3, 0.0F, 0.0F, 0);
      edgeScroller.view.onTouchEvent(event);
      event.recycle();
    }
    // lastTime stays 0 only if the init block never ran, so a delta cannot be formed from an unset
    // start time.
    if (animation.lastTime == 0L)
      throw new RuntimeException("Cannot compute scroll delta before calling start()");
    long currentTime = AnimationUtils.currentAnimationTimeMillis();
    float value = animation.interpolate(currentTime);
    long elapsed = currentTime - animation.lastTime;
    animation.lastTime = currentTime;
    // The factor 4v - 4v² is 0 at v=0 and v=1 and peaks at 1 when v=0.5, so the speed rises and
    // falls with the interpolated value. Example: 16 ms elapsed, v=0.5, scaleFactor 2 gives 16 × 1
    // × 2 = 32; the int cast truncates toward zero.
    int delta = (int)(elapsed * (value * 4.0F + -4.0F * value * value) * animation.scaleFactor);
    ScrollHelper.scrollBy(edgeScroller.scrollTarget, delta);
    View view = edgeScroller.view;
    // Reposting this same Runnable keeps the frames going. Only the stop check above or
    // running=false ends the cycle.
    ViewCompat.postOnAnimation(view, this);
  }

  private void f()
  {
    ErrorLogger.requireValue(b);
    SystemClock.uptimeMillis();
    throw null;
  }

  private void g()
  {
    Object pending;
    // The pending value is read and replaced with the shared k value while holding the a_3
    // monitor. It is then passed to i() after the monitor is released, so i() never runs under
    // that lock.
    synchronized (((b0_2)b).a_3)
    {
      pending = ((b0_2)b).f;
      ((b0_2)b).f = b0_2.k;
    }
    ((b0_2)b).i(pending);
  }

  private void h()
  {
    i0_2 owner = (i0_2)b;
    // ON_PAUSE is sent only when counter b is zero. c records that it was sent, and ON_STOP below
    // requires c as well as counter a being zero, so a stop never comes before its pause.
    if (owner.b == 0)
    {
      owner.c = true;
      owner.f.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }
    if (owner.a == 0 && owner.c)
    {
      owner.f.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
      owner.d = true;
    }
  }

  private void i()
  {
    // Holding the read side of closeLock keeps the database from being closed while the refresh
    // reads and clears the modification log. The finally below releases it on every path.
    Lock lock = ((InvalidationTracker)b).database.closeLock.readLock();
    NullChecks.checkNotNullValue(lock, "readWriteLock.readLock()");
    lock.lock();
    Set set;
    refresh:
    {
      try
      {
        // Returns without refreshing until the tracker has finished initializing.
        if (!((InvalidationTracker)b).ensureInitialization())
          return;
        // compareAndSet both checks and clears the pending flag, so when several runs race only
        // one performs the refresh. A later invalidation must set the flag again.
        if (!((InvalidationTracker)b).pendingRefresh.compareAndSet(true, false))
          return;
        // When a transaction is already open on the writable database, nothing is read. Control
        // falls through the finally to the return below, and the pending flag stays cleared.
        if (!((InvalidationTracker)b).database.getOpenHelper().getWritableDatabase().inTransaction())
        {
          SupportSQLiteDatabase database = ((InvalidationTracker)b).database.getOpenHelper().getWritableDatabase();
          database.beginTransactionNonExclusive();
          try
          {
            set = a();
            database.setTransactionSuccessful();
          }
          finally
          {
            database.endTransaction();
          }
          // Leaving the labelled block skips the plain return below and carries the read table ids
          // on to observer notification.
          break refresh;
        }
      }
      catch (IllegalStateException error)
      {
        Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", error);
        // A closed or failing database is logged, and PdfSectionWriter.INSTANCE becomes the table
        // set, so the code below only notifies if that set has entries.
        set = PdfSectionWriter.INSTANCE;
        break refresh;
      }
      catch (SQLiteException error)
      {
        Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", error);
        set = PdfSectionWriter.INSTANCE;
        break refresh;
      }
      finally
      {
        lock.unlock();
        ((InvalidationTracker)b).getClass();
      }
      // Reached only when an early return was skipped but no table set was produced, which is the
      // open-transaction case.
      return;
    }
    // Observers are notified only after the read lock is released, under the observerMap monitor
    // so the map cannot change during the loop. Each observer receives the same table-id set.
    if (!set.isEmpty())
    {
      InvalidationTracker tracker = (InvalidationTracker)b;
      synchronized (tracker.observerMap)
      {
        Iterator iterator = tracker.observerMap.iterator();
        while (iterator.hasNext())
          ((ObserverWrapper)((Map.Entry)iterator.next()).getValue()).notifyTables(set);
      }
    }
  }

  private void j()
  {
    androidx.viewpager.widget.ViewPagerScroll.endScroll((ViewPager)b);
  }

  private void k()
  {
    ItemClickListener task = (ItemClickListener)b;
    // A null row is appended and removed in the same call, so the adapter gets a matching insert
    // and remove at the tail. With 20 rows the insert is at position 20 and the remove is at
    // size() 20 after removal.
    task.items.add(null);
    ((DueListAdapter)task.adapter).notifyItemInserted(task.items.size() - 1);
    ArrayList rows = task.items;
    rows.remove(rows.size() - 1);
    ((DueListAdapter)task.adapter).notifyItemRemoved(task.items.size());
    Activity activity = task.activity;
    int offset = ((DueTxn)activity).offset;
    int position = task.mode;
    // Paging stops once the offset reaches task.mode.
    if (offset >= position)
      return;
    // The offset moves forward by the preference page step; for example offset 0, step 20 and
    // bound 50 give offset 20 for this page.
    if (((DueTxn)activity).offset < position)
    {
      DueTxn txn = (DueTxn)activity;
      int current = txn.offset;
      txn.offset = ((DueTxn)activity).prefs.getPageStep() + current;
    }
    Log.e("datar", ((DueTxn)task.activity).offset + "/" + task.mode);
    DueTxn owner = (DueTxn)task.activity;
    ArrayList columns = task.dialogRef;
    DueListAdapter adapter = (DueListAdapter)task.adapter;
    owner.getClass();
    new ArrayList();
    DatabaseHelper helper = owner.dataHelper;
    String whereClause = owner.buildWhereClause();
    String orderClause = owner.orderClause;
    int ownerOffset = owner.offset;
    int limit = owner.limit;
    helper.getClass();
    // Fetches the page at the new offset with the owner's limit, filter, order and the column list
    // carried by the task.
    ArrayList list = DatabaseHelper.queryDueTxns(ownerOffset, limit, whereClause, orderClause, columns);
    owner.transactions.addAll(list);
    // The position passed is the size after appending, one past the last new row.
    adapter.notifyItemInserted(owner.transactions.size());
    // Clearing loadingMore lets the adapter request the next page, and typeIndex is reset to 0.
    adapter.loadingMore = false;
    owner.typeIndex = 0;
  }

  /**
   * Collects the ids of tables flagged in the modification log, then runs cleanupStatement when
   * any were found. i() calls it inside a transaction, so reading and clearing the flags commit
   * together or not at all.
   */
  public final TableIdSet a()
  {
    InvalidationTracker tracker = (InvalidationTracker)b;
    TableIdSet ids = new TableIdSet();
    Cursor cursor = tracker.database.query(new SimpleSQLiteQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;"), null);
    try
    {
      // Column 0 of each flagged row is taken as a table id; duplicates go into the same
      // TableIdSet.
      while (cursor.moveToNext())
        ids.add(cursor.getInt(0));
    }
    catch (Throwable error)
    {
      // On any failure the cursor is still closed through closeFinally, with the error passed
      // along, and the error is then rethrown.
      try
      {
        throw error;
      }
      finally
      {
        StdlibHelpers.closeFinally(cursor, error);
      }
    }
    StdlibHelpers.closeFinally(cursor, null);
    TableIdSet built = StdlibHelpers.build(ids);
    // The cleanup statement runs only when some table was flagged. It must have been prepared
    // earlier, otherwise an IllegalStateException is thrown before any reset happens.
    if (!built.backing.isEmpty())
    {
      if (((InvalidationTracker)b).cleanupStatement == null)
        throw new IllegalStateException("Required value was null.".toString());
      SupportSQLiteStatement statement = ((InvalidationTracker)b).cleanupStatement;
      if (statement == null)
        throw new IllegalArgumentException("Required value was null.".toString());
      statement.executeUpdateDelete();
    }
    return built;
  }

  @Override
  public final void run()
  {
    // amount starts at 0.0 and serves as the zero value in the profit-and-loss and balance-sheet
    // branches: in totals, placeholder rows and header rows. The profit-and-loss branch can
    // overwrite it with the payment-in total.
    Double amount = 0.0;
    int taskId = this.a_3;
    Object target = b;
    // Every case returns or throws, so exactly one job runs per call.
    switch (taskId)
    {
    case 0:
      b();
      return;
    case 1:
      c();
      return;
    case 2:
      d();
      return;
    case 3:
      e();
      return;
    case 4:
      // Sets the drag helper idle.
      ((androidx.customview.widget.ViewDragHelper)target).abort();
      return;
    case 5:
      f();
      throw null;
    case 6:
      g();
      return;
    case 7:
      h();
      return;
    case 8:
      i();
      return;
    case 9:
      j();
      return;
    case 10:
      {
        RequestManager manager = (RequestManager)target;
        // The manager follows its lifecycle from here on: its requests run while it is started.
        manager.onStart();
        return;
      }
    case 11:
      {
        // Takes queued events forever and dispatches each one in order. An InterruptedException
        // restores the thread's interrupt flag and the loop continues, so this case never returns.
        EventDispatcher dispatcher = (EventDispatcher)target;
        dispatcher.getClass();
        while (true)
        {
          try
          {
            while (true)
              dispatcher.dispatchEvent((QueuedEvent)dispatcher.queue.remove());
          }
          catch (InterruptedException interrupted)
          {
            Thread.currentThread().interrupt();
          }
        }
      }
    case 12:
      {
        // Rebuilds the media view: it drops its children and old component API, creates a fresh
        // media API through the dynamic loader for the saved context, attaches it, and initializes
        // it with the original constructor parameters and this view.
        MediaView view = (MediaView)target;
        view.removeAllViews();
        view.mAdComponentViewApi = null;
        view.mMediaViewApi = DynamicLoaderFactory.makeLoader(view.mConstructorParams.getContext())
            .createMediaViewApi();
        view.attachAdComponentViewApi(view.mMediaViewApi);
        view.mMediaViewApi.initialize(view.mConstructorParams, view);
        return;
      }
    // Visibility 4 is View.INVISIBLE, so the view stops drawing but keeps its layout space.
    case 13:
      ((PdfErrorHandler)target).setVisibility(4);
      return;
    case 14:
      ((CancelHolder)target).cancellable.cancel();
      return;
    case 15:
      {
        DiscreteScrollView scrollView = (DiscreteScrollView)((FileTarget)target).target;
        if (!scrollView.getItemChangeListeners().isEmpty())
        {
          // The listeners are told of the current item; the stand-in's listener type declares
          // nothing to call.
          for (ItemChangeListener item : scrollView.getItemChangeListeners())
            item.getClass();
        }
        return;
      }
    case 16:
      {
        // Clears the fire state held for the OTP screen through OtpFireHelper.
        OtpFire fire = (OtpFire)target;
        int flags = CompatConfig.flags;
        OtpFireHelper.clearFire(fire);
        return;
      }
    case 17:
      k();
      return;
    // Detaching the adapter before initList drops the old rows and bindings, so the list is
    // rebuilt from the start.
    case 18:
      {
        x_2 holder = (x_2)target;
        ((DueTxn)holder.b).recyclerView.setAdapter(null);
        ((DueTxn)holder.b).initList();
        return;
      }
    case 19:
      {
        // Same paging pattern as the due list, but with Ledger.pageOffset as the offset and
        // loader.position as the bound.
        BulkActionHandler loader = (BulkActionHandler)target;
        ((ArrayList)loader.items).add(null);
        ((LedgerAdapter)loader.labels).notifyItemInserted(((ArrayList)loader.items).size() - 1);
        ArrayList rows = (ArrayList)loader.items;
        rows.remove(rows.size() - 1);
        ((LedgerAdapter)loader.labels).notifyItemRemoved(((ArrayList)loader.items).size());
        Ledger ledger = (Ledger)loader.owner;
        int offset = ledger.pageOffset;
        int totalCount = loader.position;
        if (offset < totalCount)
        {
          if (offset < totalCount)
            ledger.pageOffset = ledger.helper2.getPageStep() + offset;
          Ledger owner = (Ledger)loader.owner;
          LedgerAdapter adapter = (LedgerAdapter)loader.labels;
          owner.getClass();
          ArrayList list = new ArrayList();
          // Each "fun" mode that matches overwrites list, so if several match, the last one wins.
          // If none match, list stays empty, nothing is appended, but the adapter is still
          // notified and the flags below are still reset.
          if (ErrorLogger.matchesFunction(owner, "fun", "stock"))
          {
            DatabaseHelper db = owner.helper;
            owner.getApplicationContext();
            String dateClause = owner.date_text_store;
            String orderClause = owner.ORDERBYQUERYSTRING;
            String sno = InvoiceHelper.pendingReference;
            String partyClause = owner.phone_string;
            String searchClause = owner.COUNTERQUERY;
            int pageOffset = owner.pageOffset;
            int pageSize = owner.pageLimit;
            db.getClass();
            list = db.getStockTable(dateClause, orderClause, sno, partyClause, searchClause, pageOffset, pageSize);
          }
          if (ErrorLogger.matchesFunction(owner, "fun", "conled"))
          {
            DatabaseHelper db = owner.helper;
            owner.getApplicationContext();
            String dateClause = owner.date_text_store;
            String orderClause = owner.ORDERBYQUERYSTRING;
            String searchClause = owner.COUNTERQUERY;
            int pageOffset = owner.pageOffset;
            int pageSize = owner.pageLimit;
            db.getClass();
            list = db.getContactLedger(dateClause, orderClause, searchClause, pageOffset, pageSize);
          }
          if (ErrorLogger.matchesFunction(owner, "fun", "payled"))
          {
            DatabaseHelper db = owner.helper;
            owner.getApplicationContext();
            String dateClause = owner.date_text_store;
            String orderClause = owner.ORDERBYQUERYSTRING;
            int paymentTypeId = owner.type_category;
            String partyClause = owner.phone_string;
            String searchClause = owner.COUNTERQUERY;
            int pageOffset = owner.pageOffset;
            int pageSize = owner.pageLimit;
            db.getClass();
            list = db.getPaymentLedger(dateClause, orderClause, paymentTypeId, partyClause, searchClause, pageOffset, pageSize);
          }
          if (ErrorLogger.matchesFunction(owner, "fun", "expinc"))
          {
            DatabaseHelper db = owner.helper;
            owner.getApplicationContext();
            String dateClause = owner.date_text_store;
            String orderClause = owner.ORDERBYQUERYSTRING;
            owner.getSupportActionBar();
            String entryType = owner.entryType;
            String partyClause = owner.phone_string;
            String searchClause = owner.COUNTERQUERY;
            int pageOffset = owner.pageOffset;
            int pageSize = owner.pageLimit;
            db.getClass();
            list = db.getExpIncLedger(dateClause, orderClause, entryType, partyClause, searchClause, pageOffset, pageSize);
          }
          if (ErrorLogger.matchesFunction(owner, "fun", "daybook"))
          {
            DatabaseHelper db = owner.helper;
            owner.getApplicationContext();
            String dateClause = owner.date_text_store;
            String orderClause = owner.ORDERBYQUERYSTRING;
            String partyClause = owner.phone_string;
            String searchClause = owner.COUNTERQUERY;
            int pageOffset = owner.pageOffset;
            int pageSize = owner.pageLimit;
            db.getClass();
            list = db.getPaymentLedgerDaybook(dateClause, orderClause, partyClause, searchClause, pageOffset, pageSize);
          }
          // Rows are appended after the existing entries; clearing ready and loadedPages lets the
          // next scroll load another page.
          owner.entries.addAll(list);
          adapter.notifyItemInserted(owner.entries.size());
          adapter.ready = false;
          owner.loadedPages = 0;
        }
        return;
      }
    case 20:
      try
      {
        ((Ledger)target).helper.getClass();
        // Index 0 of the company details goes to companyEmail and index 1 to companyName. Any
        // exception, including a list shorter than two entries, sets both to empty strings
        // instead.
        ArrayList details = DatabaseHelper.getCompanyDetails();
        ((Ledger)target).companyEmail = (String)details.get(0);
        ((Ledger)target).companyName = (String)details.get(1);
      }
      catch (Exception error)
      {
        Ledger ledger = (Ledger)target;
        ledger.companyEmail = "";
        ledger.companyName = "";
      }
      return;
    // Starts the ledger's active background task. Any exception from starting it is ignored, so a
    // failed start leaves the screen as it was.
    case 21:
      try
      {
        ((Ledger)((BackgroundLoadTask)target).activity).activeTask.execute(new String[] { "" });
      }
      catch (Exception error)
      {
      }
      return;
    case 22:
      {
        // Inventory paging. The offset moves by the display-settings page step while it is below
        // task.mode, and the active "fun" mode picks the query.
        ItemClickListener task = (ItemClickListener)target;
        task.items.add(null);
        ((ItemListAdapter)task.adapter).notifyItemInserted(task.items.size() - 1);
        ArrayList rows = task.items;
        rows.remove(rows.size() - 1);
        ((ItemListAdapter)task.adapter).notifyItemRemoved(task.items.size());
        LowInventory inventory = (LowInventory)task.activity;
        int offset = inventory.offset;
        int position = task.mode;
        if (offset < position)
        {
          if (offset < position)
            inventory.offset = inventory.displaySettings.getPageStep() + offset;
          Log.e("datar", ((LowInventory)task.activity).offset + "/" + task.mode);
          LowInventory owner = (LowInventory)task.activity;
          ArrayList columns = task.dialogRef;
          owner.getClass();
          ArrayList list = new ArrayList();
          // As in the ledger case, each matching mode replaces list. The expiry modes differ only
          // in the first argument to queryExpiringRows: 1 for "expiring", 2 for "expired" and 0
          // for "expall".
          if (ErrorLogger.isFunctionActive(owner, "fun", "BALANCE"))
          {
            DatabaseHelper db = owner.db;
            owner.getApplicationContext();
            String filterClause = owner.filterClause;
            int pageOffset = owner.offset;
            int pageSize = owner.pageSize;
            String orderBy = owner.orderBy;
            db.getClass();
            list = DatabaseHelper.queryBalanceRows(filterClause, pageOffset, pageSize, orderBy);
          }
          if (ErrorLogger.isFunctionActive(owner, "fun", "INVENTORY"))
          {
            DatabaseHelper db = owner.db;
            String filterClause = owner.filterClause;
            int pageOffset = owner.offset;
            int pageSize = owner.pageSize;
            String orderBy = owner.orderBy;
            db.getClass();
            list = DatabaseHelper.queryInventoryRows(columns, filterClause, pageOffset, pageSize, orderBy);
          }
          if (ErrorLogger.isFunctionActive(owner, "fun", "expiring"))
          {
            DatabaseHelper db = owner.db;
            String filterClause = owner.filterClause;
            int pageOffset = owner.offset;
            int pageSize = owner.pageSize;
            int expiryDays = owner.alertDays;
            String orderBy = owner.orderBy;
            db.getClass();
            list = DatabaseHelper.queryExpiringRows(1, columns, filterClause, pageOffset, pageSize, expiryDays, orderBy);
          }
          if (ErrorLogger.isFunctionActive(owner, "fun", "expired"))
          {
            DatabaseHelper db = owner.db;
            String filterClause = owner.filterClause;
            int pageOffset = owner.offset;
            int pageSize = owner.pageSize;
            int expiryDays = owner.alertDays;
            String orderBy = owner.orderBy;
            db.getClass();
            list = DatabaseHelper.queryExpiringRows(2, columns, filterClause, pageOffset, pageSize, expiryDays, orderBy);
          }
          if (ErrorLogger.isFunctionActive(owner, "fun", "expall"))
          {
            DatabaseHelper db = owner.db;
            String filterClause = owner.filterClause;
            int pageOffset = owner.offset;
            int pageSize = owner.pageSize;
            int expiryDays = owner.alertDays;
            String orderBy = owner.orderBy;
            db.getClass();
            list = DatabaseHelper.queryExpiringRows(0, columns, filterClause, pageOffset, pageSize, expiryDays, orderBy);
          }
          if (ErrorLogger.isFunctionActive(owner, "fun", "payled"))
          {
            DatabaseHelper db = owner.db;
            owner.getApplicationContext();
            String filterClause = owner.filterClause;
            int pageOffset = owner.offset;
            int pageSize = owner.pageSize;
            db.getClass();
            list = DatabaseHelper.queryPayledRows(pageOffset, pageSize, filterClause);
          }
          // Rows are copied one at a time with a BalanceRow cast, so any other row type fails here
          // with ClassCastException.
          for (int index = 0; index < list.size(); index++)
            owner.items.add((BalanceRow)list.get(index));
          owner.adapter.notifyItemInserted(owner.items.size());
          owner.adapter.flagged = false;
          owner.selectedIndex = 0;
        }
        return;
      }
    // The tag bar is shown again only when a tag filter is set, then the list reloads with the
    // adapter detached.
    case 23:
      {
        x_2 holder = (x_2)target;
        ((LowInventory)holder.b).recycler.setAdapter(null);
        Object owner = holder.b;
        LowInventory inventory = (LowInventory)owner;
        if (inventory.tagFilter != null)
          inventory.findViewById(R.id.taglinear).setVisibility(0);
        ((LowInventory)owner).reloadList();
        return;
      }
    case 24:
      ((MultiList)((x_2)target).b).loadItems();
      return;
    case 25:
      {
        // Starts a new background load for the profit-and-loss screen; case 26 reads that task's
        // activity.
        new BackgroundLoadTask((ProfitLossDash)target).execute(new Void[0]);
        return;
      }
    case 26:
      {
        // Fills the profit-and-loss screen. totals from queryProfitLoss is read by index: 0 sales,
        // 1 sales return, 2 purchase, 3 purchase return, 4 tax payable, 5 tax receivable, 6 other
        // income, 7 other expense and 8 adjustment.
        ProfitLossDash dash = (ProfitLossDash)((BackgroundLoadTask)target).activity;
        int screenMode = ProfitLossDash.screenMode;
        dash.getClass();
        // With a party filter (selectedDate, " AND PHONE=...") these three sections are hidden (8 is GONE), and payment
        // totals are not queried further down.
        if (!AppUtils.selectedDate.equalsIgnoreCase(""))
        {
          dash.findViewById(R.id.hidehalf).setVisibility(8);
          dash.findViewById(R.id.directlin).setVisibility(8);
          dash.findViewById(R.id.poutlin).setVisibility(8);
        }
        AppUtils.selectedDate.contains("PHONE");
        dash.getApplicationContext();
        DatabaseHelper helper = App.getDatabase();
        // The date range built from fromSqlDate and toSqlDate is stored in dash.dateClause, and
        // the payment and stock queries below reuse it.
        String clause = dash.dateClause = com.google.android.gms.measurement.internal.a_2.k(new StringBuilder(" WHERE SYSDATE BETWEEN '")
            .append(dash.fromSqlDate).append("' AND '"), dash.toSqlDate, "' ");
        helper.getClass();
        ArrayList totals = DatabaseHelper.queryProfitLoss(clause);
        Double sales = (Double)totals.get(0);
        dash.salesView.setText(AppUtils.formatAmount(dash.roundAmount(sales), true));
        Double salesReturn = (Double)totals.get(1);
        // Only non-zero returns have their sign flipped, so a zero return stays exactly 0.0.
        if (salesReturn.doubleValue() != 0.0)
          salesReturn = ErrorLogger.multiply(salesReturn, -1.0);
        dash.salesReturnView.setText(AppUtils.formatAmount(dash.roundAmount(salesReturn), true));
        Double purchase = (Double)totals.get(2);
        dash.purchaseView.setText(AppUtils.formatAmount(dash.roundAmount(purchase), true));
        Double purchaseReturn = (Double)totals.get(3);
        if (purchaseReturn.doubleValue() != 0.0)
          purchaseReturn = ErrorLogger.multiply(purchaseReturn, -1.0);
        dash.purchaseReturnView.setText(AppUtils.formatAmount(dash.roundAmount(purchaseReturn), true));
        Double taxPayable = (Double)totals.get(4);
        dash.taxPayableView.setText(AppUtils.formatAmount(dash.roundAmount(taxPayable), true));
        Double taxReceivable = (Double)totals.get(5);
        dash.taxReceivableView.setText(AppUtils.formatAmount(dash.roundAmount(taxReceivable), true));
        Double paymentOut;
        // Payment totals are queried only when no party filter is set; index 0 is payment out and
        // index 1 payment in.
        if (AppUtils.selectedDate.equalsIgnoreCase(""))
        {
          ArrayList payments = DatabaseHelper.queryPaymentTotals(dash.dateClause);
          paymentOut = (Double)payments.get(0);
          amount = (Double)payments.get(1);
          dash.paymentOutView.setText(AppUtils.formatAmount(dash.roundAmount(paymentOut), true));
          dash.paymentInView.setText(AppUtils.formatAmount(dash.roundAmount(amount), true));
        }
        else
        {
          // With a party filter, paymentOut and amount both stay 0.0, so payments drop out of the
          // net profit.
          paymentOut = amount;
        }
        BalanceCalculator valuation = new BalanceCalculator(0);
        // Opening stock uses the date clause with its WHERE keyword removed, valued at the start
        // date. Closing stock uses no clause and is valued at the end date.
        Double openingStock = valuation.getTotalStockValue(dash.dateClause.replace("WHERE", ""), dash.fromSqlDate, true);
        Double closingStock = valuation.getTotalStockValue("", dash.toSqlDate, false);
        dash.openingStockView.setText(AppUtils.formatAmount(dash.roundAmount(openingStock), true));
        dash.closingStockView.setText(AppUtils.formatAmount(dash.roundAmount(closingStock), true));
        TextView closingView = dash.closingStockView;
        // A value that rounds to a negative zero would show a minus sign, so that exact text is
        // replaced with a plain zero.
        if (ErrorLogger.textEquals(closingView, "\u20b9 -0"))
          closingView.setText("\u20b9 0");
        TextView openingView = dash.openingStockView;
        if (ErrorLogger.textEquals(openingView, "\u20b9 -0"))
          openingView.setText("\u20b9 0");
        Double otherExpense = (Double)totals.get(7);
        Double otherIncome = (Double)totals.get(6);
        dash.otherExpenseView.setText(AppUtils.formatAmount(dash.roundAmount(otherExpense), true));
        dash.otherIncomeView.setText(AppUtils.formatAmount(dash.roundAmount(otherIncome), true));
        Double adjustment = (Double)totals.get(8);
        dash.adjustmentView.setText(AppUtils.formatAmount(dash.roundAmount(adjustment), true));
        Double netProfit;
        // Example with returns already sign-flipped: sales 1000, return 50 and purchase 600 give
        // gross 350. Adding purchase return 20 and subtracting tax payable 30 gives 340. Adding
        // tax receivable 40 and subtracting opening stock 200 gives 180, and adding closing stock
        // 300 gives 480. With a party filter the result stays 480, because payments are 0.0 and
        // other income is left out.
        if (!AppUtils.selectedDate.equalsIgnoreCase(""))
        {
          double gross = sales - salesReturn - purchase;
          double afterReturns = purchaseReturn + gross - taxPayable;
          double afterTax = taxReceivable + afterReturns - openingStock;
          double withStock = closingStock + afterTax;
          netProfit = amount + withStock - paymentOut;
        }
        else
        {
          // In the unfiltered branch, other income and payments are also added. With other income
          // 10, payment in 100 and payment out 70, the 480 from the example above becomes 490 +
          // 100 − 70 = 520.
          double gross = sales - salesReturn - purchase;
          double afterReturns = purchaseReturn + gross - taxPayable;
          double afterTax = taxReceivable + afterReturns - openingStock;
          double withStock = closingStock + afterTax;
          double withIncome = otherIncome + withStock;
          netProfit = amount + withIncome - paymentOut;
        }
        dash.netProfitView.setText(AppUtils.formatAmount(dash.roundAmount(netProfit), true));
        dash.applyColor(dash.netProfitView, 0);
        double net = netProfit;
        // The displayed total combines adjustment with other expense plus net profit through
        // ErrorLogger.add.
        Double total = ErrorLogger.add(adjustment, otherExpense + net);
        dash.totalView.setText(AppUtils.formatAmount(dash.roundAmount(total), true));
        dash.applyColor(dash.totalView, 1);
        return;
      }
    case 27:
      {
        BulkActionHandler loader = (BulkActionHandler)target;
        ((ArrayList)loader.items).add(null);
        ((LedgerAdapter)loader.labels).notifyItemInserted(((ArrayList)loader.items).size() - 1);
        ArrayList rows = (ArrayList)loader.items;
        rows.remove(rows.size() - 1);
        ((LedgerAdapter)loader.labels).notifyItemRemoved(((ArrayList)loader.items).size());
        // Receipt paging. The bound is loader.position and the offset moves by the app-preference
        // page step. pageSize passed to the query is owner.totalCount.
        if (((Receipt)loader.owner).offset < loader.position)
        {
          Log.e("datar", ((Receipt)loader.owner).offset + "/" + loader.position);
          Receipt receipt = (Receipt)loader.owner;
          int offset = receipt.offset;
          if (offset < loader.position)
            receipt.offset = receipt.appPrefs.getPageStep() + offset;
          Receipt owner = (Receipt)loader.owner;
          LedgerAdapter adapter = (LedgerAdapter)loader.labels;
          DatabaseHelper db = owner.database;
          String whereClause = owner.whereClause;
          String sortClause = owner.sortClause;
          boolean rawMode = owner.rawMode;
          String searchQuery = owner.searchQuery;
          int pageOffset = owner.offset;
          int pageSize = owner.totalCount;
          int positionFilter = owner.positionFilter;
          db.getClass();
          ArrayList list = DatabaseHelper.queryReceipts(whereClause, sortClause, rawMode, searchQuery, pageOffset, pageSize, positionFilter);
          owner.receipts.addAll(list);
          adapter.notifyItemInserted(owner.receipts.size());
          adapter.ready = false;
          owner.pageNumber = 0;
        }
        return;
      }
    case 28:
      {
        // Resets the receipt list to its first page: offset and progress go to 0, the adapter is
        // detached and the empty layout is hidden (4 is View.INVISIBLE). The tag bar reappears
        // when a tag filter is set, then the receipts reload.
        x_2 holder = (x_2)target;
        Receipt receipt = (Receipt)holder.b;
        receipt.offset = 0;
        receipt.progressBar.setProgress(0);
        Object owner = holder.b;
        ((Receipt)owner).recyclerView.setAdapter(null);
        ((Receipt)owner).emptyLayout.setVisibility(4);
        Receipt current = (Receipt)owner;
        if (current.tagFilterHelper != null)
          current.findViewById(R.id.taglinear).setVisibility(0);
        ((Receipt)owner).reloadReceipts();
        return;
      }
    default:
      {
        // Builds the balance sheet. Profit-and-loss figures and payment totals come from
        // queryProfitLoss and queryPaymentTotals for the sheet's where clause. Party and
        // payment-type balances up to the end date are then folded into assets and liabilities,
        // and the two fragments and row lists are filled.
        BalanceSheet sheet = (BalanceSheet)((BackgroundLoadTask)target).activity;
        sheet.getClass();
        int decimalMode = AppUtils.decimalMode;
        DatabaseHelper helper = App.getDatabase();
        String clause = sheet.whereClause;
        helper.getClass();
        ArrayList totals = DatabaseHelper.queryProfitLoss(clause);
        Double sales = (Double)totals.get(0);
        Double rawSalesReturn = (Double)totals.get(1);
        // As on the dashboard, only non-zero returns are negated, so zeros stay 0.0.
        Double salesReturn = rawSalesReturn.doubleValue() != 0.0 ? ErrorLogger.multiply(rawSalesReturn, -1.0) : rawSalesReturn;
        Double purchase = (Double)totals.get(2);
        Double rawPurchaseReturn = (Double)totals.get(3);
        Double purchaseReturn = rawPurchaseReturn.doubleValue() != 0.0 ? ErrorLogger.multiply(rawPurchaseReturn, -1.0) : rawPurchaseReturn;
        Double taxPayable = (Double)totals.get(4);
        Double taxReceivable = (Double)totals.get(5);
        BalanceCalculator valuation = new BalanceCalculator(0);
        Double openingStock = valuation.getTotalStockValue(sheet.whereClause.replace("WHERE", ""), sheet.fromSql, true);
        Double closingStock = valuation.getTotalStockValue("", sheet.toSql, false);
        Double otherExpense = (Double)totals.get(7);
        Double otherIncome = (Double)totals.get(6);
        Double adjustment = (Double)totals.get(8);
        ArrayList payments = DatabaseHelper.queryPaymentTotals(sheet.whereClause);
        Double paymentOut = (Double)payments.get(0);
        Double paymentIn = (Double)payments.get(1);
        double gross = sales - salesReturn - purchase;
        double afterReturns = purchaseReturn + gross - taxPayable;
        double afterTax = taxReceivable + afterReturns - openingStock;
        double withStock = closingStock + afterTax;
        double withIncome = otherIncome + withStock;
        // Unlike the dashboard total, other expense is subtracted here from payments plus the
        // income chain before the adjustment is combined in.
        Double netIncome = ErrorLogger.add(adjustment, Double.valueOf(paymentIn.doubleValue() + withIncome - paymentOut.doubleValue()) - otherExpense);
        String toDate = sheet.toSql;
        ArrayList partyBalances = new ArrayList();
        // If the party query fails, the error is logged and only the sums read so far are used.
        try
        {
          String query = "SELECT SUM (AMOUNT) from contact_ledger  LEFT JOIN party_list ON contact_ledger.PHONE = party_list.PHONE WHERE SYSDATE<=?  GROUP BY contact_ledger.PHONE";
          Cursor cursor = DatabaseHelper.db.rawQuery(query, new String[] { String.valueOf(toDate) });
          while (cursor.moveToNext())
            partyBalances.add(Double.valueOf(cursor.getDouble(0)));
          cursor.close();
        }
        catch (Exception error)
        {
          ErrorLogger.logError("", error, "d.GETCONTACTLEDGER");
        }
        Double debtors = amount;
        Double creditors = debtors;
        // A party whose summed amount is zero or more adds to creditors, and a negative one adds
        // to debtors. For example, sums of 500 and -200 put 500 into creditors and -200 into
        // debtors.
        for (int index = 0; index < partyBalances.size(); index++)
        {
          if ((Double)partyBalances.get(index) >= 0.0)
          {
            double current = creditors;
            creditors = ErrorLogger.add((Double)partyBalances.get(index), current);
          }
          else
          {
            double current = debtors;
            debtors = ErrorLogger.add((Double)partyBalances.get(index), current);
          }
        }
        // Debtors collect negative sums, so they are flipped to show a positive amount.
        if (debtors < 0.0)
          debtors = ErrorLogger.multiply(debtors, -1.0);
        // The old payment-type rows are cleared, then replaced by a fresh list of name and amount
        // pairs grouped by keyid up to the end date.
        sheet.otherItems.clear();
        String endDate = sheet.toSql;
        ArrayList balances = new ArrayList();
        try
        {
          String query = "SELECT SUM (AMOUNT),payment_type_balance.NAME from payment_ledger  LEFT JOIN payment_type_balance ON payment_ledger.keyid = payment_type_balance.keyid WHERE SYSDATE<=?  GROUP BY payment_ledger.keyid";
          Cursor cursor = DatabaseHelper.db.rawQuery(query, new String[] { String.valueOf(endDate) });
          while (cursor.moveToNext())
            balances.add(new PaymentBalance(cursor.getString(1), Double.valueOf(cursor.getDouble(0))));
          cursor.close();
        }
        catch (Exception error)
        {
          ErrorLogger.logError("", error, "d.GETCONTACTLEDGER");
        }
        sheet.otherItems = balances;
        // cashTotal sums the amounts of every payment-type balance, starting from 0.0.
        Double cashTotal = amount;
        for (int index = 0; index < sheet.otherItems.size(); index++)
        {
          double current = cashTotal;
          cashTotal = ErrorLogger.add(((PaymentBalance)sheet.otherItems.get(index)).amount, current);
        }
        double cash = cashTotal;
        // Current assets are debtors plus cash. Closing stock and tax receivable are then combined
        // in to give totalAssets.
        double receivables = Double.valueOf(debtors.doubleValue() + cash);
        Double totalAssets = ErrorLogger.add(taxReceivable, Double.valueOf(closingStock.doubleValue() + receivables));
        double assets = totalAssets;
        double income = netIncome;
        // Equity is whatever makes the two sides match: total assets minus creditors, tax payable
        // and net income. For example, assets 1000, creditors 300, tax 50 and income 400 leave
        // equity 250.
        double payables = taxPayable + income;
        Double equity = assets - (creditors + payables);
        // The fragments read these lists by index, so the order matters: equity, net income,
        // creditors, tax payable and total for liabilities; debtors, closing stock, tax receivable
        // and total for assets.
        ArrayList liabilityTotals = sheet.liabilityItems;
        liabilityTotals.clear();
        liabilityTotals.add(equity);
        liabilityTotals.add(netIncome);
        liabilityTotals.add(creditors);
        liabilityTotals.add(taxPayable);
        liabilityTotals.add(totalAssets);
        ArrayList assetTotals = sheet.assetItems;
        assetTotals.clear();
        assetTotals.add(debtors);
        assetTotals.add(closingStock);
        assetTotals.add(taxReceivable);
        assetTotals.add(totalAssets);
        AssetsFragment assetsFragment = sheet.assetsFragment;
        ArrayList bankBalances = sheet.otherItems;
        TextView debtorView = (TextView)assetsFragment.rootView.findViewById(R.id.debtor);
        TextView stockView = (TextView)assetsFragment.rootView.findViewById(R.id.stock);
        TextView taxReceivableView = (TextView)assetsFragment.rootView.findViewById(R.id.taxr);
        TextView assetsTotalView = (TextView)assetsFragment.rootView.findViewById(R.id.total);
        debtorView.setText(AppUtils.formatAmount((Double)assetTotals.get(0), true));
        stockView.setText(AppUtils.formatAmount((Double)assetTotals.get(1), true));
        taxReceivableView.setText(AppUtils.formatAmount((Double)assetTotals.get(2), true));
        assetsTotalView.setText(AppUtils.formatAmount((Double)assetTotals.get(3), true));
        ViewGroup banks = (LinearLayout)assetsFragment.rootView.findViewById(R.id.banks);
        banks.removeAllViews();
        // bankBalances is the same list as sheet.otherItems, so this 0.0 "Cash" row also
        // appears in assetRows below. cashTotal was already summed and stays 0.0.
        if (bankBalances.size() == 0)
          bankBalances.add(new PaymentBalance("Cash", amount));
        for (int index = 0; index < bankBalances.size(); index++)
        {
          PaymentBalance balance = (PaymentBalance)bankBalances.get(index);
          LinearLayout row = new LinearLayout(assetsFragment.getActivity());
          // Each bank row spans the full width (-1 is MATCH_PARENT) with content height (-2 is
          // WRAP_CONTENT), laid out horizontally with the name on the left and the amount after
          // it.
          row.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
          row.setOrientation(0);
          row.setPadding(0, 20, 0, 0);
          TextView nameView = new TextView(assetsFragment.getActivity());
          TextView amountView = new TextView(assetsFragment.getActivity());
          nameView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
          amountView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
          nameView.setText(balance.name);
          amountView.setText(AppUtils.formatAmount(balance.amount, true));
          amountView.setGravity(8388613);
          nameView.setTextSize(17.5F);
          amountView.setTextSize(17.5F);
          nameView.setTextColor(ColorCompat.getColor(assetsFragment.getActivity(), R.color.text_color));
          amountView.setTextColor(ColorCompat.getColor(assetsFragment.getActivity(), R.color.text_color));
          row.addView(nameView);
          row.addView(amountView);
          banks.addView(row);
        }
        LiabilitiesFragment liabilitiesFragment = sheet.liabilitiesFragment;
        TextView equityView = (TextView)liabilitiesFragment.rootView.findViewById(R.id.equity);
        TextView profitView = (TextView)liabilitiesFragment.rootView.findViewById(R.id.profit);
        TextView creditorView = (TextView)liabilitiesFragment.rootView.findViewById(R.id.creditor);
        TextView taxPayableView = (TextView)liabilitiesFragment.rootView.findViewById(R.id.taxp);
        TextView liabilitiesTotalView = (TextView)liabilitiesFragment.rootView.findViewById(R.id.total);
        TextView netLabelView = (TextView)liabilitiesFragment.rootView.findViewById(R.id.netid);
        equityView.setText(AppUtils.formatAmount((Double)liabilityTotals.get(0), true));
        // A negative net income switches the row label to the income-or-loss string; the amount is
        // shown either way.
        if ((Double)liabilityTotals.get(1) < 0.0)
          netLabelView.setText(AppUtils.getString(R.string.Net_Income_Loss));
        profitView.setText(AppUtils.formatAmount((Double)liabilityTotals.get(1), true));
        creditorView.setText(AppUtils.formatAmount((Double)liabilityTotals.get(2), true));
        taxPayableView.setText(AppUtils.formatAmount((Double)liabilityTotals.get(3), true));
        liabilitiesTotalView.setText(AppUtils.formatAmount((Double)liabilityTotals.get(4), true));
        // Header rows carry 0.0 with the flag pair true,false, and detail rows carry their amounts
        // with false,true. Payment-type rows sit under the cash header in the order they were
        // read.
        ArrayList assetRows = sheet.assetRows;
        assetRows.clear();
        assetRows.add(new ReportItem("Cash ad Bank Equivalent", amount, true, false));
        for (int index = 0; index < sheet.otherItems.size(); index++)
          assetRows.add(new ReportItem(((PaymentBalance)sheet.otherItems.get(index)).name, ((PaymentBalance)sheet.otherItems.get(index)).amount, false, true));
        assetRows.add(new ReportItem("Other Current Assets", amount, true, false));
        assetRows.add(new ReportItem("Accounts Receivable / Debtors", debtors, false, true));
        assetRows.add(new ReportItem("Inventory / Closing Stock", closingStock, false, true));
        assetRows.add(new ReportItem("Tax Receivable", taxReceivable, false, true));
        // The net income row's label ends in "Loss" when net income is negative and "Profit"
        // otherwise.
        ArrayList liabilityRows = sheet.liabilityRows;
        liabilityRows.clear();
        liabilityRows.add(new ReportItem("Equity/Capital", amount, true, false));
        liabilityRows.add(new ReportItem("Owner's Equity", equity, false, true));
        liabilityRows.add(new ReportItem(com.google.android.gms.measurement.internal.a_2.k(new StringBuilder("Net Income ("),
            netIncome.doubleValue() < 0.0 ? "Loss" : "Profit", ")"), netIncome, false, true));
        liabilityRows.add(new ReportItem("Current Liabilities", amount, true, false));
        liabilityRows.add(new ReportItem("Accounts Payable / Creditors", creditors, false, true));
        liabilityRows.add(new ReportItem("Tax Payable", taxPayable, false, true));
        // The stored sheet total is the asset total, which by the equity calculation also equals
        // the liabilities side.
        sheet.total = totalAssets;
        return;
      }
    }
  }
}
