/*
 * Checks the application-form tab. Forms saved through TeltetixAPI in makeForms load into an
 * expandable list with one group per school of the chosen batch, plus a final add-more group; each
 * group's children are that form's majors. Change-icon dialogs swap or remove schools and majors,
 * and the tests compare both the server's stored order and what a newly opened tab shows. The
 * tools dialog and the fit labels open the strategy, person-info, add-exam or exam-list page,
 * depending on what the user has stored.
 */
package teltetix.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.syverio.inventiveapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import teltetix.app.api.TeltetixAPI;
import teltetix.app.mainpages.AddExamPage;
import teltetix.app.mainpages.ApplicationForm;
import teltetix.app.mainpages.CeluePage;
import teltetix.app.mainpages.ExamListPage;
import teltetix.app.mainpages.ExamPersonInfo;
import teltetix.app.mainpages.Main_TabPage;
import teltetix.app.mainpages.SchoolsListPage;
import teltetix.app.normalclass.Appform;
import teltetix.app.normalclass.UserExam;
import teltetix.app.normalclass.user;

/** Jobs 6–8: the form tab, its edits and its tools dialog. */
public class FormsTest extends AppTestBase {
	/**
	 * State shared by the helpers within one test: api and session come from makeForms, main and
	 * formTab from openForms. makeForms must therefore run before any helper that calls the
	 * server.
	 */
	private TeltetixAPI api;
	private String session;
	private Main_TabPage main;
	private ActivityController<ApplicationForm> formTab;

	/** A user in Shanghai (文科) with forms in batches 0, 1, 2, 1, in that order. */
	private void makeForms() {
		api = new TeltetixAPI(context);
		session = signUp("stu", "pw");
		user u = new user();
		// Only the province code, subject code and student count are set; the other fields stay
		// null.
		u.setProvinceNum("03");
		u.setAddsbjNum("8");
		u.setStuNum("1000");
		api.updateUser(session, u);
		// Saved in one call and in this order, so batch 1's forms sit at indexes 1 and 3, which
		// the later index checks rely on.
		api.saveAppform(Arrays.asList(form("0", "010001", "08070101"),
				form("1", "101003", "08090101", "08070102", "07010103"),
				form("2", "203014", "08090101"),
				form("1", "101004", "04010101", "07010102")), session);
	}

	private static Appform form(String batch, String univNum, String... majors) {
		Appform f = new Appform();
		f.setBatch(batch);
		f.setUnivNum(univNum);
		// Six major slots, with unused slots left as empty strings; more than six majors would
		// make arraycopy throw IndexOutOfBoundsException.
		String[] m = { "", "", "", "", "", "" };
		System.arraycopy(majors, 0, m, 0, majors.length);
		f.setMajorNum(m);
		return f;
	}

	private void addExam(int paiming) {
		// Posts one exam under the current session, dated now, with the given rank as the last
		// value.
		api.addExam(new UserExam(null, null, "一模", Calendar.getInstance(), "560", "120", "110", "115",
				"215", paiming + ""), session);
	}

	/** Opens Main_TabPage and its form tab, as the tab host does. */
	private ApplicationForm openForms() {
		main = start(Main_TabPage.class);
		TabHost host = (TabHost) main.findViewById(android.R.id.tabhost);
		// The FORM_TAB content intent is used, so the form activity gets what the tab host passes,
		// which the add-more row needs in order to switch tabs.
		Intent content = shadowOf(shadowOf(host).getSpecByTag("FORM_TAB")).getContentAsIntent();
		// The controller is kept so that reload can pause and resume this same activity.
		formTab = Robolectric.buildActivity(ApplicationForm.class, content).setup();
		idle();
		return formTab.get();
	}

	/** Leaves the tab and comes back to it. */
	private void reload() {
		// Pause then resume makes the tab reload its forms, and idle lets the result arrive.
		formTab.pause().resume();
		idle();
	}

	private ExpandableListAdapter adapter() {
		return ((ExpandableListView) formTab.get().findViewById(R.id.applicationform_expandablelist))
				.getExpandableListAdapter();
	}

	private View group(int g) {
		return adapter().getGroupView(g, true, null, null);
	}

	private View child(int g, int c) {
		return adapter().getChildView(g, c, false, null, null);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** School names of the shown batch, lettered. */
	private List<String> shownSchools() {
		List<String> s = new ArrayList<String>();
		// The last group is the add-more row, so the loop stops one short of getGroupCount.
		for (int g = 0; g < adapter().getGroupCount() - 1; g++)
			s.add(text(group(g), R.id.appform_univ_id) + text(group(g), R.id.appform_univ_name));
		return s;
	}

	private List<String> shownMajors(int g) {
		List<String> s = new ArrayList<String>();
		for (int c = 0; c < adapter().getChildrenCount(g); c++)
			s.add(text(child(g, c), R.id.appform_major_name));
		return s;
	}

	private List<String> storedSchools() {
		List<String> s = new ArrayList<String>();
		for (Appform f : api.getUserAppforms(session))
			s.add(f.getUnivNum());
		return s;
	}

	/** Taps a change icon, checks the dialog's items and picks one. */
	private void pick(View changeIcon, int item, String... expectedItems) {
		changeIcon.performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		List<String> items = new ArrayList<String>();
		for (CharSequence i : shadowOf(d).getItems())
			items.add(i.toString());
		assertEquals(Arrays.asList(expectedItems), items);
		// The items are checked in order before the item at index item is clicked.
		shadowOf(d).clickOnItem(item);
		idle();
	}

	@Test
	public void viewFormsOfEachBatch() {
		makeForms();
		addExam(40);
		ApplicationForm page = openForms();
		assertEquals("上海/文科", text(page.getWindow().getDecorView(), R.id.applicationform_user_adress));
		// the first batch is shown first: its two forms, not the others, then "add more"
		assertEquals(Arrays.asList("A京华理工大学", "B燕园师范大学"), shownSchools());
		// Group 1 is the second form of batch 1 (school 101004), so its children are that form's
		// two majors in stored order.
		assertEquals(Arrays.asList("教育学", "数学与应用数学"), shownMajors(1));
		View major = child(1, 0);
		assertEquals("534", text(major, R.id.appform_major_score));
		TextView fit = (TextView) major.findViewById(R.id.appform_major_fit);
		assertEquals("冲一冲", fit.getText().toString());
		// Each verdict has its own text colour, and the colour is checked as an exact ARGB value.
		assertEquals(0xffff9907, fit.getCurrentTextColor());
		fit = (TextView) child(1, 1).findViewById(R.id.appform_major_fit);
		assertEquals("适合", fit.getText().toString());
		assertEquals(0xff22ac38, fit.getCurrentTextColor());

		int[] tabs = { R.id.applicationform_batch_0, R.id.applicationform_batch_2, R.id.applicationform_batch_yiti,
				R.id.applicationform_batch_3, R.id.applicationform_batch_1 };
		String[][] shown = { { "A北方航天学院" }, { "A沪东应用技术学院" }, {}, {}, { "A京华理工大学", "B燕园师范大学" } };
		// Each batch tab shows only its own schools. The two tabs without forms show just the
		// add-more row, so shownSchools is empty for them; the loop ends back on the first batch.
		for (int i = 0; i < tabs.length; i++) {
			page.findViewById(tabs[i]).performClick();
			assertEquals(Arrays.asList(shown[i]), shownSchools());
		}

		// With two schools, group 2 is the add-more row, and tapping it switches the host to
		// SCHOOL_TAB.
		group(2).findViewById(R.id.app_add_more_univs).performClick();
		assertEquals("SCHOOL_TAB", ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());

		// without the tab host's transport the add-more row does nothing
		formTab = Robolectric.buildActivity(ApplicationForm.class).setup();
		idle();
		// The click must simply not throw, since this activity has no host to switch.
		group(adapter().getGroupCount() - 1).findViewById(R.id.app_add_more_univs).performClick();
	}

	@Test
	public void swapAndRemoveSchoolsKeepsOtherBatches() {
		makeForms();
		openForms();
		// B of the first batch is the fourth form of all
		pick(group(1).findViewById(R.id.appform_univ_change), 0, "与A志愿交换", "取消");
		assertEquals(Arrays.asList("010001", "101004", "203014", "101003"), storedSchools());
		// a new form tab (as ExamListPage's back arrow opens one) shows the saved forms
		openForms();
		assertEquals(Arrays.asList("A燕园师范大学", "B京华理工大学"), shownSchools());

		// For A the first item is 取消, which removes the school: form 101004 goes, and batch 1
		// keeps only 101003.
		pick(group(0).findViewById(R.id.appform_univ_change), 0, "取消", "与B志愿交换");
		assertEquals(Arrays.asList("010001", "203014", "101003"), storedSchools());
		openForms();
		assertEquals(Arrays.asList("A京华理工大学"), shownSchools());
		// The removal touched only batch 1; the second batch still shows its one school.
		formTab.get().findViewById(R.id.applicationform_batch_2).performClick();
		assertEquals(Arrays.asList("A沪东应用技术学院"), shownSchools());
	}

	@Test
	public void swapAndRemoveMajorsOfOneForm() {
		makeForms();
		openForms();
		// Swapping majors 1 and 2 of form 101004 reorders its stored majors but keeps the school
		// order.
		pick(child(1, 0).findViewById(R.id.appform_major_change), 1, "取消", "与2志愿交换");
		assertEquals(Arrays.asList("010001", "101003", "203014", "101004"), storedSchools());
		assertArrayEquals(new String[] { "07010102", "04010101", "", "", "", "" },
				api.getUserAppforms(session).get(3).getMajorNum());
		// The shown score follows the major now in slot 1, changing from 534 to 525 without
		// reopening the tab.
		assertEquals("525", text(child(1, 0), R.id.appform_major_score));
		openForms();
		assertEquals(Arrays.asList("数学与应用数学", "教育学"), shownMajors(1));
		assertEquals("525", text(child(1, 0), R.id.appform_major_score));

		// The middle major's dialog offers swaps with both neighbours around 取消. Picking 取消
		// removes major 2 and shifts the third one up, leaving empty slots at the end.
		pick(child(0, 1).findViewById(R.id.appform_major_change), 1, "与1志愿交换", "取消", "与3志愿交换");
		assertArrayEquals(new String[] { "08090101", "07010103", "", "", "", "" },
				api.getUserAppforms(session).get(1).getMajorNum());
		assertEquals("566", text(child(0, 1), R.id.appform_major_score));
		openForms();
		assertEquals(Arrays.asList("计算机科学与技术", "数学与应用数学"), shownMajors(0));
	}

	@Test
	public void majorEditIsKeptBySchoolTabSave() {
		makeForms();
		openForms();
		TabHost host = (TabHost) main.findViewById(android.R.id.tabhost);
		Intent content = shadowOf(shadowOf(host).getSpecByTag("SCHOOL_TAB")).getContentAsIntent();
		// The school tab is set up and then paused, as when the user is on the form tab, so the
		// edit happens while it is in the background.
		ActivityController<SchoolsListPage> schoolTab = Robolectric.buildActivity(SchoolsListPage.class, content).setup().pause();
		pick(child(1, 0).findViewById(R.id.appform_major_change), 1, "取消", "与2志愿交换");
		// the form tab resumes first; the school tab still reloads
		reload();
		schoolTab.resume();
		idle();
		// Saving the school tab's forms after it resumes must keep the major swap, which holds
		// only if its resume reloaded the edited forms.
		schoolTab.get().addAppForm(schoolTab.get().getAppForms());
		idle();
		assertArrayEquals(new String[] { "07010102", "04010101", "", "", "", "" },
				api.getUserAppforms(session).get(3).getMajorNum());
	}

	private Dialog tapTools() {
		formTab.get().findViewById(R.id.application_form_tools).performClick();
		Dialog tools = ShadowDialog.getLatestDialog();
		assertTrue(tools.isShowing());
		return tools;
	}

	private Intent locate(Class<?> expectedPage) {
		tapTools().findViewById(R.id.tool_tianaer).performClick();
		Intent next = next(formTab.get());
		assertEquals(expectedPage.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void toolsDialogOpensStrategyAndLocate() {
		makeForms();
		ApplicationForm page = openForms();
		Dialog tools = tapTools();
		// The recommend and share tools only show a coming-soon toast and leave the dialog open;
		// cancel closes it.
		tools.findViewById(R.id.tool_recommend).performClick();
		assertEquals("即将开启，敬请期待！", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		tools.findViewById(R.id.tool_shares).performClick();
		assertEquals("即将开启，敬请期待！", ShadowToast.getTextOfLatestToast());
		tools.findViewById(R.id.tools_cancel).performClick();
		assertFalse(tools.isShowing());
		tapTools().findViewById(R.id.tool_celue).performClick();
		assertEquals(CeluePage.class.getName(), next(page).getComponent().getClassName());

		// no exam: every fit label asks to locate and opens the tools
		View fit = child(0, 0).findViewById(R.id.appform_major_fit);
		assertEquals("立即定位", ((TextView) fit).getText().toString());
		fit.performClick();
		// The fit label opens a new tools dialog, not the one cancelled earlier.
		assertTrue(ShadowDialog.getLatestDialog() != tools && ShadowDialog.getLatestDialog().isShowing());
		// a 立即定位 label of another tab asks Main_TabPage to show the tools on the form tab
		ShadowDialog.getLatestDialog().dismiss();
		// showAppTools sets a flag on Main_TabPage; the form tab shows the tools on its next
		// resume and then clears the flag.
		main.showAppTools();
		reload();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tool_tianaer) != null);
		assertFalse(main.isShowAppTools());

		// With no rate stored, locate opens ExamPersonInfo and passes the user as a Serializable
		// extra.
		assertEquals("上海", ((user) locate(ExamPersonInfo.class).getSerializableExtra("personInfo")).getProvince());
		user rate = new user();
		rate.setFstRate("30");
		api.updateUser(session, rate);
		// The tab is reopened after each server change, so locate decides from newly loaded user
		// data. A stored rate leads to AddExamPage with the student count; an added exam leads to
		// ExamListPage.
		openForms();
		assertEquals("1000", locate(AddExamPage.class).getStringExtra("stuNum"));
		addExam(40);
		openForms();
		locate(ExamListPage.class);

		// without the user's info (an expired session) locate only says so
		sp.edit().putString("SessionId", "expired").commit();
		openForms();
		tapTools().findViewById(R.id.tool_tianaer).performClick();
		assertNull(next(formTab.get()));
		assertEquals("网络异常，请检查网络连接!", ShadowToast.getTextOfLatestToast());
	}
}
