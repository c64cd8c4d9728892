/*
 * Holds every field the app shows for one major as a Serializable bean, with no logic beyond plain
 * getters and setters. Most values are kept as Strings, including numbers such as the score, so
 * any parsing or formatting is up to the caller. Multi-year and per-course data come as String
 * arrays. Job and salary data come as JSONArray values that are marked transient. Nothing here
 * parses, validates or links fields to each other. A Major is built empty, or from its
 * four-argument constructor, and then filled through setters.
 */
package teltetix.app.normalclass;

import java.io.Serializable;

import org.json.JSONArray;

/**
 * 专业信息
 * @ClassName: Major
 */

public class Major implements Serializable{
	/**
	 * mjrNum, mjrName, mjrFits and score are the only fields the four-argument constructor sets;
	 * every other field starts as null.
	 */
	private String mjrNum;//专业代码
	private String mjrName;//专业名称
	private String mjrFits;//匹配程度
	/**
	 * Kept as a String, not a number, so comparing or sorting scores needs the caller to parse
	 * them first.
	 */
	private String score;//投档分数
	/**
	 * Shares its name with School's univNum field, but this class stores it as given and checks it
	 * against nothing.
	 */
	private String univNum;//大学代码
	private String mjrSer;//系列代码
	
	private String mjSort1;//大门类1代码
	private String mjSort2;//大门类名称
	
	private String dfdMjrName;//专业别名
	private String mjrIntro;//专业介绍
	private String probSolve;//解决问题
	private String stdAndSrch;//要学什么 || 需要修习那些内容与可以从事什么样的研究
	private String interest;//是否感兴趣
	private String remark;//备注
	
	private String rmjr;//相关专业
	private String rmjrName;//相关专业名称
	
	
	private String length;//修学年限
	private String pq;//提问次数
	private String mjrR;//相关与补充专业
	private String mjrO;//其他教育与发展方向
	private String mjrCT;//其他教育与发展方向
	private String things;//喜欢数理化
	
	private String inClass;//课堂
	private String exClass;//课外
	private String exam;//考试
	private String hsbj;//高速备课
	private String activity;//活动
	private String other;//其他
	
	private String skills;//主要技能
	
	/**
	 * The JSONArray fields are stored without parsing. The layout of each element is up to the
	 * code that reads them. JSONArray is not Serializable, so they are left out when a Major is
	 * serialized.
	 */
	private transient JSONArray mtchJob;//北京&全国
	private transient JSONArray mtchJobRt;//北京&全国
	/**
	 * These four Strings sit among the transient JSONArray fields but are not transient, so unlike
	 * those arrays they survive serialization.
	 */
	private String mtchSrvt;
	private String mtchSrvtSH;
	private String mtchJobO;
	private String sa;
	private transient JSONArray asalary1;
	private transient JSONArray asalary5;
	/**
	 * courses and coursesIntro are two independent arrays; no code here ties their lengths or
	 * indexes together, so readers pairing them by position must check bounds.
	 */
	private String[] courses; //课程
	private String[] coursesIntro; //课程介绍
	private String course;//课程简介
	/**
	 * Each setter for an array field stores the caller's array itself, with no copy. Later changes
	 * to that array by the caller show up through the getter.
	 */
	private String[] enrollNum;//招生人数
	private String mjrBC;//是否多次调剂
	private String otherCourses;//是否教学其它专业课
	private String tuition;//学费
	/**
	 * Stored and returned as-is, with no check that its length matches enrollNum, mjrScore or
	 * mjrScoreIndex.
	 */
	private String[] years;//左滑的年份(时间轴)
	
	public String[] getYears() {
		return years;
	}

	public void setYears(String[] years) {
		this.years = years;
	}

	/**
	 * mjrScoreIndex and mjrScore are set by separate setters and never compared, so either may be
	 * null or have a different length when the other is read.
	 */
	private String[] mjrScoreIndex; //近几年专业分数索引
	private String[] mjrScore; //近几年专业分数

	public String getTuition() {
		return tuition;
	}

	public void setTuition(String tuition) {
		this.tuition = tuition;
	}

	public String[] getMjrScoreIndex() {
		return mjrScoreIndex;
	}

	public void setMjrScoreIndex(String[] mjrScoreIndex) {
		this.mjrScoreIndex = mjrScoreIndex;
	}

	public String[] getMjrScore() {
		return mjrScore;
	}

	public void setMjrScore(String[] mjrScore) {
		this.mjrScore = mjrScore;
	}

	public String getOtherCourses() {
		return otherCourses;
	}

	public void setOtherCourses(String otherCourses) {
		this.otherCourses = otherCourses;
	}

	public String getMjrBC() {
		return mjrBC;
	}

	public void setMjrBC(String mjrBC) {
		this.mjrBC = mjrBC;
	}

	public String[] getEnrollNum() {
		return enrollNum;
	}

	public void setEnrollNum(String[] enrollNum) {
		this.enrollNum = enrollNum;
	}

	public String getCourse() {
		return course;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public String[] getCourses() {
		return courses;
	}

	public void setCourses(String[] courses) {
		this.courses = courses;
	}

	public String[] getCoursesIntro() {
		return coursesIntro;
	}

	public void setCoursesIntro(String[] coursesIntro) {
		this.coursesIntro = coursesIntro;
	}

	public String getUnivNum() {
		return univNum;
	}

	public void setUnivNum(String univNum) {
		this.univNum = univNum;
	}
	public String getMjSort1() {
		return mjSort1;
	}

	public void setMjSort1(String mjSort1) {
		this.mjSort1 = mjSort1;
	}

	public String getMjSort2() {
		return mjSort2;
	}

	public void setMjSort2(String mjSort2) {
		this.mjSort2 = mjSort2;
	}
	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getMjrNum() {
		return mjrNum;
	}

	public void setMjrNum(String mjrNum) {
		this.mjrNum = mjrNum;
	}

	public String getMjrFits() {
		return mjrFits;
	}

	public void setMjrFits(String mjrFits) {
		this.mjrFits = mjrFits;
	}


	/**
	 * Builds a row with only identity, fit and score filled in; every array and JSONArray field
	 * stays null until its setter runs.
	 */
	public Major(String mjrNum, String mjrName, String mjrFits, String score) {
		super();
		this.mjrNum = mjrNum;
		this.mjrName = mjrName;
		this.mjrFits = mjrFits;
		this.score = score;
	}

	/**
	 * Leaves every field null, so each getter returns null until the matching setter is called.
	 */
	public Major() {
		super();
	}
	public String getMjrName() {
		return mjrName;
	}

	public void setMjrName(String mjrName) {
		this.mjrName = mjrName;
	}

	public String getDfdMjrName() {
		return dfdMjrName;
	}

	public void setDfdMjrName(String dfdMjrName) {
		this.dfdMjrName = dfdMjrName;
	}

	public String getMjrIntro() {
		return mjrIntro;
	}

	public void setMjrIntro(String mjrIntro) {
		this.mjrIntro = mjrIntro;
	}

	public String getProbSolve() {
		return probSolve;
	}

	public void setProbSolve(String probSolve) {
		this.probSolve = probSolve;
	}

	public String getStdAndSrch() {
		return stdAndSrch;
	}

	public void setStdAndSrch(String stdAndSrch) {
		this.stdAndSrch = stdAndSrch;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getRmjr() {
		return rmjr;
	}

	public void setRmjr(String rmjr) {
		this.rmjr = rmjr;
	}

	public String getRmjrName() {
		return rmjrName;
	}

	public void setRmjrName(String rmjrName) {
		this.rmjrName = rmjrName;
	}

	public String getMjrR() {
		return mjrR;
	}

	public void setMjrR(String mjrR) {
		this.mjrR = mjrR;
	}

	public String getMjrCT() {
		return mjrCT;
	}

	public void setMjrCT(String mjrCT) {
		this.mjrCT = mjrCT;
	}

	public String getMjrO() {
		return mjrO;
	}

	public void setMjrO(String mjrO) {
		this.mjrO = mjrO;
	}
	public String getThings() {
		return things;
	}

	public void setThings(String things) {
		this.things = things;
	}

	public String getInClass() {
		return inClass;
	}

	public void setInClass(String inClass) {
		this.inClass = inClass;
	}

	public String getExClass() {
		return exClass;
	}

	public void setExClass(String exClass) {
		this.exClass = exClass;
	}

	public String getExam() {
		return exam;
	}

	public void setExam(String exam) {
		this.exam = exam;
	}
	public String getHsbj() {
		return hsbj;
	}

	public void setHsbj(String hsbj) {
		this.hsbj = hsbj;
	}
	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}
	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}
	public String getSkills() {
		return skills;
	}

	public void setSkills(String skills) {
		this.skills = skills;
	}
	/**
	 * Returns the stored JSONArray itself. Because the field is transient, this is null on a Major
	 * that came back from deserialization.
	 */
	public JSONArray getMtchJob() {
		return mtchJob;
	}

	public void setMtchJob(JSONArray mtchJob) {
		this.mtchJob = mtchJob;
	}

	public String getPq() {
		return pq;
	}

	public void setPq(String pq) {
		this.pq = pq;
	}

	/**
	 * asalary1 and asalary5 are also transient, so they read back as null after a serialize and
	 * deserialize round trip.
	 */
	public JSONArray getAsalary1() {
		return asalary1;
	}

	public void setAsalary1(JSONArray asalary1) {
		this.asalary1 = asalary1;
	}

	public JSONArray getAsalary5() {
		return asalary5;
	}

	public void setAsalary5(JSONArray asalary5) {
		this.asalary5 = asalary5;
	}
	/**
	 * The matching getter for this field, getMtchJobRt, is declared further down with the other
	 * getters.
	 */
	public void setMtchJobRt(JSONArray mtchJobRt) {
		this.mtchJobRt = mtchJobRt;
	}

	public String getMtchSrvt() {
		return mtchSrvt;
	}

	public void setMtchSrvt(String mtchSrvt) {
		this.mtchSrvt = mtchSrvt;
	}

	public String getMtchSrvtSH() {
		return mtchSrvtSH;
	}

	public void setMtchSrvtSH(String mtchSrvtSH) {
		this.mtchSrvtSH = mtchSrvtSH;
	}

	public String getMtchJobO() {
		return mtchJobO;
	}

	public void setMtchJobO(String mtchJobO) {
		this.mtchJobO = mtchJobO;
	}

	public String getSa() {
		return sa;
	}

	public void setSa(String sa) {
		this.sa = sa;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	/**
	 * Returns null before setMtchJobRt is called, and also after deserialization because the field
	 * is transient.
	 */
	public JSONArray getMtchJobRt() {
		return mtchJobRt;
	}

	public String getMjrSer() {
		return mjrSer;
	}

	public void setMjrSer(String mjrSer) {
		this.mjrSer = mjrSer;
	}
}
