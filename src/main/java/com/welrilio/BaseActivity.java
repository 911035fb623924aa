/*
 * Ties a subclass's bus subscriber methods to the activity lifecycle: onPostCreate registers the
 * activity with WelriLioService's bus, and onDestroy unregisters it only if that registration
 * happened. Back goes through the fragment back stack before the activity's own handling.
 */
package com.welrilio;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;

import com.welrilio.communication.WelriLioService;

/**
 * Base of the activities that host fragments and listen on the service's bus. Registers the
 * activity's bus subscribers once it is created and unregisters them when it is destroyed.
 */
public class BaseActivity extends Activity {

    /**
     * The activity's fragment manager.
     */
    public final FragmentManager fragmentManager = getFragmentManager();

    /**
     * Whether onPostCreate registered the activity; one that finished inside onCreate never was.
     */
    private boolean registered;

    /**
     * Registers here, after the subclass's onCreate has set up what its subscribers use.
     */
    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        WelriLioService.getBus().register(this);
        registered = true;
    }

    /**
     * Back pops the fragment back stack first; only with nothing to pop does the activity go back.
     * These are the framework Activity.onBackPressed's own steps, written out because Robolectric's
     * shadow of that method only finishes the activity.
     */
    @Override
    public void onBackPressed() {
        // isStateSaved is checked first because popBackStackImmediate throws after the state has
        // been saved; in that case, or when there is nothing to pop, the default Back runs.
        if (fragmentManager.isStateSaved() || !fragmentManager.popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    /**
     * An activity that finished inside onCreate was never registered, so it is not unregistered
     * (the bus would refuse it).
     */
    @Override
    protected void onDestroy() {
        if (registered) {
            WelriLioService.getBus().unregister(this);
        }
        super.onDestroy();
    }
}
