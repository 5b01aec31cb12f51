/*
 * Checks Home and the screens around it after a sign-in: the college header, slider and token
 * upload, the tile grid and buttons, back and drawer actions, a restart through Splash, failure
 * handling, the slider's timer thread and the profile. Each test signs in through AppTest.signIn,
 * then follows the intents Home starts with nextScreen. nextScreen consumes each intent, so every
 * check sees the next screen in order.
 */
package com.dalrifen.urmiladevidegreecollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

import com.afollestad.materialdialogs.DialogAction;
import com.dalrifen.urmiladevidegreecollege.Activity.AboutTeacherListActivity;
import com.dalrifen.urmiladevidegreecollege.Activity.ComplaintListActivity;
import com.dalrifen.urmiladevidegreecollege.Activity.ContactUsActivity;
import com.dalrifen.urmiladevidegreecollege.Activity.HomeActivity;
import com.dalrifen.urmiladevidegreecollege.Activity.HomeWorkPdfActivity;
import com.dalrifen.urmiladevidegreecollege.Activity.LoginActivity;
import com.dalrifen.urmiladevidegreecollege.Activity.NotificationActivity;
import com.dalrifen.urmiladevidegreecollege.Activity.ProfileActivity;
import com.dalrifen.urmiladevidegreecollege.Activity.SchoolPhotoActivity;
import com.dalrifen.urmiladevidegreecollege.Activity.SplashActivity;
import com.dalrifen.urmiladevidegreecollege.Activity.TermsAndConditionsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HomeTest extends AppTest {

    @Test
    public void homeShowsTheCollegeItsSliderAndSendsTheToken() {
        HomeActivity home = signIn();

        assertEquals(COLLEGE, home.getTitle().toString());
        assertEquals("Learning for life", text(home, R.id.tv_HA_school_tag_line));
        assertEquals(3, ((ViewPager) home.findViewById(R.id.viewPagerHomeScreen)).getAdapter().getCount());
        // The token upload for student 11 runs in the background, so the test waits until the
        // services hold the same token Firebase gives.
        waitUntil(() -> com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken().equals(services.tokenOf("11")));
    }

    @Test
    public void eachTileOpensItsScreen() {
        HomeActivity home = signIn();
        // Tiles in grid order; each click must start its screen before the next tile is tried.
        List<Class<? extends Activity>> tiles = Arrays.asList(HomeWorkPdfActivity.class, NotificationActivity.class,
                SchoolPhotoActivity.class, ContactUsActivity.class);
        RecyclerView grid = home.findViewById(R.id.rv_HA_grid);
        for (int i = 0; i < tiles.size(); i++) {
            item(home, R.id.rv_HA_grid, i).performClick();
            String comingFrom = nextScreen(tiles.get(i)).getStringExtra("Coming_From");
            // Only the third tile, School Photos, adds Coming_From, set to "Image"; the others
            // send none.
            assertEquals(i == 2 ? "Image" : null, comingFrom);
        }
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals("NOTES & VIDEO\nNOTIFICATION\nSCHOOL PHOTOS\nCONTACT US\n", texts(grid));

        home.findViewById(R.id.ll_HA_profile).performClick();
        nextScreen(ProfileActivity.class);
        home.findViewById(R.id.ll_HA_complaint).performClick();
        nextScreen(ComplaintListActivity.class);
    }

    @Test
    public void backAsksBeforeClosingTheApp() {
        HomeActivity home = signIn();
        home.onBackPressed();
        assertEquals("CLOSE...!", title(dialog()));

        // NEGATIVE keeps Home open; a second back and POSITIVE finish it.
        press(dialog(), DialogAction.NEGATIVE);
        assertTrue(!home.isFinishing());
        home.onBackPressed();
        press(dialog(), DialogAction.POSITIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void theDrawerOpensTermsAndTeachersAndLogsOut() {
        HomeActivity home = signIn();
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();

        drawer.performIdentifierAction(R.id.nav_terms_and_cond, 0);
        TermsAndConditionsActivity terms = open(TermsAndConditionsActivity.class, nextScreen(TermsAndConditionsActivity.class));
        assertTrue(texts(terms.findViewById(android.R.id.content)).contains(terms.getString(R.string.terms_and_conditions)));

        drawer.performIdentifierAction(R.id.nav_teacher_list, 0);
        nextScreen(AboutTeacherListActivity.class);

        drawer.performIdentifierAction(R.id.nav_logout, 0);
        assertEquals("LOGOUT", title(dialog()));
        press(dialog(), DialogAction.POSITIVE);
        assertTrue(home.isFinishing());
        // Logout stores "0" as the id rather than removing it, and Splash then goes to Login.
        assertEquals("0", PreferenceManager.getDefaultSharedPreferences(app()).getString("id", null));

        open(SplashActivity.class);
        nextScreen(LoginActivity.class);
    }

    @Test
    public void aSecondStartKeepsTheSignedInStudent() {
        signIn();

        // After a sign-in, Splash skips Login and reopens Home, restoring Util.StudentID as "11"
        // and the student's complaints.
        open(SplashActivity.class);
        HomeActivity again = open(HomeActivity.class, nextScreen(HomeActivity.class));
        waitUntil(() -> COLLEGE.contentEquals(again.getTitle()));
        assertEquals("11", Util.StudentID);
        again.findViewById(R.id.ll_HA_complaint).performClick();
        ComplaintListActivity complaints = open(ComplaintListActivity.class, nextScreen(ComplaintListActivity.class));
        assertNotNull(item(complaints, R.id.rv_CLA_complaint_list, 1));
        assertTrue(texts(complaints.findViewById(R.id.rv_CLA_complaint_list)).contains("Title : Library card"));
    }

    @Test
    public void serverErrorsOnHomeAreNoCrashAndOfferToTryAgainOnce() throws Exception {
        signIn();
        serverError("school_registration.php");
        open(HomeActivity.class);
        // Only one school_registration.php failure is awaited; Home must simply not crash.
        waitUntil(() -> errors.get() == 1);

        serverError("get_version_code.php", "home_images.php");
        open(HomeActivity.class);
        // The new server fails two other endpoints. errors is cumulative, 1 + 2 = 3, and the whole
        // test shows 2 try-again dialogs.
        offersToTryAgain(2);
        assertEquals(3, errors.get());
    }

    @Test
    public void leavingHomeStopsItsSlider() {
        signIn();
        // A snapshot of the timer threads while the signed-in Home runs.
        Set<Thread> running = sliders();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // The new Home starts a timer thread that isn't in the snapshot.
        waitUntil(() -> !running.containsAll(sliders()));

        home.pause().stop().destroy();
        // After destroy, every running timer is again in the snapshot, so the new one has ended.
        waitUntil(() -> running.containsAll(sliders()));
    }

    /** The slider's timer threads that run. */
    private static Set<Thread> sliders() {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads Timer-N by default, so any Timer running in the
            // JVM is counted.
            if (thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        return timers;
    }

    @Test
    public void profileShowsTheSignedInStudent() {
        HomeActivity home = signIn();
        home.findViewById(R.id.ll_HA_profile).performClick();
        ProfileActivity profile = open(ProfileActivity.class, nextScreen(ProfileActivity.class));

        assertEquals("Asha Verma", text(profile, R.id.et_PA_fullname));
        assertEquals("Sunita Verma", text(profile, R.id.et_PA_mother_name));
        assertEquals("BA1001", text(profile, R.id.et_PA_student_code));
        assertEquals("9876500011", text(profile, R.id.et_PA_mobile_no));
        // The date of birth shows in the form day, short month, year.
        assertEquals("14 Mar 2005", text(profile, R.id.tv_PA_date_of_birth));
    }
}
