/*
 * Each register in onViewStateRestored is matched by one unregister in onDestroyView. A fragment
 * that comes back from the back stack gets a new view and so registers again.
 */
package com.welrilio;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.welrilio.communication.WelriLioService;

/**
 * Base of the app's fragments that listen on the service's bus. The fragment's subscribers are
 * registered while its view lives: from onViewStateRestored, right after onActivityCreated, when the
 * subclass has set up its views, to the start of onDestroyView. A fragment on the back stack is not
 * registered.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onViewStateRestored(final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        WelriLioService.getBus().register(this);
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super, so no event reaches the subscribers while the view is being
        // torn down.
        WelriLioService.getBus().unregister(this);
        super.onDestroyView();
    }
}
