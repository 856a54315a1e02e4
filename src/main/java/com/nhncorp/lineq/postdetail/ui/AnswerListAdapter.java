/*
 * Binds a list of question answers to a ListView row by row, and shows a single placeholder row
 * when the list is empty. getCount decides between the placeholder and answer rows and records
 * that choice in isAnswerEmpty, which getView then reads. Each answer row reuses an
 * AnswerContentsViewHolder kept in the view's tag, resets it, and fills it from one of three
 * paths: a "more" row, a deleted or blinded answer, or a normal answer with its author, times and
 * attachment. User actions are forwarded to optional listener fields that the host sets through
 * public setters; each listener is checked for null only when the click happens.
 */
package com.nhncorp.lineq.postdetail.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.detail.AttachDataDto;
import com.nhncorp.lineq.api.dto.detail.QuestionAnswerDto;
import com.nhncorp.lineq.api.dto.viewer.PhotoDto;
import com.nhncorp.lineq.common.data.CountSyncDto;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.home.map.LocationViewerActivity;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.post.map.MapDto;
import com.nhncorp.lineq.postdetail.data.PostDetailConstants;
import com.nhncorp.lineq.sticker.StickerFetcher;
import com.nhncorp.lineq.util.AccountUtils;
import com.nhncorp.lineq.util.BooleanEnum;
import com.nhncorp.lineq.util.DateUtils;
import com.nhncorp.lineq.util.LinkifySpannableUtil;
import com.nhncorp.lineq.util.MapUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.util.ViewUtils;
import com.galredor.android.base.util.ScreenUtil;

import java.util.List;

public class AnswerListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * When true, other users' answers can show the adopt control, unless the author is the
     * official team or this is an AMA question; setListData can change it along with the list.
     */
    private boolean canAnswerSelected;

    private boolean isMyQuestion;
    /**
     * Written only by getCount and read only by getView, so getView's choice of placeholder or
     * answer row follows whatever the most recent getCount call saw.
     */
    private boolean isAnswerEmpty = false;
    /**
     * For AMA questions the adopt control and the user level text are never shown.
     */
    private boolean isAmaQuestion;
    /**
     * Number of MORE entries counted in the list; the answer row at this position gets an extra
     * top margin.
     */
    private int firstItemIndex;
    /**
     * Chooses which empty-state layout is inflated: the one with a post-more-question button, or
     * the plain text one.
     */
    private boolean doMorePosting;

    /**
     * Held by reference, not copied; setSyncData changes its items in place, and getCount calls
     * size() on it, so it must not be null by the time the list asks for a count.
     */
    private List<QuestionAnswerDto> questionAnswerItems;

    /**
     * isMyQuestion, isAmaQuestion and doMorePosting are set only here and stay fixed for this
     * adapter's life; firstItemIndex is computed right away so the first bind already has it.
     */
    public AnswerListAdapter(Context context, List<QuestionAnswerDto> questionAnswerDtoItems,
            boolean canSelected, boolean isAmaQuestion, boolean isMyQuestion,
            boolean doMorePosting) {
        this.context = context;
        this.questionAnswerItems = questionAnswerDtoItems;
        this.canAnswerSelected = canSelected;
        this.isMyQuestion = isMyQuestion;
        this.isAmaQuestion = isAmaQuestion;
        this.doMorePosting = doMorePosting;
        this.inflater = LayoutInflater.from(context);

        doCheckFirstNormalItemPosition();
    }

    /**
     * Replaces the list and the adoption flag and recounts MORE entries, but does not call
     * notifyDataSetChanged, so the caller must do that for the rows to redraw.
     */
    public void setListData(List<QuestionAnswerDto> questionAnswerDtoItems, boolean canSelected) {
        this.questionAnswerItems = questionAnswerDtoItems;
        this.canAnswerSelected = canSelected;

        doCheckFirstNormalItemPosition();
    }

    /**
     * Counts every MORE entry in the list, wherever it sits. For [MORE, A, B] the result is 1, so
     * answer A at position 1 gets the top margin; for [A, B] it is 0.
     */
    private void doCheckFirstNormalItemPosition() {
        if (questionAnswerItems != null && questionAnswerItems.size() > 0) {
            int index = 0;
            for (QuestionAnswerDto data : questionAnswerItems) {
                // The MORE case has no break and falls into default's break, so only MORE entries
                // increase the count.
                switch (data.getAnswerType()) {
                    case MORE:
                        ++index;
                    default:
                        break;
                }
            }
            // Reached only for a non-empty list; for a null or empty list firstItemIndex keeps its
            // previous value, which starts at 0.
            firstItemIndex = index;
        }
    }

    /**
     * An empty list still reports one row so the placeholder can be drawn: 0 answers gives count 1
     * with isAnswerEmpty true, and 3 answers gives count 3 with isAnswerEmpty false.
     */
    public int getCount() {
        int count = 1;
        if (questionAnswerItems.size() <= 0) {
            isAnswerEmpty = true;
        } else {
            isAnswerEmpty = false;
            count = questionAnswerItems.size();
        }
        return count;
    }

    /**
     * Rows are not exposed as items; callbacks carry an aid, a position tag or a PhotoDto instead.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // When the list is empty, every position gets the placeholder and convertView is ignored.
        if (isAnswerEmpty) {
            return createEmptyView();
        } else {
            return createAnswerView(convertView, position);
        }
    }

    /**
     * Inflates a new view on every call; placeholder rows are never recycled.
     */
    private View createEmptyView() {
        View view;
        if (doMorePosting) {
            // The view is inflated without a parent, so no parent layout params are applied to it.
            view = inflater.inflate(R.layout.post_detail_public_question_empty_layout, null);
            Button moreQuestionButton = (Button) view.findViewById(R.id.empty_more_quetsion_button);
            setPostMoreQuestionClick(moreQuestionButton);
        } else {
            view = inflater.inflate(R.layout.post_detail_empty_layout, null);
            TextView emptyText = (TextView) view.findViewById(R.id.empty_reply_text);
            int textResId;
            if (isMyQuestion) {
                textResId = R.string.post_detail_no_answer_ismine;
            } else {
                textResId = R.string.post_detail_no_answer;
            }
            emptyText.setText(context.getResources().getString(textResId));
        }
        return view;
    }

    private View createAnswerView(View view, final int position) {
        AnswerContentsViewHolder holder;

        // A recycled view may be a placeholder whose tag is not a holder, so a new row is inflated
        // in that case instead of casting the tag.
        if ((view == null) || (!(view.getTag() instanceof AnswerContentsViewHolder))) {
            view = inflater.inflate(R.layout.post_detail_answer_list_item, null);
            holder = new AnswerContentsViewHolder(context, view);
            view.setTag(holder);
        } else {
            holder = (AnswerContentsViewHolder) view.getTag();
        }

        // The code below almost only switches views to VISIBLE and never back to GONE, so every
        // bind relies on this reset first, or a recycled row would keep the shadow, margins,
        // badges and attachments of its previous answer.
        holder.holderReset();

        final QuestionAnswerDto data = questionAnswerItems.get(position);

        switch (data.getAnswerType()) {
            case MORE:
                // 더보기 인경우 처리
                holder.getAnswerAllContentLayout().setVisibility(View.GONE);
                // A MORE row shows only the view-more control, and none of the answer content,
                // user or time binding below it.
                holder.getViewMoreLayout().setVisibility(View.VISIBLE);
                setViewMoreClick(holder);
                break;
            default:
                // Deleted answers get only the deleted text; they do not reach the normal-answer
                // binding.
                boolean isDelete = BooleanEnum.getBooleanValue(data.getDeleteYn());
                if (isDelete) {
                    if (questionAnswerItems.get(position).isMine()) {
                        setBlindMyAnswer(holder, data, isDelete, false);
                    } else {
                        setBlindSomeoneAnswer(holder, data, isDelete, false);
                    }
                }

                boolean isBlind = BooleanEnum.getBooleanValue(data.getBlindYn());
                // The blind path runs only for answers that are not deleted, so when both flags
                // are set the deleted text wins.
                if (!isDelete && isBlind) {
                    if (questionAnswerItems.get(position).isMine()) {
                        setBlindMyAnswer(holder, data, isDelete, isBlind);
                    } else {
                        setBlindSomeoneAnswer(holder, data, isDelete, isBlind);
                    }
                }

                // 삭제나 신고 당한 답변이 아닐 경우만 설정
                if (!isDelete && !isBlind) {
                    // 삭제나 신고가 아닐때도 나의답변, 아닐 때로 구분해서 Setting
                    setCommonAnswer(holder, data, position);

                    // An active tag shows the highlight layout with the expert comment in place of
                    // the plain nickname and time layout; deleted or blinded rows show neither
                    // layout here.
                    if (data.isActiveTag()) {
                        holder.getHighLightLayout().setVisibility(View.VISIBLE);
                        holder.getHighLightActiveData().setText(data.getAmaExpertComment());
                    } else {
                        holder.getNickAndTimeLayout().setVisibility(View.VISIBLE);
                    }
                }

                // USER 아이콘 및 닉네임 처리
                setUserImage(holder, data);

                // 등록시간 표시 처리
                String submissionTime = DateUtils.getRelativeDateString(view.getContext(), data.getRdate());
                // The time is written to both the plain and the highlight time views, so whichever
                // layout is visible shows it.
                holder.getAnswerTime().setText(submissionTime);
                holder.getHighLightAnswerTime().setText(submissionTime);

                // 수정시간 표시 처리
                if (data.getUudate() > 0) {
                    // Only a positive modify time is shown; when it is 0 the separators and
                    // modify-time views stay as the reset left them.
                    String modifySubmissionTime = DateUtils.getRelativeDateString(view.getContext(),
                            data.getUudate()); // 수정된 시간
                    holder.getTimeSeparator().setVisibility(View.VISIBLE);
                    holder.getAnswerModifyTime().setVisibility(View.VISIBLE);
                    holder.getAnswerModifyTime().setText(view.getContext().getString(
                            R.string.modify_time, modifySubmissionTime));

                    holder.getHighLightTimeSeparator().setVisibility(View.VISIBLE);
                    holder.getHighLightAnswerModifyTime().setVisibility(View.VISIBLE);
                    holder.getHighLightAnswerModifyTime().setText(view.getContext().getString(
                            R.string.modify_time, modifySubmissionTime));
                }

                // user Layout Click
                boolean isNicknameBlind = false;
                // A missing nickname-blind flag is treated as not blinded for the profile click.
                if (data.getNicknameBlindYn() != null) {
                    isNicknameBlind = BooleanEnum.getBooleanValue(data.getNicknameBlindYn());
                }
                // Bound for every non-MORE row, including deleted and blinded ones; the click is
                // dropped at click time when the nickname is blinded.
                setUserProfileClick(holder.getUserImageLayout(), data.getUserno(), isNicknameBlind);

                // 최상단 아이템의 Shaodw처리
                if (position == 0) {
                    // Only the row at position 0 gets the top shadow, even if that row is a
                    // deleted answer.
                    holder.getFirstItemShadow().setVisibility(View.VISIBLE);
                }

                // 최하단 아이템의 마진주기
                boolean isLastItem = questionAnswerItems.size() - 1 == position;
                // isAnswerEmpty is always false on this path, because getView calls this method
                // only for a non-empty list, so the last-row margin and closing background depend
                // only on the position.
                if (!isAnswerEmpty && isLastItem) {
                    holder.getLastItemMargin().setVisibility(View.VISIBLE);
                    holder.getAnswerAllContentLayout().setBackgroundResource(R.drawable.q_img_qend_answer_line_last);
                }

                // 더보기 항목 다음 첫 답변 아이템의 상단 마진
                if (firstItemIndex == position) {
                    // With one MORE entry leading the list, firstItemIndex is 1 and the answer at
                    // position 1 gets the extra top margin after the view-more row.
                    holder.getAnswerTopMarginView().setVisibility(View.VISIBLE);
                }
                break;
        }

        return view;
    }

    /**
     * Binds a normal answer: first ownership styling, then text, controls, counters and the
     * attachment.
     */
    private void setCommonAnswer(AnswerContentsViewHolder holder, QuestionAnswerDto data, int position) {
        // 나의 답변인지 아닌지 구분
        final boolean isMine = questionAnswerItems.get(position).isMine();
        if (isMine) {
            setMyAnswer(holder, data);
        } else {
            setSomeoneAnswer(holder, data);
        }

        // 답변 ShareMenu Visibility
        holder.getAnswerContextMenuButton().setVisibility(View.VISIBLE);
        // The share and context-menu buttons appear only on answers that are neither deleted nor
        // blinded.
        holder.getAnswerShareButton().setVisibility(View.VISIBLE);

        // 답변내용 처리
        holder.getAnswerContents().setText(data.getContents());

        // 링크 처리 작업
        LinkifySpannableUtil linkifySpannable = new LinkifySpannableUtil(context);
        // Receives the TextView after its text has been set to the answer contents.
        linkifySpannable.setLinkifiedSpannableTextView(holder.getAnswerContents());
                
        setAdoptClickListener(holder.getAdoptLayout(), data.getAid());
        setGoodClickListener(holder, data);
        // These selected states are set after setMyAnswer and setSomeoneAnswer run, so the like
        // layout's final selected state always follows isDonateGood, not the values set in those
        // methods.
        holder.getGoodIcon().setSelected(data.isDonateGood());
        holder.getGoodLayout().setSelected(data.isDonateGood());
        setContextMenuClickListener(holder.getAnswerContextMenuButton(), position);
        setAnswerShareClickListener(holder.getAnswerShareButton(), position);
        // The like count is shown only when it is positive and is formatted by
        // StringUtils.getMaxCount; a count of 0 leaves it hidden.
        if (data.getGoodCnt() > 0) {
            holder.getGoodCount().setVisibility(View.VISIBLE);
            String count = StringUtils.getMaxCount(data.getGoodCnt());
            holder.getGoodCount().setText(count);
        }

        // 첨부타입 처리
        if (AttachType.STICKER.name().equals(data.getAttachType())) {
            // The attach type string is matched against enum names; a null or unknown type matches
            // none of them, so no attachment is shown.
            setSticker(holder, data.getAttachDataList());
        } else if (AttachType.IMG.name().equals(data.getAttachType())) {
            setImage(holder, data, data.getAttachDataList(), isMine);
        } else if (AttachType.MOVIE.name().equals(data.getAttachType())) {
            setMovie(holder, data.getAttachDataList());
        } else if (AttachType.MAP.name().equals(data.getAttachType())) {
            setMap(holder, data.getAttachDataList());
        }
    }

    /**
     * User Image 및 Nickname 설정
     */
    private void setUserImage(AnswerContentsViewHolder holder, QuestionAnswerDto data) {
        // Picks the badge: the questioner icon, then the AMA badge, then no icon for official or
        // expert users whose nickname carries its own tag, and otherwise the level text for
        // ordinary users.
        if (data.isQuestionerAnswer()) {
            // 질문자
            holder.getUserIcon().setVisibility(View.VISIBLE);
            holder.getUserLevelText().setVisibility(View.GONE);
            holder.getUserIcon().setBackgroundResource(R.drawable.q_icon_end_q01);
            setUserNickname(holder, data);
        } else if (data.isAnsweredByAma()) {
            // AMA
            holder.getUserIcon().setVisibility(View.VISIBLE);
            holder.getUserLevelText().setVisibility(View.GONE);
            holder.getUserIcon().setBackgroundResource(R.drawable.q_badge_a);
            setUserNickname(holder, data);
        } else {
            // 운영 계정, 전문가 Icon 설정
            if (isOfficialOrExpert(data)) {
                holder.getUserIcon().setVisibility(View.GONE);
                holder.getUserLevelText().setVisibility(View.GONE);
                setUserNickname(holder, data);
            } else {
                holder.getUserIcon().setVisibility(View.GONE);
                setUserLevel(holder, data);
            }
        }

        // Cancels any image load still pending on this recycled ImageView, so it cannot overwrite
        // the image set below for the new answer.
        Glide.clear(holder.getUserImage());
        // 탈퇴유저는 유저이미지 변경
        boolean isUnregistered = data.isUnregistered();
        if (isUnregistered) {
            // Image precedence: withdrawn user, then blinded nickname, then missing profile URL,
            // then the loaded profile photo.
            holder.getUserImage().setImageResource(R.drawable.q_img_profile_withdrawal37);
        } else {
            boolean isNicknameBlind = BooleanEnum.getBooleanValue(data.getNicknameBlindYn());
            if (isNicknameBlind) {
                holder.getUserImage().setImageResource(R.drawable.q_img_profile_anonymity37);
            } else {
                if (StringUtils.isEmpty(data.getProfileUrl())) {
                    holder.getUserImage().setImageResource(R.drawable.q_img_profile_nophoto37);
                } else {
                    // The Tid value is appended to the profile URL before loading.
                    String profileImageUrl = data.getProfileUrl() + Tid.IMG_P_64_64.getTid();
                    Glide.with(context).load(profileImageUrl).dontAnimate()
                            .into(holder.getUserImage());
                }
            }
        }
    }

    private boolean isOfficialOrExpert(QuestionAnswerDto data) {
        // True only for a visible, registered user who holds any expert flag or is an official
        // team or official account; a blinded or withdrawn expert counts as false.
        return !BooleanEnum.getBooleanValue(data.getNicknameBlindYn()) && !data.isUnregistered()
                && (data.isExpert() || data.isStarExpert() || data.isLegendExpert()
                || data.isAmaExpert() || AccountUtils.isOfficialTeam(data.getUserno())
                || AccountUtils.isOfficialAccount(data.getUserno()));
    }

    /**
     * User Nickname 및 Icon 설정
     */
    private void setUserNickname(AnswerContentsViewHolder holder, QuestionAnswerDto data) {
        boolean isNicknameBlind = BooleanEnum.getBooleanValue(data.getNicknameBlindYn());

        String userNickname = "";
        // A blinded nickname is shown as given, with no badge tag and no level.
        if (isNicknameBlind) {
            userNickname = data.getNickname();
        } else {
            // Checks run in this order, so the first match picks the tag: official account, AMA
            // expert, legend, star, then expert. A user flagged both legend and expert gets the
            // lv7 tag.
            if (AccountUtils.isOfficialTeam(data.getUserno())
                    || AccountUtils.isOfficialAccount(data.getUserno())) {
                userNickname = "[img name = q_icon_officialaccount_2/] " + data.getNickname();
            } else if (data.isAmaExpert()) {
                userNickname = "[img name = q_badge_export/] " + data.getNickname();
            } else if (data.isLegendExpert()) {
                userNickname = "[img name = lv7/] " + data.getNickname();
                // Only the three expert tiers also set the level text; official accounts and AMA
                // experts leave it as already set.
                setUserLevel(holder, data);
            } else if (data.isStarExpert()) {
                userNickname = "[img name = lv6/] " + data.getNickname();
                setUserLevel(holder, data);
            } else if (data.isExpert()) {
                userNickname = "[img name = q_icon_doctor/] " + data.getNickname();
                setUserLevel(holder, data);
            } else {
                userNickname = data.getNickname();
            }
        }

        // Both nickname views get the same text, so the plain and highlight layouts agree.
        holder.getAnswerNickname().setText(userNickname);
        holder.getAnswerHighLightNickname().setText(userNickname);
    }

    /**
     * User Level 설정 (레벨 정보)
     */
    private void setUserLevel(AnswerContentsViewHolder holder, QuestionAnswerDto data) {
        int userLevel = data.getLevel();
        boolean isNicknameBlind = BooleanEnum.getBooleanValue(data.getNicknameBlindYn());

        // The level shows only when it is positive, the question is not AMA and the nickname is
        // not blinded; level 3 is shown through the level_count string formatted with 3, and level
        // 0 hides the text.
        if (userLevel > 0 && !isAmaQuestion && !isNicknameBlind) {
            holder.getUserLevelText().setVisibility(View.VISIBLE);
            String levelStr = context.getResources().getString(R.string.level_count, userLevel);
            holder.getUserLevelText().setText(levelStr);
        } else {
            holder.getUserLevelText().setVisibility(View.GONE);
        }
    }

    private void setMyAnswer(AnswerContentsViewHolder holder, QuestionAnswerDto data) {
        // Own answers are drawn as white text on the blue card, with matching like, menu and share
        // icons.
        holder.getAnswerContents().setTextColor(context.getResources().getColor(
                android.R.color.white));
        holder.getAnswerTime().setTextColor(context.getResources().getColor(android.R.color.white));
        holder.getAnswerModifyTime().setTextColor(context.getResources().getColor(
                android.R.color.white));
        holder.getDataLayout().setBackgroundResource(R.drawable.q_img_end_bluecard);
        holder.getGoodLayout().setBackgroundResource(R.drawable.q_btn_like_myanswer);
        holder.getGoodIcon().setBackgroundResource(R.drawable.q_icon_like_myanswer);
        holder.getGoodCount().setTextColor(context.getResources().getColor(android.R.color.white));
        holder.getTimeSeparator().setBackgroundColor(context.getResources().getColor(
                android.R.color.white));
        holder.getAnswerNickname().setTextColor(
                context.getResources().getColor(android.R.color.white));
        holder.getAnswerContextMenuButton().setImageResource(R.drawable.q_icon_profile_etc03);
        holder.getAnswerShareButton().setImageResource(R.drawable.q_btn_share4);

        // An empty nickname turns the tap into a no-op, because the click handler ignores empty
        // names.
        setNicknameClickListener(holder.getAnswerNickname(), "");
        setNicknameClickListener(holder.getAnswerHighLightNickname(), "");

        holder.getAnswerNickname().setVisibility(View.VISIBLE);
        setUserNickname(holder, data);
        // On someone else's question the like control is shown for one's own answer; on one's own
        // question it stays as the reset left it.
        if (!isMyQuestion) {
            holder.getGoodLayout().setVisibility(View.VISIBLE);
            holder.getGoodLayout().setSelected(true);
        }
    }

    private void setBlindMyAnswer(AnswerContentsViewHolder holder, QuestionAnswerDto data, boolean isDelete,
            boolean isBlind) {
        // The caller passes at most one of the two flags as true, so only one of the two texts is
        // written.
        if (isDelete) {
            holder.getAnswerContents().setText(context.getResources().getString(R.string.delete_answer));
        }

        if (isBlind) {
            holder.getAnswerContents().setText(context.getResources().getString(R.string.blind_answer));
            // Only blinded answers show the expression layout, which reports the answer id to the
            // blind listener.
            holder.getExpressionLayout().setVisibility(View.VISIBLE);
            setBlindClickListener(holder, data);
        }
    }

    private void setSomeoneAnswer(AnswerContentsViewHolder holder, QuestionAnswerDto data) {
        holder.getAnswerNickname().setVisibility(View.VISIBLE);

        // Withdrawn users get a fixed nickname that cannot be tapped; a null nickname leaves the
        // text as it was.
        if (data.isUnregistered()) {
            holder.getAnswerNickname().setText(context.getResources().getString(R.string.unregistered_user_nickname));
            holder.getAnswerHighLightNickname().setText(context.getResources().getString(R.string.unregistered_user_nickname));
            setNicknameClickListener(holder.getAnswerNickname(), "");
            setNicknameClickListener(holder.getAnswerHighLightNickname(), "");
        } else if (data.getNickname() != null) {
            holder.getAnswerNickname().setText(data.getNickname());
            holder.getAnswerHighLightNickname().setText(data.getNickname());
            setNicknameClickListener(holder.getAnswerNickname(), data.getNickname());
            setNicknameClickListener(holder.getAnswerHighLightNickname(), data.getNickname());
        }

        boolean isOfficialTeam = AccountUtils.isOfficialTeam(data.getUserno());
        AccountUtils.isOfficialAccount(data.getUserno());

        // The adopt control appears only while adoption is allowed, for answers not from the
        // official team and not on AMA questions.
        if (canAnswerSelected && !isOfficialTeam && !isAmaQuestion) {
            holder.getAdoptLayout().setVisibility(View.VISIBLE);
        }

        boolean isQuestioner = data.isQuestionerAnswer();
        // The questioner's own answers get no like control.
        if (!isQuestioner) {
            holder.getGoodLayout().setVisibility(View.VISIBLE);
            holder.getGoodLayout().setSelected(false);
        }
        holder.getGoodIcon().setBackgroundResource(R.drawable.good_icon_selector);
        // The like count is blue when the viewer has already liked this answer and grey otherwise.
        if (data.isDonateGood()) {
            holder.getGoodCount().setTextColor(context.getResources().getColor(R.color.blue_4188f0));
        } else {
            holder.getGoodCount().setTextColor(context.getResources().getColor(R.color.color_8c929b));
        }
    }

    private void setBlindSomeoneAnswer(AnswerContentsViewHolder holder, QuestionAnswerDto data,
            boolean isDelete, boolean isBlind) {
        // Unlike setSomeoneAnswer there is no null check here; the nickname is written as
        // returned.
        holder.getAnswerNickname().setVisibility(View.VISIBLE);

        if (data.isUnregistered()) {
            holder.getAnswerNickname().setText(context.getResources().getString(R.string.unregistered_user_nickname));
            holder.getAnswerHighLightNickname().setText(context.getResources().getString(R.string.unregistered_user_nickname));
            setNicknameClickListener(holder.getAnswerNickname(), "");
            setNicknameClickListener(holder.getAnswerHighLightNickname(), "");
        } else {
            holder.getAnswerNickname().setText(data.getNickname());
            holder.getAnswerHighLightNickname().setText(data.getNickname());
            setNicknameClickListener(holder.getAnswerNickname(), data.getNickname());
            setNicknameClickListener(holder.getAnswerHighLightNickname(), data.getNickname());
        }

        if (isDelete) {
            // Deleted and blinded answers from others are drawn in grey text.
            holder.getAnswerContents().setText(
                    context.getResources().getString(R.string.delete_answer));
            holder.getAnswerContents().setTextColor(
                    context.getResources().getColor(R.color.color_a3a3a3));
        }

        if (isBlind) {
            holder.getAnswerContents().setText(
                    context.getResources().getString(R.string.blind_answer));
            holder.getAnswerContents().setTextColor(
                    context.getResources().getColor(R.color.color_a3a3a3));
            holder.getExpressionLayout().setVisibility(View.VISIBLE);
            setBlindClickListener(holder, data);
        }
    }

    private void setSticker(AnswerContentsViewHolder holder, List<AttachDataDto> attachList) {
        showAttachLayout(holder);

        // Uses only the first attachment, so the list must be non-null and non-empty here.
        String stickerId = attachList.get(0).getStickerId();
        holder.getAttachStickerView().setVisibility(View.VISIBLE);
        StickerFetcher.setImageDrawable(holder.getAttachStickerView(), stickerId);
    }

    private void setImage(AnswerContentsViewHolder holder, QuestionAnswerDto answerDto,
            List<AttachDataDto> attachList, boolean isMine) {
        // A null or empty image list leaves the attachment area hidden.
        if (attachList == null || attachList.size() <= 0) {
            return;
        }
        showAttachLayout(holder);
        // One image gets a single large view; two or more go into the grid.
        if (attachList.size() == 1) {
            setSingleImage(holder, answerDto, attachList);
        } else {
            setMultipleImage(holder, answerDto, attachList, isMine);
        }
    }

    private void setSingleImage(AnswerContentsViewHolder holder, QuestionAnswerDto answerDto,
            List<AttachDataDto> attachList) {
        holder.getAttachImageLayout().setVisibility(View.VISIBLE);
        holder.getAttachImageView().setVisibility(View.VISIBLE);
        if (attachList.get(0).getUrl() != null) {
            // The Tid value is appended to the image URL; with a null URL nothing is loaded, but
            // the click and background are still set.
            String imageUrl = attachList.get(0).getUrl() + Tid.IMG_C_600_230.getTid();
            Glide.with(context).load(imageUrl).dontAnimate().into(holder.getAttachImageView());
        }
        // A single image always opens the viewer at index 0.
        setImageClickListener(holder.getAttachImageView(), answerDto);
        setSingleAttachViewBackground(holder);
    }

    private void setMultipleImage(AnswerContentsViewHolder holder, final QuestionAnswerDto answerDto,
            List<AttachDataDto> attachList, boolean isMine) {
        holder.getAttachImageGridView().setVisibility(View.VISIBLE);
        holder.getAttachImageGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (imageClickListener != null) {
                    // The grid position is stored in the tag and read back as the start index of
                    // the photo viewer.
                    view.setTag(position);
                    PhotoDto photoDto = PhotoDto.makeObject((int) view.getTag(), answerDto.getContents(),
                            answerDto.getShareUrl(), answerDto.getAttachDataList());
                    photoDto.setQid(answerDto.getQid());
                    photoDto.setAid(answerDto.getAid());
                    imageClickListener.onItemClick(view, photoDto);
                }
            }
        });
        // The grid's columns and height are set before its adapter, so the first layout uses the
        // right size.
        setGridviewLayout(holder, attachList.size());
        AnswerImageListAdapter answerImageListAdapter = new AnswerImageListAdapter(context, attachList);
        holder.getAttachImageGridView().setAdapter(answerImageListAdapter);        

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder
                .getAttachImageGridView().getLayoutParams();
        // A 1dp top margin separates the grid from the content above it.
        params.setMargins(0, ScreenUtil.dp2px(1), 0, 0);
        // The grid background matches the card: blue for own answers, white otherwise.
        int colorResId = isMine ? R.color.color_3e81e6 : android.R.color.white;
        holder.getAttachImageGridView().setBackgroundColor(context.getResources().getColor(colorResId));
        holder.getAttachImageGridView().setLayoutParams(params);
    }

    /**
     * Used for single image, movie and map attachments; the grid path does not set this
     * background.
     */
    private void setSingleAttachViewBackground(AnswerContentsViewHolder holder) {
        ViewUtils.setBackground(holder.getAttachLayout(),
                ContextCompat.getDrawable(context, R.drawable.q_btn_end_strokebg));
    }

    private void setGridviewLayout(AnswerContentsViewHolder holder, int attachViewCount) {
        // Rows are the image count divided by 3, rounded up: 5 images give 1 plus 1 for the
        // remainder, so 2 rows; 3 images give 1 row.
        int row = (attachViewCount / 3);
        row = ((attachViewCount % 3) != 0) ? row + 1 : row;
        int viewHeight;
        // Exactly two images use two columns and a fixed row height; the row count is still 1, as
        // computed above.
        if (attachViewCount == 2) {
            int viewCount = 2;
            holder.getAttachImageGridView().setNumColumns(viewCount);
            viewHeight = ScreenUtil.dp2px(PostDetailConstants.ANSWER_ATTACH_TWO_IMAGE_HEIGHT);
        } else {
            int viewCount = 3;
            holder.getAttachImageGridView().setNumColumns(viewCount);
            // For three or more, each row's height is a third of the screen width less a constant,
            // plus 6dp; if the width is 1080px, the constant is 60px and 6dp is 18px, the height
            // is (1080 - 60 + 18) / 3 = 346px.
            viewHeight = (ScreenUtil.getWidth(context) - ScreenUtil.dp2px(PostDetailConstants.ANSWER_ATTACH_THREE_OR_MORE_IMAGE_HEIGHT) + ScreenUtil.dp2px(6))
                    / viewCount;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder
                .getAttachImageGridView().getLayoutParams();
        // Total grid height is rows times row height, so the grid is sized to show every image
        // without scrolling.
        layoutParams.height = row * viewHeight;
        holder.getAttachImageGridView().setLayoutParams(layoutParams);
    }

    private void setMovie(AnswerContentsViewHolder holder, List<AttachDataDto> attachList) {
        // An empty first URL leaves the whole video attachment hidden; only the first attachment
        // is used.
        if (!StringUtils.isEmpty(attachList.get(0).getUrl())) {
            showAttachLayout(holder);
            holder.getAttachVideoLayout().setVisibility(View.VISIBLE);
            // The listener gets the raw URL, while the thumbnail below loads the URL with the
            // video Tid appended.
            setVideoClickListener(holder.getAttachVideoLayout(), attachList.get(0).getUrl());
            String videoUrl = attachList.get(0).getUrl() + Tid.VIDEO_458_240.getTid();
            Glide.with(context).load(videoUrl).dontAnimate().into(holder.getAttachVideoView());
            setSingleAttachViewBackground(holder);
        }
    }

    /**
     * Builds the location from the first attachment only, which must exist.
     */
    private void setMap(AnswerContentsViewHolder holder, List<AttachDataDto> attachList) {
        showAttachLayout(holder);
        holder.getAttachMapFrameLayout().setVisibility(View.VISIBLE);
        final MapDto mapDto = new MapDto(attachList.get(0).getMapLat(),
                attachList.get(0).getMapLng(), attachList.get(0).getMapTitle(),
                attachList.get(0).getMapAddress());

        // The preview is a static map image URL built from the coordinates.
        String googleMapUrl = MapUtils.getGoogleMapImageUrl(
                mapDto.getLatitude(), mapDto.getLongitude());
        Glide.with(context).load(googleMapUrl).dontAnimate()
                .into(holder.getAttachMapImageView());
        if (StringUtils.isNotBlank(mapDto.getTitle())) {
            holder.getAttachMapTitleTextView().setText(mapDto.getTitle());
        } else {
            // Blank title or address text is cleared explicitly, so a recycled row does not keep
            // the previous map's text.
            holder.getAttachMapTitleTextView().setText("");
        }

        if (StringUtils.isNotBlank(mapDto.getAddress())) {
            holder.getAttachMapContentTextView().setText(mapDto.getAddress());
        } else {
            holder.getAttachMapContentTextView().setText("");
        }

        holder.getAttachMapImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapDto != null) {
                    NClickManager.requestNClick(ClickType.CCKEY_QEN_AMAP);
                    Intent intent = new Intent(v.getContext(), LocationViewerActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that may not
                    // be an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("location", mapDto);
                    v.getContext().startActivity(intent);
                }
            }
        });
        setSingleAttachViewBackground(holder);
    }

    private void showAttachLayout(AnswerContentsViewHolder holder) {
        holder.getAttachLayout().setVisibility(View.VISIBLE);
    }

    /**
     * Each listener below follows one pattern: a private method wires a row view, a public setter
     * stores the listener, and the null check happens at click time, so a listener set after
     * binding still works.
     */
    private OnGoodButtonClickListener goodClickListener;

    private void setGoodClickListener(final AnswerContentsViewHolder holder, final QuestionAnswerDto data) {
        holder.getGoodLayout().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The click needs a listener, the context must be a LineqBaseActivity for this
                // cast to work, and no login popup may be showing.
                if (goodClickListener != null
                        && !((LineqBaseActivity) context).isLoginPopup()) {
                    // isDonateGood is read from the answer object at click time, so values written
                    // by setSyncData are the ones passed on.
                    goodClickListener.onItemClick(holder.getGoodIcon(), data.isDonateGood(),
                            data.getAid(), data.isMine());
                }
            }
        });
    }

    public void setGoodClickListener(OnGoodButtonClickListener goodClickListener) {
        this.goodClickListener = goodClickListener;
    }

    public interface OnGoodButtonClickListener {
        public abstract void onItemClick(ImageView goodIcon, boolean isDonateGood, long aid,
                boolean isMine);
    }

    private OnImageClickListener imageClickListener;

    private void setImageClickListener(View layout, final QuestionAnswerDto answerDto) {
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (imageClickListener != null) {
                    PhotoDto photoDto = PhotoDto.makeObject(0, answerDto.getContents(),
                            answerDto.getShareUrl(), answerDto.getAttachDataList());
                    photoDto.setQid(answerDto.getQid());
                    photoDto.setAid(answerDto.getAid());
                    imageClickListener.onItemClick(view, photoDto);
                }
            }
        });
    }

    public void setImageClickListener(OnImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    public interface OnImageClickListener {
        public abstract void onItemClick(View v, PhotoDto photoDto);
    }

    private OnVideoClickListener videoClickListener;

    private void setVideoClickListener(View layout, final String videoUrl) {
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (videoClickListener != null) {
                    videoClickListener.onItemClick(view, videoUrl);
                }
            }
        });
    }

    public void setVideoClickListener(OnVideoClickListener videoClickListener) {
        this.videoClickListener = videoClickListener;
    }

    public interface OnVideoClickListener {
        public abstract void onItemClick(View v, String videoUrl);
    }

    private OnAdoptClickListener adoptClickListener;

    private void setAdoptClickListener(View layout, final long aid) {
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (adoptClickListener != null) {
                    adoptClickListener.onItemClick(view, aid);
                }
            }
        });
    }

    public void setAdoptClickListener(OnAdoptClickListener adoptClickListener) {
        this.adoptClickListener = adoptClickListener;
    }

    public interface OnAdoptClickListener {
        public abstract void onItemClick(View v, long aid);
    }

    private OnAnswerContextMenuClickListener answerContextMenuClickListener;

    private void setContextMenuClickListener(View layout, final int position) {
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (answerContextMenuClickListener != null) {
                    // The row position is put in the clicked view's tag, because the callback
                    // receives only the view.
                    view.setTag(position);
                    answerContextMenuClickListener.onItemClick(view);
                }
            }
        });
    }

    public void setOnContextMenuClickListener(
            OnAnswerContextMenuClickListener contextMenuLongClickListener) {
        answerContextMenuClickListener = contextMenuLongClickListener;
    }

    public interface OnAnswerContextMenuClickListener {
        public abstract void onItemClick(View v);
    }

    private OnAnswerShareClickListener answerShareClickListener;

    private void setAnswerShareClickListener(View answerShareButton, final int position) {
        answerShareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (answerShareClickListener != null) {
                    // As with the context menu, the position goes in the tag so the host can find
                    // the answer to share.
                    view.setTag(position);
                    answerShareClickListener.onItemClick(view);
                }
            }
        });
    }

    public void setOnAnswerShareClickListener(OnAnswerShareClickListener answerShareClickListener) {
        this.answerShareClickListener = answerShareClickListener;
    }
    
    public interface OnAnswerShareClickListener {
        public abstract void onItemClick(View v);
    }

    private OnViewMoreClickListener viewMoreClickListener;

    private void setViewMoreClick(final AnswerContentsViewHolder holder) {
        holder.getViewMoreLayout().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (viewMoreClickListener != null) {
                    // The row switches to a loading state before the callback and stays that way
                    // until it is bound again.
                    holder.getViewMoreProgress().setVisibility(View.VISIBLE);
                    holder.getViewMoreText().setVisibility(View.INVISIBLE);
                    viewMoreClickListener.onClick();
                }
            }
        });
    }

    public void setViewMoreClickListener(OnViewMoreClickListener viewMoreClickListener) {
        this.viewMoreClickListener = viewMoreClickListener;
    }

    public interface OnViewMoreClickListener {
        public abstract void onClick();
    }

    private OnUserProfileClickListener userProfileClickListener;

    public void setUserProfileClickListener(OnUserProfileClickListener userProfileClickListener) {
        this.userProfileClickListener = userProfileClickListener;
    }

    private void setUserProfileClick(View layout, final int userno, final boolean isNicknameBlind) {
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Taps are ignored when the nickname is blinded, so a hidden author's profile
                // cannot be opened.
                if (userProfileClickListener != null && !isNicknameBlind) {
                    userProfileClickListener.onClick(view, userno);
                }
            }
        });
    }

    public interface OnUserProfileClickListener {
        public abstract void onClick(View v, int userNo);
    }

    private OnPostMoreQuestionClickListener postMoreQuestionClickListener;

    private void setPostMoreQuestionClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (postMoreQuestionClickListener != null) {
                    postMoreQuestionClickListener.onClick();
                }
            }
        });
    }

    public void setPostMoreQuestionClickListener(OnPostMoreQuestionClickListener postMoreQuestionClickListener) {
        this.postMoreQuestionClickListener = postMoreQuestionClickListener;
    }

    public interface OnPostMoreQuestionClickListener {
        public abstract void onClick();
    }

    private OnNicknameClickListener nicknameClickListener;

    private void setNicknameClickListener(View layout, final String nickname) {
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Empty or null nicknames are ignored, which is how withdrawn users and own
                // answers turn off this tap.
                if (nicknameClickListener != null && StringUtils.isNotEmpty(nickname)) {
                    nicknameClickListener.onItemClick(view, nickname);
                }
            }
        });
    }

    public void setOnNicknameClickListener(OnNicknameClickListener nicknameClickListener) {
        this.nicknameClickListener = nicknameClickListener;
    }

    public interface OnNicknameClickListener {
        public abstract void onItemClick(View v, String nickname);
    }

    public void setSyncData(CountSyncDto resultData) {
        // Every answer with a matching aid is updated, duplicates included, then the rows are
        // redrawn from the changed objects.
        for (QuestionAnswerDto data : questionAnswerItems) {
            if (data.getAid() == resultData.getAid()) {
                data.setGoodCnt(resultData.getAnswerGoodCount());
                data.setDonateGood(resultData.isDonateGood());
            }
        }
        notifyDataSetChanged();
    }

    private OnBlindClickListener blindClickListener;
    
    private void setBlindClickListener(AnswerContentsViewHolder holder, final QuestionAnswerDto data) {
        holder.getExpressionLayout().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The aid must be positive, and Validator.isNotEmpty must accept the answer,
                // before the blind listener is called.
                if (blindClickListener != null && Validator.isNotEmpty(data) && data.getAid() > 0) {
                    blindClickListener.onItemClick(view, data.getAid());
                }
            }
        });
    }
    
    public void setOnBlindClickListener(OnBlindClickListener blindClickListener) {
        this.blindClickListener = blindClickListener;
    }
    
    public interface OnBlindClickListener {
        public abstract void onItemClick(View v, long aid);
    }
    
}
