/*
 * Shows a confirm-or-cancel dialog with a version text passed to the constructor. Either button
 * first dismisses the dialog and then calls the matching PeriodListener method when a listener is
 * present, so a dialog built with only a Context simply closes.
 */
package alterio.myView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.paicheng.bms.R;

public class AreaDownloadFirmwareWindow extends Dialog implements android.view.View.OnClickListener{

    /**
     * cancelBtn is looked up as a TextView, so the layout view with that id need not be a Button.
     */
    public TextView tvVersions,cancelBtn,tvSize;

    public android.widget.Button confirmBtn;
    public String period = "";
    public String versions = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                // dismiss() runs before the listener in both branches, so anything the listener
                // opens appears after this dialog has been closed.
                dismiss();
                if(periodListener != null){
                    periodListener.refreshListener();
                }
                break;
            case R.id.cancel_btn:
                dismiss();
                if(periodListener != null){
                    periodListener.cancelListener();
                }
                break;
            default:
                break;
        }
    }

    public interface PeriodListener {
        void refreshListener();

        void cancelListener();
    }

    public PeriodListener periodListener;

    public AreaDownloadFirmwareWindow(Context context, int them, String versions,
                                      PeriodListener periodListener) {
        super(context, them);
        this.context = context;
        this.periodListener = periodListener;
        this.versions = versions;
    }

    public AreaDownloadFirmwareWindow(Context context){
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_download_firmware);
        tvVersions = (TextView)findViewById(R.id.tvVersions);
        confirmBtn = (Button) findViewById(R.id.confirm_btn);
        cancelBtn = (TextView) findViewById(R.id.cancel_btn);
        // The back key cannot close the dialog, so only the two buttons end it.
        setCancelable(false);
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        tvVersions.setText(versions);
    }


    public Context context;
}
