/*
 * Shows the cover page of a note in the viewer: the title, an optional image source as linked
 * text, the author's nickname with a badge, the profile image, the tag list, the view count and
 * the posted or edited time. newInstance puts the NoteDto and a preview flag into the fragment
 * arguments. onCreateView finds every view, then setData reads the arguments and fills each view
 * through the set* helpers. The preview flag turns off the profile tap and the tag links, and
 * replaces the view count with a fixed placeholder. Tapping the profile image opens
 * ProfileActivity and tapping a tag opens TagDetailActivity; each also sends a click-stats
 * request.
 */
package com.nhncorp.lineq.listicle.viewer.subview;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.common.ProfileDto;
import com.nhncorp.lineq.api.dto.home.TagDto;
import com.nhncorp.lineq.api.dto.note.NoteCntDto;
import com.nhncorp.lineq.api.dto.note.NoteDto;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.listicle.NoteConstants;
import com.nhncorp.lineq.my.ui.ProfileActivity;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.tag.ui.TagDetailActivity;
import com.nhncorp.lineq.util.AccountUtils;
import com.nhncorp.lineq.util.DateUtils;
import com.nhncorp.lineq.util.ImageSpanAlign;
import com.nhncorp.lineq.util.LinkifySpannableUtil;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.view.EllipsizingTextView;
import com.galredor.android.base.BaseFragment;

import java.util.List;

public class NoteCoverFragment extends BaseFragment
{
    /**
     * Read from the arguments in setData. While true, profile taps do nothing, tags are plain text
     * and the view count is a placeholder.
     */
    private boolean preView;

    private View imageSourceLayout;
    private TextView imageSourceTextView;

    private TextView noteTitleTextView;
    private TextView tagListTextView;
    private TextView viewCountTextView;
    private ImageView profileImageView;
    private EllipsizingTextView nicknameTextView;
    private TextView submissionTimeTextView;
    private TextView modifyTimeTextView;

    /**
     * Filled in setData and read again by startProfileActivity on a tap. It stays null when the
     * fragment has no arguments, which startProfileActivity checks.
     */
    private NoteDto noteDto;

    /**
     * Only the profile image is given this listener, so any other view id falls through the switch
     * and nothing happens.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            switch (view.getId())
            {
                case R.id.profile_image :
                    if (!preView)
                    {
                        startProfileActivity();
                        NClickManager.requestNClick(ClickType.CCKEY_NOT_COV_PROFILE);
                    }
                    break;
            }
        }
    };

    /**
     * The bundle keys must match the ones setData reads. The NoteDto goes in through
     * putSerializable, so it must be Serializable.
     */
    public static BaseFragment newInstance(NoteDto noteDto, boolean preView)
    {
        BaseFragment fragment = new NoteCoverFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("note_viewer_item", noteDto);
        bundle.putBoolean("note_preview", preView);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.note_cover_layout, container, false);
        noteTitleTextView = (TextView) rootView.findViewById(R.id.note_title);
        tagListTextView = (TextView) rootView.findViewById(R.id.tag_list_text);
        viewCountTextView = (TextView) rootView.findViewById(R.id.view_count_text);
        profileImageView = (ImageView) rootView.findViewById(R.id.profile_image);
        nicknameTextView = (EllipsizingTextView) rootView.findViewById(R.id.user_nickname);
        submissionTimeTextView = (TextView) rootView.findViewById(R.id.submission_time);
        modifyTimeTextView = (TextView) rootView.findViewById(R.id.modify_time);
        imageSourceLayout = rootView.findViewById(R.id.note_image_source_layout);
        imageSourceTextView = (TextView) rootView.findViewById(R.id.image_source);

        profileImageView.setOnClickListener(onClickListener);

        // This must run after every findViewById above, because the helpers write straight into
        // the view fields and would get null otherwise.
        setData();
        return rootView;
    }

    private void setData()
    {
        // With no arguments, every view keeps its layout default and noteDto stays null.
        if (getArguments() != null)
        {
            noteDto = (NoteDto) getArguments().getSerializable("note_viewer_item");

            // This is read before the helpers below run, because setTagListText and
            // setViewCountTextView both branch on it.
            preView = getArguments().getBoolean("note_preview");

            noteTitleTextView.setText(StringUtils.replaceEnter(noteDto.getTitle()));

            if (noteDto.getAttachData() != null && Validator.isNotEmpty(noteDto.getAttachData().getSource()))
            {
                imageSourceLayout.setVisibility(View.VISIBLE);
                imageSourceTextView.setText(StringUtils.replaceEnter(noteDto.getAttachData().getSource()));

                // The view is handed over only after its text is set, so it already holds the
                // source string.
                final LinkifySpannableUtil linkifySpannable = new LinkifySpannableUtil(getActivity());
                linkifySpannable.setLinkifiedSpannableTextView(imageSourceTextView);
            }
            else
            {
                imageSourceLayout.setVisibility(View.GONE);
            }

            setNickNameIcon(nicknameTextView, noteDto.getProfile());
            setProfileImage(noteDto.getProfile());
            setTagListText(noteDto.getTagList());
            setViewCountTextView(noteDto.getNoteCnt());
            setSubmissionAndModifyTime(noteDto.getRdate(), noteDto.getUudate());
        }
    }

    /**
     * A blind or unregistered author gets the plain nickname with no badge. Otherwise at most one
     * badge is shown, and the first match wins in this order: official account, AMA expert, legend
     * expert, star expert, expert. If none match, the two plain spaces still go in as the start
     * sequence.
     */
    private void setNickNameIcon(EllipsizingTextView nickNameTextView, ProfileDto profileDto)
    {
        if (profileDto.isNicknameBlind() || profileDto.isUnregistered())
        {
            nickNameTextView.setText(profileDto.getNickname());
        }
        else
        {
            // Badge icon placed in front of the nickname
            final SpannableString ss = new SpannableString("  ");
            if (AccountUtils.isOfficialAccount(profileDto.getUserno()))
            {
                ImageSpanAlign imageSpan = new ImageSpanAlign(getActivity(), R.drawable.q_icon_officialaccount_2, 2);
                // ss.length() - 1 is 1, so the image replaces only the first space and the second
                // space stays as a gap before the nickname.
                ss.setSpan(imageSpan, 0, ss.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else if (profileDto.isAmaExpert())
            {
                ImageSpanAlign imageSpan = new ImageSpanAlign(getActivity(), R.drawable.q_badge_export, 2);
                ss.setSpan(imageSpan, 0, ss.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else if (profileDto.isLegendExpert())
            {
                ImageSpanAlign imageSpan = new ImageSpanAlign(getActivity(), R.drawable.lv7, 2);
                ss.setSpan(imageSpan, 0, ss.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else if (profileDto.isStarExpert())
            {
                ImageSpanAlign imageSpan = new ImageSpanAlign(getActivity(), R.drawable.lv6, 2);
                ss.setSpan(imageSpan, 0, ss.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else if (profileDto.isExpert())
            {
                ImageSpanAlign imageSpan = new ImageSpanAlign(getActivity(), R.drawable.q_icon_doctor, 2);
                ss.setSpan(imageSpan, 0, ss.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            nickNameTextView.setStartSequence(ss);
            nickNameTextView.setText(profileDto.getNickname());
        }
    }

    /**
     * Preview always shows the fixed "00,000" text, whatever the real count. A negative count is
     * hidden the same way as zero, because the test is > 0.
     */
    private void setViewCountTextView(NoteCntDto noteCntDto)
    {
        if (preView)
        {
            viewCountTextView.setVisibility(View.VISIBLE);
            viewCountTextView.setText(getString(R.string.note_view_count, "00,000"));
        }
        else if (noteCntDto != null && noteCntDto.getViewCnt() > 0)
        {
            viewCountTextView.setVisibility(View.VISIBLE);
            // The count is capped at MAX_VIEW_COUNT before formatting. A count of 0 or a null NoteCntDto
            // hides the view.
            viewCountTextView.setText(getString(R.string.note_view_count, StringUtils.addCommasWithMaxCount(noteCntDto.getViewCnt(), NoteConstants.MAX_VIEW_COUNT)));
        }
        else
        {
            viewCountTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in order: a withdrawn account comes before an anonymous one, and both come before
     * an empty URL. So a blind author is never loaded from the network, even when a URL is
     * present.
     */
    private void setProfileImage(ProfileDto profile)
    {
        if (profile.isUnregistered())
        {
            profileImageView.setImageResource(R.drawable.q_img_profile_withdrawal37);
        }
        else if (profile.isNicknameBlind())
        {
            profileImageView.setImageResource(R.drawable.q_img_profile_anonymity37);
        }
        else if (StringUtils.isEmpty(profile.getProfileUrl()))
        {
            profileImageView.setImageResource(R.drawable.q_img_profile_nophoto37);
        }
        else
        {
            // The Tid.IMG_P_64_64 suffix is added to the stored URL. If the load fails, error()
            // falls back to the no-photo image, and dontAnimate shows the result without a fade.
            String profileUrl = profile.getProfileUrl() + Tid.IMG_P_64_64.getTid();
            Glide.with(getActivity())
                    .load(profileUrl)
                    .dontAnimate()
                    .error(R.drawable.q_img_profile_nophoto37)
                    .into(profileImageView);
        }
    }

    /**
     * A null or empty list returns early, so the view keeps the text it already had. For tags A
     * and B the text is "A, B". The span for A covers "A, " (0 to 3) and the span for B covers "B"
     * (3 to 4), so tapping the comma also opens tag A.
     */
    private void setTagListText(List<TagDto> tagDtoList)
    {
        if (Validator.isEmpty(tagDtoList))
        {
            return;
        }

        final SpannableStringBuilder mSb = new SpannableStringBuilder();
        int i = 0;
        for (TagDto tagDto : tagDtoList)
        {
            final int start = mSb.length();

            mSb.append(tagDto.getTagName());

            // The for-each gives no index, so i is counted by hand to leave the separator off the
            // last tag.
            if (i != tagDtoList.size() - 1)
            {
                mSb.append(", ");
            }

            // In preview no spans are added, so the whole list is plain, untappable text.
            if (!preView)
                mSb.setSpan(new TagClickableSpan(tagDto.getTagId(), tagDto.getTagName()), start, mSb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            i++;
        }

        // Without LinkMovementMethod, the ClickableSpans would draw but would not get taps.
        tagListTextView.setMovementMethod(LinkMovementMethod.getInstance());
        tagListTextView.setText(mSb);
    }

    private void setSubmissionAndModifyTime(long registDate, long modifyDate)
    {
        // Any edit time above zero wins, and only the edit label is shown; otherwise only the
        // posted time is shown.
        if (modifyDate > 0)
        {
            submissionTimeTextView.setVisibility(View.GONE);
            modifyTimeTextView.setVisibility(View.VISIBLE);
            modifyTimeTextView.setText(getString(R.string.modify_time, DateUtils.getRelativeDateString(getActivity(), modifyDate)));
        }
        else
        {
            modifyTimeTextView.setVisibility(View.GONE);
            submissionTimeTextView.setVisibility(View.VISIBLE);

            // If registDate is zero or less, the current time is used, so the label shows a
            // relative time for now.
            final long time = registDate > 0 ? registDate : System.currentTimeMillis();
            submissionTimeTextView.setText(DateUtils.getRelativeDateString(getActivity(), time));
        }
    }

    /**
     * Does nothing if noteDto is null or the fragment is detached. It also does nothing for blind
     * or unregistered authors, matching the placeholder images set in setProfileImage.
     */
    private void startProfileActivity()
    {
        if (noteDto != null && getActivity() != null)
        {
            final ProfileDto profile = noteDto.getProfile();
            if (!profile.isUnregistered() && !profile.isNicknameBlind())
            {
                final Intent intent = new Intent(getActivity(), ProfileActivity.class);
                // The user number is sent as a String, not as its numeric type.
                intent.putExtra("target_user_no", String.valueOf(profile.getUserno()));
                intent.putExtra("is_mine", profile.isMine());
                intent.putExtra("profile_image_url", profile.getProfileUrl());
                // The activity, not the fragment, starts it for a result, so the result comes back
                // to the activity under REQUEST_CODE_PROFILE.
                getActivity().startActivityForResult(intent, LineqConstants.REQUEST_CODE_PROFILE);
            }
        }
    }


    /**
     * A non-static inner class, so onClick can call the fragment's startActivity. Each instance
     * keeps one tag's id and name for the intent.
     */
    private class TagClickableSpan extends ClickableSpan
    {
        private int tagId;
        private String tagName;

        private TagClickableSpan(int tagId, String tagName)
        {
            this.tagId = tagId;
            this.tagName = tagName;
        }

        @Override
        public void onClick(View widget)
        {
            final Intent intent = new Intent(widget.getContext(), TagDetailActivity.class);
            intent.putExtra("tagId", tagId);
            intent.putExtra("tagName", tagName);
            startActivity(intent);

            NClickManager.requestNClick(ClickType.CCKEY_NOT_COV_TOPIC);
        }

        @Override
        public void updateDrawState(TextPaint ds)
        {
            // ClickableSpan.updateDrawState paints the text in linkColor and turns on underline.
            // So the color is set to white before super runs, and the underline is turned off
            // after it.
            ds.linkColor = Color.WHITE;
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
