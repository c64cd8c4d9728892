/*
 * Serializable pair of a vote name and its item list, both fixed by the constructor. There are no
 * setters, so after construction only the list's own contents can change.
 */
package teltetix.app.normalclass;

import java.io.Serializable;
import java.util.List;

/**
 * 投票
 * One vote with its items. The list is stored as given.
 */
public class VoteDto implements Serializable{
	private String voteName;
	private List<VoteItem> voteItemList;

	public VoteDto(String voteName, List<VoteItem> voteItemList) {
		this.voteName = voteName;
		this.voteItemList = voteItemList;
	}

	public String getVoteName() {
		return voteName;
	}

	public List<VoteItem> getVoteItemList() {
		return voteItemList;
	}
}
