/*
 * Robolectric tests for SchoolsListPage (batch tabs, sorting, paging, name and advanced search,
 * form letters), SchoolsSearchPage, SchoolsDetailPage and MajorDetailPage, checked against the
 * school data the server returns. Rows are read by asking each adapter for a freshly built view,
 * so checks see adapter data without any layout pass. Forms are written and read back through
 * TeltetixAPI with the stored SessionId, so every test signs up before calling saveForm() or
 * forms(). searched() builds a UnivPojo filter and sends it in the "univ" extra through
 * Main_TabPage, the same path a search result takes.
 */
package teltetix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import com.syverio.inventiveapp.R;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import teltetix.app.api.TeltetixAPI;
import teltetix.app.mainpages.*;
import teltetix.app.normalclass.*;

/** Jobs 9–13: browse, add to a form, advanced search, school and major detail; the search and fit rules. */
public class SchoolsTest extends AppTestBase {

	/** The real TabHost and TabSpec (Robolectric's add no tab indicators) for the detail pages' tab bars. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** Forms of the signed-in user: a school with at most one major. */
	private void saveForm(String univNum, String majorNum) {
		// The batch is taken from the first digit of the school number; the major list has six
		// slots with only the first filled, or all empty when majorNum is "".
		Appform a = new Appform();
		a.setBatch(univNum.substring(0, 1));
		a.setUnivNum(univNum);
		a.setMajorNum(new String[] { majorNum, "", "", "", "", "" });
		// Saved under the stored SessionId, so a user must already be signed up.
		new TeltetixAPI(context).saveAppform(Arrays.asList(a), sp.getString("SessionId", ""));
	}

	/** What the server holds: each form's school and majors. */
	private String forms() {
		String s = "";
		for (Appform f : new TeltetixAPI(context).getUserAppforms(sp.getString("SessionId", "")))
			s += f.getUnivName() + String.join(",", f.getMajorName()).replaceAll(",+$", "") + ";";
		return s;
	}

	/** The school tab, as Main_TabPage opens it with these extras. */
	private SchoolsListPage schoolTab(Intent extras) {
		// The caller's extras are kept; setClass retargets the Intent to Main_TabPage, and
		// gotothisPage makes it open on the school tab.
		Activity main = start(Main_TabPage.class, extras.setClass(context, Main_TabPage.class).putExtra("gotothisPage", "schoollist"));
		SchoolsListPage page = (SchoolsListPage) startTab(main, "SCHOOL_TAB");
		idle();
		return page;
	}

	/** The school tab opened with a filter, as SchoolsSearchPage sends it. */
	private SchoolsListPage searched(String batch, String area, String type, String mode, int from, int to, String tiaojian) {
		// Only batch, area, type, mode, the score range and tiaojian vary between tests; the other
		// constructor arguments stay fixed.
		return schoolTab(new Intent().putExtra("univ",
				new UnivPojo(1, 10, batch, area, type, mode, "0", "0", from, to, "0", null, null, null, null, null, null, "0", "0", tiaojian)));
	}

	private static String texts(View v, int... ids) {
		String s = "";
		for (int id : ids)
			s += (s.isEmpty() ? "" : " ") + ((TextView) v.findViewById(id)).getText();
		return s;
	}

	/** The first score row: year, students, lowest, highest, rank. */
	private static String scoreRow(ListView scores) {
		return texts(row(scores, 0), R.id.score_1_year, R.id.score_2_stuNum, R.id.score_4_lowScore, R.id.score_3_highScore, R.id.score_5_lowrank);
	}

	private static View row(ListView list, int i) {
		// A null convertView makes the adapter build a new row each time, so a row reflects the
		// adapter's current data even after a list change.
		return list.getAdapter().getView(i, null, list);
	}

	/** Each school row: name, lowest score, fit and form letter. */
	private static List<String> rows(SchoolsListPage page) {
		List<String> rows = new ArrayList<String>();
		// Counts every loaded row, not only the visible ones, so rows loaded by paging are
		// included.
		for (int i = 0; i < page.getListView().getAdapter().getCount(); i++)
			rows.add(texts(row(page.getListView(), i), R.id.school_list_item_univName, R.id.school_list_item_lowestScore,
					R.id.school_list_item_univFits, R.id.school_list_item_appToForm));
		return rows;
	}

	private static List<String> names(SchoolsListPage page) {
		List<String> names = new ArrayList<String>();
		for (String r : rows(page))
			names.add(r.split(" ")[0]);
		return names;
	}

	private static ExpandableListAdapter expandable(View v, int id) {
		return ((ExpandableListView) v.findViewById(id)).getExpandableListAdapter();
	}

	private static String tip(Activity page, int id) {
		return texts(page.getWindow().getDecorView(), id);
	}

	private static void click(Activity page, int id) {
		page.findViewById(id).performClick();
		idle();
	}

	/** The user scrolls to the last row and stops there. */
	private static void scrollToEnd(ListView list) throws Exception {
		// The page's scroll listener sits in a private AbsListView field and is fetched by
		// reflection so that scrolling can be faked without layout.
		Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		AbsListView.OnScrollListener l = (AbsListView.OnScrollListener) f.get(list);
		// Reports the last four rows as visible (with 10 loaded rows the first visible is 6), then
		// an idle scroll state, which is when the page loads its next batch.
		l.onScroll(list, list.getCount() - 4, 4, list.getCount());
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		idle();
	}

	/** Taps a form cell and returns the menu it opens. */
	private static List<String> menu(ListView list, int row, int cell) {
		// Tapping the cell of a newly built row opens the page's menu dialog, whose entries are
		// returned as strings.
		row(list, row).findViewById(cell).performClick();
		ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
		List<String> menu = new ArrayList<String>();
		for (int i = 0; i < items.getAdapter().getCount(); i++)
			menu.add(items.getAdapter().getItem(i).toString());
		return menu;
	}

	private static void pick(int which) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		idle();
	}

	@Test
	public void browseSortSearchAndPage() throws Exception {
		signUp("stu", "pw");
		SchoolsListPage page = schoolTab(new Intent());
		// The first page holds 10 rows, while the batch tip counts 11 matches in all.
		assertEquals(10, rows(page).size());
		assertEquals("燕园师范大学 523 立即定位 ", rows(page).get(0));
		assertEquals("11", tip(page, R.id.batch_tip_1));

		// Sorting by lowest score orders from the lowest up; scrolling to the end loads the
		// eleventh school, and a second scroll finds nothing more.
		click(page, R.id.lowestScore);
		assertEquals(Arrays.asList("岭南外语学院", "楚天工业大学"), names(page).subList(0, 2));
		scrollToEnd(page.getListView());
		assertEquals("申城大学 550 立即定位 ", rows(page).get(10));
		scrollToEnd(page.getListView());
		assertEquals("木有更多数据！", ShadowToast.getTextOfLatestToast());
		assertEquals(11, rows(page).size());
		// with every match loaded the arrow still re-sorts (now descending), from the first page
		click(page, R.id.lowest_score_sort);
		assertEquals(10, rows(page).size());
		assertEquals(Arrays.asList("申城大学", "京华理工大学"), names(page).subList(0, 2));

		((EditText) page.findViewById(R.id.search_univname)).setText("师范");
		click(page, R.id.search_btn);
		assertEquals(Arrays.asList("燕园师范大学"), names(page));
		assertEquals("1", tip(page, R.id.batch_tip_1));
		((EditText) page.findViewById(R.id.search_univname)).setText("");
		click(page, R.id.search_btn);
		assertEquals("11", tip(page, R.id.batch_tip_1));

		click(page, R.id.batch_0);
		assertEquals(Arrays.asList("北方航天学院 503 立即定位 ", "申江海事大学 471 立即定位 "), rows(page));
		assertEquals("2", tip(page, R.id.batch_tip_0));

		// two searches at once each close their own dialog
		page.findViewById(R.id.batch_1).performClick();
		page.findViewById(R.id.batch_2).performClick();
		idle();
		for (android.app.Dialog d : ShadowDialog.getShownDialogs())
			assertTrue(!d.isShowing());

		// the first school tab ignores a tap before its first search has started
		ReflectionHelpers.setStaticField(SchoolsListPage.class, "univ", null);
		List<Runnable> later = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(later::add);
		SchoolsListPage first = start(SchoolsListPage.class);
		first.findViewById(R.id.batch_0).performClick();
		for (Runnable task : later)
			task.run();
		idle();
		// The tip still shows 11 for batch 1, so the early tap to batch 0 was ignored.
		assertEquals("11", tip(first, R.id.batch_tip_1));
	}

	@Test
	public void locateOpensToolsOnFormTab() {
		signUp("stu", "pw");
		Main_TabPage main = start(Main_TabPage.class, new Intent(context, Main_TabPage.class).putExtra("gotothisPage", "schoollist"));
		TabHost host = (TabHost) main.findViewById(android.R.id.tabhost);
		// The school tab is built from the tab's own Intent so the test holds its controller for
		// the pause and resume below.
		ActivityController<SchoolsListPage> tab = Robolectric.buildActivity(SchoolsListPage.class,
				shadowOf(shadowOf(host).getSpecByTag("SCHOOL_TAB")).getContentAsIntent()).setup();
		idle();
		// Tapping the fit cell of a row switches Main_TabPage to the form tab and turns on its
		// tools flag.
		row(tab.get().getListView(), 0).findViewById(R.id.school_list_item_univFits).performClick();
		assertEquals("FORM_TAB", host.getCurrentTabTag());
		assertTrue(main.isShowAppTools());

		// back on the school tab after a detail page's "立即定位", which leaves showAppTools in SP
		main.setShowAppTools(false);
		((RadioButton) main.findViewById(R.id.main_menu_school)).setChecked(true);
		// The stored showAppTools flag is what a detail page leaves behind; on resume the school
		// page must act on it, switch tabs and clear the stored flag.
		sp.edit().putBoolean("showAppTools", true).commit();
		tab.pause().resume();
		assertEquals("FORM_TAB", host.getCurrentTabTag());
		assertTrue(main.isShowAppTools() && !sp.getBoolean("showAppTools", true));
	}

	@Test
	public void addMoveReplaceAndCancelSchools() {
		signUp("stu", "pw");
		saveForm("101004", "04010101");
		SchoolsListPage page = schoolTab(new Intent());
		ListView list = page.getListView();
		int cell = R.id.school_list_item_appToForm;
		// The school saved by saveForm carries letter A; batch 1 offers four letters, A to D.
		assertEquals("燕园师范大学 523 立即定位 A", rows(page).get(0));
		assertEquals(Arrays.asList("替换A志愿", "加入B志愿", "加入C志愿", "加入D志愿"), menu(list, 1, cell));
		// Picking item 3 asks for D, yet with only A filled the school is stored second and shown
		// as B, so letters close up with no gaps.
		pick(3);
		assertEquals("燕园师范大学教育学;申城大学;", forms());
		assertEquals("申城大学 550 立即定位 B", rows(page).get(1));

		// A school already in A gets cancel, replace and move entries for the other letters;
		// moving it to C again closes up, so it ends as B and the other school moves to A.
		assertEquals(Arrays.asList("取消", "替换B志愿", "改为C志愿", "改为D志愿"), menu(list, 0, cell));
		pick(2);
		assertEquals("申城大学;燕园师范大学教育学;", forms());
		assertEquals(Arrays.asList("燕园师范大学 523 立即定位 B", "申城大学 550 立即定位 A"), rows(page).subList(0, 2));

		menu(list, 2, cell);
		// Replacing A drops the school that held A from the forms, and its row loses its letter.
		pick(0);
		assertEquals("山城交通大学;燕园师范大学教育学;", forms());
		assertEquals(Arrays.asList("申城大学 550 立即定位 ", "山城交通大学 479 立即定位 A"), rows(page).subList(1, 3));

		assertEquals("取消", menu(list, 0, cell).get(1));
		// Cancelling removes the form, and the row's letter becomes empty.
		pick(1);
		assertEquals("山城交通大学;", forms());
		assertEquals("燕园师范大学 523 立即定位 ", rows(page).get(0));

		// Batch 0 offers only A and B, and forms from another batch don't use them, so picking B
		// still stores the school as A.
		click(page, R.id.batch_0);
		assertEquals(Arrays.asList("加入A志愿", "加入B志愿"), menu(page.getListView(), 0, cell));
		pick(1);
		assertEquals("山城交通大学;申江海事大学;", forms());
		assertEquals("申江海事大学 471 立即定位 A", rows(page).get(0));
	}

	@Test
	public void advancedSearchFiltersTheSchoolTab() {
		signUp("stu", "pw");
		SchoolsListPage list = schoolTab(new Intent());
		list.findViewById(R.id.school_search_more).performClick();
		Activity search = startIntent(next(list));
		List<View> rows = new ArrayList<View>();
		// Labels, spinners and fields are gathered in layout order, so list positions stand for
		// the form's rows.
		collect(search.getWindow().getDecorView(), rows);
		assertEquals(17 + 15 + 4, rows.size()); // 17 labels, 15 spinners, 2 pairs of fields
		assertEquals("所在地区", ((TextView) rows.get(0)).getText().toString());
		assertEquals("转专业", ((TextView) rows.get(rows.size() - 2)).getText().toString());
		assertEquals("可转专业", ((Spinner) rows.get(rows.size() - 1)).getAdapter().getItem(1).toString());

		((Spinner) rows.get(1)).setSelection(3); // 上海
		((Spinner) rows.get(5)).setSelection(1); // 公办
		((Spinner) rows.get(10)).setSelection(5); // 立即定位
		idle();
		// The lower score field starts at 0; the range is then set to 500–600 and a text field to
		// 医学.
		assertEquals("0", ((EditText) rows.get(7)).getText().toString());
		((EditText) rows.get(7)).setText("500");
		((EditText) rows.get(8)).setText("600");
		((EditText) rows.get(14)).setText("医学");
		search.findViewById(R.id.confirm_search).performClick();
		// The school list page finishes; the result reaches a new school tab through the Intent
		// the search page starts.
		assertTrue(list.isFinishing());
		SchoolsListPage found = schoolTab(next(search));
		assertEquals(Arrays.asList("申城大学 550 立即定位 "), rows(found));
		assertEquals("1", tip(found, R.id.batch_tip_1));
	}

	@Test
	public void advancedSearchKeepsTheBatchItStartedFrom() {
		signUp("stu", "pw");
		SchoolsListPage list = schoolTab(new Intent());
		click(list, R.id.batch_2);
		list.findViewById(R.id.school_search_more).performClick();
		Activity search = startIntent(next(list));
		search.findViewById(R.id.confirm_search).performClick();
		SchoolsListPage found = schoolTab(next(search));
		// A search started from batch 2 keeps batch 2 selected (white text, batch 1 grey) and puts
		// the count in batch 2's tip, leaving batch 1's empty.
		assertEquals(Color.WHITE, ((TextView) found.findViewById(R.id.batch_2)).getCurrentTextColor());
		assertEquals(0xff999999, ((TextView) found.findViewById(R.id.batch_1)).getCurrentTextColor());
		assertEquals(rows(found).size() + "", tip(found, R.id.batch_tip_2));
		assertEquals("", tip(found, R.id.batch_tip_1));
	}

	/** The search form's labels, spinners and fields, in order. */
	private static void collect(View v, List<View> rows) {
		// A matching view is taken without looking inside it; any other ViewGroup is searched
		// depth first.
		if (v instanceof Spinner || v instanceof EditText || v.getId() == R.id.tabName || v.getId() == R.id.tabName1)
			rows.add(v);
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), rows);
	}

	@Test
	@Config(shadows = { RealTabHost.class, RealTabSpec.class })
	public void schoolDetailAddsMajorsToItsForm() {
		signUp("stu", "pw");
		// The school is in a form with no major, which is what allows its majors to be added.
		saveForm("101003", "");
		SchoolsListPage list = start(SchoolsListPage.class);
		idle();
		// Tapping the school name opens its detail page; the row index is looked up by name, so
		// the test doesn't depend on list order.
		row(list.getListView(), names(list).indexOf("京华理工大学")).findViewById(R.id.school_list_item_univName).performClick();
		SchoolsDetailPage page = (SchoolsDetailPage) startIntent(next(list));
		idle();
		View v = page.getWindow().getDecorView();
		assertEquals("京华理工大学 北京 第一批 985 211 95.5 公办 1940", texts(v, R.id.school_detail_name, R.id.score_4_lowScore,
				R.id.score_5_lowrank, R.id.score_3_highScore, R.id.school_detail_tab2, R.id.school_detail_tab3,
				R.id.school_detail_tab4, R.id.school_detail_tab5));
		assertTrue(((ImageView) v.findViewById(R.id.school_pic)).getDrawable() != null);
		ListView scores = (ListView) v.findViewById(R.id.school_score_list);
		assertEquals(3, scores.getCount());
		// The first of three score years shows students, lowest and highest scores and rank, in
		// the order scoreRow reads them.
		assertEquals("2014 63 548 581 2.0", scoreRow(scores));
		ExpandableListAdapter info = expandable(v, R.id.school_detail_info_expandablelistview);
		assertTrue(info.getChild(0, 0).toString().contains("京华理工大学创建于1940年"));
		assertTrue(info.getChild(2, 0).toString().contains("食：校内有三个食堂"));

		ListView majors = (ListView) v.findViewById(R.id.school_detail_majors_list);
		int cell = R.id.school_detail_listitem_majors_appToForm;
		assertEquals(4, majors.getCount());
		assertEquals("计算机科学与技术 559 立即定位 ", texts(row(majors, 0), R.id.school_detail_listitem_majors_name,
				R.id.school_detail_listitem_majors_lowestScore, R.id.school_detail_listitem_majors_Fits, cell));
		// Majors use six numbered slots; picking slot 5 when none is filled stores the major first
		// and shows 1, so slots close up like form letters.
		assertEquals(Arrays.asList("加入1志愿", "加入2志愿", "加入3志愿", "加入4志愿", "加入5志愿", "加入6志愿"), menu(majors, 1, cell));
		pick(4);
		assertEquals("京华理工大学电子信息工程;", forms());
		assertEquals("1", texts(row(majors, 1), cell));
		assertEquals("替换1志愿", menu(majors, 3, cell).get(0));
		// A second major goes into slot 2; replacing slot 1 with it then leaves it as the only
		// major.
		pick(1);
		assertEquals("京华理工大学电子信息工程,土木工程;", forms());
		assertEquals("2", texts(row(majors, 3), cell));
		assertEquals(Arrays.asList("替换1志愿", "取消", "改为3志愿"), menu(majors, 3, cell).subList(0, 3));
		pick(0);
		assertEquals("京华理工大学土木工程;", forms());

		// The fit cell on a major closes the detail page and stores the showAppTools flag that
		// locateOpensToolsOnFormTab shows the school tab acting on.
		row(majors, 0).findViewById(R.id.school_detail_listitem_majors_Fits).performClick();
		assertTrue(page.isFinishing() && sp.getBoolean("showAppTools", false));

		// a school in no form: its majors can't be added yet
		row(list.getListView(), 0).findViewById(R.id.school_list_item_univName).performClick();
		Activity other = startIntent(next(list));
		idle();
		row((ListView) other.findViewById(R.id.school_detail_majors_list), 0).findViewById(cell).performClick();
		assertEquals("请先将该学校加入志愿", ShadowToast.getTextOfLatestToast());
		assertEquals("京华理工大学土木工程;", forms());
	}

	@Test
	@Config(shadows = { RealTabHost.class, RealTabSpec.class })
	public void majorDetail() throws Exception {
		signUp("stu", "pw");
		// An appId of -1 is passed with the school number when the page is opened without a form.
		Intent toSchool = new Intent(context, SchoolsDetailPage.class).putExtra("univNum", "104009").putExtra("appId", "-1");
		Activity school = startIntent(toSchool);
		idle();
		row((ListView) school.findViewById(R.id.school_detail_majors_list), 0).findViewById(R.id.school_detail_listitem_majors_name).performClick();
		Intent toMajor = next(school);
		MajorDetailPage page = (MajorDetailPage) startIntent(toMajor);
		idle();
		View v = page.getWindow().getDecorView();
		assertEquals("土木工程 工学 4年 5500元/年", texts(v, R.id.major_detail_name, R.id.major_detail_mjrsort, R.id.major_learning_length, R.id.major_tuition));
		ListView scores = (ListView) v.findViewById(R.id.major_score_list);
		assertEquals(3, scores.getCount());
		assertEquals("2014 161 481 529 14.0", scoreRow(scores));
		assertTrue(expandable(v, R.id.major_detail_info_expandablelistview).getChild(0, 0).toString().contains("工程结构的设计"));
		assertTrue(expandable(v, R.id.major_detail_studycontent_expandablelistview).getChild(1, 1).toString().contains("课后:"));
		ExpandableListAdapter future = expandable(v, R.id.major_detail_future_expandablelistview);
		assertTrue(future.getChild(0, 0).toString().contains("主对口工作：结构设计师"));
		assertEquals(2, future.getChildrenCount(2));
		// Writing the page's major field to an object stream fails the test if it can't be
		// serialized.
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(ReflectionHelpers.getField(page, "major"));

		// a failed load is reported on both pages
		server.stop();
		for (Intent detail : new Intent[] { toSchool, toMajor }) {
			ShadowToast.reset();
			startIntent(detail);
			idle();
			assertEquals("网络异常，请检查网络连接!", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void searchFilterRules() {
		signUp("stu", "pw");
		// Each filter sets one field away from its default: a type, a mode, a batch with an area,
		// and a score range of 523–524 that includes a school with a lowest score of 523, so the
		// lower bound is inclusive.
		assertEquals(Arrays.asList("申城大学", "钱塘大学", "京华理工大学"), names(searched("1", "-1", "01", "00", 0, 750, null)));
		assertEquals(Arrays.asList("岭南外语学院"), names(searched("1", "-1", "00", "03", 0, 750, null)));
		assertEquals(Arrays.asList("太湖学院"), names(searched("2", "18", "00", "00", 0, 750, null)));
		assertEquals(Arrays.asList("燕园师范大学", "浦江财经大学"), names(searched("1", "-1", "00", "00", 523, 524, null)));
		// A batch of -1 matches nothing, so the list is empty and the batch tip is blank.
		SchoolsListPage none = searched("-1", "-1", "00", "00", 0, 750, null);
		assertEquals(0, rows(none).size());
		assertEquals("", tip(none, R.id.batch_tip_1));
	}

	@Test
	public void fitRulesFollowTheUsersRank() {
		String session = signUp("top8", "pw");
		user u = new user();
		u.setStuNum("100");
		TeltetixAPI api = new TeltetixAPI(context);
		api.updateUser(session, u);
		// Paiming 8 of 100 students gives p = 8; logging in again returns the rank after #, which
		// is stored with the new session for the list to read.
		api.addExam(new UserExam(0, 0, "一模", Calendar.getInstance(), "600", "", "", "", "", "8"), session);
		String[] login = api.Login("top8", new MD5().getMD5("pw".getBytes())).split("#");
		sp.edit().putString("SessionId", login[0]).putString("Rank", login[1]).commit();
		assertEquals("8", login[1]);
		// top 8%: 有把握 up to 0.8 of a school's admitted top-%, 适合 up to it, 冲一冲 up to 1.2 times it
		List<String> rows = rows(searched("1", "-1", "00", "00", 0, 750, null));
		// Worked cases for rank 8: 8 ≤ 0.8 × 10; 8 ≤ 9; 8 ≤ 1.2 × 7 = 8.4; and 8 > 1.2 × 5 = 6.
		assertTrue(rows.contains("沪西医科大学 496 有把握 ")); // 10%
		assertTrue(rows.contains("津门工业大学 499 适合 ")); // 9%
		assertTrue(rows.contains("金陵科技大学 507 冲一冲 ")); // 7%
		assertTrue(rows.contains("燕园师范大学 523 高风险 ")); // 5%
		// tiaojian strings with a single 1 keep schools of one fit only; "00100" keeps the school
		// marked 冲一冲, and "00010" on batch 0 keeps the school whose share equals the user's 8.
		assertEquals(Arrays.asList("金陵科技大学"), names(searched("1", "-1", "00", "00", 0, 750, "00100")));
		assertEquals(Arrays.asList("北方航天学院"), names(searched("0", "-1", "00", "00", 0, 750, "00010"))); // 8%
	}
}
