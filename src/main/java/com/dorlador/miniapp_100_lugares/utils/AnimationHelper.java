/*
 * Each call builds a new alpha animation on the view. Neither method changes the view's alpha
 * property; only the alpha drawn during the animation changes.
 */
package com.dorlador.miniapp_100_lugares.utils;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

/**
 * Half-second fades that show or hide a view.
 */
public class AnimationHelper {

    public static void fadeIn(final View v) {
        // Skips views that are already visible, so a repeated call does not restart the fade.
        if (v.getVisibility() != View.VISIBLE) {
            // Made visible before the animation starts, because an invisible view draws none of
            // its frames.
            v.setVisibility(View.VISIBLE);

            Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            // Decelerates on the way in and accelerates on the way out, so both fades move fastest
            // near full transparency.
            fadeIn.setInterpolator(new DecelerateInterpolator());
            // 500 ms, the same as fadeOut's duration.
            fadeIn.setDuration(500);

            v.startAnimation(fadeIn);
        }
    }

    public static void fadeOut(final View v) {
        // An INVISIBLE view also passes this check; it fades unseen and ends as GONE.
        if (v.getVisibility() != View.GONE) {
            Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setInterpolator(new AccelerateInterpolator());
            fadeOut.setDuration(500);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Visibility changes only after the fade ends, so the view stays drawn while
                    // it fades. A second fadeOut during the fade still passes the GONE check and
                    // restarts it.
                    v.setVisibility(View.GONE);
                }
            });

            v.startAnimation(fadeOut);
        }
    }
}
