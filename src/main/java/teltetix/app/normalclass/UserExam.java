/*
 * Serializable data holder for one exam record of one user: exam and user ids, exam name, a
 * Calendar time, and score and rank fields kept as Strings. It has no logic beyond getters and
 * setters, and no checks, so callers alone decide what values are valid.
 */
package teltetix.app.normalclass;

import java.io.Serializable;
import java.util.Calendar;

public class UserExam implements Serializable{
	/**
	 * examId and userId are Integer wrappers, so they can be null, e.g. after the no-arg
	 * constructor; unboxing either to int would then throw NullPointerException.
	 */
	Integer examId;
	Integer userId;
	String examName;
	/**
	 * getExamTime returns this same Calendar object, so changing it from outside changes this
	 * record.
	 */
	Calendar examTime;
	/**
	 * Every score and rank value is a plain String, so nothing here checks that it is numeric;
	 * null or any text is accepted.
	 */
	String sumScores;
	String math;
	String english;
	String literratrue;
	String addSbj;
	String rank;
	String paiming;
	String jiaquan;
	
	
	/**
	 * Leaves every field null until the setters fill them.
	 */
	public UserExam() {
	}
	
	/**
	 * Sets ten fields; paiming and jiaquan are not parameters and stay null until setPaiming or
	 * setJiaquan is called.
	 */
	public UserExam(Integer examId, Integer userId, String examName,
			Calendar examTime, String sumScores, String math, String english,
			String literratrue, String addSbj, String rank) {
		this.examId = examId;
		this.userId = userId;
		this.examName = examName;
		this.examTime = examTime;
		this.sumScores = sumScores;
		this.math = math;
		this.english = english;
		this.literratrue = literratrue;
		this.addSbj = addSbj;
		this.rank = rank;
	}

	public Integer getExamId() {
		return examId;
	}

	public void setExamId(Integer examId) {
		this.examId = examId;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getExamName() {
		return examName;
	}

	public void setExamName(String examName) {
		this.examName = examName;
	}

	public Calendar getExamTime() {
		return examTime;
	}

	public void setExamTime(Calendar examTime) {
		this.examTime = examTime;
	}

	public String getSumScores() {
		return sumScores;
	}

	public void setSumScores(String sumScores) {
		this.sumScores = sumScores;
	}

	public String getMath() {
		return math;
	}

	public void setMath(String math) {
		this.math = math;
	}

	public String getEnglish() {
		return english;
	}

	public void setEnglish(String english) {
		this.english = english;
	}

	public String getLiterratrue() {
		return literratrue;
	}

	public void setLiterratrue(String literratrue) {
		this.literratrue = literratrue;
	}

	public String getAddSbj() {
		return addSbj;
	}

	public void setAddSbj(String addSbj) {
		this.addSbj = addSbj;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}
	
	public String getPaiming() {
		return paiming;
	}

	public void setPaiming(String paiming) {
		this.paiming = paiming;
	}

	public String getJiaquan() {
		return jiaquan;
	}

	public void setJiaquan(String jiaquan) {
		this.jiaquan = jiaquan;
	}

	
	
	
}
