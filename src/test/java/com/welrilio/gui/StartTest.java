/*
 * Checks where the launcher sends the user. On a new install it opens the welcome screen. For a
 * user the harness has registered, it opens the main screen, logs the service in and starts on the
 * map tab. Each test gets a fresh Harness with the service bound, and closes it afterwards.
 */
package com.welrilio.gui;

import static com.welrilio.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RadioGroup;

import com.welrilio.Harness;
import com.welrilio.R;
import com.welrilio.fragment.ChatMapFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the launcher routes by registration state.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Harness harness;

    @Before
    public void setUp() throws Exception {
        harness = new Harness();
        harness.bindService();
    }

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void newInstallShowsTheWelcomeScreen() throws Exception {
        assertTrue(Harness.launch() instanceof WelcomeActivity);
    }

    @Test
    public void registeredUserLogsInOnTheMapTab() throws Exception {
        // The login is registered through the harness before launch, so the launcher must choose
        // the main screen instead of the welcome screen.
        harness.registeredUser("49_1706666666");
        final Activity activity = Harness.launch();
        assertTrue(activity instanceof MainActivity);
        waitFor(() -> harness.service.isLoggedIn());
        // Three signs that the start is the map tab: the maps radio button is checked, the map
        // fragment fills the container and the tab bar is visible.
        assertEquals(R.id.radio_maps, ((RadioGroup) activity.findViewById(R.id.radio_group_main)).getCheckedRadioButtonId());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof ChatMapFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabs_layout).getVisibility());
    }
}
