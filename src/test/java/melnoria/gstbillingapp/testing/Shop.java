/*
 * Sets up a signed-in shop for a test. It registers the phone with the backend that Host starts,
 * moves the registration's plan end 30 days ahead, and stores the login state the app keeps after
 * sign-in. withBusiness then creates a business through the real Manage Business and business
 * screens and waits until its database is selected. If set-up fails, the backend is stopped before
 * the failure is rethrown. Otherwise the test must call close.
 */
package melnoria.gstbillingapp.testing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.json.JSONObject;

import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicReference;

import app.menu.DataHelper;
import app.network.RequestBuilder2;
import app.network.RequestError;
import app.network.RetryCallback;
import backend.BackendServer;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.settings.ManageCompany;
import melnoria.gstbillingapp.settings.businessinfo.BusinessActivity;

/**
 * A shop as a test needs it: a phone number registered with the stand-in backend (whose plan the
 * test itself extends, as only a test may), signed in the way the app stores a login, and one
 * business created through the app's own business screen from the bundled database asset.
 */
public final class Shop {

    /**
     * Sent as primary_mobile on every call and stored as the registered phone.
     */
    public static final String PHONE = "9876543210";
    public static final String BUSINESS = "Test Shop";

    public final BackendServer backend;
    /**
     * Taken from the register answer; the backend's plan end date is keyed by it.
     */
    public String registration;

    private Shop(BackendServer backend) {
        this.backend = backend;
    }

    /** Registered and signed in, with a plan running for 30 more days, and no business yet. */
    public static Shop signedIn() throws Exception {
        Host.freshDevice();
        Shop shop = new Shop(Host.startBackend());
        try {
            shop.signIn();
        } catch (Exception | AssertionError e) {
            shop.close();
            throw e;
        }
        return shop;
    }

    private void signIn() throws Exception {
        Shop shop = this;
        JSONObject user = shop.call("register");
        shop.registration = user.getJSONObject("user_data").getString("registration");
        // Extends the plan to 30 days from today on the backend, before the user data is fetched.
        shop.backend.setEndDate(shop.registration, LocalDate.now().plusDays(30));
        // What the app stores after a login (DataHelper.saveUserData) and a verified OTP.
        DataHelper.saveUserData(shop.call("get-users").getJSONObject("user_data"));
        SharedPreferences.Editor editor = App.getPrefs().editor;
        editor.putString("registered_phone", PHONE);
        editor.putBoolean("isRegistered", true);
        editor.putString("LOCALE", "en");
        // commit writes at once, so screens opened next read the signed-in state.
        editor.commit();
    }

    /** Signed in, with one business made on the business screen; its database is open. */
    public static Shop withBusiness() throws Exception {
        Shop shop = signedIn();
        try {
            shop.addBusiness(BUSINESS);
        } catch (Exception | AssertionError e) {
            shop.close();
            throw e;
        }
        return shop;
    }

    /** Creates a business the way a user does: Manage Business, Add, its name, Save. */
    public void addBusiness(String name) throws Exception {
        Application app = Host.app();
        ManageCompany companies = Host.launch(new Intent(app, ManageCompany.class).putExtra("register", false));
        // add(null) asks for the business screen, which follow then starts.
        companies.add(null);
        BusinessActivity screen = (BusinessActivity) Host.follow(companies);
        // Waits up to 5000 ms for the name field before typing into it.
        assertTrue("business form ready", Host.idleUntil(() -> screen.firmNameInput != null, 5000));
        EditText nameInput = screen.firmNameInput;
        nameInput.setText(name);
        shadowOf(screen).clickMenuItem(R.id.sav);
        assertTrue("business database selected", Host.idleUntil(
                () -> App.getPrefs().getSelectedDatabase().equalsIgnoreCase(name.replaceAll(" ", "_") + ".qpb"), 10000));
        Host.idle();
    }

    public void close() {
        backend.stop();
    }

    /** One backend call with the app's own client, as OtpFire makes it; the answer's JSON. */
    private JSONObject call(String endpoint) throws Exception {
        Application app = Host.app();
        DataHelper client = new DataHelper(app);
        AtomicReference<Object> answer = new AtomicReference<>();
        // Called with the application before b0 builds the request below.
        com.bumptech.glide.f_2.H(app);
        RequestBuilder2 request = com.bumptech.glide.f_2.b0(client.baseUrl + endpoint);
        request.setAppHeader(app.getString(R.string.headapp));
        request.client = DataHelper.createClient();
        request.bodyParams.put("primary_mobile", PHONE);
        request.bodyParams.put("device_id", client.getDeviceId());
        request.priority = 3;
        // Either callback stores its result, so the wait below ends on success and on error alike.
        request.build().enqueue(new RetryCallback() {
            @Override
            public void onResponse(JSONObject response) {
                answer.set(response);
            }

            @Override
            public void onError(RequestError error) {
                answer.set(error);
            }
        });
        // Waits up to 10000 ms. An error answer fails the assertion with its own text, and no
        // answer fails the one before it.
        Host.idleUntil(() -> answer.get() != null, 10000);
        assertNotNull(endpoint + " answered", answer.get());
        assertTrue(endpoint + " failed: " + answer.get(), answer.get() instanceof JSONObject);
        return (JSONObject) answer.get();
    }
}
