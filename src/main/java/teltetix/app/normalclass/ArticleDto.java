/*
 * Plain holder for one article as displayed: its text and metadata, the titles and URLs of the
 * neighbouring articles, like and share counts, and a list of positions. Each field is set and
 * read through its own accessor with no checks. Unlike Appform, the class is not Serializable.
 */
package teltetix.app.normalclass;

import java.util.List;

public class ArticleDto {
	private String articleTitle;//文章标题
	private String articleAuthor;//文章作者
	/**
	 * The post time is kept as text, so its date format comes from whoever sets it.
	 */
	private String articlePostTime;//发布时间
	private String articleImg;//配图
	private String articleText;//正文
	private String articlePrevUrl;//上一篇文章的url
	private String articleNextUrl;//下一篇文章的url
	private String articlePrevTitle;//上一篇文章的标题
	private String articleNextTitle;//下一篇文章的标题
	/**
	 * The counts are plain ints that stay 0 until a setter is called.
	 */
	private int articleLikeCount;//点赞数量
	private int articleShareCount;//分享数量
	/**
	 * Elements are typed Object, so this class puts no rule on what a position value holds.
	 */
	private List<Object> positionList;//广告在文中的位置列表
	
	
	public String getArticleTitle() {
		return articleTitle;
	}
	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}
	public String getArticleAuthor() {
		return articleAuthor;
	}
	public void setArticleAuthor(String articleAuthor) {
		this.articleAuthor = articleAuthor;
	}
	public String getArticlePostTime() {
		return articlePostTime;
	}
	public void setArticlePostTime(String articlePostTime) {
		this.articlePostTime = articlePostTime;
	}
	public String getArticleImg() {
		return articleImg;
	}
	public void setArticleImg(String articleImg) {
		this.articleImg = articleImg;
	}
	public String getArticleText() {
		return articleText;
	}
	public void setArticleText(String articleText) {
		this.articleText = articleText;
	}
	public String getArticlePrevUrl() {
		return articlePrevUrl;
	}
	public void setArticlePrevUrl(String articlePrevUrl) {
		this.articlePrevUrl = articlePrevUrl;
	}
	public String getArticleNextUrl() {
		return articleNextUrl;
	}
	public void setArticleNextUrl(String articleNextUrl) {
		this.articleNextUrl = articleNextUrl;
	}
	public String getArticlePrevTitle() {
		return articlePrevTitle;
	}
	public void setArticlePrevTitle(String articlePrevTitle) {
		this.articlePrevTitle = articlePrevTitle;
	}
	public String getArticleNextTitle() {
		return articleNextTitle;
	}
	public void setArticleNextTitle(String articleNextTitle) {
		this.articleNextTitle = articleNextTitle;
	}
	public int getArticleLikeCount() {
		return articleLikeCount;
	}
	public void setArticleLikeCount(int articleLikeCount) {
		this.articleLikeCount = articleLikeCount;
	}
	public int getArticleShareCount() {
		return articleShareCount;
	}
	public void setArticleShareCount(int articleShareCount) {
		this.articleShareCount = articleShareCount;
	}
	public List<Object> getPositionList() {
		return positionList;
	}
	/**
	 * The list is stored by reference, so later changes by the caller show through
	 * getPositionList.
	 */
	public void setPositionList(List<Object> positionList) {
		this.positionList = positionList;
	}
	
	
}
