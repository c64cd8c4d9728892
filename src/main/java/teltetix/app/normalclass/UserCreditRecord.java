/*
 * Tracks one user's credit total together with when and how often they last logged in, commented
 * and shared. It is a Serializable bean: the full constructor fills every field, the two-argument
 * one fills only id and credits. Nothing here updates credits from the counters.
 */
package teltetix.app.normalclass;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 用户积分记录
 * @ClassName: UserCreditRecord
 */
public class UserCreditRecord implements Serializable{
	private int userId;						//用户id
	private int credits;					//积分总数
	private Calendar loginDate;				//登陆时间
	private int loginTimes;					//登陆次数
	private Calendar commentDate;			//评论时间
	private int commentTimes;				//评论次数
	private Calendar shareDate;				//分享时间
	private int shaerTimes;					//分享次数
	
	
	public UserCreditRecord() {
		super();
	}

	/**
	 * Stores the three Calendar arguments by reference, so a caller that later changes one of them
	 * also changes this record's date.
	 */
	public UserCreditRecord(int userId, int credits, Calendar loginDate,
			int loginTimes, Calendar commentDate, int commentTimes,
			Calendar shareDate, int shaerTimes) {
		super();
		this.userId = userId;
		this.credits = credits;
		this.loginDate = loginDate;
		this.loginTimes = loginTimes;
		this.commentDate = commentDate;
		this.commentTimes = commentTimes;
		this.shareDate = shareDate;
		this.shaerTimes = shaerTimes;
	}

	/**
	 * Leaves the three dates null and the three counters 0, so callers must null-check the dates
	 * before comparing them.
	 */
	public UserCreditRecord(int userId, int credits) {
		super();
		this.userId = userId;
		this.credits = credits;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getCredits() {
		return credits;
	}

	public void setCredits(int credits) {
		this.credits = credits;
	}

	/**
	 * Returns the stored Calendar object itself. Changing the returned object changes this
	 * record's login date.
	 */
	public Calendar getLoginDate() {
		return loginDate;
	}

	public void setLoginDate(Calendar loginDate) {
		this.loginDate = loginDate;
	}

	public int getLoginTimes() {
		return loginTimes;
	}

	public void setLoginTimes(int loginTimes) {
		this.loginTimes = loginTimes;
	}

	public Calendar getCommentDate() {
		return commentDate;
	}

	public void setCommentDate(Calendar commentDate) {
		this.commentDate = commentDate;
	}

	public int getCommentTimes() {
		return commentTimes;
	}

	public void setCommentTimes(int commentTimes) {
		this.commentTimes = commentTimes;
	}

	public Calendar getShareDate() {
		return shareDate;
	}

	public void setShareDate(Calendar shareDate) {
		this.shareDate = shareDate;
	}

	/**
	 * Reads the share counter, which is spelled shaerTimes in both the field and its getter and
	 * setter.
	 */
	public int getShaerTimes() {
		return shaerTimes;
	}

	public void setShaerTimes(int shaerTimes) {
		this.shaerTimes = shaerTimes;
	}
	
	
}
