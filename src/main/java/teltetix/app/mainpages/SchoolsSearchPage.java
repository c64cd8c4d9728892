/*
 * Builds a filter screen for a school search from three parallel string-array resources, edits a
 * UnivPojo with the chosen filters, and hands it back to the school list. onCreate walks the type
 * array: each entry equal to "1" becomes a spinner row, and every other entry becomes a row with
 * two text fields. A spinner row reads its current value through getSelectValue and writes changes
 * back through setSelectValue, keyed by row index. The confirm button reads the first text row as
 * a score range and the second as a free-text value. It then opens Main_TabPage with the updated
 * UnivPojo and closes both the list page and this page.
 */
package teltetix.app.mainpages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.syverio.inventiveapp.R;
import com.umeng.analytics.MobclickAgent;

import teltetix.app.normalclass.UnivPojo;
import teltetix.app.normalclass.searchSchool;

import java.util.ArrayList;
import java.util.List;

public class SchoolsSearchPage extends Activity{

	/**
	 * Default filters, used only when the starting intent carries no "univ" extra; spinner and
	 * confirm handlers change this object in place.
	 */
	private UnivPojo univ = new UnivPojo(1,10,"1","-1","00","00","0","0",0,600,"0",null,null,null,null,null,null,"0","0",null);
	private ImageView search_back;
	private TextView confirmBtn;
	/**
	 * Two slots per array, filled in the order text rows appear (index k), so the confirm
	 * handler's index 0 and 1 mean the first and second non-spinner rows.
	 */
	private EditText[] input1 = new EditText[2];
	private EditText[] input2 = new EditText[2];
	private ImageView more_tag;
	private List<searchSchool> searchSchools = new ArrayList<searchSchool>();
	private Spinner selectSpinner;
	private TextView tabNames;
	private View textView;
	private Context context;
	private View spinerView;
	/**
	 * Replaced in onCreate by the resource arrays, so their lengths, not 17, bound the row loop;
	 * the three arrays share the row index i.
	 */
	private String[] resourceId = new String[17];
	private String[] tabName = new String[17];
	private String[] tabType = new String[17];
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		
		context=this;
		ScrollView scrollView = new ScrollView(context);
    	LinearLayout layout = new LinearLayout(this);
    	layout.setOrientation(LinearLayout.VERTICAL);
    	scrollView.setScrollbarFadingEnabled(true);
    	scrollView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
    	
    	UnivPojo univTemp=(UnivPojo)getIntent().getSerializableExtra("univ");
    	if(univTemp!=null){
    		univ=univTemp;
    	}
		
		resourceId = getResources().getStringArray(R.array.school_search_itemcontent);
		tabName = getResources().getStringArray(R.array.school_search_itemname);
		tabType = getResources().getStringArray(R.array.school_search_itemtype);

		spinerView = LayoutInflater.from(context).inflate(R.layout.school_search_item, null);
		tabNames = (TextView)spinerView.findViewById(R.id.tabName);
		selectSpinner = (Spinner)spinerView.findViewById(R.id.search_select_spinner);
		more_tag = (ImageView)spinerView.findViewById(R.id.search_detail);
		textView = LayoutInflater.from(context).inflate(R.layout.school_search_item1, null);
		// j counts spinner rows to pick the next entry of resourceId, and k counts text rows to
		// pick the next input slot; i stays the row index used for names, types and the
		// getSelectValue/setSelectValue mapping.
		int j=0,k=0;
				for(int i=0;i<tabType.length;i++){
					if(tabType[i].equals("1")){
						final int pos = i;
			    		spinerView = LayoutInflater.from(context).inflate(R.layout.school_search_item, null);
						tabNames = (TextView)spinerView.findViewById(R.id.tabName);
						selectSpinner = (Spinner)spinerView.findViewById(R.id.search_select_spinner);
						more_tag = (ImageView)spinerView.findViewById(R.id.search_detail);
						// The resource string minus its first two characters is parsed as
						// hexadecimal to get the array resource id for this spinner's choices.
						ArrayAdapter<?> adapter = ArrayAdapter.createFromResource(
								context, (int)Long.parseLong(resourceId[j].substring(2),16), android.R.layout.simple_spinner_item);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						selectSpinner.setAdapter(adapter);
						// The stored value becomes the selected position; for example a type of
						// "01" parses to 1, and picking position 1 writes back "0"+1, the same
						// "01".
						selectSpinner.setSelection(Integer.parseInt(getSelectValue(i)));
						selectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
							@Override
							public void onItemSelected(AdapterView<?> arg0, View arg1,
									int arg2, long arg3) {
								// pos is the captured row index, not the adapter position, so each
								// spinner updates its own field.
								setSelectValue(pos,arg2);
							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {
								setSelectValue(pos,0);
							}
				    	});
						tabNames.setText(tabName[i]);
						layout.addView(spinerView);
						j++;
					}else{
			    		textView = LayoutInflater.from(context).inflate(R.layout.school_search_item1, null);
						tabNames = (TextView)textView.findViewById(R.id.tabName1);
						more_tag = (ImageView)textView.findViewById(R.id.more_search1);
						input1[k] = (EditText)textView.findViewById(R.id.search_input);
						input2[k] = (EditText)textView.findViewById(R.id.search_input1);
		    			// A stored "start-end" such as "0-600" splits into both fields; a single
		    			// value fills only the first, and null or empty content leaves both blank.
		    			String content = getSelectValue(i);
		    			if(content!=null && content.length()>0){
		    				String cont[] = content.split("-");
		    				if(cont.length==1){
		    					if(content.toCharArray()[0]!='-'){
									input1[k].setText(cont[0]);
		    					}
		    				}else if(cont.length==2){
								input1[k].setText(cont[0]);
								input2[k].setText(cont[1]);
		    				}
		    			}
						tabNames.setText(tabName[i]);
						layout.addView(textView);
						k++;
					}
		    	}
				scrollView.addView(layout);
				
				// The header layout with the back and confirm buttons is added above the scrolling
				// rows.
				LinearLayout lyt = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.univ_search, null);
				search_back = (ImageView)lyt.findViewById(R.id.search_back);
				search_back.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
				confirmBtn = (TextView)lyt.findViewById(R.id.confirm_search);
				confirmBtn.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// Blank or non-numeric input keeps these defaults, so an empty range
						// becomes 0 to 750.
						int sSco = 0;
						int eSco = 750;
						if(input1[0].getText().toString().length()>0){
							try {
								sSco = Integer.parseInt(input1[0].getText().toString());
							} catch (Exception e) {
							}
						}
						if(input2[0].getText().toString().length()>0){
							try {
								eSco = Integer.parseInt(input2[0].getText().toString());
							} catch (Exception e) {
							}
						}
						univ.setStartScore(sSco);
						univ.setEndScore(eSco);
						
						// Both fields are joined by '-' when both are filled, otherwise whichever
						// one is filled is used; an empty result clears the search value.
						String mjs="";
						if(input1[1].getText().toString().length()>0){
							mjs += input1[1].getText().toString();
							if(input2[1].getText().toString().length()>0){
								mjs+="-";
								mjs+=input2[1].getText().toString();
							}
						}else if(input2[1].getText().toString().length()>0){
							mjs += input2[1].getText().toString();
						}
						
						// The search type is "0" on both branches; only the search value differs.
						if(mjs.equals("")){
							univ.setSearchType("0");
							univ.setSearchValue(null);
						}else{
							univ.setSearchType("0");
							univ.setSearchValue(mjs);
						}
						
						Intent intent = new Intent();
						intent.putExtra("univ", univ);
						intent.putExtra("gotothisPage", "schoollist");
						intent.setClass(SchoolsSearchPage.this, Main_TabPage.class);
						// SchoolsListPage.activity must already be set, since it is finished here
						// before the tab page starts with the filters under "univ".
						SchoolsListPage.activity.finish();
		    			startActivity(intent);
						finish();
					}
					
				});
				linearLayout.addView(lyt);
				linearLayout.addView(scrollView);
		    	setContentView(linearLayout);
	}

	/**
	 * Maps a row index to its stored filter as a string: spinner rows need a parsable integer
	 * position, and row 3 yields the "start-end" text that text rows split. Row 5 and rows above 6
	 * yield "0".
	 */
	public String getSelectValue(int pos){
		String s;
		// An area of "-1", or any value at or below zero, reads as "00", which parses to position
		// 0.
		if(pos==0){
			if(Integer.parseInt(univ.getArea())<=0){
				s="00";
			}else{
				int i = Integer.parseInt(univ.getArea());
				s=""+i;
			}
		}else if(pos==1){
			s=univ.getUnivType();
		}else if(pos==2){
			s=univ.getUnivMode();
		}else if(pos==3){
			s=""+univ.getStartScore()+"-"+univ.getEndScore();
		}else if(pos==4){
			// The tiaojian flag string holds one '1'; its index i maps to 5-i, so "00100" gives 3.
			// A null string throws inside the try and leaves "0".
			s="0";
			try {
				String ss = univ.getTiaojian();
				for(int i=0;i<ss.length();i++){
					if(ss.toCharArray()[i]=='1'){
						return ""+(5-i);
					}
				}
			} catch (Exception e) {
			}
		}else if(pos==6){
			s=univ.getSearchValue();
		}else{
			s="0";
		}
		
		return s;
	}
	
	/**
	 * Inverse of getSelectValue for spinner rows; rows other than 0, 1, 2 and 4 are ignored.
	 */
	public void setSelectValue(int pos,int value){
		if(pos==0){
			// Position 0 is stored as "-1", which getSelectValue turns back into "00".
			int i = value<=0?-1:value;
			univ.setArea(""+i);
		}else if(pos==1){
			univ.setUnivType("0"+value);
		}else if(pos==2){
			univ.setUnivMode("0"+value);
		}else if(pos==4){
			if(value!=0){
				// Builds a five-character flag with a single '1': for value 3, j becomes 100 after
				// two multiplications and two leading zeros give "00100"; value 0 clears it to
				// null.
				int j=1,i=1;
				while(i<value){
					j*=10;
					i++;
				}
				String tiaojian = ""+j;
				while(i<5){
					tiaojian = "0"+tiaojian;
					i++;
				}
				univ.setTiaojian(tiaojian);
			}else{
				univ.setTiaojian(null);
			}
		}
	}
    
    /**
     * Each pause and resume is reported to MobclickAgent so the analytics session follows the
     * activity lifecycle.
     */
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
