package com.welrilio;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.welrilio.communication.WelriLioService;

/**
 * Base of the activities that host fragments and listen on the service's bus. Registers the
 * activity's bus subscribers once it is created and unregisters them when it is destroyed.
 */
public class BaseActivity extends android.support.v7.a.f {

    /**
     * The activity's fragment manager.
     */
    public final FragmentManager fragmentManager = ((FragmentActivity) this).b;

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
