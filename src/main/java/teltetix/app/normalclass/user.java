/*
 * Mutable bean holding one account's profile and exam standing. It is built empty and filled
 * through setters, or built by the two-argument constructor for register and login. Every field
 * except grade is text, so numbers such as score, rank and student count stay in the form the
 * client received or entered them. Callers fill only the fields they mean to change and leave the
 * rest null.
 */
package teltetix.app.normalclass;

import java.io.Serializable;

/**
 * 用户信息
 * Serializable, so it can travel in an Intent extra. Fields left null are not sent by updateUser.
 */
public class user implements Serializable{
	private String username;
	private String password;
	private String sex;
	private String province;
	private String provinceNum;
	private String city;
	private String school;
	/**
	 * Grade digit followed by the class number, e.g. 23 for 高二(3)班. 0 means not set.
	 */
	private int grade;
	/**
	 * Added subject as a name and a code pair, kept side by side like province and provinceNum.
	 */
	private String addsbj;
	private String addsbjNum;
	private String mobile;
	private String email;
	/**
	 * Rates are fractions kept as text, e.g. "0.3".
	 */
	private String fstRate;
	/**
	 * Second rate, in the same text form as fstRate.
	 */
	private String scdRate;
	private String stuNum;
	private String score;
	private String rank;

	/**
	 * Leaves every field null and grade 0; FormsTest builds partial updates this way, setting only
	 * the fields to change.
	 */
	public user() {
	}

	/**
	 * Password first, then name.
	 */
	public user(String passWord, String userName) {
		// password has no setter, so this constructor is the only way an instance gets one.
		this.password = passWord;
		this.username = userName;
	}

	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getProvinceNum() {
		return provinceNum;
	}
	public void setProvinceNum(String provinceNum) {
		this.provinceNum = provinceNum;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getSchool() {
		return school;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	public int getGrade() {
		return grade;
	}
	public void setGrade(int grade) {
		this.grade = grade;
	}
	public String getAddsbj() {
		return addsbj;
	}
	public void setAddsbj(String addsbj) {
		this.addsbj = addsbj;
	}
	public String getAddsbjNum() {
		return addsbjNum;
	}
	public void setAddsbjNum(String addsbjNum) {
		this.addsbjNum = addsbjNum;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getFstRate() {
		return fstRate;
	}
	public void setFstRate(String fstRate) {
		this.fstRate = fstRate;
	}
	public String getScdRate() {
		return scdRate;
	}
	public void setScdRate(String scdRate) {
		this.scdRate = scdRate;
	}
	public String getStuNum() {
		return stuNum;
	}
	public void setStuNum(String stuNum) {
		this.stuNum = stuNum;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getRank() {
		return rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
}
