/*
 * Drives the complaint screens against the services: listing, deleting, adding, paging with View
 * More, server failures and the add form's checks. Most tests sign in and reach the list from
 * Home's complaint button; others open a screen directly. The signed-in student starts with two
 * complaints: the newer one in process, the older one solved.
 */
package com.dalrifen.urmiladevidegreecollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.dalrifen.urmiladevidegreecollege.Activity.AddNewComplaintActivity;
import com.dalrifen.urmiladevidegreecollege.Activity.ComplaintListActivity;
import com.dalrifen.urmiladevidegreecollege.Activity.HomeActivity;

import org.junit.Test;

public class ComplaintTest extends AppTest {

    /**
     * Follows a student's path and opens the list from the intent Home started.
     */
    private ComplaintListActivity complaints() {
        HomeActivity home = signIn();
        home.findViewById(R.id.ll_HA_complaint).performClick();
        return open(ComplaintListActivity.class, nextScreen(ComplaintListActivity.class));
    }

    /**
     * Fills both fields and taps submit; the screen checks them before sending anything.
     */
    private static void submit(AddNewComplaintActivity add, String title, String description) {
        type(add, R.id.et_ANCA_title, title);
        type(add, R.id.et_ANCA_description, description);
        add.findViewById(R.id.tv_ANCA_submit).performClick();
    }

    @Test
    public void theListShowsTheStudentsComplaintsNewestFirstWithTheirState() {
        ComplaintListActivity list = complaints();

        // Newest first: the 3 Dec complaint comes before the 20 Nov one. Each row reads date,
        // title, description, state and the delete label.
        assertEquals("3 Dec 2026, 2:40 PM\nTitle : Library card\nMy library card has not been issued.\nIN PROCESS\nDELETE\n",
                texts(item(list, R.id.rv_CLA_complaint_list, 0)));
        assertEquals("20 Nov 2026, 10:15 AM\nTitle : Fan not working\nThe fan in room 4 does not work.\nSOLVE\nDELETE\n",
                texts(item(list, R.id.rv_CLA_complaint_list, 1)));
        // A complaint titled Water cooler must never appear in this list.
        assertFalse(texts(list.findViewById(R.id.rv_CLA_complaint_list)).contains("Water cooler"));
    }

    @Test
    public void aComplaintInProcessIsDeleted() {
        ComplaintListActivity list = complaints();
        item(list, R.id.rv_CLA_complaint_list, 0).findViewById(R.id.tv_CCL_delete).performClick();
        assertEquals("Delete...!!!", title(dialog()));
        // Confirming deletes the in-process complaint and restarts the list, so the remaining row
        // is read from the new screen: 1 of the 2.
        press(dialog(), DialogAction.POSITIVE);

        waitUntil(() -> "Complaint deleted successfully.".equals(toast()));
        ComplaintListActivity reloaded = open(ComplaintListActivity.class, nextScreen(ComplaintListActivity.class));
        View only = item(reloaded, R.id.rv_CLA_complaint_list, 0);
        assertEquals(1, count(reloaded, R.id.rv_CLA_complaint_list));
        assertTrue(texts(only).contains("Title : Fan not working"));
    }

    @Test
    public void aSolvedComplaintIsNotDeleted() {
        ComplaintListActivity list = complaints();
        item(list, R.id.rv_CLA_complaint_list, 1).findViewById(R.id.tv_CCL_delete).performClick();
        // A solved complaint gets a "Not Delete" dialog instead; confirming it only closes it, and
        // both rows stay.
        assertEquals("Not Delete...!!!", title(dialog()));
        press(dialog(), DialogAction.POSITIVE);

        assertEquals(2, count(list, R.id.rv_CLA_complaint_list));
    }

    @Test
    public void anAddedComplaintAppearsInTheList() {
        ComplaintListActivity list = complaints();
        list.findViewById(R.id.tv_CLA_add_new_complaint).performClick();
        AddNewComplaintActivity add = open(AddNewComplaintActivity.class, nextScreen(AddNewComplaintActivity.class));
        submit(add, "Broken bench", "A bench in room 2 is broken.");

        waitUntil(() -> "Complaint added successfully.".equals(toast()));
        // A successful add finishes the form; a fresh list, opened directly, shows the new
        // complaint first and in process.
        assertTrue(add.isFinishing());
        ComplaintListActivity again = open(ComplaintListActivity.class);
        String first = texts(item(again, R.id.rv_CLA_complaint_list, 0));
        assertTrue(first, first.contains("Title : Broken bench\nA bench in room 2 is broken.\nIN PROCESS"));
    }

    @Test
    public void viewMoreShowsTheNextTenWhenThereAreMore() {
        ComplaintListActivity list = complaints();
        // With only 2 complaints there is no View More.
        assertNotEquals(View.VISIBLE, list.findViewById(R.id.tv_CLA_view_more).getVisibility());
        // Adds 9 more, 11 in all; each form is awaited until it finishes, so the adds happen one
        // at a time.
        for (int i = 1; i <= 9; i++) {
            AddNewComplaintActivity add = open(AddNewComplaintActivity.class);
            submit(add, "Complaint " + i, "Description " + i);
            waitUntil(add::isFinishing);
        }

        ComplaintListActivity full = open(ComplaintListActivity.class);
        // Waits for the 10th row: the first page holds 10 of the 11, so View More shows.
        item(full, R.id.rv_CLA_complaint_list, 9);
        View viewMore = full.findViewById(R.id.tv_CLA_view_more);
        assertEquals(View.VISIBLE, viewMore.getVisibility());
        viewMore.performClick();
        // The next page holds only the 11th complaint and replaces the shown rows, so the count
        // drops to 1 and View More hides.
        waitUntil(() -> count(full, R.id.rv_CLA_complaint_list) == 1);
        assertNotEquals(View.VISIBLE, viewMore.getVisibility());
    }

    @Test
    public void serverErrorsKeepTheListAndOfferToTryAgainOrSayWhy() throws Exception {
        ComplaintListActivity list = complaints();
        // Waits for both rows, so the list had loaded before failures begin.
        item(list, R.id.rv_CLA_complaint_list, 1);
        serverError("complaint_add_get_update_delete.php");
        item(list, R.id.rv_CLA_complaint_list, 0).findViewById(R.id.tv_CCL_delete).performClick();
        press(dialog(), DialogAction.POSITIVE);
        // The failed delete offers to try again and leaves both rows in place.
        offersToTryAgain(1);
        assertEquals(2, count(list, R.id.rv_CLA_complaint_list));

        // Reopening the list fails its load too: the second offer.
        open(ComplaintListActivity.class);
        offersToTryAgain(2);

        AddNewComplaintActivity add = open(AddNewComplaintActivity.class);
        submit(add, "Broken bench", "A bench in room 2 is broken.");
        // A failed add shows the exception text as a toast and keeps the form open. That makes 3
        // failures in all: delete, list and add.
        waitUntil(() -> "retrofit2.HttpException: HTTP 500 Internal Server Error".equals(toast()));
        assertFalse(add.isFinishing());
        assertEquals(3, errors.get());
    }

    @Test
    public void aComplaintNeedsATitleAndADescription() {
        // The checks run before any request: the title first, then the description.
        AddNewComplaintActivity add = open(AddNewComplaintActivity.class);
        add.findViewById(R.id.tv_ANCA_submit).performClick();
        assertEquals("Please insert complaint title..", toast());

        type(add, R.id.et_ANCA_title, "Broken bench");
        add.findViewById(R.id.tv_ANCA_submit).performClick();
        assertEquals("Please insert complaint description..", toast());
    }
}
