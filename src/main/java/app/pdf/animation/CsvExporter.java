/*
 * Serves several unrelated jobs, with each constructor deciding what the seven Object fields hold,
 * and every method casting them back on use. In tag-strip mode, setOnTagClickListener and
 * populateTags build one inflated view per TagItem into a LinearLayout. In cache mode, addPart,
 * getParts and trimCache share two priority queues of CachedPart, capped at 120 under a common
 * lock. In request mode, setUrl and setMethod fill url, method and body, which build() then reads.
 * exportCsv and writeCsv turn two lists into CSV rows in a file, and restoreBackup rebuilds a
 * directory from a zip. A method called on an instance built for another mode fails at its first
 * cast.
 */
package app.pdf.animation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.work.z_2;

import app.backup.RestoreTask;
import app.cache.CachedPart;
import app.callbacks.ClickHandler;
import app.callbacks.DelayedRunnable;
import app.config.InvoiceHelper;
import app.errors.DeliveryException;
import app.export.CsvWriter;
import app.export.ExportCallback;
import app.headers.HeaderBuilder;
import app.http.Request;
import app.http.UrlBuilder;
import app.ledger.BalanceCalculator;
import app.model.IndexListener;
import app.model.TagItem;
import app.ordering.CloseableReferenceFactory;
import app.report.QueryBuilder;
import app.stream.StreamCloser;
import app.stream.WriteTask;
import app.text.Strings;
import app.util.ReflectUtils;

import melnoria.gstbillingapp.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.PriorityQueue;

import libraries.resizetext.RobotoBold;

public final class CsvExporter {
    // Each constructor gives these fields a different meaning.
    public Object payload;
    /**
     * Holds the click listener in tag mode, the queue comparator in cache mode, an empty map in
     * request mode, and is cast to RestoreTask by restoreBackup.
     */
    public Object options;
    public Object subject;
    public Object host;
    public Object extra;
    /** Tag-strip mode: the strip's layout and its TagItem list, under the names the screens use. */
    public Object container;
    /**
     * populateTags reads extra, not this list. setOnTagClickListener points extra at this same
     * list object, so the list must be assigned before that call.
     */
    public ArrayList tags;


    /**
     * Tag-strip constructor: host and container both get the layout, and subject gets the
     * activity. extra stays null, so populateTags throws until setOnTagClickListener has copied
     * tags into it.
     */
    public CsvExporter(Activity activity, LinearLayout linearLayout) {
        this.host = linearLayout;
        this.subject = activity;
        this.extra = null;
        this.container = linearLayout;
    }

    /** Builds the strip from tags; listener hears which tag was tapped. */
    public void setOnTagClickListener(IndexListener listener) {
        this.extra = this.tags;
        populateTags(listener);
    }

    public void setTagListener(IndexListener listener) {
        setOnTagClickListener(listener);
    }

    /**
     * Replaces payload with a fresh list of views in the same order as the tags. The same index
     * then addresses the tag, its view and the view's stored tag, which toggleFirstTag depends on.
     */
    public void populateTags(IndexListener listener) {
        options = listener;
        payload = new ArrayList<>();
        // An exception while clearing the old views is swallowed, so the rebuild still runs.
        try {
            ((LinearLayout) host).removeAllViews();
        } catch (Exception e) {

        }
        RobotoBold tv = null;
        for (int i = 0; i < ((ArrayList<TagItem>) extra).size(); i++) {
            tv = (RobotoBold) ((Activity) subject).getLayoutInflater().inflate(R.layout.tag_object, (LinearLayout) host, false);
            tv.setText(((ArrayList<TagItem>) extra).get(i).label);
            // The TagItem fields startIndex and endIndex are used as resource ids for the
            // background drawable and the text colour list.
            tv.setBackground(((Activity) subject).getResources().getDrawable(((ArrayList<TagItem>) extra).get(i).startIndex));
            tv.setTextColor(((Activity) subject).getResources().getColorStateList(((ArrayList<TagItem>) extra).get(i).endIndex));
            tv.setActivated(((ArrayList<TagItem>) extra).get(i).selected);
            tv.setOnClickListener(new ClickHandler(2, this, tv, listener));

            tv.setTag(i);
            ((LinearLayout) host).addView(tv);
            ((ArrayList) payload).add(tv);
        }
    }

    /**
     * If the first tag is already selected, nothing changes. Otherwise it selects the first tag
     * and deselects every other one, so [off, on, on] becomes [on, off, off]. It needs a non-empty
     * list and a prior populateTags, or get(0) throws.
     */
    public void toggleFirstTag() {
        if (((ArrayList<TagItem>) extra).get(0).selected) return;
        ((RobotoBold) (((ArrayList) payload).get(0))).setActivated(!((ArrayList<TagItem>) extra).get(0).selected);
        ((ArrayList<TagItem>) extra).get(0).selected = !((ArrayList<TagItem>) extra).get(0).selected;
        for (int i = 0; i < ((ArrayList<TagItem>) extra).size(); i++) {
            if (((ArrayList<TagItem>) extra).get(i).selected && i != 0) {
                ((RobotoBold) (((ArrayList) payload).get(i))).setActivated(false);
                ((ArrayList<TagItem>) extra).get(i).selected = false;
            }
        }
    }

    /**
     * Builds a wa.me link from phonePrefix, a fixed number and payload as the message text.
     * payload must be a String and host an Activity, or the casts throw.
     */
    public void sendWhatsApp(String phonePrefix) {
        String url = Strings.builderOf("https://wa.me/", phonePrefix, "5550100199?text=").append((String) payload).toString();
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        ((Activity) host).startActivity(i);
    }

    /**
     * Any mode but 4 sets up cache mode: payload becomes a plain lock object, and one comparator
     * orders both 120-capacity queues. Mode 4 sets up request mode with method GET and a
     * HeaderBuilder, leaving host null until setUrl.
     */
    public CsvExporter(int mode) {
        if (mode != 4) {
            payload = new Object();
            options = new CloseableReferenceFactory(this, 1);
            subject = new PriorityQueue<>(120, (CloseableReferenceFactory) options);
            host = new PriorityQueue<>(120, (CloseableReferenceFactory) options);
            extra = new ArrayList<>();
            return;
        }
        options = Collections.emptyMap();
        subject = "GET";
        extra = new HeaderBuilder(7);
    }

    /**
     * Trimming first leaves fewer than 120 parts, so the total after offer is at most 120. With
     * 120 held, one part is recycled and the new one makes 120 again.
     */
    public void addPart(CachedPart part) {
        synchronized (payload) {
            trimCache();
            ((PriorityQueue) subject).offer(part);
        }
    }

    /**
     * The copy follows each queue's internal iteration order, not its priority order, with all
     * host entries before subject entries.
     */
    public ArrayList getParts() {
        synchronized (payload) {
            ArrayList list = new ArrayList<>((PriorityQueue) host);
            list.addAll((PriorityQueue) subject);
            return list;
        }
    }

    // Recycles parts, first from the host queue, until both queues together hold fewer than 120.
    public void trimCache() {
        synchronized (payload) {
            // poll takes the part the comparator ranks first, and its bitmap is recycled, so
            // callers must not keep using it. With 100 in host and 25 in subject, 6 host parts are
            // dropped, leaving 119.
            while (((PriorityQueue) subject).size() + ((PriorityQueue) host).size() >= 120 && !((PriorityQueue) host).isEmpty()) {
                ((CachedPart) ((PriorityQueue) host).poll()).bitmap.recycle();
            }
            // subject is only drained once host is empty.
            while (((PriorityQueue) subject).size() + ((PriorityQueue) host).size() >= 120 && !((PriorityQueue) subject).isEmpty()) {
                ((CachedPart) ((PriorityQueue) subject).poll()).bitmap.recycle();
            }
        }
    }

    /**
     * If the file cannot be created, onError is reported but the export carries on. onSaved fires
     * only if the file exists after writing. Any exception, including the NullPointerException
     * that writeCsv rethrows, ends in a second onError with the permission message.
     */
    public void exportCsv(File file, ArrayList relationshipList, ArrayList boreScheduleList, ExportCallback frame){
        try {
            this.subject = file;
            this.extra = null;
            try {
                file.createNewFile();
            }catch (IOException e){
                frame.onError(e.getMessage());
            }
            // payload and options must be Strings or null here; any other type throws
            // ClassCastException into the outer catch.
            ArrayList<String> list = ReflectUtils.toCsvRows((String) payload, (String) options, relationshipList);
            ArrayList<String> list2 = ReflectUtils.toCsvRows((String) payload, (String) options, boreScheduleList);
            File inProgressFile = (File) this.subject;
            // Relationship rows come first, then the bore schedule rows.
            ArrayList<String> list3 = new ArrayList<>();
            for (String thisString : list) {
                list3.add(thisString);
            }
            for (String thisString2 : list2) {
                list3.add(thisString2);
            }
            writeCsv(inProgressFile, list3, frame);
            this.subject = inProgressFile;
            if (inProgressFile.exists()) {
                frame.onSaved(inProgressFile);
            }
        }catch (Exception e){
            e.printStackTrace();
            frame.onError("Write Permission Error");
        }

    }

    /**
     * new FileOutputStream(file) empties an existing file before writing. The stream is kept in
     * extra, and if opening fails, onError is reported and extra keeps its previous value.
     */
    public void writeCsv(File file, ArrayList<String> arrayList, ExportCallback frame){
        if (file.exists()) {

            try {
                this.extra = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                frame.onError((e.getMessage()));
            }

            OutputStream stream = (OutputStream) this.extra;
            String[] lines = arrayList.toArray(new String[arrayList.size()]);
            Objects.requireNonNull(lines, "items is null");
            z_2 items;
            // The writer task is chosen by row count: zero rows uses StreamCloser.INSTANCE, one
            // row uses WriteTask(line, 1), and more rows use WriteTask(lines, 0).
            if (lines.length == 0) {
                items = StreamCloser.INSTANCE;
            } else if (lines.length == 1) {
                String line = lines[0];
                Objects.requireNonNull(line, "item is null");
                items = new WriteTask(line, 1);
            } else {
                items = new WriteTask(lines, 0);
            }
            CsvWriter writer = new CsvWriter(stream, frame);
            try {
                items.v(writer);
                return;
            } catch (NullPointerException e) {
                // A NullPointerException passes through unchanged and is not sent to the uncaught
                // handler.
                throw e;
            } catch (Throwable e) {
                // Fatal errors are rethrown; anything else goes to the thread's uncaught exception handler.
                if (e instanceof VirtualMachineError) {
                    throw (VirtualMachineError) e;
                }
                if (e instanceof ThreadDeath) {
                    throw (ThreadDeath) e;
                }
                if (e instanceof LinkageError) {
                    throw (LinkageError) e;
                }
                Throwable reported;
                // IllegalState, NullPointer and IllegalArgument exceptions are reported as they
                // are; anything else is wrapped with the original as its cause. For example, an
                // IOException becomes a DeliveryException and goes to the current thread's
                // handler. It is then thrown as a NullPointerException caused by the IOException.
                if (!(e instanceof IllegalStateException) && !(e instanceof NullPointerException)
                        && !(e instanceof IllegalArgumentException)) {
                    reported = new DeliveryException("The exception could not be delivered to the consumer because it has already canceled/disposed the flow or the exception has nowhere to go to begin with. Further reading: https://github.com/ReactiveX/RxJava/wiki/What's-different-in-2.0#error-handling | "
                            + e, e);
                } else {
                    reported = e;
                }
                reported.printStackTrace();
                Thread thread = Thread.currentThread();
                thread.getUncaughtExceptionHandler().uncaughtException(thread, reported);
                NullPointerException wrapped = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
                wrapped.initCause(e);
                throw wrapped;
            }

        } else {
            // If the file is missing, no stream is opened and only the callback is told.
            frame.onError("Couldn't create CSV file");

        }
    }


    /**
     * On failure it only marks the RestoreTask in options as corrupted. On success it posts a
     * DelayedRunnable to the UI thread, deletes and recreates the subject directory, then extracts
     * with subject as the source and payload as the target. Any exception shows the Restore_Failed
     * alert.
     */
    public void restoreBackup(boolean success) {
        if (!success ) {
            RestoreTask task1 = (RestoreTask) this.options;
            task1.corrupted = true;
            return;
        }
       ((Activity) host).runOnUiThread(new DelayedRunnable(this, 19));
        try {
            if (((File) subject).exists()) {
                File file = (File) this.subject;
                RestoreTask.deleteRecursive(file);
            }
            // Checked again after the delete so the directory is created empty whether or not it
            // existed before.
            if (!((File) subject).exists()) {
                ((File) subject).mkdir();
            }
            RestoreTask task2 = (RestoreTask) this.options;
            File from = (File) this.subject;
            File to = (File) this.payload;
            BalanceCalculator calculator = new BalanceCalculator(this, 25);
            RestoreTask.extractZip(task2, from, to, calculator);
        } catch (Exception e20) {
            e20.printStackTrace();
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Restore_Failed));
        }
    }

    @NonNull
    public Request build() {
        // host is null until setUrl succeeds, so build() cannot come first.
        if (host == null) throw new IllegalStateException("url == null");
        return new Request(this);
    }

    /**
     * regionMatches with ignoreCase true also accepts "WS:" or "Wss:". Testing "ws:" first does
     * not catch "wss:" URLs, because their first three characters are "wss".
     */
    public void setUrl(@NonNull String url) {
        if (url == null) throw new NullPointerException("url == null");

        // Silently replace web socket URLs with HTTP URLs.
        if (url.regionMatches(true, 0, "ws:", 0, 3)) {
            url = QueryBuilder.appendFrom(url, 3, new StringBuilder("http:"));
        } else if (url.regionMatches(true, 0, "wss:", 0, 4)) {
            url = QueryBuilder.appendFrom(url, 4, new StringBuilder("https:"));
        }

        UrlBuilder parsed = new UrlBuilder();

        // Parsed with no base URL; the built result lands in host, the value build() checks.
        parsed.parse(null, url);
        host = parsed.build();
    }

    /**
     * Checks run in order: null, empty, a body on a method z_2.p rejects, then a missing body.
     * Matching uses equals, so "POST" with a null body throws but "post" passes this check.
     */
    public void setMethod(String method, ReflectUtils body) {
        if (method == null) throw new NullPointerException("method == null");
        if (method.length() == 0) throw new IllegalArgumentException("method.length() == 0");
        if (body != null && !z_2.p(method)) {
            throw new IllegalArgumentException(Strings.concat("method ", method, " must not have a request body."));
        }
        if (body == null && (method.equals("POST") || method.equals("PUT") || method.equals("PATCH") || method.equals("PROPPATCH") || method.equals("REPORT"))) {
            throw new IllegalArgumentException(Strings.concat("method ", method, " must have a request body."));
        }
        // Assigned only after every check passes, so a rejected call leaves the earlier method and
        // body in place.
        subject = method;
        payload = body;

    }

    /**
     * Restores the same marker value the owner-only constructor gives options.
     */
    public void resetStateMarker() {
        options = "`";
    }

    /**
     * Restores the same marker value the owner-only constructor gives payload.
     */
    public void resetLockMarker() {
        payload = "~";
    }

    /**
     * Needs extra to hold a HeaderBuilder; among the constructors here only mode 4 stores one.
     */
    public void notifyStatus(String message) {
        HeaderBuilder headers = ((HeaderBuilder) this.extra);
        headers.remove(message);

    }

    /**
     * subject and extra stay null here.
     */
    public CsvExporter(Activity owner) {

        this.payload = "~";
        this.options = "`";
        this.host = owner;
    }



    /**
     * subject holds a file name String, which exportCsv replaces with the File it writes. payload
     * "" and options null are what toCsvRows receives.
     */
    public CsvExporter(Activity owner, String fileName, String cached) {
        host = owner;
        subject = fileName;
        this.extra = cached;
        this.payload = "";
        this.options = null;
    }

    /**
     * Leaves every field null; the public fields must be assigned before any method is used.
     */
    public CsvExporter() {
    }


}
