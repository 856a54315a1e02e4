/*
 * Abstract fragment base whose scroll-to-top hook does nothing unless overridden.
 */
package com.nhncorp.lineq.common.ui;

import com.galredor.android.base.BaseFragment;

public abstract class BaseListFragment extends BaseFragment {

    public void onScrollToTop() {
    }
}
