/*
 * Stand-in for the support library's Fragment (android.support.v4.app.Fragment), on the
 * framework's android.app.Fragment, whose callbacks the subclasses override by their real names.
 * It keeps the field C (activity) current, and plays view animations.
 */
package android.support.v4.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Unlike the support library's Fragment, which does not extend the framework class, this one is an
 * android.app.Fragment, so framework fragment managers host it.
 */
public class Fragment extends android.app.Fragment {

    /** mActivity: set before onAttach, null from super.onDetach() on. */
    public Activity C;

    @Override
    public void onAttach(final Activity activity) {
        C = activity;
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        C = null;
    }

    /** Framework fragments play animators; the code gives view animations (res/anim), played on the view. */
    @Override
    public Animator onCreateAnimator(final int transit, final boolean enter, final int nextAnim) {
        if (nextAnim == 0 || !"anim".equals(getResources().getResourceTypeName(nextAnim))) {
            return null;
        }
        final Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(animation.getDuration());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator started) {
                if (getView() != null) {
                    getView().startAnimation(animation);
                }
            }
        });
        return animator;
    }
}
