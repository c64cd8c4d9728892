/*
 * Serializable holder for one option of a vote: its serNum, the voteId it belongs to, the option
 * text and its selectedNum count.
 */
package teltetix.app.normalclass;

import java.io.Serializable;

public class VoteItem implements Serializable{
	private int serNum;
	private int voteId;
	private String voteItem;
	/**
	 * An int with no checks, so setSelectedNum accepts any value, including negatives.
	 */
	private int selectedNum;
	
	/**
	 * Leaves the three int fields at 0 and voteItem null.
	 */
	public VoteItem() {
	}
	
	public VoteItem(int serNum, int voteId, String voteItem, int selectedNum) {
		this.serNum = serNum;
		this.voteId = voteId;
		this.voteItem = voteItem;
		this.selectedNum = selectedNum;
	}
	
	public int getSerNum() {
		return serNum;
	}

	public void setSerNum(int serNum) {
		this.serNum = serNum;
	} 

	public int getVoteId() {
		return voteId;
	}

	public void setVoteId(int voteId) {
		this.voteId = voteId;
	}

	public String getVoteItem() {
		return voteItem;
	}

	public void setVoteItem(String voteItem) {
		this.voteItem = voteItem;
	}

	public int getSelectedNum() {
		return selectedNum;
	}

	public void setSelectedNum(int selectedNum) {
		this.selectedNum = selectedNum;
	} 
	
	
	
	
}
