/*
 * Shows the user's point balance fetched through QuestionApi, above a set of point buttons whose
 * single selection is kept as a string. onCreateView inflates the layout, builds a
 * PointFragmentViewHolder, starts the balance request and then reapplies any kept selection.
 * setSelectedPoint maps a point string to a button with an id named "point_<value>", using
 * getResourceId and the holder's button cache. The button layout is made visible only when the
 * request succeeds with a non-null result. getSelectedPoint and getMyPoint expose the chosen value
 * and the clamped balance.
 */
package com.nhncorp.lineq.post.attachmedia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.QuestionApi;
import com.nhncorp.lineq.api.dto.question.PointDto;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;

import java.text.DecimalFormat;

public class PointFragment extends Fragment {

    private PointFragmentViewHolder holder;

    /**
     * Groups thousands with commas and shows no decimals, e.g. 1234567 formats as "1,234,567" and
     * 0 as "0".
     */
    private DecimalFormat df = new DecimalFormat("#,##0");

    /**
     * Point value of the selected button, or null when none is chosen; onCreateView reapplies it
     * to freshly inflated buttons.
     */
    private String selectedPoint;

    private TextView pointTextView;

    /**
     * Balance from the last successful request, clamped to 0 or more; it stays 0 until a response
     * arrives.
     */
    private long myPoint;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.point_fragment, container, false);
        holder = new PointFragmentViewHolder(view);
        this.pointTextView = (TextView) view.findViewById(R.id.point);
        // The request is asynchronous, so the selection below is applied at once, before the
        // balance arrives.
        requestPoint();
        // Runs the selection logic again on the new buttons with the kept value. The kept value is
        // cleared first so it takes the replacing branch of setSelectedPoint.
        String keptPoint = selectedPoint;
        selectedPoint = null;
        setSelectedPoint(keptPoint);
        return view;
    }

    public void setSelectedPoint(String paramPoint) {
        // Passing the value that is already selected toggles its button and clears the selection;
        // e.g. "100" selected, then "100" again, deselects it. The comparison ignores case. If no
        // button id matches, selectedPoint stays set.
        if (Validator.isNotEmpty(selectedPoint) && selectedPoint.equalsIgnoreCase(paramPoint)) {
            int resId = getResourceId(paramPoint);

            if (resId != 0) {
                holder.getButton(resId).setSelected(holder.getButton(resId).isSelected() ? false : true);
                selectedPoint = null;
            }
        } else {
            // Any other value, including null or blank, replaces the selection: every cached
            // button is deselected first, then the matching button, if one exists, is selected. A
            // blank value therefore leaves all buttons off while still being stored.
            selectedPoint = paramPoint;
            holder.setAllButtonSelectedFalse();
            if (StringUtils.isNotBlank(paramPoint)) {
                int resId = getResourceId(paramPoint);
                if (resId != 0) {
                    holder.getButton(resId).setSelected(true);
                }
            }
        }

    }

    public String getSelectedPoint() {
        return selectedPoint;
    }

    public long getMyPoint() {
        return myPoint;
    }

    private int getResourceId(String point) {
        // Looks up an id named "point_" plus the value, e.g. "500" becomes point_500;
        // getIdentifier returns 0 when no such id exists, which callers treat as no button.
        return getResources().getIdentifier("point_" + point, "id", holder.getView().getContext().getPackageName());
    }

    private void requestPoint() {
        // The spinner stays visible until the request succeeds with a body, fails or is cancelled.
        holder.getProgressBar().setVisibility(View.VISIBLE);
        QuestionApi.requestPoint((LineqBaseActivity) getActivity(), new LineqCommonHttpListener((LineqBaseActivity) getActivity()) {

            @Override
            public void onSuccessOfStatusCode(Object response) {
                PointDto result = (PointDto) response;
                // A null body leaves the spinner visible and the button layout unchanged.
                if (result != null) {
                    holder.getProgressBar().setVisibility(View.GONE);
                    holder.getButtonLayout().setVisibility(View.VISIBLE);
                    myPoint = result.getReturnValue();
                    // Any value below 1 becomes 0, e.g. -20 is shown as " 0".
                    if (myPoint < 1) {
                        myPoint = 0;
                    }
                    pointTextView.setText(" " + df.format(myPoint));
                }
            }

            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                // Runs the common listener's error handling before hiding the spinner; the button
                // layout is not made visible on this path.
                super.onErrorWithMessage(statusCode, statusMessage);
                holder.getProgressBar().setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {
                holder.getProgressBar().setVisibility(View.GONE);
            }

        });
    }
}
