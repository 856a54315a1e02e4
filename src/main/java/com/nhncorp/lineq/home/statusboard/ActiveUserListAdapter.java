/*
 * Binds rows of active users to a list view. Each row item carries a list of ProfileDto, and at
 * most five of them are shown as thumbnails. getView reuses a view holder kept in the row's tag,
 * fills the image slots, clears the leftover slots and shows a bottom spacer only on the last row.
 * Each filled thumbnail loads through Glide, plays a scale-in and then a Y-axis spin when
 * UIUtils.hasHoneycomb() is true, and opens ProfileActivity on tap. The three animation fields are
 * shared by every thumbnail and are reassigned each time one is animated.
 */
package com.nhncorp.lineq.home.statusboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.common.ProfileDto;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.my.ui.ProfileActivity;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.util.StringUtils;
import com.galredor.android.base.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ActiveUserListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The list object passed to the constructor is kept as is, so addItems and clearItems change
	 * the caller's list in place. It may be null, which count, item and id lookups treat as an
	 * empty adapter.
	 */
	private List<ActiveUserProfieList> activeUserProfieList;
	/**
	 * Each animation method reassigns these fields, so they hold only the most recently started
	 * animations. aniCenterEffect puts a ScaleAnimation in rotateAni and a RotateAnimation in
	 * alphaAni.
	 */
	private Animation rotateAni;
	private Animation alphaAni;
	private Animation scaleAni;
	
	public ActiveUserListAdapter(Context context, List<ActiveUserProfieList> activeUserProfieList) {
		this.context = context;
		this.activeUserProfieList = activeUserProfieList;
	}

	/**
	 * Appends rather than replaces, and a null argument is ignored. The backing list is created
	 * only when there is something to add.
	 */
	public void addItems(List<ActiveUserProfieList> activeUserProfieList) {
		if (activeUserProfieList != null) {
			if (this.activeUserProfieList == null) {
				this.activeUserProfieList = new ArrayList<ActiveUserProfieList>();
			}
			this.activeUserProfieList.addAll(activeUserProfieList);
		}
	}

	/**
	 * Empties the existing list but keeps the object, so later addItems calls append to the same
	 * list.
	 */
	public void clearItems() {
		if (this.activeUserProfieList != null) {
			this.activeUserProfieList.clear();
		}
	}

	@Override
	public int getCount() {
		return activeUserProfieList == null ? 0 : activeUserProfieList.size();
	}

	@Override
	public Object getItem(int position) {
		return activeUserProfieList == null ? null : activeUserProfieList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the element's hashCode, so two equal or colliding elements share an id. It is
		// -1 only when there is no list.
		return activeUserProfieList == null ? -1 : activeUserProfieList.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ActiveUserItemViewHolder holder;

		// A view without a tag did not come from this adapter's inflate path, so it is inflated
		// fresh instead of being cast to a holder.
		if ((convertView == null) || (convertView.getTag() == null)) {
			convertView = LayoutInflater.from(context).inflate(R.layout.active_user_item, parent, false);

			holder = new ActiveUserItemViewHolder(context, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ActiveUserItemViewHolder) convertView.getTag();
		}
		
		// A null profile list is allowed here; displayActiveUserView then clears every slot.
		ActiveUserProfieList activeUserProfileList = (ActiveUserProfieList) getItem(position);
		// 맨마지막 index땐 바텀 margin 달아야해서 visibility 처리해야함.
		displayActiveUserView(holder, activeUserProfileList.getProfile());
		setBottomMarginViewVisibility(position, holder);
		return convertView;
	}
	
	private void setBottomMarginViewVisibility(int position, ActiveUserItemViewHolder holder){
		// With getCount() of 4, only position 3 shows the spacer, and recycled rows get it hidden
		// again.
		holder.getActiveUserbottomView().setVisibility(position == getCount() -1 ? View.VISIBLE :  View.GONE );
	}
	/**
	 * Needs the content layout to have a child ViewGroup at each index below min(size, 5). Without
	 * one, getChildAt returns null and imageParent.getChildAt throws.
	 */
	private void displayActiveUserView(ActiveUserItemViewHolder holder, List<ProfileDto>  activeUserList){
		ViewGroup activeUserListLayout = holder.getContentLayout();
				
		if (activeUserList != null) {
			int size = activeUserList.size();
			for (int i = 0; i < size; i++) {
				// at most 5 profile images are shown
				if (i == 5) {
					break;
				}
				final ViewGroup imageParent =  (ViewGroup) activeUserListLayout.getChildAt(i);
				// Slots whose first child is not an ImageView are skipped and keep whatever they
				// showed before.
				if (imageParent.getChildAt(0) instanceof ImageView) {
					final ProfileDto profileDto = activeUserList.get(i);
					final ImageView profileImage = (ImageView) imageParent.getChildAt(0);
					
					if(profileDto != null){
						setThumbImage(profileDto.getProfileUrl(),profileImage);
					}
					if(UIUtils.hasHoneycomb()){
						aniCenterEffectAndCamera(profileImage);
					}
					// The tag is written even when profileDto is null, so a recycled image never
					// keeps the previous row's profile.
					profileImage.setTag(R.string.key_photo_data, profileDto);
					profileImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A null profile makes the tap do nothing, which is why the click is
							// not logged in that case.
							if (profileDto == null) {
								return;
							}
							NClickManager.requestNClick(ClickType.CCKEY_STB_UPI);
							goProfilePage(profileDto);
						}
					});
				}
			}
		}
		
		// With 7 profiles, shown is 5, and slots from index 5 up to the layout's child count are
		// reset. With a null list, every slot is reset, so a recycled row shows no stale pictures
		// or clicks.
		int shown = activeUserList == null ? 0 : Math.min(activeUserList.size(), 5);
		for (int i = shown; i < activeUserListLayout.getChildCount(); i++) {
			View slot = activeUserListLayout.getChildAt(i);
			if (slot instanceof ViewGroup && ((ViewGroup) slot).getChildAt(0) instanceof ImageView) {
				ImageView unusedImage = (ImageView) ((ViewGroup) slot).getChildAt(0);
				unusedImage.setImageDrawable(null);
				unusedImage.setTag(R.string.key_photo_data, null);
				unusedImage.setOnClickListener(null);
			}
		}
	}
	
	/**
	 * The context must be a LineqBaseActivity, or the cast throws. The user number is sent as a
	 * String, and REQUEST_CODE_PROFILE is the request code that activity gets back in onActivityResult.
	 */
	private void goProfilePage(ProfileDto profileDto){
		Intent intent = new Intent(context, ProfileActivity.class);
		intent.putExtra("target_user_no", String.valueOf(profileDto.getUserno()));
		intent.putExtra("is_mine", profileDto.isMine());
		intent.putExtra("profile_image_url", profileDto.getProfileUrl());
		((LineqBaseActivity) context).startActivityForResult(intent, LineqConstants.REQUEST_CODE_PROFILE);
	}
	
	/**
	 * Glide.clear cancels any pending request on this recycled ImageView, so a slower load for an
	 * earlier row cannot land on it later. An empty URL gets the no-photo drawable. Otherwise the
	 * Tid size suffix is appended to the URL, and dontAnimate skips Glide's crossfade.
	 */
	private void setThumbImage(String profileUrl , ImageView thumbImage){
		Glide.clear(thumbImage);
		if(StringUtils.isEmpty(profileUrl)){
			thumbImage.setImageResource(R.drawable.q_img_profile_nophoto37);
		}else{
			String url = profileUrl + Tid.IMG_P_146_146.getTid();
			Glide.with(context).load(url).dontAnimate().into(thumbImage);
		}
	}
	
	
	
	/**
	 * Chains a rotation into a fade: the rotation's end listener starts alphaAni. scaleAni is
	 * loaded and given a listener here but is not started by this method.
	 */
	private void aniRotateAndAlpha(final ImageView profileImage){
		rotateAni 	= AnimationUtils.loadAnimation(context, R.anim.active_user_rotate);
		alphaAni  	= AnimationUtils.loadAnimation(context, R.anim.active_user_alpha);
		scaleAni	= AnimationUtils.loadAnimation(context, R.anim.active_user_scale);
		
		profileImage.startAnimation(rotateAni);
		// Setting the listener right after startAnimation still takes effect, because the
		// animation only begins on the view's next draw.
		rotateAni.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				profileImage.startAnimation(alphaAni);
			}
		});
		
		alphaAni.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		
		scaleAni.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				Toast.makeText(context, "Animation End", Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * Grows the image from zero to full size around its centre over 1000 ms. When that ends, it
	 * spins the image 0 to -360 degrees around its centre for another 1000 ms.
	 */
	private void aniCenterEffect(final ImageView profileImage){
		rotateAni 	= new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAni.setDuration(1000);
		profileImage.startAnimation(rotateAni);
		
		alphaAni  	= new RotateAnimation(0, -360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		
		rotateAni.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				alphaAni.setDuration(1000);
				profileImage.startAnimation(alphaAni);
			}
		});
	}
	
	/**
	 * Same scale-in as aniCenterEffect, then a CameraAnim Y-axis spin, so one thumbnail animates
	 * for about two seconds in total.
	 */
	private void aniCenterEffectAndCamera(final ImageView profileImage){
		rotateAni 	= new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAni.setDuration(1000);
		profileImage.startAnimation(rotateAni);
		
		rotateAni.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
				// A new CameraAnim is needed each time, because initialize records the pivot from
				// this view's size.
				profileImage.startAnimation(new CameraAnim());
			}
		});
	}
	
	
	/**
	 * Spins the view one full turn around its vertical axis with a 3D perspective, pivoting on the
	 * view's centre.
	 */
	class CameraAnim extends Animation {
		float cx,cy;
		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			
			// Integer division happens before the float widening, so a width of 101 gives cx = 50,
			// not 50.5.
			cx = width / 2;
			cy = height / 2;
			
			// Duration and interpolator are set in initialize, so they override anything set on
			// the instance before it starts.
			setDuration(1000);
			setInterpolator(new LinearInterpolator());
		}
		
		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// A fresh Camera each frame starts from no rotation, so rotateY gets the absolute
			// angle, e.g. 180 degrees at interpolatedTime 0.5.
			Camera cam = new Camera();
			cam.rotateY(360f * interpolatedTime);
			
			Matrix matrix = t.getMatrix();
			cam.getMatrix(matrix);
			// preTranslate moves the view's centre to the origin before the camera rotation, and
			// postTranslate moves it back, so the turn pivots on the centre rather than on the
			// top-left corner.
			matrix.preTranslate(0-cx, 0-cy);
			matrix.postTranslate(cx, cy);
		}
	}

}
