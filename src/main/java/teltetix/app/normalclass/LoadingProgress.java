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
	 * The inflated layout is shown by a second Dialog styled R.style.dialog, which opens at once.
	 * The theme argument reaches only this instance, through super.
	 */
	private ProgressBar progressBar;
	public LoadingProgress(Context context, int theme) {
		super(context, theme);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.loading, null);
        progressBar = (ProgressBar)layout.findViewById(R.id.loading_progress);
        Dialog dialog = new Dialog(context,R.style.dialog);  
        dialog.setContentView(layout);  
            
        dialog.show(); 
	}
	

}
