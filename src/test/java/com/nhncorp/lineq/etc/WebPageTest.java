/*
 * Robolectric tests of the app's WebView screens, using ShadowWebView to record loads, history,
 * goBack and reload calls. Each test opens a page and drives its WebViewClient directly with
 * chosen URLs. It then checks the last loaded URL, the back, reload and browser buttons, and the
 * intents handed to other apps. The last test checks that a stop and restart cycle leaves each
 * page on the URL the user had reached.
 */
package com.nhncorp.lineq.etc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.etc.point.AnswerToolWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/** The in-app web pages load their page, and their controls work. */
public class WebPageTest extends AppTestBase {

    @Test
    public void rulesPageLoadsAndItsControlsWork() throws Exception {
        Activity etc = launch(new Intent(RuntimeEnvironment.getApplication(), EtcActivity.class));
        click(etc, R.id.etc_rule);
        Activity page = followNext();
        assertTrue(page instanceof LineqWebViewActivity);
        WebView web = (WebView) page.findViewById(R.id.lineq_webview);
        ShadowWebView shadow = shadowOf(web);
        // The page URL arrives in the webLinkUrl extra, so the expected URL is read from the
        // intent rather than written out.
        String rules = page.getIntent().getStringExtra("webLinkUrl");
        assertEquals(rules, shadow.getLastLoadedUrl());
        // With no history yet, the back button starts disabled.
        assertFalse(page.findViewById(R.id.lineq_webview_go_back_img).isEnabled());

        // Fires the page-finished callbacks so the screen can update its buttons. The two history
        // entries that follow give the shadow a page to go back to.
        shadow.performSuccessfulPageLoadClientCallbacks();
        shadow.pushEntryToHistory(rules);
        shadow.pushEntryToHistory(rules + "/next");
        // Called the way a link tap would be. The assertion that follows shows that the screen's
        // client loads the URL itself.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, rules + "/next");
        settle(Duration.ofMillis(200));
        assertEquals(rules + "/next", shadow.getLastLoadedUrl());
        assertTrue(page.findViewById(R.id.lineq_webview_go_back_img).isEnabled());
        assertSizeAtLeast(page.findViewById(R.id.lineq_webview_go_back_img), 0, 24);
        click(page, R.id.lineq_webview_go_back_img);
        click(page, R.id.lineq_webview_reload_img);
        // The shadow counts goBack and reload calls, so one click on each button must give exactly
        // one of each.
        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals(1, shadow.getReloadInvocations());
        click(page, R.id.lineq_webview_browser_img);
        Intent browser = nextStarted(Duration.ofSeconds(1));
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The browser intent must carry the WebView's current URL as its data.
        assertEquals(web.getUrl(), browser.getDataString());
    }

    @Test
    public void answerToolLoadsItsPageAndOpensOtherSitesOutside() throws Exception {
        Activity tool = launch(new Intent(RuntimeEnvironment.getApplication(), AnswerToolWebViewActivity.class));
        WebView web = (WebView) tool.findViewById(R.id.tool_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://"));
        // A true return means the WebView itself does not load the URL; the screen sends it out as
        // a VIEW intent instead, which the next line checks.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/page"));
        assertEquals("http://other.example/page", nextStarted(Duration.ofSeconds(1)).getDataString());
    }

    @Test
    public void appLinksThatCannotOpenLeaveThePageAsItIs() throws Exception {
        // a phone with no store app: starting what no app takes fails, as on a device
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Both screens use the lineq_webview id and the webLinkUrl extra, so a single loop covers
        // both.
        for (Class<?> screen : new Class<?>[] {LineqWebViewActivity.class, LineqLinkWebViewActivity.class}) {
            Activity page = launch(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("webLinkUrl", "http://lineq.jp/m"));
            WebView web = (WebView) page.findViewById(R.id.lineq_webview);
            // Store and intent-scheme links must be consumed even though starting them fails here,
            // and the page must stay on its start URL.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=com.example.reader"));
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "intent://open#Intent;scheme=reader;end"));
            assertEquals("http://lineq.jp/m", shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void comingBackToAWebScreenKeepsThePageTheUserWasOn() throws Exception {
        Object[][] screens = {{AnswerToolWebViewActivity.class, R.id.tool_webview}, {LineqWebViewActivity.class, R.id.lineq_webview},
                {LineqLinkWebViewActivity.class, R.id.lineq_webview}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) screen[0];
            // setup runs create, start and resume. The page then loads a second URL, so a screen
            // that reloaded its start URL would show up in the last loaded URL.
            ActivityController<?> page = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)
                    .putExtra("webLinkUrl", "http://lineq.jp/m")).setup();
            ((WebView) page.get().findViewById((Integer) screen[1])).loadUrl("http://line.quatenex.jp/next");
            // the user opens something in another app, then comes back
            page.pause().stop().restart().start().resume();
            // The class name is the failure message, so a failing run names the screen that lost
            // the page.
            assertEquals(type.getSimpleName(), "http://line.quatenex.jp/next", shadowOf((WebView) page.get().findViewById((Integer) screen[1])).getLastLoadedUrl());
        }
    }
}
