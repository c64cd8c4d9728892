/*
 * Serializable holder of seven String registration fields, all set at once by the only
 * constructor. With no no-arg constructor, every instance is built from all seven values, though
 * any may be null.
 */
package teltetix.app.normalclass;

import java.io.Serializable;

public class registerinfo implements Serializable{
	/**
	 * A fixed version id keeps the serialization check stable; changing it makes earlier
	 * serialized instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	String schl;
	/**
	 * Stored as a String, so no date format is enforced.
	 */
	String hsStartDate;
	String stunum;
	String fst;
	String ug;
	String RK;
	String addSbjNum;
	

	public registerinfo(String schl, String hsStartDate, String stunum,
			String fst, String ug, String rK,  String addSbjNum) {
		super();
		this.schl = schl;
		this.hsStartDate = hsStartDate;
		this.stunum = stunum;
		this.fst = fst;
		this.ug = ug;
		// The parameter rK is stored in the field RK, which getRK and setRK read and write.
		this.RK = rK;
		this.addSbjNum = addSbjNum;
	}
	public String getSchl() {
		return schl;
	}
	public void setSchl(String schl) {
		this.schl = schl;
	}
	public String getHsStartDate() {
		return hsStartDate;
	}
	public void setHsStartDate(String hsStartDate) {
		this.hsStartDate = hsStartDate;
	}
	public String getStunum() {
		return stunum;
	}
	public void setStunum(String stunum) {
		this.stunum = stunum;
	}
	public String getFst() {
		return fst;
	}
	public void setFst(String fst) {
		this.fst = fst;
	}
	public String getUg() {
		return ug;
	}
	public void setUg(String ug) {
		this.ug = ug;
	}
	public String getRK() {
		return RK;
	}
	public void setRK(String rK) {
		this.RK = rK;
	}
	
	public String getAddSbjNum() {
		return addSbjNum;
	}
	public void setAddSbjNum(String addSbjNum) {
		this.addSbjNum = addSbjNum;
	}
	
	
	
}
