package teltetix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;

import teltetix.app.mainpages.AppLog;
import teltetix.app.mainpages.Main_TabPage;

/**
 * The start command (README): Robolectric hosts the app, the stand-in server answers it. Launches
 * AppLog, follows each screen it opens, and prints the screen it reaches. -DuserName and
 * -DpassWordMd5 stand for a saved account.
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() {
		if (System.getProperty("userName") != null)
			sp.edit().putString("UserName", System.getProperty("userName"))
					.putString("PassWord", System.getProperty("passWordMd5", "")).commit();
		Activity screen = start(AppLog.class);
		for (Intent next = next(screen); next != null; next = next(screen))
			screen = startIntent(next);
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
		if (screen instanceof Main_TabPage) {
			TabHost host = (TabHost) screen.findViewById(android.R.id.tabhost);
			String tag = shadowOf(host).getCurrentTabSpec().getTag();
			Activity tab = startTab(screen, tag);
			System.out.println("Tab " + tag + ": " + tab.getClass().getSimpleName());
			print(tab.getWindow().getDecorView());
		}
	}

	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println("  [" + ((TextView) v).getText() + "]");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
