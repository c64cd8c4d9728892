/*
 * Shows one news article. onCreate reads the article id from the intent and starts a getArticle
 * task that fetches the article off the main thread. onPostExecute then puts the title into a
 * TextView and the HTML text into a WebView. The comments link passes the same id on to the
 * comment page, and the share link opens the share panel. Pause and resume are reported to the
 * analytics agent.
 */
package teltetix.app.mainpages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.syverio.inventiveapp.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import teltetix.app.api.TeltetixAPI;
import teltetix.app.normalclass.ArticleDto;

/**
 * Shows one news article, its title and its HTML text. The article id comes as the String extra
 * "Id".
 */
public class NewsDetailPage extends Activity {
	private String articleId;
	private TeltetixAPI teltetixAPI;
	private Context context;
	private TextView title;
	private WebView content;
	private TextView allComments;
	private TextView share;
	
	//分享
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_news);
		context=this;
		teltetixAPI=new TeltetixAPI(context);
		// The id arrives as text, and Integer.parseInt below throws unless it is a decimal number,
		// so the extra must hold one.
		articleId=getIntent().getStringExtra("Id");
		title=(TextView)findViewById(R.id.textView2);
		content=(WebView)findViewById(R.id.test_web);
		allComments=(TextView)findViewById(R.id.all_comments);
		share=(TextView)findViewById(R.id.detail_share);
		allComments.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ArticleCommentPage reads "articleId" as a serializable String.
				Intent intent=new Intent();
				intent.putExtra("articleId", articleId);
				intent.setClass(context, ArticleCommentPage.class);
				startActivity(intent);
			}
		});
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast to Activity holds because context was set to this earlier in onCreate.
				mController.openShare((Activity) context, false);
			}
		});
		getArticle gArticle=new getArticle();
		gArticle.execute(Integer.parseInt(articleId));
	}
	
	private class getArticle extends AsyncTask<Integer, Integer, ArticleDto>{
		@Override
		protected ArticleDto doInBackground(Integer... params) {
			ArticleDto article=teltetixAPI.getArticle(params[0]);
			return article;
		}
		
		@Override
		protected void onPostExecute(ArticleDto result) {
			super.onPostExecute(result);
			// getArticle returns null on any failed request. The toast is then the only sign of
			// failure, and the page stays empty.
			if (result == null) {
				Toast.makeText(context, "网络异常，请检查网络连接!", Toast.LENGTH_SHORT).show();
				return;
			}
			title.setText(result.getArticleTitle());
			String text=result.getArticleText();
			// Image paths starting with ../image are rewritten as absolute paths on the app's
			// host. The HTML is loaded with a null base URL, so relative paths could not resolve.
			text=text.replaceAll("\\.\\./image", "http://www.app-host.example/image");
			content.loadDataWithBaseURL(null,text, "text/html","utf-8",null);
			WebSettings webSettings = content.getSettings();

	        webSettings.setJavaScriptEnabled(true);
	        // SINGLE_COLUMN makes the WebView fit the article's text to the screen width.
	        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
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
