/*
 * Holds one comment on an article. It is built either locally with the three values a new comment
 * needs, or from a server answer with all seven.
 */
package teltetix.app.normalclass;

import java.util.Calendar;

/**
 * 文章评论
 * fatherCid is -1 for a top-level comment, else the commentid of the comment replied to.
 */
public class ArticleComments {
	/**
	 * Boxed, so callers compare ids with equals. It stays null on a comment not yet sent.
	 */
	private Integer commentid;
	private int fatherCid;
	private int articleId;
	private String userName;
	private String comment;
	private Calendar commentTime;
	private int zan;

	/**
	 * A new comment to send; the server fills in the rest.
	 */
	public ArticleComments(int fatherCid, int articleId, String comment) {
		this.fatherCid = fatherCid;
		this.articleId = articleId;
		this.comment = comment;
	}

	/**
	 * All seven values are stored as given, with no checks.
	 */
	public ArticleComments(Integer commentid, int fatherCid, int articleId,
			String userName, String comment, Calendar commentTime, int zan) {
		this.commentid = commentid;
		this.fatherCid = fatherCid;
		this.articleId = articleId;
		this.userName = userName;
		this.comment = comment;
		this.commentTime = commentTime;
		this.zan = zan;
	}

	public Integer getCommentid() {
		return commentid;
	}

	public int getFatherCid() {
		return fatherCid;
	}

	public int getArticleId() {
		return articleId;
	}

	public String getUserName() {
		return userName;
	}

	public String getComment() {
		return comment;
	}

	public Calendar getCommentTime() {
		return commentTime;
	}

	public int getZan() {
		return zan;
	}
}
