/*
 * Turns AreaAddWindow's name-input dialog into a plain notice. The base dialog is built as usual
 * and its name field is hidden once it exists. Confirm is intercepted, so the listener always gets
 * the defaultName given to the constructor, whatever is on screen.
 */
package alterio.myView;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.paicheng.bms.R;

/**
 * Notice form of AreaAddWindow: the title line is the message, the input field is hidden and
 * confirm always calls the listener with the default value.
 */
public class AreanotitalWindow extends AreaAddWindow {

    public interface PeriodListener extends AreaAddWindow.PeriodListener {
    }

    public AreanotitalWindow(Context context, int them, String title,
                             PeriodListener listener, String defaultName, String edittype, int maxNumber) {
        super(context, them, title, listener, defaultName, edittype, maxNumber);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        areaNameEt.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_btn) {
            listener.refreshListener(defaultName);
            dismiss();
        } else {
            // Every other button keeps the base dialog's handling.
            super.onClick(v);
        }
    }
}
