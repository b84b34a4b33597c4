/*
 * Drives the call-centre dialog from end to end under Robolectric against the test server. open
 * logs in as a guest, shows Loml_CallCenterDialog and waits until its child pages exist, so it
 * must run before any helper. Every helper finds a page by its tag in the dialog's child fragment
 * manager, and shownPage checks that exactly one of the five pages is visible. The list checks ask
 * each adapter for a fresh row view. The main test files a complaint, reads and answers it in the
 * chat, closes it and finds it in the history; the other two re-show the dialog and submit an
 * empty complaint.
 */
package com.valratec.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valratec.mobile.dialog.Loml_CallCenterDialog;

import org.junit.Test;

import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** The call centre's complaint, reply list with its red dot, chat, and history. */
public class CallCenterTest extends SdkTestBase {
    /**
     * The five tags the dialog gives its page fragments; page() looks them up, and shownPage walks
     * them in this order.
     */
    private static final String COMPLAINT = "twComplaintFragment", REPLIES = "tDiaRevertListFragment",
            HISTORY = "twDiareRecordFragment", CHAT = "tChatFragment", HISTORY_CHAT = "twDiaRecordChatFragment";
    /** Posted as a form value: '&', '=' and non-ASCII text must arrive whole. */
    private static final String TEXT = "My gems & coins = 0 (über)";
    /**
     * Set by open(); the re-show test calls show again on this same instance.
     */
    private Loml_CallCenterDialog dialog;

    /** A game shows the dialog itself, as the example host's button does. */
    private void open() {
        guestLogin();
        new Loml_CallCenterDialog().show(activity.getFragmentManager(), "callcenter");
        dialog = waitForFragment(Loml_CallCenterDialog.class);
        // open returns only once the history-chat page exists and has a view, so the later calls
        // to page(tag).getView() do not run before the pages are built.
        waitFor("pages", () -> page(HISTORY_CHAT) != null && page(HISTORY_CHAT).getView() != null);
    }

    private Fragment page(String tag) {
        // Returns null until the dialog has added the page.
        return dialog.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** The single page shown. */
    private String shownPage() {
        // assertNull(shown) fails the test as soon as a second visible page turns up. The result
        // is therefore the single visible tag, or null if all five are hidden; a page not yet
        // added would make page(tag) null and throw.
        String shown = null;
        for (String tag : new String[] {COMPLAINT, REPLIES, HISTORY, CHAT, HISTORY_CHAT}) {
            if (!page(tag).isHidden()) {
                assertNull(shown);
                shown = tag;
            }
        }
        return shown;
    }

    private int id(String name) {
        // Resolves a view id from its resource name at run time; getIdentifier returns 0 when no
        // id of that name exists in the package.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private <V extends View> V pageView(String tag, String idName) {
        return page(tag).getView().findViewById(id(idName));
    }

    private String title() {
        return ((TextView) view(dialog, "tw_content_title_tv")).getText().toString();
    }

    private String rowText(ListView list, int position, String idName) {
        // Builds a fresh row from the adapter instead of reading the ListView's children, so a row
        // can be read even when the list has not laid it out. With idName null, the row itself is
        // taken as the TextView.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) (idName == null ? row : row.findViewById(id(idName)))).getText().toString();
    }

    private void tap(ListView list, int position) {
        // After the click the main looper is drained, so whatever the click posted, such as a page
        // switch, has run before the next assertion.
        list.performItemClick(list, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the reply-list tab draws its red dot. */
    private boolean redDot() {
        // Draws the tab onto a Canvas whose drawCircle only counts circles painted pure red, so
        // nothing is really drawn; one such circle means the dot is shown. The one-element array
        // lets the anonymous class raise the count.
        int[] red = {0};
        view(dialog, "tw_revert_list_rb").draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                if (paint.getColor() == Color.RED) red[0]++;
            }
        });
        return red[0] > 0;
    }

    private long posts(String action) {
        // Counts the recorded server requests whose path ends in /help.php and whose do value is
        // the given action.
        return server.requests.stream().filter(r -> r.get("path").endsWith("/help.php") && action.equals(r.get("do"))).count();
    }

    @Test
    public void complaintRepliesChatAndHistory() {
        open();
        // A fresh dialog opens on the complaint page, with its title and no red dot.
        assertEquals(COMPLAINT, shownPage());
        assertEquals(string("tw_toushu"), title());
        assertFalse(redDot());

        Spinner type = pageView(COMPLAINT, "tw_question_type_sp");
        // Index 2 needs the spinner to hold at least three question types. The selected name is
        // kept so it can be matched against the server's ticket type and the list row.
        type.setSelection(2);
        String typeName = (String) type.getSelectedItem();
        EditText text = pageView(COMPLAINT, "tw_complaint_content_et");
        text.setText(TEXT);
        pageView(COMPLAINT, "tw_complaint_submit_btn").performClick();
        // Submitting switches to the reply list and clears the input. The list row reads the type,
        // a colon and a space, then the text.
        waitFor("reply list", () -> REPLIES.equals(shownPage()));
        assertEquals(string("tw_huifuliebiao"), title());
        assertEquals("", text.getText().toString());
        assertEquals(typeName, server.tickets.get(0).get("type"));
        ListView replies = pageView(REPLIES, "tw_dia_lv");
        waitFor("ticket listed", () -> replies.getAdapter().getCount() == 1);
        assertEquals(typeName + ": " + TEXT, rowText(replies, 0, null));
        waitFor("red dot", this::redDot);

        // The player's message carries a known time: the chat shows it as yyyy-MM-dd HH:mm:ss.
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> messages = (List<Map<String, Object>>) server.tickets.get(0).get("messages");
        // 1700000000 is a count of epoch seconds. The default zone is set to UTC only inside the
        // try, so the chat formats that value as the asserted text, and the finally restores the
        // old zone for later tests.
        messages.get(0).put("addtime", "1700000000");
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        ListView chat = pageView(CHAT, "tw_chat_lv");
        try {
            tap(replies, 0);
            assertEquals(CHAT, shownPage());
            // Row 0 is the player's message on the right; row 1 is a left-side message whose text
            // includes the question type.
            waitFor("messages", () -> chat.getAdapter().getCount() == 2);
            assertEquals(TEXT, rowText(chat, 0, "tw_chat_right_tv"));
            assertEquals("2023-11-14 22:13:20", rowText(chat, 0, "tw_chat_time_right_tv"));
        } finally {
            TimeZone.setDefault(zone);
        }
        assertTrue(rowText(chat, 1, "tw_chat_lift_tv").contains(typeName));

        ((EditText) pageView(CHAT, "tw_chat_input_et")).setText("Order GPA.7");
        pageView(CHAT, "tw_chat_send_btn").performClick();
        // Sending adds a third row, with the reply on the right.
        waitFor("reply shown", () -> chat.getAdapter().getCount() == 3);
        assertEquals("Order GPA.7", rowText(chat, 2, "tw_chat_right_tv"));

        // Read: back on the list the dot is gone while the ticket stays.
        click(dialog, "tw_revert_list_rb");
        assertEquals(REPLIES, shownPage());
        waitFor("red dot gone", () -> !redDot());
        assertEquals(1, replies.getAdapter().getCount());

        // Closing moves the ticket to the history, which shows its messages.
        tap(replies, 0);
        // Closing is confirmed by the tw_cc_issue_closed toast. The history then lists the ticket,
        // and its chat shows the same three rows.
        pageView(CHAT, "tw_chat_close_btn").performClick();
        waitFor("closed", () -> string("tw_cc_issue_closed").equals(lastToast()));
        click(dialog, "tw_record_list_rb");
        assertEquals(HISTORY, shownPage());
        assertEquals(string("tw_lishijili"), title());
        ListView history = pageView(HISTORY, "tw_dia_lv");
        waitFor("history listed", () -> history.getAdapter().getCount() == 1);
        tap(history, 0);
        assertEquals(HISTORY_CHAT, shownPage());
        ListView old = pageView(HISTORY_CHAT, "tw_dia_lv");
        assertEquals(3, old.getAdapter().getCount());
        assertEquals("Order GPA.7", rowText(old, 2, "tw_chat_right_tv"));
        assertTrue(rowText(old, 1, "tw_chat_lift_tv").contains(typeName));

        click(dialog, "tw_revert_list_rb");
        // Back on the replies tab, the closed ticket no longer appears.
        waitFor("ticket gone from the replies", () -> replies.getAdapter().getCount() == 0);
    }

    @Test
    public void shownAgainGetsItsWindowAndPages() {
        open();
        // Showing the same instance again after dismiss must give its window the same width and
        // height, and must rebuild a visible complaint page.
        WindowManager.LayoutParams first = dialog.getDialog().getWindow().getAttributes();
        dialog.dismiss();
        dialog.show(activity.getFragmentManager(), "callcenter");
        waitFor("shown again", () -> dialog.getDialog() != null && dialog.getDialog().isShowing());
        WindowManager.LayoutParams again = dialog.getDialog().getWindow().getAttributes();
        assertEquals(first.width, again.width);
        assertEquals(first.height, again.height);
        waitFor("complaint page again", () -> page(COMPLAINT) != null && page(COMPLAINT).getView() != null
                && page(COMPLAINT).getView().isShown());
    }

    @Test
    public void emptyComplaintIsNotSent() {
        open();
        ((EditText) pageView(COMPLAINT, "tw_complaint_content_et")).setText("  ");
        // Content of only spaces counts as empty: the empty-content toast, no create request, and
        // the complaint page stays shown.
        pageView(COMPLAINT, "tw_complaint_submit_btn").performClick();
        assertEquals(string("tw_cc_empty_content"), lastToast());
        assertEquals(0, posts("create"));
        assertEquals(COMPLAINT, shownPage());
    }
}
