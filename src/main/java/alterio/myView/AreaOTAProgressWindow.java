/*
 * Shows a dialog with a progress bar and a percentage title for a firmware upgrade, driven only
 * through changeUI. The user cannot cancel it and it has no click handling, so the caller must
 * dismiss it.
 */
package alterio.myView;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.paicheng.bms.R;

public class AreaOTAProgressWindow extends Dialog implements android.view.View.OnClickListener{

    public TextView tvTitle;

    public ProgressBar pbLuminance;

    public int iProgress = 0;

    public void changeUI(int iValue){
        iProgress = iValue;
        // Showing builds the views on first use, and onCreate then applies the stored iProgress to
        // the bar.
        if(!isShowing()){
            show();
        }
        if(pbLuminance != null){
            pbLuminance.setProgress(iProgress);
            // For 42 the title becomes the gujianshengjizhong string followed by "(42%)"; the
            // title is set only here, not in onCreate.
            tvTitle.setText(context.getResources().getString(R.string.gujianshengjizhong) + "("+iValue+"%)");
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    public AreaOTAProgressWindow(Context context, int them) {
        super(context, them);
        this.context = context;
    }


    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_ota_progress);
        pbLuminance = (ProgressBar) findViewById(R.id.pbLuminance);
        tvTitle = (TextView) findViewById(R.id.tvTitle);

        pbLuminance.setProgress(iProgress);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }


    public Context context;

}
