/*
 * Loads the signed-in user's application forms and profile from TeltetixAPI in background tasks,
 * using the session id kept in the "SP" preferences, and shows the forms in an expandable list
 * filtered by the selected batch tab. Group and child rows open dialogs that reorder or remove
 * entries in the shared appForms list in place. After each edit the adapter is rebuilt, the
 * "HasChangeM" flag is set and saveAppformsTask sends the whole list. A tools dialog opens a page
 * chosen by how complete the user's profile is. onResume reloads when "HasChange" is set and
 * registers shake-to-share, which onPause unregisters; a share that completes with code 200
 * triggers a credit call.
 */
package teltetix.app.mainpages;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorEvent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syverio.inventiveapp.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.scrshot.adapter.UMAppAdapter;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.sensor.UMSensor;
import com.umeng.socialize.sensor.beans.ShakeMsgType;
import com.umeng.socialize.sensor.controller.UMShakeService;
import com.umeng.socialize.sensor.controller.impl.UMShakeServiceFactory;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import teltetix.app.api.TeltetixAPI;
import teltetix.app.normalclass.AppFormList;
import teltetix.app.normalclass.Appform;
import teltetix.app.normalclass.ContextTransport;
import teltetix.app.normalclass.ResponseContents;
import teltetix.app.normalclass.user;

import java.util.ArrayList;
import java.util.List;

public class ApplicationForm extends Activity {
	private Context context;
	/**
	 * Context taken from the ContextTransport extra and cast to Main_TabPage in onResume and in
	 * the "add more" row; it stays null when the extra is missing or unreadable.
	 */
	private Context main_content;
	private TeltetixAPI teltetixAPI;
	private ExpandableAdapter viewAdapter;
	private ExpandableListView appFormList;
	/**
	 * Full list of the user's forms, shared by the load and save tasks, the adapter and the edit
	 * dialogs; the load, a save and a group removal each replace it.
	 */
	private List<Appform> appForms;
	private TextView tools;
	private TextView userAdress;
	private List<Appform> aList;
	private TextView tool_celue;
	private TextView tool_recommend;
	private TextView tool_share;
	private TextView tool_tianaer;
	private TextView tool_cancel;
	private SharedPreferences sp;
	private String sessionId;
	/**
	 * Five batch tabs; tab i shows forms whose university number starts with the digit i-1 (see
	 * the ExpandableAdapter filter).
	 */
	private TextView[] batch = new TextView[5];
	private TextView[] batch_tip = new TextView[5];
	/**
	 * Starts at 2, so the first load keeps university numbers whose first character is "1"
	 * ((2-1)+"").
	 */
	private int batch_now = 2;
	/**
	 * Time of the last back press, used by onKeyUp to require a second press within 2000 ms.
	 */
	private long firstTime = 0;
	/**
	 * Static reference set in onCreate and passed to the shake controller on both register and
	 * unregister, so both calls name the same activity.
	 */
	static ApplicationForm aForm; 
	/**
	 * Written by getMyInfoTask on its background thread and null until it finishes; onResume and
	 * the "立即定位" rows pass it to showTools as it stands.
	 */
	private user User;
	/** 友盟社会对象集合 */
	UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	UMShakeService mShakeController = UMShakeServiceFactory.getShakeService("com.umeng.share");
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applicationform);
		this.context = this;
		this.aForm = this;
		this.teltetixAPI = new TeltetixAPI(this.context);
		sp = this.context.getSharedPreferences("SP", Context.MODE_PRIVATE);
		sessionId = sp.getString("SessionId", "");
		Intent intent = this.getIntent();
		main_content=null;
		// A missing or non-ContextTransport extra throws here; the exception is swallowed, so
		// main_content stays null and later uses must check it.
		try {
			ContextTransport cTransport = (ContextTransport) intent
					.getSerializableExtra("intent");
			main_content = cTransport.getContext();
		} catch (Exception e) {
			
		}
		appFormList = (ExpandableListView) findViewById(R.id.applicationform_expandablelist);
		// Both tasks start before the tools, address and batch views are looked up below. Their
		// onPostExecute runs on the main thread only after onCreate returns, so those fields are
		// set by then.
		getMyForms();
		getMyinfo();
		tools = (TextView) this.findViewById(R.id.application_form_tools);
		userAdress = (TextView) this.findViewById(R.id.applicationform_user_adress);
		
		batch[0] = (TextView) this.findViewById(R.id.applicationform_batch_yiti);
		batch_tip[0] = (TextView) this.findViewById(R.id.applicationform_batch_tip_yiti);
		batch[1] = (TextView) this.findViewById(R.id.applicationform_batch_0);
		batch_tip[1] = (TextView) this.findViewById(R.id.applicationform_batch_tip_0);
		batch[2] = (TextView) this.findViewById(R.id.applicationform_batch_1);
		batch_tip[2] = (TextView) this.findViewById(R.id.applicationform_batch_tip_1);
		batch[3] = (TextView) this.findViewById(R.id.applicationform_batch_2);
		batch_tip[3] = (TextView) this.findViewById(R.id.applicationform_batch_tip_2);
		batch[4] = (TextView) this.findViewById(R.id.applicationform_batch_3);
		batch_tip[4] = (TextView) this.findViewById(R.id.applicationform_batch_tip_3);
	}
	private void getMyForms(){
		getMyFormsTask formsTask = new getMyFormsTask(this.context);
		formsTask.execute(sessionId);
	}
	
	private void getMyinfo(){
		getMyInfoTask infoTask = new getMyInfoTask();
		infoTask.execute(sessionId);	
	}
	/**
	 * Fetches the user profile. On completion it shows "province/addsbj" (empty when null) and
	 * only then wires the tools button, so the button does nothing until this task has finished.
	 */
	class getMyInfoTask extends AsyncTask<String, Integer, user>{
		@Override
		protected user doInBackground(String... params) {
			User = teltetixAPI.SeeUser(params[0]);
			return User;
		}
		
		@Override
		protected void onPostExecute(final user result) {
			userAdress.setText(result==null?"":result.getProvince() + "/" + result.getAddsbj());
			tools.setOnClickListener(new OnClickListener() {	
				@Override
				public void onClick(View v) {			
					showTools(result);
				}
			});
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Loads the forms behind a non-cancelable spinner, then builds the adapter and wires the batch
	 * tabs.
	 */
	class getMyFormsTask extends AsyncTask<String, Integer, List<Appform>> {
		private ProgressDialog pDialog;

		public getMyFormsTask(Context context) {
			// The dialog is shown in the constructor, on the main thread before execute, so it is
			// already visible while the request runs.
			pDialog = new ProgressDialog(context);
			pDialog.setMax(100);
			pDialog.setCancelable(false);
			pDialog.setIndeterminate(false);
			pDialog.setMessage("数据读取中...");
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.show();// 显示
		}

		@Override
		protected List<Appform> doInBackground(String... params) {
			// On an exception appForms keeps its previous value: null on the first load, the old
			// list on a reload.
			try {
				appForms = teltetixAPI.getUserAppforms(params[0]);
			} catch (Exception e) {

			}
			return appForms;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(List<Appform> result) {
			pDialog.dismiss();// 关闭ProgressDialog
			// A failed or empty load becomes an empty list, so the adapter and the later loops
			// never see null.
			if (appForms == null) {
				appForms = new ArrayList<Appform>();
			}
			viewAdapter = new ExpandableAdapter(ApplicationForm.this, appForms);
			appFormList.setGroupIndicator(null);
			appFormList.setAdapter(viewAdapter);
			// Expands by index over the full list; the adapter itself holds only the current batch
			// plus the trailing "add more" group.
			for (int i = 0; i < appForms.size(); i++) {
				appFormList.expandGroup(i);
			}
			OnClickListener batch_num = new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Finds the tapped tab by view identity and passes its index to selectBatch.
					for(int i=0;i<5;i++){
						if(v==batch[i])selectBatch(i);
					}
				}
			};
			// Tab listeners exist only after the first load finishes, so selectBatch never runs
			// while appForms is still null.
			batch[0].setOnClickListener(batch_num);
			batch[1].setOnClickListener(batch_num);
			batch[2].setOnClickListener(batch_num);
			batch[3].setOnClickListener(batch_num);
			batch[4].setOnClickListener(batch_num);
			super.onPostExecute(result);
		}
	}

	/**
	 * Starts a save of the given list reference. The edit dialogs pass appForms itself, so the
	 * background task sends the same object the screen goes on using.
	 */
	public void saveAppForm(List<Appform> Appforms) {
		try {
			saveAppformsTask saveTask = new saveAppformsTask();
			saveTask.execute(Appforms);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class saveAppformsTask extends
			AsyncTask<List<Appform>, Integer, List<Appform>> {

		@Override
		protected List<Appform> doInBackground(List<Appform>... params) {
			// Any exception returns null so onPostExecute can report the failure; otherwise it
			// hands back the same list it was given.
			try {
				teltetixAPI.saveAppform(params[0], sessionId);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return params[0];
		}

		@Override
		protected void onPostExecute(List<Appform> result) {
			// A failed save is reported; the screen keeps showing the edited list.
			if (result == null) {
				Toast.makeText(context, "保存失败，请检查网络连接!", Toast.LENGTH_SHORT).show();
				return;
			}
			// On success the saved list becomes appForms and the current adapter is refreshed; the
			// adapter's filtered list was already rebuilt by the caller.
			setAppForms(result);
			viewAdapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// HasChange means the forms were saved on the school tab or a detail page. It is cleared
		// after the reload is started; getMyFormsTask builds the adapter when the load finishes.
		if (sp.getBoolean("HasChange", false)) {
			getMyForms();
			sp.edit().putBoolean("HasChange", false).commit();
		}
		// Main_TabPage can ask for the tools dialog on return. It opens with User, which is null
		// if the profile has not loaded, and the request flag is then cleared so it fires once.
		if(main_content!=null){
			Main_TabPage mPage = (Main_TabPage) main_content;
			if(mPage.isShowAppTools()){
				showTools(User);
				mPage.setShowAppTools(false);
			}
		}
		MobclickAgent.onResume(this);
		// Sets up the share payloads on each resume. Each platform gets content on mController,
		// and QQ, QZone and both WeChat variants also get an SSO handler added to the SDK. The
		// platforms list collects all five media for the shake panel.
		final UMAppAdapter appAdapter = new UMAppAdapter(this);
		List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent("我用盈帆志愿填写了一张志愿单呢，你也来试试吧！盈帆志愿，您的高考升学助手！");
		qqShareContent.setTitle("来自盈帆志愿的分享");
		qqShareContent
				.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.syverio.inventiveapp");
		mController.setShareMedia(qqShareContent);
		UMQQSsoHandler qqsSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qqsSsoHandler.addToSocialSDK();
		platforms.add(SHARE_MEDIA.QQ);

		QZoneShareContent qZoneShareContent = new QZoneShareContent();
		qZoneShareContent.setShareContent("我用盈帆志愿填写了一张志愿单呢，你也来试试吧！盈帆志愿，您的高考升学助手！");
		qZoneShareContent.setTitle("来自盈帆志愿的分享");
		qZoneShareContent
				.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.syverio.inventiveapp");
		mController.setShareMedia(qZoneShareContent);
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
		platforms.add(SHARE_MEDIA.QZONE);

		WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
		weiXinShareContent
				.setShareContent("我用盈帆志愿填写了一张志愿单呢，你也来试试吧！盈帆志愿，您的高考升学助手！");
		weiXinShareContent.setTitle("来自盈帆志愿的分享");
		weiXinShareContent
				.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.syverio.inventiveapp");
		mController.setShareMedia(weiXinShareContent);
		UMWXHandler wHandler = new UMWXHandler(context,
				"YOUR_WX_APP_ID",
				"YOUR_WX_APP_SECRET");
		wHandler.addToSocialSDK();
		
		platforms.add(SHARE_MEDIA.WEIXIN);
		CircleShareContent circleShareContent = new CircleShareContent();
		circleShareContent.setShareContent("盈帆志愿，您的高考升学助手！");
		circleShareContent.setTitle("我用盈帆志愿填写了一张志愿单呢，你也来试试吧！");
		circleShareContent.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.syverio.inventiveapp");
		mController.setShareMedia(circleShareContent);
		UMWXHandler wchHandler = new UMWXHandler(context,
				"YOUR_WX_APP_ID",
				"YOUR_WX_APP_SECRET");
		// The second WeChat handler targets the moments feed; without setToCircle it would act
		// like the plain WeChat handler above.
		wchHandler.setToCircle(true);
		wchHandler.addToSocialSDK();
		platforms.add(SHARE_MEDIA.WEIXIN_CIRCLE);
		
		SinaShareContent sinaShareContent = new SinaShareContent();
		sinaShareContent.setShareContent("我用盈帆志愿填写了一张志愿单呢，你也来试试吧！盈帆志愿，您的高考升学助手！http://a.app.qq.com/o/simple.jsp?pkgname=com.syverio.inventiveapp");
		mController.setShareMedia(sinaShareContent);
		platforms.add(SHARE_MEDIA.SINA);
		// A shake takes a screenshot and offers the listed platforms. Registration is redone on
		// every resume because onPause unregisters it.
		mShakeController.setShakeMsgType(ShakeMsgType.PLATFORM_SCRSHOT);
		// 注册摇一摇监听
		mShakeController.registerShakeListender(this.aForm, appAdapter, platforms,
				mSensorListener);
	}

	/**
	 * Inflates the tools layout into a new Dialog on each call and stores its views in fields.
	 * "Strategy" opens CeluePage, recommend and share only show a toast, and tianaer picks an exam
	 * page from the profile.
	 */
	private void showTools(user result) {

		LayoutInflater inflater = (LayoutInflater) this.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.tools, null);
		final Dialog dialog = new Dialog(this.context, R.style.dialog);
		tool_celue = (TextView) view.findViewById(R.id.tool_celue);
		tool_recommend = (TextView) view.findViewById(R.id.tool_recommend);
		tool_share = (TextView) view.findViewById(R.id.tool_shares);
		tool_tianaer = (TextView) view.findViewById(R.id.tool_tianaer);
		tool_cancel = (TextView) view.findViewById(R.id.tools_cancel);
		
		tool_cancel.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		tool_celue.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, CeluePage.class);
				dialog.dismiss();
				startActivity(intent);
			}
		});
		tool_recommend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(context, "即将开启，敬请期待！",
						Toast.LENGTH_LONG).show();
			}
		});
		tool_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(context, "即将开启，敬请期待！",
						Toast.LENGTH_LONG).show();
			}
		});

		tool_tianaer.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Without the user's info (not loaded, or the load failed) no page can be chosen.
				if (result == null) {
					Toast.makeText(context, "网络异常，请检查网络连接!", Toast.LENGTH_SHORT).show();
					return;
				}
				// Route: empty FstRate opens ExamPersonInfo with the whole user as an extra.
				// Otherwise a non-empty score and rank open ExamListPage, and a missing one opens
				// AddExamPage; both get stuNum and addsbjNum. The length() checks are what reject
				// empty strings.
				if(result.getFstRate()!=""&&result.getFstRate().length()>0){
					if (result.getScore() != ""&&
							result.getRank() != ""&&
							result.getScore().length()>0&&result.getRank().length()>0) {
						Intent intent = new Intent();
						intent.putExtra("stuNum", result.getStuNum());
						intent.putExtra("addsbjNum", result.getAddsbjNum());
						intent.setClass(context, ExamListPage.class);
						dialog.dismiss();
						startActivity(intent);
					}else {
						Intent intent = new Intent();
						intent.putExtra("stuNum", result.getStuNum());
						intent.putExtra("addsbjNum", result.getAddsbjNum());
						intent.setClass(context, AddExamPage.class);
						dialog.dismiss();
						startActivity(intent);
					}		
				}else {
					Intent intent = new Intent();
					intent.putExtra("personInfo", result);
					intent.setClass(context, ExamPersonInfo.class);
					dialog.dismiss();
					startActivity(intent);
				}
			}
		});

		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Restyles all five tabs, then rebuilds the adapter only when the tab changes, so tapping the
	 * current tab just repaints it. Example: tapping batch[3] sets batch_now to 3, and the new
	 * adapter keeps numbers starting with "2".
	 */
	public void selectBatch(int btc){
		int i;
		for(i=0;i<5;i++)
			if(i!=btc){
				// 0xffffff has a zero alpha byte, so the unselected background is transparent; the
				// text becomes grey.
				batch[i].setBackgroundColor(0xffffff);
				batch[i].setTextColor(0xff999999);
			}
		batch[btc].setBackgroundResource(R.drawable.batch_selected);
		batch[btc].setTextColor(0xffffffff);
		if(btc!=batch_now){
			batch_now=btc;
			viewAdapter = new ExpandableAdapter(ApplicationForm.this, appForms);
			appFormList.setAdapter(viewAdapter);
			for (i = 0; i < appForms.size(); i++) {
				appFormList.expandGroup(i);
			}
		}
	}
	/**
	 * setAppForms only swaps the reference; callers rebuild the adapter or call
	 * notifyDataSetChanged themselves.
	 */
	public List<Appform> getAppForms() {
		return appForms;
	}

	public void setAppForms(List<Appform> appForms) {
		this.appForms = appForms;
	}

	/**
	 * Filtered view over appForms for the current batch: one group per kept form, plus a trailing
	 * "add more" group. A group's children are the majors whose number is longer than one
	 * character.
	 */
	class ExpandableAdapter extends BaseExpandableListAdapter {

		/**
		 * Group labels by position, so the first six groups read A to F.
		 */
		private String[] major_id = { "A", "B", "C", "D", "E", "F" };

		private Context context;

		List<Appform> appforms;

		public ExpandableAdapter(Context context, List<Appform> appforms) {

			this.context = context;
			// keep only the forms whose university number starts with the selected batch
			List<Appform> aList = new ArrayList<Appform>();
			for(int i=0;i<appforms.size();i++){
				// Keeps forms whose university number is non-null, longer than two characters and
				// whose first character equals batch_now-1. For tab 0 the target is "-1", which a
				// one-character prefix never equals, so that tab lists no forms.
				if(appforms.get(i).getUnivNum()!=null&&appforms.get(i).getUnivNum().length()>2&&appforms.get(i).getUnivNum().substring(0, 1).equals((batch_now-1) + ""))aList.add(appforms.get(i));
			}
			this.appforms = aList;
		}
		

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Returns the whole form for any child position, not the single major.
			return appforms == null ? null : appforms.get(groupPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			LayoutInflater layoutInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(
					R.layout.applicationform_expandablelist_child, null);
			TextView majorId = (TextView) linearLayout
					.findViewById(R.id.appform_major_id);
			TextView majorName = (TextView) linearLayout
					.findViewById(R.id.appform_major_name);
			TextView majorScore = (TextView) linearLayout
					.findViewById(R.id.appform_major_score);
			TextView majorFit = (TextView) linearLayout
					.findViewById(R.id.appform_major_fit);
			TextView majorChange = (TextView) linearLayout
					.findViewById(R.id.appform_major_change);
			// Shown numbers are 1-based: child 0 displays "1".
			majorId.setText(childPosition + 1 + "");
			majorName.setText(appforms.get(groupPosition).getMajorName()[childPosition]);
			majorFit.setTextColor(getColor(appforms.get(groupPosition)
					.getMajorFit()[childPosition]));
			// Only majors whose fit reads "立即定位" get a click that opens the tools dialog.
			if( appforms.get(groupPosition).getMajorFit()[childPosition].equals("立即定位")){
				majorFit.setOnClickListener(new OnClickListener() {	
					@Override
					public void onClick(View v) {
						showTools(User);		
					}
				});
			}
			majorFit.setText(appforms.get(groupPosition).getMajorFit()[childPosition]);
			majorScore.setText(appforms.get(groupPosition).getMajorScore()[childPosition]);
			majorChange.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					builder.setTitle("选择调整志愿项");
					Appform temp = appforms.get(groupPosition);
					String[] tempMjrNum = temp.getMajorNum();
					String[] tempMjrName = temp.getMajorName();
					// n counts majors with a number longer than one character, and the dialog
					// offers positions 0..n-1, so filled majors are taken to sit at the front.
					// Example: numbers ["101","102","",""] give n=2, and for child 0 the items are
					// "取消" and "与2志愿交换".
					int n = 0;
					for (int i = 0; i < tempMjrNum.length; i++)
						if (tempMjrNum[i].length() > 1)
							n++;
					final int s = n;
					String[] ct = new String[n];
					for (int i = 0; i < n; i++){
						if (i == childPosition)ct[i] = "取消";
						else ct[i] = "与" + (i + 1) + "志愿交换";
					}
					builder.setItems(ct, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Appform tp = appforms.get(groupPosition);
									String[] tpMjrNum = tp.getMajorNum();
									String[] tpMjrName = tp.getMajorName();
									// score and fit go with their major, so the rows stay right until the reload
									String[] tpMjrScore = tp.getMajorScore(), tpMjrFit = tp.getMajorFit();
									// picking the item itself removes it and shifts the rest up
									if (which == childPosition) {
										// Removal shifts every entry after which up one place
										// within the first s entries. Example: s=3 and which=0
										// moves 1→0 and 2→1, then clears name and number at 2 so
										// getChildrenCount drops it.
										for (int i = which; i < s - 1; i++) {
											tpMjrNum[i] = tpMjrNum[i + 1];
											tpMjrName[i] = tpMjrName[i + 1];
											tpMjrScore[i] = tpMjrScore[i + 1];
											tpMjrFit[i] = tpMjrFit[i + 1];
										}
										tpMjrName[s - 1] = "";
										tpMjrNum[s - 1] = "";
									} else {
										// Otherwise the chosen major and this one trade places in
										// all four parallel arrays.
										String mjr = tpMjrName[which];
										tpMjrName[which] = tpMjrName[childPosition];
										tpMjrName[childPosition] = mjr;
										mjr = tpMjrNum[which];
										tpMjrNum[which] = tpMjrNum[childPosition];
										tpMjrNum[childPosition] = mjr;
										mjr = tpMjrScore[which];
										tpMjrScore[which] = tpMjrScore[childPosition];
										tpMjrScore[childPosition] = mjr;
										mjr = tpMjrFit[which];
										tpMjrFit[which] = tpMjrFit[childPosition];
										tpMjrFit[childPosition] = mjr;
									}
									tp.setMajorName(tpMjrName);
									tp.setMajorNum(tpMjrNum);
									// Rebuilds from the full list with the current batch filter,
									// which the UI needs because the filtered list was fixed at
									// construction.
									viewAdapter = new ExpandableAdapter(ApplicationForm.this, appForms);
									appFormList.setAdapter(viewAdapter);
									for (int i = 0; i < appForms.size(); i++) {
										appFormList.expandGroup(i);
									}
									// This flag makes the school tab reload the forms from the
									// server the next time it is resumed.
									sp.edit().putBoolean("HasChangeM", true).commit();
									// The save runs after the rebuild and sends the whole list,
									// including forms from other batches.
									saveAppForm(appForms);
								}
							});
					builder.show();
				}
			});
			return linearLayout;
		}


		/**
		 * Counts majors with a non-null number longer than one character; the trailing "add more"
		 * group, at index size, has none.
		 */
		@Override
		public int getChildrenCount(int groupPosition) {
			int num;
			if(groupPosition>=appforms.size())num=0;
			else{
				num=0;
				for(int i=0;i<appforms.get(groupPosition).getMajorNum().length;i++)
					if(appforms.get(groupPosition).getMajorNum()[i]!=null&&appforms.get(groupPosition).getMajorNum()[i].length()>1)num++;
			}
			return num;
		}
		@Override
		public Object getGroup(int groupPosition) {
			return appforms.get(groupPosition);
		}

		// one extra group for the "add more" row
		@Override
		public int getGroupCount() {
			return appforms == null ? 0 : appforms.size()+1;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			LayoutInflater layoutInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Positions inside the filtered list get a university row; the one extra position gets
			// the "add more" row.
			if(groupPosition<appforms.size()){
			LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(
					R.layout.applicationform_expandablelist_group, null);
			TextView univId = (TextView) linearLayout
					.findViewById(R.id.appform_univ_id);
			TextView univName = (TextView) linearLayout
					.findViewById(R.id.appform_univ_name);
			ImageView univChange = (ImageView) linearLayout
					.findViewById(R.id.appform_univ_change);
			ImageView view = (ImageView) linearLayout
					.findViewById(R.id.appform_univ_details);
			univId.setText(major_id[groupPosition]);
			univName.setText(appforms.get(groupPosition).getUnivName());
			
			
			univName.setOnClickListener(new OnClickListener() {	
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					try{
						// Passes the first six characters of the university number. A short or
						// null number shows a toast, but the page still opens without that extra.
						intent.putExtra("univNum", appforms.get(groupPosition).getUnivNum().substring(0, 6));
					} catch (Exception e) {
						Toast.makeText(context, "数据异常", Toast.LENGTH_LONG).show();
					}
					// apid is the filtered form's index in the full appForms, found with equals,
					// and is sent as a string. At -1 the full list is not attached.
					int apid = -1;
					Appform target = appforms.get(groupPosition);
					for(int i=0;i<appForms.size();i++){
						if(target.equals(appForms.get(i))){apid = i;break;}
					}
					intent.putExtra("appId", apid+"");
					if(apid>=0){
						AppFormList appFormList=new AppFormList(appForms);
						intent.putExtra("appform", appFormList);
					}
					intent.setClass(ApplicationForm.this, SchoolsDetailPage.class);
					startActivity(intent);
				}
			});
			
			univChange.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					builder.setTitle("选择调整志愿项");
					// n is the size of the filtered list for the current batch; the dialog lists its
					// forms, and the edit finds them in the full appForms list.
					final int n = appforms.size();
					String[] ct = new String[n];
					for (int i = 0; i < n; i++){
						if (i == groupPosition)ct[i] = "取消";
						else ct[i] = "与" + major_id[i] + "志愿交换";
					}
					builder.setItems(ct, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									aList = new ArrayList<Appform>();
									Appform aform;
									// picking the item itself removes it from the list
									if (which == groupPosition) {
										for (int i = 0; i < appForms.size(); i++) {
											if (appForms.get(i) != appforms.get(which)) {
												aList.add(appForms.get(i));
											}
										}
										setAppForms(aList);
									} else {
										aform = appforms.get(which);
										// The swap finds both forms in the full list with indexOf
										// and exchanges them there, so other batches keep their
										// places. Example: full [X1,Y2,X3] with filtered [X1,X3],
										// group 0 and which 1 give a=2, g=0 and then [X3,Y2,X1].
										int a = appForms.indexOf(aform), g = appForms.indexOf(appforms.get(groupPosition));
										appForms.set(a, appForms.get(g));
										appForms.set(g, aform);
									}
									viewAdapter = new ExpandableAdapter(ApplicationForm.this, appForms);
									appFormList.setAdapter(viewAdapter);
									for (int i = 0; i < appForms.size(); i++) {
										appFormList.expandGroup(i);
									}
									// The same reload flag for the school tab, set here for
									// group-level moves and removals.
									sp.edit().putBoolean("HasChangeM", true).commit();
									saveAppForm(appForms);
								}
							});
					builder.show();
				}
			});
			return linearLayout;
			}else{
				LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(
						R.layout.applicationform_more,null);
				TextView add_new = (TextView) linearLayout.findViewById(R.id.app_add_more_univs);
				add_new.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// main_content is null when the transport extra was missing, as in onResume
						if (main_content == null)
							return;
						Main_TabPage mPage = (Main_TabPage) main_content;
						mPage.addMoreAppforms();
					}
				});
				return linearLayout;
			}
		}

		@Override
		public boolean hasStableIds() {
			// Ids are positions, which change on every reorder, so they are not stable.
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Pairs with the registration in onResume, using the same aForm reference.
		mShakeController.unregisterShakeListener(this.aForm);
	}

	/**
	 * Shake-share callbacks. Only a completed share with code 200 starts creditShare with the
	 * session id; a shake shows a prompt and the cancel button a reminder.
	 */
	private UMSensor.OnSensorListener mSensorListener = new UMSensor.OnSensorListener() {
		
		@Override
		public void onStart() {
			
			
		}
		
		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
			if(eCode == 200){
				creditShare c=new creditShare();
				c.execute(sessionId);
			}
		}
		
		@Override
		public void onActionComplete(SensorEvent event) {
			Toast.makeText(ApplicationForm.this, "赶快来分享吧！", Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onButtonClick(UMSensor.WhitchButton button) {
			if (button == UMSensor.WhitchButton.BUTTON_CANCEL) {
				Toast.makeText(ApplicationForm.this, "下次记得分享哦！",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Maps a fit label to an ARGB text colour: red for "高风险" and "立即定位", orange, green and blue
	 * for the next three labels, grey for any other text.
	 */
	public int getColor(String fits) {
		if (fits.equals("高风险") || fits.equals("立即定位")) {
			return 0xffff0717;
		} else if (fits.equals("冲一冲"))
			return 0xffff9907;
		else if (fits.equals("适合"))
			return 0xff22ac38;
		else if (fits.equals("有把握"))
			return 0xff21ade6;
		else
			return 0xff919191;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: //如果是返回键,退出
			long secondTime = System.currentTimeMillis();  
	        if (secondTime - firstTime > 2000) {   
	            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();  
	            firstTime = secondTime;  
	            return true;  
	        } else {  
	            System.exit(0);
	        }  
	        break;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * Reports the credit call: code 1 shows the server's description, and any other code shows the
	 * success toast.
	 */
	private class creditShare extends AsyncTask<String, Integer, ResponseContents>{

		@Override
		protected ResponseContents doInBackground(String... params) {
			ResponseContents r=teltetixAPI.credit_share(params[0]);
			
			return r;
		}
		@Override
		protected void onPostExecute(ResponseContents result) {
			super.onPostExecute(result);
			if(result.getCode()==1){
				Toast.makeText(context, result.getDesc(), Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(context, "分享成功！", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
	/**
	 * Fetches one major's fit text. Params 0 to 2 go to the API with the session id, and params 3
	 * and 4 are decimal indexes of the form in appForms and of the major.
	 */
	class getMjrScore extends AsyncTask < String , Integer , String[]> {
		
		private String mjrScore = "";

		@Override
		protected String[] doInBackground(String... params) {			
			try {
				// On failure mjrScore keeps its initial empty string, so that empty text is what
				// gets written into the form.
				mjrScore = teltetixAPI.getMjrScore(sessionId, params[0], params[1], params[2]);
			} catch (Exception e){
				e.printStackTrace();
			} 			
			String[] scores = new String[3];
			scores[0] = mjrScore;
			scores[1] = params[3];
			scores[2] = params[4];
			return scores;
		}	
		@Override
		protected void onPostExecute(String[] result) {
			int i = Integer.parseInt(result[1]);
			int j = Integer.parseInt(result[2]);			
			// Writes into the form's own fit array in place and refreshes the list.
			appForms.get(i).getMajorFit()[j] = result[0];						
			viewAdapter.notifyDataSetChanged();	
		}
	}
}
