/*
 * Lets the user edit a stored exam record and send it to the server. onCreate reads the student
 * count, the extra-subject code and the UserExam from the intent, then fills the fields. Tapping a
 * text field opens an input dialog that writes back into that field. The date field edits the
 * shared Calendar c through a DatePickerDialog. The next button checks name, rank and scores, then
 * MyUpdateExamTask calls modifyExam off the main thread and, on success, reopens ExamListPage.
 */
package teltetix.app.mainpages;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syverio.inventiveapp.R;
import com.umeng.analytics.MobclickAgent;

import teltetix.app.api.TeltetixAPI;
import teltetix.app.normalclass.UserExam;

import java.util.Calendar;

public class UpdateExam extends Activity{
    /**
     * Math, Chinese, English and extra-subject scores, in that order, read from the fields when
     * next is tapped.
     */
    private String []Score=new String[4];
    private String Rank;
    private String Name;
    private Context context; 
    private TextView examName;
    private TextView examRank;
    private TextView examRankName;
    private TextView math;
    private TextView yuwen;
    private TextView english;
    private TextView addsbj;
    private TextView next;
    private TeltetixAPI  teltetixAPI;
    private ImageView btnBack;
    private int stuNum,addsbjNum;
    private SharedPreferences sp;
    private String sessionId;
    private TextView examtime;
    /**
     * The only id createDialog knows.
     */
    private static final int DATE_PICKER = 1;
    private Calendar c = Calendar.getInstance();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.location_update_grades);
    	context = this;
    	teltetixAPI = new TeltetixAPI(context);   
    	// The session id comes from the "SP" preferences and defaults to empty when none is
    	// stored.
    	sp=context.getSharedPreferences("SP", MODE_PRIVATE);
		sessionId=sp.getString("SessionId", "");
		
		Intent intent = getIntent();
		// Both counts arrive as strings and are parsed at once, so a missing or non-numeric extra
		// stops onCreate with an exception.
		String nums = (String) intent.getSerializableExtra("stuNum");
		String addsbjnum = (String) intent.getSerializableExtra("addsbjNum");
		final UserExam uExam = (UserExam) intent.getSerializableExtra("exam");
		stuNum = Integer.parseInt(nums);
		addsbjNum = Integer.parseInt(addsbjnum);
			
		examtime=(TextView)findViewById(R.id.update_exam_time);
		examtime.setOnClickListener(new myDatepickerlistener());
    	
    	//装载各个空间
		View.OnClickListener textViewClickListener = new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				inputTitleDialog(v,"输入");
			}
			
		};
		examName = (TextView) findViewById(R.id.update_exam_name);
        examRank = (TextView) findViewById(R.id.update_exam_rank);
        examRankName = (TextView) findViewById(R.id.update_exam_rank_name);
        math = (TextView) findViewById(R.id.location_update_grades_Math);
        yuwen = (TextView) findViewById(R.id.location_update_grades_Chinese);
        english = (TextView) findViewById(R.id.location_update_grades_English);
        addsbj = (TextView) findViewById(R.id.location_update_grades_Addsbj);
        btnBack = (ImageView) findViewById(R.id.update_exam_btn_back);
        
        // c then holds the exam's Calendar, which the date picker changes and the saved exam is
        // built from.
        c = uExam.getExamTime();
    	String examTimes = "";
    	try {
    		examTimes = uExam.getExamTime().get(Calendar.YEAR)+ "-";
    		// Calendar months start at 0, so one is added for display; the picker listener does
    		// the same.
    		examTimes += uExam.getExamTime().get(Calendar.MONTH)+1 + "-";
    		examTimes += uExam.getExamTime().get(Calendar.DAY_OF_MONTH);
		} catch (Exception e1) {
		}
		examtime.setText(examTimes);
        //设置考试显示
        		examName.setText(uExam.getExamName());
        		examRank.setText(uExam.getPaiming());
        		math.setText(uExam.getMath()==null?"":uExam.getMath());
        		yuwen.setText(uExam.getLiterratrue()==null?"":uExam.getLiterratrue());
        		english.setText(uExam.getEnglish()==null?"":uExam.getEnglish());
        		addsbj.setText(uExam.getAddSbj()==null?"":uExam.getAddSbj());
        		
        
        //绑定Back按钮
        btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
        	
        });
        
        next = (TextView) findViewById(R.id.update_location_btn_next);
        
        examName.setOnClickListener(textViewClickListener);
        examRank.setOnClickListener(textViewClickListener);
        // Extra-subject codes 7 and 3 to 5 switch the rank label to the grade science ranking
        // text.
        if(addsbjNum==7||(addsbjNum>=3&&addsbjNum<=5)){
        	examRankName.setText("年级理科排名");
        }
        math.setOnClickListener(textViewClickListener);
        yuwen.setOnClickListener(textViewClickListener);
        english.setOnClickListener(textViewClickListener);
        addsbj.setOnClickListener(textViewClickListener);
        next.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Rank = examRank.getText().toString();
				Name = examName.getText().toString();
				Score[0] = math.getText().toString();
				Score[1] = yuwen.getText().toString();
				Score[2] = english.getText().toString();
				Score[3] = addsbj.getText().toString();
				if(Name.length()==0){
					Toast.makeText(context, "考试名称必填", Toast.LENGTH_SHORT).show();
				}else{
				try{
					int score[] = new int[4];
					int i=0,sumScore=0;
					// A blank or non-numeric rank, or any non-numeric score, throws and is
					// reported by the catch below.
					int rank = Integer.parseInt(Rank);
					while(i<4){
						// An empty score counts as 0 in the total but is still sent as the empty
						// string.
						if(Score[i].length()>0){
							score[i] = Integer.parseInt(Score[i]);
						}else{
							score[i] = 0;
						}
						sumScore += score[i];
						i++;
					}
					// Rank must lie in 1..stuNum; with 500 students, both 0 and 501 are rejected.
					if(rank>stuNum||rank<=0){
						Toast.makeText(context, "学校人数为" + stuNum + ",排名应该为小于该人数的正整数", Toast.LENGTH_SHORT).show();
					}else if((score[0]<0||score[1]<0)||(score[2]<0||score[3]<0)){
						Toast.makeText(context, "分数均需为正整数", Toast.LENGTH_SHORT).show();
					}else{
						// The constructor takes scores as math, English, Chinese, extra subject,
						// which differs from the Score array order; the total is sent as a string.
						UserExam userExam = new UserExam(uExam.getExamId(),uExam.getUserId(),Name,c,sumScore+"",Score[0],Score[2],Score[1],Score[3],Rank);
						MyUpdateExamTask m1 = new MyUpdateExamTask();
						m1.execute(userExam);
					}
				}catch (Exception e) {
					Toast.makeText(context, "分数及排名均需为正整数", Toast.LENGTH_SHORT).show();
				}
				}
			}
        });
    }

    class myDatepickerlistener implements View.OnClickListener {
        	@Override
    		public void onClick(View v) {
    			Dialog d = createDialog(DATE_PICKER);
    			d.show();
    		}
    }
    
    DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// Changes c itself, so the picked date is the one the next button sends; monthOfYear
			// is zero-based.
			c.set(year,monthOfYear,dayOfMonth);
			examtime.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
		}
	};
        
    /**
     * Returns null for any id other than DATE_PICKER; the picker opens on c's current date.
     */
    protected Dialog createDialog(int id) {
    	Dialog dialog = null;
    	switch(id) {
    	case DATE_PICKER:
    		dialog = new DatePickerDialog(this, onDateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
    		break;
    	}
    	return dialog;
    }
    
    /**
     * A failure in modifyExam shows a toast and keeps this page with its edits; a success returns
     * to the exam list.
     */
    class MyUpdateExamTask extends AsyncTask<UserExam, Integer, String> {

		@Override
		protected String doInBackground(UserExam... params) {
			// Returns null on success and a message on failure, which onPostExecute uses to choose
			// between a toast and navigation.
			try {
				teltetixAPI.modifyExam(params[0], sessionId);
			} catch (Exception e) {
				e.printStackTrace();
				return "修改失败，请检查网络连接!";
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
				return;
			}
			//打开ExamList页面
			Intent intent = new Intent();
			// This page's counts are passed on as strings, along with "updateRank" set to "yes".
			intent.putExtra("updateRank", "yes");
			intent.putExtra("stuNum", stuNum+"");
			intent.putExtra("addsbjNum", addsbjNum+"");
			intent.setClass(context, ExamListPage.class);
			startActivity(intent);
			// The older list instance, if any, is finished after the new one starts.
			if(ExamListPage.activity != null){
				ExamListPage.activity.finish();
			}
			//结束此页面
			finish();
			super.onPostExecute(result);
		}
    }
    
    //点击产生输入对话框--根据输入域传入的TEXTVIEW的名字来区别
    private void inputTitleDialog(final View v,String title) {

    	final EditText inputServer = new EditText(this);
    	// Every field except the exam name gets a numeric keyboard.
    	if(v!=examName){
    		inputServer.setInputType(InputType.TYPE_CLASS_NUMBER);
    	}
    	inputServer.setFocusable(true);
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle(title).setView(inputServer).setNegativeButton("取消", null);
    	builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
     
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    		//把点击位置的TEXTVIEW变成输入的String
    		final TextView textView = (TextView)v;
    		// The typed text replaces the tapped view's text; nothing is checked until next is
    		// tapped, and cancel leaves the view unchanged.
    		textView.setText(inputServer.getText().toString());
    		}
    	});
    	
    	builder.show();
    }

	/**
	 * Mirrors onPause so MobclickAgent sees paired resume and pause events.
	 */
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
    
}
