/*
 * Holds everything shown about one university as a mutable bean with no logic beyond getters,
 * setters and two constructors. Counts use nullable Integer, ratios and indexes use BigDecimal,
 * and most descriptive data is kept as Strings. The eight-argument constructor fills only what a
 * result-list row needs: position, identity, type, province, fit and score. All other fields are
 * filled later through setters. Location comes from a Province object held by reference, not from
 * copied fields.
 */
package teltetix.app.normalclass;

import java.math.BigDecimal;

/**
 * 学校总信息
 * @ClassName: School
 */
public class School {
	/**
	 * A plain int, so a School built with the no-argument constructor reports 0 rather than null.
	 */
	private int xuHao;
	private String univNum;  
	private String univName;
	private String univPrpty;
	private String univType; 
	private String univMode;
	/**
	 * The Province passed in is stored as the same object, so changes made to it elsewhere show
	 * through getProvince.
	 */
	private Province province;
	private String address;
	private String website;
	/**
	 * Integer rather than int, so an unset year is null; assigning getFoundYear to an int throws
	 * NullPointerException in that case.
	 */
	private Integer foundYear; 
	private String univIntro;
	private String univHistory; 
	private String univDevelop;
	private String univResearch; 
	/**
	 * Like foundYear, these Integer counts are null until set. Callers must null-check before
	 * doing arithmetic on them.
	 */
	private Integer facultyNum;
	private Integer assoProfNum;
	private Integer profNum;
	/**
	 * profRt and acdmnRt are Strings stored as given. Nothing here derives them from profNum,
	 * acdmnNum or facultyNum, so they may disagree with those counts.
	 */
	private String profRt; 
	private Integer acdmnNum;
	private String acdmnRt;
	private Integer ugrdtNum;
	private Integer grdtNum;
	private Integer mjrNum;
	private String pp;
	private Integer ppNum;
	private Integer mpNum;
	/**
	 * BigDecimal keeps these decimal values exact. No scale or rounding is applied here, so
	 * formatting them is left to the caller.
	 */
	private BigDecimal ppr;
	private BigDecimal mpr;
	private BigDecimal aai;
	private String keyDspl;
	private Integer keyMjrNum;
	private String speMjr;
	/**
	 * aoNum is a String even though other counts in this class are Integer, so it can hold
	 * non-numeric text.
	 */
	private String aoNum;
	private String scholarship;
	private String univT;
	private String gs;
	private String lbn;
	private String ldbn;
	private String hmjrs;
	private String hmjra;
	private String study;
	private String food;
	private String shelter;
	private String travel; 
	private String entertainment;
	private String vocation;
	private String region; 
	private String stdsay;
	private String remark;
	private String enrollRule;
	public String getUnivNum() {
		return univNum;
	}
	public void setUnivNum(String univNum) {
		this.univNum = univNum;
	}
	public String getUnivName() {
		return univName;
	}
	public void setUnivName(String univName) {
		this.univName = univName;
	}
	public String getUnivPrpty() {
		return univPrpty;
	}
	public void setUnivPrpty(String univPrpty) {
		this.univPrpty = univPrpty;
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
	public Province getProvince() {
		return province;
	}
	public void setProvince(Province province) {
		this.province = province;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getWebsite() {
		return website;
	}
	public void setWebsite(String website) {
		this.website = website;
	}
	public Integer getFoundYear() {
		return foundYear;
	}
	public void setFoundYear(Integer foundYear) {
		this.foundYear = foundYear;
	}
	public String getUnivIntro() {
		return univIntro;
	}
	public void setUnivIntro(String univIntro) {
		this.univIntro = univIntro;
	}
	public String getUnivHistory() {
		return univHistory;
	}
	public void setUnivHistory(String univHistory) {
		this.univHistory = univHistory;
	}
	public String getUnivDevelop() {
		return univDevelop;
	}
	public void setUnivDevelop(String univDevelop) {
		this.univDevelop = univDevelop;
	}
	public String getUnivResearch() {
		return univResearch;
	}
	public void setUnivResearch(String univResearch) {
		this.univResearch = univResearch;
	}
	public Integer getFacultyNum() {
		return facultyNum;
	}
	public void setFacultyNum(Integer facultyNum) {
		this.facultyNum = facultyNum;
	}
	public Integer getAssoProfNum() {
		return assoProfNum;
	}
	public void setAssoProfNum(Integer assoProfNum) {
		this.assoProfNum = assoProfNum;
	}
	public Integer getProfNum() {
		return profNum;
	}
	public void setProfNum(Integer profNum) {
		this.profNum = profNum;
	}
	public String getProfRt() {
		return profRt;
	}
	public void setProfRt(String profRt) {
		this.profRt = profRt;
	}
	public Integer getAcdmnNum() {
		return acdmnNum;
	}
	public void setAcdmnNum(Integer acdmnNum) {
		this.acdmnNum = acdmnNum;
	}
	public String getAcdmnRt() {
		return acdmnRt;
	}
	public void setAcdmnRt(String acdmnRt) {
		this.acdmnRt = acdmnRt;
	}
	public Integer getUgrdtNum() {
		return ugrdtNum;
	}
	public void setUgrdtNum(Integer ugrdtNum) {
		this.ugrdtNum = ugrdtNum;
	}
	public Integer getGrdtNum() {
		return grdtNum;
	}
	public void setGrdtNum(Integer grdtNum) {
		this.grdtNum = grdtNum;
	}
	public Integer getMjrNum() {
		return mjrNum;
	}
	public void setMjrNum(Integer mjrNum) {
		this.mjrNum = mjrNum;
	}
	public String getPp() {
		return pp;
	}
	public void setPp(String pp) {
		this.pp = pp;
	}
	public Integer getPpNum() {
		return ppNum;
	}
	public void setPpNum(Integer ppNum) {
		this.ppNum = ppNum;
	}
	public Integer getMpNum() {
		return mpNum;
	}
	public void setMpNum(Integer mpNum) {
		this.mpNum = mpNum;
	}
	public BigDecimal getPpr() {
		return ppr;
	}
	public void setPpr(BigDecimal ppr) {
		this.ppr = ppr;
	}
	public BigDecimal getMpr() {
		return mpr;
	}
	public void setMpr(BigDecimal mpr) {
		this.mpr = mpr;
	}
	public BigDecimal getAai() {
		return aai;
	}
	public void setAai(BigDecimal aai) {
		this.aai = aai;
	}
	public String getKeyDspl() {
		return keyDspl;
	}
	public void setKeyDspl(String keyDspl) {
		this.keyDspl = keyDspl;
	}
	public Integer getKeyMjrNum() {
		return keyMjrNum;
	}
	public void setKeyMjrNum(Integer keyMjrNum) {
		this.keyMjrNum = keyMjrNum;
	}
	public String getSpeMjr() {
		return speMjr;
	}
	public void setSpeMjr(String speMjr) {
		this.speMjr = speMjr;
	}
	public String getAoNum() {
		return aoNum;
	}
	public void setAoNum(String aoNum) {
		this.aoNum = aoNum;
	}
	public String getScholarship() {
		return scholarship;
	}
	public void setScholarship(String scholarship) {
		this.scholarship = scholarship;
	}
	public String getUnivT() {
		return univT;
	}
	public void setUnivT(String univT) {
		this.univT = univT;
	}
	public String getGs() {
		return gs;
	}
	public void setGs(String gs) {
		this.gs = gs;
	}
	public String getLbn() {
		return lbn;
	}
	public void setLbn(String lbn) {
		this.lbn = lbn;
	}
	public String getLdbn() {
		return ldbn;
	}
	public void setLdbn(String ldbn) {
		this.ldbn = ldbn;
	}
	public String getHmjrs() {
		return hmjrs;
	}
	public void setHmjrs(String hmjrs) {
		this.hmjrs = hmjrs;
	}
	public String getHmjra() {
		return hmjra;
	}
	public void setHmjra(String hmjra) {
		this.hmjra = hmjra;
	}
	public String getStudy() {
		return study;
	}
	public void setStudy(String study) {
		this.study = study;
	}
	public String getFood() {
		return food;
	}
	public void setFood(String food) {
		this.food = food;
	}
	public String getShelter() {
		return shelter;
	}
	public void setShelter(String shelter) {
		this.shelter = shelter;
	}
	public String getTravel() {
		return travel;
	}
	public void setTravel(String travel) {
		this.travel = travel;
	}
	public String getEntertainment() {
		return entertainment;
	}
	public void setEntertainment(String entertainment) {
		this.entertainment = entertainment;
	}
	public String getVocation() {
		return vocation;
	}
	public void setVocation(String vocation) {
		this.vocation = vocation;
	}
	public String getRegion() {
		return region;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public String getStdsay() {
		return stdsay;
	}
	public void setStdsay(String stdsay) {
		this.stdsay = stdsay;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getEnrollRule() {
		return enrollRule;
	}
	public void setEnrollRule(String enrollRule) {
		this.enrollRule = enrollRule;
	}
	
	
	/**
	 * fits is a String and fit is an int, each stored independently; nothing keeps the two
	 * consistent with each other.
	 */
	private String fits;
	private int fit;
	/**
	 * An int here, while Major keeps its score as a String. Code moving a score between the two
	 * types must convert it.
	 */
	private int score;
	
	
	
	/**
	 * Sets only these eight fields; the Integer, BigDecimal and String fields not listed stay
	 * null, and appForm stays 0.
	 */
	public School(int xuHao, String univNum, String univName, String univType,
			Province province, String fits, int fit, int score) {
		super();
		this.xuHao = xuHao;
		this.univNum = univNum;
		this.univName = univName;
		this.univType = univType;
		this.province = province;
		this.fits = fits;
		this.fit = fit;
		this.score = score;
	}
	/**
	 * Every object field starts null and every int field starts 0; setters fill in the rest.
	 */
	public School() {
		super();
	}
	public int getXuHao() {
		return xuHao;
	}
	public void setXuHao(int xuHao) {
		this.xuHao = xuHao;
	}

	public String getFits() {
		return fits;
	}
	public void setFits(String fits) {
		this.fits = fits;
	}
	/**
	 * Returns 0 for a School made by the no-argument constructor whose fit was never set.
	 */
	public int getFit() {
		return fit;
	}
	public void setFit(int fit) {
		this.fit = fit;
	}

	/**
	 * Returns the int score from the constructor or setScore, or 0 when neither was used.
	 */
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	/**
	 * Set only through setAppForm; no constructor takes it, so it is 0 until that call.
	 */
	private int appForm;

	public int getAppForm() {
		return appForm;
	}

	public void setAppForm(int appForm) {
		this.appForm = appForm;
	}



}
