/*
 * Robolectric tests of how the app starts and signs a student in. They cover the splash screen's
 * choice between Login and Home, storing the student in the default shared preferences, refusing
 * empty or wrong credentials, the update prompt, failed requests, permissions denied for good and
 * the offline dialog. The keys id, class_id and fullname are where the signed-in student is kept,
 * and an id alone sends the splash screen to Home.
 */
package com.dalrifen.urmiladevidegreecollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalrifen.urmiladevidegreecollege.Activity.HomeActivity;
import com.dalrifen.urmiladevidegreecollege.Activity.LoginActivity;
import com.dalrifen.urmiladevidegreecollege.Activity.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

public class StartAndSignInTest extends AppTest {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    @Test
    public void splashOpensLoginWhenNobodyIsSignedInAndHomeWhenAStudentIs() {
        open(SplashActivity.class);
        nextScreen(LoginActivity.class);

        // commit writes synchronously, so the second splash screen already sees the id.
        prefs().edit().putString("id", "11").commit();
        open(SplashActivity.class);
        nextScreen(HomeActivity.class);
    }

    @Test
    public void signingInKeepsTheStudentAndReachesHome() {
        signIn();

        assertEquals("Login successful.", toast());
        assertEquals("11", prefs().getString("id", null));
        assertEquals("1", prefs().getString("class_id", null));
        assertEquals("Asha Verma", prefs().getString("fullname", null));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_LA_mobile_number, "BA1001");
        type(login, R.id.et_La_password, "wrong");
        login.findViewById(R.id.tv_LA_login).performClick();

        waitUntil(() -> "Invalid student code or password.".equals(toast()));
        // A refused login stores nothing, so the student stays signed out.
        assertNull(prefs().getString("id", null));
    }

    @Test
    public void anEmptyCodeOrPasswordIsRefusedBeforeAsking() {
        LoginActivity login = open(LoginActivity.class);
        // The code is checked before the password, and each empty field is refused with its own
        // toast before any request.
        login.findViewById(R.id.tv_LA_login).performClick();
        assertEquals("Please enter valid student code", toast());

        type(login, R.id.et_LA_mobile_number, "BA1001");
        login.findViewById(R.id.tv_LA_login).performClick();
        assertEquals("Please enter valid password", toast());
    }

    @Test
    public void anOtherVersionThanTheAppsAsksForTheUpdateOnLoginAndHome() {
        signIn();
        // Setting the installed versionName to 1.1 makes it differ from the version the server
        // reports, which triggers the Update dialog.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.1";

        for (Class<? extends Activity> screen : Arrays.asList(LoginActivity.class, HomeActivity.class)) {
            // Counting dialogs first makes the wait accept only a new dialog, not the Update
            // dialog left over from the previous screen.
            int shown = dialogs().size();
            open(screen);
            waitUntil(() -> dialogs().size() > shown && "Update".equals(title(dialog())));
            press(dialog(), DialogAction.POSITIVE);
            Intent store = startedIntent();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=com.dalrifen.urmiladevidegreecollege", store.getDataString());
        }
    }

    @Test
    public void serverErrorsOnLoginOfferToTryAgainOrSayWhy() throws Exception {
        serverError("get_version_code.php", "student_login_sample.php");
        LoginActivity login = open(LoginActivity.class);
        // Only the version check offers to try again; the failed login below just toasts the
        // exception.
        offersToTryAgain(1);

        type(login, R.id.et_LA_mobile_number, "BA1001");
        type(login, R.id.et_La_password, "asha123");
        login.findViewById(R.id.tv_LA_login).performClick();
        waitUntil(() -> "retrofit2.HttpException: HTTP 500 Internal Server Error".equals(toast()));
        // Two errors: the version check and the login request.
        assertEquals(2, errors.get());
        assertNull(prefs().getString("id", null));
    }

    @Test
    public void permissionsDeniedForGoodAreNotAskedAgain() {
        for (Class<? extends Activity> screen : Arrays.asList(LoginActivity.class, HomeActivity.class)) {
            Activity opened = open(screen);
            ShadowActivity.PermissionsRequest asked = shadowOf(opened).getLastRequestedPermission();
            // Two denials match the two permissions requested when the screen opens.
            opened.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
            // The same request object means nothing was asked again after the denial.
            assertSame(asked, shadowOf(opened).getLastRequestedPermission());
        }
    }

    @Test
    public void withoutNetworkTheScreenOffersToTryAgain() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        open(SplashActivity.class);
        MaterialDialog offline = dialog();
        assertEquals("No Internet Connection", title(offline));

        press(offline, DialogAction.POSITIVE);
        // Pressing the positive button restarts the splash screen, which checks the connection
        // again.
        nextScreen(SplashActivity.class);
    }
}
