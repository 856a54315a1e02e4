/*
 * Checks the tag browsing screens against data in the test server. It opens the category list,
 * follows the Hobbies row to its sub-list and then the all-tags row to the full list. The full
 * list is checked first in newest order and then in alphabetical order. The helpers read which
 * count texts a row really has room to show, and which request the alphabet tab sent.
 */
package com.nhncorp.lineq.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.my.Members;
import com.nhncorp.lineq.taglist.TagCategoryActivity;
import com.nhncorp.lineq.taglist.detail.TagCategorySubActivity;
import com.nhncorp.lineq.taglist.detail.TagListActivity;
import com.nhncorp.lineq.view.listview.PullToRefreshView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The tag categories, the tags of one category, and the all-tags list by newest and by initial. */
public class TagListTest extends AppTestBase {

    @Test
    public void categoriesOpenTheirTagsAndTheAllTagsList() throws Exception {
        // Signing in first lets the category screen load its rows from the server for a member.
        Members.signIn(server, "Browser");
        Activity categories = launch(new Intent(RuntimeEnvironment.getApplication(), TagCategoryActivity.class));
        ListView list = categories.findViewById(R.id.tag_category_listview);
        String rows = Members.rowsText(list);
        // The all-tags title comes from app resources, while Hobbies comes from server data; both
        // must be listed.
        assertTrue(rows, rows.contains(categories.getString(R.string.tag_list_all_title)) && rows.contains("Hobbies"));

        // Position 2 must hold Hobbies, as the extra asserted two lines below shows; a null view
        // is enough for the click listener.
        list.performItemClick(null, 2, 0);
        // The click starts the sub-category screen without showing it, so the started intent is
        // caught and launched by hand.
        Intent sub = nextStarted(Duration.ofSeconds(2));
        assertEquals(TagCategorySubActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals("Hobbies", sub.getStringExtra("tagName"));
        Activity hobbies = launch(sub);
        String tags = Members.rowsText(hobbies.findViewById(R.id.tag_category_sub_list));
        assertTrue(tags, tags.contains("Music") && tags.contains("Games"));
        assertFalse(tags.contains("Cooking"));
        assertRowShowsBothCounts(hobbies.findViewById(R.id.tag_category_sub_list));

        // A fresh category screen is launched, because the first one has already handed control to
        // the Hobbies screen.
        categories = launch(new Intent(RuntimeEnvironment.getApplication(), TagCategoryActivity.class));
        ((ListView) categories.findViewById(R.id.tag_category_listview)).performItemClick(null, 0, 0);
        Activity all = launch(nextStarted(Duration.ofSeconds(2)));
        assertTrue(all instanceof TagListActivity);
        String newest = rows(all);
        // In newest order Smartphones comes before Cooking; the alphabetical check below reverses
        // what decides the order.
        assertTrue(newest, newest.indexOf("Smartphones") < newest.indexOf("Cooking"));
        // The all-tags list sits inside a PullToRefreshView, so its inner ListView is the one
        // measured.
        assertRowShowsBothCounts(((PullToRefreshView) all.findViewById(R.id.tag_list_list_view)).getRefreshableView());

        click(all, R.id.tag_list_right_tab);
        click(all, R.id.tag_list_all_tab_alphabet);
        java.util.List<stubserver.Request> asked = server.received(stubserver.Hosts.API, "/tag/list/all");
        // The alphabet tab must send filter=az; the last request is taken because earlier requests
        // loaded the newest order.
        assertEquals("az", asked.get(asked.size() - 1).param("filter"));
        String byName = rows(all);
        assertTrue(byName, byName.indexOf("App help") < byName.indexOf("Cooking") && byName.contains("Travel"));
    }

    /** The first row on screen shows its follower and question counts, each with room, in a row of ordinary height. */
    private static void assertRowShowsBothCounts(ListView list) {
        // Child indexes count header views, so skipping getHeaderViewsCount() reaches the first
        // data row when the list is at the top.
        View row = list.getChildAt(list.getHeaderViewsCount());
        StringBuilder shown = new StringBuilder();
        collectShown(row.findViewById(R.id.tag_list_tag_info_new_line_layout), shown);
        assertTrue(shown.toString(), shown.indexOf(" followers") >= 0 && shown.indexOf(" questions") >= 0);
        // The limit is 100 dp turned into pixels; at density 1.5 a row must stay under 150 px.
        assertTrue(row.getHeight() + " px", row.getHeight() < 100 * row.getResources().getDisplayMetrics().density);
    }

    private static void collectShown(View view, StringBuilder out) {
        // A TextView counts only if its width fits its whole text as its paint measures it, so a
        // clipped count is not collected; a width of 80 with text measuring 95 px is skipped.
        if (view instanceof TextView && view.getWidth() >= ((TextView) view).getPaint().measureText(((TextView) view).getText().toString())) {
            out.append(((TextView) view).getText()).append('\n');
        }
        // The loop condition stops at once for views that are not groups; otherwise children are
        // walked depth-first in child order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectShown(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static String rows(Activity activity) {
        // Tag list screens wrap their ListView in a PullToRefreshView, and its rows are read from
        // the inner view.
        return Members.rowsText(((PullToRefreshView) activity.findViewById(R.id.tag_list_list_view)).getRefreshableView());
    }
}
