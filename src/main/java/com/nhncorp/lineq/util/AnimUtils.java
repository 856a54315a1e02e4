/*
 * Plays a two-step pulse on a view: a grow animation whose end handler starts a shrink animation,
 * with the view marked selected and disabled until the shrink ends. Both methods load their
 * animation pair into the same static fields and share one static isAnimating flag across every
 * view, so the flag set by one view's grow step also holds back a call made for another view.
 */
package com.nhncorp.lineq.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.nhncorp.lineq.R;

public class AnimUtils {

    private static Animation bigAnimation;
    private static Animation smallAnimation;
    /**
     * Set when a grow animation starts and cleared only when a shrink animation ends; while it is
     * true, new calls attach their animation but do not start it.
     */
    private static boolean isAnimating = false;

    public static void startAnimation(Context context, final View view) {
        startAnimation(context, view, false);
    }

    /**
     * 커졌다가 작아지는 애니메이션, ListExpand 가 true 이면 gone 애니메이션 사용
     */
    public static void startAnimation(Context context, final View view, boolean ListExpand) {
        view.setSelected(true);

        if (ListExpand) {
            // The big_gone/small_gone pair is chosen when ListExpand is true, the big/small pair
            // otherwise.
            bigAnimation = AnimationUtils.loadAnimation(context, R.anim.big_gone_anim);
            smallAnimation = AnimationUtils.loadAnimation(context, R.anim.small_gone_anim);
        } else {
            bigAnimation = AnimationUtils.loadAnimation(context, R.anim.big_anim);
            smallAnimation = AnimationUtils.loadAnimation(context, R.anim.small_anim);
        }

        bigAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                isAnimating = true;
                // Disabling the view keeps taps out during the pulse; it is enabled again only in
                // the shrink listener.
                view.setEnabled(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // smallAnimation is read from the static field when the grow step ends, so it is
                // the shrink animation loaded by the latest call to either method.
                view.setAnimation(smallAnimation);
                view.startAnimation(smallAnimation);
            }
        });

        smallAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setEnabled(true);
                isAnimating = false;
            }
        });

        view.setAnimation(bigAnimation);
        // When another pulse is in progress, bigAnimation is only attached with setAnimation and
        // startAnimation is skipped.
        if (!isAnimating) {
            view.startAnimation(bigAnimation);
        }
    }

    /**
     * half 크기 애니메이션
     */
    public static void startHalfAnimation(Context context, final View view) {
        view.setSelected(true);
        // Same grow-then-shrink chain and locking as startAnimation, using the half_big and
        // half_small resources.
        bigAnimation = AnimationUtils.loadAnimation(context, R.anim.half_big_anim);
        smallAnimation = AnimationUtils.loadAnimation(context, R.anim.half_small_anim);

        bigAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                isAnimating = true;
                view.setEnabled(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setAnimation(smallAnimation);
                view.startAnimation(smallAnimation);
            }
        });

        smallAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setEnabled(true);
                isAnimating = false;
            }
        });

        view.setAnimation(bigAnimation);
        if (!isAnimating) {
            view.startAnimation(bigAnimation);
        }
    }
}
