/*
 * Shows and edits the signed-in user's profile, using the session id saved in the "SP"
 * preferences. onCreate starts a background load, and when it returns the `user` field becomes the
 * one object that every edit dialog writes into. The profile's province number then starts a city
 * fetch, and picking a city starts a school fetch, so each picker is wired only after its list
 * arrives. Every accepted edit sets `change`, and onPause uploads the whole user once. Credits are
 * fetched on every resume and again after each sign-in request.
 */
package teltetix.app.mainpages;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syverio.inventiveapp.R;
import com.umeng.analytics.MobclickAgent;

import teltetix.app.api.TeltetixAPI;
import teltetix.app.normalclass.ResponseContents;
import teltetix.app.normalclass.UserCreditRecord;
import teltetix.app.normalclass.user;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PersonalInfoPage extends Activity {
	private TextView personalinfo_userName;
	private TextView personalinfo_sex;
	private TextView personalinfo_provName;
	private TextView personalinfo_cityName;
	private TextView personalinfo_highschool;
	private TextView personalinfo_addsbj;
	private TextView personalinfo_mobile;
	private TextView personalinfo_email;
	private TextView teltetixCredits;
	private Button signInBtn;
	/**
	 * Both arrays are assigned on worker threads by the list tasks; the pickers use each task's
	 * own result rather than these fields.
	 */
	private String[] Citys;
	private String[] Schools;
	private TeltetixAPI teltetixAPI;
	/**
	 * Stays null until the profile load succeeds; the sex, mobile and email listeners return early
	 * while it is null, so no edit can be made before there is an object to hold it.
	 */
	private user user;
	private Context context;
	/**
	 * Set by any accepted edit; onPause reads it and clears it.
	 */
	private boolean change = false;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
	 * the first press always more than 2000 ms later.
	 */
	private long firstTime = 0;
	private SharedPreferences sp;
	private String sessionid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.personal_info);
		this.context = this;
		this.teltetixAPI = new TeltetixAPI(context);
		this.sp = context.getSharedPreferences("SP", Context.MODE_PRIVATE);
		// Read once here and is empty if no login has stored one; the upload task reads the
		// preference again instead of using this copy.
		sessionid = sp.getString("SessionId", "");
		// 获取控件实例
		this.personalinfo_userName = (TextView) findViewById(R.id.personal_info_userName);
		this.personalinfo_sex = (TextView) findViewById(R.id.personal_info_sex);
		this.personalinfo_provName = (TextView) findViewById(R.id.personal_info_provName);
		this.personalinfo_cityName = (TextView) findViewById(R.id.personal_info_cityName);
		this.personalinfo_highschool = (TextView) findViewById(R.id.personal_info_highschool);
		this.personalinfo_addsbj = (TextView) findViewById(R.id.personal_info_addsbj);
		this.personalinfo_mobile = (TextView) findViewById(R.id.personal_info_mobile);
		this.personalinfo_email = (TextView) findViewById(R.id.personal_info_email);
		this.teltetixCredits = (TextView) findViewById(R.id.teltetix_credit);
		this.signInBtn = (Button) findViewById(R.id.sign_in);

		this.signInBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				signIn signInTask = new signIn();
				signInTask.execute(new String[] { sessionid });
			}
		});

		// 获取userinfo
		this.getUserInfo();

		// 为控件添加监听器
		personalinfo_sex.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (user == null)
					return;
				final String[] setSex = new String[] { "男", "女" };
				AlertDialog.Builder dialog = new AlertDialog.Builder(context);
				dialog.setTitle("性别");
				// Item 0 is preselected whatever the current value is; a tap writes straight to
				// the view and to `user`.
				dialog.setSingleChoiceItems(setSex, 0,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								personalinfo_sex.setText(setSex[which]);
								user.setSex(setSex[which]);
								change = true;
								dialog.dismiss();
							}
						});
				dialog.setNegativeButton("取消", null);
				dialog.show();
			}
		});

		personalinfo_mobile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (user == null)
					return;
				final EditText inputText = new EditText(context);
				inputText.setInputType(InputType.TYPE_CLASS_PHONE);
				AlertDialog.Builder dialog = new AlertDialog.Builder(context);
				dialog.setTitle("手机");
				dialog.setView(inputText).setNegativeButton("取消", null);
				dialog.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Accepts exactly 11 characters that pass isNumeric, e.g.
								// "13800138000". Because isNumeric allows one decimal point,
								// "1234567.890" also passes. AlertDialog closes after this
								// callback either way, so a rejected entry shows the toast and
								// must be typed again.
								if (inputText.getText().toString().length() == 11
										&& isNumeric(inputText.getText()
												.toString())) {
									personalinfo_mobile.setText(inputText
											.getText().toString());
									user.setMobile(personalinfo_mobile.getText()
											.toString());
									change = true;
									dialog.dismiss();
								} else {
									Toast.makeText(context, "输入格式有误", Toast.LENGTH_LONG)
											.show();
								}

							}
						});
				dialog.show();

			}
		});
		personalinfo_email.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (user == null)
					return;
				final EditText inputText = new EditText(context);
				inputText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				AlertDialog.Builder dialog = new AlertDialog.Builder(context);
				dialog.setTitle("邮箱");
				dialog.setView(inputText).setNegativeButton("取消", null);
				dialog.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String expression = "^([a-zA-Z0-9_-])+@([a-zA-Z0-9_-])+(\\.([a-zA-Z0-9_-])+)+$";
								Pattern pattern = Pattern.compile(expression);
								Matcher matcher = pattern.matcher(inputText
										.getText().toString());
								boolean isMatch = matcher.matches();
								if (!isMatch) {
									Toast.makeText(context, "邮箱格式有误", Toast.LENGTH_LONG).show();
								} else {
									personalinfo_email.setText(inputText
											.getText().toString());
									user.setEmail(inputText.getText()
											.toString());
									change = true;
									dialog.dismiss();
								}
							}
						});
				dialog.show();
			}
		});
	}

	@Override
	protected void onPause() {
		// The flag is cleared as soon as the upload task is started; its completion is never
		// awaited or checked.
		if (change) {
			// update the user information
			updateuserInfo();
			change = false;
		}
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Fetches the credit record for a session id; the text is replaced only for a non-null record
	 * with credits above 0, so a failure or 0 leaves the previous text.
	 */
	class getCredits extends AsyncTask<String, Integer, UserCreditRecord> {
		@Override
		protected UserCreditRecord doInBackground(String... params) {
			UserCreditRecord URC = teltetixAPI.getCredits(params[0]);
			return URC;
		}

		@Override
		protected void onPostExecute(UserCreditRecord result) {
			super.onPostExecute(result);
			if (result != null && result.getCredits() > 0) {
				teltetixCredits.setText(result.getCredits() + "");
			}
		}
	}

	private void updateuserInfo() {
		updateuserInfTask updateTask = new updateuserInfTask();
		// Hands the live `user` object to the worker thread.
		updateTask.execute(new user[] { user });
	}

	class updateuserInfTask extends AsyncTask<user, Integer, Void> {
		@Override
		protected Void doInBackground(user... params) {
			// The session id is taken from preferences at upload time, and the API's return value
			// is ignored.
			teltetixAPI.updateUser(
					sp.getString("SessionId", ""), params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	class getuserInfoTask extends AsyncTask<String, Integer, user> {
		private ProgressDialog pDialog;

		/**
		 * The constructor shows the spinner immediately, so the task must be created on the UI
		 * thread, as getUserInfo does.
		 */
		public getuserInfoTask(Context context) {
			pDialog = new ProgressDialog(context);
			pDialog.setCancelable(true);
			pDialog.setIndeterminate(false);
			pDialog.setMessage("数据读取中...");
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置进度条的形式为圆形转动的进度条
			pDialog.show();
		}

		@Override
		protected user doInBackground(String... params) {
			return teltetixAPI.SeeUser(params[0]);
		}

		@Override
		protected void onPostExecute(user result) {
			// Dismissed before the null check so the spinner also closes on failure.
			pDialog.dismiss();
			// The fields can be edited only once the user has loaded.
			if (result == null) {
				Toast.makeText(context, "网络异常，请检查网络连接!", Toast.LENGTH_SHORT).show();
				return;
			}
			// Storing the result here enables the edit listeners.
			user = result;
			personalinfo_userName.setText((result.getUsername() == null) ? ""
					: result.getUsername());
			personalinfo_sex
					.setText((result.getSex() == null) ? "" : result.getSex());

			personalinfo_provName
					.setText((result.getProvince() == null) ? "" : result
							.getProvince());
			// 根据省份获取市信息
			MygetCitysTask mTask = new MygetCitysTask();
			// The city picker is attached only when this task returns, so the city cannot be
			// changed before the list is loaded.
			mTask.execute(new String[] { result.getProvinceNum() });
			personalinfo_cityName
					.setText((result.getCity() == null) ? "" : result.getCity());
			personalinfo_highschool
					.setText((result.getSchool() == null) ? "" : result
							.getSchool());
			personalinfo_addsbj.setText((result.getAddsbj() == null) ? ""
					: result.getAddsbj());
			// A stored mobile number is shown only if it is numeric; otherwise the field is blank.
			if (result.getMobile() != null && isNumeric(result.getMobile())) {
				personalinfo_mobile.setText(result.getMobile());
			} else {
				personalinfo_mobile.setText("");
			}
			personalinfo_email
					.setText((result.getEmail() == null) ? "" : result
							.getEmail());
			super.onPostExecute(result);
		}
	}

	// 根据省份获取市信息
	class MygetCitysTask extends AsyncTask<String, Integer, String[]> {
		@Override
		protected String[] doInBackground(String... params) {
			Citys = teltetixAPI.getCitys(params[0]);
			return Citys;
		}

		@Override
		protected void onPostExecute(final String[] result) {
			// 为市(区)添加点击事件
			personalinfo_cityName.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					builder.setTitle("市(区)");
					builder.setItems(result,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									personalinfo_cityName
											.setText(result[which]);
									// Picking a city also clears the school in the view and in
									// `user`, and fetches schools by the city name; the school
									// picker changes only when that fetch returns.
									user.setCity(result[which]);
									change = true;
									// 根据市信息获取学校信息
									MygetSchoolsTask mTask = new MygetSchoolsTask();
									mTask.execute(new String[] { result[which] });
									personalinfo_highschool.setText("");
									user.setSchool("");
								}
							});
					builder.show();
				}
			});
			super.onPostExecute(result);
		}
	}

	// 根据市(市)获取学校信息
	class MygetSchoolsTask extends AsyncTask<String, Integer, String[]> {
		@Override
		protected String[] doInBackground(String... params) {
			Schools = teltetixAPI.getSchools(params[0]);
			return Schools;
		}

		@Override
		protected void onPostExecute(final String[] result) {
			// 为高校添加点击事件
			personalinfo_highschool.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					builder.setTitle("学校");
					builder.setItems(result,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									personalinfo_highschool
											.setText(result[which]);
									user.setSchool(result[which]);
									change = true;
								}
							});
					builder.show();
				}
			});
			super.onPostExecute(result);
		}
	}

	/**
	 * Matches digits, an optional single '.', then optional digits: "123", "12." and "1.5" match,
	 * while ".5", "-1" and "" do not. Callers check for null before calling.
	 */
	public static boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]+\\.?[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Runs on every resume, including the first one after onCreate, so credits refresh
		// whenever the page returns.
		getCredits creditsTask = new getCredits();
		creditsTask.execute(new String[] { sessionid });
	}

	private void getUserInfo() {
		getuserInfoTask theTask = new getuserInfoTask(context);
		theTask.execute(new String[] { sessionid });
	}

	/* 退出方法 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 获得当前时间
			long secondTime = System.currentTimeMillis();
			// Example: presses at 10000 and 11500 ms are 1500 apart, so the page finishes; a press
			// at 12500 after one at 10000 shows the toast again and resets firstTime.
			if (secondTime - firstTime > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				// 更新firstTime
				firstTime = secondTime;
				return true;
			} else {
				// 两次按键小于2秒时，退出应用. The page finishes rather than killing the process, so
				// onPause still uploads pending changes.
				finish();
			}
			break;
		}
		// Other keys and the finishing back press fall through to the default handling.
		return super.onKeyUp(keyCode, event);
	}

	class signIn extends AsyncTask<String, Integer, ResponseContents> {

		@Override
		protected ResponseContents doInBackground(String... params) {
			ResponseContents RC = teltetixAPI.credit_signIn(params[0]);
			return RC;
		}

		@Override
		protected void onPostExecute(ResponseContents result) {
			super.onPostExecute(result);
			// Shows the server's description, then refreshes credits whatever the sign-in outcome
			// was.
			Toast.makeText(context, result.getDesc(), Toast.LENGTH_SHORT)
					.show();
			getCredits creditsTask = new getCredits();
			creditsTask.execute(new String[] { sessionid });
		}
	}
}
