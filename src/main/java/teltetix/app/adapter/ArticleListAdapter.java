/*
 * Feeds a list view one row per ArticleInfo, showing only its title in the
 * school_detail_info_group layout. Tapping a title starts NewsDetailPage with that article's id,
 * turned into a String, as the extra "Id". The list is kept by reference, with no copy, so changes
 * the caller makes to it are seen on the next getView call.
 */
package teltetix.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syverio.inventiveapp.R;

import teltetix.app.mainpages.NewsDetailPage;
import teltetix.app.normalclass.ArticleInfo;

import java.util.List;

public class ArticleListAdapter extends BaseAdapter {

	private List<ArticleInfo> articlesList = null;
	private Context mContext = null;
	
	public ArticleListAdapter(List<ArticleInfo> al,Context context){
		this.articlesList = al;
		this.mContext = context;
	}
	
	public int getCount() {
		return articlesList.size();
	}

	/**
	 * Returns the position itself rather than the ArticleInfo; getItemId does the same.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		tempArticle articleItem = new tempArticle();
		if(convertView == null || position < articlesList.size()){
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.school_detail_info_group, null);
			articleItem.articlesTitle = (TextView) convertView
					.findViewById(R.id.school_detail_info_groupname);
			convertView.setTag(articleItem);
		}else{
			articleItem =(tempArticle)convertView.getTag();
		}
		articleItem.articlesTitle.setText(articlesList.get(position).getTitle());
		// The listener captures the final position, so each row opens the article it was bound to;
		// concatenating with "" makes the id a String extra.
		articleItem.articlesTitle.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("Id",
						articlesList.get(position).getArticleId()+"");
				intent.setClass(mContext, NewsDetailPage.class);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	public final class tempArticle{
		TextView articlesTitle;
	}
	
}
