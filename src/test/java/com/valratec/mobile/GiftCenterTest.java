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

/** Issue 8, gift centre: the role's gift types, claiming a code once, and the claim records. */
public class GiftCenterTest extends SdkTestBase {

    private String text(View row, String idName) {
        TextView tv = idName == null ? (TextView) row
                : row.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
        return tv.getText().toString();
    }

    private View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private Loml_GiftCenterDialog show() {
        Loml_ControlCenter.getInstance().showGiftCenter();
        return waitForFragment(Loml_GiftCenterDialog.class);
    }

    @Test
    public void giftTypesClaimOnceAndRecords() {
long T0=System.currentTimeMillis();
        guestLogin();
System.out.println("T "+(System.currentTimeMillis()-T0)+" guestLogin();");
        // Without role data the server lists nothing and says why.
        Loml_GiftCenterDialog noRole = show();
System.out.println("T "+(System.currentTimeMillis()-T0)+" Loml_GiftCenterDialog noRole = show();");
        waitFor("refusal", () -> "no role".equals(lastToast()));
System.out.println("T "+(System.currentTimeMillis()-T0)+" waitFor('refusal', () -> 'no role'.equal");
        assertEquals(0, ((ListView) view(noRole, "tw_gift_type_lv")).getAdapter().getCount());
System.out.println("T "+(System.currentTimeMillis()-T0)+" assertEquals(0, ((ListView) view(noRole,");
        click(noRole, "tw_gift_close_iv");
System.out.println("T "+(System.currentTimeMillis()-T0)+" click(noRole, 'tw_gift_close_iv');");
        assertNull(fragment(Loml_GiftCenterDialog.class));
System.out.println("T "+(System.currentTimeMillis()-T0)+" assertNull(fragment(Loml_GiftCenterDialo");

        Loml_Platform.getInstance().fomf_SubmitExtendData(ExampleActivity.role());
System.out.println("T "+(System.currentTimeMillis()-T0)+" Loml_Platform.getInstance().fomf_SubmitE");
        Loml_GiftCenterDialog gifts = show();
System.out.println("T "+(System.currentTimeMillis()-T0)+" Loml_GiftCenterDialog gifts = show();");
        ListView types = view(gifts, "tw_gift_type_lv");
System.out.println("T "+(System.currentTimeMillis()-T0)+" ListView types = view(gifts, 'tw_gift_ty");
        ListView records = view(gifts, "tw_gift_record_lv");
System.out.println("T "+(System.currentTimeMillis()-T0)+" ListView records = view(gifts, 'tw_gift_");
        waitFor("gift types", () -> types.getAdapter().getCount() == 3);
System.out.println("T "+(System.currentTimeMillis()-T0)+" waitFor('gift types', () -> types.getAda");
        assertEquals("Starter pack", text(row(types, 0), "tw_gift_name_tv"));
System.out.println("T "+(System.currentTimeMillis()-T0)+" assertEquals('Starter pack', text(row(ty");
        assertEquals("", text(row(types, 0), "tw_gift_code_tv"));
System.out.println("T "+(System.currentTimeMillis()-T0)+" assertEquals('', text(row(types, 0), 'tw");
        assertEquals(0, records.getAdapter().getCount());
System.out.println("T "+(System.currentTimeMillis()-T0)+" assertEquals(0, records.getAdapter().get");

        row(types, 1).findViewById(activity.getResources().getIdentifier("tw_gift_get_btn", "id", activity.getPackageName()))
                .performClick();
        waitFor("claim recorded", () -> records.getAdapter().getCount() == 1);
System.out.println("T "+(System.currentTimeMillis()-T0)+" waitFor('claim recorded', () -> records.");
        String code = server.gifts.get(0).get("code");
System.out.println("T "+(System.currentTimeMillis()-T0)+" String code = server.gifts.get(0).get('c");
        assertEquals("10001", server.gifts.get(0).get("role_id"));
System.out.println("T "+(System.currentTimeMillis()-T0)+" assertEquals('10001', server.gifts.get(0");
        assertEquals(code, text(row(types, 1), "tw_gift_code_tv"));
System.out.println("T "+(System.currentTimeMillis()-T0)+" assertEquals(code, text(row(types, 1), '");
        assertEquals("", text(row(types, 0), "tw_gift_code_tv"));
System.out.println("T "+(System.currentTimeMillis()-T0)+" assertEquals('', text(row(types, 0), 'tw");
        String record = text(row(records, 0), null);
System.out.println("T "+(System.currentTimeMillis()-T0)+" String record = text(row(records, 0), nu");
        assertTrue(record, record.startsWith("Level gift  " + code + "  "));
System.out.println("T "+(System.currentTimeMillis()-T0)+" assertTrue(record, record.startsWith('Le");

        // A second claim of the same type is refused with the server's message.
        row(types, 1).findViewById(activity.getResources().getIdentifier("tw_gift_get_btn", "id", activity.getPackageName()))
                .performClick();
        waitFor("refusal", () -> "gift already claimed".equals(lastToast()));
System.out.println("T "+(System.currentTimeMillis()-T0)+" waitFor('refusal', () -> 'gift already c");
        assertEquals(1, server.gifts.size());
System.out.println("T "+(System.currentTimeMillis()-T0)+" assertEquals(1, server.gifts.size());");
    }
}
