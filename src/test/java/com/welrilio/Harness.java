/*
 * Runs an in-process XMPP server on a port the system picks, binds WelriLioService into
 * Robolectric's application, launches activities as the launcher would, and runs the main looper
 * while tests wait. A test builds a Harness, which starts the server and publishes its port
 * through a system property. It then calls bindService before anything binds, uses launch,
 * waitFor, client and registeredUser as needed, and calls close last. Everything the server prints
 * lands in log, which codeFor scans for confirmation codes. LAUNCHED is static, so the activities
 * that the static launch() shows are ended by whichever harness is closed next.
 */
package com.welrilio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.welrilio.communication.WelriLioService;
import com.welrilio.communication.iq.ConfirmationIQSet;
import com.welrilio.stubserver.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jivesoftware.smack.AndroidConnectionConfiguration;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test harness: the stand-in server on loopback, WelriLioService bound as Android binds it, plain
 * Smack clients for the other users, and waiting while the main looper runs.
 */
public final class Harness {

    /** The activities that launch() shows, ended by close() as Android ends them with the app. */
    private static final List<ActivityController<? extends Activity>> LAUNCHED = new ArrayList<>();

    /**
     * Receives the server's printed output; the true flag makes each println flush into the
     * buffer, so codeFor sees a line as soon as the server has printed it.
     */
    public final ByteArrayOutputStream log = new ByteArrayOutputStream();
    /**
     * With port 0 the server takes whatever port is free, and getPort reports the port it actually
     * got.
     */
    public final StubServer server = new StubServer(0, new PrintStream(log, true));
    /**
     * Set only by bindService; drainService needs it set, and close skips the service shutdown
     * while it is null.
     */
    public WelriLioService service;

    /** Starts the server and points the app's connection setting at it. */
    public Harness() throws Exception {
        // The server must be started before getPort gives the real port, and the property must be
        // set before the service first connects.
        server.start();
        System.setProperty("welrilio.xmpp.port", String.valueOf(server.getPort()));
    }

    /** Creates the service and hands its binder to every bindService call, as Android does. */
    public WelriLioService bindService() {
        // create() runs the service's onCreate, as Android does before the first bind.
        service = Robolectric.buildService(WelriLioService.class).create().get();
        // From here on, every bindService naming this component receives this same binder, so
        // activities launched later reach this instance; it must run before launch().
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), WelriLioService.class), service.onBind(null));
        return service;
    }

    /** Ends the launched activities, closes the service's connection, then stops the server. */
    public void close() {
        for (final ActivityController<? extends Activity> controller : LAUNCHED) {
            // Skips activities the app or a test already destroyed, so none is destroyed twice.
            if (!controller.get().isDestroyed()) {
                controller.destroy();
            }
        }
        LAUNCHED.clear();
        if (service != null) {
            service.onDestroy();
            // The latch task is queued after whatever onDestroy queued on the executor, so when
            // the executor runs tasks in order, the countdown marks that the disconnect work is
            // done.
            final CountDownLatch disconnected = new CountDownLatch(1);
            service.executor.execute(disconnected::countDown);
            try {
                // The await result is ignored: after 5 seconds close goes on and stops the server
                // without failing.
                disconnected.await(5, TimeUnit.SECONDS);
            }
            catch (final InterruptedException e) {
                // Restores the interrupt flag for the caller; the server is still stopped below.
                Thread.currentThread().interrupt();
            }
        }
        // Stopped last, so the service's disconnect can still reach the server.
        server.stop();
    }

    /**
     * Launches the app as Android does: the manifest's launcher activity, then each activity that
     * one starts when it finishes itself at once.
     */
    public static Activity launch() throws ClassNotFoundException {
        final Application app = RuntimeEnvironment.getApplication();
        // The intent for the manifest's launcher activity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // Follows a chain of activities that finish in onCreate. For example, a launcher activity
        // that starts MainActivity and finishes itself is destroyed, and the intent it started is
        // built next. The loop stops at the first activity that stays open and returns it. If a
        // finishing activity starts nothing, the next intent is null and that finished activity is
        // returned.
        while (intent != null) {
            final ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
            activity = controller.get();
            if (activity.isFinishing()) {
                // Android goes straight to onDestroy for an activity that finishes in onCreate
                controller.destroy();
                intent = shadowOf(app).getNextStartedActivity();
            }
            else {
                // Runs the rest of the lifecycle up to visible, so the window is attached and its
                // views can be laid out, clicked and drawn.
                controller.start().postCreate(null).resume().visible();
                // Recorded so that close() destroys it.
                LAUNCHED.add(controller);
                intent = null;
            }
        }
        return activity;
    }

    /** Runs the main looper until the condition holds, failing after 20 seconds. */
    public static void waitFor(final BooleanSupplier condition) throws InterruptedException {
        // The 20-second deadline counts from the call, not from each pass.
        final long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs every task queued on the main looper, so work posted to the UI thread happens
            // before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked only after the condition, so a condition that holds on the last pass still
            // returns; fail throws AssertionError.
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Gives the network and executor threads time to make progress between passes.
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until every task queued on the service's executor so far has run. */
    public void drainService() throws InterruptedException {
        final AtomicBoolean done = new AtomicBoolean();
        // The flag becomes true once the executor reaches this marker. Meanwhile waitFor keeps
        // running the main looper, so work that earlier tasks posted to the UI thread runs too.
        service.executor.execute(() -> done.set(true));
        waitFor(done::get);
    }

    /** The confirmation code that the server printed last for the login. */
    public String codeFor(final String login) {
        // Searches the whole log on every call. The loop keeps the last match, so after a second
        // registration of the same login the newer code is returned; with no match it returns
        // null.
        final Matcher matcher = Pattern.compile("SMS to " + login + ": confirmation code (\\w+)").matcher(log.toString());
        String code = null;
        while (matcher.find()) {
            code = matcher.group(1);
        }
        return code;
    }

    /** A plain Smack client, logged in as a new, confirmed account. */
    public XMPPConnection client(final String login) throws Exception {
        final ConnectionConfiguration configuration = new AndroidConnectionConfiguration("xmpp.example", 5222);
        // The client connects without TLS.
        configuration.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        final XMPPConnection connection = new XMPPConnection(configuration);
        connection.connect();
        // codeFor on the next lines relies on the server having printed this login's confirmation
        // code by the time createAccount returns.
        connection.getAccountManager().createAccount(login, "secret");
        // Created before sending, so the server's reply can't arrive before anything collects it.
        final PacketCollector collector = connection.createPacketCollector(ConfirmationIQSet.getFilter());
        connection.sendPacket(new ConfirmationIQSet(login, codeFor(login)));
        // Waits up to 5 seconds for the reply without checking it; cancel then detaches the
        // collector from the connection.
        collector.nextResult(5000);
        collector.cancel();
        // Logs in only after the account has been confirmed.
        connection.login(login, "secret");
        return connection;
    }

    /** A registered user on this device: an account on the server and its stored login. */
    public void registeredUser(final String login) throws Exception {
        // The client only creates and confirms the account, then disconnects, so the app's own
        // login holds the only session. The stored password must match the "secret" that client()
        // used.
        client(login).disconnect();
        AppPreferences.setLogin(login);
        AppPreferences.setPassword("secret");
        AppPreferences.setUsername(login);
        AppPreferences.setUserRegistered(true);
    }
}
