/*
 * Robolectric tests of points, exchanges and the exchange account details against a stub server.
 * Points are set directly in the store under its lock. The manage, exchange and code-list screens
 * are then opened by deep link or explicit intent, and their texts are compared, with each confirm
 * dialog accepted through its negative button. The account test opens each editor from the info
 * screen, pausing the info screen while the editor is filled and resuming it afterwards. It checks
 * that nothing is saved while a name is empty, and that the saved details show up again after a
 * relaunch.
 */
package com.nhncorp.lineq.etc.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.etc.point.gift.PointExchangeFragment;
import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;
import com.nhncorp.lineq.start.SignUp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Hosts;

/** Points computed by the server, exchanged for codes that the code tabs list; the exchange account details. */
public class PointExchangeTest extends AppTestBase {

    @Test
    public void giftCodeExchangeLowersThePointsAndIsListed() throws Exception {
        // 45000 granted points must show as 45,000, with a grouping separator, in both the current
        // and the expected field.
        grant(SignUp.member("Exchanger"), 45000);
        Activity manage = launch(link("lineq://etc/point"));
        assertEquals("45,000", text(manage, R.id.current_point_text));
        assertEquals("45,000", text(manage, R.id.expected_point_text));

        click(manage, R.id.point_exchange_apply_gift_button);
        Activity exchange = followNext();
        assertEquals("45,000", text(exchange, R.id.point_exchange_holding_point));
        click(exchange, R.id.point_exchange_request_btn);
        // One request lowers the holding from 45,000 to 15,000, so this exchange costs 30,000, and
        // the request button is then disabled.
        confirm();
        assertTrue(ShadowToast.showedToast("Your exchange request has been received."));
        assertEquals("15,000", text(exchange, R.id.point_exchange_holding_point));
        assertFalse(exchange.findViewById(R.id.point_exchange_request_btn).isEnabled());

        // tab=b opens the code list, which must hold one group with three codes from this
        // exchange.
        Activity codes = launch(link("lineq://etc/point?tab=b"));
        ExpandableListView list = (ExpandableListView) codes.findViewById(R.id.point_gift_code_list);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(3, list.getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void storeTabListsTheStoreCodesAndTheGiftTabNone() throws Exception {
        grant(SignUp.member("Store buyer"), 30000);
        // The locale key is stored before launch, and the cash type extra selects the store
        // exchange on the screen that opens.
        LineqSharedPreferences.saveAppicationSpString("lineq_locale_key", "TW");
        Activity exchange = launch(new Intent(RuntimeEnvironment.getApplication(), PointExchangeActivity.class)
                .putExtra("arg_cash_code", PointExchangeFragment.CashType.SEVEN_ELEVEN));
        click(exchange, R.id.line_point_exchange_request_btn);
        confirm();

        // stab=s selects the store sub-tab inside the code list.
        Activity codes = launch(link("lineq://etc/point?tab=b&stab=s"));
        ExpandableListView list = (ExpandableListView) codes.findViewById(R.id.point_seven_eleven_code_list);
        assertEquals(3, list.getExpandableListAdapter().getChildrenCount(0));
        click(codes, R.id.point_line_gift_tab);
        // Only a store exchange was made, so the gift tab shows its empty view.
        assertEquals(View.VISIBLE, codes.findViewById(R.id.point_gift_code_empty_view).getVisibility());
    }

    @Test
    public void accountDetailsAreSavedAndAnEmptyNameIsRefused() throws Exception {
        SignUp.member("Account holder");
        ActivityController<PointUserInfoInputActivity> input = Robolectric.buildActivity(PointUserInfoInputActivity.class).setup();
        settle(Duration.ofMillis(300));
        TextView save = (TextView) input.get().findViewById(R.id.right_text);
        // With no details entered yet, the save button starts disabled.
        assertFalse(save.isEnabled());

        edit(input, input.get().findViewById(R.id.mail_address), R.id.mail_edit_text, "aki@example.com", R.id.mail_confirm_edit_text, "aki@example.com");
        // The name editor is opened from the row that contains last_name, which is the parent of
        // last_name.
        edit(input, (View) input.get().findViewById(R.id.last_name).getParent(), R.id.last_name_edit_text, "ヤマダ", R.id.first_name_edit_text, "");
        assertFalse(save.isEnabled());
        save.performClick();
        settle(Duration.ofMillis(300));
        // A tap on the disabled save button must send no update request.
        assertTrue(server.received(Hosts.API, "/profile/account/update").isEmpty());

        edit(input, (View) input.get().findViewById(R.id.last_name).getParent(), R.id.last_name_edit_text, "ヤマダ", R.id.first_name_edit_text, "アキ");
        save.performClick();
        settle(Duration.ofMillis(500));
        // Relaunching with a copy of the same intent must read the saved details back.
        Activity again = launch(new Intent(input.get().getIntent()));
        assertEquals("aki@example.com", text(again, R.id.mail_address));
        assertEquals("アキ", text(again, R.id.first_name));
    }

    /** Points the operator gives the member (a campaign): what no screen of the app makes. */
    private static void grant(int userno, long points) {
        synchronized (server.store()) {
            server.store().members.get(userno).grantedPoints = points;
        }
    }

    /** From the info screen, opens a field's editor, types the two values and goes back. */
    private static void edit(ActivityController<?> input, View row, int first, String firstText, int second, String secondText)
            throws Exception {
        // Robolectric changes no lifecycle state by itself, so the info screen is paused while the
        // editor is in front and resumed after the editor closes, as it would be on a device.
        row.performClick();
        input.pause();
        Activity editor = followNext();
        ((EditText) editor.findViewById(first)).setText(firstText);
        ((EditText) editor.findViewById(second)).setText(secondText);
        editor.onBackPressed();
        input.resume();
        settle(Duration.ofMillis(200));
    }

    /** The app's dialogs show their confirm button in the negative slot. */
    private static void confirm() throws InterruptedException {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(Duration.ofMillis(500));
    }

    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
