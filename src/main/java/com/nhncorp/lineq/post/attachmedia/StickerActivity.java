/*
 * Shows a sticker picker screen: a row of tabs, one per sticker set from a StickerManager, above a
 * list of that set's thumbnails. onCreate builds the manager first, then the tabs, then the list
 * adapter. Tapping a tab marks it selected, switches the manager to that set, refills the list and
 * clears the tab's new badge in QuestionSP. Tapping a thumbnail logs a click event chosen from the
 * current sticker set and the caller's stickerPostType extra. It then returns the picked sticker's
 * resource and thumbnail ids to the caller with RESULT_OK and finishes.
 */
package com.nhncorp.lineq.post.attachmedia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.post.attachmedia.StickerAdapter.OnStickerItemClickListener;
import com.nhncorp.lineq.sharedpreferences.QuestionSP;
import com.nhncorp.lineq.sticker.StickerManager;
import com.nhncorp.lineq.sticker.StickerManager.Sticker;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;

public class StickerActivity extends LineqBaseActivity {

    /**
     * Index of the tab selected when the screen opens; the manager is switched to this tab as
     * well, so the first list shown matches the highlighted tab.
     */
    private final static int DEFAULT_STICKER_TAP_POSITION = 0;

    /**
     * Kind of post the picker was opened for, read from the stickerPostType intent extra; it only
     * decides which click event requestNClick sends.
     */
    public enum StickerPostType {
        QUESTION_POST, // 일반 질문
        ANSWER_POST, // 답변
        AMA_POST, // AMA
        AMA_QUESTION_POST // AMA 질문
    }

    private ListView stickerListView;
    private LinearLayout stickerTapLayout;
    private StickerAdapter adapter;
    /**
     * Holds the current sticker set; tab clicks change it, and both the thumbnail list and the
     * returned ids are read from it.
     */
    private StickerManager stickerManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_activity);

        // initData must run first because initView reads stickerManager to build the tabs and the
        // list.
        initData();
        initView();
    }

    private void initData() {
        // Starts from the SALLY set; initStickerTapLayout then makes tab position 0 the current
        // one.
        stickerManager = StickerManager.newInstance(StickerManager.Sticker.SALLY);
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.common_title_text);
        title.setText(R.string.writepost_sticker);

        stickerListView = (ListView) findViewById(R.id.sticker_list_view);
        stickerTapLayout = (LinearLayout) findViewById(R.id.sticker_tap_list_view);

        // Tabs are built before the adapter so the manager already points at the default tab when
        // the thumbnail ids are first read.
        initStickerTapLayout();
        setStickerListAdapter();
    }

    private void initStickerTapLayout() {
        // Clearing first means each tab's child index equals its sticker index, which the tap
        // click handler relies on.
        stickerTapLayout.removeAllViews();

        Sticker[] stickers = stickerManager.getStickers();
        if (!Validator.isEmpty(stickers)) {
            for (int i = 0; i < stickers.length; i++) {
                View view = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.sticker_tap_list_item, stickerTapLayout, false);
                // The plain tag is the tab index, read back in onStickerTapClickListener; the
                // keyed tag carries the Sticker so its badge key can be found on click.
                view.setTag(i);
                view.setTag(R.string.key_sticker_tab, stickers[i]);
                view.setOnClickListener(onStickerTapClickListener);

                ImageView tapImage = (ImageView) view.findViewById(R.id.sticker_tap_layout);
                tapImage.setImageResource(stickers[i].getTapResId());
                setStickerTapNewImageVisibility(view, stickers[i]);

                stickerTapLayout.addView(view, i);

                if (i == DEFAULT_STICKER_TAP_POSITION) {
                    view.setSelected(true);
                    stickerManager.changeTapSticker(i);
                }
            }
        }
    }
    private void setStickerTapNewImageVisibility(View view, Sticker sticker) {
        // A tab whose sticker has no SP key keeps its badge view as inflated.
        if (view == null || sticker == null || StringUtils.isEmpty(sticker.getSpKey())) {
            return;
        }
        new QuestionSP(this.getApplicationContext());

        View newBadgImage = view.findViewById(R.id.sticker_tab_new_image);
        // The badge is shown only while QuestionSP still flags this sticker key as new.
        newBadgImage.setVisibility(QuestionSP.isShowStickerTabNewBadge(sticker.getSpKey()) ? View.VISIBLE : View.GONE);
    }

    private void saveStickerNewImageSp(View view) {
        // Returns quietly unless the view carries a Sticker tag with a non-empty SP key.
        if (view == null || !(view.getTag(R.string.key_sticker_tab) instanceof Sticker) || StringUtils.isEmpty(((Sticker) view.getTag(R.string.key_sticker_tab)).getSpKey())) {
            return;
        }
        Sticker sticker = (Sticker) view.getTag(R.string.key_sticker_tab);
        new QuestionSP(this.getApplicationContext());
        // Storing false keeps the badge hidden on later visits; the next call refreshes it now
        // using the manager's current sticker, which the tap handler has switched to this tab
        // before calling here.
        QuestionSP.setShowStickerTabBewBagde(false, sticker.getSpKey());
        setStickerTapNewImageVisibility(view, stickerManager.getSticker());
    }

    private void setStickerListAdapter() {
        // The first call creates the adapter and wires the item listener; later calls, from tab
        // clicks, only swap in the new set's thumbnail ids and redraw.
        if (adapter == null) {
            adapter = new StickerAdapter(this, stickerManager.getThumbResourceIds());
            adapter.setOnStickerItemClickListener(onStickerItemClickListener);
            stickerListView.setAdapter(adapter);
        } else {
            adapter.setItems(stickerManager.getThumbResourceIds());
            adapter.notifyDataSetChanged();
        }
    }

    private final OnClickListener onStickerTapClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            for (int i = 0; i < stickerTapLayout.getChildCount(); i++) {
                stickerTapLayout.getChildAt(i).setSelected(false);
            }
            // The tag is the child index set in initStickerTapLayout, so it picks both the tab
            // view to highlight and the manager position.
            int position = (Integer) v.getTag();
            stickerTapLayout.getChildAt(position).setSelected(true);
            // The manager must change before the list is refilled and before the badge is saved,
            // since both read the current sticker from it.
            stickerManager.changeTapSticker(position);
            setStickerListAdapter();
            saveStickerNewImageSp(v);
        }
    };

    private OnStickerItemClickListener onStickerItemClickListener = new OnStickerItemClickListener() {

        @Override
        public void onStickerItemClick(int position) {
            requestNClick();
            Intent intent = new Intent();
            // position is the index into the whole thumbnail list, as tagged by StickerAdapter, so
            // it looks up both ids in the manager directly.
            intent.putExtra("stickerId", stickerManager.getResourceId(position));
            intent.putExtra("stickerThumbId", stickerManager.getThumbResourceId(position));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };

    private void requestNClick() {
        StickerPostType stickerPostType = null;
        // No click is logged when the activity was started without a stickerPostType extra.
        if (getIntent() == null || !getIntent().hasExtra("stickerPostType")) {
            return;
        }
        stickerPostType = (StickerPostType) getIntent().getSerializableExtra("stickerPostType");
        // The current sticker picks the key family and the post type picks the prefix: AMA_POST
        // sends QAM, AMA_QUESTION_POST sends QAQ, ANSWER_POST sends QAP, and anything else,
        // QUESTION_POST included, sends QWR. For example, TEXTTW with ANSWER_POST sends
        // CCKEY_QAP_TEXT.
        switch (stickerManager.getSticker()) {
            case TEXTJP:
                if (stickerPostType == StickerActivity.StickerPostType.AMA_POST) {
                    NClickManager.requestNClick(ClickType.CCKEY_QAM_TEXTJP);
                } else if (stickerPostType == StickerActivity.StickerPostType.AMA_QUESTION_POST) {
                    NClickManager.requestNClick(ClickType.CCKEY_QAQ_TEXTJP);
                } else if (stickerPostType == StickerActivity.StickerPostType.ANSWER_POST) {
                    NClickManager.requestNClick(ClickType.CCKEY_QAP_TEXTJP);
                } else {
                    NClickManager.requestNClick(ClickType.CCKEY_QWR_TEXTJP);
                }
                break;
            case USATA_NEKOTA:
                if (stickerPostType == StickerActivity.StickerPostType.AMA_POST) {
                    NClickManager.requestNClick(ClickType.CCKEY_QAM_USATA_NEKOTA);
                } else if (stickerPostType == StickerActivity.StickerPostType.AMA_QUESTION_POST) {
                    NClickManager.requestNClick(ClickType.CCKEY_QAQ_USATA_NEKOTA);
                } else if (stickerPostType == StickerActivity.StickerPostType.ANSWER_POST) {
                    NClickManager.requestNClick(ClickType.CCKEY_QAP_USATA_NEKOTA);
                } else {
                    NClickManager.requestNClick(ClickType.CCKEY_QWR_USATA_NEKOTA);
                }
                break;
            case TEXTTW:
                if (stickerPostType == StickerActivity.StickerPostType.AMA_POST) {
                    NClickManager.requestNClick(ClickType.CCKEY_QAM_TEXT);
                } else if (stickerPostType == StickerActivity.StickerPostType.AMA_QUESTION_POST) {
                    NClickManager.requestNClick(ClickType.CCKEY_QAQ_TEXT);
                } else if (stickerPostType == StickerActivity.StickerPostType.ANSWER_POST) {
                    NClickManager.requestNClick(ClickType.CCKEY_QAP_TEXT);
                } else {
                    NClickManager.requestNClick(ClickType.CCKEY_QWR_TEXT);
                }
                break;
            // Any other sticker, SALLY included, falls back to the SALLY keys.
            default:
                if (stickerPostType == StickerActivity.StickerPostType.AMA_POST) {
                    NClickManager.requestNClick(ClickType.CCKEY_QAM_SALLY);
                } else if (stickerPostType == StickerActivity.StickerPostType.AMA_QUESTION_POST) {
                    NClickManager.requestNClick(ClickType.CCKEY_QAQ_SALLY);
                } else if (stickerPostType == StickerActivity.StickerPostType.ANSWER_POST) {
                    NClickManager.requestNClick(ClickType.CCKEY_QAP_SALLY);
                } else {
                    NClickManager.requestNClick(ClickType.CCKEY_QWR_SALLY);
                }
                break;
        }
    }
}
