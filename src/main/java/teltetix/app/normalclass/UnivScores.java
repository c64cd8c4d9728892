/*
 * Holds one year's admission figures for a school or major as read-only text. The constructor
 * takes year, student count, lowest score, highest score and rank. The getters return them
 * unchanged; nothing is parsed or checked.
 */
package teltetix.app.normalclass;

/**
 * 某年的录取分数
 * One year's admission figures of a school or major. rank is the top-% of the province admitted
 * last.
 */
public class UnivScores {
	private String year;
	private String stuNum;
	private String lowScore;
	private String highScore;
	private String rank;

	public UnivScores(String year, String stuNum, String lowScore,
			String highScore, String rank) {
		this.year = year;
		this.stuNum = stuNum;
		this.lowScore = lowScore;
		this.highScore = highScore;
		this.rank = rank;
	}

	public String getYear() {
		return year;
	}

	public String getStuNum() {
		return stuNum;
	}

	public String getLowScore() {
		return lowScore;
	}

	public String getHighScore() {
		return highScore;
	}

	public String getRank() {
		return rank;
	}
}
