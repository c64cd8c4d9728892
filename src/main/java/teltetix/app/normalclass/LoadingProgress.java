package teltetix.app.normalclass;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.syverio.inventiveapp.R;

/**
 * 登陆进度
 * @ClassName: LoadingProgress
 */
public class LoadingProgress extends Dialog {
	/**
	 * The inflated layout is this dialog's content, so the caller's show and dismiss control it.
	 */
	private ProgressBar progressBar;
	public LoadingProgress(Context context, int theme) {
		super(context, theme);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.loading, null);
        progressBar = (ProgressBar)layout.findViewById(R.id.loading_progress);
        setContentView(layout);
	}
	

}
