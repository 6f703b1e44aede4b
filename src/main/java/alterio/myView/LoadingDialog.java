/*
 * An endless waiting dialog built on WaitConfigNetDialog. showAndMsg shows it if needed and sets
 * the text; updateStatusText only changes the text.
 */
package alterio.myView;

import android.content.Context;
import android.os.Bundle;

/**
 * Waiting dialog: WaitConfigNetDialog's message and progress layout, shown with a message only and
 * the progress bar turning without an end.
 */
public class LoadingDialog extends WaitConfigNetDialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId, 180);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pb_progress.setIndeterminate(true);
    }

    //显示并更新消息
    public void showAndMsg(String msg) {
        strMsg = msg;
        if (!isShowing()) {
            show();
        }
        // This runs after show(), which runs onCreate on the first display, so the text can reach
        // a view created there as well as strMsg.
        updateStatusText(msg);
    }

    //只更新消息
    public void updateStatusText(String msg) {
        strMsg = msg;
        if (mTextView != null) { //未初始化时为空
            mTextView.setText(msg);
        }
    }
}
