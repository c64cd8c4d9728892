/*
 * Wraps a Context in a Serializable holder so it can be put into an Intent. Only the same object
 * gives the Context back; a serialized copy gives null.
 */
package teltetix.app.normalclass;

import android.content.Context;

import java.io.Serializable;

/**
 * 在Intent中传递主页面的Context
 * @ClassName: ContextTransport
 */
public class ContextTransport implements Serializable{
	/**
	 * Context is not Serializable, so the field is transient. A copy that went through
	 * serialization gives null.
	 */
	private transient Context context;

	public ContextTransport(Context context) {
		super();
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
}
