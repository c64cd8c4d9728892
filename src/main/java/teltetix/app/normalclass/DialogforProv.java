/*
 * Lets the user pick a province and an additional subject from two spinners, then saves them to
 * the server for the stored session. The province choice decides which subject list fills the
 * second spinner. Each spinner's listener turns the selected position into a number kept in
 * provNum or addSbj. The confirm button sends the values only when both numbers are positive. On
 * success it opens Main_TabPage and closes this screen; on failure it shows a toast and stays.
 */
package teltetix.app.normalclass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.syverio.inventiveapp.R;

import teltetix.app.api.TeltetixAPI;
import teltetix.app.mainpages.Main_TabPage;

public class DialogforProv extends Activity {
	private Context context;
	private TeltetixAPI teltetixAPI;
	private Spinner spinnerforProv;
	private Spinner spinnerforAddsbj;
	private ImageView imageViewforProv;
	private ImageView imageViewforAddsbj;
	private TextView confirmBtn;
	private ArrayAdapter<?> adapterforProv;
	private ArrayAdapter<?> adapterforAddsbj;
	private Boolean result;
	private SharedPreferences sp;
	private String sessionId;
	/**
	 * -1 means nothing is selected, and confirm ignores taps while either value is -1.
	 */
	private int provNum = -1;
	private int addSbj = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.prov_addsbj);
		
		context = this;
		teltetixAPI = new TeltetixAPI(context);
		sp = context.getSharedPreferences("SP", Context.MODE_PRIVATE);
		sessionId = sp.getString("SessionId","");
		
		spinnerforProv = (Spinner)findViewById(R.id.select_prov);
		spinnerforAddsbj = (Spinner)findViewById(R.id.select_addsbj);
		imageViewforProv =(ImageView)findViewById(R.id.prov_select_image);
		imageViewforAddsbj=(ImageView)findViewById(R.id.addsbj_select_image);
		confirmBtn = (TextView)findViewById(R.id.prov_addsbj_confirm_botton);
		/***
		 * 生成省份选择框
		 */
		adapterforProv = ArrayAdapter.createFromResource(this, R.array.provinces,
				android.R.layout.simple_spinner_item);
		adapterforProv.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerforProv.setAdapter(adapterforProv);
		// Preselects index 2, the entry that gets the special subject list below.
		spinnerforProv.setSelection(2);
		spinnerforProv.setOnItemSelectedListener(
				new OnItemSelectedListener(){

					@Override
					public void onItemSelected(AdapterView<?> parrent,
							View view, int position, long id) {
						// Only province position 2 uses addsbj_for_shanghai, and every other
						// position uses addsbj_for_other. The subject spinner gets its adapter
						// only here.
						if(position==2){
							adapterforAddsbj = ArrayAdapter.createFromResource(DialogforProv.this, R.array.addsbj_for_shanghai,
									android.R.layout.simple_spinner_item);
							adapterforAddsbj.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						}else{
							adapterforAddsbj = ArrayAdapter.createFromResource(DialogforProv.this, R.array.addsbj_for_other,
									android.R.layout.simple_spinner_item);
							adapterforAddsbj.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						}
						spinnerforAddsbj.setAdapter(adapterforAddsbj);
						// Province numbers are 1-based, so position 2 becomes 3.
						provNum = position+1;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						provNum = -1;
					}
			
				}
		);
		spinnerforAddsbj.setOnItemSelectedListener(
				new OnItemSelectedListener(){

					@Override
					public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
						// A two-entry subject list counts down from 8: position 0 gives 8 and
						// position 1 gives 7. Any other list counts up from 1, so position 0 gives
						// 1.
						if(parent.getCount()==2){
							addSbj = 8-position;
						}else{
							addSbj = position+1;
						}
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						addSbj = -1;
					}
		});
		
		confirmBtn.setOnClickListener(
				new OnClickListener(){

					@Override
					public void onClick(View v) {
						if(addSbj>0&&provNum>0){
							user User =new user();
							User.setAddsbjNum(""+addSbj);
							// Pads to two digits: 3 becomes "03", while 12 stays "12".
							User.setProvinceNum(provNum>9?""+provNum:"0"+provNum);
							MyupdateUserTask m1 = new MyupdateUserTask();
							m1.execute(User);							
						}
					}			
				}
		);
	}
	class MyupdateUserTask extends AsyncTask<user, Integer,Boolean> {
		
		protected Boolean doInBackground(user... params) {
			// The outcome is also kept in the result field.
			result = teltetixAPI.updateUser(sessionId,params[0]);
			return result;
		}

		protected void onPostExecute(Boolean result) {
			if(result){
				Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setClass(context, Main_TabPage.class);
				startActivity(intent);
				// Finishing after starting Main_TabPage takes this screen off the back stack.
				DialogforProv.this.finish();
			}else
				Toast.makeText(context, "设置失败", Toast.LENGTH_SHORT).show();
			super.onPostExecute(result);
		}		
	}
}
