/*
 * Binds PickupDto items to collection rows and opens a different screen for each item's target
 * type. The list given to the constructor is kept as is, so addItems and clearItems change that
 * same list. getView reuses rows tagged with a ViewHolder. It sets the title, thumbnail, type
 * badge, click handler and bottom margin again on each call, because a reused row still shows the
 * previous item.
 */
package com.nhncorp.lineq.pickup;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.ActivityStarter;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.ama.detail.AmaDetailActivity;
import com.nhncorp.lineq.api.dto.common.ProfileDto;
import com.nhncorp.lineq.api.dto.home.PickupDto;
import com.nhncorp.lineq.enquete.detail.EnqueteDetailActivity;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.listicle.viewer.NoteViewerActivity;
import com.nhncorp.lineq.my.ui.ProfileActivity;
import com.nhncorp.lineq.postdetail.answerdetail.AnswerDetailActivity;
import com.nhncorp.lineq.postdetail.ui.PostDetailActivity;
import com.nhncorp.lineq.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PickupContentsListAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * May be null; getCount reports 0 then, and addItems creates a list on first use.
	 */
	private List<PickupDto> items;

	public PickupContentsListAdapter(Context context, List<PickupDto> list) {
		this.context = context;
		this.items = list;
	}

	public void addItems(List<PickupDto> pickupList) {

		if (items == null) {
			items = new ArrayList<PickupDto>();
		}
		if (pickupList != null) {
			items.addAll(pickupList);
		}
	}

	public void clearItems() {

		if (items != null) {
			items.clear();
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id comes from the item's hashCode, or -1 when there is no list.
		return items == null ? -1 : items.get(position).hashCode();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder = null;

		// A recycled view without a ViewHolder tag is inflated fresh, so the cast below is never
		// made on it.
		if (view == null || !(view.getTag() instanceof ViewHolder)) {
			view = LayoutInflater.from(context).inflate(R.layout.pickup_collection_item, parent, false);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder)view.getTag();
		}
		PickupDto pickupDto = (PickupDto)getItem(position);
		setTitleText(holder, pickupDto);
		setThumbImage(holder, pickupDto);
		setTypeImage(holder, pickupDto);
		setItemClick(holder, pickupDto);
		setBottomMarginView(holder, position);
		return view;
	}

	private void setBottomMarginView(ViewHolder holder, int position) {

		// Only the last row shows the margin: with 5 items, only position 4. Other rows hide it,
		// which resets reused rows.
		if (items != null && position == items.size() - 1) {
			holder.bottomMarginView.setVisibility(View.VISIBLE);
		} else {
			holder.bottomMarginView.setVisibility(View.GONE);
		}
	}

	private void setTitleText(ViewHolder holder, PickupDto pickupDto) {

		if (StringUtils.isEmpty(pickupDto.getTitle())) {
			holder.titleLayout.setVisibility(View.GONE);
		} else {
			holder.titleLayout.setVisibility(View.VISIBLE);
			holder.titleText.setText(pickupDto.getTitle());
		}
	}

	private void setThumbImage(ViewHolder holder, PickupDto pickupDto) {

		if (pickupDto.getPickupAttachData() == null) {
			holder.thumbLayout.setVisibility(View.GONE);
		} else {
			holder.thumbLayout.setVisibility(View.VISIBLE);
			// The thumbnail URL is the attachment URL with the Tid suffix appended.
			String url = pickupDto.getPickupAttachData().getUrl() + Tid.IMG_C_198_198.getTid();
			// Glide loads it without a transition animation.
			Glide.with(context).load(url).dontAnimate().into(holder.thumbImage);
		}
	}

	private void setTypeImage(ViewHolder holder, PickupDto pickupDto) {

		switch (pickupDto.getPickupTypeEnum()) {
			case NEW: {
				holder.typeImage.setVisibility(View.VISIBLE);
				holder.typeImage.setImageResource(R.drawable.pickup_icon_new);
			}
			break;
			case HOT: {
				holder.typeImage.setVisibility(View.VISIBLE);
				holder.typeImage.setImageResource(R.drawable.pickup_icon_hot);
			}
			break;
			default: {
				holder.typeImage.setVisibility(View.GONE);
			}
		}
	}

	private void setItemClick(ViewHolder holder, final PickupDto pickupDto) {
		// The listener is replaced on every bind, so a reused row opens its current item.
		holder.rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				switch (pickupDto.getTargetTypeEnum()) {
					case AMA: {
						Intent intent = new Intent(view.getContext(), AmaDetailActivity.class);
						// AMA, NOTE and ENQUETE pass the target id cast to int, while ANSWER and
						// QUESTION pass it as returned, so the extra's type differs by target.
						intent.putExtra("amaId", (int)pickupDto.getTargetId());
						context.startActivity(intent);
					}
					break;

					case ANSWER: {
						Intent intent = new Intent(view.getContext(), AnswerDetailActivity.class);
						intent.putExtra("aid", pickupDto.getTargetId());
						context.startActivity(intent);
					}
					break;

					case QUESTION: {
						Intent intent = new Intent(view.getContext(), PostDetailActivity.class);
						intent.putExtra("qid", pickupDto.getTargetId());
						context.startActivity(intent);
					}
					break;

					case NOTE: {
						Intent intent = new Intent(view.getContext(), NoteViewerActivity.class);
						intent.putExtra("note_id", (int)pickupDto.getTargetId());
						context.startActivity(intent);
					}
					break;

					case ENQUETE: {
						Intent intent = new Intent(view.getContext(), EnqueteDetailActivity.class);
						intent.putExtra("enqueteId", (int)pickupDto.getTargetId());
						context.startActivity(intent);
					}
					break;

					case USER: {
						ProfileDto profileDto = pickupDto.getProfile();
						boolean isNicknameBlind = profileDto.isNicknameBlind();

						// A profile opens only when the nickname is not blinded and the user
						// number is positive. Your own profile goes to the my-profile screen;
						// other profiles get the number as a string.
						if (!isNicknameBlind && profileDto.getUserno() > 0) {
							if (profileDto.isMine()) {
								ActivityStarter.startMyProfileActivity(context);
							} else {
								Intent intent = new Intent(context, ProfileActivity.class);
								intent.putExtra("target_user_no", String.valueOf(profileDto.getUserno()));
								intent.putExtra("is_mine", profileDto.isMine());
								intent.putExtra("profile_image_url", profileDto.getProfileUrl());
								context.startActivity(intent);
							}
						}
					}
					break;

					default:
						break;
				}
			}
		});
	}

	/**
	 * Looks up each row's child views once, when the row is inflated.
	 */
	private class ViewHolder {
		private View rootLayout;
		private View thumbLayout;
		private ImageView thumbImage;
		private View titleLayout;
		private TextView titleText;
		private ImageView typeImage;
		private View bottomMarginView;

		public ViewHolder(View view) {
			rootLayout = view.findViewById(R.id.pickup_collection_layout);
			thumbLayout = view.findViewById(R.id.pickup_thumb_layout);
			thumbImage = (ImageView)view.findViewById(R.id.pickup_thumb_image);
			titleLayout = view.findViewById(R.id.pickup_title_layout);
			titleText = (TextView)view.findViewById(R.id.pickup_title);
			typeImage = (ImageView)view.findViewById(R.id.pickup_type_image);
			bottomMarginView = view.findViewById(R.id.pickup_bottom_margin_view);
		}
	}
}
