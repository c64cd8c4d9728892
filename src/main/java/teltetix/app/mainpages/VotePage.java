/*
 * Lists open votes for the current session and lets the user answer each one through a
 * multi-choice dialog. On creation the session id is read from the "SP" preferences, and a
 * background task fetches the votes. The result becomes both vList and the adapter's list.
 * Confirming a choice sends the chosen serial numbers through a second task and removes that vote
 * from the shared list, so it disappears from the screen. Toasts report whether the vote was
 * accepted.
 */
package teltetix.app.mainpages;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syverio.inventiveapp.R;

import teltetix.app.api.TeltetixAPI;
import teltetix.app.normalclass.VoteDto;
import teltetix.app.normalclass.VoteItem;

import java.util.List;

public class VotePage extends Activity {

	private Context context;
	private TeltetixAPI teltetixAPI;
	private ListView voteList;
	private SharedPreferences sp;
	private String sessionId;
	private List<VoteDto> vList;
	private voteListAdapter vAdapter;
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.votes_list);
		context = this;
		teltetixAPI = new TeltetixAPI(context);
		sp = context.getSharedPreferences("SP", Context.MODE_PRIVATE);
		// When no session was stored, the default "" is passed to the API unchanged.
		sessionId = sp.getString("SessionId", "");
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				VotePage.this.finish();
			}
		});

		getVotes gVotes = new getVotes();
		String[] params = { sessionId };
		gVotes.execute(params);
	}

	class getVotes extends AsyncTask<String, Integer, List<VoteDto>> {
		protected List<VoteDto> doInBackground(String... params) {
			List<VoteDto> voteDtoList = teltetixAPI.getVotes(params[0]);
			return voteDtoList;
		}

		protected void onPostExecute(List<VoteDto> result) {
			super.onPostExecute(result);
			vList = result;
			// The adapter keeps this same list object, so later removals from vList change what it
			// shows.
			vAdapter = new voteListAdapter(vList, context);
			voteList = (ListView) findViewById(R.id.vote_lists);
			voteList.setAdapter(vAdapter);
		}
	}

	class selectItem extends AsyncTask<int[], Integer, Boolean> {
		protected Boolean doInBackground(int[]... params) {
			// params[0] is the whole array of chosen serial numbers, passed in one execute call.
			boolean b = teltetixAPI.selectViteItem(sessionId, params[0]);
			return b;
		}

		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result)
				Toast.makeText(context, "感谢你的投票。", Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(context, "啊哦 x_x 出故障了。", Toast.LENGTH_SHORT).show();
		}
	}

	private class voteListAdapter extends BaseAdapter {
		private List<VoteDto> voteDtoList;
		private Context mContext;

		public voteListAdapter(List<VoteDto> voteDtoList, Context mContext) {
			this.voteDtoList = voteDtoList;
			this.mContext = mContext;
		}

		public int getCount() {
			return voteDtoList.size();
		}

		public Object getItem(int position) {
			return voteDtoList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			voteTemp vTemp = new voteTemp();
			if (convertView == null || position < voteDtoList.size()) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.vote_list_item, null);
				vTemp.voteItemView = (TextView) convertView.findViewById(R.id.vote_list_item);
				// 将容器实例和该容器关联起来， 以便使用。。。
				convertView.setTag(vTemp);
			} else {
				vTemp = (voteTemp) convertView.getTag();
			}
			vTemp.voteItemView.setText(voteDtoList.get(position).getVoteName());
			vTemp.voteItemView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					final List<VoteItem> vItems = voteDtoList.get(position).getVoteItemList();
					String[] choice = new String[vItems.size()];
					// Every box starts unchecked, and the dialog listener updates value, so it
					// holds the final checked state when confirm is pressed.
					final boolean[] value = new boolean[vItems.size()];
					for (int i = 0; i < choice.length; i++) {
						choice[i] = vItems.get(i).getVoteItem();
						value[i] = false;
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(context).setNegativeButton("取消", null);
					builder.setMultiChoiceItems(choice, value,
							new DialogInterface.OnMultiChoiceClickListener() {
								public void onClick(DialogInterface dialog, int which, boolean isChecked) {
									value[which] = isChecked;
								}
							});
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Two passes: the first counts the checked items to size the array,
							// and the second fills it. For example, value {true,false,true} gives
							// k = 2 and select = {serNum of item 0, serNum of item 2}. With
							// nothing checked, an empty array is still sent.
							int k = 0;
							for (int i = 0; i < value.length; i++) {
								if (value[i])
									k++;
							}
							int[] select = new int[k];
							k = 0;
							for (int i = 0; i < value.length; i++) {
								if (value[i]) {
									select[k] = vItems.get(i).getSerNum();
									k++;
								}
							}
							selectItem sItem = new selectItem();
							sItem.execute(select);
							// The vote is removed at once, before the server answers, so it leaves
							// the list even if the submission fails.
							vList.remove(position);
							// Needed because vList is the adapter's own list; without this call
							// the view keeps the old row count.
							vAdapter.notifyDataSetChanged();
						}
					});
					builder.show();
				}
			});

			return convertView;
		}

		public final class voteTemp {
			TextView voteItemView;

		}
	}
}
