/*
 * Shows the three-page note guide in a pager with a radio-button page indicator.
 * showNoteGuidePopup runs on an existing NoteGuidePopup and builds a second NoteGuidePopup through
 * the inner Builder, which is the one actually shown. Builder.create() calls the outer initViews,
 * so the pager, adapter and radio group live on the outer instance, and its onPageSelected keeps
 * the shown dialog's indicator in step. After showing, the dialog reference goes to the adapter
 * and to positiveListener, both of which dismiss it.
 */
package com.nhncorp.lineq.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nhncorp.lineq.R;

public class NoteGuidePopup extends Dialog implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private Context context;
    private ViewPager viewPager;
    private NoteGuidePagerAdapter adapter;
    private RadioGroup radioGroup;

    /**
     * Holds the separate dialog that is actually shown, not this instance.
     */
    private Dialog noteGuidePopupDialog;

    public NoteGuidePopup(Context context) {
        super(context);
        this.context = context;
    }

    public NoteGuidePopup(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * The Builder is an inner class, not static, so create() can call initViews on the enclosing
     * popup.
     */
    public class Builder {

        private Context context;
        private NoteGuidePopup dialog;

        private View.OnClickListener positiveListener;

        public Builder(Context context, View.OnClickListener positiveListener) {
            this.context = context;
            this.positiveListener = positiveListener;
        }

        public NoteGuidePopup create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new NoteGuidePopup(context, R.style.post_detail_dialog);

            View layout = inflater.inflate(R.layout.note_guide_popup, null, false);
            TextView positiveBtn = (TextView) layout.findViewById(R.id.note_guide_positive_button);
            positiveBtn.setOnClickListener(positiveListener);

            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(false);

            // Pager listeners and indicator state are set on the outer instance, while the views
            // belong to the new dialog's layout.
            NoteGuidePopup.this.initViews(layout);

            return dialog;

        }
    }

    public void showNoteGuidePopup() {
        // positiveListener is a field initializer, so it is already set when this runs.
        Builder customPopup = new NoteGuidePopup.Builder(context, positiveListener);
        noteGuidePopupDialog = customPopup.create();
        noteGuidePopupDialog.show();
        // initViews has just set adapter inside create(), so the dialog reference is passed on
        // after show().
        if (adapter != null) {
            adapter.setPopupDialog(noteGuidePopupDialog);
        }
    }

    private void initViews(View v) {
        viewPager = (ViewPager) v.findViewById(R.id.note_guide_view_pager);
        viewPager.setOnPageChangeListener(this);
        adapter = new NoteGuidePagerAdapter(context);
        viewPager.setAdapter(adapter);
        // Starting at page 0 and checking the first radio button makes the indicator correct
        // before any swipe.
        viewPager.setCurrentItem(0);
        radioGroup = (RadioGroup) v.findViewById(R.id.note_guide_radiogroup);
        radioGroup.check(R.id.note_guide_radiobutton_01);

    }

    View.OnClickListener positiveListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (noteGuidePopupDialog != null && noteGuidePopupDialog.isShowing()) {
                noteGuidePopupDialog.dismiss();
            }
        }
    };

    @Override
    public void onClick(View v) {

    }

    /*
     * Page change listener
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Positions 0 to 2 map to the three radio buttons; any other position falls back to the
        // first.
        switch (position) {
            case 0:
                radioGroup.check(R.id.note_guide_radiobutton_01);

                break;
            case 1:
                radioGroup.check(R.id.note_guide_radiobutton_02);

                break;
            case 2:
                radioGroup.check(R.id.note_guide_radiobutton_03);

                break;

            default:
                radioGroup.check(R.id.note_guide_radiobutton_01);

                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
