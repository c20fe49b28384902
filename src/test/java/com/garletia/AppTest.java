package com.garletia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.garletia.location.LocationByGoogleApiClient;
import com.garletia.utils.Constants;
import com.garletia.views.activity.HomeActivity;
import com.garletia.views.activity.UserLoginActivity;
import com.garletia.volley.AppController;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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

    /** This test's requests not answered yet (each test counts only its own: a listener of an earlier test keeps its own counter). */
    private static AtomicInteger pending;
    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        Constants.BASE_URL = server.baseUrl();
        AtomicInteger mine = pending = new AtomicInteger();
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                mine.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                mine.decrementAndGet();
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

    /** The text shown in the view id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the drawer entry id and at once the entry then, as a quick user does: id's screen is gone before its requests are answered. */
    public static void openAndLeave(HomeActivity home, int id, int then) {
        drawer(home, id);
        home.getSupportFragmentManager().executePendingTransactions();
        drawer(home, then);
        home.getSupportFragmentManager().executePendingTransactions();
        waitForRequests();
    }

    /** The drawer's menu. */
    public static Menu menu(Activity host) {
        return ((NavigationView) host.findViewById(R.id.navigation_view)).getMenu();
    }

    /** Opens the drawer entry id, as a tap on it does. */
    public static void drawer(Activity host, int id) {
        menu(host).performIdentifierAction(id, 0);
    }

    /** Presses the device's Back key on the screen: the focused view has it first, then the screen. */
    public static void pressBack(Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Lays the view out in a window 1080 wide and of the given height, so that its lists bind their rows. */
    public static void layout(View v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, height);
    }

    /** Lays the list out in a window of the given height; the row at i, once bound. */
    public static View row(RecyclerView rv, int i, int height) {
        layout(rv, height);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** A finger's tap on the middle of a laid-out row (RecyclerItemClickListener reads the touch). */
    public static void tap(RecyclerView rv, View row) {
        tap(rv, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }

    /** A finger's tap at x, y of a laid-out view. */
    public static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The texts the view draws, laid out 1080 by 600, each with where it is drawn (in the coordinates of its drawer). */
    public static Map<String, PointF> drawnTexts(View v) {
        layout(v, 600);
        Map<String, PointF> texts = new LinkedHashMap<>();
        v.draw(new Canvas(Bitmap.createBitmap(1080, 600, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.put(text, new PointF(x, y));
            }

            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                texts.put(text.subSequence(start, end).toString(), new PointF(x, y));
            }
        });
        return texts;
    }

    /** Scrolls a list in a short window (400 high) down to its last row, which asks for the next page. */
    public static void scrollToEnd(RecyclerView rv) {
        layout(rv, 400);
        rv.scrollBy(0, 100000);
        waitFor(() -> true);
    }

    /**
     * Scrolls a list to its end while the server can't be reached, so the page it asks for fails; its progress
     * bar (beside it) must go. Then scrolls back a little, so that the next scroll to the end asks again.
     */
    public static void scrollToEndUnreachable(RecyclerView rv) {
        String url = Constants.BASE_URL;
        Constants.BASE_URL = "http://127.0.0.1:1/api/v1/"; // nothing listens there
        scrollToEnd(rv);
        waitForRequests();
        Constants.BASE_URL = url;
        assertNotEquals(View.VISIBLE, ((View) rv.getParent()).findViewById(R.id.progressbarrel).getVisibility());
        rv.scrollBy(0, -50);
    }

    /** A GPS fix given to the LocationManager the given seconds after the previous one (the app takes one every 10 s at most). */
    public static void fix(double lat, double lng, int later) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(later));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setSpeed(2.5f);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(l);
        waitFor(() -> true);
    }

    /** Runs the location service the app started, as the system would (Robolectric runs none by itself): created, or started again if running. */
    public static ServiceController<LocationByGoogleApiClient> runLocationService(ServiceController<LocationByGoogleApiClient> running) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocationByGoogleApiClient.class.getName(), started.getComponent().getClassName());
        return running != null ? running.startCommand(0, 2)
                : Robolectric.buildService(LocationByGoogleApiClient.class, started).create().startCommand(0, 1);
    }
}
