/*
 * Finds and caches the views of the point layout, looking each one up on its first request from
 * the view passed to the constructor. Buttons are cached in a map keyed by resource id.
 * setAllButtonSelectedFalse deselects only the buttons already fetched through getButton, so a
 * button that was never requested is left untouched.
 */
package com.nhncorp.lineq.post.attachmedia.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.util.Validator;

import java.util.HashMap;
import java.util.Map;

public class PointFragmentViewHolder {

    private View baseView;

    private LinearLayout buttonLayout;

    /**
     * Filled lazily by getButton; whatever findViewById returns is stored, so later calls for the
     * same id return that cached result.
     */
    private Map<Integer, Button> buttonMap;

    private ProgressBar progressCircle;

    public PointFragmentViewHolder(View view) {
        baseView = view;
    }

    public View getView() {
        return baseView;
    }

    public LinearLayout getButtonLayout() {
        if (buttonLayout == null) {
            buttonLayout = (LinearLayout) baseView.findViewById(R.id.point_layout);
        }
        return buttonLayout;
    }

    public ProgressBar getProgressBar() {
        if (progressCircle == null) {
            progressCircle = (ProgressBar) baseView.findViewById(R.id.progressCircle);
        }
        return progressCircle;
    }

    public Button getButton(int resId) {
        // A new map is created whenever Validator.isEmpty reports the map empty, which covers the
        // first call.
        if (Validator.isEmpty(buttonMap)) {
            buttonMap = new HashMap<Integer, Button>();
        }
        if (buttonMap.containsKey(resId)) {
            return buttonMap.get(resId);
        }
        Button button = (Button) baseView.findViewById(resId);
        buttonMap.put(resId, button);

        return button;
    }

    public void setAllButtonSelectedFalse() {
        if (Validator.isEmpty(buttonMap)) {
            return;
        }
        for (Integer key : buttonMap.keySet()) {
            buttonMap.get(key).setSelected(false);
        }
    }
}
