/*
 * Backs a ListView of note comments by holding a list of NoteCommentDto and filling one recycled
 * row per comment through a chain of setter helpers called from getView. Blinded comments show a
 * placeholder until the user taps to reveal them; the tap flips a flag on the DTO and redraws the
 * list. Taps on the nickname and the context-menu button go to the registered
 * OnCommentItemClickListener, while taps on the profile image open ProfileActivity directly. The
 * caller changes the list through addItems, removeItem and clearItems, but the view only redraws
 * after notifyDataSetChanged, which none of these three methods calls.
 */
package com.nhncorp.lineq.listicle.comment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.common.ProfileDto;
import com.nhncorp.lineq.api.dto.note.NoteCommentDto;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.my.ui.ProfileActivity;
import com.nhncorp.lineq.util.AccountUtils;
import com.nhncorp.lineq.util.BooleanEnum;
import com.nhncorp.lineq.util.DateUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;

import java.util.ArrayList;
import java.util.List;

public class NoteCommentAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Keeps the caller's list reference, not a copy, so changes made outside show up here and
	 * getitems hands back the same object. It may be null until addItems creates one.
	 */
	private List<NoteCommentDto> commentList;

	/**
	 * Optional: nickname and context-menu taps do nothing while it is null.
	 */
	private OnCommentItemClickListener listener;
	
	public NoteCommentAdapter(Context context, List<NoteCommentDto> commentList) {
		this.context = context;
		this.commentList = commentList;
	}

	public void setOnCommentItemClickListener(OnCommentItemClickListener listener) {
		this.listener = listener;
	}

	public List<NoteCommentDto> getitems() {
		return commentList;
	}
	
	/**
	 * Prepends the batch and keeps its internal order. For example, a list [c3, c4] plus a batch
	 * [c1, c2] becomes [c1, c2, c3, c4]. When Validator.isEmpty rejects the batch, a missing list
	 * is still created but nothing is added.
	 */
	public void addItems(List<NoteCommentDto> commentDtoList) {

		if (commentList == null) {
			commentList = new ArrayList<NoteCommentDto>();
		}

		if (!Validator.isEmpty(commentDtoList)) {
			commentList.addAll(0,commentDtoList);
		}
	}

	/**
	 * Removes only the first comment whose id matches, so later duplicates stay. The break right
	 * after remove is needed, because continuing a for-each after a structural change normally
	 * makes the iterator throw ConcurrentModificationException.
	 */
	public void removeItem(int commentId) {
		if (commentList != null) {
			for (NoteCommentDto comment : commentList) {
				if (commentId == comment.getCommentId()) {
					commentList.remove(comment);
					break;
				}
			}
		}
	}

	public void clearItems() {
		if (commentList != null) {
			commentList.clear();
		}
	}
	
	@Override
	public int getCount() {
		return (commentList == null) ? 0 : commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return (commentList == null) ? null : commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id comes from the DTO's hashCode, not its comment id. The value is -1 only when no
		// list exists.
		return (commentList == null) ? -1 : commentList.get(position).hashCode();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row when there is nothing to recycle or the recycled view's tag is not a
		// ViewHolder, so the cast below always finds one.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			int layoutResId = R.layout.note_comment_item;
			LayoutInflater inflater = LayoutInflater.from(context);
			// attachToRoot is false: the parent is used only for layout params, and the ListView
			// attaches the row itself.
			convertView = inflater.inflate(layoutResId, parent, false);
			convertView.setTag(new ViewHolder(convertView));
		}
		
		ViewHolder holder = (ViewHolder) convertView.getTag();
		final NoteCommentDto item = (NoteCommentDto) getItem(position);
		
		// Blind 처리
		setBlind(holder, item);
		
		// 프로필 이미지
		setProfileImage(holder.profileImage, item);

		// 닉네임 아이콘
		setNickNameIcon(holder.nicknameIconImageView, item);
		
		// 닉네임 
		setNicknameText(holder.nicknameText, item);

		// 등록일자
		setSubmissionAndModifyTimeText(holder, item);
		
		// 컨택스트 메뉴
		setContextMenuButton(holder.contextMenuImage, item);
		
		// 코멘트 내용
		setContentsText(holder.contentsText, item);
		
		return convertView;
	}

	/**
	 * Hides a comment only when the user has not yet revealed it (isBlindView false) and its
	 * blindYn flag is non-empty and BooleanEnum maps it to true. Both branches set all three
	 * visibilities because a recycled row may still carry the previous comment's state. The reveal
	 * choice is stored on the DTO, so it survives scrolling and rebinding.
	 */
	private void setBlind(final ViewHolder holder, final NoteCommentDto item) {
		if (!item.isBlindView() && !StringUtils.isEmpty(item.getBlindYn()) && BooleanEnum.getBooleanValue(item.getBlindYn())) {
			holder.commentLayout.setVisibility(View.GONE);
			holder.profileImageLayout.setVisibility(View.GONE);
			holder.blindLayout.setVisibility(View.VISIBLE);
			holder.blindViewBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					item.setBlindView(true);
					// Rebinds every row, and this comment now takes the else branch and shows its
					// content.
					notifyDataSetChanged();
				}
			});
		} else {
			holder.commentLayout.setVisibility(View.VISIBLE);
			holder.profileImageLayout.setVisibility(View.VISIBLE);
			holder.blindLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Glide.clear cancels any load still pending on a recycled ImageView, so an earlier row's
	 * image cannot land here. The cases are checked in order: the withdrawn-account placeholder
	 * first, then the no-photo placeholder for an empty URL, and otherwise the URL plus a Tid size
	 * suffix is loaded, falling back to no-photo on error.
	 */
	private void setProfileImage(ImageView profileImage, final NoteCommentDto item) {
		final ProfileDto profileDto = item.getSimpleProfile();
		Glide.clear(profileImage);
		if (profileDto.isUnregistered()) {
			profileImage.setImageResource(R.drawable.q_img_profile_withdrawal37);
		} else if (StringUtils.isEmpty(profileDto.getProfileUrl())) {
			profileImage.setImageResource(R.drawable.q_img_profile_nophoto37);
		} else {
			String newProfileUrl = profileDto.getProfileUrl() + Tid.IMG_P_64_64.getTid();
			Glide.with(context).load(newProfileUrl).dontAnimate().error(R.drawable.q_img_profile_nophoto37).into(profileImage);
		}
		// The listener is replaced on every bind, so it always captures this row's profile.
		// Withdrawn or nickname-blinded users do not open a profile.
		profileImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (profileDto.isUnregistered() || profileDto.isNicknameBlind()) {
					return;
				}
				startProfileActivity(profileDto);
			}
		});
	}

	/**
	* @Method Name: setNicknameText
	* @Method 설명 : 닉네임 셋팅 
	* @param nicknameText
	* @param item
	 */
	private void setNicknameText(TextView nicknameText, final NoteCommentDto item) {
		nicknameText.setText(item.getSimpleProfile().getNickname());
		// Replaced on every bind so the callback reports the comment now shown in this recycled
		// row.
		nicknameText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClickNickname(item);
				}
			}
		});
	}

	/**
	* @Method Name: setNickNameIcon
	* @Method 설명 : 닉네임 아이콘 처리
	* @param nicknameIconImageView
	* @param item
	 */
	private void setNickNameIcon(ImageView nicknameIconImageView, final NoteCommentDto item) {
		// Hidden first so that a recycled row does not keep an old badge when no branch below
		// matches.
		nicknameIconImageView.setVisibility(View.GONE);
		ProfileDto profileDto = item.getSimpleProfile();
		if (profileDto.isNicknameBlind() || profileDto.isUnregistered()) { // 닉네임 블라인드 또는 탈퇴 회원은 별도의 아이콘을 사용하지 않습니다.
			return;
		}
		// Only the first match shows a badge, checked in this order: official account, AMA expert,
		// legend, star, then plain expert.
		if (AccountUtils.isOfficialAccount(profileDto.getUserno())) {
			nicknameIconImageView.setVisibility(View.VISIBLE);
			nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_icon_officialaccount_2));
		} else if (profileDto.isAmaExpert()) {
			nicknameIconImageView.setVisibility(View.VISIBLE);
			nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_badge_export));
		} else if (profileDto.isLegendExpert()) {
			nicknameIconImageView.setVisibility(View.VISIBLE);
			nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lv7));
		} else if (profileDto.isStarExpert()) {
			nicknameIconImageView.setVisibility(View.VISIBLE);
			nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lv6));
		} else if (profileDto.isExpert()) {
			nicknameIconImageView.setVisibility(View.VISIBLE);
			nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_icon_doctor));
		}
	}

	/**
	 * An edit time above 0 shows the divider and the "modified" text; otherwise both are hidden so
	 * a recycled row drops stale values. The submission time from rdate is set in both cases.
	 */
	private void setSubmissionAndModifyTimeText(ViewHolder holder, NoteCommentDto item) {
		if (item.getUudate() > 0) { // 수정시간 있으면 수정시간 출력
			holder.timeDividerView.setVisibility(View.VISIBLE);
			holder.modifyTimeText.setVisibility(View.VISIBLE);
			holder.modifyTimeText.setText(context.getString(R.string.modify_time,
					DateUtils.getRelativeDateString(context, item.getUudate())));
		} else {
			holder.timeDividerView.setVisibility(View.GONE);
			holder.modifyTimeText.setVisibility(View.GONE);
		}
		holder.submissionTimeText.setText(DateUtils.getRelativeDateString(context, item.getRdate()));
	}

	/**
	 * Forwards the tap with this row's comment, and does nothing while no listener is set.
	 */
	private void setContextMenuButton(View contextMenuImage, final NoteCommentDto item) {
		contextMenuImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClickContextMenu(item);
				}
			}
		});
	}

	private void setContentsText(TextView contentsText, NoteCommentDto item) {
		contentsText.setText(item.getContents());
	}

	/**
	 * Looks up each child view once per inflated row. It is stored as the row's tag so getView can
	 * reuse it instead of calling findViewById again.
	 */
	private class ViewHolder {
		private View commentLayout;
		private View profileImageLayout;
		private ImageView profileImage;
		private TextView nicknameText;
		private ImageView nicknameIconImageView;
		private TextView submissionTimeText;
		private View timeDividerView;
		private TextView modifyTimeText;
		private View contextMenuImage;
		private TextView contentsText;
		private View blindLayout;
		private View blindViewBtn;

		public ViewHolder(View view) {
			commentLayout = view.findViewById(R.id.comment_layout);
			profileImageLayout = view.findViewById(R.id.comment_profile_image_layout);
			profileImage = (ImageView) view.findViewById(R.id.comment_profile_image);
			nicknameText = (TextView) view.findViewById(R.id.comment_nickname);
			nicknameIconImageView = (ImageView) view.findViewById(R.id.comment_nickname_icon);
			submissionTimeText = (TextView) view.findViewById(R.id.comment_submission_time);
			timeDividerView = view.findViewById(R.id.comment_time_divider);
			modifyTimeText = (TextView) view.findViewById(R.id.comment_modify_time);
			contextMenuImage = view.findViewById(R.id.comment_context_menu_button);
			contentsText = (TextView) view.findViewById(R.id.comment_contents);
			blindLayout = view.findViewById(R.id.comment_blind_layout);
			blindViewBtn = view.findViewById(R.id.comment_blind_view);
		}
	}
	
	/**
	 * Passes the user number as a String, the isMine flag, and the raw profile URL without the
	 * size suffix that setProfileImage adds.
	 */
	private void startProfileActivity(ProfileDto profile) {
		Intent intent = new Intent(context, ProfileActivity.class);
		intent.putExtra("target_user_no", String.valueOf(profile.getUserno()));
		intent.putExtra("is_mine", profile.isMine());
		intent.putExtra("profile_image_url", profile.getProfileUrl());
		context.startActivity(intent);
	}
	
	/**
	 * Implemented by the host to handle nickname taps and to open the comment's action menu.
	 */
	public interface OnCommentItemClickListener {
		void onClickNickname(NoteCommentDto commentDto);
		void onClickContextMenu(NoteCommentDto commentDto);
	}
}
