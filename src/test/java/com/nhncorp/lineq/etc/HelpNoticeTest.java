/*
 * Robolectric tests that open the notice board, the about screen and the help screen through deep
 * links or row clicks. Each test checks which activity comes up next and which URL its WebView
 * last loaded. The two static helpers search the shown view tree: one returns the first view of a
 * given type, and the other returns the first touchable TextView whose text equals a string
 * resource.
 */
package com.nhncorp.lineq.etc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.CustomBoardActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.etc.notice.HelpWebViewActivity;
import com.nhncorp.lineq.etc.setting.AboutLineQActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The notice board, the about screen with terms and privacy, the notice and terms links, help. */
public class HelpNoticeTest extends AppTestBase {

    @Test
    public void noticeBoardListsTheNoticesAndOpensOne() throws Exception {
        // A notice link with no did parameter opens the board list rather than a single document.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://etc/notice")));
        Activity board = followNext();
        assertTrue(board instanceof CustomBoardActivity);
        // The board fills its list after it starts, so the test waits before it counts the rows.
        settle(Duration.ofSeconds(1));
        ListView list = find(board.getWindow().getDecorView(), ListView.class);
        assertEquals(3, list.getCount());
        assertEquals("Double points for answers this week", list.getItemAtPosition(0));
        assertEquals("Maintenance on Sunday night", list.getItemAtPosition(1));
        // Clicking list position 1, the second notice, must load documentId=2 in the board's
        // WebView.
        list.performItemClick(null, 1, 1);
        assertTrue(shadowOf(find(board.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl()
                .matches("http://notice-beta.example/api/board/content\\?.*category=notice&documentId=2"));

        // With the did parameter the link skips the list and opens that document directly, here
        // document 1.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://etc/notice?did=1")));
        Activity document = followNext();
        assertTrue(shadowOf(find(document.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl().endsWith("documentId=1"));
    }

    @Test
    public void aboutShowsTheVersionAndOpensTermsAndPrivacy() throws Exception {
        Activity etc = launch(new Intent(RuntimeEnvironment.getApplication(), EtcActivity.class));
        click(etc, R.id.etc_about_lineq);
        Activity about = followNext();
        assertTrue(about instanceof AboutLineQActivity);
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.version)).getText().toString());

        // The terms and privacy rows are found by their visible label, because withText compares
        // text rather than ids.
        withText(about, R.string.access_terms).performClick();
        Activity terms = followNext();
        assertEquals("terms", terms.getIntent().getStringExtra("category"));
        // The terms screen is recognised by its category extra and by the document id at the end
        // of the loaded URL.
        assertTrue(shadowOf(find(terms.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl().endsWith("documentId=LINEQ_"));

        withText(about, R.string.privacy_rule).performClick();
        Activity privacy = followNext();
        assertTrue(shadowOf((WebView) privacy.findViewById(R.id.privacy_policy_webview)).getLastLoadedUrl().startsWith("https://"));

        // The terms deep link must reach a screen with the same category extra as the about
        // screen's terms row.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://etc/settings/about/terms")));
        assertEquals("terms", followNext().getIntent().getStringExtra("category"));
    }

    @Test
    public void helpOpensItsPage() throws Exception {
        Activity etc = launch(new Intent(RuntimeEnvironment.getApplication(), EtcActivity.class));
        click(etc, R.id.etc_help);
        Activity help = followNext();
        assertTrue(help instanceof HelpWebViewActivity);
        // The help URL must end with the test locale's language and country parameters.
        assertTrue(shadowOf((WebView) help.findViewById(R.id.help_webview)).getLastLoadedUrl().endsWith("?lang=ja&country=JP"));
    }

    /**
     * Depth-first pre-order search that returns the view itself when it matches, otherwise the
     * first match among its children from left to right, and null when nothing in the subtree
     * matches. For a view that is not a ViewGroup, the instanceof check ends the loop before the
     * first pass.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Resolves the string resource and compares it with each touchable TextView. When none matches
     * it throws an AssertionError naming the label, so callers never receive null.
     */
    static View withText(Activity activity, int text) {
        for (View view : activity.getWindow().getDecorView().getTouchables()) {
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(activity.getString(text))) {
                return view;
            }
        }
        throw new AssertionError("no " + activity.getString(text));
    }
}
