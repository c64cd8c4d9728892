/*
 * Holds one exam result in one of two forms: a summary with time, total, rank, school and two
 * rates, or subject names with parallel scores.
 */
package teltetix.app.api;

class score {
	String testtime;
	int sumscore;
	int rank;
	String school;
	double fstRate;
	double ugRate;
	String[] subjects;
	int[] scores;
	score(String timeString,int sumscore,int rank, 
			String school, double fstRate, double ugRate){
		this.testtime=timeString;
		this.sumscore=sumscore;
		this.rank=rank;
		this.school=school;
		this.fstRate=fstRate;
		this.ugRate=ugRate;
	}
	score(String[] subjects,int[] scores){
		this.subjects=subjects;
		this.scores=scores;
	}
}
