/*
 * Builds a Drive v3 client that marks each request with the signed-in account, and runs Drive
 * calls off the UI thread. createDrive sets the header on every request through an
 * HttpRequestInitializer. checkAccess submits a file-listing task to this instance's executor and
 * routes the outcome to a success listener and a failure listener, which both report to the same
 * ListCallback.
 */
package app.drive;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.dispatch.ClickDebouncer;
import app.dispatch.DialogActionListener;
import melnoria.gstbillingapp.R;

/**
 * Google Drive access for the signed-in account: holds the Drive v3 client and the executor the
 * Drive tasks of this package run on (one at a time, off the UI thread).
 *
 * <p>Requests go to R.string.drive_root_url. The Google Sign-In stand-in issues no OAuth tokens, so
 * the account's e-mail address is sent as the bearer token; the Drive stand-in
 * (stubs/drivestub/DriveServer.java) keeps one folder per account and refuses requests without it.
 */
public final class DriveService {

    public final Drive drive;
    /**
     * One thread per instance, so Drive tasks submitted here run one at a time in submission
     * order.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();

    public DriveService(Drive drive) {
        this.drive = drive;
    }

    /**
     * A Drive client that acts for account; with no account (signed out) every request is refused
     * by the server.
     */
    public static Drive createDrive(Context context, GoogleSignInAccount account) {
        // The address is read once, when the client is built; a client made for one account keeps
        // sending that address.
        final String email = account == null ? null : account.getEmail();
        HttpRequestInitializer credential = new HttpRequestInitializer() {
            @Override
            public void initialize(HttpRequest request) {
                // Without an address no Authorization header is set, so the request goes out
                // without one.
                if (email != null) {
                    request.getHeaders().setAuthorization("Bearer " + email);
                }
            }
        };
        // The root URL and the application name are read from string resources when the client is
        // built.
        return new Drive.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), credential)
                .setRootUrl(context.getString(R.string.drive_root_url))
                .setApplicationName(context.getString(R.string.app_name))
                .build();
    }

    /**
     * Lists the account's Drive files to see whether Drive answers. The list goes to
     * callback.onItems with code 1; a failure goes there with 2 (permission revoked), 3 (no
     * network) or 4 (Drive not reachable).
     */
    public void checkAccess(ListCallback callback) {
        // Tasks.call runs ListFilesTask on executor; both listeners are added without an executor,
        // so they run on the main thread.
        Tasks.call(executor, new ListFilesTask(this))
                .addOnSuccessListener(new DialogActionListener(this, callback, 0))
                .addOnFailureListener(new ClickDebouncer(this, callback, 0));
    }
}
