/*
 * Robolectric tests for class info (ExamPersonInfo), adding exams (AddExamPage), the exam list
 * (ExamListPage), editing exams (UpdateExam), and the rank values the server works out from them.
 * signUpStudent() fills the session and api fields that every other helper relies on, so each test
 * calls it first. Exams are usually stored straight through the API with a chosen month and
 * paiming, and pages are then opened with extras for 200 students and subject 3. The rank figures
 * follow one rule: p = paiming / stuNum × 100, the shown rank is 100 − p, and jiaquan is a
 * weighted mean of p with weights 1, 2, 3… from the oldest exam; with 200 students, paiming 20
 * gives p = 10 and rank 90.
 */
package teltetix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.syverio.inventiveapp.R;

import java.util.Calendar;
import java.util.List;

import teltetix.app.api.TeltetixAPI;
import teltetix.app.mainpages.AddExamPage;
import teltetix.app.mainpages.ExamListPage;
import teltetix.app.mainpages.ExamPersonInfo;
import teltetix.app.mainpages.Main_TabPage;
import teltetix.app.mainpages.UpdateExam;
import teltetix.app.normalclass.UserExam;
import teltetix.app.normalclass.user;

/** Jobs 18–21: class info, add, list and edit exams, and the rank rules behind them. */
public class RankingTest extends AppTestBase {

	/**
	 * Both fields stay null until signUpStudent() runs; the helpers below depend on them.
	 */
	private String session;
	private TeltetixAPI api;

	/** A Shanghai physics student; stuNum null leaves the class info unset. */
	private void signUpStudent(String stuNum) {
		session = signUp("kai", "pw");
		api = new TeltetixAPI(context);
		user u = new user();
		u.setProvinceNum("03");
		u.setAddsbjNum("3");
		u.setStuNum(stuNum);
		// The update is not asserted here; classInfoIsSavedThenAddExamOpens passes null so the
		// class info stays unset on purpose.
		api.updateUser(session, u);
	}

	private void addExam(String name, int month, int paiming) {
		Calendar c = Calendar.getInstance();
		// Calendar months are zero-based, so month 0 is January; only the date is set, and the
		// time of day stays at the current clock time.
		c.set(2024, month, 10);
		// paiming is passed as a string in the last argument; the other score arguments are zero
		// or empty, so these exams only feed the rank rules.
		api.addExam(new UserExam(0, 0, name, c, "0", "", "", "", "", "" + paiming), session);
	}

	private Intent pageIntent(Class<?> page) {
		// These extras match the profile from signUpStudent("200"); pages check paiming against
		// this student count, as in the "201" cases of examPagesCheckInput.
		return new Intent(context, page).putExtra("stuNum", "200").putExtra("addsbjNum", "3");
	}

	/** Opens the form tab first, as the app always does, then the exam list. */
	private Activity openExamList() {
		startTab(start(Main_TabPage.class), "FORM_TAB");
		Activity list = start(ExamListPage.class, pageIntent(ExamListPage.class));
		idle();
		return list;
	}

	/** Taps a field and types text into the input dialog it opens. */
	private static void type(Activity page, int id, String text) {
		// Works only for fields that open an input dialog, since the text goes into the latest
		// alert dialog's view.
		page.findViewById(id).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(text);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** Long-presses a row of the exam list and picks item (0 edit, 1 delete) of its menu. */
	private static void longPress(ListView list, int row, int item) {
		// The long-click listener is called directly with a null view and id equal to the row, so
		// rows don't need to be laid out; the chosen menu item comes from the dialog it opens.
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private static String tapNext(Activity page, int id) {
		// The toast is reset so the returned text belongs to this tap; asserting that no page
		// opens makes the helper suitable only for refused input or failed saves.
		ShadowToast.reset();
		page.findViewById(id).performClick();
		assertNull(next(page));
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void classInfoIsSavedThenAddExamOpens() {
		signUpStudent(null);
		Activity form = startTab(start(Main_TabPage.class), "FORM_TAB");
		idle();
		// The tools dialog's tool_tianaer entry is the path to ExamPersonInfo from the form tab.
		form.findViewById(R.id.application_form_tools).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tool_tianaer).performClick();
		Activity info = startIntent(next(form));
		assertTrue(info instanceof ExamPersonInfo);
		idle();
		assertEquals("上海", text(info, R.id.personal_class_info_city));
		Spinner city = (Spinner) info.findViewById(R.id.personal_class_info_town);
		Spinner school = (Spinner) info.findViewById(R.id.personal_class_info_highschool);
		// Shanghai offers four districts; choosing district 1 reloads the school spinner, whose
		// first entry then belongs to that district.
		assertEquals(4, city.getCount());
		city.setSelection(1);
		idle();
		assertEquals("浦东新区建平中学", school.getItemAtPosition(0));
		school.setSelection(1);
		((Spinner) info.findViewById(R.id.personal_class_info_class)).setSelection(17);
		idle();
		((EditText) info.findViewById(R.id.personal_class_info_rate1)).setText("30");
		((EditText) info.findViewById(R.id.personal_class_info_rate2)).setText("80");
		((EditText) info.findViewById(R.id.personal_class_school_stuNum)).setText("400");
		info.findViewById(R.id.location_btn_next).performClick();

		// The intent to AddExamPage carries the newly typed student count 400, not the count from
		// sign-up.
		Intent toAdd = next(info);
		assertEquals(AddExamPage.class.getName(), toAdd.getComponent().getClassName());
		assertEquals("400", toAdd.getStringExtra("stuNum"));
		assertEquals("3", toAdd.getStringExtra("addsbjNum"));
		user me = api.SeeUser(session);
		assertEquals("浦东新区 浦东新区进才中学 23 0.3 0.8 400", me.getCity() + " " + me.getSchool() + " "
				+ me.getGrade() + " " + me.getFstRate() + " " + me.getScdRate() + " " + me.getStuNum());
	}

	@Test
	public void classInfoChecksRatesAndStudentCount() {
		signUpStudent(null);
		Intent intent = new Intent(context, ExamPersonInfo.class).putExtra("personInfo", api.SeeUser(session));
		Activity info = start(ExamPersonInfo.class, intent);
		idle();
		String rates = "录取率为0-100整数,一本率需小于本科率", count = "学校人数需为正整数";
		// The first five cases break the rate rule: a rate is empty, the first equals the second,
		// the first is 0, the second is over 100, or a rate is not a number; the last two give 0
		// or a non-integer student count.
		String[][] cases = { { "", "80", "400", rates }, { "80", "80", "400", rates }, { "0", "50", "400", rates },
				{ "30", "101", "400", rates }, { "3a", "80", "400", rates }, { "30", "80", "0", count },
				{ "30", "80", "12.5", count } };
		for (String[] c : cases) {
			((EditText) info.findViewById(R.id.personal_class_info_rate1)).setText(c[0]);
			((EditText) info.findViewById(R.id.personal_class_info_rate2)).setText(c[1]);
			((EditText) info.findViewById(R.id.personal_class_school_stuNum)).setText(c[2]);
			assertEquals(c[0] + "/" + c[1] + "/" + c[2], c[3], tapNext(info, R.id.location_btn_next));
		}
		// No case may save anything, so the first rate on the server stays empty.
		assertEquals("", api.SeeUser(session).getFstRate());
	}

	@Test
	public void addExamIsSavedThenListOpens() {
		signUpStudent("200");
		Activity add = start(AddExamPage.class, pageIntent(AddExamPage.class));
		// With subject 3 the rank label reads as the grade's science rank.
		assertEquals("年级理科排名", text(add, R.id.add_exam_rank_name));
		add.findViewById(R.id.add_exam_time).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate takes a zero-based month, so month 2 is shown as 2024-3-5 but stored with
		// Calendar.MONTH 2.
		date.updateDate(2024, 2, 5);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("2024-3-5", text(add, R.id.add_exam_time));
		type(add, R.id.add_exam_name, "一模");
		type(add, R.id.add_exam_rank, "30");
		type(add, R.id.location_add_grades_Math, "120");
		type(add, R.id.location_add_grades_Chinese, "110");
		type(add, R.id.location_add_grades_English, "100");
		type(add, R.id.location_add_grades_Addsbj, "90");
		add.findViewById(R.id.location_btn_next).performClick();

		Intent toList = next(add);
		assertEquals(ExamListPage.class.getName(), toList.getComponent().getClassName());
		// The list page is told to refresh ranks through the updateRank extra, and the add page
		// finishes.
		assertEquals("yes", toList.getStringExtra("updateRank"));
		assertTrue(add.isFinishing());
		UserExam e = api.listExam(session, "no").get(0);
		Calendar t = e.getExamTime();
		// The sum score is worked out from the four subjects: 120 + 110 + 100 + 90 = 420.
		assertEquals("一模 2024-2-5 30 420 120 110 100 90", e.getExamName() + " " + t.get(Calendar.YEAR) + "-"
				+ t.get(Calendar.MONTH) + "-" + t.get(Calendar.DAY_OF_MONTH) + " " + e.getPaiming() + " "
				+ e.getSumScores() + " " + e.getMath() + " " + e.getLiterratrue() + " " + e.getEnglish() + " "
				+ e.getAddSbj());
	}

	@Test
	public void examListShowsRanksEditsAndDeletes() {
		signUpStudent("200");
		addExam("一模", 0, 20);
		addExam("二模", 2, 50);
		addExam("三模", 4, 10);
		Activity page = openExamList();
		ListView list = (ListView) page.findViewById(R.id.exams_list);
		shadowOf(list).populateItems();
		// With 200 students, paimings 20, 50 and 10 give p = 10, 25 and 5; each bar shows 100 − p,
		// giving 90, 75 and 95.
		String[] zrank = { "前10%", "前25%", "前5%" };
		int[] bars = { 90, 75, 95 };
		for (int i = 0; i < 3; i++) {
			assertEquals(zrank[i], ((TextView) list.getChildAt(i).findViewById(R.id.exam_list_zrank)).getText().toString());
			assertEquals(bars[i], ((ProgressBar) list.getChildAt(i).findViewById(R.id.exam_list_rank)).getProgress());
		}
		assertEquals("二模", ((TextView) list.getChildAt(1).findViewById(R.id.exam_list_name)).getText().toString());
		// 100 − 12.5 = 87.5 is shown as 87, so the shown rank drops its fraction, while the stored
		// Rank keeps 12.5.
		assertEquals("87", text(page, R.id.exam_jiaquan_rank)); // jiaquan 12.5
		assertEquals("12.5", sp.getString("Rank", ""));

		// Menu item 0 opens UpdateExam with the tapped exam passed as a serializable extra.
		longPress(list, 1, 0);
		Intent edit = next(page);
		assertEquals(UpdateExam.class.getName(), edit.getComponent().getClassName());
		assertEquals("二模", ((UserExam) edit.getSerializableExtra("exam")).getExamName());

		longPress(list, 1, 1);
		idle();
		assertEquals(2, list.getAdapter().getCount());
		// After deleting 二模, 100 − 6.67 = 93.33 is shown as 93.
		assertEquals("93", text(page, R.id.exam_jiaquan_rank)); // (10 + 2*5) / 3
		assertEquals("6.67", sp.getString("Rank", ""));
		// Two more deletes of row 0 empty the list, and the stored rank falls back to 0.01, the
		// same value Login reports before any exam.
		longPress(list, 0, 1);
		idle();
		longPress(list, 0, 1);
		idle();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("0.01", sp.getString("Rank", ""));

		page.findViewById(R.id.exam_list_to_add_exam).performClick();
		Intent toAdd = next(page);
		assertEquals(AddExamPage.class.getName(), toAdd.getComponent().getClassName());
		assertEquals("200", toAdd.getStringExtra("stuNum"));
		page.findViewById(R.id.exam_list_to_school_list).performClick();
		// The school-list button goes back through Main_TabPage with the schoollist target and
		// finishes the exam list.
		assertEquals("schoollist", next(page).getStringExtra("gotothisPage"));
		assertTrue(page.isFinishing());
	}

	@Test
	public void updateExamIsFilledAndSaved() {
		signUpStudent("200");
		addExam("一模", 0, 20);
		addExam("二模", 2, 50);
		Intent intent = pageIntent(UpdateExam.class).putExtra("exam", api.listExam(session, "no").get(0));
		Activity edit = start(UpdateExam.class, intent);
		// The stored month 0 is shown as 1, so the date text adds one to the Calendar month.
		assertEquals("一模 20 2024-1-10", text(edit, R.id.update_exam_name) + " "
				+ text(edit, R.id.update_exam_rank) + " " + text(edit, R.id.update_exam_time));
		assertEquals("年级理科排名", text(edit, R.id.update_exam_rank_name));
		type(edit, R.id.update_exam_name, "一模改");
		type(edit, R.id.update_exam_rank, "110");
		edit.findViewById(R.id.update_location_btn_next).performClick();

		assertEquals(ExamListPage.class.getName(), next(edit).getComponent().getClassName());
		List<UserExam> exams = api.listExam(session, "no");
		assertEquals(2, exams.size());
		// Paiming 110 of 200 gives p = 55 and rank 100 − 55 = 45; the later exam's jiaquan is
		// worked out again from the new p.
		assertEquals("一模改 110 45", exams.get(0).getExamName() + " " + exams.get(0).getPaiming() + " " + exams.get(0).getRank());
		assertEquals("35", exams.get(1).getJiaquan()); // (55 + 2*25) / 3
	}

	@Test
	public void examPagesCheckInput() {
		signUpStudent("200");
		addExam("一模", 0, 20);
		Activity add = start(AddExamPage.class, pageIntent(AddExamPage.class));
		Activity edit = start(UpdateExam.class, pageIntent(UpdateExam.class).putExtra("exam", api.listExam(session, "no").get(0)));
		type(add, R.id.add_exam_rank, "30");
		// The name is checked first: a valid rank with no name still gets the name message.
		assertEquals("考试名称必填", tapNext(add, R.id.location_btn_next));
		type(add, R.id.add_exam_name, "二模");
		type(add, R.id.add_exam_rank, "201");
		// 201 is over the count of 200, and 0 or a score like "1x" fails the positive-integer
		// rule.
		assertEquals("学校人数为200,排名不能大于人数", tapNext(add, R.id.location_btn_next));
		type(add, R.id.add_exam_rank, "0");
		assertEquals("分数及排名均需为正整数", tapNext(add, R.id.location_btn_next));
		type(add, R.id.add_exam_rank, "30");
		type(add, R.id.location_add_grades_Math, "1x");
		assertEquals("分数及排名均需为正整数", tapNext(add, R.id.location_btn_next));

		// The edit page words its upper-bound message differently from the add page.
		type(edit, R.id.update_exam_rank, "201");
		assertEquals("学校人数为200,排名应该为小于该人数的正整数", tapNext(edit, R.id.update_location_btn_next));
		type(edit, R.id.update_exam_rank, "");
		assertEquals("分数及排名均需为正整数", tapNext(edit, R.id.update_location_btn_next));
		// With both rank and name empty, the name message wins, so the edit page also checks the
		// name first.
		type(edit, R.id.update_exam_name, "");
		assertEquals("考试名称必填", tapNext(edit, R.id.update_location_btn_next));
		List<UserExam> exams = api.listExam(session, "no");
		// None of the refused edits may reach the server, so the one exam keeps its name and
		// paiming.
		assertEquals("1 一模 20", exams.size() + " " + exams.get(0).getExamName() + " " + exams.get(0).getPaiming());
	}

	@Test
	public void failedRequestsStayOnTheirPages() {
		signUpStudent("200");
		addExam("一模", 0, 20);
		UserExam exam = api.listExam(session, "no").get(0);
		user me = api.SeeUser(session);
		// An expired session makes each save fail, and each page must show its own network message
		// and stay open.
		sp.edit().putString("SessionId", "expired").commit();

		Activity add = start(AddExamPage.class, pageIntent(AddExamPage.class));
		type(add, R.id.add_exam_name, "二模");
		type(add, R.id.add_exam_rank, "30");
		assertEquals("添加失败，请检查网络连接!", tapNext(add, R.id.location_btn_next));
		assertTrue(!add.isFinishing());

		Activity edit = start(UpdateExam.class, pageIntent(UpdateExam.class).putExtra("exam", exam));
		type(edit, R.id.update_exam_rank, "30");
		assertEquals("修改失败，请检查网络连接!", tapNext(edit, R.id.update_location_btn_next));
		assertTrue(!edit.isFinishing());

		Activity info = start(ExamPersonInfo.class, new Intent(context, ExamPersonInfo.class).putExtra("personInfo", me));
		idle();
		((EditText) info.findViewById(R.id.personal_class_info_rate1)).setText("30");
		((EditText) info.findViewById(R.id.personal_class_info_rate2)).setText("80");
		((EditText) info.findViewById(R.id.personal_class_school_stuNum)).setText("400");
		assertEquals("保存失败，请检查网络连接!", tapNext(info, R.id.location_btn_next));
		// Failed saves must leave the stored exam as it was.
		assertEquals("20", api.listExam(session, "no").get(0).getPaiming());
		assertEquals(1, api.listExam(session, "no").size());

		// A preset rank of 20.0 must survive a failed list load, so the list only replaces the
		// stored rank when its request succeeds.
		sp.edit().putString("Rank", "20.0").commit();
		ShadowToast.reset();
		openExamList();
		assertEquals("网络异常，请检查网络连接!", ShadowToast.getTextOfLatestToast());
		assertEquals("20.0", sp.getString("Rank", ""));
	}

	@Test
	public void rankRulesFollowExamsOldestFirst() {
		signUpStudent("300");
		// Login returns the session and the rank joined by #, and the rank is 0.01 while the user
		// has no exams.
		assertTrue(api.Login("kai", sp.getString("PassWord", "")).endsWith("#0.01"));
		// Exams are added out of order and come back sorted by exam date, so weights follow time,
		// not the order they were added.
		addExam("三模", 5, 15); // p = 5
		addExam("一模", 1, 60); // p = 20
		addExam("二模", 3, 30); // p = 10
		List<UserExam> exams = api.listExam(session, "no");
		StringBuilder seen = new StringBuilder();
		for (UserExam e : exams)
			seen.append(e.getExamName()).append(' ').append(e.getPaiming()).append(' ').append(e.getRank())
					.append(' ').append(e.getJiaquan()).append(';');
		// jiaquan: 20; (20 + 2*10) / 3; (20 + 2*10 + 3*5) / 6
		assertEquals("一模 60 80 20;二模 30 90 13.33;三模 15 95 9.17;", seen.toString());
		// Both Login and SeeUser report the latest exam's jiaquan as the user's rank.
		assertTrue(api.Login("kai", sp.getString("PassWord", "")).endsWith("#9.17"));
		assertEquals("9.17", api.SeeUser(session).getRank());

		user u = new user();
		u.setStuNum("150");
		api.updateUser(session, u);
		// Updating only the student count works every rank out again; halving the count from 300
		// to 150 doubles p, so 9.17 becomes 18.33.
		assertEquals("18.33", api.SeeUser(session).getRank()); // every p doubles
	}
}
