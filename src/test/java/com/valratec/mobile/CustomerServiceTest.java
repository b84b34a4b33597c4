/*
 * Drives the customer-service entry point and its dialogs against the test server. Each test opens
 * the chooser through showCustomerService and follows one path through it: the online ticket list,
 * create, chat, reply and rating; a ticket with a gallery picture that shows in the chat and then
 * at full size; or the e-mail form. A Loml_KFOKDialog confirmation appears between steps, so
 * okMessage waits for it and closeOk taps it away before the next step. Request counts from the
 * server's log prove that refused input sent nothing.
 */
package com.valratec.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valratec.mobile.dialog.kefu.Loml_KFChooseDialog;
import com.valratec.mobile.dialog.kefu.Loml_KFDiaChatDialog;
import com.valratec.mobile.dialog.kefu.Loml_KFEmailDialog;
import com.valratec.mobile.dialog.kefu.Loml_KFOKDialog;
import com.valratec.mobile.dialog.kefu.Loml_KFOnlineCICreateDialog;
import com.valratec.mobile.dialog.kefu.Loml_KFOnlineCenterDialog;
import com.valratec.mobile.dialog.kefu.Loml_KFPingFenDialog;
import com.valratec.mobile.dialog.kefu.Loml_KFShowBitMapDialog;
import com.valratec.mobile.dialog.kefu.Loml_KFShowImageDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;

/** Customer service (choose, online tickets, chat, picture, rating) and e-mail support. */
public class CustomerServiceTest extends SdkTestBase {

    /** fomf_showCustomerService drops a call within 300 ms (wall clock) of the one before. */
    private Loml_KFChooseDialog showCustomerService() throws InterruptedException {
        // 310 ms is just past the 300 ms window, so this call is never dropped as a repeat of an
        // earlier one. Because the window runs on the wall clock, the thread really sleeps instead
        // of idling the looper.
        Thread.sleep(310);
        Loml_Platform.getInstance().fomf_showCustomerService(activity);
        // Uses fragment rather than waitForFragment, so a chooser that was never shown comes back
        // as null, as notLoggedInAsksToLogIn expects.
        return fragment(Loml_KFChooseDialog.class);
    }

    private void type(android.app.DialogFragment dialog, String idName, String text) {
        EditText et = view(dialog, idName);
        et.setText(text);
    }

    private long posts(String action) {
        // Counts the server requests to /help.php with the given do action; a refused form must
        // leave its count at zero.
        return server.requests.stream().filter(r -> r.get("path").endsWith("/help.php") && action.equals(r.get("do"))).count();
    }

    private String okMessage() {
        // Waits for the confirmation dialog and returns its message, so each caller also proves
        // the dialog opened.
        return ((TextView) view(waitForFragment(Loml_KFOKDialog.class), "tw_kf_ok_msg_tv")).getText().toString();
    }

    private void closeOk() {
        // Taps OK and checks the dialog is gone, leaving the dialog beneath it ready for the next
        // step.
        click(fragment(Loml_KFOKDialog.class), "tw_kf_ok_btn");
        assertNull(fragment(Loml_KFOKDialog.class));
    }

    /** The chat's row views as the adapter makes them. */
    private View row(ListView lv, int position) {
        // A fresh view from the adapter, so rows can be read even when the list has not laid them
        // out.
        return lv.getAdapter().getView(position, null, lv);
    }

    private String text(View row, String idName) {
        return ((TextView) row.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()))).getText().toString();
    }

    @Test
    public void notLoggedInAsksToLogIn() throws Exception {
        // init runs but nobody logs in, so the chooser is refused with the please-login toast.
        init();
        assertNull(showCustomerService());
        assertEquals(string("tw_please_login"), lastToast());
    }

    @Test
    public void onlineTicketChatReplyAndRating() throws Exception {
        guestLogin();
        click(showCustomerService(), "tw_kf_online_btn");
        Loml_KFOnlineCenterDialog center = waitForFragment(Loml_KFOnlineCenterDialog.class);
        // The centre requests its list once when it opens; waiting for that request gives the
        // empty count below its meaning.
        waitFor("empty list", () -> posts("list") == 1);
        ListView issues = view(center, "tw_kf_issue_lv");
        assertEquals(0, issues.getAdapter().getCount());

        click(center, "tw_kf_create_btn");
        Loml_KFOnlineCICreateDialog create = waitForFragment(Loml_KFOnlineCICreateDialog.class);
        // An empty submit is refused before any request goes out.
        click(create, "tw_kf_submit_btn");
        assertEquals(string("tw_kf_content_empty"), lastToast());
        assertEquals(0, posts("create"));

        type(create, "tw_kf_content_et", "My gems are missing");
        click(create, "tw_kf_submit_btn");
        // A successful create closes the form and shows the OK dialog with the server's message.
        assertEquals("Your request has been sent.", okMessage());
        assertNull(fragment(Loml_KFOnlineCICreateDialog.class));
        closeOk();
        waitFor("ticket listed", () -> issues.getAdapter().getCount() == 1);
        Map<String, Object> ticket = server.tickets.get(0);
        // No type was picked, so the ticket takes the first entry of the tw_cc_question_types
        // array. The list title is that type, a colon and a space, then the content.
        String firstType = activity.getResources().getStringArray(activity.getResources()
                .getIdentifier("tw_cc_question_types", "array", activity.getPackageName()))[0];
        assertEquals(firstType, ticket.get("type"));
        assertEquals(firstType + ": My gems are missing", ((Map<?, ?>) issues.getAdapter().getItem(0)).get("title"));

        issues.performItemClick(issues, 0, 0);
        Loml_KFDiaChatDialog chat = waitForFragment(Loml_KFDiaChatDialog.class);
        ListView messages = view(chat, "tw_kf_chat_lv");
        // Row 0 holds the player's text on the right with its picture view gone; row 1 is a
        // left-side message that mentions the type.
        waitFor("messages", () -> messages.getAdapter().getCount() == 2);
        assertEquals("My gems are missing", text(row(messages, 0), "tw_chat_right_tv"));
        assertTrue(text(row(messages, 1), "tw_chat_lift_tv").contains(firstType));
        assertEquals(View.GONE, row(messages, 0).findViewById(activity.getResources()
                .getIdentifier("tw_content_iv", "id", activity.getPackageName())).getVisibility());

        click(chat, "tw_kf_reply_btn");
        assertEquals(string("tw_kf_content_empty"), lastToast());
        assertEquals(0, posts("reply"));
        type(chat, "tw_kf_reply_et", "Order GPA.7");
        click(chat, "tw_kf_reply_btn");
        waitFor("reply shown", () -> messages.getAdapter().getCount() == 3);
        assertEquals("Order GPA.7", text(row(messages, 2), "tw_chat_right_tv"));
        // A sent reply is added as row 2 and the input is cleared.
        assertEquals("", ((EditText) view(chat, "tw_kf_reply_et")).getText().toString());

        click(chat, "tw_kf_score_btn");
        Loml_KFPingFenDialog rating = waitForFragment(Loml_KFPingFenDialog.class);
        ((RatingBar) view(rating, "tw_kf_rating_rb")).setRating(4);
        click(rating, "tw_kf_rating_submit_btn");
        assertTrue(okMessage().contains("4 of 5"));
        assertEquals("4", ticket.get("score"));
        assertNull(fragment(Loml_KFPingFenDialog.class));
    }

    @Test
    public void ticketWithPictureShowsItFullSize() throws Exception {
        guestLogin();
        click(showCustomerService(), "tw_kf_online_btn");
        click(waitForFragment(Loml_KFOnlineCenterDialog.class), "tw_kf_create_btn");
        Loml_KFOnlineCICreateDialog create = waitForFragment(Loml_KFOnlineCICreateDialog.class);
        type(create, "tw_kf_content_et", "See the screen");

        // The player picks a picture from the gallery; the host hands the result on.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(create, "tw_kf_pic_btn");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 PNG is registered as the content behind the picked URI, so a real bitmap can
        // be decoded when the result arrives.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Hands the pick result to the activity, as the host does; the preview dialog then shows
        // the decoded bitmap.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

        Loml_KFShowImageDialog preview = waitForFragment(Loml_KFShowImageDialog.class);
        assertTrue(((ImageView) view(preview, "tw_kf_show_iv")).getDrawable() instanceof BitmapDrawable);
        click(preview, "tw_kf_image_send_btn");
        okMessage();
        // The ticket's img value is checked only for the /sdk/help_img/1 path.
        String img = (String) server.tickets.get(0).get("img");
        assertTrue(img.contains("/sdk/help_img/1"));
        closeOk();

        ListView issues = view(fragment(Loml_KFOnlineCenterDialog.class), "tw_kf_issue_lv");
        waitFor("ticket listed", () -> issues.getAdapter().getCount() == 1);
        issues.performItemClick(issues, 0, 0);
        ListView messages = view(waitForFragment(Loml_KFDiaChatDialog.class), "tw_kf_chat_lv");
        waitFor("messages", () -> messages.getAdapter().getCount() == 2);
        ImageView picture = row(messages, 0).findViewById(activity.getResources()
                .getIdentifier("tw_content_iv", "id", activity.getPackageName()));
        // With an image on the ticket the row's picture view is visible. Its bitmap is set later,
        // hence the wait.
        assertEquals(View.VISIBLE, picture.getVisibility());
        waitFor("picture loaded", () -> picture.getDrawable() instanceof BitmapDrawable);

        picture.performClick();
        Loml_KFShowBitMapDialog full = waitForFragment(Loml_KFShowBitMapDialog.class);
        ImageView big = view(full, "tw_kf_bitmap_iv");
        // The full-size dialog must show the same bitmap as the row.
        assertEquals(((BitmapDrawable) picture.getDrawable()).getBitmap(), ((BitmapDrawable) big.getDrawable()).getBitmap());
    }

    @Test
    public void emailSupportSendsAddressAndMessage() throws Exception {
        guestLogin();
        click(showCustomerService(), "tw_kf_email_btn");
        Loml_KFEmailDialog mail = waitForFragment(Loml_KFEmailDialog.class);
        // An address without an at sign is refused with the error toast, and no mail request is
        // sent.
        type(mail, "tw_kf_email_et", "player.example.com");
        type(mail, "tw_kf_email_content_et", "I cannot log in");
        click(mail, "tw_kf_email_send_btn");
        assertEquals(string("tw_kf_email_error"), lastToast());
        assertEquals(0, posts("mail"));

        type(mail, "tw_kf_email_et", "player@example.com");
        click(mail, "tw_kf_email_send_btn");
        assertTrue(okMessage().contains("player@example.com"));
        // With a valid address, the OK text names the address, the server holds the content, and
        // the form closes.
        assertEquals("I cannot log in", server.mails.get(0).get("content"));
        assertNull(fragment(Loml_KFEmailDialog.class));
    }
}
