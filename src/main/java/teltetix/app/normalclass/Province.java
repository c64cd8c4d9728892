/*
 * Converts between a province number and its name through the fixed provsName table, where
 * position 0 is the fallback entry.
 */
package teltetix.app.normalclass;

/**
 * 省份
 * @ClassName: Province
 */
public class Province {
	private String provNum;
	private String provName;
	private String provDcrp;
	private String[] provsName ={"无","北京","天津","上海","重庆",
								 "安徽","福建","甘肃","广东","广西",
								"贵州","海南","河北","河南","黑龙江",
								"湖北","湖南","吉林","江苏","江西",
								"辽宁","内蒙古","宁夏","青海","山东",
								"山西","陕西","四川", "台湾","西藏",
								"新疆","云南","浙江","香港","澳门"
	};
	

	
	public Province() {
		super();
	}

	/**
	 * Parses provNum as an index into provsName, so "07" gives 7 and the name 甘肃. A non-numeric,
	 * null or out-of-range value lands in the catch and takes entry 0, while provNum keeps the raw
	 * input.
	 */
	public Province(String provNum) {
		super();
		this.provNum = provNum;
		try{
			this.provName=provsName[Integer.parseInt(provNum)];
		}catch(Exception e){
			this.provName=provsName[0];
		}
		this.provDcrp = "";
	}
	/**
	 * Searches provsName for the name; with no match, provNum stays null. This constructor never
	 * sets provDcrp, so it stays null rather than "".
	 */
	public Province(String provName, String provNum) {
		super();
		this.provName = provName;
		for(int i=0;i<provsName.length;i++){
			if(provName.equals(provsName[i])){
				this.provNum = i>9?"0"+i:i+"";
			}
		}
	}

	public String getProvNum() {
		return provNum;
	}

	public void setProvNum(String provNum) {
		this.provNum = provNum;
	}

	public String getProvName() {
		return provName;
	}

	public void setProvName(String provName) {
		this.provName = provName;
	}

	public String getProvDcrp() {
		return provDcrp;
	}

	public void setProvDcrp(String provDcrp) {
		this.provDcrp = provDcrp;
	}
	
	
}
