/*
 * Hosts the follower and following lists as two tabs over one frame. Each tab is a fragment
 * created on first use and afterwards hidden and shown rather than replaced. The intent says whose
 * lists these are and which tab opens first. onCreate reads it, sets the title, wires the tab
 * buttons and selects the starting tab. A tab tap maps the button id to a FollowType, marks that
 * button selected, sends a click-tracking event and swaps the visible fragment.
 */
package com.nhncorp.lineq.my.follow;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.util.Validator;

/**
 * Description : 팔로워&팔로잉 리스트 페이지
 */
public class FollowActivity extends LineqBaseActivity {

    private boolean isMine;
    private String targetUserno;

    private View followerTab;
    private View followingTab;

    private FollowerFragment followerFragment;
    private FollowingFragment followingFragment;
    /**
     * The fragment shown last. setFragment hides it before showing the next one.
     */
    private BaseFollowFragment currentFragment;

    /**
     * The default tab. initData overwrites it with the intent extra, which is null when the extra
     * is missing.
     */
    private FollowType followType = FollowType.FOLLOWER;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_follow);

        initData();
        initTitle();
        initViews();
        // Must run after initViews, because it sets the selected state of the tab buttons.
        onTabChanged(followType);
    }

    private void initData() {
        if (null != getIntent()) {
            isMine = getIntent().getBooleanExtra("is_mine", false);
            targetUserno = getIntent().getStringExtra("target_user_no");
            followType = (FollowType) getIntent().getSerializableExtra(FollowConstants.KEY_FOLLOW_TYPE);
        }
    }

    private void initTitle() {
        ((TextView) findViewById(R.id.common_title_text)).setText(R.string.follow_title);
        // Tapping the title bar scrolls the visible list back to the top.
        findViewById(R.id.title_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != currentFragment) {
                    currentFragment.onScrollToTop();
                }
            }
        });
    }

    private void initViews() {
        followerTab = findViewById(R.id.follower_tab_btn);
        followingTab = findViewById(R.id.following_tab_btn);
        followerTab.setOnClickListener(onClickListener);
        followingTab.setOnClickListener(onClickListener);
    }

    private void onTabChanged(FollowType tabType) {

        followType = tabType;

        // Both buttons are cleared first, so only the chosen tab ends up selected.
        followerTab.setSelected(false);
        followingTab.setSelected(false);

        if (null != tabType) {
            switch (tabType) {
                case FOLLOWER:
                    followerTab.setSelected(true);
                    break;
                case FOLLOWING:
                    followingTab.setSelected(true);
                    break;
                default:
                    break;
            }
            // The click type depends on whether the lists are the user's own. For example,
            // FOLLOWING on another user's page sends CCKEY_PFL_FOLLOW.
            NClickManager.requestNClick(isMine ? tabType.mineClickType : tabType.otherClickType);
        }

        setFragment();
    }

    private void setFragment() {
        final FragmentManager fm = getSupportFragmentManager();
        // Fragments are tagged with the enum name, so this finds a fragment already added for the
        // chosen tab.
        final Fragment addedFragment = fm.findFragmentByTag(followType.name());
        final FragmentTransaction ft = fm.beginTransaction();

        // Fragments the manager restored after recreation are picked up by their tags.
        if (null == followerFragment) {
            followerFragment = (FollowerFragment) fm.findFragmentByTag(FollowType.FOLLOWER.name());
        }
        if (null == followingFragment) {
            followingFragment = (FollowingFragment) fm.findFragmentByTag(FollowType.FOLLOWING.name());
        }

        // When a current fragment exists, only it is hidden. Otherwise both fragments found by tag
        // are hidden, because either one may be visible.
        if (null != currentFragment) {
            ft.hide(currentFragment);
        } else {
            if (null != followerFragment) {
                ft.hide(followerFragment);
            }
            if (null != followingFragment) {
                ft.hide(followingFragment);
            }
        }

        BaseFollowFragment beShowFollowFragment = null;
        switch (followType) {
            case FOLLOWER:
                if (null == followerFragment) {
                    followerFragment = FollowerFragment.newInstance(targetUserno, isMine);
                }
                beShowFollowFragment = followerFragment;
                break;
            case FOLLOWING:
                if (null == followingFragment) {
                    followingFragment = FollowingFragment.newInstance(targetUserno, isMine);
                }
                beShowFollowFragment = followingFragment;
                break;
            default:
                break;
        }

        if(Validator.isEmpty(beShowFollowFragment)){
            if (null == followingFragment) {
                followingFragment = FollowingFragment.newInstance(targetUserno, isMine);
            }
            beShowFollowFragment = followingFragment;
        }

        // A fragment is added under its tag only the first time. After that the existing one is
        // shown again, so its loaded rows and scroll position are kept.
        if (null == addedFragment) {
            ft.add(R.id.frame_layout, beShowFollowFragment, followType.name());
        } else {
            ft.show(beShowFollowFragment);
        }

        currentFragment = beShowFollowFragment;

        ft.commit();
    }

    private final View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final int viewId = v.getId();

            final FollowType tabType = FollowType.getFollowType(viewId);
            onTabChanged(tabType);
        }
    };

    /**
     * Each tab pairs its button id with two click types: one for the user's own page and one for
     * another user's page.
     */
    public enum FollowType {
        FOLLOWER(R.id.follower_tab_btn, ClickType.CCKEY_MFL_FOLLOWER, ClickType.CCKEY_PFL_FOLLOWER),
        FOLLOWING(R.id.following_tab_btn, ClickType.CCKEY_MFL_FOLLOW, ClickType.CCKEY_PFL_FOLLOW);

        private int resId;

        private ClickType mineClickType;
        private ClickType otherClickType;

        FollowType(int resId, ClickType mineClickType, ClickType otherClickType) {
            this.resId = resId;
            this.mineClickType = mineClickType;
            this.otherClickType = otherClickType;
        }

        /**
         * Linear search by button id. Returns null for an id that matches no tab.
         */
        public static FollowType getFollowType(int resId) {
            for (FollowType type : FollowType.values()) {
                if (type.resId == resId) {
                    return type;
                }
            }

            return null;
        }

    }
}
