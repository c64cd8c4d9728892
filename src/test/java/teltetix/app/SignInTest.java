package teltetix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TabHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.syverio.inventiveapp.R;

import teltetix.app.api.TeltetixAPI;
import teltetix.app.mainpages.AppLog;
import teltetix.app.mainpages.Main_TabPage;
import teltetix.app.mainpages.NewsDetailPage;
import teltetix.app.mainpages.Register;
import teltetix.app.mainpages.SchoolsListPage;
import teltetix.app.normalclass.DialogforProv;
import teltetix.app.normalclass.user;

/** Jobs 1–5: start, register, log in, province and subject, tabs. */
public class SignInTest extends AppTestBase {

	private Activity submit(Activity page, String name, String password) {
		((EditText) page.findViewById(R.id.userName)).setText(name);
		((EditText) page.findViewById(R.id.passWord)).setText(password);
		page.findViewById(R.id.confirmRegOrLogin).performClick();
		Intent next = next(page);
		return next == null ? null : startIntent(next);
	}

	private void setProvince(String session) {
		user u = new user();
		u.setProvinceNum("03");
		u.setAddsbjNum("8");
		assertTrue(new TeltetixAPI(context).updateUser(session, u));
	}

	@Test
	public void startWithoutAccountOpensRegister() {
		Activity appLog = start(AppLog.class);
		assertEquals(Register.class.getName(), next(appLog).getComponent().getClassName());
	}

	@Test
	public void startWithSavedAccountLogsIn() {
		String session = signUp("lina", "pw1");
		assertEquals(DialogforProv.class.getName(), next(start(AppLog.class)).getComponent().getClassName());
		setProvince(session);
		assertEquals(Main_TabPage.class.getName(), next(start(AppLog.class)).getComponent().getClassName());
		sp.edit().putString("PassWord", "wrong").commit();
		Intent refused = next(start(AppLog.class));
		assertEquals(Register.class.getName(), refused.getComponent().getClassName());
		assertTrue(!refused.getBooleanExtra("success", true));
	}

	@Test
	public void registerThenChooseProvince() {
		Activity reg = start(Register.class);
		Activity prov = submit(reg, "wei", "secret");
		assertTrue(ShadowToast.showedToast("注册成功"));
		assertTrue(prov instanceof DialogforProv);
		assertEquals("wei", sp.getString("UserName", ""));

		Spinner province = (Spinner) prov.findViewById(R.id.select_prov);
		Spinner subject = (Spinner) prov.findViewById(R.id.select_addsbj);
		province.setSelection(2);
		idle();
		subject.setSelection(1);
		idle();
		prov.findViewById(R.id.prov_addsbj_confirm_botton).performClick();
		assertEquals(Main_TabPage.class.getName(), next(prov).getComponent().getClassName());
		assertTrue(ShadowToast.showedToast("设置成功"));
		user me = new TeltetixAPI(context).SeeUser(sp.getString("SessionId", ""));
		assertEquals("03", me.getProvinceNum());
		assertEquals(province.getSelectedItem().toString(), me.getProvince());
		assertEquals("2", me.getAddsbjNum());
		assertEquals(subject.getSelectedItem().toString(), me.getAddsbj());
	}

	@Test
	public void registerChecksInput() {
		Activity reg = start(Register.class);
		assertNull(submit(reg, "", "pw"));
		assertEquals("信息输入不全", ShadowToast.getTextOfLatestToast());
		new TeltetixAPI(context).register(new user("pw", "taken"));
		assertNull(submit(reg, "taken", "other"));
		assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());

		EditText password = (EditText) reg.findViewById(R.id.passWord);
		reg.findViewById(R.id.showPsw).performClick();
		assertNotEquals(PasswordTransformationMethod.getInstance(), password.getTransformationMethod());
		reg.findViewById(R.id.showPsw).performClick();
		assertEquals(PasswordTransformationMethod.getInstance(), password.getTransformationMethod());
	}

	@Test
	public void logInStoresSession() {
		setProvince(signUp("fang", "pw2"));
		sp.edit().clear().commit();
		Activity reg = start(Register.class);
		reg.findViewById(R.id.changeRegBtnAction).performClick();
		assertNull(submit(reg, "fang", "bad"));
		assertTrue(!reg.isFinishing());
		Activity main = submit(reg, "fang", "pw2");
		assertTrue(main instanceof Main_TabPage);
		assertTrue(sp.getString("SessionId", "").length() > 0);
		assertEquals("0.01", sp.getString("Rank", ""));
	}

	@Test
	public void failedLoginIsReported() {
		String session = signUp("net", "pw");
		server.stop();
		Activity appLog = start(AppLog.class);
		assertNull(next(appLog));
		assertTrue(appLog.isFinishing());
		assertEquals("网络异常，请检查网络连接!", ShadowToast.getTextOfLatestToast());

		Activity reg = start(Register.class);
		reg.findViewById(R.id.changeRegBtnAction).performClick();
		ShadowToast.reset();
		assertNull(submit(reg, "net", "pw"));
		assertEquals("网络异常，请检查网络连接!", ShadowToast.getTextOfLatestToast());
		assertTrue(!reg.isFinishing());
		assertEquals(session, sp.getString("SessionId", ""));
	}

	@Test
	public void tabsSwitchAndOpenFromExtras() {
		signUp("tab", "pw");
		Activity main = start(Main_TabPage.class);
		TabHost host = (TabHost) main.findViewById(android.R.id.tabhost);
		assertEquals("FORM_TAB", host.getCurrentTabTag());
		int[] buttons = { R.id.main_menu_school, R.id.main_menu_news, R.id.main_menu_mine, R.id.main_menu_more, R.id.main_menu_form };
		String[] tags = { "SCHOOL_TAB", "NEWS_TAB", "MINE_TAB", "MORE_TAB", "FORM_TAB" };
		for (int i = 0; i < buttons.length; i++) {
			((RadioButton) main.findViewById(buttons[i])).setChecked(true);
			assertEquals(tags[i], host.getCurrentTabTag());
			assertTrue(startTab(main, tags[i]) != null);
		}

		Intent toSchools = new Intent(context, Main_TabPage.class).putExtra("gotothisPage", "schoollist");
		Activity schools = start(Main_TabPage.class, toSchools);
		assertEquals("SCHOOL_TAB", ((TabHost) schools.findViewById(android.R.id.tabhost)).getCurrentTabTag());
		assertTrue(startTab(schools, "SCHOOL_TAB") instanceof SchoolsListPage);

		Intent push = new Intent(context, Main_TabPage.class).putExtra("a", "3").putExtra("b", "3");
		Intent article = shadowOf(start(Main_TabPage.class, push)).getNextStartedActivity();
		assertEquals(NewsDetailPage.class.getName(), article.getComponent().getClassName());
		assertEquals("3", article.getStringExtra("Id"));
	}
}
