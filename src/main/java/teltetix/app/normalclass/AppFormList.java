/*
 * Serializable holder that wraps one list of Appform entries and stores and returns that list
 * reference as given.
 */
package teltetix.app.normalclass;

import java.io.Serializable;
import java.util.List;

public class AppFormList implements Serializable{
	
	private List<Appform> appforms;

	public AppFormList(List<Appform> appforms){
		this.appforms = appforms;
	}
	
	public List<Appform> getAppforms() {
		return appforms;
	}

	public void setAppforms(List<Appform> appforms) {
		this.appforms = appforms;
	}
	
}
