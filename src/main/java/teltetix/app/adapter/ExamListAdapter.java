/*
 * Shows one row per UserExam with its name, its date as year-month-day, and its rank both as a
 * progress bar out of 100 and as a "前N%" label. The rank arrives as a String and is parsed with
 * Double.parseDouble, so a non-numeric rank throws NumberFormatException while the row is bound.
 */
package teltetix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syverio.inventiveapp.R;

import teltetix.app.normalclass.UserExam;

import java.util.Calendar;
import java.util.List;

public class ExamListAdapter extends BaseAdapter {

	private List<UserExam> userExams = null;
	private Context mContext = null;
	
	public ExamListAdapter(List<UserExam> al,Context context){
		this.userExams = al;
		this.mContext = context;
	}
	
	public int getCount() {
		// A null list gives an empty view here rather than an exception.
		return userExams == null ? 0 : userExams.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		tempExam examItem = new tempExam();
		if(convertView == null || position < userExams.size()){
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.location_result_listitem, null);
			examItem.examName = (TextView) convertView
					.findViewById(R.id.exam_list_name);
			examItem.examTime = (TextView) convertView
					.findViewById(R.id.exam_list_time);
			examItem.examRank = (ProgressBar) convertView
					.findViewById(R.id.exam_list_rank);
			examItem.examZrank = (TextView) convertView
					.findViewById(R.id.exam_list_zrank);
			convertView.setTag(examItem);
		}else{
			examItem =(tempExam)convertView.getTag();
		}
		examItem.examName.setText(userExams.get(position).getExamName());
		Calendar c = userExams.get(position).getExamTime();
		// MONTH is zero-based, hence the +1; the time of day is dropped.
		examItem.examTime.setText(c.get(Calendar.YEAR) + "-" + 
				   (c.get(Calendar.MONTH) + 1) + "-" + 
				   c.get(Calendar.DATE));
		examItem.examRank.setVisibility(View.VISIBLE);
		examItem.examRank.setMax(100);
		// Both casts truncate: a rank of "87.6" gives progress 87 and, from 100 - 87.6 = 12.4, the
		// label 前12%.
		examItem.examRank.setProgress((int)Double.parseDouble(userExams.get(position).getRank()));
		examItem.examZrank.setText("前" + (int)(100 - Double.parseDouble(userExams.get(position).getRank())) + "%");
		return convertView;
	}
	
	public final class tempExam{
		TextView examName;
		TextView examTime;
		ProgressBar examRank;
		TextView examZrank;
	}
	
}
