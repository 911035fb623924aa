/*
 * Each test gets a fresh harness and service, subscribes itself to the service's static bus, and
 * starts a connection. Jobs run by calling login or by queuing RosterNameUpdater and
 * PresenceStatusUpdater on the service's executor. Their results come back as bus events, and the
 * three handlers record the codes in lists that the tests poll with waitFor. The lists are
 * copy-on-write because handlers may add to them from the service's threads while the test thread
 * reads them.
 */
package com.welrilio.communication;

import static com.welrilio.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.common.eventbus.Subscribe;
import com.welrilio.AppPreferences;
import com.welrilio.Harness;
import com.welrilio.communication.message.RegistrationEvent;
import com.welrilio.communication.message.ConnectionStateEvent;
import com.welrilio.communication.message.StatusCode;
import com.welrilio.communication.state.ConfirmationResult;
import com.welrilio.communication.state.ConnectionState;
import com.welrilio.communication.state.RegistrationResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The service's connection jobs against the stand-in server: connect, register, confirm, log in,
 * reconnect.
 */
@RunWith(RobolectricTestRunner.class)
public class WelriLioServiceTest {

    private Harness harness;
    private WelriLioService service;
    /**
     * Codes of every RegistrationEvent received, in arrival order.
     */
    private final List<Integer> registrations = new CopyOnWriteArrayList<>();
    private final List<Integer> confirmations = new CopyOnWriteArrayList<>();
    private final List<Integer> logins = new CopyOnWriteArrayList<>();

    /**
     * Guava's bus calls each handler for events of its parameter type.
     */
    @Subscribe
    public void onRegistration(final RegistrationEvent event) {
        registrations.add(event.code);
    }

    @Subscribe
    public void onConfirmation(final StatusCode event) {
        confirmations.add(event.code);
    }

    @Subscribe
    public void onLogin(final ConnectionStateEvent event) {
        logins.add(event.state);
    }

    @Before
    public void setUp() throws Exception {
        harness = new Harness();
        service = harness.bindService();
        // Registered before connect so no early event is missed; tearDown must unregister because
        // the bus is static and would otherwise keep delivering to old test instances.
        WelriLioService.bus.register(this);
        service.connect();
    }

    @After
    public void tearDown() {
        WelriLioService.bus.unregister(this);
        harness.close();
    }

    private void register(final String phone) throws InterruptedException {
        // Taking the size first lets a second call wait for a new event: with one registration
        // already recorded, the wait lasts until there are two.
        final int before = registrations.size();
        // The country code "49" and the number together give the login "49_" plus the number, as
        // registersANewNumberOnce asserts.
        service.executor.execute(new RosterNameUpdater(service, "49", phone));
        waitFor(() -> registrations.size() > before);
    }

    @Test
    public void connectsAndLogsIn() throws Exception {
        harness.registeredUser("49_1701111111");
        service.login();
        waitFor(() -> logins.contains(ConnectionState.LOGGED_IN));
        assertTrue(service.isLoggedIn());
    }

    @Test
    public void registersANewNumberOnce() throws Exception {
        register("1702222222");
        // Unboxed to int so that assertEquals compares the numbers rather than objects.
        assertEquals(RegistrationResult.REGISTERED, (int) registrations.get(0));
        assertEquals("49_1702222222", AppPreferences.getLogin());
        // The same number a second time must yield a second event, ALREADY_REGISTERED.
        register("1702222222");
        assertEquals(RegistrationResult.ALREADY_REGISTERED, (int) registrations.get(1));
    }

    @Test
    public void unparsableNumberFails() throws Exception {
        register("x");
        assertEquals(RegistrationResult.FAILED, (int) registrations.get(0));
    }

    @Test
    public void confirmsWithThePrintedCodeOnly() throws Exception {
        register("1703333333");
        // A code that is not the one the server printed must be refused first.
        service.executor.execute(new PresenceStatusUpdater(service, "000000x"));
        waitFor(() -> confirmations.size() == 1);
        assertEquals(ConfirmationResult.FAILURE, (int) confirmations.get(0));
        // The code the server printed for this login, read from its log.
        service.executor.execute(new PresenceStatusUpdater(service, harness.codeFor("49_1703333333")));
        waitFor(() -> confirmations.size() == 2);
        assertEquals(ConfirmationResult.SUCCESS, (int) confirmations.get(1));
    }

    @Test
    public void refusedPasswordClearsTheAccount() throws Exception {
        harness.registeredUser("49_1704444444");
        // The account on the server keeps "secret", so the login with this stored password is
        // refused.
        AppPreferences.setPassword("wrong");
        service.login();
        // The refusal must end in NOT_REGISTERED and wipe the stored login and registration flag.
        waitFor(() -> logins.contains(ConnectionState.NOT_REGISTERED));
        assertNull(AppPreferences.getLogin());
        assertTrue(!AppPreferences.isUserRegistered());
    }

    @Test
    public void reconnectsAfterADroppedConnection() throws Exception {
        harness.registeredUser("49_1705555555");
        service.login();
        waitFor(() -> logins.contains(ConnectionState.LOGGED_IN));
        // Cleared so the next wait detects the new login, not the first one.
        logins.clear();
        // The server closes every open connection, including the service's.
        harness.server.dropConnections();
        waitFor(() -> logins.contains(ConnectionState.LOGGED_IN));
        // Both of Smack's threads may report the drop: every reconnection queued by then has run
        harness.drainService();
        assertTrue(service.isLoggedIn());
    }
}
