/*
 * Hosts the app's five main pages as TabHost tabs, each backed by its own activity intent, and
 * drives them from a row of radio buttons. Checking a button fires onCheckedChanged, which
 * switches to the tab with the matching tag, so setCheckedButton and the public helpers select
 * tabs by checking buttons. onCreate reads the univ and gotothisPage extras for the starting tab.
 * onResume opens the news detail page when the launch extras carry a pushed article id.
 */
package teltetix.app.mainpages;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.syverio.inventiveapp.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.utils.Log;

import teltetix.app.normalclass.ContextTransport;
import teltetix.app.normalclass.UnivPojo;

import java.util.Set;

public class Main_TabPage extends TabActivity implements CompoundButton.OnCheckedChangeListener {

	private TabHost mainTabhost;
	private Intent formIntent, schoolIntent, newsIntent, mineIntent, moreIntent,
			intent;
	private RadioGroup mainTab;
	private RadioButton form, school, news, mine, more;
	/**
	 * Article id taken from a push message; "-1" means none.
	 */
	private String articleId = "-1";
	private Context context;
	private SharedPreferences sp;
	private String gotothisPage = "";
	/**
	 * Set true by showAppTools before it switches to the form tab; only read back through
	 * isShowAppTools.
	 */
	private boolean showAppTools = false;

	static PushAgent mPushAgent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_tabhost);

		intent = this.getIntent();

		Log.LOG = true;

		mPushAgent = PushAgent.getInstance(context);

		sp = this.getSharedPreferences("SP", Context.MODE_PRIVATE);

		UnivPojo univTemp = (UnivPojo) intent.getSerializableExtra("univ");

		if (intent.getStringExtra("gotothisPage") != null)
			gotothisPage = intent.getStringExtra("gotothisPage");

		if (mPushAgent.isEnabled()) {
			mPushAgent.enable();
		}

		// Create intent to launch an Activity for the tab (to be reused)
		formIntent = new Intent(this, ApplicationForm.class);
		// The same ContextTransport goes to both the form and school tabs under the key intent.
		ContextTransport cTransport = new ContextTransport(context);
		formIntent.putExtra("intent", cTransport);

		schoolIntent = new Intent(this, SchoolsListPage.class);
		schoolIntent.putExtra("intent", cTransport);
		// The univ extra from the launching intent, possibly null, is passed on to the school list
		// tab.
		schoolIntent.putExtra("univ", univTemp);

		newsIntent = new Intent(this, NewsPage.class);

		mineIntent = new Intent(this, PersonalInfoPage.class);

		moreIntent = new Intent(this, MorePage.class);

		mainTab = (RadioGroup) this.findViewById(R.id.main_menu_radiogroup);

		form = (RadioButton) this.findViewById(R.id.main_menu_form);
		school = (RadioButton) this.findViewById(R.id.main_menu_school);
		news = (RadioButton) this.findViewById(R.id.main_menu_news);
		mine = (RadioButton) this.findViewById(R.id.main_menu_mine);
		more = (RadioButton) this.findViewById(R.id.main_menu_more);

		form.setOnCheckedChangeListener(this);
		school.setOnCheckedChangeListener(this);
		news.setOnCheckedChangeListener(this);
		mine.setOnCheckedChangeListener(this);
		more.setOnCheckedChangeListener(this);

		// setupIntent must run before setCheckedButton: checking a button calls onCheckedChanged,
		// which uses mainTabhost and the tags added there.
		setupIntent();
		setCheckedButton();

	}

	@Override
	protected void onPause() {

		super.onPause();
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {

		super.onResume();
		MobclickAgent.onResume(this);

		String value[] = null;
		// Collects every extra as a string; Bundle.getString gives null for non-string values,
		// which the null check below covers.
		Bundle bun = intent.getExtras();
		if (bun != null) {
			Set<String> keySet = bun.keySet();
			int i = 0;
			value = new String[keySet.size()];
			for (String key : keySet) {
				value[i] = bun.getString(key);
				i++;
			}
		}
		// two equal string extras mark an opened push message for an article
		if (value != null && value.length == 2 && value[0] != null && value[0].equals(value[1])) {
			articleId = value[0];
			// Replacing the field with an intent holding only Id means later resumes see one extra
			// and do not open the article again.
			intent = new Intent();
			intent.putExtra("Id", articleId);
			intent.setClass(context, NewsDetailPage.class);
			startActivity(intent);
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Unchecking also calls this listener; only the newly checked button switches tabs.
		if (isChecked) {

			switch (buttonView.getId()) {

			case R.id.main_menu_form:
				mainTabhost.setCurrentTabByTag("FORM_TAB");
				break;
			case R.id.main_menu_school:
				mainTabhost.setCurrentTabByTag("SCHOOL_TAB");
				break;
			case R.id.main_menu_news:
				mainTabhost.setCurrentTabByTag("NEWS_TAB");
				break;
			case R.id.main_menu_mine:
				mainTabhost.setCurrentTabByTag("MINE_TAB");
				break;
			case R.id.main_menu_more:
				mainTabhost.setCurrentTabByTag("MORE_TAB");
				break;
			default:
				break;
			}

		}

	}

	/** Build the {@link TabHost} specs. */
	private void setupIntent() {
		this.mainTabhost = (TabHost) findViewById(android.R.id.tabhost);
		mainTabhost.setup();

		mainTabhost.addTab(buildTabSpec("FORM_TAB", R.string.form,
				R.drawable.form, formIntent));
		mainTabhost.addTab(buildTabSpec("SCHOOL_TAB", R.string.school,
				R.drawable.school, schoolIntent));

		mainTabhost.addTab(buildTabSpec("NEWS_TAB", R.string.news,
				R.drawable.news, newsIntent));
		mainTabhost.addTab(buildTabSpec("MINE_TAB", R.string.mine,
				R.drawable.mine, mineIntent));
		mainTabhost.addTab(buildTabSpec("MORE_TAB", R.string.more,
				R.drawable.more, moreIntent));

	}

	private void setCheckedButton() {

		// The starting tab is the school list when gotothisPage is schoollist, the news tab when
		// an article id is set, and the form tab otherwise.
		if (gotothisPage.equals("schoollist")) {
			this.mainTab.check(this.school.getId());
		} else if (!articleId.equals("-1")) {
			this.mainTab.check(this.news.getId());
			articleId = "-1";
		} else
			this.mainTab.check(this.form.getId());
	}

	public void addMoreAppforms() {
		this.mainTab.check(this.school.getId());
	}

	public void showAppTools() {

		this.showAppTools = true;
		this.mainTab.check(this.form.getId());

	}

	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			Intent content) {
		// The tag given here is what onCheckedChanged passes to setCurrentTabByTag, so the two
		// must stay in step.
		return this.mainTabhost.newTabSpec(tag)
				.setIndicator(getString(resLabel), getResources().getDrawable(resIcon))
				.setContent(content);
	}

	public boolean isShowAppTools() {
		return showAppTools;
	}

	public void setShowAppTools(boolean showAppTools) {
		this.showAppTools = showAppTools;
	}

}
