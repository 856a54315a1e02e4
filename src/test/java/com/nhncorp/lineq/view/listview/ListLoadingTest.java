/*
 * Checks the paging rules of PullToRefreshView and LoadMoreListView with 40 plain rows. Callbacks
 * are recorded in calls, so each check compares that list. A drag far below the header causes one
 * refresh. Reaching the end causes one next-page request, and only after the last completion said
 * more rows exist. Completing the load rearms the request, and finishing or reporting all rows
 * stops it.
 */
package com.nhncorp.lineq.view.listview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nhncorp.lineq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The lists' paging rules: a pull down past the header asks for a refresh; reaching the end asks
 * for the next page once, and only while the last answer said more rows exist.
 */
@RunWith(RobolectricTestRunner.class)
public class ListLoadingTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own activity and an empty calls
     * list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<String>();

    private ArrayAdapter<String> rows(int count) {
        // nCopies gives count equal rows; the text does not matter, only the number of rows.
        return new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Collections.nCopies(count, "row"));
    }

    private static void scrollToEnd(ListView list) {
        // getCount includes header and footer views, so count minus footers minus one is the last
        // non-footer position.
        list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Touches are sent at x 10 with no meta state; down and up times are equal, which is
        // enough for dispatch.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }

    @Test
    public void pullDownRefreshesAndTheEndAsksForMoreOnlyWhileMoreExist() throws Exception {
        PullToRefreshView view = new PullToRefreshView(activity);
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onPullUpToRefresh() {
                calls.add("next page");
            }
        });
        ListView list = view.getRefreshableView();
        list.setAdapter(rows(40));
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // Down at y 10, moves in 50 px steps to 1000, then up: a long pull past the header that
        // asks for a refresh.
        touch(view, MotionEvent.ACTION_DOWN, 10);
        for (int y = 50; y <= 1000; y += 50) {
            touch(view, MotionEvent.ACTION_MOVE, y);
        }
        touch(view, MotionEvent.ACTION_UP, 1000);
        assertEquals(Collections.singletonList("refresh"), calls);
        // The view stays loading until onRefreshComplete is called.
        assertTrue(view.isLoading());

        // The arguments 20 and 40 end the refresh and keep the footer's loading child visible, so
        // more rows may be asked for.
        view.onRefreshComplete(20, 40);
        assertFalse(view.isLoading());
        assertEquals(View.VISIBLE, view.getFooterLoadingView().getChildAt(0).getVisibility());
        scrollToEnd(list);
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The end is reached twice, yet only one next-page call is made while that load is
        // pending.
        scrollToEnd(list);
        assertEquals(List.of("refresh", "next page"), calls);

        // The arguments 40 and 40 hide the footer child, and the end no longer asks for another
        // page.
        view.onRefreshComplete(40, 40);
        assertEquals(View.GONE, view.getFooterLoadingView().getChildAt(0).getVisibility());
        list.setSelection(0);
        scrollToEnd(list);
        assertEquals(2, calls.size());
    }

    @Test
    public void loadMoreAsksAtTheEndUntilFinished() {
        LoadMoreListView list = new LoadMoreListView(activity);
        list.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                calls.add("more");
            }
        });
        // The progress view is a child of the list's own footer, so it is found before an adapter
        // is set.
        View progress = list.findViewById(R.id.load_more_progress);
        list.setAdapter(rows(0));
        activity.setContentView(list);
        // With no rows, reaching the end asks for nothing.
        scrollToEnd(list);
        assertTrue(calls.isEmpty());

        list.setAdapter(rows(40));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Setting rows alone does not ask; only scrolling to the end does.
        assertTrue(calls.isEmpty());
        scrollToEnd(list);
        // The second reach of the end adds no call while the first load is pending and its
        // progress shows.
        scrollToEnd(list);
        assertEquals(1, calls.size());
        assertEquals(View.VISIBLE, progress.getVisibility());

        // loadCompleted hides the progress and rearms, so the next reach of the end asks again.
        list.loadCompleted();
        assertEquals(View.GONE, progress.getVisibility());
        list.setSelection(0);
        scrollToEnd(list);
        assertEquals(2, calls.size());

        // onLoadFinished(true) marks that no rows remain, and later reaches of the end make no
        // calls.
        list.onLoadFinished(true);
        list.setSelection(0);
        scrollToEnd(list);
        assertEquals(2, calls.size());
    }
}
