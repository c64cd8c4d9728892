/*
 * Serializable record of one application entry: batch, university number, name and fit, parallel
 * arrays of major numbers and names, an adjust value, and per-major score and fit arrays. All
 * values are kept as strings, and arrays are stored and returned by reference rather than copied.
 */
package teltetix.app.normalclass;

import java.io.Serializable;

public class Appform implements Serializable{
	
	private String batch;
	private String univNum,univName,univFit;
	private String[] majorNum,majorName;

	private String adjust;
	/**
	 * The score and fit arrays start with six empty strings, while majorNum and majorName stay
	 * null until set.
	 */
	private String[] majorScore = {"","","","","",""};
	private String[] majorFit = {"","","","","",""};
	
	public String getBatch() {
		return batch;
	}

	public void setBatch(String batch) {
		this.batch = batch;
	}
	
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

	public String[] getMajorNum() {
		return majorNum;
	}

	public void setMajorNum(String[] majorNum) {
		this.majorNum = majorNum;
	}

	public String[] getMajorName() {
		return majorName;
	}

	public void setMajorName(String[] majorName) {
		this.majorName = majorName;
	}

	public String getAdjust() {
		return adjust;
	}

	public void setAdjust(String adjust) {
		this.adjust = adjust;
	}

	public String[] getMajorScore() {
		return majorScore;
	}

	public void setMajorScore(String[] majorScore) {
		this.majorScore = majorScore;
	}
	
	public String[] getMajorFit() {
		return majorFit;
	}

	public void setMajorFit(String[] majorFit) {
		this.majorFit = majorFit;
	}

	public String getUnivFit() {
		return univFit;
	}

	public void setUnivFit(String univFit) {
		this.univFit = univFit;
	}
	
}
