/*
 * Login and registration screen where one link switches the mode and `RegisterOrLoginAction`
 * decides what the button does. Registration sends the raw password and, on success, logs in with
 * the same input. Login sends the password's MD5 hash. A usable reply is split into a session id
 * and a rank, stored in the "SP" preferences with the user name and the hash, and the screen then
 * opens DialogforProv or Main_TabPage and finishes. Launch extras can make it show a network error
 * and close, or open in login mode after an expired session.
 */
package teltetix.app.mainpages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syverio.inventiveapp.R;
import com.umeng.analytics.MobclickAgent;

import teltetix.app.api.TeltetixAPI;
import teltetix.app.normalclass.DialogforProv;
import teltetix.app.normalclass.MD5;
import teltetix.app.normalclass.user;

public class Register extends Activity {
	Context context;
	private EditText userName;
	private EditText passWord;
	private Button reg;
	private SharedPreferences sp;
	private String UserName;
	private String PassWord;
	private String autologinresult = "";
	/**
	 * Both results start empty and are overwritten by the tasks; if an API call throws, the
	 * earlier value is returned, which on a first attempt is "" and is reported as a network
	 * error.
	 */
	private String loginresult = "";
	private String registerresult = "";
	private TeltetixAPI teltetixAPI;
	private TextView changeAction;
	private Boolean showPswYesOrNo = false;
	private Boolean RegisterOrLoginAction = false;// false意味着现在是注册页面，true意味着现在是登录页面
	private ImageView showPsw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.register);
		// The application context is used for toasts and preferences; Register.this is used to
		// start the next activity.
		context = this.getApplicationContext();
		teltetixAPI = new TeltetixAPI(context);
		userName = (EditText) findViewById(R.id.userName);
		passWord = (EditText) findViewById(R.id.passWord);
		reg = (Button) findViewById(R.id.confirmRegOrLogin);
		changeAction = (TextView) findViewById(R.id.changeRegBtnAction);
		showPsw = (ImageView) findViewById(R.id.showPsw);
		sp = context.getSharedPreferences("SP", Context.MODE_PRIVATE);
		/* 读取首选项文件的IsFirstIn值，如果为false，则表示程序之前已经运行过，此次重新登录 */
		Boolean isFirstIn = sp.getBoolean("IsFirstIn", true);
		/* 读取用户用户名和密码 */
		UserName = sp.getString("UserName", "");
		PassWord = sp.getString("PassWord", "");
		Intent intent = getIntent();

		// finish() does not end onCreate, so the rest of the setup still runs.
		if (intent.getBooleanExtra("INTERNET_ERROR", false)) {
			Toast toast = Toast.makeText(context.getApplicationContext(),
					"网络异常，请检查网络连接!", Toast.LENGTH_LONG);
			toast.show();
			finish();
		}
		// Login mode is used only when the "success" extra is true and the app has run before; the
		// saved user name is prefilled.
		if (intent.getBooleanExtra("success", false) && !isFirstIn) {
			Toast toast = Toast.makeText(context.getApplicationContext(),
					"账号过期，请重新登录", Toast.LENGTH_LONG);
			toast.show();
			changeAction.setText("没有账号?立即注册");
			reg.setText("登录");
			if (UserName != "") {
				userName.setText(UserName);
			}
			// Flips the default false to true, i.e. login mode.
			RegisterOrLoginAction = !RegisterOrLoginAction;
		}
		/* 为显示密码图标添加事件 */
		showPsw.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!showPswYesOrNo) {
					/* 明码显示 */
					passWord.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					showPsw.setImageResource(R.drawable.eye_hide);
				} else {
					/* 暗码显示 */
					passWord.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					showPsw.setImageResource(R.drawable.eye_show);
				}
				showPswYesOrNo = !showPswYesOrNo;
				passWord.postInvalidate();
			}
		});

		reg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UserName = userName.getText().toString();
				PassWord = passWord.getText().toString();

				// Both fields must be non-empty before anything is sent.
				if (UserName != "" && PassWord != "" && UserName.length() > 0
						&& PassWord.length() > 0) {
					if (RegisterOrLoginAction) {
						Login();
					} else {
						try {
							registerTask theTask = new registerTask();
							theTask.execute(new String[] { UserName, PassWord });
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					Toast.makeText(context, "信息输入不全", Toast.LENGTH_LONG).show();
				}
			}
		});

		changeAction.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (RegisterOrLoginAction) {
					changeAction.setText("已有账号?立即登录");
					reg.setText("立即注册");
				} else {
					changeAction.setText("没有账号?立即注册");
					reg.setText("登录");
				}
				RegisterOrLoginAction = !RegisterOrLoginAction;
				/* 强制刷新一下按钮，保证点击之后按钮焦点消失 */
				reg.postInvalidate();
			}
		});
	}

	/**
	 * Reads the UserName and PassWord fields set by the button click; registerTask also calls it
	 * after a successful registration.
	 */
	public void Login() {
		try {
			MD5 md5 = new MD5();
			loginTask loginTheTask = new loginTask();
			loginTheTask.execute(new String[] { UserName,
					md5.getMD5(PassWord.getBytes()) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class registerTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			// The user constructor gets the password first and the name second, the reverse of
			// this task's (name, password) parameters.
			user user = new user(params[1], params[0]);
			try {
				registerresult = teltetixAPI.register(user);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return registerresult;
		}

		@Override
		protected void onPostExecute(String result) {
			// "1" means registered and logs in right away, and "0" means the name is taken;
			// anything else, including "" after an exception, is shown as a network error.
			if (result.equals("1")) {
				Toast.makeText(context, "注册成功", Toast.LENGTH_LONG).show();
				Login();
			} else if (result.equals("0")) {
				Toast.makeText(context, "用户名已存在", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context, "网络异常，请检查网络连接!", Toast.LENGTH_LONG).show();
			}
		}
	}

	class loginTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				loginresult = teltetixAPI.Login(params[0], params[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return loginresult;
		}

		@Override
		protected void onPostExecute(String result) {
			// An empty result means the request failed: nothing is saved and the page stays.
			if (result == null || result.length() == 0) {
				Toast.makeText(context, "网络异常，请检查网络连接!", Toast.LENGTH_LONG).show();
				return;
			}
			// A "###" reply saves nothing and leaves the page open.
			if (!result.equals("###")) {
				MD5 md5 = new MD5();
				sp.edit().putString("UserName", UserName).commit();
				// Stores the same MD5 hash that Login sends, not the typed password.
				sp.edit().putString("PassWord", md5.getMD5(PassWord.getBytes()))
						.commit();
				// The whole reply is stored first and then overwritten by the id part parsed
				// below.
				sp.edit().putString("SessionId", result).commit();
				sp.edit().putBoolean("IsFirstIn", false).commit();
				// 将修改过的用户信息修改标签置为否
				sp.edit().putBoolean("HasChange", false).commit();
				if (result != null && result != "") {
					/*
					 * 根据登录结果第一个字符是否为.,将用户分到不同的组中
					 */
					if (result.toCharArray()[0] == '.') {
						String theResult = result.substring(1);
						String[] a = theResult.split("#");
						sp.edit().putString("SessionId", a[0]).commit();
						sp.edit().putString("Rank", a[1]).commit();
						Intent intent = new Intent();
						intent.setClass(Register.this, DialogforProv.class);
						startActivity(intent);
						finish();
					} else {
						String[] a = result.split("#");
						sp.edit().putString("SessionId", a[0]).commit();
						sp.edit().putString("Rank", a[1]).commit();
						Intent intent = new Intent();
						intent.setClass(Register.this, Main_TabPage.class);
						startActivity(intent);
						// 结束掉登录页面
						finish();
					}

				}

				else {
					finish();
				}
			}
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
