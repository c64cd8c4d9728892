/*
 * Start-up page: it sets up update checks, syncs feedback, clears the HasChange flags, then either
 * logs in with the saved user name and password or sends the user to Register. Auto-login runs in
 * autologinTask, whose result string picks the next page and supplies the SessionId and Rank
 * stored in the SP preferences that later pages read.
 */
package teltetix.app.mainpages;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.syverio.inventiveapp.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import teltetix.app.api.TeltetixAPI;
import teltetix.app.interfaces.TeltetixActivity;
import teltetix.app.normalclass.DialogforProv;

public class AppLog extends TeltetixActivity{
	private Context context;
	private TeltetixAPI teltetixAPI;
	private SharedPreferences sp;
	private String UserName;
	private String PassWord;
	private String autologinresult = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applog);
		context = getApplicationContext();
		sp = context.getSharedPreferences("SP", Context.MODE_PRIVATE);
		// Update results reach the listener below instead of an automatic popup; status codes
		// other than 0 and 3 are ignored.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(context, updateInfo);
					break;
				case 3: // time out
					Toast.makeText(context, "连接超时，请检查网络！", Toast.LENGTH_SHORT)
							.show();
					break;			
				}
			}
		});
		UmengUpdateAgent.setUpdateOnlyWifi(false); // 目前我们默认在Wi-Fi接入情况下才进行自动提醒。如需要在其他网络环境下进行更新自动提醒，则请添加该行代码
		teltetixAPI = new TeltetixAPI(context);
		// Any failure of the feedback sync is swallowed so start-up continues.
		try{
			FeedbackAgent agent = new FeedbackAgent(context);
			agent.sync();
		}catch (Exception e) {
		} 
		sp.edit().putBoolean("HasChange", false).commit();
		sp.edit().putBoolean("HasChangeM", false).commit();
		MobclickAgent.updateOnlineConfig(context); // 在线参数设置
		UserName = sp.getString("UserName", "");
		PassWord = sp.getString("PassWord", "");
		// Both saved values must be non-empty to try auto-login; if either is blank the user
		// counts as first-time and Register gets success set to true.
		if (!"".equals(PassWord) && !"".equals(UserName)) {
			// 自动登陆
			try {
				autologinTask m1 = new autologinTask();
				m1.execute(UserName, PassWord);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// 未保存账号，标记为首次进入程序
			sp.edit().putBoolean("IsFirstIn", true).commit();
			Intent intent = new Intent();
			intent.putExtra("success", true);
			intent.setClass(context, Register.class);
			startActivity(intent);
			finish();
		}
	}
	    @Override
	    public void onResume() {
	        super.onResume();
	        MobclickAgent.onResume(this);
	    }
	    @Override
	    public void onPause() {
	    	super.onPause();
	    	MobclickAgent.onPause(this);
		}
	class autologinTask extends AsyncTask<String, Integer, String> {
		protected String doInBackground(String... params) {
			try {
				// Waits one second before calling Login.
				Thread.sleep(1000);
				// If Login throws, autologinresult keeps its earlier value, the empty string on a
				// first run, so onPostExecute reports a network error.
				autologinresult = teltetixAPI.Login(params[0], params[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return autologinresult;
		}

		protected void onPostExecute(String result) {
			if (result == null || result.length() == 0) {
				Toast.makeText(context, "网络异常，请检查网络连接!", Toast.LENGTH_LONG).show();
				finish();
			}
			else if (result.equals("###")) {
				Intent intent = new Intent();
				intent.putExtra("success", false);
				intent.setClass(context, Register.class);
				startActivity(intent);
				finish();
			}
			else {
				sp.edit().putBoolean("IsFirstIn", false).commit();
				sp.edit().putBoolean("HasChange", false).commit();
				// A leading '.' picks DialogforProv instead of the main tabs and is stripped
				// before parsing. Example: .abc#12 stores SessionId abc and Rank 12; the result
				// must contain a '#', since t[1] is read.
				if(result.toCharArray()[0]=='.'){
					String[] t = result.substring(1).split("#");
					sp.edit().putString("SessionId", t[0]).commit();
					sp.edit().putString("Rank", t[1]).commit();
					Intent intent = new Intent();
					intent.setClass(AppLog.this, DialogforProv.class);
					startActivity(intent);
					finish();
				}
				else {
					// Example: abc#12 stores SessionId abc and Rank 12, then opens Main_TabPage.
					String[] t = result.split("#");
					sp.edit().putString("SessionId", t[0]).commit();
					sp.edit().putString("Rank", t[1]).commit();
					Intent intent = new Intent();
					intent.setClass(AppLog.this, Main_TabPage.class);
					startActivity(intent);
					finish();
				}
			}

		}
	}
}
