/*
 * Following tab of the follow screen. newInstance packs the owner flag, the target user number and
 * FOLLOWING into the arguments that BaseFollowFragment reads. requestApi sends the shared paging
 * parameters to the following-list API with the shared listener.
 */
package com.nhncorp.lineq.my.follow;

import android.os.Bundle;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.api.MyPageApi;

public class FollowingFragment extends BaseFollowFragment {

    public static FollowingFragment newInstance(String targetUserno, boolean isMine) {
        final Bundle bundle = new Bundle();
        // These keys must match the ones BaseFollowFragment.initData reads.
        bundle.putBoolean("is_mine", isMine);
        bundle.putString("target_user_no", targetUserno);
        bundle.putSerializable(FollowConstants.KEY_FOLLOW_TYPE, FollowActivity.FollowType.FOLLOWING);
        FollowingFragment fragment = new FollowingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void requestApi(final boolean isProgressShow) {
        // Only the first load passes true, so pulls show no progress.
        if (isProgressShow) {
            showProgress(false, false);
        }

        MyPageApi.requestFollowingList((LineqBaseActivity) getActivity(), getParams(), listener);
    }
}
