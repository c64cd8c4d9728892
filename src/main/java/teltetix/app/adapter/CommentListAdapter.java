/*
 * Builds the comment rows of an article: a comment whose fatherCid is -1 gets the comment_item1
 * layout, any other gets comment_item_reply, which also shows the name and text of the comment it
 * answers. Each row shows a floor number, author, text, time, like count and a reply count found
 * by scanning the whole list. Taps on reply, like and report call back into the hosting
 * ArticleCommentPage, so the context must be that activity or the cast in each listener throws
 * ClassCastException.
 */
package teltetix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.syverio.inventiveapp.R;

import teltetix.app.mainpages.ArticleCommentPage;
import teltetix.app.normalclass.ArticleComments;

import java.util.Calendar;
import java.util.List;

public class CommentListAdapter extends BaseAdapter{

	private List<ArticleComments> articleComments = null;
	private Context mContext = null;
	
	public CommentListAdapter(List<ArticleComments> al,Context context){
		this.articleComments = al;
		this.mContext = context;
	}

	public int getCount() {
		return articleComments.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// Set only when the reply layout is inflated here; it decides whether the parent's name
		// and text are filled in at the end.
		boolean fatherExist = false;
		tempArticleComment articleItem = new tempArticleComment();
		if(convertView == null || position < articleComments.size()){
			if(articleComments.get(position).getFatherCid()== -1){
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.comment_item1, null);
			}else{
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.comment_item_reply, null);
				articleItem.fatherCommentCotent = (TextView) convertView
						.findViewById(R.id.comment_father_content);
				articleItem.fatherUsername = (TextView) convertView
						.findViewById(R.id.comment_father_username);
				fatherExist = true;
			}
			articleItem.userName = (TextView) convertView
					.findViewById(R.id.comment_userName);
			articleItem.replyContent = (TextView) convertView
					.findViewById(R.id.comment_list_content);
			articleItem.replyCounts = (TextView) convertView
					.findViewById(R.id.comment_replies);
			articleItem.replyTime = (TextView) convertView
					.findViewById(R.id.comment_time);
			articleItem.dianZans = (TextView) convertView
					.findViewById(R.id.comment_dianzans);
			articleItem.juBaos = (TextView) convertView
					.findViewById(R.id.comment_jubao);
			articleItem.floors =  (TextView) convertView
					.findViewById(R.id.comment_floors);
			convertView.setTag(articleItem);
		}else{
			articleItem =(tempArticleComment)convertView.getTag();
		}
		// Floor numbers follow list order, not comment ids: position 0 shows "1#", position 4
		// shows "5#".
		articleItem.floors.setText((position + 1) + "#");
		ArticleComments ac = articleComments.get(position);
		articleItem.userName.setText(ac.getUserName());
		articleItem.replyContent.setText(ac.getComment());
		int counts = 0;
		// Counts direct replies by matching every comment's fatherCid against this comment's id;
		// with ids 7, 9 and 12 where 9 and 12 have fatherCid 7, the row for 7 shows 回复(2). The
		// scan makes each row cost O(n) in the list size.
		for(int i = 0; i<articleComments.size();i++){
			if(articleComments.get(i).getFatherCid() == articleComments.get(position).getCommentid()){
				counts ++;
			}
		}
		articleItem.replyCounts.setText("回复" + "(" + counts + ")");
		// Replying puts the target author in the input's hint, toggles the soft keyboard and
		// stores the target's comment id in the page's fatherId field.
		articleItem.replyCounts.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				ArticleCommentPage aPage = (ArticleCommentPage) mContext;
				aPage.commentInput.getFocusables(View.FOCUS_BACKWARD);
				aPage.commentInput.setHint("回复" + articleComments.get(position).getUserName() + ":");
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
				aPage.fatherId = articleComments.get(position).getCommentid();
			}
		});
		// Calendar.MONTH is zero-based, hence the +1; no field is zero-padded, so a minute of 5
		// prints as 5 rather than 05.
		Calendar c = ac.getCommentTime();
		String cTime = c.get(Calendar.YEAR) + "-" + 
					   (c.get(Calendar.MONTH) + 1) + "-" + 
					   c.get(Calendar.DATE) + " " + 
					   c.get(Calendar.HOUR_OF_DAY) + ":" + 
					   c.get(Calendar.MINUTE) + ":" + 
					   c.get(Calendar.SECOND);
		articleItem.replyTime.setText(cTime);
		articleItem.dianZans.setText("赞" + "(" + ac.getZan() + ")");
		// Liking and reporting only pass the comment id to the page; the report toast is shown as
		// soon as juBaos returns, whatever it did.
		articleItem.dianZans.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				ArticleCommentPage aPage = (ArticleCommentPage) mContext;
				aPage.dianZans(articleComments.get(position).getCommentid());
			}
		});
		articleItem.juBaos.setText("举报");
		articleItem.juBaos.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				ArticleCommentPage aPage = (ArticleCommentPage) mContext;
				aPage.juBaos(articleComments.get(position).getCommentid());
				Toast.makeText(mContext, "我们已收到您的举报信息,将尽快对此评论做出处理!", Toast.LENGTH_SHORT).show();
			}
		});
		
		// Finds the parent as the first comment whose id equals this one's fatherCid; if none
		// matches, ac still holds this row's own comment, whose name and text then fill the parent
		// fields.
		if(fatherExist){
			for(int i = 0; i<articleComments.size();i++){
				if(articleComments.get(i).getCommentid() == articleComments.get(position).getFatherCid()){
					ac = articleComments.get(i);
					break;
				}
			}
			articleItem.fatherUsername.setText(ac.getUserName());
			articleItem.fatherCommentCotent.setText(ac.getComment());
			return convertView;
		}else return convertView;
	}
	

	/**
	 * View holder stored as the row's tag; the two father fields stay null for top-level rows.
	 */
	public final class tempArticleComment{
		TextView userName;
		TextView replyContent;
		TextView replyCounts;
		TextView replyTime;
		TextView dianZans;
		TextView juBaos;
		TextView floors;
		TextView fatherUsername;
		TextView fatherCommentCotent;
	}
	
}
