/*
 * Pull-to-refresh header that shows loading progress as a frame animation on refresh_loading_image
 * when the sally_loading layout is visible, and as a default ProgressBar otherwise. The
 * constructor inflates the layout, builds two 150 ms rotations between 0 and -180 degrees, and
 * calls resetHeaderLoading so the indicator starts idle. refreshing starts whichever indicator the
 * layout's visibility selects, and resetHeaderLoading stops or hides that same indicator, so each
 * refresh should pair the two.
 */
package com.nhncorp.lineq.view.listview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nhncorp.lineq.R;

public class LoadLayoutHeader extends FrameLayout
{
	static final int DEFAULT_ROTATION_ANIMATION_DURATION = 150;
	private final Animation rotateAnimation, resetRotateAnimation;
    
    private View sallyLoadingLayout;
    private ImageView imgView;
    private AnimationDrawable loadingAnimation;
    private ProgressBar defaultProgress;

	public LoadLayoutHeader(Context context, PullToRefreshBase.Mode mode, TypedArray attrs, int layoutResId)
    {
        super(context);
        
        final ViewGroup header = (ViewGroup) LayoutInflater.from(context).inflate(layoutResId, this);
        Interpolator interpolator = new LinearInterpolator();
        
        // Pivots at the view's centre; setFillAfter keeps the final angle once each rotation ends.
        rotateAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(interpolator);
        rotateAnimation.setDuration(DEFAULT_ROTATION_ANIMATION_DURATION);
        rotateAnimation.setFillAfter(true);
        resetRotateAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        resetRotateAnimation.setInterpolator(interpolator);
        resetRotateAnimation.setDuration(DEFAULT_ROTATION_ANIMATION_DURATION);
        resetRotateAnimation.setFillAfter(true);
        
        sallyLoadingLayout = findViewById(R.id.sally_loading);
        imgView = (ImageView) header.findViewById(R.id.refresh_loading_image);
        // Setting refresh_anim as background lets getBackground be cast to AnimationDrawable; a
        // resource of another drawable type would make the cast throw.
        imgView.setBackgroundResource(R.anim.refresh_anim);
        loadingAnimation = (AnimationDrawable) imgView.getBackground();
        
        defaultProgress = (ProgressBar) header.findViewById(R.id.default_progress_bar);
        resetHeaderLoading();
    }
    
    public void resetHeaderLoading(){
    	// Uses the same visibility test as refreshing, so it stops whichever indicator refreshing
    	// started.
    	if(sallyLoadingLayout.getVisibility() == View.VISIBLE){
	        loadingAnimation.stop();
	        // selectDrawable(0) rewinds the animation to its first frame.
	        loadingAnimation.selectDrawable(0);
			imgView.setBackgroundResource(R.anim.refresh_anim);
    	}else{
    		defaultProgress.setVisibility(View.GONE);
    	}
    	
    }

    public void releaseToRefresh()
    {
    }

    public void refreshing()
    {
        // AnimationDrawable.start has no effect while already running, so it is stopped first to
        // restart from a known state.
        if(loadingAnimation.isRunning())
        	loadingAnimation.stop();
        
        if(sallyLoadingLayout.getVisibility() == View.VISIBLE){
        	loadingAnimation.start();
        }else{
        	defaultProgress.setVisibility(View.VISIBLE);
        }
    }

    public void pullToRefresh()
    {
    }
}
