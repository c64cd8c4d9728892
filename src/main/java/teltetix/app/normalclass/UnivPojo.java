/*
 * Carries the filters, sort order and page size of one school search. SearchUniv reads it through
 * the getters and sends each value as a form field. Fields with a setter can be changed between
 * searches while the same object is kept.
 */
package teltetix.app.normalclass;

import java.io.Serializable;

/**
 * 大学搜索条件
 * Serializable, so the filter travels between the list page and the search page as an extra.
 */
public class UnivPojo implements Serializable{
	/**
	 * Set only by the constructor and never read, because SearchUniv takes the page number as its
	 * own argument.
	 */
	private int pageNum;
	/**
	 * SearchUniv also uses this to number rows across pages. With 0, (pageNum-1)*0+i+1 numbers
	 * every page from 1.
	 */
	private int pageSize;
	/**
	 * First digit of univNum; "-1" matches no school.
	 */
	private String batch;
	/**
	 * Province code, two digits; "-1" means any province.
	 */
	private String area;
	/**
	 * "00" means any type or mode.
	 */
	private String univType;
	private String univMode;
	/**
	 * sortName "0" sorts by name, "1" by lowest score; sortValue "1" ascending, "0" descending.
	 */
	private String sortName;
	private String sortValue;
	/**
	 * Both bounds are ints, so they are always sent, even when 0; SearchUniv turns them into
	 * decimal text.
	 */
	private int startScore;
	private int endScore;
	/**
	 * searchType "1" searches school names, "0" searches major names when searchValue is set.
	 */
	private String searchType;
	private String searchValue;
	/**
	 * The next seven values are kept as given; the search does not use them.
	 */
	private String univPrpty;
	private String keyDspl;
	private String speMjr;
	private String region;
	private String mjSort1;
	private String has985;
	private String has211;
	/**
	 * Five characters with one '1' at index 5-v for the v-th fit label, or null for any.
	 */
	private String tiaojian;

	public UnivPojo(int pageNum, int pageSize, String batch, String area,
			String univType, String univMode, String sortName, String sortValue,
			int startScore, int endScore, String searchType, String searchValue,
			String univPrpty, String keyDspl, String speMjr, String region,
			String mjSort1, String has985, String has211, String tiaojian) {
		// No value is checked or defaulted. Null strings stay null, and SearchUniv's request
		// leaves them out.
		this.pageNum = pageNum;
		this.pageSize = pageSize;
		this.batch = batch;
		this.area = area;
		this.univType = univType;
		this.univMode = univMode;
		this.sortName = sortName;
		this.sortValue = sortValue;
		this.startScore = startScore;
		this.endScore = endScore;
		this.searchType = searchType;
		this.searchValue = searchValue;
		this.univPrpty = univPrpty;
		this.keyDspl = keyDspl;
		this.speMjr = speMjr;
		this.region = region;
		this.mjSort1 = mjSort1;
		this.has985 = has985;
		this.has211 = has211;
		this.tiaojian = tiaojian;
	}

	public int getPageSize() {
		return pageSize;
	}
	public String getBatch() {
		return batch;
	}
	public void setBatch(String batch) {
		this.batch = batch;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getUnivType() {
		return univType;
	}
	public void setUnivType(String univType) {
		this.univType = univType;
	}
	public String getUnivMode() {
		return univMode;
	}
	public void setUnivMode(String univMode) {
		this.univMode = univMode;
	}
	public String getSortName() {
		return sortName;
	}
	public void setSortName(String sortName) {
		this.sortName = sortName;
	}
	public String getSortValue() {
		return sortValue;
	}
	public void setSortValue(String sortValue) {
		this.sortValue = sortValue;
	}
	public int getStartScore() {
		return startScore;
	}
	public void setStartScore(int startScore) {
		this.startScore = startScore;
	}
	public int getEndScore() {
		return endScore;
	}
	public void setEndScore(int endScore) {
		this.endScore = endScore;
	}
	public String getSearchType() {
		return searchType;
	}
	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}
	public String getSearchValue() {
		return searchValue;
	}
	public void setSearchValue(String searchValue) {
		this.searchValue = searchValue;
	}
	public String getTiaojian() {
		return tiaojian;
	}
	public void setTiaojian(String tiaojian) {
		this.tiaojian = tiaojian;
	}
}
