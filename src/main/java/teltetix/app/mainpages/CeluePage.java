/*
 * Loads the articles of one of three sections from the server and shows them in a list, with a
 * local text search over the last load. Tapping a tab restyles the tabs, stores the index in
 * sectionId and calls searchNews. searchNews runs a searchTask, whose result replaces both aList
 * and the list adapter. The search button filters aList in memory, so a search only ever sees the
 * most recently finished load, while an empty query reloads the current section from the server.
 */
package teltetix.app.mainpages;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syverio.inventiveapp.R;
import com.umeng.analytics.MobclickAgent;

import teltetix.app.adapter.CelueListAdapter;
import teltetix.app.api.TeltetixAPI;
import teltetix.app.normalclass.ArticleDto;

import java.util.ArrayList;
import java.util.List;

public class CeluePage extends ListActivity {

	private ListView mListView;
	private TeltetixAPI teltetixAPI;
	private Context context;
	private CelueListAdapter adapter;
	/**
	 * Articles of the last finished load. It starts empty, so a search made before the first load
	 * shows an empty list.
	 */
	private List<ArticleDto> aList=new ArrayList<ArticleDto>();
	private List<ArticleDto> sList;
	private ImageView back;
	/**
	 * Tab index from 0 to 2. It starts at 1, so the load started from onCreate asks for category 7
	 * before any tab is restyled.
	 */
	private int sectionId=1;
	private TextView[] section=new TextView[3];
	private TextView[] sectionTip=new TextView[3];
	private EditText searchNews;
	private TextView search;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.celue_brief);
		
		mListView=getListView();
		
		context=this;
		teltetixAPI=new TeltetixAPI(context);
		
		back=(ImageView) findViewById(R.id.celue_brief_back);
		back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				CeluePage.this.finish();
			}
			
		});
		
		// One listener serves all three tabs: it finds the clicked view by identity in section[]
		// and selects that index.
		View.OnClickListener sectionSelect=new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				for(int i=0;i<3;i++)
				if(v==section[i])
				{
					selectSection(i);
				}
			}
			
		};
		
		
		section[0]=(TextView)findViewById(R.id.celue_rule);
		section[0].setOnClickListener(sectionSelect);
		sectionTip[0]=(TextView)findViewById(R.id.celue_rule_update);
		section[1]=(TextView)findViewById(R.id.celue_definition);
		section[1].setOnClickListener(sectionSelect);
		sectionTip[1]=(TextView)findViewById(R.id.celue_definition_update);
		section[2]=(TextView)findViewById(R.id.celue_skill);
		section[2].setOnClickListener(sectionSelect);
		sectionTip[2]=(TextView)findViewById(R.id.celue_skill_update);
		
		searchNews=(EditText)findViewById(R.id.celue_search_title);
		search=(TextView)findViewById(R.id.celue_search_btn);
		search.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				String sContent=searchNews.getText().toString();
				// With an empty query the section is fetched again, which restores the full
				// unfiltered list.
				if(sContent.length()>0)
				{
					sList=new ArrayList<ArticleDto>();
					// This is a case-sensitive substring test on title or body, and matches keep
					// aList's order. Only the adapter gets the filtered list; aList stays whole,
					// so the next search again filters every loaded article.
					for(int i=0;i<aList.size();i++)
					{
						if(aList.get(i).getArticleTitle().contains(sContent)||aList.get(i).getArticleText().contains(sContent))
						sList.add(aList.get(i));
					}
					adapter=new CelueListAdapter(sList,context);
					setListAdapter(adapter);
				}
				else
				{
					searchNews();
				}
			}
			
		});
		
		searchNews();
	}
	/**
	 * sc must be 0 to 2, or the array access fails. The other tabs get a transparent background
	 * and grey text, the chosen tab gets the selected drawable and white text, and then its
	 * articles are reloaded.
	 */
	protected void selectSection(int sc) {
		for(int i=0;i<3;i++)
			if(i!=sc)
		{
			section[i].setBackgroundColor(0x00ffffff);
			section[i].setTextColor(0xff999999);
		}
		section[sc].setBackgroundResource(R.drawable.batch_selected);
		section[sc].setTextColor(0xffffffff);
		sectionId=sc;
		searchNews();
	}
	private void searchNews() {
		// the server's category id is the section index plus 6
		searchTask sTask=new searchTask(context);
		sTask.execute((sectionId+6)+"");
		
	}

	/**
	 * The constructor shows its dialog at once, so the task must be built on the UI thread. A null
	 * from the API becomes an empty list, so onPostExecute never receives null.
	 */
	private class searchTask extends AsyncTask<String, Integer, List<ArticleDto>>{

		private List<ArticleDto> articleInfos;
		// each load has its own dialog, so one finishing does not close another's
		private ProgressDialog pDialog;
		
		public searchTask(Context context){
			pDialog=new ProgressDialog(context);
		
			pDialog.setCancelable(true);
			pDialog.setIndeterminate(false);
			pDialog.setMessage("数据读取中...");
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.show();
		}
		
		@Override
		protected List<ArticleDto> doInBackground(String... params) {
			articleInfos=teltetixAPI.getCelueList(params[0]);
			
			if(articleInfos == null){
				articleInfos = new ArrayList<ArticleDto>();
			}
			return articleInfos;
		}
		
		@Override
		protected void onPostExecute(List<ArticleDto> aInfos){
			pDialog.dismiss();
			pDialog = null;
			
			// The new result becomes aList, so any later search filters this section's articles.
			aList=new ArrayList<ArticleDto>();
			aList=aInfos;
			
			adapter=new CelueListAdapter(aList,context);
			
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
}
