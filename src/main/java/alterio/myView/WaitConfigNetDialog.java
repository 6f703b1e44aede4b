/*
 * Shows a dialog with a message and a progress bar whose maximum is iMaxTime (180 unless given).
 * Touching outside the dialog does not close it. The views exist only after onCreate runs on first
 * show. So showAndMsg keeps the message in strMsg for onCreate to apply, and both update methods
 * check for null views.
 */
package alterio.myView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.paicheng.bms.R;

public class WaitConfigNetDialog extends Dialog {
    public  TextView mTextView;
    public ProgressBar pb_progress;
    public String strMsg="";
    /**
     * Becomes the progress bar maximum in onCreate, so it must be set before the first show.
     */
    public int iMaxTime=180;
    public WaitConfigNetDialog(Context context) {
        super(context);
    }

    public WaitConfigNetDialog(Context context, int themeResId,int iMaxTime) {
        super(context, themeResId);
        this.iMaxTime=iMaxTime;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_wait_confignet);
        setCanceledOnTouchOutside(false);
        mTextView = (TextView) findViewById(R.id.dialog_title);
        pb_progress=(ProgressBar )findViewById(R.id.pb_progress);
        pb_progress.setMax(iMaxTime);
        if(strMsg != ""){
            mTextView.setText(strMsg);
        }

    }

    //显示并更新消息。参数：消息内容，进度值
    public void showAndMsg(String msg,int pos) {
        strMsg = msg;
        // The first show() builds the content, and onCreate then applies strMsg.
        if(!isShowing()){
            show();
        }
        if(mTextView != null) { //未初始化时为空
            mTextView.setText(strMsg);
            pb_progress.setProgress(pos);//更新组件值
        }
    }
    //只更新进度值 。参数进度值
    public void updateProgress( int pos){

        // Called before the dialog is created, this does nothing and the value is not kept.
        if(pb_progress != null) { //未初始化时为空
            pb_progress.setProgress(pos);//更新组件值
        }
    }

}
