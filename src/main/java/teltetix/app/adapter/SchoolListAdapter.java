/*
 * Shows one row per School with a shortened name, its score, a colored fit label and a slot letter
 * taken from the shared Appform list. Tapping the name opens the school's detail page, and tapping
 * the slot lets the user add, move, replace or cancel the school's pick through a dialog. Slots
 * are lettered A to F and counted per batch, the batch being the first character of the school
 * number. Forms of the same batch, taken in list order, give the slot order. The dialog edits the
 * shared list in place and hands it back to the host page through addAppForm.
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

import com.syverio.inventiveapp.R;

import teltetix.app.mainpages.SchoolsDetailPage;
import teltetix.app.mainpages.SchoolsListPage;
import teltetix.app.normalclass.AppFormList;
import teltetix.app.normalclass.Appform;
import teltetix.app.normalclass.School;

import java.util.ArrayList;
import java.util.List;

public class SchoolListAdapter extends BaseAdapter {
    private List<School> univs=null;
    private Context mContext=null;
    private List<Appform> appforms;
    /**
     * One holder object serves every row, and getView rebinds its views for each row, so the slot
     * handler keeps the row's TextView in locals (textView, tx) rather than reading this field
     * later.
     */
    private tempUniv univItem=new tempUniv();
    /**
     * APPID is the school's slot among forms of its batch (-1 if none), appfromID is its index in
     * appforms, and num is the count of same-batch forms from the last scan; all three are shared
     * by every row, so each click handler rescans before using them.
     */
    private int APPID=-1;
    private int appfromID=-1;
    private int num;

    public SchoolListAdapter(List<School> univs,List<Appform>appforms, Context mContext) {
        this.univs = univs;
        this.mContext = mContext;
        this.appforms=appforms;
    }

    @Override
    public int getCount() {
        return this.univs.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position,  View convertView, ViewGroup parent) {

        if (convertView == null || position < univs.size()) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.school_list_item, null);
            univItem.univName = (TextView) convertView
                    .findViewById(R.id.school_list_item_univName);
            univItem.univScore = (TextView) convertView
                    .findViewById(R.id.school_list_item_lowestScore);
            univItem.univFit = (TextView) convertView
                    .findViewById(R.id.school_list_item_univFits);
            univItem.appForm = (TextView) convertView
                    .findViewById(R.id.school_list_item_appToForm);

            convertView.setTag(univItem);
        } else {
            univItem = (tempUniv)convertView.getTag();
        }
        String name=univs.get(position).getUnivName();
        // Names longer than seven characters keep their first seven plus "...", so a
        // nine-character name shows as seven characters followed by "...".
        if(name.length()>7)
            name=name.substring(0,7)+"...";

        // getColor maps the same fit text to the label's color.
        univItem.univFit.setTextColor(getColor(univs.get(position).getFits()));
        univItem.univFit.setText(univs.get(position).getFits());

        if(univs.get(position).getFits().equals("立即定位"))
            univItem.univFit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context is cast to SchoolsListPage here and in the dialog, so this
                    // adapter works only inside that page.
                    SchoolsListPage sPage=(SchoolsListPage)mContext;
                    sPage.showAppTools();
                }
            });
        univItem.univName.setText(name);
        univItem.univScore.setText(univs.get(position).getScore()+"");
        // Slot letters, indexed by slot number.
        final String[] mjrId = { "A", "B", "C", "D", "E", "F" };
        if(appforms==null)
            appforms=new ArrayList<Appform>();
        num=0;
        if(appforms!=null&&appforms.size()>0) {
            int i;
            for (i = 0; i < appforms.size(); i++) {
                // Each form of the school's batch advances num until the school's own form is
                // reached; with batches "1","2","1" and a "1…" school matching the third form, num
                // is 0, then skips, then 1, so the row shows "B".
                if(appforms.get(i).getBatch().equals(univs.get(position).getUnivNum().substring(0,1)))
                {
                    if(univs.get(position).getUnivNum().equals(appforms.get(i).getUnivNum()))
                    {
                        univItem.appForm.setText(mjrId[num]);
                        univItem.appForm.setBackgroundResource(R.drawable.app_univ_id);
                        APPID = num;
                        appfromID=i;
                        break;
                    }
                    num++;
                }
            }
            // The index reaches the list size only when no form matched and the loop ran without a
            // break.
            if (i == appforms.size()) {
                appfromID=-1;
                APPID = -1;
            }
        }
        univItem.univName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num=0;
                if(appforms!=null&&appforms.size()>0)
                {
                    appfromID=-1;
                    APPID=-1;
                    // This scan has no break, so num ends as the total number of same-batch forms.
                    for (int i = 0; i < appforms.size(); i++) {
                        if(appforms.get(i).getBatch().equals(univs.get(position).getUnivNum().substring(0,1)))
                        {
                            if(univs.get(position).getUnivNum().equals(appforms.get(i).getUnivNum()))
                            {
                                APPID = num;
                                appfromID=i;

                            }
                            num++;
                        }
                    }
                }

                Intent intent=new Intent();
                // The detail page gets the first six characters of the school number and the list
                // index as text, with "-1" when the school has no form; the whole list is sent
                // only when it has one.
                intent.putExtra("univNum",univs.get(position).getUnivNum().substring(0,6));
                intent.putExtra("appId",appfromID+"");
                if(appfromID>=0) {
                AppFormList appFormList = new AppFormList(appforms);
                intent.putExtra("appform", appFormList);
            }
                intent.setClass(mContext, SchoolsDetailPage.class);
                mContext.startActivity(intent);
            }
        });
        // Dialog labels for add, move, cancel and replace, each indexed by slot number.
        final String[] addToAppform = { "加入A志愿", "加入B志愿", "加入C志愿", "加入D志愿",
                "加入E志愿", "加入F志愿" };
        final String[] changeToAppform = { "改为A志愿", "改为B志愿", "改为C志愿", "改为D志愿",
                "改为E志愿", "改为F志愿" };
        final String[] cancelAppform = { "取消", "取消", "取消", "取消",
                "取消", "取消" };
        final String[] turnAppForm = { "替换A志愿", "替换B志愿", "替换C志愿", "替换D志愿",
                "替换E志愿", "替换F志愿"};
        final TextView textView=univItem.appForm;
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("选择加入志愿项");
                num = 0;
                if (appforms != null && appforms.size() > 0) {
                    appfromID=-1;
                   APPID=-1;
                    for (int i = 0; i < appforms.size(); i++) {
                        if (appforms.get(i).getBatch()
                                .equals(univs.get(position).getUnivNum().substring(0, 1))) {
                            if (univs.get(position).getUnivNum().equals(appforms.get(i).getUnivNum())) {
                                APPID = num;
                                appfromID=i;
                            }
                            num++;
                        }
                    }
                }

                TextView textView = (TextView) v;
                // The number of slots offered grows with the batch digit: a school number starting
                // with "1" gives (1+1)*2 = 4 choices.
                final int len=(Integer.parseInt(univs.get(position).getUnivNum().substring(0,1))+1)*2;
                String[] choices = new String[len];
                // With three same-batch forms, the school at slot 1 and len 4, the choices are
                // replace A, cancel, replace C, then move to D.
                if (APPID != -1) {
                    for (int j = 0; j < len; j++) {
                        if (j < num)
                            choices[j] = turnAppForm[j];
                        else
                            choices[j] = changeToAppform[j];
                        if (APPID == j) {

                            choices[j] = cancelAppform[j];
                        }
                    }
                }
                else
                {
                    // A school without a form is offered replace for each filled slot, then add
                    // for the rest.
                    int j;
                    for (j = 0; j < num; j++)
                        choices[j] = turnAppForm[j];
                    for (; j < len; j++)
                        choices[j] = addToAppform[j];
                }

                final TextView tx = textView;
                builder.setItems(choices,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // A fresh form with six empty major names and numbers; it
                                        // is used only when the school had no form before.
                                        Appform appform=new Appform();
                                        String[]temp= { "", "", "", "", "", "" };
                                        appform.setMajorName(temp);
                                        appform.setMajorNum(temp);
                                        // which equals APPID only when the school already has a
                                        // slot and its cancel entry was picked, because APPID is
                                        // -1 otherwise.
                                        if (which == APPID) {
                                            tx.setText("");
                                            tx.setBackgroundResource(R.drawable.add_to_form);
                                            appforms.remove(appfromID);
                                            APPID=-1;
                                        } else {
                                            tx.setText(mjrId[which]);
                                            tx.setBackgroundResource(R.drawable.app_univ_id);
                                            appform.setUnivNum(univs.get(position).getUnivNum());

                                            appform.setBatch(univs.get(position).getUnivNum().substring(0,1));
                                            // If the school already has a form, that form (majors
                                            // kept) leaves its slot and is placed like a new pick;
                                            // the slots after it move up by one, so a move ("改为")
                                            // lands on the first free slot.
                                            if (appfromID != -1) {
                                                appform = appforms.remove(appfromID);
                                                num--;
                                                if (which > APPID)
                                                    which--;
                                            }
                                            {
                                                // With same-batch forms at list indices 0, 2 and 5
                                                // and the school at 2, picking replace C removes
                                                // index 2, leaving 0 and 4 with num 2 and which 1;
                                                // the loop then stops at index 4, and set puts the
                                                // school's form there.
                                                if (which < num) {
                                                    int NUM = 0, i;
                                                    for (i = 0; i < appforms.size(); i++) {
                                                        if (appforms.get(i).getBatch()
                                                                .equals(univs.get(position).getUnivNum().substring(0, 1))) {
                                                            if (NUM == which)
                                                                break;
                                                            NUM++;
                                                        }
                                                    }
                                                    appforms.set(i, appform);
                                                } else
                                                    appforms.add(appform);
                                            }
                                        }
                                        SchoolsListPage sPage=(SchoolsListPage)mContext;
                                        // The host page receives the same edited list object.
                                        sPage.addAppForm(appforms);
                                    }
                                });
                builder.show();
            }
        });
        return convertView;
    }

    /**
     * Maps a fit label to a fully opaque ARGB color, with one color for the "高风险" and "立即定位"
     * labels together and a default for any text not listed.
     */
    public int getColor(String fits) {
        if (fits.equals("高风险")||fits.equals("立即定位"))
            return 0xFFFF0717;
        else if (fits.equals("冲一冲"))
            return 0xFFFF9907;
        else if (fits.equals("适合"))
            return 0xFF22AC38;
        else if (fits.equals("有把握"))
            return 0xFF21ADE6;
        else
            return 0xFF919191;
    }

    /**
     * Holder for one row's four text views.
     */
    public final class tempUniv{
        TextView univName;
        TextView univScore;
        TextView univFit;
        TextView appForm;
    }
}
