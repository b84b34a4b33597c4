/*
 * Shows the gift centre through Loml_ControlCenter before and after role data is submitted.
 * Without a role the server's refusal is toasted and the type list stays empty. Once
 * ExampleActivity.role() is submitted, three gift types load; claiming type 1 fills in its code
 * and adds a record, and a second claim is refused without a new gift.
 */
package com.valratec.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.game.syr.an.ExampleActivity;
import com.valratec.mobile.dialog.Loml_GiftCenterDialog;

import org.junit.Test;

/** Gift centre: the role's gift types, claiming a code once, and the claim records. */
public class GiftCenterTest extends SdkTestBase {

    private String text(View row, String idName) {
        // A null id means the row itself is the TextView, as with the record rows.
        TextView tv = idName == null ? (TextView) row
                : row.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
        return tv.getText().toString();
    }

    private View row(ListView list, int position) {
        // A fresh view from the adapter, so unlaid-out rows can still be read.
        return list.getAdapter().getView(position, null, list);
    }

    private Loml_GiftCenterDialog show() {
        Loml_ControlCenter.getInstance().showGiftCenter();
        return waitForFragment(Loml_GiftCenterDialog.class);
    }

    @Test
    public void giftTypesClaimOnceAndRecords() {
        guestLogin();
        // Without role data the server lists nothing and says why.
        Loml_GiftCenterDialog noRole = show();
        waitFor("refusal", () -> "no role".equals(lastToast()));
        assertEquals(0, ((ListView) view(noRole, "tw_gift_type_lv")).getAdapter().getCount());
        click(noRole, "tw_gift_close_iv");
        assertNull(fragment(Loml_GiftCenterDialog.class));

        Loml_Platform.getInstance().fomf_SubmitExtendData(ExampleActivity.role());
        Loml_GiftCenterDialog gifts = show();
        ListView types = view(gifts, "tw_gift_type_lv");
        ListView records = view(gifts, "tw_gift_record_lv");
        // Three types load, their codes stay empty until claimed, and there are no records yet.
        waitFor("gift types", () -> types.getAdapter().getCount() == 3);
        assertEquals("Starter pack", text(row(types, 0), "tw_gift_name_tv"));
        assertEquals("", text(row(types, 0), "tw_gift_code_tv"));
        assertEquals(0, records.getAdapter().getCount());

        row(types, 1).findViewById(activity.getResources().getIdentifier("tw_gift_get_btn", "id", activity.getPackageName()))
                .performClick();
        waitFor("claim recorded", () -> records.getAdapter().getCount() == 1);
        String code = server.gifts.get(0).get("code");
        assertEquals("10001", server.gifts.get(0).get("role_id"));
        // Only the claimed row shows the server's code; row 0 stays empty.
        assertEquals(code, text(row(types, 1), "tw_gift_code_tv"));
        assertEquals("", text(row(types, 0), "tw_gift_code_tv"));
        String record = text(row(records, 0), null);
        // The record starts with the type name, two spaces, the code and two spaces; the rest of
        // it is not checked.
        assertTrue(record, record.startsWith("Level gift  " + code + "  "));

        // A second claim of the same type is refused with the server's message.
        row(types, 1).findViewById(activity.getResources().getIdentifier("tw_gift_get_btn", "id", activity.getPackageName()))
                .performClick();
        waitFor("refusal", () -> "gift already claimed".equals(lastToast()));
        // The server still holds one gift, so the refused claim stored nothing.
        assertEquals(1, server.gifts.size());
    }
}
