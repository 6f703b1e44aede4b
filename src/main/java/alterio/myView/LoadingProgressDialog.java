/*
 * Only fixes the base dialog's third constructor argument to 100; everything else comes from
 * WaitConfigNetDialog.
 */
package alterio.myView;

import android.content.Context;

/**
 * WaitConfigNetDialog with a progress from 0 to 100: showAndMsg(msg, pos) shows it with a message
 * and a value, updateProgress(pos) moves the bar.
 */
public class LoadingProgressDialog extends WaitConfigNetDialog {

    public LoadingProgressDialog(Context context, int themeResId) {
        super(context, themeResId, 100);
    }
}
