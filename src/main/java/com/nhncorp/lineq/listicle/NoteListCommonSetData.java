/*
 * Fills one recycled note card view holder from a NoteDto and wires its clicks. setNoteListData
 * stores the holder, note and click type in fields and runs init, which hides the conditionally
 * shown views and then binds the cover, author, title, tags and counts. The listeners read the
 * note and click type from those fields when tapped, so binding this instance to another card also
 * changes what earlier cards' listeners use.
 */
package com.nhncorp.lineq.listicle;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.NoteApi;
import com.nhncorp.lineq.api.dto.common.ProfileDto;
import com.nhncorp.lineq.api.dto.home.TagDto;
import com.nhncorp.lineq.api.dto.note.NoteCntDto;
import com.nhncorp.lineq.api.dto.note.NoteDto;
import com.nhncorp.lineq.api.dto.note.NoteResponseDto;
import com.nhncorp.lineq.api.dto.note.NoteResponseDto.NoteReturnValue;
import com.nhncorp.lineq.common.ui.CommonCardItemViewHolder;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.listicle.NoteCardNclickManager.NoteCardNClickArea;
import com.nhncorp.lineq.listicle.NoteCardNclickManager.NoteCardNClickType;
import com.nhncorp.lineq.listicle.edit.NoteEditActivity;
import com.nhncorp.lineq.listicle.viewer.NoteViewerActivity;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.tag.ui.TagDetailActivity;
import com.nhncorp.lineq.util.AccountUtils;
import com.nhncorp.lineq.util.DateUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.util.ViewUtils;
import com.galredor.android.base.util.ScreenUtil;

import java.util.List;

public class NoteListCommonSetData {
    private Context context;
    private CommonCardItemViewHolder holder;
    private NoteDto data;
    private NoteCardNClickType clickType;

    /**
     * When true, tapping the card body loads the note and opens it for editing instead of opening
     * the viewer. The flag is read at tap time, not at bind time.
     */
    private boolean isTransient = false;

    public NoteListCommonSetData(Context context) {
        this.context = context;
    }

    public void setTransient(boolean selected) {
        this.isTransient = selected;
    }

    public void setNoteListData(CommonCardItemViewHolder holder, NoteDto data, NoteCardNClickType clickType) {
        this.holder = holder;
        this.data = data;
        this.clickType = clickType;
        init();
    }

    /**
     * Order matters: reset must run first, since several setters only ever make views visible and
     * rely on reset having hidden them for notes that lack the data.
     */
    private void init() {
        reset();
        setBackgroundImage();
        setUserInfo();
        setTitle();
        setTagList();
        setCount();
        setContentViewClick(holder.getBodyLayout(), data.getNoteId());
    }

    /**
     * Hides the cover image, nickname icon and title so a holder reused from another note does not
     * keep them. setBackgroundImage, setNicknameIcon and setTitle turn them back on only when the
     * new note calls for it.
     */
    private void reset() {
        holder.getNoteBgImageView().setVisibility(View.GONE);

        holder.getUserNicknameIcon().setVisibility(View.GONE);
        holder.getContentTextView().setVisibility(View.GONE);
    }

    /**
     * The page count layout is shown only above zero, though its text is set either way. When
     * getNoteCnt returns null, the view, subscription and comment views are left untouched and
     * keep what they showed before.
     */
    private void setCount() {
        NoteCntDto data = this.data.getNoteCnt();
        int pageCount = this.data.getNotePageCnt();

        holder.getNotePageCountLayout().setVisibility(pageCount > 0 ? View.VISIBLE : View.GONE);
        holder.getNotePageTextView().setText(context.getResources().getString(R.string.note_page_count, StringUtils.addCommas(pageCount)));

        if (data != null) {
            // The view count is hidden at zero. All three counts are passed with their MAX_*_COUNT caps.
            holder.getNoteViewCountTextView().setVisibility(data.getViewCnt() > 0 ? View.VISIBLE : View.GONE);
            holder.getNoteViewCountTextView().setText(context.getResources().getString(R.string.note_card_view_count,
                    StringUtils.addCommasWithMaxCount(data.getViewCnt(), NoteConstants.MAX_VIEW_COUNT)));

            // The selected states come from the note itself, not from the count object.
            holder.getNoteSubscriptionCountLayout().setSelected(this.data.isSubscribedByMe());
            holder.getNoteSubscriptionCountTextView().setText(StringUtils.addCommasWithMaxCount(data.getSubscriptionCnt(), NoteConstants.MAX_SUBSCRIPTION_COUNT));

            holder.getNoteCommentCountLayout().setSelected(this.data.isCommentedByMe());
            holder.getNoteCommentCountTextView().setText(StringUtils.addCommasWithMaxCount(data.getCommentCnt(), NoteConstants.MAX_COMMENT_COUNT));
        }

    }

    private void setTagList() {
        List<TagDto> data = this.data.getTagList();
        // The row is visible whenever the list is non-empty, even if every name is blank and no
        // tag view is added.
        holder.getTagListLayout().setVisibility(Validator.isEmpty(data) ? View.GONE : View.VISIBLE);

        holder.getTagListInLayout().removeAllViews();
        if (!Validator.isEmpty(data)) {
            // Finds the last non-blank tag so the separator rule ignores trailing blanks. For the
            // names a, b and a blank one, lastVisibleIndex stops at 1, giving the texts a、 and b.
            int lastVisibleIndex = data.size() - 1;
            while (lastVisibleIndex >= 0 && StringUtils.isBlank(data.get(lastVisibleIndex).getTagName())) {
                lastVisibleIndex--;
            }
            for (int i = 0; i < data.size(); i++) {
                String tagText = data.get(i).getTagName();
                if(StringUtils.isBlank(tagText)) {
                    continue;
                }
                final int tagId = data.get(i).getTagId();
                TextView tagTextView = new TextView(context);
                tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
                tagTextView.setTextColor(context.getResources().getColor(R.color.color_ccffffff));
                // The separator is added to every tag except the last one shown.
                tagTextView.setText(tagText + (i < lastVisibleIndex ? "、" : ""));
                ViewUtils.setBackground(tagTextView, ContextCompat.getDrawable(context, R.drawable.tag_item_selector));
                tagTextView.setIncludeFontPadding(false);
                tagTextView.setPadding(0, ScreenUtil.dp2px(3.33f), ScreenUtil.dp2px(2.67f), ScreenUtil.dp2px(3.33f));
                tagTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NClickManager.requestNClick(NoteCardNclickManager.getClickCode(clickType, NoteCardNClickArea.TOPIC));
                        Intent intent = new Intent(v.getContext(), TagDetailActivity.class);
                        intent.putExtra("tagId", tagId);
                        v.getContext().startActivity(intent);


                    }
                });
                holder.getTagListInLayout().addView(tagTextView);
            }
        }
    }

    private void setTitle() {
        holder.getContentTextView().setVisibility(View.VISIBLE);
        holder.getContentTextView().setText(data.getTitle());
    }

    /**
     * Without attach data the view stays hidden from reset. With it, the loaded URL is the attach
     * URL followed by the IMG_C_1000_1000 Tid string, and dontAnimate shows the image without
     * Glide's fade.
     */
    public void setBackgroundImage() {
        if (data.getAttachData() != null) {
            holder.getNoteBgImageView().setVisibility(View.VISIBLE);
            String url = data.getAttachData().getUrl() + Tid.IMG_C_1000_1000.getTid();
            Glide.with(context).load(url).dontAnimate().into(holder.getNoteBgImageView());
        }
    }


    /**
     * Does nothing when the note has no profile, so the picture, nickname and submission time then
     * keep the values of any earlier note bound to the holder.
     */
    public void setUserInfo() {
        ProfileDto profile = data.getProfile();
        if (profile != null) {
            //유저 프로파일 이미지 셋팅
            this.setUserPicture(holder.getUserPictureImageView(), profile.isNicknameBlind(), profile.isUnregistered(), profile.getProfileUrl(), Tid.IMG_P_74_74);

            // The user number, blind flag and profile click code are stored as tags keyed by
            // resource ids on both the picture and the nickname. This class sets no listener on
            // those views.
            holder.getUserPictureImageView().setTag(R.string.user_profile_userno, profile.getUserno());
            holder.getUserPictureImageView().setTag(R.string.user_profile_nickname_blind, profile.isNicknameBlind());
            holder.getUserPictureImageView().setTag(R.string.nclick_code, NoteCardNclickManager.getClickCode(clickType, NoteCardNClickArea.PROFILE));
            //유저 닉네임 셋팅
            this.setNicknameIcon(holder.getUserNicknameIcon(), profile);
            holder.getUserNicknameView().setText(profile.getNickname());
            holder.getUserNicknameView().setTag(R.string.user_profile_userno, profile.getUserno());
            holder.getUserNicknameView().setTag(R.string.user_profile_nickname_blind, profile.isNicknameBlind());
            holder.getUserNicknameView().setTag(R.string.nclick_code, NoteCardNclickManager.getClickCode(clickType, NoteCardNClickArea.PROFILE));
            // A nonzero uudate marks the note as modified, and that time is shown inside the
            // modify_time format. Otherwise the plain relative rdate is shown, so for uudate 0
            // only the rdate string appears.
            final boolean isModifiedNote = data.getUudate() == 0L ? false : true;
            String submissionTime = DateUtils.getRelativeDateString(context, isModifiedNote ? data.getUudate() : data.getRdate());
            submissionTime = isModifiedNote ? context.getString(R.string.modify_time, submissionTime) : submissionTime;
            holder.getSubmissionTimeTextView().setText(submissionTime);
        }
    }

    /**
     * The first matching case wins: withdrawn account, then blind nickname, then blank URL, each
     * showing a fixed drawable. Otherwise it loads profileUrl plus the Tid string, with the
     * no-photo drawable on error. A null isNicknameBlind counts as not blind.
     */
    private void setUserPicture(ImageView imageView, Boolean isNicknameBlind, boolean isUnregistered, String profileUrl, Tid tid) {
        // Cancels any load still pending on this reused view so an older request cannot overwrite
        // the image set below.
        Glide.clear(imageView);
        if(isUnregistered){
            imageView.setImageBitmap(null);
            imageView.destroyDrawingCache();
            imageView.setImageResource(R.drawable.q_img_profile_withdrawal37);
        }
        else if(isNicknameBlind != null && isNicknameBlind){
            imageView.setImageBitmap(null);
            imageView.destroyDrawingCache();
            imageView.setImageResource(R.drawable.q_img_profile_anonymity37);
        }
        else if(StringUtils.isBlank(profileUrl)){
            imageView.setImageBitmap(null);
            imageView.destroyDrawingCache();
            imageView.setImageResource(R.drawable.q_img_profile_nophoto37);
        }
        else{
            String url = profileUrl + tid.getTid();
            Glide.with(context).load(url).dontAnimate().error(R.drawable.q_img_profile_nophoto37).into(imageView);
        }
    }

    /**
     * Blind or withdrawn profiles get no icon. Otherwise the first match wins, in the order
     * official account, legend expert, star expert, expert. With no match, the icon stays hidden
     * from reset.
     */
    private void setNicknameIcon(ImageView nicknameIconImageView, ProfileDto profileDto) {
        if (profileDto.isNicknameBlind() || profileDto.isUnregistered()) {
            return;
        }

        if(AccountUtils.isOfficialAccount(profileDto.getUserno())){
            nicknameIconImageView.setVisibility(View.VISIBLE);
            nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.q_icon_officialaccount_2));
        }
        else if (profileDto.isLegendExpert()) {
            nicknameIconImageView.setVisibility(View.VISIBLE);
            nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.lv7));
        }
        else if (profileDto.isStarExpert()) {
            nicknameIconImageView.setVisibility(View.VISIBLE);
            nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.lv6));
        }
        else if (profileDto.isExpert()) {
            nicknameIconImageView.setVisibility(View.VISIBLE);
            nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.q_icon_doctor));
        }
    }

    /**
     * The listener is set only when the holder supplies a body layout. noteId is captured at bind
     * time, while isTransient and data are read when tapped.
     */
    private void setContentViewClick(View layout, final int noteId) {
        if (layout != null) {
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //템프 노트 클릭시 수정 화면으로 이동한다.
                    if (isTransient && Validator.isNotEmpty(data)) {
                        requestNote(noteId);
                    } else {
                        NClickManager.requestNClick(NoteCardNclickManager.getClickCode(clickType, NoteCardNClickArea.CONTENT));
                        Intent intent = new Intent(view.getContext(), NoteViewerActivity.class);
                        intent.putExtra("note_id", noteId);
                        ((LineqBaseActivity) context).startActivityForResult(intent, NoteConstants.REQUEST_CODE_NOTE_DETAIL);
                    }


                }
            });
        }
    }

    /**
     * Shows the progress dialog before the request and hides it on both the success and the error
     * callbacks. The editor opens only when the response passes ApiResultValidator and carries a
     * note.
     */
    private void requestNote(final int noteId) {
        ((LineqBaseActivity) context).showProgressDialog();
        NoteApi.requestNote((LineqBaseActivity) context, noteId, new LineqCommonHttpListener((LineqBaseActivity) context) {
            @Override
            public void onSuccessOfStatusCode(Object result) {
                ((LineqBaseActivity) context).hideProgressDialog();
                super.onSuccessOfStatusCode(result);
                if (!ApiResultValidator.isInValid(result, NoteResponseDto.class)) {
                    NoteReturnValue resultValue = ((NoteResponseDto) result).getReturnValue();
                    if (!Validator.isEmpty(resultValue) && !Validator.isEmpty(resultValue.getNote())) {
                        //임시 저장 노트를 수정 화면으로 넘긴다
                        Intent intent = new Intent(context, NoteEditActivity.class);
                        intent.putExtra("key_note_data", resultValue.getNote());
                        ((LineqBaseActivity) context).startActivityForResult(intent, NoteConstants.REQUEST_CODE_NOTE_DETAIL);
                    }
                }
            }

            @Override
            public void onErrorWithMessage(int code, String message) {
                ((LineqBaseActivity) context).hideProgressDialog();
            }
        });
    }


}
