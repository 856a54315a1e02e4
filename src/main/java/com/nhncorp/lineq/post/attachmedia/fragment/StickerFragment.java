/*
 * Lets the user attach a sticker to a post, as the sticker form of AttachFragment. A sticker
 * arrives either as a name passed through newInstance, which is shown when the view is created, or
 * as a drawable id returned by StickerActivity, which onActivityResult checks before passing it
 * on. attachStickerImage swaps the default layout for the sticker layout, draws the sticker
 * through StickerFetcher and records it with the inherited attachStickerItemList; removeAttachItem
 * undoes all three steps. The attach button opens StickerActivity only while
 * isOverAttachItemMaxCount returns false.
 */
package com.nhncorp.lineq.post.attachmedia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.post.QuestionActivity;
import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.post.attachmedia.StickerActivity;
import com.nhncorp.lineq.sticker.StickerFetcher;
import com.nhncorp.lineq.util.LineQLog;

public class StickerFragment extends AttachFragment {

    private static final String KEY_STICKER_ID = "key_sticker_id";

    private ImageView attachmentThumbnailImageView;

    private RelativeLayout stickerAttachLayout;

    /**
     * Stores the sticker name in the fragment arguments, which the framework keeps across fragment
     * recreation, so onCreateView can attach it.
     */
    public static StickerFragment newInstance(String stickerName) {
        StickerFragment fragment = new StickerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_STICKER_ID, stickerName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sticker_fragment, container, false);

        // context and defaultAttachLayout are AttachFragment fields, set here before any attach
        // call uses them.
        this.context = view.getContext();

        stickerAttachLayout = (RelativeLayout) view.findViewById(R.id.stickerAttachLayout);
        attachmentThumbnailImageView = (ImageView) view.findViewById(R.id.attachmentThumbnailImageView);
        defaultAttachLayout = (LinearLayout) view.findViewById(R.id.attachDefaultLayout);
        Button attachStickerButton = (Button) view.findViewById(R.id.attachStickerButton);
        attachStickerButton.setEnabled(true);
        attachStickerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isOverAttachItemMaxCount() == false) {
                    startStickerActivity();
                }
            }

        });

        if (getStickerId() != null) {
            // A name from the arguments is attached with id 0, since only the name is known at
            // this point.
            attachStickerImage(0, getStickerId());
        }

        return view;
    }

    private String getStickerId() {
        // Returns null when there are no arguments or the key is missing.
        return getArguments() != null && getArguments().getString(KEY_STICKER_ID) != null ? getArguments().getString(
                KEY_STICKER_ID) : null;
    }

    @Override
    public void removeAttachItem(Integer position) {

        // position is ignored; the whole item list is cleared and the default layout is shown
        // again.
        stickerAttachLayout.setVisibility(View.GONE);
        clearAttachItemList();
        attachmentThumbnailImageView.setImageDrawable(null);
        defaultAttachLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // REQUEST_CODE_STICKER is the request code used in startStickerActivity.
        if (requestCode != QuestionActivity.REQUEST_CODE_STICKER) {
            return;
        }

        if (data != null) {
            // An id of 0 means the extra was absent, because 0 is the default passed here.
            int stickerId = data.getIntExtra("stickerId", 0);

            LineQLog.d(this.getClass().getSimpleName(), "stickerId : " + stickerId);

            if (stickerId == 0) {
                LineQLog.d(this.getClass().getSimpleName(), "stickerId is 0.");
                return;
            }

            // Decoding the resource confirms that the id names a drawable that decodes to a
            // bitmap; the bitmap is not used beyond this check.
            Bitmap bm = BitmapFactory.decodeResource(this.getResources(), stickerId);
            if (bm == null) {
                LineQLog.d(this.getClass().getSimpleName(), "stickerId bitmap is null.");
                return;
            }

            // StickerFetcher draws from the resource name, so both the id and the name go to
            // attachStickerImage.
            String stickerIdName = StickerFetcher.getResourceName(this.getResources(), stickerId);

            attachStickerImage(stickerId, stickerIdName);
        }
    }

    private void attachStickerImage(int stickerId, String stickerIdName) {
        defaultAttachLayout.setVisibility(View.GONE);
        stickerAttachLayout.setVisibility(View.VISIBLE);

        StickerFetcher.setImageDrawable(attachmentThumbnailImageView, stickerIdName);

        attachStickerItemList(stickerId, stickerIdName);

    }

    @Override
    public AttachType getAttachType() {
        return AttachType.STICKER;
    }

    private void startStickerActivity() {
        Intent intent = new Intent(getActivity(), StickerActivity.class);

        // The post type follows the host activity's intent: the "ama" flag wins, then an amaId
        // above 0, else a plain question post; e.g. ama=false with amaId=7 gives
        // AMA_QUESTION_POST. With no activity or intent, no type extra is sent.
        if (getActivity() != null && getActivity().getIntent() != null) {
            boolean isAma = getActivity().getIntent().getBooleanExtra("ama", false);
            boolean isAmaQuestion = false;
            if (getActivity().getIntent().getIntExtra("amaId", 0) > 0) {
                isAmaQuestion = true;
            }
            if (isAma) {
                intent.putExtra("stickerPostType", StickerActivity.StickerPostType.AMA_POST);
            } else if (isAmaQuestion) {
                intent.putExtra("stickerPostType", StickerActivity.StickerPostType.AMA_QUESTION_POST);
            } else {
                intent.putExtra("stickerPostType", StickerActivity.StickerPostType.QUESTION_POST);
            }
        }
        // Started from the fragment, so the result is delivered to this fragment's
        // onActivityResult.
        startActivityForResult(intent, QuestionActivity.REQUEST_CODE_STICKER);
    }
}
