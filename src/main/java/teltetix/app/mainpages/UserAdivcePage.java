/*
 * Collects an optional QQ number, an optional email address and free-text advice, then submits
 * them through TeltetixAPI on a background task. The QQ and email labels each open an input
 * dialog, and its confirm button writes the typed text into a field and onto the label. The submit
 * button bundles both fields with the advice text into one three-element array. When the upload
 * returns, a toast reports success or failure and the activity closes in both cases. Pause and
 * resume are reported to the Umeng analytics agent.
 */
package teltetix.app.mainpages;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syverio.inventiveapp.R;
import com.umeng.analytics.MobclickAgent;

import teltetix.app.api.TeltetixAPI;

/*
 * 用户意见提交界面
 */
public class UserAdivcePage extends Activity{
	
	private Context context;
	private TeltetixAPI teltetixAPI;
	private ImageView back;
	private TextView userQQ;
	private TextView userEmail;
	private EditText advices;
	private TextView sumbit;
	/**
	 * "NO_INPUT" marks a contact the user never confirmed, and it is sent unchanged when the
	 * dialog was skipped or cancelled.
	 */
	private String QQ = "NO_INPUT";
	private String EMAIL = "NO_INPUT";
	private String CONTENTS = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_advice);
		
		context = this;
		teltetixAPI = new TeltetixAPI(context);
		
		userQQ = (TextView)findViewById(R.id.user_advice_QQ);
		userQQ.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Only puts an already confirmed number back on the label; the dialog's own input
				// box still opens empty.
				if(!QQ.equals("NO_INPUT"))
					userQQ.setText(QQ);
				final EditText inputText = new EditText(context);
				inputText.setInputType(InputType.TYPE_CLASS_PHONE);
				AlertDialog.Builder dialog = new AlertDialog.Builder(context);
				dialog.setTitle("QQ");
				dialog.setIcon(android.R.drawable.ic_dialog_info);
				dialog.setView(inputText).setNegativeButton("取消", null);
				dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Confirming replaces QQ even with an empty string, while cancelling keeps
						// the previous value.
						QQ = inputText.getText().toString();
						userQQ.setText(QQ);
					}
				});
				dialog.show();
			}
		});
		userEmail = (TextView)findViewById(R.id.user_advice_email);
		userEmail.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				if(!EMAIL.equals("NO_INPUT"))
					userEmail.setText(EMAIL);
				final EditText inputText = new EditText(context);
				inputText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				AlertDialog.Builder dialog = new AlertDialog.Builder(context);
				dialog.setTitle("邮箱");
				dialog.setIcon(android.R.drawable.ic_dialog_info);
				dialog.setView(inputText).setNegativeButton("取消", null);
				dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						EMAIL = inputText.getText().toString();
						userEmail.setText(EMAIL);
					}
				});
				dialog.show();
				
			}
			
		});
		
		advices = (EditText)findViewById(R.id.user_advices_contents);
		sumbit = (TextView)findViewById(R.id.user_advice_btn_sub);
		back = (ImageView)findViewById(R.id.user_advice_btn_back);
		
		back.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				UserAdivcePage.this.finish();
			}
			
		});
		
		sumbit.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				updateAdvices upAdvices = new updateAdvices();
				CONTENTS = advices.getText().toString();
				// The order is fixed as QQ, email, then advice content.
				String[] params = {QQ,EMAIL,CONTENTS};
				// The task's parameter type is String[], so this whole array arrives as the single
				// vararg and doInBackground reads it as params[0].
				upAdvices.execute(params);
				
			}
			
		});
		
		
		
	}
	
	
	/**
	 * Runs the upload off the UI thread, then shows the outcome on it.
	 */
	private class updateAdvices extends AsyncTask<String[],Integer,Boolean>{
		protected Boolean doInBackground(String[]... params) {
			boolean result = teltetixAPI.addUserAdvices(params[0]);
			return result;
		}
		
		
		protected void onPostExecute(Boolean result) {
			if(result){
				Toast.makeText(context, "已收到您的建议,感谢您的反馈", Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(context, "啊哦,提交失败！", Toast.LENGTH_LONG).show();
			}
			super.onPostExecute(result);
			// Finishes the page after a failure too, so the typed advice is not kept for a retry.
			UserAdivcePage.this.finish();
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
