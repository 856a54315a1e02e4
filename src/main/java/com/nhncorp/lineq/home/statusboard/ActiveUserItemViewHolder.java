/*
 * Holds the views of one row in the active-user list, tied to the row's root view. The constructor
 * casts that root to RelativeLayout, so the row layout's root must be one. Each getter looks up
 * its child by id on the first call and returns the cached view after that.
 */
package com.nhncorp.lineq.home.statusboard;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nhncorp.lineq.R;

/**
 * <pre>
 * ActiveUserItemViewHolder
 * </pre>
 *
 */
public class ActiveUserItemViewHolder {
    /**
     * 버튼 + 그림뷰
     */
    protected LinearLayout contentLayout;
    /**
     * 하단 마진영역
     */
    protected View activeUserbottomView;
    /**
     * 컨텍스트
     */
    protected Context context;
    /**
     * baseView
     */
    protected RelativeLayout baseView;

    /**
     * 생성자
     * @param context 컨텍스트
     * @param baseView 베이스뷰
     */
    public ActiveUserItemViewHolder(Context context, View baseView) {
        this.context = context;
        this.baseView = (RelativeLayout) baseView;
    }

    /**
     * 버튼 + 그림뷰 LinearLayout을 반환
     * @return contentLayout
     */
    public LinearLayout getContentLayout() {
        // The lookup happens once; later calls skip findViewById. The recycler listener calls this
        // for every row moved to the scrap heap.
        if (contentLayout == null) {
            contentLayout = (LinearLayout) baseView.findViewById(R.id.active_user_item_layout);
        }
        return contentLayout;
    }

    /**
     * active_user_bottom_margin_view 반환
     * @return activeUserbottomView
     */
    public View getActiveUserbottomView() {
        if (activeUserbottomView == null) {
            activeUserbottomView = baseView.findViewById(R.id.active_user_bottom_margin_view);
        }
        return activeUserbottomView;
    }
}
