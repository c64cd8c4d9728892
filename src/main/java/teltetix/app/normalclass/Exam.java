/*
 * Plain record of one exam: an int sequence value, an id, its time as a Calendar and two rankings
 * kept as strings. The no-arg constructor leaves the strings and the Calendar null and examXu at
 * 0.
 */
package teltetix.app.normalclass;

import java.util.Calendar;

public class Exam {

	private int examXu;
	private String examId;
	private Calendar examTime;
	private String rank;
	private String rankJiaquan;
	
	public Exam(){}
	
	public Exam(int examXu, String examId, Calendar examTime, String rank,String rankJiaquan) {
		super();
		this.examXu = examXu;
		this.examId = examId;
		this.examTime = examTime;
		this.rank = rank;
		this.rankJiaquan = rankJiaquan;
	}
	public int getExamXu() {
		return examXu;
	}
	public void setExamXu(int examXu) {
		this.examXu = examXu;
	}
	public String getExamId() {
		return examId;
	}
	public void setExamId(String examId) {
		this.examId = examId;
	}
	/**
	 * Returns the stored Calendar itself, so changing it changes this exam's time.
	 */
	public Calendar getExamTime() {
		return examTime;
	}
	public void setExamTime(Calendar examTime) {
		this.examTime = examTime;
	}
	public String getRank() {
		return rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getRankJiaquan() {
		return rankJiaquan;
	}

	public void setRankJiaquan(String rankJiaquan) {
		this.rankJiaquan = rankJiaquan;
	}
	
	
}
