/*
 * Gives the app's Robolectric tests fresh web services before each test, stopped after it, plus an
 * optional failing proxy in front of them. Helpers open activities, drive the main looper until
 * network answers arrive, follow the intents the app starts, read texts from views, lists, toasts
 * and dialogs, and sign in through the Login screen. waitUntil is the loop most helpers rely on.
 * started consumes Robolectric's queue of started activities, so each intent is seen only once.
 * Screens are 480dp by 1600dp, the width item lays lists out at.
 */
package com.dalrifen.urmiladevidegreecollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalrifen.urmiladevidegreecollege.Activity.HomeActivity;
import com.dalrifen.urmiladevidegreecollege.Activity.LoginActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import college.WebServices;

/** Runs the app under Robolectric against the web services stand-in, as the start does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public abstract class AppTest {

    /**
     * Home's title must equal this before signIn returns.
     */
    protected static final String COLLEGE = "Sample Degree College";

    protected WebServices services;
    /**
     * The failing server made by serverError, or null if the test made none.
     */
    private HttpServer broken;
    /** How many requests the server put in front by serverError has failed. */
    protected final AtomicInteger errors = new AtomicInteger();

    @Before
    public void startServices() throws Exception {
        services = WebServices.startForApp();
    }

    /**
     * Also stops the failing server, if this test started one.
     */
    @After
    public void stopServices() {
        services.stop();
        if (broken != null) {
            broken.stop(0);
        }
    }

    /** Puts a server in front of the stand-in that answers HTTP 500 for the named endpoints, or for all when none is named. */
    protected void serverError(String... endpoints) throws IOException {
        // A second call replaces the first server, so only the endpoints named last fail; the
        // errors count carries over.
        if (broken != null) {
            broken.stop(0);
        }
        // Port 0 lets the system pick a free port, read back below through getAddress.
        broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Matches on the last path segment. For /Student_Care/webservices/home_images.php that
            // is home_images.php, so naming it fails just that endpoint whatever the base path.
            if (endpoints.length == 0 || Arrays.asList(endpoints).contains(path.substring(path.lastIndexOf('/') + 1))) {
                errors.incrementAndGet();
                // A length of -1 sends the 500 with no body.
                exchange.sendResponseHeaders(500, -1);
            } else {
                // Everything else is forwarded to the services at the same path. NO_PROXY keeps
                // the forward from coming back through this server.
                HttpURLConnection forward = (HttpURLConnection) new URL("http://127.0.0.1:" + services.port() + path).openConnection(Proxy.NO_PROXY);
                forward.setRequestMethod(exchange.getRequestMethod());
                if ("POST".equals(exchange.getRequestMethod())) {
                    forward.setDoOutput(true);
                    // Copies a POST body so its form fields reach the services; other methods send
                    // none.
                    forward.getOutputStream().write(exchange.getRequestBody().readAllBytes());
                }
                int status = forward.getResponseCode();
                // HttpURLConnection throws from getInputStream on a 4xx or 5xx status, so those
                // bodies are read from the error stream.
                byte[] body = (status < 400 ? forward.getInputStream() : forward.getErrorStream()).readAllBytes();
                // The services' status and body go back unchanged.
                exchange.sendResponseHeaders(status, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        broken.start();
        // Points the http.proxyPort system property at this server, so HTTP clients that use the
        // system proxy settings send their requests through it.
        System.setProperty("http.proxyPort", String.valueOf(broken.getAddress().getPort()));
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, letting the network answer, until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        // Polls for at most 15 seconds. Each round advances the main looper's clock by 100 ms so
        // posted and delayed work runs, then checks the condition.
        for (long end = System.nanoTime() + Duration.ofSeconds(15).toNanos(); System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            // The short sleep gives the network threads time to finish a request and post its
            // answer to the main looper.
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
    }

    /**
     * Opens the screen with a plain intent carrying no extras.
     */
    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(app(), screen));
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup drives the activity through create, start, post-create, resume and visible; the
        // idle then runs what those steps posted.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The next activity the app started, permission requests aside, or null. */
    protected static Intent started() {
        Intent intent;
        // Skips permission requests the app fires, so the next real screen or outside intent comes
        // back.
        do {
            intent = shadowOf(app()).getNextStartedActivity();
        } while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent;
    }

    /** Waits for the next screen the app starts and checks which it is. */
    protected static Intent nextScreen(Class<? extends Activity> expected) {
        // A one-slot array lets the lambda keep the intent it consumed, since a lambda can capture
        // only effectively final locals.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = started()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** What the app started outside itself (a browser, the dialer, a chooser). */
    protected static Intent startedIntent() {
        // Does not wait, unlike nextScreen: the intent must already have been started, and it is
        // consumed.
        Intent intent = started();
        assertNotNull("nothing started", intent);
        return intent;
    }

    /** Signs in on the Login screen and opens Home once the college's details and slider are in. */
    protected HomeActivity signIn() {
        LoginActivity login = open(LoginActivity.class);
        // The student code goes into this field; the profile test shows BA1001 as the student
        // code.
        type(login, R.id.et_LA_mobile_number, "BA1001");
        type(login, R.id.et_La_password, "asha123");
        login.findViewById(R.id.tv_LA_login).performClick();
        // Home opens from the exact intent Login started, so any extras Login put in it reach
        // Home.
        HomeActivity home = open(HomeActivity.class, nextScreen(HomeActivity.class));
        // Waits for two answers, the title and the slider's adapter; contentEquals compares the
        // CharSequence title character by character.
        waitUntil(() -> COLLEGE.contentEquals(home.getTitle())
                && ((android.support.v4.view.ViewPager) home.findViewById(R.id.viewPagerHomeScreen)).getAdapter() != null);
        return home;
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * The view must be a TextView, or the cast fails.
     */
    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts a view shows, one a line, in layout order. */
    protected static String texts(View view) {
        // Depth first: a view's own text comes before its children's texts. A Button or EditText
        // counts as a TextView.
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Waits until the list has items and returns the item at that position. */
    protected static View item(Activity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        // Waits until the adapter holds position + 1 items, e.g. 10 items for position 9.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // Measuring and laying out at 480 by 10000 pixels makes the list bind rows down to the
        // asked position. Without a view holder there, the lookup below returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 10000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** How many items the list holds. */
    protected static int count(Activity screen, int listId) {
        // Does not wait: the list must already have an adapter.
        return ((RecyclerView) screen.findViewById(listId)).getAdapter().getItemCount();
    }

    /**
     * Waits compare this against a fixed message, so an older toast with other text never matches.
     */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The material dialogs shown so far, oldest first. */
    protected static List<MaterialDialog> dialogs() {
        List<MaterialDialog> shown = new ArrayList<>();
        // Robolectric records every dialog shown, progress dialogs too; only MaterialDialogs are
        // kept.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MaterialDialog) {
                shown.add((MaterialDialog) dialog);
            }
        }
        return shown;
    }

    /** The material dialog shown last. */
    protected static MaterialDialog dialog() {
        List<MaterialDialog> shown = dialogs();
        assertFalse("no dialog shown", shown.isEmpty());
        return shown.get(shown.size() - 1);
    }

    /** Waits until the app has offered that many times to try again, and checks that it stopped waiting for the server. */
    protected static void offersToTryAgain(int times) {
        // Counts "No Internet Connection" dialogs over the whole test, so the number is
        // cumulative: a second failure on another screen makes it 2. The count must equal times
        // exactly.
        waitUntil(() -> dialogs().stream().filter(shown -> "No Internet Connection".equals(title(shown))).count() == times);
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // A progress dialog still up would mean a failed request never dismissed it.
            assertFalse("still waiting", shown instanceof ProgressDialog && shown.isShowing());
        }
    }

    protected static String title(MaterialDialog dialog) {
        return dialog.getTitleView().getText().toString();
    }

    protected static void press(MaterialDialog dialog, DialogAction action) {
        dialog.getActionButton(action).performClick();
        // Idles the main looper so work the button started, such as a request or a new screen,
        // runs before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
