package com.garletia;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.garletia.utils.Constants;
import com.garletia.views.activity.HomeActivity;
import com.garletia.views.activity.UserLoginActivity;
import com.garletia.volley.AppController;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: a fresh replacement server per test, the app pointed at it, and the
 * steps every job starts with (the launcher screen, logging in).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String PRE_SALES = "9000000061", PRE_SALES_PASSWORD = "pre123";
    public static final String DIRECT = "9000000062", DIRECT_PASSWORD = "direct123";
    public static final String ASM = "9000000005", ASM_PASSWORD = "asm123";
    public static final String DB = "9000000007", DB_PASSWORD = "db123";

    private static final AtomicInteger pending = new AtomicInteger();
    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        Constants.BASE_URL = server.baseUrl();
        pending.set(0);
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                pending.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                pending.decrementAndGet();
            }
        });
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (the server answers on another thread). */
    public static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits until the activity starts another one and gives its intent. */
    public static Intent next(Activity from) {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Waits until the activity starts another one of the given type, then creates and shows it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent started = next(from);
        assertTrue(started.getComponent().getClassName(), started.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, started).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits until every request sent so far has been answered, as its progress dialog makes a user wait. */
    public static void waitForRequests() {
        waitFor(() -> pending.get() == 0);
    }

    public static void click(View root, int id) {
        waitForRequests();
        assertTrue(root.findViewById(id).performClick());
    }

    /** The launcher screen, as the app starts. */
    public static UserLoginActivity start() {
        return Robolectric.buildActivity(UserLoginActivity.class).setup().get();
    }

    public static HomeActivity login(String mobile, String password) {
        UserLoginActivity login = start();
        type(login, R.id.et_email, mobile);
        type(login, R.id.et_otp, password);
        click(login.getWindow().getDecorView(), R.id.btn_login);
        return next(login, HomeActivity.class);
    }
}
