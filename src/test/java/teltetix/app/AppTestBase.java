/*
 * Gives each Robolectric test a fresh local StandInServer and points the client at it. It also
 * offers helpers to register a user, launch activities, drain the main looper and follow started
 * intents. startServer must run before any helper, because it sets the host property, the
 * AsyncTask executor and the SP preferences that signUp writes and pages read. stopServer ends the
 * server after each test.
 */
package teltetix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TabHost;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;

import teltetix.app.api.TeltetixAPI;
import teltetix.app.normalclass.MD5;
import teltetix.app.normalclass.user;
import teltetix.server.StandInServer;

/**
 * Runs the app's own classes under Robolectric against a fresh stand-in server on 127.0.0.1.
 * AsyncTasks run their background part at once; their results arrive when the main looper idles.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected StandInServer server;
	protected Context context;
	protected SharedPreferences sp;

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the server bind any free port; port() reads the chosen one back for the host
		// URL.
		server = StandInServer.start(0);
		System.setProperty("teltetix.host", "http://127.0.0.1:" + server.port());
		// Running each AsyncTask's background part on the calling thread finishes loads inside the
		// triggering call. Tests that need overlapping loads install their own executor instead.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		context = RuntimeEnvironment.getApplication();
		sp = context.getSharedPreferences("SP", Context.MODE_PRIVATE);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Registers and logs in through the client, keeping the account in SP as Register does. */
	protected String signUp(String name, String password) {
		TeltetixAPI api = new TeltetixAPI(context);
		api.register(new user(password, name));
		String md5 = new MD5().getMD5(password.getBytes());
		// The login reply drops one leading dot, if present, and is split on '#' into session id
		// and rank. For example, ".abc#12" gives session "abc" and rank "12".
		String[] login = api.Login(name, md5).replaceFirst("^\\.", "").split("#");
		// commit writes synchronously, so the prefs are in place before a page started next reads
		// them.
		sp.edit().putString("UserName", name).putString("PassWord", md5)
				.putString("SessionId", login[0]).putString("Rank", login[1]).commit();
		return login[0];
	}

	protected static <T extends Activity> T start(Class<T> page, Intent intent) {
		return Robolectric.buildActivity(page, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> page) {
		return start(page, new Intent(RuntimeEnvironment.getApplication(), page));
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity that a has asked to start, or null. */
	protected static Intent next(Activity a) {
		// Idling first lets pending click handlers and task results run, so an activity they start
		// is recorded. getNextStartedActivity removes what it returns, so a second call sees the
		// next intent or null.
		idle();
		return shadowOf(a).getNextStartedActivity();
	}

	/** Starts the content of a Main_TabPage tab from its spec, as the tab host would. */
	protected static Activity startTab(Activity tabPage, String tag) {
		TabHost host = (TabHost) tabPage.findViewById(android.R.id.tabhost);
		// Reads the intent the tab spec was given and launches it through start, so the tab's
		// activity goes through full setup like any other page.
		Intent content = shadowOf(shadowOf(host).getSpecByTag(tag)).getContentAsIntent();
		return startIntent(content);
	}

	@SuppressWarnings("unchecked")
	protected static Activity startIntent(Intent intent) {
		try {
			// The class is loaded from the intent's component name; an unknown name fails the test
			// as an AssertionError instead of a checked exception.
			return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
