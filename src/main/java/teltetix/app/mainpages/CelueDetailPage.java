/*
 * Displays HTML passed in the CelueContent extra in a WebView, with a back button that closes the
 * page.
 */
package teltetix.app.mainpages;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.syverio.inventiveapp.R;

public class CelueDetailPage extends Activity {
	private WebView content;
	private ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.celue_detail);
		content=(WebView)findViewById(R.id.celue_content);
		back=(ImageView)findViewById(R.id.celue_detail_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String celue=getIntent().getStringExtra("CelueContent");
		// Relative ../image paths become absolute addresses, because the page is loaded with a
		// null base URL and relative paths would not resolve.
		celue=celue.replaceAll("\\.\\./image", "http://www.app-host.example/image");
		content.loadDataWithBaseURL(null,celue, "text/html","utf-8",null);
		WebSettings webSettings = content.getSettings();

        // These settings are applied after the load call; JavaScript is enabled and content is
        // laid out in a single column.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}

}
