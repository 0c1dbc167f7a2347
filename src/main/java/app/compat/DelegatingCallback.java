/*
 * Bundles several one-method callbacks into one class. Each instance holds a delegate object and
 * an integer kind, and each callback casts the delegate to the type that call expects, then calls
 * into it or into a static helper of that type. The kind only matters to execute and the two then
 * methods, where it picks which cast and helper run; commitContent, handle, perform and run ignore
 * it. Whoever creates an instance must pair each kind with a delegate of the matching type,
 * because a mismatch shows up as a ClassCastException when the callback fires, not at
 * construction.
 */
package app.compat;

import android.graphics.Canvas;
import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;

import app.accessibility.CommandArguments;
import app.accessibility.ViewCommand;
import app.adapters.DialogDismissListener;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;

import input.commit.ContentInfo2;

import java.net.HttpURLConnection;
import java.util.concurrent.CountDownLatch;

public final class DelegatingCallback implements SynchronizationGuard.CriticalSection, ViewCommand, Deferred.DeferredHandler, Continuation, SuccessContinuation {
    /**
     * Receives every forwarded call; its runtime type must fit the callback invoked and, for the
     * switching methods, the kind.
     */
    public final Object delegate;
    /**
     * Dispatch selector: execute switches on 2, 3 or 4, then(Object) on 12, and then(Task) on 9 or
     * 10, each with a default branch for every other value.
     */
    public final int kind;

    public DelegatingCallback(Object delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    /**
     * Passes keyboard content to the delegate view through the AndroidX receive-content pipeline;
     * the listener's delegate supplies the description, URIs and info object. Returns false when
     * the read-permission request fails, otherwise true only when the view consumed all of the
     * content.
     */
    public final boolean commitContent(DialogDismissListener outerCommitContent, int imageFlags, Bundle opts) {
        View editor = (View) this.delegate;
        int sdkInt = Build.VERSION.SDK_INT;
        // The permission request and the InputContentInfo extra happen only from API 25 and only
        // when the grant-read flag is set; otherwise the content goes on with the caller's extras
        // untouched.
        if (sdkInt >= 25 && (imageFlags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                ((ContentInfo2) outerCommitContent.delegate).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            // Copies the bundle so the caller's extras are not modified; a null bundle becomes a
            // new empty one.
            opts = opts == null ? new Bundle() : new Bundle(opts);
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", (InputContentInfo) ((ContentInfo2) outerCommitContent.delegate).getInfoObject());
        }
        ClipData clipData = new ClipData(((ContentInfo2) outerCommitContent.delegate).getDescription(), new ClipData.Item(((ContentInfo2) outerCommitContent.delegate).getContentUri()));
        // Source 2 is ContentInfoCompat.SOURCE_INPUT_METHOD, marking the payload as coming from a
        // keyboard.
        ContentInfoCompat.Builder payload = new ContentInfoCompat.Builder(clipData, 2);
        payload.setLinkUri(((ContentInfo2) outerCommitContent.delegate).getLinkUri());
        payload.setExtras(opts);
        // performReceiveContent returns whatever nobody handled, so null means fully consumed and
        // yields true.
        return ViewCompat.performReceiveContent(editor, payload.build()) == null;
    }

    @Override
    public final Object execute() {
        // Kinds 2, 3 and 4 pick the metrics store, event store and uploader paths; every other
        // kind falls into the WorkInitializer path.
        switch (this.kind) {
            case 2:
                ClientHealthMetricsStore store = (ClientHealthMetricsStore) this.delegate;
                return store.loadClientMetrics();
            case 3:
                EventStore eventStore = (EventStore) this.delegate;
                return eventStore.cleanUp();
            case 4:
                return Uploader.i((Uploader) this.delegate);
            default:
                return WorkInitializer.a((WorkInitializer) this.delegate);
        }
    }

    /**
     * Ignores kind; the delegate must be the Crashlytics deferred proxy.
     */
    @Override
    public final void handle(Provider provider) {
        CrashlyticsNativeComponentDeferredProxy.a((CrashlyticsNativeComponentDeferredProxy) this.delegate, provider);
    }

    /**
     * Ignores kind and the command arguments, forwarding only the touched view.
     */
    @Override
    public final boolean perform(View view, CommandArguments payload) {
        BottomSheetDragHandleView dragHandleView = (BottomSheetDragHandleView) this.delegate;
        return BottomSheetDragHandleView.a(dragHandleView, view);
    }

    public final void run(Canvas canvas) {
        MaskableFrameLayout.a((MaskableFrameLayout) this.delegate, canvas);
    }

    /**
     * Kind 12 pairs a fetch response delegate with the cached config container; any other kind
     * treats the delegate as an HTTP connection and the argument as an installation token result.
     */
    @Override
    public final Task then(Object cachedSettings) {
        Object delegate = this.delegate;
        switch (this.kind) {
            case 12:
                return ConfigFetchHandler.b((ConfigFetchHandler.FetchResponse) delegate, (ConfigContainer) cachedSettings);
            default:
                return ConfigRealtimeHttpClient.a((HttpURLConnection) delegate, (InstallationTokenResult) cachedSettings);
        }
    }

    /**
     * Kinds 9 and 10 forward the finished task to a session coordinator or a countdown-latch
     * helper; any other kind expects the delegate itself to be a Task.
     */
    @Override
    public final Object then(Task result) {
        Object delegate = this.delegate;
        switch (this.kind) {
            case 9:
                return SessionReportingCoordinator.a((SessionReportingCoordinator) delegate, result);
            case 10:
                return Utils.c((CountDownLatch) delegate, result);
            default:
                return FirebaseRemoteConfig.h((Task) delegate, result);
        }
    }
}
