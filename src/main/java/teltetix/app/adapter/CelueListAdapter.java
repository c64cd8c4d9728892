/*
 * Feeds a list view one row per ArticleDto, showing its title in the same school_detail_info_group
 * layout the article list uses. Tapping a title starts CelueDetailPage and hands it the article's
 * full text as the extra "CelueContent", so the body travels in the Intent rather than an id. Rows
 * read the caller's list directly, with no copy.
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

import teltetix.app.mainpages.CelueDetailPage;
import teltetix.app.normalclass.ArticleDto;

import java.util.List;

public class CelueListAdapter extends BaseAdapter{

	private List<ArticleDto> articlesList = null;
	private Context mContext = null;
	
	public CelueListAdapter(List<ArticleDto> al,Context context){
		this.articlesList = al;
		this.mContext = context;
	}
	
	public int getCount() {
		return articlesList.size();
	}

	/**
	 * Returns the position, not the ArticleDto; getItemId matches it.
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
		articleItem.articlesTitle.setText(articlesList.get(position).getArticleTitle());
		articleItem.articlesTitle.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent();
				// Unlike the article list, this sends the whole text, so a long article makes a
				// correspondingly large Intent extra.
				intent.putExtra("CelueContent",
						articlesList.get(position).getArticleText());
				intent.setClass(mContext, CelueDetailPage.class);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	public final class tempArticle{
		TextView articlesTitle;
	}
	
}
