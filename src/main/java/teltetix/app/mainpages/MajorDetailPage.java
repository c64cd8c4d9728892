/*
 * Shows one university major on four tabs: admission scores, detailed introduction, study content
 * and career outlook. onCreate reads the university number, major number, category and series from
 * the Intent and the session id from shared preferences. It then starts two AsyncTasks, one for
 * the Major detail record and one for the score list. Their onPostExecute callbacks run on the UI
 * thread after onCreate has returned, so they fill views that onCreate has already looked up. The
 * detail task also stores its result in the major field, which the same callback reads back while
 * building the study and future lists.
 */
package teltetix.app.mainpages;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.syverio.inventiveapp.R;
import com.umeng.analytics.MobclickAgent;

import teltetix.app.api.TeltetixAPI;
import teltetix.app.normalclass.Major;
import teltetix.app.normalclass.UnivScores;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/*
 * 这个页面表示专业的详细界面
 */

public class MajorDetailPage extends FragmentActivity {
	
	/**
	 * Request parameters taken from the Intent extras; mjSort is only displayed, while mjrSer is
	 * sent with both API requests.
	 */
	private String univNum, majorNum, mjSort, mjrSer;
	
	/**
	 * Session id from the "SP" preferences; it is an empty string when none has been stored.
	 */
	private String sessionId;
	
	private TeltetixAPI teltetixAPI;
	
	/**
	 * Filled in onCreate, one spec per entry of tabtitle, so its size must match tabtitle and
	 * tabid.
	 */
	private TabHost.TabSpec tabSpec[] = new TabHost.TabSpec[4];//四个tab，包括录取分数、详细介绍、学习内容、发展出路
	private TextView schoolTab[] = new TextView[5];
	private String[] tabtitle={"录取分数","详细介绍","学习内容","发展出路"};
	/**
	 * Keys of each score row map, paired by index with score_id, so "highScore" lands in
	 * score_3_highScore and "lowScore" in score_4_lowScore.
	 */
	private String score_form[] = {"year","stuNum","lowScore","highScore","lowRank"};
	private int[] tabid={R.id.major_detail_score,R.id.major_detail_info,R.id.major_detail_studycontent,R.id.major_detail_future};
	private int[] score_id={R.id.score_1_year,R.id.score_2_stuNum,R.id.score_4_lowScore,R.id.score_3_highScore,R.id.score_5_lowrank};
	
	private ExpandableListView schoolInfoList,studyContent,majorFuture;
	private String[] names = new String[]{
			 "概述","典型学习研究对象","专业课程","近似专业"
		};
	private String[] studyContentName = new String[]{
			"专业学习最常做的事情","专业学习情景","作业和考试","你知道吗？"
		};
	private String[] majorFutureName = new String[]{
			 "主要对口工作","其他对口工作","可报考公务员岗位/2013","实际常需专业知识技能","留学情况简述"
		};
	private String spaceString = "        ";
	/**
	 * Four info groups with one child each; row i of this array is the single child of names[i].
	 */
	private String[][] childnames = new String[4][1];
	
	private ListView majorScoreList;
	
	private SharedPreferences sp;
	
	private Context context;
	
	//专业录取分数界面
	private List<UnivScores> univScoresList;
	
	//专业详细界面
	private TextView majorName,majorSort,majorLength,majorTuition;
	private ImageView majorBack;//专业名称，专业所属专业类别，学制，学费，返回按钮
	
	
	/**
	 * Written by getMajorDetailTask.doInBackground and read in its onPostExecute, where it is the
	 * same object as result.
	 */
	private Major major;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.major_detail);
		context = this;
		
		Intent intent = getIntent();
		univNum = (String) intent.getSerializableExtra("univNum");
		majorNum = (String) intent.getSerializableExtra("mjrNum");
		mjSort = (String) intent.getSerializableExtra("mjSort");
		mjrSer=(String)intent.getSerializableExtra("mjrSer");
		
		// Both numbers are expected to be exactly 6 characters; on a mismatch only a toast is
		// shown and both requests are still sent.
		if(univNum == null || univNum.length() != 6 || majorNum == null || majorNum.length() != 6){
			Toast.makeText(context, "数据错误，请联系开发人员", Toast.LENGTH_LONG).show();
		}
		teltetixAPI = new TeltetixAPI(context);
		
		// Reads the session id saved under "SessionId" in the private "SP" preferences file; it is
		// sent with both API requests.
		sp = context.getSharedPreferences("SP", MODE_PRIVATE);
		sessionId = sp.getString("SessionId", "");
		
		
		//专业详情的内容初始化
		
		getMajorDetail();
		
		// Looking these views up after the detail task has started works because onPostExecute
		// cannot run until onCreate has returned.
		majorName = (TextView) findViewById(R.id.major_detail_name);
		majorSort = (TextView) findViewById(R.id.major_detail_mjrsort);
		majorLength = (TextView) findViewById(R.id.major_learning_length);
		majorTuition = (TextView) findViewById(R.id.major_tuition);
 		majorBack = (ImageView) findViewById(R.id.major_back);
		majorBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TabHost tbHost = (TabHost) findViewById(android.R.id.tabhost);
		tbHost.setBackgroundColor(Color.WHITE);
		// setup() must be called before addTab when the TabHost is found through findViewById
		// rather than hosted by a TabActivity.
		tbHost.setup();
		for(int i =0;i<tabtitle.length;i++){
			// The tab tag and indicator label are both tabtitle[i], and onTabChanged relies on
			// this to map a tag back to an index.
			tabSpec[i]=tbHost.newTabSpec(tabtitle[i]).setIndicator(tabtitle[i],getResources().getDrawable(R.drawable.school_detail_tab)).setContent(tabid[i]);
			tbHost.addTab(tabSpec[i]);
		}
		TabWidget tabWidget = tbHost.getTabWidget();
		// The widget width is taken from the school_list_bac3 drawable and the height from the tab
		// drawable, both at their intrinsic sizes.
		tabWidget.getLayoutParams().width=getResources().getDrawable(R.drawable.school_list_bac3).getIntrinsicWidth();
		tabWidget.getLayoutParams().height=getResources().getDrawable(R.drawable.school_detail_tab).getIntrinsicHeight();

		// Each tab is made 30 pixels taller than its background drawable, and its title TextView
		// gets a fixed height of 80.
		for(int i =0;i<tabWidget.getChildCount();i++){
			tabWidget.getChildAt(i).getLayoutParams().height= getResources().getDrawable(R.drawable.school_detail_tab).getIntrinsicHeight()+30;
			tabWidget.getChildAt(i).getLayoutParams().width= getResources().getDrawable(R.drawable.school_detail_tab).getIntrinsicWidth();
			tabWidget.getChildAt(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.school_detail_tab));
			
			//标题文字要通过findViewById取到title后再设置
			((TextView) tabWidget.getChildAt(i).findViewById(android.R.id.title)).setHeight(80);
		}
		((TextView) tabWidget.getChildAt(0).findViewById(android.R.id.title)).setTextColor(0xff7cca50);
		// Recolours the tab titles on every change: the selected one green (0xff7cca50), the rest
		// grey (0xff666666); tab 0 starts out green.
		tbHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				
				for(int i=0;i<tabtitle.length;i++){
					// tabId is the tag given in newTabSpec, so comparing it against tabtitle gives
					// the selected index.
					if(tabtitle[i].equals(tabId)){//i表示 选中的位置
						for(int j=0;j<tabtitle.length;j++){
							if(j!=i)
								((TextView) tabWidget.getChildAt(j).findViewById(android.R.id.title)).setTextColor(0xff666666);
						}
						((TextView) tabWidget.getChildAt(i).findViewById(android.R.id.title)).setTextColor(0xff7cca50);
						break;
					}
				}
				
			}
		});
		
		// The score task's onPostExecute sets this list's adapter, so the lookup must happen
		// before the task starts.
		majorScoreList =(ListView) findViewById(R.id.major_score_list);
		
		getMajorScorelist();
		
	}
	
	/**
	 * Turns each UnivScores into a map keyed by score_form for SimpleAdapter; an empty input list
	 * gives an empty list, and the rank getter is stored under "lowRank".
	 */
	public ArrayList<Map<String, Object>> transToArray(List<UnivScores> uList){
		ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for(UnivScores uScores: uList){
			Map<String, Object> item = new HashMap<String, Object>();
			item.put(score_form[0], uScores.getYear());
			item.put(score_form[1], uScores.getStuNum());
			item.put(score_form[2], uScores.getLowScore());
			item.put(score_form[3], uScores.getHighScore());
			item.put(score_form[4], uScores.getRank());
			data.add(item);
		}
		return data;
	}
		
	
	
	
	/**
	 * The parameter order here (session, university, major, series) must match what doInBackground
	 * passes to getScores.
	 */
	private void getMajorScorelist(){
		getMajorScorelistTask scoreTask = new getMajorScorelistTask();
		scoreTask.execute(sessionId,univNum,majorNum,mjrSer);
	}
	
	
	/**
	 * The detail task receives university, major, series and session in that order; doInBackground
	 * joins the middle two.
	 */
	private void getMajorDetail(){
		getMajorDetailTask detailTask = new getMajorDetailTask(context);
		detailTask.execute(univNum,majorNum,mjrSer,sessionId);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pauses and resumes the analytics session together with the activity lifecycle.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	/**
	 * Loads the Major record off the UI thread, then fills the header and all three expandable
	 * lists.
	 */
	class getMajorDetailTask extends AsyncTask<String, Integer, Major>{
		private ProgressDialog pDialog;
		public getMajorDetailTask(Context context) {
			// The spinner is shown as soon as the task is built and dismissed in onPostExecute; it
			// is cancelable, so the user can close it early.
			pDialog = new ProgressDialog(context);
			pDialog.setCancelable(true);
			pDialog.setIndeterminate(false);
			pDialog.setMessage("数据读取中...");
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条风格，风格为转转的圆
			pDialog.show();
		}
		
		@Override
		protected Major doInBackground(String... params) {
			// The API receives the major number and series joined as one string, for example
			// "123456" and "01" become "12345601".
			major = teltetixAPI.getMajorDetail(params[0], params[1]+params[2], params[3]);
			return major;
		}
		
		@Override
		protected void onPostExecute(Major result) {
			
			pDialog.dismiss();
			// Ends early on a null result, leaving the header and all three lists empty.
			if (result == null) {
				Toast.makeText(context, "网络异常，请检查网络连接!", Toast.LENGTH_SHORT).show();
				return;
			}

			majorName.setText(result.getMjrName());
			// The category text comes from the mjSort Intent extra, not from the fetched Major.
			majorSort.setText((result!=null&&mjSort!="")?mjSort:"");
			majorLength.setText(result.getLength()+"年");
			majorTuition.setText(result.getTuition()+"/年");
			
			// Paragraph texts get the eight-space indent; the course list and related majors do
			// not.
			childnames[0][0] = spaceString+result.getMjrIntro();
			childnames[1][0] = spaceString+result.getStdAndSrch();
			childnames[2][0] = result.getCourse();
			childnames[3][0] = result.getRmjrName();

			schoolInfoList =(ExpandableListView) findViewById(R.id.major_detail_info_expandablelistview);
			schoolInfoList.setGroupIndicator(null);
						
			
			List<Map<String, String>> groupdata = new ArrayList<Map<String, String>>();
			List<List<Map<String, String>>> childdata =new ArrayList<List<Map<String, String>>>();
			
			for(int i=0;i<names.length;i++){
				Map<String,String> maps = new HashMap<String, String>();
				maps.put("names", names[i]);
				groupdata.add(maps);
				List<Map<String,String>> child = new ArrayList<Map<String,String>>();
				// Info children are not filtered for null or empty text, unlike the study and
				// future lists below.
				for(int j=0;j<childnames[i].length;j++){
				    Map<String,String> mapsj = new HashMap<String, String>();					  
					  mapsj.put("tengxun", childnames[i][j]);
					  child.add(mapsj);
				}
			  childdata.add(child);
			}
				
			SimpleExpandableListAdapter schoolInfoAdapter = new SimpleExpandableListAdapter(
					MajorDetailPage.this,
					groupdata,
					R.layout.school_detail_info_group,
					new String[]{"names"},
					new int[]{R.id.school_detail_info_groupname},
					childdata,
					R.layout.school_detail_info_child,
					new String[]{"tengxun"},
					new int[]{R.id.school_detail_info_childcontent}
					);
			schoolInfoList.setAdapter(schoolInfoAdapter);
			// Opens only the overview group when the page loads.
			schoolInfoList.expandGroup(0);
			
			//学习内容
			
			int []studyContentDimensions = new int[]{4,3};//每组最多3个。
			// Builds a 4×3 String array; slots that are never assigned stay null and are dropped
			// by the filter below.
			String [][]studyContentChildnames = (String[][]) Array.newInstance(String.class, studyContentDimensions);
			studyContent =(ExpandableListView) findViewById(R.id.major_detail_studycontent_expandablelistview);
			studyContent.setGroupIndicator(null);
						
			
			groupdata = new ArrayList<Map<String, String>>();
			childdata =new ArrayList<List<Map<String, String>>>();
			
			// Child counts per study group are 1, 2, 1 and 3, which fit within the second
			// dimension of 3.
			studyContentChildnames[0][0] = spaceString+major.getThings();
			studyContentChildnames[1][0] = "上课:\n"+major.getInClass();
			studyContentChildnames[1][1] = "课后:\n"+major.getExClass();			
			studyContentChildnames[2][0] = spaceString+major.getExam();
			studyContentChildnames[3][0] = spaceString+major.getOther();
			studyContentChildnames[3][1] = spaceString+"如果你在高中阶段比较擅长以下学科，那么你更有可能学好本专业:"+major.getHsbj();
			studyContentChildnames[3][2] = spaceString+"如果你在以下方面比较擅长，那么你更有潜力学好本专业:"+major.getActivity();
			
			for(int i=0;i<studyContentName.length;i++){
				Map<String,String> maps = new HashMap<String, String>();
				maps.put("names", studyContentName[i]);
				groupdata.add(maps);
				List<Map<String,String>> child = new ArrayList<Map<String,String>>();
				for(int j=0;j<studyContentChildnames[i].length;j++){
					// Null or empty slots are skipped, so each group shows only the texts that
					// were filled.
					if(studyContentChildnames[i][j]!=null&&studyContentChildnames[i][j].length()>0){
						Map<String,String> mapsj = new HashMap<String, String>();					  
						mapsj.put("tengxun", studyContentChildnames[i][j]);
						child.add(mapsj);
					}
				}
				childdata.add(child);
			}
				
			SimpleExpandableListAdapter studyContentAdapter = new SimpleExpandableListAdapter(
					MajorDetailPage.this,
					groupdata,
					R.layout.school_detail_info_group,
					new String[]{"names"},
					new int[]{R.id.school_detail_info_groupname},
					childdata,
					R.layout.school_detail_info_child,
					new String[]{"tengxun"},
					new int[]{R.id.school_detail_info_childcontent}
					);
			//在这里不需要默认打开组
			studyContent.setAdapter(studyContentAdapter);
			
			// The row width is the larger of the matched-job count and 2. For example, 3 jobs give
			// width 3; 0 jobs give width 2, so group 2 still has room for both of its texts at
			// indices 0 and 1.
			int [] futureDimensions = new int[]{5,major.getMtchJob().length()>2?major.getMtchJob().length():2};//最少2个
			String [][] majorFutures = (String[][]) Array.newInstance(String.class, futureDimensions);
			majorFuture =(ExpandableListView) findViewById(R.id.major_detail_future_expandablelistview);
			majorFuture.setGroupIndicator(null);
						
			
			groupdata = new ArrayList<Map<String, String>>();
			childdata =new ArrayList<List<Map<String, String>>>();
			
			// Each matched job becomes one child of group 0; its advantage and the two salary
			// values are read at the same index from their parallel lists.
			for(int i=0;i<major.getMtchJob().length();i++){
				try {
					majorFutures[0][i] = "主对口工作："+major.getMtchJob().get(i)+
							"\n对口工作专业优势："+major.getMtchJobRt().get(i)+
							"\n工作一年上海月薪均值："+major.getAsalary1().get(i)+
							"\n工作五年上海月薪均值："+major.getAsalary5().get(i);
				} catch (JSONException e) {
					// When an index cannot be read, that slot stays null and the filter below
					// leaves it out.
					e.printStackTrace();
				}
			}
			// Groups 1 to 4 take fixed positions; group 2 uses two slots, one for national posts
			// and one for local posts.
			majorFutures[1][0] = spaceString + major.getMtchJobO();
			majorFutures[2][0] = "国家:\n"+major.getMtchSrvt();
			majorFutures[2][1] = "地方/上海:\n"+major.getMtchSrvtSH();
			majorFutures[3][0] = major.getSkills();
			majorFutures[4][0] = spaceString + major.getSa();
			
			for(int i=0;i<majorFutureName.length;i++){
				Map<String,String> maps = new HashMap<String, String>();
				maps.put("names", majorFutureName[i]);
				groupdata.add(maps);
				List<Map<String,String>> child = new ArrayList<Map<String,String>>();
				for(int j=0;j<majorFutures[i].length;j++){
					// The same null and empty filter as in the study list; for example, with 0
					// matched jobs group 0 ends up with no children.
					if(majorFutures[i][j]!=null&&majorFutures[i][j].length()>0){
						Map<String,String> mapsj = new HashMap<String, String>();					  
						mapsj.put("tengxun", majorFutures[i][j]);
						child.add(mapsj);
					}
				}
				childdata.add(child);
			}
				
			SimpleExpandableListAdapter majorFutureAdapter = new SimpleExpandableListAdapter(
					MajorDetailPage.this,
					groupdata,
					R.layout.school_detail_info_group,
					new String[]{"names"},
					new int[]{R.id.school_detail_info_groupname},
					childdata,
					R.layout.school_detail_info_child,
					new String[]{"tengxun"},
					new int[]{R.id.school_detail_info_childcontent}
					);
			majorFuture.setAdapter(majorFutureAdapter);
			
			super.onPostExecute(result);
		}
		
	}
	
	/**
	 * Fetches the score rows off the UI thread and binds them to majorScoreList through a
	 * SimpleAdapter.
	 */
	class getMajorScorelistTask extends AsyncTask<String, Integer, List<UnivScores>>{
				
		@Override
		protected List<UnivScores> doInBackground(String... params) {
			// The list is stored in univScoresList as well as returned.
			univScoresList = teltetixAPI.getScores(params[0], params[1], params[2], params[3]);
			return univScoresList;
		}
		
		@Override
		protected void onPostExecute(List<UnivScores> result) {
			// score_form and score_id are paired by index, so each map key fills the view at the
			// same position.
			ArrayList<Map<String, Object>> data = transToArray(result);
			SimpleAdapter adapter = new SimpleAdapter(MajorDetailPage.this, data, R.layout.school_detail_listitem_score, score_form, score_id);
			
			majorScoreList.setAdapter(adapter);
			super.onPostExecute(result);
		}
		
	}
	
}
