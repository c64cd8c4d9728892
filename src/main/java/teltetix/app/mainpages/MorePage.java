/*
 * Builds a settings screen with these parts: a push on/off toggle, a feedback row showing the
 * latest reply, a version label with an on-demand update check, a logout confirmation, a vote
 * entry and a share row. The session id is read once from the "SP" preferences in onCreate.
 * onResume rebuilds the share platforms, content and SSO handlers. A share reported with code 200
 * starts creditShare, which reports the share for that session. onActivityResult passes SSO
 * results back to the handler that matches the request code.
 */
package teltetix.app.mainpages;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.syverio.inventiveapp.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.message.PushAgent;
import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.RenrenSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import teltetix.app.api.TeltetixAPI;
import teltetix.app.normalclass.ResponseContents;

public class MorePage extends Activity{
	private Context context;
	private LinearLayout getNew,report,vote,share;
	private Button logout;
	private TextView nowVersion;
	private ToggleButton pushswitch;
	private String sessionId;
	private SharedPreferences sp;
	private TextView t;
	private TeltetixAPI teltetixAPI;
	
	//推送与分享
	PushAgent mPushAgent = Main_TabPage.mPushAgent;
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private CallbackConfig.ICallbackListener callback;
	
	//重写返回键
	private long firstTime = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		context = this;
		sp = getSharedPreferences("SP", Context.MODE_PRIVATE);
		// Read once here and used later by the share callback, so a later change to the stored
		// value is not seen until the activity is recreated.
		sessionId = sp.getString("SessionId", "");
		teltetixAPI = new TeltetixAPI(context);
		
		getNew = (LinearLayout) findViewById(R.id.get_new);
		report = (LinearLayout) findViewById(R.id.report);
		vote = (LinearLayout) findViewById(R.id.vote);
		share = (LinearLayout) findViewById(R.id.share);
		logout = (Button) findViewById(R.id.logout);
		nowVersion = (TextView) findViewById(R.id.now_version);
		pushswitch = (ToggleButton) findViewById(R.id.pushSwitch);
		// The checked state is set before the listener is attached, so this initial sync does not
		// enable or disable push.
		if (mPushAgent.isEnabled()) {
			pushswitch.setChecked(true);
		} else {
			pushswitch.setChecked(false);
		}
		pushswitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						mPushAgent=PushAgent.getInstance(context);
						if (!isChecked) {
							mPushAgent.disable();
						} else {
							mPushAgent.enable();
						}
					}
				});
		
		//意见反馈
		FeedbackAgent agent = new FeedbackAgent(context);
		t = (TextView) report.findViewById(R.id.last_report);
		try{
			// Takes the first conversation id and shows the content of that conversation's last
			// reply. An empty id list or an empty reply list throws inside get, and the catch
			// leaves the label blank.
			Conversation c = agent.getConversationById(agent.getAllConversationIds().get(0));
			t.setText(c.getReplyList().get(c.getReplyList().size()-1).getContent());
		}
		catch (Exception e) {
			t.setText("");
		}
		report.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(context, UserAdivcePage.class));
				}
			});
		
		//获取版本信息
		PackageManager manager = context.getPackageManager();
		PackageInfo info = null;
	      try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	      nowVersion.setText("当前版本 " + info.versionName);
	    //获取最新版本
	    getNew.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Auto popup is off, so the listener below decides what to show. Statuses other
				// than 0, 1 and 3 show nothing.
				UmengUpdateAgent.setUpdateAutoPopup(false);
			    UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			        @Override
			        public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
			            switch (updateStatus) {
			            case 0: // has update
			                UmengUpdateAgent.showUpdateDialog(context, updateInfo);
			                break;
			            case 1: // has no update
			                Toast.makeText(context, "已经是最新版本哦！", Toast.LENGTH_SHORT)
			                        .show();
			                break;
			            case 3: // time out
			                Toast.makeText(context, "连接超时，请检查网络！", Toast.LENGTH_LONG)
			                        .show();
			                break;
			            }
			        }
			    });
			 
			    // Starts an update check on each tap; the result arrives in onUpdateReturned.
			    UmengUpdateAgent.forceUpdate(context);
			}
		});
	    //注销功能
	    logout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder b = new AlertDialog.Builder(context).setNegativeButton("取消", null);
				b.setMessage("确认注销登录？");
				b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Each change is committed separately. The password and rank are removed
						// and three flags are reset to false before the Register screen opens and
						// this activity finishes.
						sp.edit().remove("PassWord").commit();
						sp.edit().remove("Rank").commit();
						sp.edit().putBoolean("HasChange", false).commit();
						sp.edit().putBoolean("HasChangeM", false).commit();
						sp.edit().putBoolean("showAppTools", false).commit();
						Intent intent = new Intent();
						intent.setClass(MorePage.this, Register.class);
						MorePage.this.startActivity(intent);
						MorePage.this.finish();
					}
				});
				b.show();
			}
		});
	    //专栏投票
	    vote.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, VotePage.class);
				MorePage.this.startActivity(intent);
			}
		});
	    // Only onComplete does any work. Code 200 starts a credit request with the session id read
	    // in onCreate; other codes grant nothing.
	    callback = new SocializeListeners.SnsPostListener() {
		    @Override
		    public void onStart() {
		       }
		        @Override
		        public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity sEntity) {
		           if (eCode == 200) {
			          creditShare c = new creditShare();
			          c.execute(sessionId);
		           }
		        }
	   };
	   // The share callback is registered once, in onCreate, and unregistered in onDestroy.
	   mController.registerListener(callback);
	   share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the share panel with the platforms and content set up in onResume.
				mController.openShare((Activity) context, false);
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume below so the analytics session covers only the time
		// this screen is in the foreground.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Removes the listener registered in onCreate so share results no longer reach this
		// activity once it is destroyed.
		mController.unregisterListener(callback);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		//设置分享平台
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.SINA);

		mController.setShareContent("盈帆志愿，您的高考升学助手！http://a.app.qq.com/o/simple.jsp?pkgname=com.syverio.inventiveapp");
		mController.setShareImage(new UMImage(context, R.drawable.umeng_push_notification_default_large_icon));
		
		//QQ
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent("盈帆志愿，您的高考升学助手！");
		qqShareContent.setShareImage(new UMImage(context, R.drawable.umeng_push_notification_default_large_icon));
		qqShareContent.setTitle("来自盈帆志愿的分享");
		qqShareContent.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.syverio.inventiveapp");
		mController.setShareMedia(qqShareContent);
		// 设置QQ SSO handler
		UMQQSsoHandler qqsSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqsSsoHandler.addToSocialSDK();
        
        //QQ空间
		QZoneShareContent qZoneShareContent = new QZoneShareContent();
		qZoneShareContent.setShareContent("盈帆志愿，您的高考升学助手！");
		qZoneShareContent.setShareImage(new UMImage(context, R.drawable.umeng_push_notification_default_large_icon));
		qZoneShareContent.setTitle("来自盈帆志愿的分享");
		qZoneShareContent.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.syverio.inventiveapp");
		mController.setShareMedia(qZoneShareContent);
		//设置QQ空间SSO handler
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
		
		// 设置新浪微博SSO handler
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 设置腾讯微博SSO handler
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
	
		//微信
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent("盈帆志愿，您的高考升学助手！");
		weixinContent.setShareImage(new UMImage(context, R.drawable.umeng_push_notification_default_large_icon));
		weixinContent.setTitle("来自盈帆志愿的分享");
		weixinContent.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.syverio.inventiveapp");
		mController.setShareMedia(weixinContent);
		// 支持微信
		UMWXHandler wXHandler = new UMWXHandler(context, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		wXHandler.addToSocialSDK();

		//微信朋友圈
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent("盈帆志愿，您的高考升学助手！");
		circleMedia.setShareImage(new UMImage(context, R.drawable.umeng_push_notification_default_large_icon));
		circleMedia.setTitle("盈帆志愿，您的高考升学助手！");
		circleMedia.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.syverio.inventiveapp");
		mController.setShareMedia(circleMedia);
		// 支持微信朋友圈
		UMWXHandler circleHandler = new UMWXHandler(context, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		// Marks this second handler for the circle target; the handler above, created with the
		// same arguments, is left for direct chat sharing.
		circleHandler.setToCircle(true);
		circleHandler.addToSocialSDK();
		
        //人人分享
		//实例化一个renren handler

		RenrenSsoHandler handler = new RenrenSsoHandler(this,"","","");
		
		//添加到Sdk
		mController.getConfig().setSsoHandler(handler);
	}
	
	//分享送积分
	private class creditShare extends AsyncTask<String, Integer, ResponseContents>{

		@Override
		protected ResponseContents doInBackground(String... params) {
			// params[0] is the session id passed to execute by the share callback.
			ResponseContents r = teltetixAPI.credit_share(params[0]);
			return r;
		}
		
		@Override
		protected void onPostExecute(ResponseContents result) {
			super.onPostExecute(result);
			// Code 1 shows the server's own description; any other code shows a generic success
			// message.
			if(result.getCode()==1){
				Toast.makeText(context, result.getDesc(), Toast.LENGTH_SHORT).show();
			}
			else{
				Toast.makeText(context, "分享成功！", Toast.LENGTH_SHORT).show();
			}
		}
		
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Exit needs two back presses within 2000 ms. For example, a press at 10000 ms with
			// firstTime 0 gives a gap of 10000, so it shows the hint and stores 10000. A press at
			// 11500 gives a gap of 1500, so the process exits.
			long secondTime = System.currentTimeMillis();
			if (secondTime - firstTime > 2000) {  
	            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();  
	            firstTime = secondTime;  
				// Returning true consumes the press so the activity is not closed by the default
				// back handling.
				return true;
	        } else {  
	            System.exit(0);  
	        }  
		}
		// Keys other than back fall through to the default handling.
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    /**使用SSO授权必须添加如下代码 */
	    UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
	            requestCode);
	    if (ssoHandler != null) {
	       ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	    }
	}

}
