package teltetix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import com.syverio.inventiveapp.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import teltetix.app.api.TeltetixAPI;
import teltetix.app.mainpages.Main_TabPage;
import teltetix.app.mainpages.MajorDetailPage;
import teltetix.app.mainpages.SchoolsDetailPage;
import teltetix.app.mainpages.SchoolsListPage;
import teltetix.app.mainpages.SchoolsSearchPage;
import teltetix.app.normalclass.Appform;
import teltetix.app.normalclass.MD5;
import teltetix.app.normalclass.UnivPojo;
import teltetix.app.normalclass.UserExam;
import teltetix.app.normalclass.user;

/** Jobs 9–13: browse, add to a form, advanced search, school and major detail; search and fit rules. */
public class SchoolsTest extends AppTestBase {

	/** Real TabHost and TabSpec (Robolectric's add no tab indicators), for the detail pages' own tab bars. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	private TeltetixAPI api() {
		return new TeltetixAPI(context);
	}

	/** An account whose one exam ranks it top paiming% of 100 students, with the rank Login gives in SP. */
	private String signUpRanked(String name, int paiming) {
		String session = signUp(name, "pw");
		user u = new user();
		u.setStuNum("100");
		api().updateUser(session, u);
		api().addExam(new UserExam(0, 0, "一模", Calendar.getInstance(), "600", "", "", "", "", paiming + ""), session);
		String[] login = api().Login(name, new MD5().getMD5("pw".getBytes())).split("#");
		sp.edit().putString("SessionId", login[0]).putString("Rank", login[1]).commit();
		return login[0];
	}

	/** Saves forms of the given schools (univNum, then majorNum entries) for the signed-in user. */
	private void saveForms(String[]... forms) {
		List<Appform> list = new ArrayList<Appform>();
		for (String[] f : forms) {
			Appform a = new Appform();
			a.setBatch(f[0].substring(0, 1));
			a.setUnivNum(f[0]);
			String[] majors = { "", "", "", "", "", "" };
			System.arraycopy(f, 1, majors, 0, f.length - 1);
			a.setMajorNum(majors);
			list.add(a);
		}
		api().saveAppform(list, sp.getString("SessionId", ""));
	}

	/** The server's forms: school and its majors' names. */
	private String forms() {
		StringBuilder s = new StringBuilder();
		for (Appform f : api().getUserAppforms(sp.getString("SessionId", "")))
			s.append(f.getUnivName()).append(Arrays.toString(f.getMajorName()).replace(", ]", "]").replaceAll("(, )+\\]", "]")).append(' ');
		return s.toString().trim();
	}

	/** The school tab of Main_TabPage opened with these extras. */
	private SchoolsListPage schoolTab(Intent extras) {
		Activity main = start(Main_TabPage.class, extras.setClass(context, Main_TabPage.class).putExtra("gotothisPage", "schoollist"));
		SchoolsListPage page = (SchoolsListPage) startTab(main, "SCHOOL_TAB");
		idle();
		return page;
	}

	private SchoolsListPage searched(UnivPojo univ) {
		return schoolTab(new Intent().putExtra("univ", univ));
	}

	private static UnivPojo filter(String batch, String area, String type, String mode, int from, int to, String tiaojian) {
		return new UnivPojo(1, 10, batch, area, type, mode, "0", "0", from, to, "0", null, null, null, null, null, null, "0", "0", tiaojian);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String scoreRow(View v) {
		return text(v, R.id.score_1_year) + " " + text(v, R.id.score_2_stuNum) + " " + text(v, R.id.score_4_lowScore) + " "
				+ text(v, R.id.score_3_highScore) + " " + text(v, R.id.score_5_lowrank);
	}

	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/** Each school row as "name score fit letter". */
	private static List<String> rows(SchoolsListPage page) {
		ListView list = page.getListView();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = row(list, i);
			rows.add(text(v, R.id.school_list_item_univName) + " " + text(v, R.id.school_list_item_lowestScore) + " "
					+ text(v, R.id.school_list_item_univFits) + " " + text(v, R.id.school_list_item_appToForm));
		}
		return rows;
	}

	private static List<String> names(SchoolsListPage page) {
		List<String> names = new ArrayList<String>();
		for (String r : rows(page))
			names.add(r.split(" ")[0]);
		return names;
	}

	/** The user scrolls to the last row and stops there. */
	private static void scrollToEnd(ListView list) throws Exception {
		Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		AbsListView.OnScrollListener l = (AbsListView.OnScrollListener) f.get(list);
		int n = list.getAdapter().getCount();
		l.onScroll(list, n - 4, 4, n);
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		idle();
	}

	/** Taps the form cell of row i and returns the menu it opens. */
	private static List<String> menu(View cell) {
		cell.performClick();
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

	private static View formCell(SchoolsListPage page, int row) {
		return row(page.getListView(), row).findViewById(R.id.school_list_item_appToForm);
	}

	// ---- job 9

	@Test
	public void browseSortSearchAndPage() throws Exception {
		signUp("stu", "pw");
		SchoolsListPage page = schoolTab(new Intent());
		assertEquals(10, rows(page).size());
		assertEquals("燕园师范大学 523 立即定位 ", rows(page).get(0));
		assertEquals("11", text(page.getWindow().getDecorView(), R.id.batch_tip_1));

		page.findViewById(R.id.lowestScore).performClick();
		idle();
		assertEquals(Arrays.asList("岭南外语学院", "楚天工业大学", "山城交通大学"), names(page).subList(0, 3));
		scrollToEnd(page.getListView());
		assertEquals(11, rows(page).size());
		assertEquals("申城大学 550 立即定位 ", rows(page).get(10));
		scrollToEnd(page.getListView());
		assertEquals("木有更多数据！", ShadowToast.getTextOfLatestToast());
		assertEquals(11, rows(page).size());
		// every match loaded: the arrow still re-sorts, now descending, from the first page
		page.findViewById(R.id.lowest_score_sort).performClick();
		idle();
		assertEquals(10, rows(page).size());
		assertEquals(Arrays.asList("申城大学", "京华理工大学", "钱塘大学"), names(page).subList(0, 3));

		((TextView) page.findViewById(R.id.search_univname)).setText("师范");
		page.findViewById(R.id.search_btn).performClick();
		idle();
		assertEquals(Arrays.asList("燕园师范大学"), names(page));
		assertEquals("1", text(page.getWindow().getDecorView(), R.id.batch_tip_1));
		((TextView) page.findViewById(R.id.search_univname)).setText("");
		page.findViewById(R.id.search_btn).performClick();
		idle();
		assertEquals(10, rows(page).size());
		assertEquals("11", text(page.getWindow().getDecorView(), R.id.batch_tip_1));

		page.findViewById(R.id.batch_0).performClick();
		idle();
		assertEquals(Arrays.asList("北方航天学院 503 立即定位 ", "申江海事大学 471 立即定位 "), rows(page));
		assertEquals("2", text(page.getWindow().getDecorView(), R.id.batch_tip_0));
	}

	@Test
	public void locateOpensToolsOnFormTab() {
		signUp("stu", "pw");
		Main_TabPage main = start(Main_TabPage.class, new Intent(context, Main_TabPage.class).putExtra("gotothisPage", "schoollist"));
		TabHost host = (TabHost) main.findViewById(android.R.id.tabhost);
		ActivityController<SchoolsListPage> tab = Robolectric.buildActivity(SchoolsListPage.class,
				shadowOf(shadowOf(host).getSpecByTag("SCHOOL_TAB")).getContentAsIntent()).setup();
		SchoolsListPage page = tab.get();
		idle();
		row(page.getListView(), 0).findViewById(R.id.school_list_item_univFits).performClick();
		assertEquals("FORM_TAB", host.getCurrentTabTag());
		assertTrue(main.isShowAppTools());

		// back on the school tab after a detail page's "立即定位" (which leaves showAppTools in SP)
		main.setShowAppTools(false);
		((android.widget.RadioButton) main.findViewById(R.id.main_menu_school)).setChecked(true);
		sp.edit().putBoolean("showAppTools", true).commit();
		tab.pause().resume();
		assertEquals("FORM_TAB", host.getCurrentTabTag());
		assertTrue(main.isShowAppTools());
		assertTrue(!sp.getBoolean("showAppTools", true));
	}

	// ---- job 10

	@Test
	public void addMoveReplaceAndCancelSchools() {
		signUp("stu", "pw");
		saveForms(new String[] { "101004", "04010101" });
		SchoolsListPage page = schoolTab(new Intent());
		// rows: 燕园师范大学 (in form A), 申城大学, 山城交通大学, ...
		assertEquals("燕园师范大学 523 立即定位 A", rows(page).get(0));
		assertEquals(Arrays.asList("替换A志愿", "加入B志愿", "加入C志愿", "加入D志愿"), menu(formCell(page, 1)));
		pick(3);
		assertEquals("燕园师范大学[教育学] 申城大学[]", forms());
		assertEquals("申城大学 550 立即定位 B", rows(page).get(1));

		assertEquals(Arrays.asList("取消", "替换B志愿", "改为C志愿", "改为D志愿"), menu(formCell(page, 0)));
		pick(2);
		assertEquals("申城大学[] 燕园师范大学[教育学]", forms());
		assertEquals(Arrays.asList("燕园师范大学 523 立即定位 B", "申城大学 550 立即定位 A"), rows(page).subList(0, 2));

		menu(formCell(page, 2));
		pick(0);
		assertEquals("山城交通大学[] 燕园师范大学[教育学]", forms());
		assertEquals("山城交通大学 479 立即定位 A", rows(page).get(2));
		assertEquals("申城大学 550 立即定位 ", rows(page).get(1));

		assertEquals("取消", menu(formCell(page, 0)).get(1));
		pick(1);
		assertEquals("山城交通大学[]", forms());
		assertEquals("燕园师范大学 523 立即定位 ", rows(page).get(0));

		page.findViewById(R.id.batch_0).performClick();
		idle();
		assertEquals(Arrays.asList("加入A志愿", "加入B志愿"), menu(formCell(page, 1)));
		pick(1);
		assertEquals("山城交通大学[] 北方航天学院[]", forms());
		assertEquals("北方航天学院 503 立即定位 A", rows(page).get(1));
	}

	// ---- job 11

	@Test
	public void advancedSearchFiltersTheSchoolTab() {
		signUp("stu", "pw");
		SchoolsListPage list = schoolTab(new Intent());
		list.findViewById(R.id.school_search_more).performClick();
		Intent toSearch = next(list);
		SchoolsSearchPage search = (SchoolsSearchPage) startIntent(toSearch);
		List<Spinner> spinners = new ArrayList<Spinner>();
		List<TextView> labels = new ArrayList<TextView>();
		List<TextView> inputs = new ArrayList<TextView>();
		collect(search.getWindow().getDecorView(), spinners, labels, inputs);
		assertEquals(15, spinners.size());
		assertEquals(4, inputs.size());
		assertEquals("上海", spinners.get(0).getAdapter().getItem(3).toString());
		assertEquals("转专业", labels.get(labels.size() - 1).getText().toString());
		assertEquals("可转专业", spinners.get(14).getAdapter().getItem(1).toString());
		assertEquals("0", inputs.get(0).getText().toString());

		spinners.get(0).setSelection(3); // 上海
		spinners.get(2).setSelection(1); // 公办
		spinners.get(3).setSelection(5); // 立即定位
		idle();
		inputs.get(0).setText("500");
		inputs.get(1).setText("600");
		inputs.get(2).setText("医学");
		search.findViewById(R.id.confirm_search).performClick();
		assertTrue(list.isFinishing());
		Intent toTabs = next(search);
		assertEquals("schoollist", toTabs.getStringExtra("gotothisPage"));
		SchoolsListPage found = schoolTab(toTabs);
		assertEquals(Arrays.asList("申城大学 550 立即定位 "), rows(found));
		assertEquals("1", text(found.getWindow().getDecorView(), R.id.batch_tip_1));
	}

	private static void collect(View v, List<Spinner> spinners, List<TextView> labels, List<TextView> inputs) {
		if (v instanceof Spinner)
			spinners.add((Spinner) v);
		else if (v instanceof android.widget.EditText)
			inputs.add((TextView) v);
		else if (v.getId() == R.id.tabName || v.getId() == R.id.tabName1)
			labels.add((TextView) v);
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), spinners, labels, inputs);
	}

	// ---- jobs 12 and 13

	@Test
	@Config(shadows = { RealTabHost.class, RealTabSpec.class })
	public void schoolDetailAddsMajorsToItsForm() {
		signUp("stu", "pw");
		saveForms(new String[] { "101003" });
		SchoolsListPage list = start(SchoolsListPage.class);
		idle();
		int jinghua = names(list).indexOf("京华理工大学");
		row(list.getListView(), jinghua).findViewById(R.id.school_list_item_univName).performClick();
		SchoolsDetailPage page = (SchoolsDetailPage) startIntent(next(list));
		idle();
		View v = page.getWindow().getDecorView();
		assertEquals("京华理工大学", text(v, R.id.school_detail_name));
		assertEquals("北京 第一批", text(v, R.id.score_4_lowScore) + " " + text(v, R.id.score_5_lowrank));
		assertEquals("985 211", text(v, R.id.score_3_highScore) + " " + text(v, R.id.school_detail_tab2));
		assertEquals("95.5 公办 1940", text(v, R.id.school_detail_tab3) + " " + text(v, R.id.school_detail_tab4) + " " + text(v, R.id.school_detail_tab5));
		assertTrue(((ImageView) v.findViewById(R.id.school_pic)).getDrawable() != null);
		ListView scores = (ListView) v.findViewById(R.id.school_score_list);
		assertEquals(3, scores.getAdapter().getCount());
		assertEquals("2014 63 548 581 2.0", scoreRow(row(scores, 0)));
		ExpandableListAdapter info = ((ExpandableListView) v.findViewById(R.id.school_detail_info_expandablelistview)).getExpandableListAdapter();
		assertTrue(info.getChild(0, 0).toString().contains("京华理工大学创建于1940年"));
		assertTrue(info.getChild(1, 0).toString().length() > 20);
		assertTrue(info.getChild(2, 0).toString().contains("食：校内有三个食堂"));
		ListView majors = (ListView) v.findViewById(R.id.school_detail_majors_list);
		assertEquals(4, majors.getAdapter().getCount());
		View cs = row(majors, 0);
		assertEquals("计算机科学与技术 559 立即定位", text(cs, R.id.school_detail_listitem_majors_name) + " "
				+ text(cs, R.id.school_detail_listitem_majors_lowestScore) + " " + text(cs, R.id.school_detail_listitem_majors_Fits));
		assertEquals(Arrays.asList("加入1志愿", "加入2志愿", "加入3志愿", "加入4志愿", "加入5志愿", "加入6志愿"),
				menu(row(majors, 1).findViewById(R.id.school_detail_listitem_majors_appToForm)));
		pick(4);
		assertEquals("京华理工大学[电子信息工程]", forms());
		assertEquals("1", text(row(majors, 1), R.id.school_detail_listitem_majors_appToForm));
		assertEquals("替换1志愿", menu(row(majors, 3).findViewById(R.id.school_detail_listitem_majors_appToForm)).get(0));
		pick(1);
		assertEquals("京华理工大学[电子信息工程, 土木工程]", forms());
		assertEquals("2", text(row(majors, 3), R.id.school_detail_listitem_majors_appToForm));

		row(majors, 0).findViewById(R.id.school_detail_listitem_majors_Fits).performClick();
		assertTrue(page.isFinishing());
		assertTrue(sp.getBoolean("showAppTools", false));

		// a school in no form: its majors can't be added yet
		row(list.getListView(), 0).findViewById(R.id.school_list_item_univName).performClick();
		SchoolsDetailPage other = (SchoolsDetailPage) startIntent(next(list));
		idle();
		ListView otherMajors = (ListView) other.findViewById(R.id.school_detail_majors_list);
		row(otherMajors, 0).findViewById(R.id.school_detail_listitem_majors_appToForm).performClick();
		assertEquals("请先将该学校加入志愿", ShadowToast.getTextOfLatestToast());
		assertEquals("京华理工大学[电子信息工程, 土木工程]", forms());
	}

	@Test
	@Config(shadows = { RealTabHost.class, RealTabSpec.class })
	public void majorDetail() {
		signUp("stu", "pw");
		Intent toSchool = new Intent(context, SchoolsDetailPage.class).putExtra("univNum", "104009").putExtra("appId", "-1");
		SchoolsDetailPage school = (SchoolsDetailPage) startIntent(toSchool);
		idle();
		ListView majors = (ListView) school.findViewById(R.id.school_detail_majors_list);
		row(majors, 0).findViewById(R.id.school_detail_listitem_majors_name).performClick();
		MajorDetailPage page = (MajorDetailPage) startIntent(next(school));
		idle();
		View v = page.getWindow().getDecorView();
		assertEquals("土木工程 工学 4年 5500元/年", text(v, R.id.major_detail_name) + " " + text(v, R.id.major_detail_mjrsort) + " "
				+ text(v, R.id.major_learning_length) + " " + text(v, R.id.major_tuition));
		ListView scores = (ListView) v.findViewById(R.id.major_score_list);
		assertEquals(3, scores.getAdapter().getCount());
		assertEquals("2014 161 481 529 14.0", scoreRow(row(scores, 0)));
		ExpandableListAdapter info = ((ExpandableListView) v.findViewById(R.id.major_detail_info_expandablelistview)).getExpandableListAdapter();
		ExpandableListAdapter study = ((ExpandableListView) v.findViewById(R.id.major_detail_studycontent_expandablelistview)).getExpandableListAdapter();
		ExpandableListAdapter future = ((ExpandableListView) v.findViewById(R.id.major_detail_future_expandablelistview)).getExpandableListAdapter();
		assertEquals(4, info.getGroupCount());
		assertTrue(info.getChild(0, 0).toString().contains("工程结构的设计"));
		assertTrue(info.getChild(2, 0).toString().contains("结构力学"));
		assertEquals(4, study.getGroupCount());
		assertTrue(study.getChild(1, 1).toString().contains("课后:"));
		assertEquals(5, future.getGroupCount());
		assertTrue(future.getChild(0, 0).toString().contains("主对口工作：结构设计师"));
		assertEquals(2, future.getChildrenCount(2));
	}

	// ---- the server's rules, through the school tab

	@Test
	public void searchFilterRules() {
		signUp("stu", "pw");
		assertEquals(Arrays.asList("申城大学", "钱塘大学", "京华理工大学"), names(searched(filter("1", "-1", "01", "00", 0, 750, null))));
		assertEquals(Arrays.asList("岭南外语学院"), names(searched(filter("1", "-1", "00", "03", 0, 750, null))));
		assertEquals(Arrays.asList("太湖学院"), names(searched(filter("2", "18", "00", "00", 0, 750, null))));
		// bounds are inclusive
		assertEquals(Arrays.asList("燕园师范大学", "浦江财经大学"), names(searched(filter("1", "-1", "00", "00", 523, 524, null))));
		SchoolsListPage none = searched(filter("-1", "-1", "00", "00", 0, 750, null));
		assertEquals(0, rows(none).size());
		assertEquals("", text(none.getWindow().getDecorView(), R.id.batch_tip_1));
		UnivPojo byName = filter("1", "-1", "00", "00", 0, 750, null);
		byName.setSearchType("1");
		byName.setSearchValue("工业");
		assertEquals(Arrays.asList("津门工业大学", "楚天工业大学"), names(searched(byName)));
	}

	@Test
	public void fitRulesFollowTheUsersRank() {
		signUpRanked("top5", 5);
		assertEquals("5", sp.getString("Rank", ""));
		SchoolsListPage page = searched(filter("1", "-1", "00", "00", 0, 750, null));
		List<String> rows = rows(page);
		assertTrue(rows.contains("燕园师范大学 523 适合 "));
		assertTrue(rows.contains("浦江财经大学 524 冲一冲 "));
		assertTrue(rows.contains("京华理工大学 548 高风险 "));
		assertTrue(rows.contains("沪西医科大学 496 有把握 "));
		assertEquals(Arrays.asList("浦江财经大学"), names(searched(filter("1", "-1", "00", "00", 0, 750, "00100"))));
		assertEquals(Arrays.asList("燕园师范大学"), names(searched(filter("1", "-1", "00", "00", 0, 750, "00010"))));
	}
}
