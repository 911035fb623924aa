/*
 * Stand-in for the obfuscated support-library Fragment (android.support.v4.app.Fragment), on the
 * framework's android.app.Fragment. The framework drives the real-named callbacks; each of them
 * calls the obfuscated name, so a subclass may override either name of a callback (one slot).
 * Fields C (activity) and q (arguments) are kept current.
 */
package android.support.v4.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class Fragment extends android.app.Fragment {

    /** mActivity: set before onAttach, null after onDetach. */
    public Activity C;
    /** mArguments. */
    public Bundle q;

    // ---- framework callbacks, each handing on to its obfuscated name ----

    @Override
    public void onAttach(final Activity activity) {
        C = activity;
        q = getArguments();
        super.onAttach(activity);
        a(activity);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        a(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        c(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        k();
    }

    @Override
    public void onPause() {
        super.onPause();
        l();
    }

    @Override
    public void onStop() {
        super.onStop();
        d();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        e();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        m();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        a();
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

    // ---- obfuscated callbacks (overridable) ----

    /** onAttach. */
    public void a(final Activity activity) {
    }

    /** onCreate. */
    public void a(final Bundle savedInstanceState) {
    }

    /** onCreateView. */
    public View a(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return null;
    }

    /** onViewCreated. */
    public void a(final View view, final Bundle savedInstanceState) {
    }

    /** onActivityCreated. */
    public void c(final Bundle savedInstanceState) {
    }

    /** onResume. */
    public void k() {
    }

    /** onPause. */
    public void l() {
    }

    /** onStop. */
    public void d() {
    }

    /** onDestroyView. */
    public void e() {
    }

    /** onDestroy. */
    public void m() {
    }

    /** onDetach. */
    public void a() {
    }
}
