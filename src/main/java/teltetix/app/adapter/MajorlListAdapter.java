/*
 * Lists a school's majors and lets each be placed in one of six ordered major slots of the form
 * appforms.get(appformId). A row shows name, lowest score, a fit label coloured by getColor, and a
 * badge with the 1-based slot already holding the major, found by scanning the form's majorNum
 * array. Tapping the badge opens a dialog that adds, moves, replaces or removes the entry, edits
 * that array in place, writes the form back into appforms and hands the list to the
 * SchoolsDetailPage host. The fields appform, num, APPID, appfromID and major_counts are shared by
 * all rows and recomputed by each getView and badge tap.
 */
package teltetix.app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.syverio.inventiveapp.R;

import teltetix.app.mainpages.MajorDetailPage;
import teltetix.app.mainpages.SchoolsDetailPage;
import teltetix.app.normalclass.Appform;
import teltetix.app.normalclass.Major;

import java.util.List;

public class MajorlListAdapter extends BaseAdapter {

	private List<Major> majors = null;
	private Context mContext = null;
	/**
	 * Index into appforms of the form being edited; a negative value makes the badge tap show a
	 * toast instead of the dialog.
	 */
	private int appformId = -1;
	private int major_counts = 0;
	private int APPID = -1;
	private int appfromID = -1;
	private Appform appform;
	private List<Appform> appforms;
	private int num;
	
	public MajorlListAdapter(List<Major> al,Context context, int appformId, List<Appform> appforms){
		this.majors = al;
		this.mContext = context;
		this.appformId = appformId;
		this.appforms = appforms;
		
	}

	public int getCount() {
		return majors == null ? 0 : majors.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		tempMajor majorItem = new tempMajor();
		if(convertView == null || position < majors.size()){
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.school_detail_listitem_majors, null);
			majorItem.majorName = (TextView) convertView
					.findViewById(R.id.school_detail_listitem_majors_name);
			majorItem.majorScore = (TextView) convertView
					.findViewById(R.id.school_detail_listitem_majors_lowestScore);
			majorItem.majorFit = (TextView) convertView
					.findViewById(R.id.school_detail_listitem_majors_Fits);
			majorItem.appForm = (TextView) convertView
					.findViewById(R.id.school_detail_listitem_majors_appToForm);
			convertView.setTag(majorItem);
		}else{
			majorItem =(tempMajor)convertView.getTag();
		}
		majorItem.majorName.setText(majors.get(position).getMjrName());
		majorItem.majorFit.setTextColor(getColor(majors.get(position).getMjrFits()));
		majorItem.majorFit.setText(majors.get(position).getMjrFits());
		// Only the 立即定位 label gets a listener, and its tap asks the host SchoolsDetailPage to show
		// its app tools.
		if(majors.get(position).getMjrFits().equals("立即定位")){
			majorItem.majorFit.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					SchoolsDetailPage sPage = (SchoolsDetailPage) mContext;
					sPage.showAppTools();
				}
			});
		}
		majorItem.majorScore.setText(majors.get(position).getScore());
		// A slot counts as filled when its entry, the major number followed by mjrR, is longer
		// than two characters, and the first shorter entry ends the scan; with entries "1001A",
		// "1002B", "" a major whose number plus mjrR is "1002B" gets APPID 1 and num 2, so its
		// badge shows 2.
		if(appformId >= 0){
			appform = appforms.get(appformId);
			num = 0;
			if (appform != null && appform.getMajorNum().length>0) {
				appfromID = -1;
				APPID = -1;
				for (int i = 0; i < appform.getMajorNum().length; i++) {
					if(appform.getMajorNum()[i].length()>2){
						if (appform.getMajorNum()[i]
								.equals(majors.get(position).getMjrNum() + majors.get(position).getMjrR())) {
							APPID = num;
							appfromID = i;
						}
						num += 1;
					}else break;
				}
			}
		}
		majorItem.majorName.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent();
				// Both numbers must be at least six characters long; only their first six go into
				// the Intent.
				intent.putExtra("univNum",
						majors.get(position).getUnivNum().substring(0, 6));
				intent.putExtra("mjrNum",
						majors.get(position).getMjrNum().substring(0, 6));
				intent.putExtra("mjSort",
						majors.get(position).getMjSort1());
				intent.putExtra("mjrSer", 
						majors.get(position).getMjrSer());
				intent.setClass(mContext, MajorDetailPage.class);
				mContext.startActivity(intent);
			}
		});
		// Index k of each array is slot k; mjrId gives the 1-based badge text.
		final String[] mjrId = { "1", "2", "3", "4", "5", "6" };
		final String[] addToAppform = { "加入1志愿", "加入2志愿", "加入3志愿", "加入4志愿",
				"加入5志愿", "加入6志愿" };
		final String[] changeToAppform = { "改为1志愿", "改为2志愿", "改为3志愿", "改为4志愿",
				"改为5志愿", "改为6志愿" };
		final String[] cancelAppform = { "取消", "取消", "取消", "取消", "取消", "取消" };
		final String[] turnAppForm = { "替换1志愿", "替换2志愿", "替换3志愿", "替换4志愿", "替换5志愿",
				"替换6志愿" };
		if (APPID >= 0) {
			majorItem.appForm.setText(mjrId[APPID]);
			majorItem.appForm.setBackgroundResource(R.drawable.app_univ_id);
		} else {
			majorItem.appForm.setText("");
			majorItem.appForm
					.setBackgroundResource(R.drawable.add_to_form);
		}
		majorItem.appForm.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (appformId >= 0) {
					appform = appforms.get(appformId);
					// count the filled major slots of the current application form
					major_counts = 0;
					// Unlike the scan below, this counts every non-empty entry anywhere in the
					// array, without stopping at a short one.
					for (int i = 0; i < appform.getMajorNum().length; i++) {
						if(appform.getMajorNum()[i] != null && appform.getMajorNum()[i].length()>0)
							major_counts += 1;
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle("选择加入专业志愿项");
					num = 0;
					if (appform != null && appform.getMajorNum().length>0) {
						appfromID = -1;
						APPID = -1;
						for (int i = 0; i < appform.getMajorNum().length; i++) {
							if(appform.getMajorNum()[i].length()>2){
								if (appform.getMajorNum()[i]
										.equals(majors.get(position).getMjrNum() + majors.get(position).getMjrR())) {
									APPID = num;
									appfromID = i;
								}
								num += 1;
							}else break;
						}
					}
					final TextView textView = (TextView) v;
					final String[] choices;
					// With the major already in slot APPID, filled slots offer replace, later ones
					// offer move, and its own slot offers cancel: num 3 and APPID 1 give 替换1, 取消,
					// 替换3, 改为4, 改为5, 改为6. Otherwise filled slots offer replace and the rest offer
					// add.
					if (APPID != -1) {
						String[] ct = new String[6];
						for (int i = 0; i < 6; i++) {
							if (i < num) {
								ct[i] = turnAppForm[i];
							} else ct[i] = changeToAppform[i];
							if (APPID == i) ct[i] = cancelAppform[i];
						}
						choices = ct;
					} else {
						String[] ct = new String[6];
						for (int i = 0; i < num; i++) {
							ct[i] = turnAppForm[i];
						}
						for (int i = num; i < 6; i++) {
							ct[i] = addToAppform[i];
						}
						choices = ct;
					}
					builder.setItems(choices, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {
							String[] mjrNums = appform.getMajorNum();
							// Cancel shifts the later filled slots left by one and blanks the last
							// filled one, keeping filled slots contiguous: [a, b, c] with APPID 0
							// becomes [b, c, ""].
							if (which == APPID) {
								textView.setText("");
								textView.setBackgroundResource(R.drawable.add_to_form);
								for (int i = APPID; i < num - 1; i++) {
									mjrNums[i] = mjrNums[i + 1];
								}
								mjrNums[num - 1] = "";
								appform.setMajorNum(mjrNums);
							} else {
								// A major already in the form first leaves its slot, as cancel does,
								// so it is never listed twice.
								if (APPID != -1) {
									for (int i = APPID; i < num - 1; i++) {
										mjrNums[i] = mjrNums[i + 1];
									}
									mjrNums[num - 1] = "";
									major_counts--;
									// Removal moved later slots left by one, so a later target
									// index moves with them: APPID 0 and which 2 in [a, b, c]
									// become which 1 in [b, c, ""], replacing c.
									if (which > APPID) which--;
								}
								int now = which;
								// A target past the filled slots goes to the first empty one
								// instead: with two filled slots, choosing 加入5志愿 (which 4) stores
								// the major at index 2 and the badge shows 3.
								if(which >= major_counts) now = major_counts;
								textView.setText(mjrId[now]);
								textView.setBackgroundResource(R.drawable.app_univ_id);
								mjrNums[now] = majors.get(position).getMjrNum() + majors.get(position).getMjrR();
								appform.setMajorNum(mjrNums);
							}
							// The edited form goes back into the shared list, and the host
							// receives the whole list.
							appforms.set(appformId, appform);
							SchoolsDetailPage sPage = (SchoolsDetailPage) mContext;
							sPage.addAppForm(appforms);
						}
					});
					builder.show();
				} else{
					Toast.makeText(mContext, "请先将该学校加入志愿", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return convertView;
	}
	
	public final class tempMajor{
		TextView majorName;
		TextView majorScore;
		TextView majorFit;
		TextView appForm;
	}
	
	/**
	 * Maps a fit label to an opaque ARGB text colour; any unmatched label falls through to
	 * 0xff919191, and the initial value is replaced on every path.
	 */
	public int getColor(String fits){
		int color = 0xffFF0717;
		if(fits.equals("高风险")||fits.equals("立即定位")) color = 0xffFF0717;
		else if(fits.equals("冲一冲")) color = 0xffFF9907;
		else if(fits.equals("适合")) color = 0xff22AC38;
		else if(fits.equals("有把握")) color = 0xff21ADE6;
		else color = 0xff919191;
		return color;
	}
}
