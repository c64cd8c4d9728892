/*
 * Android list screen that pages through university search results for the logged-in user,
 * filtered by admission batch, by name and by one of two sort columns. onCreate reads the session
 * id and rank from the "SP" preferences, starts background loads of the user's saved forms and
 * profile, wires the controls, then runs the first search. Each search runs as an AsyncTask: its
 * background step adjusts pageNum and, on the first run only, builds the shared static univ
 * filter; its result step appends the page and rebuilds the adapter. The controls ignore taps
 * while univ is still null, so they do nothing until the first search has built the filter. univs,
 * count, allCount, pageNum and appForms are mutated by several tasks and listeners.
 */
package teltetix.app.mainpages;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syverio.inventiveapp.R;
import com.umeng.analytics.MobclickAgent;

import teltetix.app.adapter.SchoolListAdapter;
import teltetix.app.api.TeltetixAPI;
import teltetix.app.normalclass.Appform;
import teltetix.app.normalclass.ContextTransport;
import teltetix.app.normalclass.School;
import teltetix.app.normalclass.UnivPojo;
import teltetix.app.normalclass.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SchoolsListPage extends ListActivity implements Serializable{
	private Context context;
	/**
	 * Host tab activity taken from the launching intent; showAppTools casts it to Main_TabPage, so
	 * it stays null if the extra was absent.
	 */
	private Context main_content;
	private TeltetixAPI teltetixAPI;
	private user User;
	private TextView userAdress;//用户所在地点
	private String sessionId;
	private SharedPreferences sp;
	private String rank;//用户的省排名
	private TextView search_btn;
    private EditText searchUnivname;
    private String searchType="0";//查找方式
    private String searchValue=null;//查找内容
    /**
     * Index into batch and batch_tip of the highlighted batch; the filter stores this index minus
     * one, so the default 2 corresponds to batch "1".
     */
    private int batch_now=2;//高中生的批次
	/**
	 * 控件定义
	 */
	private static UnivPojo univ = null;
	/**
	 * Rows currently loaded. Starting at -1 rather than 0 makes the first result step's check
	 * count>=allCount (-1>=0) fail, so the first page is always shown.
	 */
	private int count=-1;//现在列表里显示的条数
	/**
	 * Total matches reported by the server for the current filter; compared with count to decide
	 * whether another page exists.
	 */
	private int allCount=0;//所有符合条件的数量
	private int pageNum=1;
	/**
	 * Offset used when repositioning the list after each load; it is incremented before every use,
	 * so the scroll target moves one row further each time.
	 */
	private int setTop=11;//防止一开始时listview下拉
	private TextView[] batch=new TextView[5];
	private TextView[] batch_tip=new TextView[5];
	private TextView[] school_sort=new TextView[2];//两个排序
	private ImageView[] school_sort_value=new ImageView[2];//排序三角形
	/**
	 * A single direction shared by both sort columns, so tapping the other column also flips the
	 * direction.
	 */
	private int sortValue=0;//升序还是降序
	private int sortName=0;//排序类型
	/**
	 * Zero until the first search task has built univ; later tasks reuse and send that same
	 * filter.
	 */
	private int isZhuan=0;
	/**
	 * Position just past the last visible row, updated on every scroll and compared with count to
	 * detect reaching the end.
	 */
	private int lastItem;
	/**
	 * listview
	 */
	private List<School> univs=new ArrayList<School>();
	private SchoolListAdapter scListAdapter=null;
	private ListView mListView;
	private List<Appform> appForms=new ArrayList<Appform>();
	/**
	 * Holds the latest search reply: element 0 is the list of schools and element 1 the total
	 * match count.
	 */
	private Object[] searchresult=new Object[2];
	private TextView search_more;
	static Activity activity = null;
	/** 
     * 标识是否需要显示添加工具 
     */ 
    private boolean showAppTools = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_list);
		SchoolsListPage.activity = this;
		context = this;
		
		mListView = getListView();
		teltetixAPI = new TeltetixAPI(context);
	
		sp = context.getSharedPreferences("SP", Context.MODE_PRIVATE);
		sessionId = sp.getString("SessionId", "");
		//初始化appformslist是否发生变化
		sp.edit().putBoolean("HasChange", false).commit();
		// Rank defaults to "0.01"; the search sends 100 minus this value, so the default is sent
		// as "99.99".
		rank=sp.getString("Rank", "0.01");
		Intent intent = getIntent();
		// A missing or wrong-type extra is swallowed here, leaving main_content null.
		try {
			ContextTransport cTransport=(ContextTransport)intent.getSerializableExtra("intent");
			main_content=cTransport.getContext();
		} catch (Exception e1) {
		}
		getMyAppforms();
		getMyInfo();//获取全部信息
		search_more=(TextView)findViewById(R.id.school_search_more);
		search_more.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(univ==null)return;//首次搜索尚未开始
				Intent intent=new Intent();
				// These setters change the shared univ object itself, so opening the search page
				// also clears any name search in this list's filter.
				univ.setSearchType("0");
				univ.setSearchValue(null);
				intent.putExtra("univ", univ);
				intent.setClass(SchoolsListPage.this, SchoolsSearchPage.class);
				SchoolsListPage.this.startActivity(intent);
			}
		});
		
		userAdress=(TextView)findViewById(R.id.user_adress);
		//按名字搜索
		search_btn=(TextView)findViewById(R.id.search_btn);
		searchUnivname=(EditText)findViewById(R.id.search_univname);
		search_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(univ==null)return;//首次搜索尚未开始
				searchType="1";
				searchValue=searchUnivname.getText().toString();
				univ.setSearchType("1");
				univ.setSearchValue(searchValue);
				// Empty text falls back to search type "0" with no value, so searching with a
				// blank box lists the whole batch again.
				if(searchValue.length()<1){
					univ.setSearchType("0");
					univ.setSearchValue(null);
				}
				// Discarding the loaded rows and setting count=-1 and allCount=0 guarantees the
				// following search(0) is displayed as a fresh first page.
				univs=new ArrayList<School>();
				count=-1;
				allCount=0;
				search(0);
			}
		});
		
		//选择批次
		View.OnClickListener batch_num = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				for(int i=0;i<5;i++){
					if(v==batch[i]){
						selectBatch(i);
					}
				}
			}};
		//一提
		batch[0]=(TextView)findViewById(R.id.batch_yiti);
		batch_tip[0]=(TextView)findViewById(R.id.batch_tip_yiti);
		batch[0].setOnClickListener(batch_num);
		//0
		batch[1]=(TextView)findViewById(R.id.batch_0);
		batch_tip[1]=(TextView)findViewById(R.id.batch_tip_0);
		batch[1].setOnClickListener(batch_num);
		//1
		batch[2]=(TextView)findViewById(R.id.batch_1);
		batch_tip[2]=(TextView)findViewById(R.id.batch_tip_1);
		batch[2].setOnClickListener(batch_num);
		//2
		batch[3]=(TextView)findViewById(R.id.batch_2);
		batch_tip[3]=(TextView)findViewById(R.id.batch_tip_2);
		batch[3].setOnClickListener(batch_num);
		//3
		batch[4]=(TextView)findViewById(R.id.batch_3);
		batch_tip[4]=(TextView)findViewById(R.id.batch_tip_3);
		batch[4].setOnClickListener(batch_num);
		
		//学校排序
		View.OnClickListener schoolSort = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(univ==null)return;//首次搜索尚未开始
				// Both the column label and its arrow image map to the same index, so tapping
				// either selects that column and toggles the shared direction.
				for(int i=0;i<2;i++){
					if(v==school_sort[i]||v==school_sort_value[i]){
						sortName=i;
						if(sortValue==0){
							sortValue=1;
							school_sort_value[i].setImageResource(R.drawable.up);
						}else{
							sortValue=0;
							school_sort_value[i].setImageResource(R.drawable.down);
						}
					}
				}
				univ.setSortName(sortName+"");
				univ.setSortValue(sortValue+"");
				univs=new ArrayList<School>();
				count=-1;
				allCount=0;
				search(0);
			}
		};
		//学校名
		school_sort[0]=(TextView)findViewById(R.id.schoolName);
		school_sort[0].setOnClickListener(schoolSort);
		school_sort_value[0]=(ImageView)findViewById(R.id.school_name_sort);
		school_sort_value[0].setOnClickListener(schoolSort);
		//最低分
		school_sort[1]=(TextView)findViewById(R.id.lowestScore);
		school_sort[1].setOnClickListener(schoolSort);
		school_sort_value[1]=(ImageView)findViewById(R.id.lowest_score_sort);
		school_sort_value[1].setOnClickListener(schoolSort);
		
		/**
		 * listview
		 */
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Example: with 10 rows loaded, a first visible row of 3 and 7 visible rows give
				// lastItem 10, so once scrolling stops the next page is requested through the
				// handler.
				if (lastItem == count && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					mHandler.sendEmptyMessage(0);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount;
			}

			
			 // Posting through a Handler defers search(1) until after the scroll-state callback
			 // has returned.
			 private Handler mHandler = new Handler() {

			        public void handleMessage(Message msg) {
			            switch (msg.what) {
			                case 0:
			                	search(1);
			                    break;
			                default:
			                    break;
			            }
			        }
			    };
		});
		isZhuan=0;
		// A filter handed back by the search page keeps the batch selectBatch gave it.
		UnivPojo univTemp = (UnivPojo) intent.getSerializableExtra("univ");
		// The batch index is the stored batch plus one; for example, a batch of "1" highlights
		// index 2. This only restyles the buttons; the filter itself is read from the same extra
		// in the first search task.
		if(univTemp!=null){
			showBatch(Integer.parseInt(univTemp.getBatch())+1);
		}
		search(0);//搜索大学
	}
	protected void onResume() { 
        super.onResume(); 
		try {
			// HasChangeM is set after a save on the form tab or a detail page; the list is
			// reloaded once and the flag is cleared. HasChange, set by this tab's saves, is left
			// to the form tab.
			if(sp.getBoolean("HasChangeM", false)){
				sp.edit().putBoolean("HasChangeM", false).commit();
				getMyAppforms();//重新获取appforms
			}
		} catch (Exception e) {
		}
		// A true preference wins; otherwise the field keeps its current value, so a request set
		// through setShowAppTools still takes effect here.
		showAppTools = sp.getBoolean("showAppTools", false)?sp.getBoolean("showAppTools", false):showAppTools;
		// Both the flag and the preference are cleared before delegating to the host tab, so the
		// tools are shown once per request.
		if(showAppTools){
			showAppTools = false;
			sp.edit().putBoolean("showAppTools", false).commit();
			showAppTools();
		}
		//友盟统计时长
		MobclickAgent.onResume(this);
    } 
	
	/**
	 * Highlights the tapped batch, stores index minus one as the filter batch (index 0 gives
	 * "-1"), and restarts the list from page 1.
	 */
	public void selectBatch(int btc){
		if(univ==null)return;//首次搜索尚未开始
		showBatch(btc);
		univ.setBatch((batch_now-1)+"");//第一次时为空
		
		pageNum=1;
		univs=new ArrayList<School>();
		count=-1;
		allCount=0;
		search(0);
	}
	/**
	 * Resets every other batch button to a transparent background and grey text, then marks the
	 * chosen one and records it in batch_now.
	 */
	private void showBatch(int btc){
		for(int i=0;i<5;i++){
			if(i!=btc){//未选中的批次恢复默认样式
				batch[i].setBackgroundColor(0x00ffffff);
				batch[i].setTextColor(0xff999999);
			}
		}
		batch[btc].setBackgroundResource(R.drawable.batch_selected);
		batch[btc].setTextColor(Color.WHITE);
		batch_now=btc;
	}
	public void showAppTools(){
		Main_TabPage mPage = (Main_TabPage)main_content;
		mPage.showAppTools();
	}
	
	/*
	 * 相当于activity的刷新
	 */
	public void search(int order){
		// A new task is created for every call because an AsyncTask instance can run only once.
		searchTask task = new searchTask(context);
		task.execute(sessionId,rank,order+"");
	}
	class searchTask extends AsyncTask<String, Integer, Object[]>{
		// each search has its own dialog, so one finishing does not close another's
		private ProgressDialog pDialog;

		/**
		 * The dialog is shown from the constructor, which runs on the UI thread because search is
		 * only called from UI callbacks.
		 */
		public searchTask(Context context) {
			pDialog=new ProgressDialog(context);
			pDialog.setCancelable(true);
			pDialog.setIndeterminate(false);
			pDialog.setMessage("数据读取中...");
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.show();
		}

		@Override
		protected Object[] doInBackground(String... params) {
			// order 0 restarts at page 1 (a new batch, name search or sort), order 1 advances one
			// page, and any other value re-queries the current page.
			int order=Integer.parseInt(params[2]);
			if(order==0){
				pageNum=1;
			}else if(order==1){
				pageNum++;
			}
			
			try {
				if(isZhuan==0){//传递univ
					Intent intent = getIntent();
					UnivPojo univTemp = (UnivPojo) intent.getSerializableExtra("univ");
					if(univTemp!=null){//是否有从大学搜索界面传来的univ
						univ=univTemp;
						// A non-numeric area throws here; the catch below then turns the whole
						// search into a null result.
						int area=Integer.parseInt(univ.getArea());
						// Areas 1 to 9 are zero-padded (5 becomes "05"), 10 to 34 are kept as they
						// are, and anything else, including 0, becomes "-1".
						if(area>0&&area<35){
							if(area<=9){
								univ.setArea("0"+area+"");
							}else{
								univ.setArea(area+"");
							}
						}else{
							univ.setArea("-1");
						}
					}else{
						//0:搜索批次；
						univ=new UnivPojo(1, 10, "1", "-1", "00", "00", "0", "0", 0, 600, "0", null, null, null, null, null, null, "0", "0", null);
					}
					
					// From now on this task and every later one skip the intent and use the univ
					// built above, including the changes made by the buttons.
					isZhuan++;
				}
				// Every search, including a next-page request, sends the whole filter together
				// with the current pageNum.
				searchresult=teltetixAPI.SearchUniv(
						univ/*搜索条件*/,
						params[0]/*sessionid*/, 
						(100.0-Double.parseDouble(params[1]))/*rank*/+"",
						pageNum);
			} catch (Exception e) {
				e.printStackTrace();
				searchresult=null;
			}
			return searchresult;
		}
		
		@Override
		protected void onPostExecute(Object[] result) {
			pDialog.dismiss();
			pDialog = null;
			
			// Once every match is loaded, the fetched page is discarded. Example: with allCount 25
			// and 25 rows loaded, scrolling to the end only shows the toast.
			if(count>=allCount){
				Toast.makeText(context, "木有更多数据！", 3000).show();
				scListAdapter.notifyDataSetChanged();
			}else{
				int uNums=0;
				if(result!=null){//认为是正确的
					@SuppressWarnings("unchecked")
					List<School> schools=(List<School>)result[0];
					// New rows are appended to the existing ones, and a fresh adapter is built
					// over the combined list and the current appForms.
					univs.addAll(schools);
					scListAdapter = new SchoolListAdapter(univs,appForms,context);
					SchoolsListPage.this.setListAdapter(scListAdapter);
					// The total comes from element 1. A null result leaves it at 0, which clears
					// the badge below and sets allCount to 0.
					uNums=Integer.parseInt(result[1].toString());
				}else{
					univs=new ArrayList<School>();
					scListAdapter = new SchoolListAdapter(univs,appForms,context);
					SchoolsListPage.this.setListAdapter(scListAdapter);
				}
			
				if(uNums>0){
					batch_tip[batch_now].setText(uNums+"");
					// Single-digit totals use the school_nums background and totals of 10 or more
					// use school_nums_2.
					if(uNums<10){
						batch_tip[batch_now].setBackgroundResource(R.drawable.school_nums);
					}else{
						batch_tip[batch_now].setBackgroundResource(R.drawable.school_nums_2);
					}
				}else{
					batch_tip[batch_now].setText("");
					batch_tip[batch_now].setBackgroundColor(0x00ffffff);
				}
				count=univs.size();//更新显示条数
				allCount=uNums;//更新总的条数
				// With fewer than 12 rows the list goes to the top. Otherwise, for example, 20
				// rows with setTop at 11 make setTop 12 and select row 8.
				mListView.setSelectionFromTop(mListView.getCount()-11>0?mListView.getCount()-(++setTop):0, 0);//防点击一开始不能隐藏悬浮框
			}
		}
	}
	
	/**
	 * Saves the user's forms in the background; the list's marks are refreshed when the task
	 * finishes.
	 */
	public void addAppForm(List<Appform> Appforms){
		try{
			saveAppformsTask saveTask = new saveAppformsTask();
			saveTask.execute(Appforms);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	class saveAppformsTask extends AsyncTask<List<Appform>, Integer, List<Appform>>{

		@Override
		protected List<Appform> doInBackground(List<Appform>... params) {
			try{
				// If the server save throws, the local update and the HasChange flag in this block
				// are skipped, but onPostExecute still stores the list locally.
				teltetixAPI.saveAppform(params[0], sessionId);
				setAppForms(params[0]);//无论成功或失败都保存在本地
				sp.edit().putBoolean("HasChange", true).commit();
			}catch(Exception e){
				e.printStackTrace();
			}
			return params[0];
		}
		@Override
        protected void onPostExecute(List<Appform> result) {
            setAppForms(result);//无论成功或失败都保存在本地
            scListAdapter.notifyDataSetChanged();
        }
	}
	
	/**
	 * 获取个人信息
	 */
	private void getMyInfo(){
		getInfoTask infoTask = new getInfoTask();
		infoTask.execute(sessionId);
	}
	/**
	 * Fetches the profile in the background and shows "province/addsbj" in the location label, or
	 * an empty label when the fetch failed.
	 */
	class getInfoTask extends AsyncTask<String, Integer, user>{

		@Override
		protected user doInBackground(String... params) {
			try {
				User = teltetixAPI.SeeUser(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return User;
		}
		
		@Override
        protected void onPostExecute(user result) {
			userAdress.setText(result==null?"":result.getProvince()+"/"+result.getAddsbj());
            super.onPostExecute(result);
        }
		
	}
	private void getMyAppforms(){
		getAppformsTask appformsTask = new getAppformsTask();
		appformsTask.execute(sessionId);
	}
	class getAppformsTask extends AsyncTask<String, Integer, List<Appform>>{

		@Override
		protected List<Appform> doInBackground(String... params) {
			try {
				// On failure the previously loaded forms are kept, and the task still returns
				// them.
				appForms = teltetixAPI.getUserAppforms(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return appForms;
		}
		@Override
        protected void onPostExecute(List<Appform> result) {
		    try {
		        // The adapter is rebuilt over the already loaded rows so they can reflect the
		        // refreshed forms. Exceptions here are ignored.
		        scListAdapter = new SchoolListAdapter(univs,appForms,context);
                SchoolsListPage.this.setListAdapter(scListAdapter);
		    } catch (Exception e) {
            }
            
        }
	}
	public List<Appform> getAppForms() {
		return appForms;
	}
	public void setAppForms(List<Appform> appFormsL) {
		appForms = appFormsL;
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Time of the last back press that showed the exit hint; 0 means the first press always shows
	 * the hint.
	 */
	private long firstTime = 0;
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	    switch (keyCode) {
	    case KeyEvent.KEYCODE_BACK:
	        long secondTime = System.currentTimeMillis();
	        // Example: a press at time t shows the hint; a second press at t+1500 ends the
	        // process, while one at t+2500 only shows the hint again.
	        if (secondTime - firstTime > 2000) {// 如果两次按键时间间隔大于2000毫秒，则不退出
	            Toast.makeText(SchoolsListPage.this, "再按一次退出程序",
	                    Toast.LENGTH_SHORT).show();
	            firstTime = secondTime;// 更新firstTime
	            return true;
	        } else {// 两次按键小于2000毫秒，退出程序
	            // Ends the whole process, not just this activity, so the break below is reached
	            // only for the first press.
	            System.exit(0);
	        }
	        break;
	    }
	    return super.onKeyUp(keyCode, event);
	}
    public boolean isShowAppTools() {
        return showAppTools;
    }
    public void setShowAppTools(boolean showAppTools) {
        this.showAppTools = showAppTools;
    }
}
