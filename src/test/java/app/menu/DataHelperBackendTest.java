/*
 * Integration test of the request path against a local BackendServer. startServer reads the port
 * from the baseurl string resource and starts the server with its state file in a fresh temporary
 * folder, so no file from an earlier run is reused; stopServer stops it. The test sends a register
 * request and then a get-users request for the same phone. Each answer is waited for by await,
 * which pumps the main looper until a callback fills its AtomicReference.
 */
package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.bumptech.glide.f_2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicReference;

import app.network.RequestBuilder2;
import app.network.RequestError;
import app.network.RetryCallback;
import backend.BackendServer;
import helpers.ApiResponseListener;
import melnoria.gstbillingapp.R;

/**
 * Registers a phone number through DataHelper against the backend stand-in, the way OtpFire does,
 * then finds the user with get-users, the way EnterPhone does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class DataHelperBackendTest {

    /**
     * The same number goes into both requests, and the lookup checks that it comes back in
     * primary_mobile.
     */
    private static final String PHONE = "9876543210";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BackendServer server;
    private DataHelper apiClient;

    @Before
    public void startServer() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // The server must listen on the port that the app's base URL names, or the client's
        // requests would reach nothing.
        int port = Uri.parse(context.getString(R.string.baseurl)).getPort();
        server = new BackendServer(port, folder.getRoot().toPath().resolve("backend.json"));
        server.start();
        apiClient = new DataHelper(context);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void registeredPhoneIsFoundWithGetUsers() throws Exception {
        // Register, as OtpFire.fetchUserOrRegister builds the request.
        AtomicReference<Object> registered = new AtomicReference<>();
        // Called with the context before any request is built, matching the register flow this
        // test follows.
        f_2.H(apiClient.context);
        RequestBuilder2 register = f_2.b0(apiClient.baseUrl + "register");
        register.setAppHeader(apiClient.context.getResources().getString(R.string.headapp));
        register.client = DataHelper.createClient();
        register.bodyParams.put("primary_mobile", PHONE);
        register.bodyParams.put("device_id", apiClient.getDeviceId());
        register.priority = 3;
        // Both outcomes go into the same reference, so await can tell a RequestError from a JSON
        // answer.
        register.build().enqueue(new RetryCallback() {
            @Override
            public void onResponse(JSONObject response) {
                registered.set(response);
            }

            @Override
            public void onError(RequestError error) {
                registered.set(error);
            }
        });
        // await throws on a RequestError, so this cast only receives the JSONObject from
        // onResponse.
        JSONObject answer = (JSONObject) await(registered);
        assertEquals(1, answer.getInt("status"));
        // Kept so the lookup can be checked to return the same registration value.
        String registration = answer.getJSONObject("user_data").getString("registration");

        // Look the phone up, as EnterPhone.sendotp does, through ApiResponseListener mode 1.
        AtomicReference<Object> found = new AtomicReference<>();
        // A failed lookup stores a String, so the JSONObject cast after await throws and the test
        // fails.
        apiClient.phoneListener = (userData, failed) -> found.set(failed ? "not found" : userData);
        RequestBuilder2 lookup = f_2.b0(apiClient.baseUrl + "get-users");
        lookup.setAppHeader(apiClient.context.getResources().getString(R.string.headapp));
        lookup.client = DataHelper.createClient();
        lookup.bodyParams.put("primary_mobile", PHONE);
        lookup.priority = 3;
        // Unlike the register request, this one carries no device_id.
        lookup.build().enqueue(new ApiResponseListener(apiClient, 1));
        JSONObject user = (JSONObject) await(found);

        assertEquals(PHONE, user.getString("primary_mobile"));
        assertEquals(registration, user.getString("registration"));
        // No subscription is granted: unpaid, ending on the day of registration.
        assertEquals(0, user.getInt("is_paid"));
        // Compared with today's date in the yyyy-MM-dd form of LocalDate, so the server and the
        // test must agree on the local day.
        assertEquals(LocalDate.now().toString(), user.getString("end_date"));
        assertFalse(registration.isEmpty());
    }

    /** Runs the main looper until the client has handed an answer on. */
    private static Object await(AtomicReference<Object> answer) throws InterruptedException {
        // Ten-second limit. Each pass runs the tasks queued on the main looper, then sleeps 10 ms
        // so work off the test thread has time to finish.
        long end = System.currentTimeMillis() + 10_000;
        while (answer.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A timeout leaves the reference null and fails here.
        assertNotNull("no answer from the backend stand-in", answer.get());
        if (answer.get() instanceof RequestError) {
            // The error's body goes into the message and the error becomes the cause, so the
            // failure shows what the server answered.
            throw new AssertionError("request failed: " + ((RequestError) answer.get()).body, (RequestError) answer.get());
        }
        return answer.get();
    }
}
