/*
 * Robolectric tests that drive each college screen after sign-in and check the rows its lists show
 * and the intents, dialogs and permission requests that taps produce. They also check how each
 * screen reacts when the server answers with HTTP 500. Every test builds on helpers inherited from
 * AppTest: signIn yields the Home screen, open builds an activity, optionally from a started
 * intent, item and count read RecyclerView rows, and texts gives a view tree's texts, each ending
 * in a newline. Expected strings are the data the app receives in these runs, so they must change
 * along with it. Order matters in some tests: serverError is called before the screens that should
 * fail are opened, and toasts are reset before waiting for a new one.
 */
package com.dalrifen.urmiladevidegreecollege;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.afollestad.materialdialogs.DialogAction;
import com.dalrifen.urmiladevidegreecollege.Activity.AboutTeacherDetailsActivity;
import com.dalrifen.urmiladevidegreecollege.Activity.AboutTeacherListActivity;
import com.dalrifen.urmiladevidegreecollege.Activity.ContactUsActivity;
import com.dalrifen.urmiladevidegreecollege.Activity.ExamResultsActivity;
import com.dalrifen.urmiladevidegreecollege.Activity.ExamTimeTableActivity;
import com.dalrifen.urmiladevidegreecollege.Activity.HomeActivity;
import com.dalrifen.urmiladevidegreecollege.Activity.HomeWorkActivity;
import com.dalrifen.urmiladevidegreecollege.Activity.HomeWorkPdfActivity;
import com.dalrifen.urmiladevidegreecollege.Activity.NotificationActivity;
import com.dalrifen.urmiladevidegreecollege.Activity.SchoolPhotoActivity;
import com.dalrifen.urmiladevidegreecollege.Activity.SchoolTimeTableActivity;
import com.dalrifen.urmiladevidegreecollege.Activity.ViewFullImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ScreensTest extends AppTest {

    /** Signs in and opens a screen from its Home tile. */
    private <T extends AppCompatActivity> T tile(int position, Class<T> screen) {
        HomeActivity home = signIn();
        item(home, R.id.rv_HA_grid, position).performClick();
        return open(screen, nextScreen(screen));
    }

    @Test
    public void notificationsListTheStudentsAndViewMoreLoadsTheNextOnes() {
        NotificationActivity notifications = tile(1, NotificationActivity.class);

        assertEquals("Date : 2026-12-12\nAnnual function on 20 December.\n", texts(item(notifications, R.id.rv_NA_notification_list, 0)));
        // The first load shows 10 rows even though more exist, as the View more step below proves
        // by growing the list to 12.
        assertEquals(10, count(notifications, R.id.rv_NA_notification_list));
        String shown = texts(notifications.findViewById(R.id.rv_NA_notification_list));
        // None of these strings may appear anywhere in the list, which checks that notifications
        // not meant for the signed-in student are left out.
        assertFalse(shown.contains("Ravi") || shown.contains("B.Sc.") || shown.contains("Other college"));

        View viewMore = notifications.findViewById(R.id.tv_NA_view_more);
        assertEquals(View.VISIBLE, viewMore.getVisibility());
        viewMore.performClick();
        // Index 11 is the last of the 12 rows and carries the oldest date, 2026-11-25, against
        // 2026-12-12 at index 0, so the list runs newest first across both loads.
        assertEquals("Date : 2026-11-25\nThe college reopens on 2 December.\n", texts(item(notifications, R.id.rv_NA_notification_list, 11)));
        assertEquals(12, count(notifications, R.id.rv_NA_notification_list));
    }

    @Test
    public void notesListASubjectsPdfAndVideo() {
        HomeWorkPdfActivity notes = tile(0, HomeWorkPdfActivity.class);
        Spinner subjects = notes.findViewById(R.id.sp_HWPA_subject_name);
        // The subjects arrive asynchronously, so reading the adapter before it is set would fail.
        waitUntil(() -> subjects.getAdapter() != null);
        assertEquals(3, subjects.getAdapter().getCount());
        assertEquals("History", subjects.getAdapter().getItem(1));

        // Searching while the spinner still shows its default entry is refused with a toast, and
        // no notes are listed.
        notes.findViewById(R.id.tv_HWPA_search).performClick();
        assertEquals("Please select subject name & press search button.", toast());

        subjects.setSelection(1);
        // setSelection takes effect through the looper, so the test waits for it before searching.
        waitUntil(() -> subjects.getSelectedItemPosition() == 1);
        notes.findViewById(R.id.tv_HWPA_search).performClick();
        View first = item(notes, R.id.rv_HWPA_home_work_list, 0);
        assertEquals("History\nVideo Title:   Mughal Empire\n", texts(first));
        assertEquals(2, count(notes, R.id.rv_HWPA_home_work_list));

        first.findViewById(R.id.iv_CHWP_pdf_image).performClick();
        // The PDF icon starts an intent whose data is the note's PDF URL, and the video icon one
        // whose data is the video link.
        assertEquals("http://school-api.example/Student_Care/webservices/notes/history-unit-1.pdf", startedIntent().getDataString());
        first.findViewById(R.id.iv_CHWP_pdf_video).performClick();
        assertEquals("https://video.school.example/history-unit-1", startedIntent().getDataString());

        View second = item(notes, R.id.rv_HWPA_home_work_list, 1);
        assertEquals("History\nVideo Title:   NA\n", texts(second));
        second.findViewById(R.id.iv_CHWP_pdf_video).performClick();
        // The second note's video title is NA, and tapping its video icon shows a dialog titled
        // Video Not Available, not an intent.
        assertEquals("Video Not Available", title(dialog()));
    }

    @Test
    public void schoolPhotosListTheGalleryAndATapOpensTheFullImage() {
        SchoolPhotoActivity photos = tile(2, SchoolPhotoActivity.class);
        // Taps the second photo, index 1, which is why the full-image intent below carries
        // photo2.png.
        item(photos, R.id.rv_SPA_photo_list, 1).performClick();
        assertEquals(3, count(photos, R.id.rv_SPA_photo_list));

        Intent full = nextScreen(ViewFullImageActivity.class);
        // The Image extra marks the gallery as the source, and GalleryImage holds the URL the
        // full-image screen shows.
        assertEquals("Gallery", full.getStringExtra("Image"));
        assertEquals("http://api.example/Student_Care/webservices/images/photo2.png", full.getStringExtra("GalleryImage"));
        assertEquals("View Full Image", open(ViewFullImageActivity.class, full).getSupportActionBar().getTitle());
    }

    @Test
    public void contactUsShowsTheCollegeCallsWithPermissionAndMails() {
        ContactUsActivity contact = tile(3, ContactUsActivity.class);
        assertEquals("9000000001", text(contact, R.id.tv_CUS_phone_number));
        assertEquals("contact@school.example", text(contact, R.id.tv_CUS_email_id));
        assertEquals("http://www.school.example", text(contact, R.id.tv_CUS_website));
        assertEquals("12 College Road, Civil Lines", text(contact, R.id.tv_CUS_address));

        contact.findViewById(R.id.ll_CUA_contact_no_one).performClick();
        assertEquals("Do you want to connect this call?", title(dialog()));
        // The first confirmation comes before CALL_PHONE is granted, so nothing is started and the
        // permission is requested.
        press(dialog(), DialogAction.POSITIVE);
        assertNull("dialled without permission", started());
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, shadowOf(contact).getLastRequestedPermission().requestedPermissions);

        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        // With the permission granted, confirming the same call again starts an ACTION_CALL to the
        // college number.
        press(dialog(), DialogAction.POSITIVE);
        Intent call = startedIntent();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9000000001", call.getDataString());

        contact.findViewById(R.id.ll_CUA_email_id).performClick();
        // The mail goes through a chooser, so the send intent is read from the chooser's
        // EXTRA_INTENT.
        Intent chooser = startedIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"contact@school.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void teachersListCallAndShowTheirDetails() {
        signIn();
        // The permission is granted before any tap, so confirming the call dialog dials at once.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        AboutTeacherListActivity teachers = open(AboutTeacherListActivity.class);
        View first = item(teachers, R.id.rv_ATLA_about_teacher_list, 0);
        assertEquals("Dr. Meera Joshi\nmeera@school.example\n5 Staff Quarters\nCALL\nDETAILS\n", texts(first));
        assertEquals(2, count(teachers, R.id.rv_ATLA_about_teacher_list));

        first.findViewById(R.id.tv_CT_call).performClick();
        // The call dialog's content is the teacher's mobile number, and the same number is dialled
        // after confirming.
        assertEquals("9811100021", dialog().getContentView().getText().toString());
        press(dialog(), DialogAction.POSITIVE);
        assertEquals("tel:9811100021", startedIntent().getDataString());

        first.findViewById(R.id.tv_CT_details).performClick();
        // The details screen is built from the intent the DETAILS tap started, so the teacher's
        // fields reach it through that intent.
        AboutTeacherDetailsActivity details = open(AboutTeacherDetailsActivity.class, nextScreen(AboutTeacherDetailsActivity.class));
        assertEquals("Dr. Meera Joshi", text(details, R.id.et_ATDA_fullname));
        assertEquals("9811100021", text(details, R.id.et_ATDA_mobile_no));
        assertEquals("Ph.D. History", text(details, R.id.et_ATDA_higher_education));
    }

    @Test
    public void examResultsListTheStudentsAndATapOpensTheResult() {
        signIn();
        ExamResultsActivity results = open(ExamResultsActivity.class);
        View first = item(results, R.id.rv_ERA_exam_result, 0);
        assertEquals("First Semester\n2026-06-20\n", texts(first));
        assertEquals(2, count(results, R.id.rv_ERA_exam_result));

        // The PDF icon opens the signed-in student's result with ACTION_VIEW.
        first.findViewById(R.id.iv_CERS_pdf_image).performClick();
        Intent result = startedIntent();
        assertEquals(Intent.ACTION_VIEW, result.getAction());
        assertEquals("http://college-portal.example/Student_Care/webservices/results/ba1001-sem1.pdf", result.getDataString());
    }

    @Test
    public void examTimeTableOpens() {
        // No sign-in is needed here; the test only checks the title and that the list view exists.
        ExamTimeTableActivity timeTable = open(ExamTimeTableActivity.class);
        assertEquals("Exam Time Table", timeTable.getSupportActionBar().getTitle());
        assertTrue(timeTable.findViewById(R.id.rv_ETTA_exam_time_table) instanceof RecyclerView);
    }

    @Test
    public void homeWorkListsThePickedDaysWork() {
        signIn();
        HomeWorkActivity homeWork = open(HomeWorkActivity.class);
        homeWork.findViewById(R.id.tv_HWA_select_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 11 is December, which shows as 17 Dec 2026 below.
        picker.updateDate(2026, 11, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the date choice, so the list is filled
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("17 Dec 2026", text(homeWork, R.id.tv_HWA_select_date));
        assertEquals("History\nRead chapter 4 and answer questions 1 to 5.\n", texts(item(homeWork, R.id.rv_HWA_home_work_list, 0)));
        assertEquals("Economics\nDraw a demand curve for tea.\n", texts(item(homeWork, R.id.rv_HWA_home_work_list, 1)));
        assertEquals(2, count(homeWork, R.id.rv_HWA_home_work_list));
    }

    @Test
    public void schoolTimeTableListsEachDaysPeriodsInOrder() {
        signIn();
        SchoolTimeTableActivity timeTable = open(SchoolTimeTableActivity.class);

        // Periods within a day are ordered by start time: 9 AM, 11 AM, then 1 PM, not by the order
        // of the strings.
        assertEquals("Monday\n\nHistory - 9:00 AM TO 10:00 AM\n\nEconomics - 11:00 AM TO 12:00 PM\n\nHistory - 1:00 PM TO 2:00 PM\n\n",
                texts(item(timeTable, R.id.rv_STTA_school_time_table, 0)));
        assertEquals("Friday\n\nEconomics - 10:00 AM TO 11:00 AM\n\nHistory - 12:00 PM TO 1:00 PM\n\n",
                texts(item(timeTable, R.id.rv_STTA_school_time_table, 4)));
        // Saturday has no periods, and its row shows NA placeholders rather than being left out.
        assertEquals("Saturday\n\nNA - NA TO NA\n\n", texts(item(timeTable, R.id.rv_STTA_school_time_table, 5)));
    }

    @Test
    public void serverErrorsOfferToTryAgainOnceOrSayWhy() throws Exception {
        signIn();
        // Called with no argument here, while the later call names one endpoint, which leaves the
        // subjects request working for the notes search.
        serverError();
        open(NotificationActivity.class);
        open(AboutTeacherListActivity.class);
        open(SchoolTimeTableActivity.class);
        open(HomeWorkPdfActivity.class);
        HomeWorkActivity homeWork = open(HomeWorkActivity.class);
        homeWork.findViewById(R.id.tv_HWA_select_date).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Each of the five screens opened above, notifications, teachers, time table, notes and
        // home work, must offer to try again, and each failure adds one to the error count.
        offersToTryAgain(5);
        assertEquals(5, errors.get());

        // Exam results and photos offer no retry; they toast the error, one with only the HTTP
        // status and the other with the whole exception text.
        open(ExamResultsActivity.class);
        waitUntil(() -> "HTTP 500 Internal Server Error".equals(toast()));
        // Clearing the last toast keeps the wait below from matching the exam results message.
        ShadowToast.reset();
        open(SchoolPhotoActivity.class);
        waitUntil(() -> "retrofit2.HttpException: HTTP 500 Internal Server Error".equals(toast()));

        serverError("get_home_work_pdf_for_sample.php");
        HomeWorkPdfActivity notes = open(HomeWorkPdfActivity.class);
        Spinner subjects = notes.findViewById(R.id.sp_HWPA_subject_name);
        waitUntil(() -> subjects.getAdapter() != null);
        subjects.setSelection(1);
        waitUntil(() -> subjects.getSelectedItemPosition() == 1);
        ShadowToast.reset();
        notes.findViewById(R.id.tv_HWPA_search).performClick();
        waitUntil(() -> "retrofit2.HttpException: HTTP 500 Internal Server Error".equals(toast()));
        // Eight errors: the five screens above, the exam results and photos toasts, and the notes
        // search.
        assertEquals(8, errors.get());
    }

    @Test
    public void aRefreshedTokenIsTakenUp() {
        MyFirebaseInstanceIdService service = Robolectric.buildService(MyFirebaseInstanceIdService.class).create().get();
        service.onTokenRefresh();

        // The last entry under this tag is checked, so earlier entries do not matter; the message
        // does not include the token itself.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MyFirebaseInsIdService");
        assertEquals("New Token :received", logs.get(logs.size() - 1).msg);
    }
}
