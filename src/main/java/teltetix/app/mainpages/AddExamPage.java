/*
 * Screen for entering one exam: a name, a date, a rank and four subject scores, each typed into a
 * small dialog and copied back into the tapped TextView. Tapping next reads those TextViews,
 * checks them against the headcount passed in as stuNum, and hands a UserExam to MyAddExamTask,
 * which posts it with the saved session id off the UI thread. On success it opens a fresh
 * ExamListPage with the same stuNum and addsbjNum extras, then closes both the old list page and
 * this one. The chosen date lives in the shared Calendar c, which the picker dialog both reads and
 * updates.
 */
package teltetix.app.mainpages;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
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

public class AddExamPage extends Activity{
	private String Rank;
	private TextView examRankName;
	private String Name;
	/**
	 * Raw text of the four score fields in the order math, Chinese, English, extra subject; filled
	 * only when next is tapped.
	 */
	private String []Score=new String [4];
	private TextView examName,examRank,math,yuwen,english,addsbj,examtime;
	private TextView next;
	private ImageView btnBack;
	private Context context;
	private TeltetixAPI teltetixAPI;
	private SharedPreferences sp;
	private String sessionId;
	private int stuNum;
	private int addsbjNum;
	/**
	 * Exam date sent with the UserExam; it starts as the current time and changes only when a date
	 * is set in the picker.
	 */
	private Calendar c=Calendar.getInstance();
	private static final int DATE_PICKER=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_add_grades);
		context=this;
		teltetixAPI=new TeltetixAPI(context);
		sp=context.getSharedPreferences("SP", MODE_PRIVATE);
		sessionId=sp.getString("SessionId", "");
		Intent intent=getIntent();
		String nums=(String) intent.getSerializableExtra("stuNum");
		String addsbjnum=(String) intent.getSerializableExtra("addsbjNum");
		// Both extras arrive as strings and must parse as integers, otherwise parseInt throws and
		// onCreate fails.
		stuNum=Integer.parseInt(nums);
		addsbjNum=Integer.parseInt(addsbjnum);	
		examtime=(TextView)findViewById(R.id.add_exam_time);
		examtime.setOnClickListener(new myDatepickerlistener());
		//设置成绩输入的监听 Setting of Achievement input monitoring
		OnClickListener textViewClickListener=new OnClickListener() {
			@Override
			public void onClick(View v) {
				inputTitleDialog(v,"输入");
			}
		};
		  examName=(TextView)findViewById(R.id.add_exam_name);
		  examRank=(TextView)findViewById(R.id.add_exam_rank);
		  examRankName=(TextView)findViewById(R.id.add_exam_rank_name);
		 math=(TextView)findViewById(R.id.location_add_grades_Math);
		 yuwen=(TextView)findViewById(R.id.location_add_grades_Chinese);
		 english=(TextView)findViewById(R.id.location_add_grades_English);
		 addsbj=(TextView)findViewById(R.id.location_add_grades_Addsbj);
		 btnBack=(ImageView)findViewById(R.id.add_exam_btn_back);	
		 btnBack.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				finish();		
			}
		});
		 next=(TextView)findViewById(R.id.location_btn_next);
		 examName.setOnClickListener(textViewClickListener);
		 examRank.setOnClickListener(textViewClickListener);
		 // When addsbjNum is 7 or from 3 to 5, the rank label gets a science-ranking title; other
		 // values keep the layout's text.
		 if(addsbjNum==7||(3<=addsbjNum&&addsbjNum<=5)){
			 examRankName.setText("年级理科排名");
		 }
		 math.setOnClickListener(textViewClickListener);
		 yuwen.setOnClickListener(textViewClickListener);
		 english.setOnClickListener(textViewClickListener);
		 addsbj.setOnClickListener(textViewClickListener);
		 next.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				Rank=examRank.getText().toString();
				Name=examName.getText().toString();
				Score[0]=math.getText().toString();
				Score[1]=yuwen.getText().toString();
				Score[2]=english.getText().toString();
				Score[3]=addsbj.getText().toString();
			//统计该考试的各科总分 Statistics of the total score of the test every subject
				int score[]=new int[4]; 
				if(Name.length()==0){
					Toast.makeText(context, "考试名称必填", Toast.LENGTH_SHORT).show();}
				else{
					try{
					   int sumScore=0;
					   // A blank or non-numeric rank makes parseInt throw, which lands in the
					   // catch below and shows the same message as a rank of 0 or less.
					   int rank=Integer.parseInt(Rank);
					   if(rank>0){
						for(int i=0;i<4;i++){
							if(Score[i].length()>0)
								score[i]=Integer.parseInt(Score[i]);
							else
								score[i]=0;
							sumScore+=score[i];}
						// Checked only after the scores are summed; with stuNum 500, for example,
						// a rank of 501 shows the headcount message and nothing is sent.
						if(rank>stuNum){
							Toast.makeText(context, "学校人数为"+stuNum+",排名不能大于人数"
									, Toast.LENGTH_SHORT).show();
							return;
						}
						// Zero passes this check; only negative scores are turned away. Example:
						// fields 120, blank, 95, 130 give scores 120, 0, 95, 130 and sumScore 345.
						if(score[0]>=0&&score[1]>=0&&score[2]>=0&&score[3]>=0){
							// The raw strings, not the parsed ints, go into UserExam, so a blank
							// score stays an empty string; they are passed as math, English,
							// Chinese, extra subject, not in the array's order.
							UserExam userExam=new UserExam(0,0,Name,c,
									sumScore+"",Score[0],Score[2],Score[1],Score[3],Rank);
							MyAddExamTask m1= new MyAddExamTask();
							m1.execute(userExam);
						}	
						else 
							Toast.makeText(context, "分数均需为正整数", Toast.LENGTH_SHORT).show();
					   }
					else
						Toast.makeText(context, "分数及排名均需为正整数", Toast.LENGTH_SHORT).show();
				    }
					catch(Exception e)
					{
						// Also reached when a score field does not parse as an int, for example a
						// number too large for int.
						Toast.makeText(context, "分数及排名均需为正整数", Toast.LENGTH_SHORT).show();
					}
					
				}
				
			}
		});
		
	}
	OnDateSetListener onDateSetListener=new OnDateSetListener() {	
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Storing the date in c makes both the next UserExam and the next picker use it.
			c.set(year, monthOfYear, dayOfMonth);
			// monthOfYear is zero-based, so January arrives as 0 and is shown as 1.
			examtime.setText(new StringBuilder().append(year).append("-")
					.append((monthOfYear+1)).append("-").append(dayOfMonth));		
		}
	};
	//选择时间 Select the time
	class myDatepickerlistener implements OnClickListener{
		@Override
		public void onClick(View v) {
			// createDialog is called directly rather than through the Activity's managed dialogs,
			// so a new picker is built on every tap, opening at c's current date.
			Dialog dialog=createDialog(DATE_PICKER);
			dialog.show();
		}
		
	}
	protected Dialog createDialog(int id) {
		// Any id other than DATE_PICKER returns null.
		Dialog dialog=null;
		switch(id) {
		case DATE_PICKER:
			dialog=new DatePickerDialog(this,
					onDateSetListener,
					c.get(Calendar.YEAR),
					c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
			break;
		}
		return dialog;
		}
	
	private void inputTitleDialog(final View v,String title){
	        final EditText inputServer=new EditText(this);
	        // Only the exam name takes free text; every other field gets a numeric keyboard.
	        if(v!=examName)
	        	inputServer.setInputType(InputType.TYPE_CLASS_NUMBER);
	        inputServer.setFocusable(true);
	        AlertDialog.Builder builder=new AlertDialog.Builder(this);
	        builder.setTitle(title).setView(inputServer).setNegativeButton("取消", null);
	        // Confirm copies the typed text into the tapped TextView; cancel leaves its old value
	        // in place.
	        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	                TextView textView= (TextView) v;
	                textView.setText(inputServer.getText().toString());
	            }
	        });
	        builder.show();
	    }
	class MyAddExamTask extends AsyncTask<UserExam, Integer, String>{	
		@Override
		protected String doInBackground(UserExam... params) {
			try {
				teltetixAPI.addExam(params[0],sessionId);
			} catch (Exception e) {
				e.printStackTrace();
				return "添加失败，请检查网络连接!";
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
				// A failed add stays on this page with what was entered.
				if(result!=null){
					Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent=new Intent();
				intent.putExtra("updateRank", "yes");
				// stuNum and addsbjNum go out as decimal strings, the same form this page reads
				// them in.
				intent.putExtra("stuNum", ""+stuNum);
				intent.putExtra("addsbjNum", ""+addsbjNum);
				intent.setClass(context, ExamListPage.class);
				startActivity(intent);
				// Closes the list page reached through ExamListPage's static activity field, so
				// only the new one stays open.
				if(ExamListPage.activity!=null)
		        	 ExamListPage.activity.finish();
				super.onPostExecute(result);
				finish();
		}
		
	}
		
	    @Override
	    public void onResume() {
	        super.onResume();
	        // Starts the analytics session for this page; onPause ends it.
	        MobclickAgent.onResume(this);
	    }
	    @Override
	    public void onPause() {
	    	super.onPause();
	    	MobclickAgent.onPause(this);
		}
}
