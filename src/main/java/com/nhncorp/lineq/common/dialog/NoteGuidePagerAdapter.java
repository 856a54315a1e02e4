/*
 * Supplies the three fixed pages of the note guide pager. Every page is inflated from one item
 * layout and then adjusted by position: images, a spacer height and, on the second page only, an
 * example button. That button opens the hot note list. makeNoteListener dismisses the dialog
 * handed in through setPopupDialog, and only if that dialog is showing.
 */
package com.nhncorp.lineq.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.listicle.list.NoteListActivity;
import com.galredor.android.base.util.ScreenUtil;

public class NoteGuidePagerAdapter extends PagerAdapter {
    
    private static final String NOTE_GUIDE_EXAMPLE_URL = "http://qna.example/m/guide";

    private LayoutInflater inflater;
    private Context context;
    /**
     * Stays null until setPopupDialog is called, which makeNoteListener checks before dismissing.
     */
    private Dialog noteGuidePopupDialog;

    public NoteGuidePagerAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setPopupDialog(final Dialog noteGuidePopupDialog) {
        this.noteGuidePopupDialog = noteGuidePopupDialog;
    }

    /**
     * The view's own context is used to start NoteListActivity, with the HOT list type under the
     * "note_list_type" extra.
     */
    View.OnClickListener seeExampleListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(view.getContext(), NoteListActivity.class);
            intent.putExtra("note_list_type", NoteListActivity.NoteListType.HOT);
            view.getContext().startActivity(intent);
        }
    };


    /**
     * The null and isShowing checks let repeated clicks, or clicks before the dialog is set, pass
     * without effect.
     */
    View.OnClickListener makeNoteListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (noteGuidePopupDialog != null && noteGuidePopupDialog.isShowing()) {
                noteGuidePopupDialog.dismiss();
            }
        }
    };

    @Override
    public int getCount() {
        // The fixed count of 3 matches switch cases 0 to 2; the default branch repeats page 0
        // without its custom margin.
        return 3;
    }

    @Override
    public Object instantiateItem(ViewGroup pager, int position) {
        // Each call inflates a fresh view; destroyItem removes it from the pager again, and no
        // views are reused.
        View view = inflater.inflate(R.layout.note_guide_view_pager_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.note_guide_image);
        ImageView exampleBtnImageView = (ImageView) view.findViewById(R.id.note_guide_text1);
        View emptyView = view.findViewById(R.id.note_guied_empty_view);
        ImageView imageView2 = (ImageView) view.findViewById(R.id.note_guide_image2);

        switch (position) {
            case 0:
                imageView.setImageResource(R.drawable.tutorial_1_top_image);
                // Page 0 replaces the XML layout params of the top image: it is centred
                // horizontally with a 55 dp top margin.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, ScreenUtil.dp2px(55), 0, 0);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageView.setLayoutParams(layoutParams);
                exampleBtnImageView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                imageView2.setImageResource(R.drawable.tutorial_1_bottom_image);

                break;
            case 1:
                imageView.setImageResource(R.drawable.tutorial_2_top_image);
                exampleBtnImageView.setVisibility(View.VISIBLE);
                exampleBtnImageView.setOnClickListener(seeExampleListener);
                emptyView.setVisibility(View.VISIBLE);
                // The spacer gets zero width and 20 dp height here, and 50 dp on page 2.
                // LinearLayout params are used for it on both pages.
                emptyView.setLayoutParams(new LinearLayout.LayoutParams(0, ScreenUtil.dp2px(20)));
                imageView2.setImageResource(R.drawable.tutorial_2_bottom_image);

                break;
            case 2:
                imageView.setImageResource(R.drawable.tutorial_3_top_image);
                exampleBtnImageView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setLayoutParams(new LinearLayout.LayoutParams(0, ScreenUtil.dp2px(50)));
                imageView2.setImageResource(R.drawable.tutorial_3_bottom_image);

                break;

            default:
                imageView.setImageResource(R.drawable.tutorial_1_top_image);
                exampleBtnImageView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                imageView2.setImageResource(R.drawable.tutorial_1_bottom_image);

                break;
        }
        ((ViewPager) pager).addView(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

        // The page view itself is the key object, which is why isViewFromObject compares by
        // identity.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup pager, int position, Object view) {
        ((ViewPager) pager).removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View pager, Object view) {
        return pager == view;
    }

}
