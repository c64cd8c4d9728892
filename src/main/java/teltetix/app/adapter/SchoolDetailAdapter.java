/*
 * Feeds a list view with one school_search_item row per School in the list, binding a label, a
 * spinner and an image through a tempUniv holder kept as the row's tag. Each row's label is set to
 * empty text.
 */
package teltetix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.syverio.inventiveapp.R;

import teltetix.app.normalclass.School;

import java.util.List;

public class SchoolDetailAdapter extends BaseAdapter {
    private List<School> univs=null;
    private Context mContext=null;

    public SchoolDetailAdapter(List<School> univs, Context mContext) {
        this.univs = univs;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // The row count is the size of the list, so the list passed in must not be null.
        return this.univs.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the row index, not the School at that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        tempUniv univItem=new tempUniv();
        if (convertView == null || position < univs.size()) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.school_search_item, null);
            univItem.tabName=(TextView)convertView.findViewById(R.id.tabName);
            univItem.spinner=(Spinner)convertView.findViewById(R.id.search_select_spinner);

            univItem.imageView=(ImageView)convertView.findViewById(R.id.search_detail);
            convertView.setTag(univItem);
        } else
            univItem = (tempUniv) convertView.getTag();
        univItem.tabName.setText("");
        return convertView;
    }
    /**
     * Holder for one row's views; getView fills only tabName, spinner and imageView.
     */
    public final class tempUniv{
        TextView tabName;
        EditText editText1;
        EditText editText2;
        Spinner spinner;
        ImageView imageView;
        LinearLayout line;

    }
}
