/*
 * Lists the user's exams with a rank taken from the latest exam, and lets the user edit or delete
 * entries. onCreate reads the session id from the "SP" preferences and the intent extras, then
 * runs MylistExamTask. Its onPostExecute shows the rank, stores it under "Rank", and attaches the
 * adapter and the click handlers. A deletion goes through MydeleteExamTask, which then starts a
 * fresh list task with "yes". While the page is resumed a shake-to-share service is registered; a
 * share that reports code 200 runs creditShare for the session.
 */
package teltetix.app.mainpages;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.hardware.SensorEvent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syverio.inventiveapp.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.scrshot.adapter.UMAppAdapter;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.sensor.UMSensor;
import com.umeng.socialize.sensor.beans.ShakeMsgType;
import com.umeng.socialize.sensor.controller.UMShakeService;
import com.umeng.socialize.sensor.controller.impl.UMShakeServiceFactory;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import teltetix.app.adapter.ExamListAdapter;
import teltetix.app.api.TeltetixAPI;
import teltetix.app.normalclass.ResponseContents;
import teltetix.app.normalclass.UserExam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExamListPage extends Activity {

	private ListView examsList;
	private Context context;
	private TeltetixAPI teltetixAPI;
	/**
	 * Read from preferences, and "" when nothing is stored. Every server call on this page sends
	 * it.
	 */
	private String sessionId;
	private List<UserExam> userExams;
	private ExamListAdapter eAdapter;
	private TextView examJiaquanRank;
	private int rank;
	private ImageView btnBack;
	private Button toSchoolList;
	private Button toAddExam;
	private SharedPreferences sp;
	private String stuNum;
	private String addSbjNum;
	/**
	 * Set in onCreate and used to register and unregister the shake listener, so it refers to the
	 * most recently created instance.
	 */
	static Activity activity;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_location_result);
		activity=this;
		
		examsList=(ListView) findViewById(R.id.exams_list);
		examJiaquanRank=(TextView) findViewById(R.id.exam_jiaquan_rank);

		btnBack=(ImageView) findViewById(R.id.location_result_back);
		btnBack.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, Main_TabPage.class);
				// Closes the form page through its static reference before opening the tab page,
				// so both it and this page leave the back stack.
				ApplicationForm.aForm.finish();
				startActivity(intent);
				ExamListPage.this.finish();
			}
			
		});
		
		toSchoolList=(Button)findViewById(R.id.exam_list_to_school_list);
		toAddExam=(Button)findViewById(R.id.exam_list_to_add_exam);
		
		context=this;
		teltetixAPI=new TeltetixAPI(context);
		
		sp=context.getSharedPreferences("SP", MODE_PRIVATE);
		sessionId=sp.getString("SessionId", "");
		
		Intent intent=getIntent();
		// Extras are read as Serializable and cast to String. With no updateRank the first load
		// sends "no", while a reload after a deletion sends "yes".
		String update = (String) intent.getSerializableExtra("updateRank");
		stuNum = (String) intent.getSerializableExtra("stuNum");
		addSbjNum = (String) intent.getSerializableExtra("addsbjNum");
		if(update==null)update="no";
		
		MylistExamTask m1=new MylistExamTask(context);
		m1.execute(new String[]{update});

		toSchoolList.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Same steps as the back button, except that this extra tells Main_TabPage which
				// page to open.
				intent.putExtra("gotothisPage", "schoollist");
				intent.setClass(context, Main_TabPage.class);
				ApplicationForm.aForm.finish();
				startActivity(intent);
				ExamListPage.this.finish();
			}
			
		});

		toAddExam.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Forwards the student and subject numbers from the incoming intent unchanged.
				intent.putExtra("stuNum", stuNum);
				intent.putExtra("addsbjNum", addSbjNum);
				intent.setClass(context, AddExamPage.class);
				startActivity(intent);
			}
			
		});
	}
	
		
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		// The share setup is rebuilt on every resume, matching the unregister in onPause. Each
		// platform gets its content on mController and, where present, an SSO handler. platforms
		// collects the five targets in the order that is handed to the shake service.
		UMAppAdapter appAdapter=new UMAppAdapter(this);
		
		List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();
		// 配置需要分享的相关平台
				QQShareContent qqShareContent  = new QQShareContent();
				qqShareContent.setShareContent("我用盈帆志愿轻松定位出自己在全省（市）的排名呢，你也来试试吧！盈帆志愿，您的高考升学助手！");
				qqShareContent.setTitle("来自盈帆志愿的分享");
				qqShareContent.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.syverio.inventiveapp");
				mController.setShareMedia(qqShareContent);
				
				UMQQSsoHandler qqsSsoHandler=new UMQQSsoHandler(this,"YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
			    qqsSsoHandler.addToSocialSDK();
				platforms.add(SHARE_MEDIA.QQ);

			     //配置QZone平台的Sso
				QZoneShareContent qZoneShareContent=new QZoneShareContent();
				qZoneShareContent.setShareContent("我用盈帆志愿轻松定位出自己在全省（市）的排名呢，你也来试试吧！盈帆志愿，您的高考升学助手！");
				qZoneShareContent.setTitle("来自盈帆志愿的分享");
				qZoneShareContent.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.syverio.inventiveapp");
				mController.setShareMedia(qZoneShareContent);
			     
				QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,"YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
				qZoneSsoHandler.addToSocialSDK();
				platforms.add(SHARE_MEDIA.QZONE);
				
				//对微信配置
				WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
				weiXinShareContent.setShareContent("我用盈帆志愿轻松定位出自己在全省（市）的排名呢，你也来试试吧！盈帆志愿，您的高考升学助手！");
				weiXinShareContent.setTitle("来自盈帆志愿的分享");
				weiXinShareContent.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.syverio.inventiveapp");
				mController.setShareMedia(weiXinShareContent);
				
				UMWXHandler wHandler = new UMWXHandler(context,"YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
		        wHandler.addToSocialSDK();
				platforms.add(SHARE_MEDIA.WEIXIN);
				
				//对朋友圈配置
				
				CircleShareContent circleShareContent = new CircleShareContent();
				// Here the title and body are the reverse of the other platforms' texts.
				circleShareContent.setShareContent("盈帆志愿，您的高考升学助手！");
				circleShareContent.setTitle("我用盈帆志愿轻松定位出自己在全省（市）的排名呢，你也来试试吧！");
				circleShareContent.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.syverio.inventiveapp");
				mController.setShareMedia(circleShareContent);
				
				UMWXHandler wchHandler = new UMWXHandler(context,"YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
		        // This flag is what makes this second handler target the circle rather than a
		        // plain chat.
		        wchHandler.setToCircle(true);
		        wchHandler.addToSocialSDK();
				platforms.add(SHARE_MEDIA.WEIXIN_CIRCLE);
				
				SinaShareContent sinaShareContent=new SinaShareContent();
				// This content sets no title or target URL, so the link is appended to the text
				// itself.
				sinaShareContent.setShareContent("我用盈帆志愿轻松定位出自己在全省（市）的排名呢，你也来试试吧！盈帆志愿，您的高考升学助手！"+ "http://a.app.qq.com/o/simple.jsp?pkgname=com.syverio.inventiveapp");
				mController.setShareMedia(sinaShareContent);
				platforms.add(SHARE_MEDIA.SINA);
		
		// A shake therefore produces a screenshot share to the listed platforms.
		mShakeController.setShakeMsgType(ShakeMsgType.PLATFORM_SCRSHOT);
		mShakeController.registerShakeListender(activity, appAdapter, platforms, mSensorListener); 
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
		
		// Unregistering on pause stops the sensor from listening while the page is in the
		// background.
		mShakeController.unregisterShakeListener(activity); 
	}
	
	/**
	 * The deleteExam result is ignored, and the list is reloaded with "yes" whatever the outcome.
	 */
	class MydeleteExamTask extends AsyncTask<String, Integer, String>{

		
		@Override
		protected String doInBackground(String... params) {
			teltetixAPI.deleteExam(params[0],sessionId);
			return params[0];
		}

		@Override
		protected void onPostExecute(String result) {
			
			MylistExamTask mmExamTask=new MylistExamTask(context);
			mmExamTask.execute(new String[]{"yes"});
		}
		
	}
	
	
	/**
	 * The constructor shows the dialog immediately, and the fetched list is also kept in
	 * userExams.
	 */
	class MylistExamTask extends AsyncTask<String, Integer, List<UserExam>>{

		private ProgressDialog pDialog;
		
		public MylistExamTask(Context context){
			pDialog=new ProgressDialog(context);
			
			pDialog.setCancelable(true);
			pDialog.setIndeterminate(false);
			pDialog.setMessage("数据读取中...");
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.show();
		}
		
		@Override
		protected List<UserExam> doInBackground(String... params) {
			userExams=teltetixAPI.listExam(sessionId,params[0]);
			return userExams;
		}

		@Override
		protected void onPostExecute(final List<UserExam> result) {
			pDialog.dismiss();
			// A null result is treated as a network failure: the toast is shown and the previous
			// list and rank stay as they were.
			if(result==null){
				Toast.makeText(context, "网络异常，请检查网络连接!", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Takes the last exam's jiaquan, or "0.01" (the rank of a user without exams) once the
			// last exam is deleted. The rank is 100 minus that value, truncated: a jiaquan of "37.5"
			// gives 62.
			String jiaquan=result.isEmpty()?"0.01":result.get(result.size()-1).getJiaquan();
			rank=(int) (100-Double.parseDouble(jiaquan));
			
			// The stored value is the parsed number turned back into text, so "40" is saved as
			// "40.0" and "37.5" stays "37.5".
			sp.edit().putString("Rank", Double.parseDouble(jiaquan)+"").commit();
			
			examJiaquanRank.setText(rank+"");
			int color0=getResources().getColor(R.color.examjiaquanRank_down);
			int color1=getResources().getColor(R.color.examjiaquanRank_up);
			// A vertical gradient over 120 px goes from the down colour to the up colour and is
			// mirrored beyond that.
			Shader shader=new LinearGradient(0, 0, 0, 120, color0, color1, Shader.TileMode.MIRROR);
			examJiaquanRank.getPaint().setShader(shader);
			
			eAdapter=new ExamListAdapter(result,context);
			examsList.setAdapter(eAdapter);
			
			// The listeners are set again on each load and capture this load's result, so position
			// indexes the list currently shown.
			examsList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						final int position, long id) {

					String []menu=new String[]{"修改","删除"};
					
					AlertDialog.Builder builder=new AlertDialog.Builder(context).setNegativeButton("取消", null);
					builder.setItems(menu,new DialogInterface.OnClickListener(){
						@Override
						public void	onClick(DialogInterface dialog, int which) {
							switch(which){
							case 0:
								Intent intent=new Intent();
								intent.putExtra("stuNum", stuNum);
								intent.putExtra("addsbjNum", addSbjNum);
								// The chosen exam is passed whole to the edit page as a
								// Serializable.
								intent.putExtra("exam", (Serializable)result.get(position));
								intent.setClass(context, UpdateExam.class);
								startActivity(intent);
								break;
							case 1:
								MydeleteExamTask delete=new MydeleteExamTask();
								// The exam is deleted by its id as text, and the list refreshes
								// when the task finishes.
								delete.execute(new String[]{result.get(position).getExamId().toString()});
								break;
							default:
								break;
							}
						}
					});
					builder.show();
					
					// consumed, so the item click's hint does not follow the menu
					return true;
				}
			});
			
			examsList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						final int position, long id) {
					Toast.makeText(context, "摇一摇可以分享哦！长按可修改或删除哦！", Toast.LENGTH_SHORT).show();
				}
			});
			
			super.onPostExecute(result);
		}
		
	}
	 /**
	  * The share and shake services are both obtained with the same descriptor string.
	  */
	 UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share"); 
	 UMShakeService mShakeController = UMShakeServiceFactory 
                .getShakeService("com.umeng.share"); 
	 private UMSensor.OnSensorListener mSensorListener = new UMSensor.OnSensorListener() { 
         
         @Override 
         public void onStart() { 
         } 
 
         @Override 
         public void onComplete(SHARE_MEDIA platform, int eCode, 
                         SocializeEntity shareEntity) {
        	 // Only a share that reports code 200 asks the server for credit, using the current
        	 // session id.
        	 if (eCode == 200) {
        		 creditShare c=new creditShare();
        		 c.execute(new String[]{sessionId});
        	 }
         } 
 
         @Override 
         public void onActionComplete(SensorEvent se) { 
                 Toast.makeText(ExamListPage.this, "赶快来分享吧！",  
                                 Toast.LENGTH_SHORT) 
                                 .show(); 
         } 
 
         @Override 
         public void onButtonClick(UMSensor.WhitchButton whitchButton) { 
                 if (whitchButton == UMSensor.WhitchButton.BUTTON_CANCEL) { 
                         Toast.makeText(ExamListPage.this, "下次记得分享哦！",  
                                         Toast.LENGTH_SHORT).show(); 
                 } 
         } 
 
 }; 
 /**
  * A response code of 1 shows the server's description, and any other code shows a fixed success
  * message.
  */
 private class creditShare extends AsyncTask<String, Integer, ResponseContents>{



		@Override
		protected ResponseContents doInBackground(String... params) {
			ResponseContents r=teltetixAPI.credit_share(params[0]);
			return r;
		}
		@Override
		protected void onPostExecute(ResponseContents result) {
			super.onPostExecute(result);
			if(result.getCode()==1)
			Toast.makeText(context, result.getDesc(), Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(context, "分享成功！", Toast.LENGTH_SHORT).show();
		}
	 }
};
