/*
 * Lists the news titles of one of six sections. Tapping a tab calls selectSection, which restyles
 * the tabs, records sectionId and calls searchNews. searchNews starts a searchTask that shows a
 * progress dialog, fetches that category on a background thread and replaces the list adapter. The
 * search button filters aList, the last loaded list, in memory. aList, sList, adapter and pDialog
 * are shared between the click handlers and the task, all on the main thread.
 */
package teltetix.app.mainpages;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syverio.inventiveapp.R;
import com.umeng.analytics.MobclickAgent;

import teltetix.app.adapter.ArticleListAdapter;
import teltetix.app.api.TeltetixAPI;
import teltetix.app.normalclass.ArticleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The news tab lists the titles of one of six sections. Each section is loaded from the server,
 * and the search box filters the loaded titles locally.
 */
public class NewsPage extends ListActivity {

	private TeltetixAPI teltetixAPI;
	private Context context;
	private ArticleListAdapter adapter;
	private ProgressDialog pDialog;
	private List<ArticleInfo> aList;
	private List<ArticleInfo> sList;
	/**
	 * Index into section, from 0 to 5, which is also the server's category id.
	 */
	private int sectionId=0;
	private TextView[] section=new TextView[6];
	private EditText searchNews;
	private TextView search;
	
	//重写返回键
	private long firstTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news);
		
		context=this;
		teltetixAPI=new TeltetixAPI(context);
		
		View.OnClickListener sectionSelect=new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The tab is found by identity, comparing v with each stored TextView.
				for(int i=0;i<6;i++)
				if(v==section[i])
				{
					selectSection(i);
				}
			}
			
		};
		
		section[0]=(TextView)findViewById(R.id.news_policy);
		section[1]=(TextView)findViewById(R.id.news_college);
		section[2]=(TextView)findViewById(R.id.news_major);
		section[3]=(TextView)findViewById(R.id.news_exam);
		section[4]=(TextView)findViewById(R.id.news_freshman);
		section[5]=(TextView)findViewById(R.id.news_job);
		for(int i=0;i<6;i++)
			section[i].setOnClickListener(sectionSelect);
		
		searchNews=(EditText)findViewById(R.id.news_search_title);
		search=(TextView)findViewById(R.id.news_search_btn);
		search.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				String sContent=searchNews.getText().toString();
				// A non-empty query filters the last loaded titles by substring, with no server
				// call. An empty query reloads the current section from the server.
				if(sContent.length()>0)
				{
					sList=new ArrayList<ArticleInfo>();
					for(int i=0;i<aList.size();i++)
					{
						// contains is case-sensitive and matches anywhere in the title. Matches go
						// to a separate sList, so aList stays whole for the next search.
						if(aList.get(i).getTitle().contains(sContent))
						sList.add(aList.get(i));
					}
					adapter=new ArticleListAdapter(sList,context);
					setListAdapter(adapter);
				}
				else
				{
					searchNews();
				}
			}
			
		});
		
		// The first load uses sectionId 0 without calling selectSection, so the tabs keep the
		// styles the layout gives them.
		searchNews();
	}
	/**
	 * Expects sc from 0 to 5. The other tabs get a transparent background and grey text, the
	 * chosen tab is highlighted, and then its section reloads.
	 */
	protected void selectSection(int sc) {
		for(int i=0;i<6;i++)
			if(i!=sc)
		{
			// Alpha 0 in 0x00ffffff leaves the tab with no visible background.
			section[i].setBackgroundColor(0x00ffffff);
			section[i].setTextColor(0xff999999);
		}
		section[sc].setBackgroundResource(R.drawable.batch_selected);
		section[sc].setTextColor(0xffffffff);
		sectionId=sc;
		searchNews();
	}
	private void searchNews() {
		searchTask sTask=new searchTask(context);
		// sectionId is passed as the task's argument when the task starts, so a later tab change
		// does not alter a task that is already running.
		sTask.execute(new Integer[]{sectionId});
		
	}

	private class searchTask extends AsyncTask<Integer, Integer, List<ArticleInfo>>{

		private List<ArticleInfo> articleInfos;
		
		public searchTask(Context context){
			// The dialog is built and shown in the constructor, which runs on the main thread
			// inside searchNews before execute. It is stored in the activity's pDialog so
			// onPostExecute can dismiss it.
			pDialog=new ProgressDialog(context);
		
			pDialog.setCancelable(true);
			pDialog.setIndeterminate(false);
			pDialog.setMessage("数据读取中...");
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.show();
		}
		
		@Override
		protected List<ArticleInfo> doInBackground(Integer... params) {
			// getArticleList gives an empty list when the request fails.
			articleInfos=teltetixAPI.getArticleList(params[0]);
			return articleInfos;
		}
		
		@Override
		protected void onPostExecute(List<ArticleInfo> aInfos){
			pDialog.dismiss();
			pDialog = null;
			
			// aList is replaced, so a following search filters the newly loaded section.
			aList=aInfos;
			
			adapter=new ArticleListAdapter(aList,context);
			
			setListAdapter(adapter);
		}
		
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
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			long secondTime = System.currentTimeMillis();
			// firstTime starts at 0, so the first press only shows the hint. Example: presses at
			// 10000 ms and 11500 ms differ by 1500, so the second one ends the whole process. A
			// press 2500 ms after the last one shows the hint again and restarts the window.
			if (secondTime - firstTime > 2000) {  
	            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();  
	            firstTime = secondTime;  
				return true;
	        } else {  
	            System.exit(0);  
	        }  
		}
		// Keys other than back go to the default handling.
		return super.onKeyUp(keyCode, event);
	}
}
