/*
 * Pairs a result code with its message text. Both are fixed at construction.
 */
package teltetix.app.normalclass;

/**
 * A server answer: a code and the message to show.
 */
public class ResponseContents {
	private int code;
	private String desc;

	public ResponseContents(int code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	public int getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}
}
