/*
 * Shows the detail screen for one university, chosen by a six-character number passed in the
 * starting Intent, with a header and four tabs: admission scores, introduction, news and majors.
 * onCreate reads the extras, builds the tabs and starts three AsyncTasks (detail, score list,
 * majors); the detail task starts a fourth for the picture once it succeeds. Each task stores its
 * result in a field in doInBackground and fills views in onPostExecute on the UI thread. The
 * majors task builds the introduction list from childnames, which the detail task fills. appforms
 * is handed to MajorlListAdapter, and addAppForm saves a new list in the background before
 * refreshing that adapter.
 */
package teltetix.app.mainpages;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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

import teltetix.app.adapter.MajorlListAdapter;
import teltetix.app.api.TeltetixAPI;
import teltetix.app.normalclass.AppFormList;
import teltetix.app.normalclass.Appform;
import teltetix.app.normalclass.Major;
import teltetix.app.normalclass.School;
import teltetix.app.normalclass.UnivScores;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchoolsDetailPage extends FragmentActivity {
	private Context context;
	private TeltetixAPI teltetixAPI;
	private SharedPreferences sp;
	private String sessionId;
	private School univSchool;
	private List<Major> majors;
	/**
	 * Starts empty, so a failed first score request still yields an empty list for transToArray
	 * rather than null.
	 */
	private List<UnivScores> univScoresList=new ArrayList<UnivScores>();
	private TextView univName;
	private ImageView schoolImage;
	private TextView univLocation;
	private TextView schoolBatch;
	/**
	 * Sized to match tabtitle and tabid; index i of all three arrays describes the same tab.
	 */
	private TabHost.TabSpec[] tabSpec=new TabHost.TabSpec[4];
	/**
	 * Five header badges filled by the detail task: indexes 0 and 1 get the type labels, 2 the
	 * value of getAai, 3 the mode and 4 the founding year.
	 */
	private TextView[] schoolTab=new TextView[5];
	private String[] tabtitle={"录取分数","详细介绍","官方资讯","开设专业"};
	private String[] batch_tabs={"艺体","提前批","第一批","第二批","第三批"};
	private String[] score_form={"year","stuNum","lowScore","highScore","lowRank"};
	private int[] tabid={R.id.school_detail_score,R.id.school_detail_info,R.id.school_detail_news,R.id.school_detail_majors};
	/**
	 * Paired by position with score_form in the SimpleAdapter, so reordering either array moves
	 * values into different columns.
	 */
	private int[] score_id={R.id.score_1_year,R.id.score_2_stuNum,R.id.score_4_lowScore,R.id.score_3_highScore,R.id.score_5_lowrank};
	private String[] names={"概述","学生们说","衣食住行"};
	/**
	 * Three groups with one child each; the detail task writes each child's text and the majors
	 * task reads them to build the expandable list.
	 */
	private String[][] childnames=new String[3][1];
	private ExpandableListView schoolInfoList;
	private MajorlListAdapter mAdapter;
	private ListView schoolMajorsList;
	private ListView schoolScoreList;
	/**
	 * Overwritten in onCreate from the appId extra; a value of 0 or more means an application-form
	 * list was also passed.
	 */
	private int appformID = -1;
	/**
	 * Sent to searchMajor; set to 1 in onCreate when no real rank is stored.
	 */
	private int mark = 0;
	private String univNum="";
	private List<Appform> appforms;
	private Bitmap UnivPic=null;
	private ImageView schoolBack;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.school_detail);
        context=this;
        Intent intent=getIntent();
        appforms = new ArrayList<Appform>();
        sp = context.getSharedPreferences("SP", MODE_PRIVATE);
        univNum = (String) intent.getSerializableExtra("univNum");
        // Integer.parseInt throws if the appId extra is missing or not numeric, so every caller
        // must pass it as a numeric String.
        appformID = Integer.parseInt((String)intent.getSerializableExtra("appId"));
        // getString falls back to "0.01", so a missing Rank entry sets mark to 1 just like a
        // stored "0.01".
        if (sp.getString("Rank", "0.01").equals("0.01")){
        	mark = 1;
        }
        if (appformID >=0){
        	AppFormList appFormList = (AppFormList) intent.getSerializableExtra("appform");
        	appforms=appFormList.getAppforms();
        }
        // Only warns; loading continues with the same univNum.
        if (univNum == null || univNum.length()!=6){
        	Toast.makeText(context, "学校数据错误，请联系开发人员", Toast.LENGTH_LONG).show();
        }
        teltetixAPI=new TeltetixAPI(context);
        sp=context.getSharedPreferences("SP", MODE_PRIVATE);
        sessionId=sp.getString("SessionId","");
        // Started before the views below are looked up; onPostExecute runs later on the UI thread,
        // after onCreate has assigned them.
        getUnivDetail();
        univName=(TextView)findViewById(R.id.school_detail_name);
        schoolImage=(ImageView)findViewById(R.id.school_pic);
        univLocation=(TextView)findViewById(R.id.score_4_lowScore);
        schoolBatch=(TextView)findViewById(R.id.score_5_lowrank);
        schoolTab[0]=(TextView)findViewById(R.id.score_3_highScore);
        schoolTab[1]=(TextView)findViewById(R.id.school_detail_tab2);
        schoolTab[2]=(TextView)findViewById(R.id.school_detail_tab3);
        schoolTab[3]=(TextView)findViewById(R.id.school_detail_tab4);
        schoolTab[4]=(TextView)findViewById(R.id.school_detail_tab5);
        TabHost tbHost=(TabHost)findViewById(android.R.id.tabhost);
        tbHost.setBackgroundColor(Color.WHITE);
        tbHost.setup();
        for (int i=0;i<tabtitle.length;i++){
        	// The tab tag equals its title, which is what onTabChanged compares against to find
        	// the selected index.
        	tabSpec[i]=tbHost.newTabSpec(tabtitle[i])
        			.setIndicator(tabtitle[i],getResources().getDrawable(R.drawable.school_detail_tab))
        			.setContent(tabid[i]);
        	tbHost.addTab(tabSpec[i]);
        }
        final TabWidget tabWidget=tbHost.getTabWidget();
        // Sizes the tab strip to one background drawable's natural width and each tab to the tab
        // drawable's natural size, with 30 px added to the height.
        tabWidget.getLayoutParams().width=getResources().getDrawable(R.drawable.school_list_bac3).getIntrinsicWidth();
        for (int i=0;i<tabWidget.getChildCount();i++){
        	tabWidget.getChildAt(i).getLayoutParams().height=getResources().getDrawable(R.drawable.school_detail_tab).getIntrinsicHeight()+30;
        	tabWidget.getChildAt(i).getLayoutParams().width=getResources().getDrawable(R.drawable.school_detail_tab).getIntrinsicWidth();
        	tabWidget.getChildAt(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.school_detail_tab));
        	((TextView) tabWidget.getChildAt(i).findViewById(android.R.id.title)).setHeight(50);
        }
        ((TextView)tabWidget.getChildAt(0).findViewById(android.R.id.title)).setTextColor(0xFF7CCA50);
        // Tab 0 starts green; on each change the matching title turns green and all the others
        // turn gray, and the loop stops at the first match.
        tbHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				for (int i=0;i<tabtitle.length;i++){
					if (tabtitle[i].equals(tabId)){
						for (int j = 0;j<tabtitle.length;j++){
							if (j==i){
								continue;
							}
							((TextView)tabWidget.getChildAt(j).findViewById(android.R.id.title)).setTextColor(0xFF666666);
						}
						((TextView) tabWidget.getChildAt(i).findViewById(android.R.id.title)).setTextColor(0xFF7CCA50);
						return;
					}
				}
			}
		});
        schoolScoreList=(ListView) findViewById(R.id.school_score_list);
        getUnivScorelist();
        schoolMajorsList=(ListView) findViewById(R.id.school_detail_majors_list);
        getUnivMajors();
    }
    
    /**
     * Turns each score row into a map keyed by score_form for the SimpleAdapter; the rank value
     * goes under the "lowRank" key. An empty list gives an empty result.
     */
    public ArrayList<Map<String,Object>> transToArray(List<UnivScores> uList){
    	ArrayList<Map<String,Object>> data=new ArrayList<Map<String,Object>>();
    	for (UnivScores uScores:uList){
    		Map<String,Object> item=new HashMap<String,Object>();
    		item.put(score_form[0], uScores.getYear());
    		item.put(score_form[1], uScores.getStuNum());
    		item.put(score_form[2], uScores.getLowScore());
    		item.put(score_form[3], uScores.getHighScore());
    		item.put(score_form[4], uScores.getRank());
    		data.add(item);
    	}
    	return data;
    }
    
    private void getUnivDetail(){
    	getUnivDetailTask detailTask=new getUnivDetailTask(context);
    	detailTask.execute(univNum);
    }
    
    private void getUnivPic(){
    	getUnivPicTask picTask=new getUnivPicTask();
    	picTask.execute(univNum);
    }
    
    private void getUnivMajors(){
    	getUnivMajorsTask majorsTask=new getUnivMajorsTask();
    	majorsTask.execute(univNum);
    }
    
    private void getUnivScorelist(){
    	getUnivScorelistTask scorelistTask=new getUnivScorelistTask();
    	scorelistTask.execute(univNum);
    }

	/**
	 * Shows a spinner from its constructor, so it must be created on the UI thread; onPostExecute
	 * dismisses it on every path.
	 */
	class getUnivDetailTask extends AsyncTask<String, Integer, School>{
		private ProgressDialog pDialog;
		
		public getUnivDetailTask(Context context){
			pDialog=new ProgressDialog(context);
			pDialog.setCancelable(true);
			pDialog.setIndeterminate(false);
			pDialog.setMessage("数据读取中...");
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.show();
		}
		
		@Override
		protected School doInBackground(String... params) {
			try {
				univSchool=teltetixAPI.getUnivDetil(params[0], sessionId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If the request fails, this returns whatever univSchool already held, which is null
			// on the first run; onPostExecute then only reports the failure.
			return univSchool;
		}
		
		@Override
		protected void onPostExecute(School result) {
			pDialog.dismiss();
			if (result == null) {
				Toast.makeText(context, "网络异常，请检查网络连接!", Toast.LENGTH_SHORT).show();
				return;
			}
			univName.setText(result.getUnivName());
			univLocation.setText(result.getProvince().getProvName());
			// The picture is requested only after the details arrive successfully.
			getUnivPic();
			// The first digit d of univNum selects batch_tabs[d + 1], so d must be 0 to 3; for
			// example "1" followed by five more characters shows 第一批.
			schoolBatch.setText(batch_tabs[Integer.parseInt(univNum.substring(0, 1))+1]);
			if (result.getUnivType()==null){
				schoolTab[0].setText("");
				schoolTab[0].setBackgroundColor(0xAAAAAA);
				schoolTab[1].setText("");
				schoolTab[1].setBackgroundColor(0xAAAAAA);
			}else if (result.getUnivType().equals("985")){
				schoolTab[0].setText("985");
				schoolTab[1].setText("211");
			}else{
			schoolTab[0].setText(result.getUnivType());
			schoolTab[1].setText("");
			schoolTab[1].setBackgroundColor(0xAAAAAA);}
			// A null or zero value blanks this badge instead of showing "0".
			if (result.getAai()==null || result.getAai().equals(0)){
				schoolTab[2].setText("");
				schoolTab[2].setBackgroundColor(0xAAAAAA);
			}
			else{
			schoolTab[2].setText(result.getAai().toString());}
			
			if (result.getUnivMode()==null || result.getUnivMode().length()==0){
				schoolTab[3].setText("");
				schoolTab[3].setBackgroundColor(0xAAAAAA);
			}
			else{
			schoolTab[3].setText(result.getUnivMode());}
			
			if (result.getFoundYear()==null || result.getFoundYear()==0){
				schoolTab[4].setText("");
				schoolTab[4].setBackgroundColor(0xAAAAAA);
			}
			else{
			schoolTab[4].setText(""+result.getFoundYear());}
			// The back button gets its listener here, so it finishes the activity only after a
			// successful detail load.
			schoolBack=(ImageView) findViewById(R.id.school_detail_back);
			schoolBack.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// Each paragraph is indented with this prefix; when getFood is null or empty, only the
			// study text is shown, otherwise five sections appear on separate lines.
			String spaceString="        ";
			childnames[0][0]=spaceString+result.getUnivIntro();
			childnames[1][0]=spaceString+result.getStdsay();
			if (result.getFood()==null || result.getFood().equals("")){
				childnames[2][0]=spaceString+result.getStudy();
			}else{
				childnames[2][0]=spaceString+result.getStudy()+"\n"+spaceString+result.getFood()+"\n"+spaceString+result.getShelter()
					+"\n"+spaceString+result.getTravel()+"\n"+spaceString+result.getEntertainment();
			}
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Errors are swallowed, so a failed request returns the previous UnivPic, null on the first
	 * try, and setImageBitmap then shows no image.
	 */
	class getUnivPicTask extends AsyncTask<String, Integer, Bitmap>{

		@Override
		protected Bitmap doInBackground(String... params) {
			try {
				UnivPic=teltetixAPI.getUnivPic(params[0]);
			} catch (Exception e) {
			}
			return UnivPic;
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			schoolImage.setImageBitmap(result);
			super.onPostExecute(result);
		}
 
	}
	
	class getUnivMajorsTask extends AsyncTask<String, Integer, List<Major>>{

		@Override
		protected List<Major> doInBackground(String... params) {
			try {
				// On an exception majors keeps its earlier value, null on the first call, and that
				// value is what the adapter receives.
				majors=teltetixAPI.searchMajor(params[0], sessionId,mark); 
			} catch (Exception e) {
			}
			return majors;
		}
		
		@Override
		protected void onPostExecute(List<Major> result) {
			// The adapter shares appformID and appforms so majors can be added to the current
			// application form.
			mAdapter = new MajorlListAdapter(majors,context,appformID,appforms);
	        schoolMajorsList.setAdapter(mAdapter);
	        //上面为 专业配置信息设定
	        
	        //以下读取信息设定
	        schoolInfoList=(ExpandableListView)findViewById(R.id.school_detail_info_expandablelistview);
	        // Removes the default expand arrow from the group rows.
	        schoolInfoList.setGroupIndicator(null);
	        List<Map<String,String>> groupdata=new ArrayList<Map<String,String>>();
	        List<List<Map<String,String>>> childdata=new ArrayList<List<Map<String,String>>>();
	        // Builds one group row per name under key "names" and one child row under key
	        // "tengxun", matching the from/to arrays passed to the adapter.
	        for (int i = 0;i < names.length;i++){
	        	 Map<String,String> maps=new HashMap<String,String>();
	        	 maps.put("names", names[i]);
	        	 groupdata.add(maps);
	        	 List<Map<String,String>> child=new ArrayList<Map<String,String>>();
	             for(int j = 0;j <childnames[i].length;j++){
	                  Map<String,String> mapsj=new HashMap<String,String>();
	                  mapsj.put("tengxun", childnames[i][j]);
	                  child.add(mapsj);
	              }
	              childdata.add(child);
	         }
	        SimpleExpandableListAdapter infoAdapter=new SimpleExpandableListAdapter(
	        		SchoolsDetailPage.this, 
	        		groupdata, 
	        		R.layout.school_detail_info_group, 
	        		new String[]{"names"}, 
	        		new int[]{R.id.school_detail_info_groupname}, 
	        		childdata, 
	        		R.layout.school_detail_info_child, 
	        		new String[]{"tengxun"}, 
	        		new int[]{R.id.school_detail_info_childcontent});
	        schoolInfoList.setAdapter(infoAdapter);
	        // Opens the first group so its text is visible without a tap.
	        schoolInfoList.expandGroup(0);
			super.onPostExecute(result);
		}
	}
	
	class getUnivScorelistTask extends AsyncTask<String, Integer, List<UnivScores>>{

		@Override
		protected List<UnivScores> doInBackground(String... params) {
			try {
				// getScores takes the session first and the university number second, in the
				// reverse order from the other API calls here.
				univScoresList=teltetixAPI.getScores(sessionId, params[0]);
			} catch (Exception e) {
			}
			return univScoresList;
		}
		
		@Override
		protected void onPostExecute(List<UnivScores> result) {
			ArrayList<Map<String,Object>> data = transToArray(result);
			SimpleAdapter adapter = new SimpleAdapter(SchoolsDetailPage.this, data, R.layout.school_detail_listitem_score, score_form, score_id);
			schoolScoreList.setAdapter(adapter);
			super.onPostExecute(result);
		}
		
	}
	
	/**
	 * Runs the save on a fresh task each call, because an AsyncTask instance can be executed only
	 * once.
	 */
	public void addAppForm(List<Appform> Appforms){
		try {
			saveAppformsTask saveTask = new saveAppformsTask();
			saveTask.execute(Appforms);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	class saveAppformsTask extends AsyncTask<List<Appform>, Integer, List<Appform>>{

		@Override
		protected List<Appform> doInBackground(List<Appform>... params) {
			try {
				teltetixAPI.saveAppform(params[0], sessionId);
				// The flags (HasChange for the form tab, HasChangeM for the school tab) are set
				// only if saveAppform returned without throwing. commit is synchronous here, on
				// the background thread.
				sp.edit().putBoolean("HasChange", true).putBoolean("HasChangeM", true).commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returns the input even when the save failed, so the local list and adapter still
			// show it.
			return params[0];
		}
		@Override
		protected void onPostExecute(List<Appform> result) {
			setAppforms(result);
			// mAdapter is created by the majors task, so a save must not complete before the
			// majors list has loaded.
			mAdapter.notifyDataSetChanged();
		}
	}
	
	public void showAppTools(){
		// commit writes synchronously, so the flag is stored before finish closes the screen.
		sp.edit().putBoolean("showAppTools", true).commit();
 		finish();
	}
	
	public List<Appform> getAppforms() {
		return appforms;
	}

	public void setAppforms(List<Appform> appforms) {
		this.appforms = appforms;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng analytics needs onPause and onResume paired on every activity to measure the
		// session.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
}
