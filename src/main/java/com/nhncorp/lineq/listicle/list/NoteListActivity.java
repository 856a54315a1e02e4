/*
 * Hosts a two-tab note list, HOT and RECENT, with one fragment per tab. The starting tab comes
 * from a view intent's path or from the "note_list_type" extra. onTabChanged marks the chosen tab
 * as selected, and setFragment hides the current fragment and either adds the tab's fragment under
 * its enum name or shows it again. The enum constants create the fragments lazily and read the tab
 * views through static fields that this activity sets. Tapping the title scrolls the current list
 * to the top, and activity results are passed on to the current fragment.
 */
package com.nhncorp.lineq.listicle.list;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.listicle.NoteCardNclickManager;
import com.nhncorp.lineq.nstat.ACEManager;

public class NoteListActivity extends LineqBaseActivity {

    /**
     * Static so the NoteListType constants can return the tab views; onDestroy clears them.
     */
    private static View hotTab;
    private static View recentTab;

    /**
     * Static cache used by NoteListType.getFragment; initViews resets it so each new activity
     * builds fresh fragments.
     */
    private static NoteHotListFragment hotFragment;
    private static NoteRecentListFragment recentFragment;

    private NoteListType type = NoteListType.HOT;
    private BaseNoteListFragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_two_tab_activity);

        initData();
        initTitle();
        initViews();
        onTabChanged(type);
    }

    private void initData() {
        if (getIntent() != null) {
            // Deep links choose the tab by path: "/recent" gives RECENT, "/popular" gives HOT, and
            // any other path keeps the default HOT.
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri uri = getIntent().getData();
                String path = uri.getPath();
                if ("/recent".equals(path)) {
                    type = NoteListType.RECENT;
                } else if ("/popular".equals(path)) {
                    type = NoteListType.HOT;
                }
            } else {
                // Without the extra this yields null, and onTabChanged then returns early, so no
                // fragment is added.
                type = (NoteListType)getIntent().getSerializableExtra("note_list_type");
            }
        }
    }

    private void initTitle() {
        TextView titleText = (TextView) findViewById(R.id.common_title_text);
        titleText.setText(R.string.recent_note_list_title);

        findViewById(R.id.title_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentFragment != null) {
                    currentFragment.onScrollToTop();
                }
            }
        });
    }

    private void initViews() {
        hotFragment = null;
        recentFragment = null;

        hotTab = findViewById(R.id.first_tab_btn);
        recentTab = findViewById(R.id.second_tab_btn);
        hotTab.setOnClickListener(onClickListener);
        recentTab.setOnClickListener(onClickListener);

        TextView hotText = (TextView) findViewById(R.id.first_tab_text);
        hotText.setText(R.string.hot_note);

        TextView recentText = (TextView) findViewById(R.id.second_tab_text);
        recentText.setText(R.string.recent_note);
    }

    private final View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int resId = v.getId();
            NoteListType listType = NoteListType.getListType(resId);
            onTabChanged(listType);
        }
    };

    private void onTabChanged(NoteListType listType) {
        if (listType == null) {
            return;
        }

        type = listType;

        // Called with the TAB area for the newly chosen list type.
        NoteCardNclickManager.getClickCode(listType.clickType, NoteCardNclickManager.NoteCardNClickArea.TAB);
        // Both tabs are cleared first, so exactly one tab ends up selected.
        hotTab.setSelected(false);
        recentTab.setSelected(false);

        View selectedView = listType.getTab();
        selectedView.setSelected(true);

        setFragment();
    }

    private void setFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // The enum name ("HOT" or "RECENT") is the fragment tag, which lets a later switch find an
        // already added fragment instead of creating a second one.
        Fragment addedFragmet = fm.findFragmentByTag(type.name());
        FragmentTransaction ft = fm.beginTransaction();
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }

        // First visit to a tab: its fragment is created through the enum and added to the frame
        // under its tag; later visits only show it.
        if (addedFragmet == null) {
            addedFragmet = type.getFragment();
            ft.add(R.id.frame_layout, addedFragmet, type.name());
        } else {
            ft.show(addedFragmet);
        }

        // Tracked so the next switch can hide it and so title taps and activity results reach it.
        currentFragment = (BaseNoteListFragment) addedFragmet;
        ft.commit();
    }

    /**
     * Each constant links a tab button id, a click type and a screen name, and supplies its own
     * fragment and tab view.
     */
    public enum NoteListType {
        HOT(R.id.first_tab_btn, NoteCardNclickManager.NoteCardNClickType.HOT_NOTE_LIST,
                ACEManager.NdsScreenName.NDS_SN_NOTE_HOT_LIST) {
            @Override
            BaseNoteListFragment getFragment() {
                // Creates the fragment once per activity instance; later calls return the cached
                // one until initViews nulls it.
                if (hotFragment == null) {
                    hotFragment = NoteHotListFragment.newInstance();
                }
                return hotFragment;
            }

            @Override
            View getTab() {
                if (hotTab == null) {
                    hotTab.findViewById(HOT.resId);
                }
                return hotTab;
            }
        },

        RECENT(R.id.second_tab_btn, NoteCardNclickManager.NoteCardNClickType.RECENT_NOTE_LIST,
                ACEManager.NdsScreenName.NDS_SN_NOTE_RECENT_LIST) {
            @Override
            BaseNoteListFragment getFragment() {
                if (recentFragment == null) {
                    recentFragment = NoteRecentListFragment.newInstance();
                }
                return recentFragment;
            }

            @Override
            View getTab() {
                if (recentTab == null) {
                    recentTab.findViewById(RECENT.resId);
                }
                return recentTab;
            }
        };

        private int resId;
        private NoteCardNclickManager.NoteCardNClickType clickType;
        private ACEManager.NdsScreenName ndsScreenName;

        NoteListType(int resId, NoteCardNclickManager.NoteCardNClickType clickType,
                ACEManager.NdsScreenName ndsScreenName) {
            this.resId = resId;
            this.clickType = clickType;
            this.ndsScreenName = ndsScreenName;
        }

        public NoteCardNclickManager.NoteCardNClickType getClickType() {
            return clickType;
        }

        public ACEManager.NdsScreenName getNdsScreenName() {
            return ndsScreenName;
        }

        abstract BaseNoteListFragment getFragment();

        abstract View getTab();

        /**
         * Linear search over the two constants; an id that belongs to neither tab returns null,
         * which onTabChanged ignores.
         */
        public static NoteListType getListType(int resId) {
            for (NoteListType listType : values()) {
                if (listType.resId == resId) {
                    return listType;
                }
            }

            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the fragment currently shown receives the result; a hidden tab's fragment does not.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // The static views are cleared only if they still belong to this activity's layout, so
        // another instance that has already replaced them keeps its own.
        if (hotTab != null && hotTab == findViewById(R.id.first_tab_btn)) {
            hotTab = null;
            recentTab = null;
        }
        super.onDestroy();
    }
}
