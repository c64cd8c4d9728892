/*
 * Shows the comments of the article whose id comes in the articleId extra and lets the user post,
 * like and report them. getComments loads the whole list in the background into the shared
 * aComments field and builds a new CommentListAdapter over it; sendComment posts the text with the
 * saved session id and reloads on success. dianZans and juBaos are public entry points for the
 * like and report tasks; a like is followed by getComment, which fetches that one comment again
 * and swaps it into aComments in place. fatherId is the comment being replied to, -1 for none.
 */
package teltetix.app.mainpages;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syverio.inventiveapp.R;
import com.umeng.analytics.MobclickAgent;

import teltetix.app.adapter.CommentListAdapter;
import teltetix.app.api.TeltetixAPI;
import teltetix.app.normalclass.ArticleComments;
import teltetix.app.normalclass.ResponseContents;

import java.util.List;

public class ArticleCommentPage extends Activity {
	private String articleId;
	private TeltetixAPI teltetixAPI;
	private Context context;
	private List<ArticleComments> aComments;
	private CommentListAdapter aListAdapter;
	private ListView commentList;
	private Button send;
	public EditText commentInput;
	private ImageView back;
	private SharedPreferences sp;
	private String sessionId;
	private TextView commentTitle;
	/**
	 * Public so other code can set the reply target; it is sent as the father id of the next
	 * comment and goes back to -1 on every reload.
	 */
	public int fatherId=-1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_comments_list);
		articleId=(String)getIntent().getSerializableExtra("articleId");
		context=this;
		teltetixAPI=new TeltetixAPI();
		sp=context.getSharedPreferences("SP", MODE_PRIVATE);
		sessionId=sp.getString("SessionId", "");
		commentList=(ListView)findViewById(R.id.comments_list);
		send=(Button)findViewById(R.id.umeng_fb_send);
		commentInput=(EditText)findViewById(R.id.comment_contents);
		back=(ImageView)findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Takes the token from the currently focused view, so some view must hold focus
				// when back is tapped.
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				//隐藏输入法
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				finish();
			}
		});
		send.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				// articleId must be a numeric string, as it is parsed here and again in
				// getComments; the text is sent even when empty.
				ArticleComments aComments=new ArticleComments(fatherId, Integer.parseInt(articleId), 
						commentInput.getText().toString());
				sendComment sendComments = new sendComment(context);
				sendComments.execute(aComments);
				
			}
		});
		getComments comments=new getComments();
		comments.execute(articleId);
	}
	public void dianZans(int commentIds){
		dianZan dZan=new dianZan();
		dZan.execute(commentIds);
	}
	public void juBaos(int commentIds){
		juBao jBao=new juBao();
		jBao.execute(commentIds);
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
    
	private class dianZan extends AsyncTask<Integer,Integer,Integer>{
		@Override
		protected Integer doInBackground(Integer... params) {
			teltetixAPI.dianZan(""+params[0], sessionId);
			// The id is returned so onPostExecute can refetch that comment.
			return params[0];
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Refreshes only the liked comment instead of reloading the whole list.
			getComment gComment=new getComment();
			gComment.execute(result);
		}
		
	}
	private class juBao extends AsyncTask<Integer,Integer,Integer>{
		@Override
		protected Integer doInBackground(Integer... params) {
			 teltetixAPI.juBao(""+params[0], sessionId);
			 return params[0];
		}
		@Override
		protected void onPostExecute(Integer result) {
			// A report is followed by no refresh.
			super.onPostExecute(result);		
		}
		
	}
private class getComment extends AsyncTask<Integer,Integer,ArticleComments>{
		
		@Override
		protected ArticleComments doInBackground(Integer... params) {
			ArticleComments aComment=teltetixAPI.getArticleComment(params[0]);
			 return aComment;
		}
		
		@Override
		protected void onPostExecute(ArticleComments result) {
			
			super.onPostExecute(result);
			// Matches by getCommentid with equals and replaces the first hit; since the adapter
			// was built over this same list, notifyDataSetChanged shows the new version. With no
			// match nothing changes.
			for(int i=0;i<aComments.size();i++)
				if(aComments.get(i).getCommentid().equals(result.getCommentid())){
					aComments.set(i, result);
					aListAdapter.notifyDataSetChanged();
					break;
				}
		
		}
		
	}

	private class getComments extends
			AsyncTask<String, Integer, List<ArticleComments>> {
		@Override
		protected List<ArticleComments> doInBackground(String... params) {
			// The params are ignored in favour of the articleId field, and the list is kept in
			// aComments for getComment to patch.
			aComments = teltetixAPI.getArticleComments(Integer
					.parseInt(articleId));
			return aComments;
		}

		@Override
		protected void onPostExecute(List<ArticleComments> result) {
			super.onPostExecute(result);
			aListAdapter=new CommentListAdapter(result,context);
			commentList.setAdapter(aListAdapter);
			// Clearing the input and resetting fatherId on each load means a successful send also
			// ends any reply.
			commentInput.setText("");
			commentInput.setHint("没事写两句");
			InputMethodManager inputMethodManager =  (InputMethodManager)  getSystemService(Context.INPUT_METHOD_SERVICE); 
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			 fatherId=-1;
		}
	}

	private class sendComment extends
			AsyncTask<ArticleComments, Integer, ResponseContents> {
		private ProgressDialog pDialog;

		public sendComment(Context context) {
			super();
			// The spinner is shown from the constructor, so it appears as soon as the task is
			// created, before doInBackground starts.
			pDialog = new ProgressDialog(context);
			pDialog.setCancelable(true);
			pDialog.setIndeterminate(false);
			pDialog.setMessage("数据读取中...");
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.show();
		}

		@Override
		protected ResponseContents doInBackground(ArticleComments... params) {
			ResponseContents r = teltetixAPI.addArticleComment(params[0],sessionId);
			return r;
		}

		@Override
		protected void onPostExecute(ResponseContents result) {
			pDialog.dismiss();
			super.onPostExecute(result);
			// On code -1 the dialog closes but nothing is shown or reloaded, so the typed text
			// stays; any other code shows the server's description and reloads.
			if (result.getCode() != -1) {
				Toast.makeText(context, result.getDesc(), Toast.LENGTH_SHORT).show();
				getComments comments = new getComments();
				comments.execute(articleId);
			}
		}

	}
}
