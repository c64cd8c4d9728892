/*
 * Summary of one article for a listing: id, image source, title, author, post time as text, and
 * popularity, recommend and comment counts. It is built in one constructor call, and every field
 * also has a setter.
 */
package teltetix.app.normalclass;

public class ArticleInfo {
	private int articleId;
	private String imgSrc;
	private String title;
	private String author;
	private String postTime;
	private int popularity;
	private int recommendCount;
	private int comments;

	/**
	 * Popularity comes before the recommend count, and both are int, so swapping them still
	 * compiles but stores the wrong values; the parameter recomendCount fills recommendCount.
	 */
	public ArticleInfo(int articleId,String imgSrc, String title, String author, String postTime,
		int popularity, int recomendCount,int comments) {
		this.articleId = articleId;
		this.imgSrc = imgSrc;
		this.title = title;
		this.author = author;
		this.postTime = postTime;
		this.popularity = popularity;
		this.recommendCount = recomendCount;
		this.comments = comments;
	}

	public String getImgSrc() {
		return imgSrc;
	}

	public void setImgSrc(String src) {
		this.imgSrc = src;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPostTime() {
		return postTime;
	}

	public void setPostTime(String postTime) {
		this.postTime = postTime;
	}

	public int getRecommendCount() {
		return recommendCount;
	}

	public void setRecommendCount(int recommendCount) {
		this.recommendCount = recommendCount;
	}

	/**
	 * comments holds a count, not the comment text.
	 */
	public int getComments() {
		return comments;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public int getPopularity() {
		return popularity;
	}

	public void setPopularity(int popularity) {
		this.popularity = popularity;
	}

	public int getArticleId() {
		return articleId;
	}

	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}

}
