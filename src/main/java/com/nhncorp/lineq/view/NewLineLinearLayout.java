/*
 * Flows a list of views into wrapped horizontal rows, putting an inflated divider view between
 * neighbours that share a row. Views are collected with attachView(View) and laid out only once
 * the first onMeasure has recorded the available width; that first measure triggers the layout,
 * and later drawChildViews calls rebuild the rows with the same width. Each row is a new
 * horizontal LinearLayout added as a child, and width bookkeeping counts each view's measured
 * width plus padding and margins.
 */
package com.nhncorp.lineq.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nhncorp.lineq.R;

import java.util.ArrayList;
import java.util.List;

public class NewLineLinearLayout extends LinearLayout {

    private static final String TAG = NewLineLinearLayout.class.getSimpleName();

    /**
     * Taken from the first measure only, since isFinishMeasure stays true afterwards.
     */
    private int measuredWidth = 0;
    private int dividerResId = -1;
    private boolean isFinishMeasure = false;

    public NewLineLinearLayout(Context context) {
        super(context);
        init(null);
    }

    public NewLineLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public NewLineLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs == null) {
            dividerResId = R.layout.tag_list_tag_info_text_view_divider;
        } else {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.NewLineLinearLayout);
            // Reads index 0 of the NewLineLinearLayout styleable, falling back to the default
            // divider layout.
            dividerResId = typedArray.getResourceId(0, R.layout.tag_list_tag_info_text_view_divider);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Only the first measure records the width and draws, so later size changes do not reflow
        // the rows.
        if (!isFinishMeasure()) {
            isFinishMeasure = true;

            measuredWidth = width;
            drawChildViews();
        }
    }

    // Lays the attached views out in rows, wrapping to a new row when the width runs out
    private void drawAttachedChildViews() {
        if (viewList != null && !viewList.isEmpty()) {

            removeAllViews();

            int separatorWidth = 0;
            LinearLayout linearLayout = createNewLineLayout();
            View view = viewList.get(0);
            // The first view goes into the first row without a fit check, even if it is wider than
            // the whole layout.
            int headLineRemainWidth = measuredWidth - attachView(linearLayout, view);
            final int viewListSize = viewList.size();

            for (int i = 1; i < viewListSize; i++) {
                view = viewList.get(i);
                // A fit check reserves room for the divider and the view together: with 120 px
                // left, a 10 px divider and a 100 px view, 120 >= 110 fits and leaves 10 px.
                boolean isOverShootView = canAttachView(headLineRemainWidth, linearLayout, view) == false;
                if (isOverShootView) {
                    // The full row is committed and the view starts the next row with no leading
                    // divider.
                    addView(linearLayout);

                    headLineRemainWidth = measuredWidth;
                    linearLayout = createNewLineLayout();
                    headLineRemainWidth -= attachView(linearLayout, view);
                } else {
                    View separatorView = createNewTextDivider(linearLayout);
                    separatorWidth = attachView(linearLayout, separatorView);
                    headLineRemainWidth -= separatorWidth;

                    separatorWidth = attachView(linearLayout, view);
                    headLineRemainWidth -= separatorWidth;
                }
            }

            // The last row is added here because the loop only adds a row when it overflows.
            addView(linearLayout);

        }
    }

    private View createNewTextDivider(ViewGroup viewGroup) {
        return LayoutInflater.from(getContext()).inflate(dividerResId, viewGroup, false);
    }

    private LinearLayout createNewLineLayout() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        return linearLayout;
    }

    private boolean canAttachView(int remainSize, ViewGroup viewGroup, View view) {
        // Measuring unconstrained gives the view's natural width, before padding and margins are
        // added.
        view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int viewWidth = view.getMeasuredWidth();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();

        viewWidth += view.getPaddingLeft() + view.getPaddingRight();
        if (params != null) {
            viewWidth += params.leftMargin + params.rightMargin;
        }

        // A divider is inflated here only to measure its width and is then discarded.
        View separatorView = createNewTextDivider(viewGroup);
        separatorView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int separatorWidth = separatorView.getMeasuredWidth();
        params = (LinearLayout.LayoutParams) separatorView.getLayoutParams();
        separatorWidth += separatorView.getPaddingLeft() + separatorView.getPaddingRight();
        if (params != null) {
            separatorWidth += params.leftMargin + params.rightMargin;
        }

        return remainSize >= (viewWidth + separatorWidth);
    }

    /**
     * Returns the same padding-and-margin width that canAttachView computes, so the
     * remaining-width accounting matches the fit check.
     */
    private int attachView(ViewGroup linearLayout, View view) {
        view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int viewWidth = view.getMeasuredWidth();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();

        viewWidth += view.getPaddingLeft() + view.getPaddingRight();
        if (layoutParams != null) {
            viewWidth += layoutParams.leftMargin + layoutParams.rightMargin;
        }

        // A view drawn before still sits in its old row; removeAllViews only drops the rows.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        linearLayout.addView(view);
        return viewWidth;
    }


    private List<View> viewList;

    /**
     * Only the pending list is cleared; a later drawChildViews then finds an empty list and leaves
     * the rows already shown in place.
     */
    public void clearViews() {
        if (viewList != null) {
            viewList.clear();
        }
    }

    public void attachView(View view) {
        if (viewList == null) {
            viewList = new ArrayList<View>();
        }
        viewList.add(view);
    }

    /**
     * Before the first measure this does nothing, and onMeasure performs the first draw instead.
     */
    public void drawChildViews() {
        if (isFinishMeasure()) {
            drawAttachedChildViews();
        }
    }

    private boolean isFinishMeasure() {
        return isFinishMeasure;
    }
}
