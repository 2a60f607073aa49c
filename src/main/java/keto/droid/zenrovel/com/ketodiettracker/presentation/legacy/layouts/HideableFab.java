/*
 * Floating action button that shows and hides itself by playing view animations. An isHidden flag
 * keeps repeated hide or show calls from starting the same animation again. It starts with the
 * lift animations, and loadExpandAnimations swaps in collapse and expand ones and attaches the
 * listeners again. When the hide animation ends the button becomes gone and unclickable; when the
 * show animation starts it becomes visible and clickable.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import keto.droid.zenrovel.com.ketodiettracker.R;

import animation.AnimationCallback;

public class HideableFab extends FloatingActionButton {
    /**
     * The state asked for by the last hide or show call, which can differ from the current
     * visibility; it is seeded from the visibility each time listeners are attached.
     */
    private boolean isHidden = false;
    private Animation showAnimation;
    private Animation hideAnimation;

    public HideableFab(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        loadLiftAnimations();
        setupAnimationListeners();
    }

    private void setupAnimationListeners() {
        // 0 is View.VISIBLE, so any other visibility counts as hidden.
        this.isHidden = getVisibility() != 0;
        this.hideAnimation.setAnimationListener(new AnimationCallback() {
            @Override
            public void onAnimationEnd(Animation animation) {
                HideableFab.this.setVisibility(8);
                HideableFab.this.setClickable(false);
            }
        });
        this.showAnimation.setAnimationListener(new AnimationCallback() {
            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                HideableFab.this.setClickable(true);
                HideableFab.this.setVisibility(0);
            }
        });
    }

    public void loadExpandAnimations() {
        this.hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fab_collapse);
        this.showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fab_expend);
        // The newly loaded Animation objects carry no listeners yet, so they are attached here;
        // this also resets isHidden from the current visibility.
        setupAnimationListeners();
    }

    public void loadLiftAnimations() {
        this.hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fab_lift_out);
        this.showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fab_lift_in);
    }

    @Override
    public void hide() {
        // A hide already running is left alone. Otherwise a running show is cancelled, and the
        // hide animation starts only if the button was shown, so a second hide in a row does
        // nothing.
        if (!this.hideAnimation.hasStarted() || this.hideAnimation.hasEnded()) {
            this.showAnimation.cancel();
            if (!this.isHidden) {
                startAnimation(this.hideAnimation);
            }
        }
        // Set even when no animation was started, so a later show() will play.
        this.isHidden = true;
    }

    @Override
    public void show() {
        if (!this.showAnimation.hasStarted() || this.showAnimation.hasEnded()) {
            this.hideAnimation.cancel();
            if (this.isHidden) {
                startAnimation(this.showAnimation);
            }
        }
        this.isHidden = false;
    }
}
