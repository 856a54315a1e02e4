/*
 * Fragment base that forwards progress-dialog and worker requests to its host when that host is a
 * BaseActivity, and gives subclasses empty hooks for screen and foreground changes.
 * progressShowCount records how many of the host's dialog references this fragment took, so
 * onDetach can give each one back.
 */
package com.galredor.android.base;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    protected OnBaseFragmentListener baseFragmentListener;

    private int progressShowCount;

    public void setOnBaseFragmentListener(OnBaseFragmentListener baseFragmentListener) {
        this.baseFragmentListener = baseFragmentListener;
    }

    public void onScreenOff() {
        // Override.
    }

    public void onScreenOn() {
        // Override.
    }

    public void onEnterForeground() {
        // Override.
    }

    public void onEnterBackground() {
        // Override.
    }

    public void showProgress(boolean cancelable, boolean touchable) {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgressDialog(cancelable, touchable);
            // Counted only when the host took the show.
            progressShowCount++;
        }
    }

    public void hideProgress() {
        // The count stops at zero, but the host's hide is still called.
        if (progressShowCount > 0) {
            progressShowCount--;
        }
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideProgressDialog();
        }
    }

    public void hideProgress(boolean immediately) {
        if (progressShowCount > 0) {
            progressShowCount--;
        }
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideProgressDialog(immediately);
        }
    }

    public void removeAllWorkers() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).removeAllWorkers();
        }
    }

    /**
     * The default lets back presses through; subclasses return false to keep them.
     */
    public boolean allowBackPressed() {
        return true;
    }

    public boolean isLoungeDimLayerVisible() {
        return false;
    }

    @Override
    public void onDetach() {
        // Releases only the dialog references this fragment still holds.
        super.onDetach();
        // Example: after two showProgress calls, detaching calls hideProgress twice, which lowers
        // the host's count by two and the fragment's to zero.
        while (progressShowCount > 0) {
            hideProgress();
        }
    }

    public interface OnBaseFragmentListener {
        void onLoadComplete(Object load);
    }

}
