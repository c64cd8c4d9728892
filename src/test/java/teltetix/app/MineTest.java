/*
 * Robolectric tests for the Mine and More tabs and the pages reached from them: profile editing,
 * daily sign-in, push, logout, sharing, votes, advice, shake to share and the back key. Most tests
 * first call shanghai() to create a user with a known profile, then open a tab page through tab(),
 * which builds that activity on its own so the test keeps its controller and can pause or destroy
 * it. Each result is checked twice where possible: on screen through views and toasts, and on the
 * server through a fresh TeltetixAPI. Dialog helpers act on the latest alert dialog only, so every
 * step must handle a dialog before the next one opens.
 */
package teltetix.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.syverio.inventiveapp.R;
import com.umeng.message.PushAgent;
import com.umeng.socialize.controller.UMSocialService;

import java.util.Calendar;
import java.util.List;

import teltetix.app.api.TeltetixAPI;
import teltetix.app.mainpages.ExamListPage;
import teltetix.app.mainpages.Main_TabPage;
import teltetix.app.mainpages.Register;
import teltetix.app.mainpages.UserAdivcePage;
import teltetix.app.mainpages.VotePage;
import teltetix.app.normalclass.UserExam;
import teltetix.app.normalclass.VoteDto;
import teltetix.app.normalclass.user;

/** Jobs 22–27: personal info and credits, more page, votes, advice, shake to share, back key. */
public class MineTest extends AppTestBase {

	/**
	 * Each call builds a new client on the test context, so no state from one API call carries
	 * into the next.
	 */
	private TeltetixAPI api() {
		return new TeltetixAPI(context);
	}

	/** Signs up a user living in Shanghai (province 03) with 400 schoolmates. */
	private String shanghai(String name) {
		// The returned session is what every later API call in the test uses to act as this user.
		String session = signUp(name, "pw");
		user u = new user();
		// The Mine page is expected to show this province as 上海, and the vote and rank code read
		// the subject and student count set here.
		u.setProvinceNum("03");
		u.setAddsbjNum("3");
		u.setStuNum("400");
		// Asserted because every test that starts from this helper relies on the profile being
		// stored.
		assertTrue(api().updateUser(session, u));
		return session;
	}

	/** The tab's page as Main_TabPage would start it, with its controller for later pauses. */
	private static ActivityController<? extends Activity> tab(String tag) {
		// Main_TabPage is started only to read the Intent behind the tab spec; the tab's own page
		// is then built separately so the test holds its controller.
		Activity main = start(Main_TabPage.class);
		TabHost host = (TabHost) main.findViewById(android.R.id.tabhost);
		Intent content = shadowOf(shadowOf(host).getSpecByTag(tag)).getContentAsIntent();
		try {
			// The component name in the tab's Intent is turned back into an activity class, and
			// setup() takes that page through create, start and resume.
			return Robolectric.buildActivity(Class.forName(content.getComponent().getClassName())
					.asSubclass(Activity.class), content).setup();
		} catch (ClassNotFoundException e) {
			// A tab whose Intent names a missing class fails the test at once instead of returning
			// null.
			throw new AssertionError(e);
		}
	}

	private static AlertDialog dialog() {
		// Only the most recently shown alert dialog is reachable, which is why each test handles
		// one dialog fully before opening another.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Types text into the latest dialog's input box and confirms. */
	private static void enter(String text) {
		((EditText) shadowOf(dialog()).getView()).setText(text);
		// Confirming with the positive button is what hands the typed text to the page; idling
		// afterwards lets the page's follow-up work run before the caller checks anything.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Credits are read from the server, not from the page, so the tests can compare what is stored
	 * with what the page shows.
	 */
	private int credits(String session) {
		return api().getCredits(session).getCredits();
	}

	/**
	 * Fields are edited one by one through their dialogs, and nothing reaches the server until the
	 * page is paused.
	 */
	@Test
	public void personalInfoIsEditedAndSavedOnPause() {
		String session = shanghai("mei");
		ActivityController<? extends Activity> c = tab("MINE_TAB");
		Activity page = c.get();
		idle();
		// After idling, the name and province come from the profile stored by shanghai(), with
		// province 03 shown by name.
		assertEquals("mei", text(page, R.id.personal_info_userName));
		assertEquals("上海", text(page, R.id.personal_info_provName));

		page.findViewById(R.id.personal_info_sex).performClick();
		// Item 1 of the sex dialog is the value later read back as 女.
		shadowOf(dialog()).clickOnItem(1);
		page.findViewById(R.id.personal_info_mobile).performClick();
		// Ten digits are refused, and so are eleven characters that include a letter; only the
		// later eleven-digit number is kept.
		enter("1380013800");
		assertEquals("输入格式有误", ShadowToast.getTextOfLatestToast());
		// The toast is reset because the next refusal shows the same text, and without a reset the
		// assertion would pass on the old toast.
		ShadowToast.reset();
		page.findViewById(R.id.personal_info_mobile).performClick();
		enter("1391234567a");
		assertEquals("输入格式有误", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.personal_info_mobile).performClick();
		enter("13800138000");
		page.findViewById(R.id.personal_info_email).performClick();
		// An address with no dot after the @ is refused; the next entry adds a domain ending and
		// is accepted.
		enter("mei@example");
		assertEquals("邮箱格式有误", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.personal_info_email).performClick();
		enter("mei@example.cn");
		// Item 1 of the city dialog is stored as 浦东新区; idling lets the page load that city's
		// schools before the school dialog opens.
		page.findViewById(R.id.personal_info_cityName).performClick();
		shadowOf(dialog()).clickOnItem(1);
		idle();
		page.findViewById(R.id.personal_info_highschool).performClick();
		shadowOf(dialog()).clickOnItem(2);
		assertEquals("浦东新区洋泾中学", text(page, R.id.personal_info_highschool));

		// back twice closes the page, which then saves on pause
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		// The first back press only warns (see the last test in this class); the second one
		// finishes the page.
		page.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		page.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		assertTrue(page.isFinishing());
		// Pausing the finishing page is what sends the edited profile to the server, where each
		// field is read back.
		c.pause();
		idle();
		user me = api().SeeUser(session);
		assertEquals("女", me.getSex());
		assertEquals("13800138000", me.getMobile());
		assertEquals("mei@example.cn", me.getEmail());
		assertEquals("浦东新区", me.getCity());
		assertEquals("浦东新区洋泾中学", me.getSchool());
	}

	@Test
	public void personalInfoWithAnExpiredSessionIsReported() {
		shanghai("gu");
		// Overwriting the stored session makes every server call from the page fail; the page then
		// shows the network toast and leaves the name field empty.
		sp.edit().putString("SessionId", "expired").commit();
		Activity page = tab("MINE_TAB").get();
		idle();
		assertEquals("网络异常，请检查网络连接!", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(page, R.id.personal_info_userName));
	}

	@Test
	public void signInCreditsOncePerDay() {
		String session = shanghai("qing");
		Activity page = tab("MINE_TAB").get();
		idle();
		// A new user starts at 0 credits; one sign-in adds 5, and a second sign-in the same day is
		// refused with both the screen and the server still at 5.
		assertEquals("0", text(page, R.id.teltetix_credit));
		page.findViewById(R.id.sign_in).performClick();
		idle();
		assertEquals("签到成功，积分+5", ShadowToast.getTextOfLatestToast());
		assertEquals("5", text(page, R.id.teltetix_credit));
		page.findViewById(R.id.sign_in).performClick();
		idle();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("已经签到"));
		assertEquals("5", text(page, R.id.teltetix_credit));
		assertEquals(5, credits(session));
	}

	@Test
	public void morePageRows() {
		shanghai("hao");
		ActivityController<? extends Activity> c = tab("MORE_TAB");
		Activity more = c.get();
		// The version label is checked against a fixed string, so it changes with every version
		// bump.
		assertEquals("当前版本 1.0", text(more, R.id.now_version));

		ToggleButton push = (ToggleButton) more.findViewById(R.id.pushSwitch);
		// Push starts off; one click turns on the push agent, and a newly built More page reads
		// the switch as on, so the setting outlives the page instance.
		assertFalse(push.isChecked());
		push.performClick();
		assertTrue(PushAgent.getInstance(context).isEnabled());
		assertTrue(((ToggleButton) tab("MORE_TAB").get().findViewById(R.id.pushSwitch)).isChecked());

		more.findViewById(R.id.get_new).performClick();
		assertEquals("已经是最新版本哦！", ShadowToast.getTextOfLatestToast());
		more.findViewById(R.id.report).performClick();
		assertEquals(UserAdivcePage.class.getName(), next(more).getComponent().getClassName());
		more.findViewById(R.id.vote).performClick();
		assertEquals(VotePage.class.getName(), next(more).getComponent().getClassName());

		more.findViewById(R.id.logout).performClick();
		// Cancelling the logout dialog must start nothing; confirming starts Register and finishes
		// the page.
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertNull(next(more));
		more.findViewById(R.id.logout).performClick();
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(Register.class.getName(), next(more).getComponent().getClassName());
		assertTrue(more.isFinishing());
		// Logout removes the stored password and rank but keeps the user name.
		assertFalse(sp.contains("PassWord"));
		assertFalse(sp.contains("Rank"));
		assertEquals("hao", sp.getString("UserName", ""));
	}

	@Test
	public void shareCreditsThreeTimesADay() {
		String session = shanghai("ling");
		Activity more = tab("MORE_TAB").get();
		// Three shares a day are accepted; the fourth is refused with a toast about the
		// three-share limit, and 3 × 10 gives the 30 credits on the server.
		for (int i = 0; i < 3; i++) {
			more.findViewById(R.id.share).performClick();
			idle();
			assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
		}
		more.findViewById(R.id.share).performClick();
		idle();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("三次"));
		assertEquals(30, credits(session));

		// a closed page no longer hears shares on its service
		ActivityController<? extends Activity> c = tab("MORE_TAB");
		// The share service is taken from the private mController field of a second More page so
		// it can be used after that page is destroyed.
		UMSocialService service = (UMSocialService) ReflectionHelpers.getField(c.get(), "mController");
		c.pause().stop().destroy();
		ShadowToast.reset();
		// After destroy, a share through that page's service must show no toast, so the page's
		// share listener must not outlive it.
		service.openShare(more, false);
		idle();
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void voteIsCountedAndLeavesTheList() {
		String session = shanghai("yun");
		Activity more = tab("MORE_TAB").get();
		more.findViewById(R.id.vote).performClick();
		Activity votes = startIntent(next(more));
		idle();
		ListView list = (ListView) votes.findViewById(R.id.vote_lists);
		// The new user has two open votes; the second one's name is kept to check it moves to the
		// top after the first is voted on.
		assertEquals(2, list.getAdapter().getCount());
		String second = ((VoteDto) list.getAdapter().getItem(1)).getVoteName();

		// populateItems lays out the rows so a child view exists to be clicked.
		shadowOf(list).populateItems();
		list.getChildAt(0).performClick();
		// Two items are ticked in the same dialog before confirming, so this vote allows more than
		// one choice and both are counted.
		shadowOf(dialog()).clickOnItem(0);
		shadowOf(dialog()).clickOnItem(2);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("感谢你的投票。", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(second, ((VoteDto) list.getAdapter().getItem(0)).getVoteName());

		// A user's vote list holds only votes they have not yet answered, so one remains for this
		// user.
		List<VoteDto> mine = api().getVotes(session);
		assertEquals(1, mine.size());
		// A second user still sees both votes; option counts 1, 0, 1, 0 match the two ticked items
		// 0 and 2.
		List<VoteDto> other = api().getVotes(shanghai("zhen"));
		int[] counts = new int[4];
		for (int i = 0; i < 4; i++)
			counts[i] = other.get(0).getVoteItemList().get(i).getSelectedNum();
		assertArrayEquals(new int[] { 1, 0, 1, 0 }, counts);
	}

	@Test
	public void emptyVoteIsRefusedAndNotCounted() {
		String session = shanghai("an");
		Activity votes = start(VotePage.class);
		idle();
		ListView list = (ListView) votes.findViewById(R.id.vote_lists);
		shadowOf(list).populateItems();
		// The second vote is confirmed without ticking anything; the page shows a failure toast,
		// and the server still lists both votes with no count added.
		list.getChildAt(1).performClick();
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("啊哦 x_x 出故障了。", ShadowToast.getTextOfLatestToast());
		List<VoteDto> left = api().getVotes(session);
		assertEquals(2, left.size());
		assertEquals(0, left.get(1).getVoteItemList().get(0).getSelectedNum());
	}

	@Test
	public void adviceIsSentOrRefused() {
		shanghai("xue");
		Activity more = tab("MORE_TAB").get();
		more.findViewById(R.id.report).performClick();
		Activity advice = startIntent(next(more));
		// QQ and email are entered through dialogs; the email dialog's input box must use the
		// email-address input type.
		advice.findViewById(R.id.user_advice_QQ).performClick();
		enter("12345");
		advice.findViewById(R.id.user_advice_email).performClick();
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
				((EditText) shadowOf(dialog()).getView()).getInputType());
		enter("xue@example.cn");
		((EditText) advice.findViewById(R.id.user_advices_contents)).setText("多些专业介绍");
		advice.findViewById(R.id.user_advice_btn_sub).performClick();
		idle();
		assertEquals("已收到您的建议,感谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertTrue(advice.isFinishing());
		assertEquals(1, server.advices().size());
		// The server keeps one advice as QQ, email and text, in that order.
		assertArrayEquals(new String[] { "12345", "xue@example.cn", "多些专业介绍" }, server.advices().get(0));

		// An empty form gets a failure toast, the page still closes, and the server still holds
		// only the first advice.
		Activity empty = start(UserAdivcePage.class);
		empty.findViewById(R.id.user_advice_btn_sub).performClick();
		idle();
		assertEquals("啊哦,提交失败！", ShadowToast.getTextOfLatestToast());
		assertTrue(empty.isFinishing());
		assertEquals(1, server.advices().size());
	}

	/**
	 * One accelerometer reading is sent to every registered listener; z is held near gravity, so x
	 * alone sets how strong the shake is.
	 */
	private void shake(float x) {
		SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { x, 0f, 9.8f }).build());
		idle();
	}

	/**
	 * One exam is added first so the form and exam list pages have content to share; each accepted
	 * shake gives 10 credits.
	 */
	@Test
	public void shakeSharesFromFormsAndExams() {
		String session = shanghai("bo");
		UserExam exam = new UserExam();
		exam.setExamName("一模");
		exam.setExamTime(Calendar.getInstance());
		exam.setRank("40");
		api().addExam(exam, session);

		ActivityController<? extends Activity> form = tab("FORM_TAB");
		idle();
		// A reading with x = 3 is too weak to share, so credits stay at 0; x = 25 shows the
		// invitation toast, completes a share and gives 10.
		shake(3f);
		assertEquals(0, credits(session));
		shake(25f);
		assertTrue(ShadowToast.showedToast("赶快来分享吧！"));
		assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(10, credits(session));
		// The form page is paused before the exam list opens; otherwise both pages could react to
		// the same shake.
		form.pause();

		ActivityController<ExamListPage> exams = Robolectric.buildActivity(ExamListPage.class).setup();
		idle();
		shake(25f);
		assertEquals(20, credits(session));
		// Once the exam list is paused, a strong shake gives nothing, so credits stay at 20.
		exams.pause();
		shake(25f);
		assertEquals(20, credits(session));
	}

	@Test
	public void backOnceOnATabPageAsksAgain() {
		shanghai("lu");
		// The same check runs on three tab pages; the toast is reset each time so one page's toast
		// can't satisfy the next.
		for (String tag : new String[] { "FORM_TAB", "MINE_TAB", "MORE_TAB" }) {
			ShadowToast.reset();
			Activity page = tab(tag).get();
			idle();
			// onKeyUp must return true, so the first back press is consumed and only shows the
			// press-again toast; the tab tag labels a failing assertion.
			assertTrue(page.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
			assertEquals(tag, "再按一次退出程序", ShadowToast.getTextOfLatestToast());
		}
	}
}
