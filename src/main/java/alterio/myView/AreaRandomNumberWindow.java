/*
 * Asks the user to type back a four-digit number before confirm takes effect. The number is drawn
 * once per instance and shown in onCreate. Confirm with a different entry does nothing. Cancel
 * closes the dialog and calls cancelListener. The dialog cannot be cancelled any other way.
 */
package alterio.myView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.paicheng.bms.R;

import java.util.Random;

/**
 * Confirmation by a random number: the dialog shows four random digits and confirm only goes
 * through when the user has typed them back. Used before an account is deleted.
 */
public class AreaRandomNumberWindow extends Dialog implements View.OnClickListener {

    public TextView titleTv, tvNumber, confirmBtn, cancelBtn;
    public EditText etNumber;
    public String title;
    /**
     * 1000 + nextInt(9000) runs from 1000 to 9999, so it is always four digits. It stays the same
     * while the instance lives, including on a second show.
     */
    public String strNumber = String.valueOf(1000 + new Random().nextInt(9000));

    public interface PeriodListener {
        void refreshListener();

        void cancelListener();
    }

    public PeriodListener periodListener;

    public AreaRandomNumberWindow(Context context, int them, PeriodListener periodListener, String title) {
        super(context, them);
        this.context = context;
        this.periodListener = periodListener;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                // A number that differs leaves the dialog open.
                if (!etNumber.getText().toString().equals(strNumber)) {
                    return;
                }
                dismiss();
                // The dialog closes before the listener is told, so the listener can open a new
                // one.
                periodListener.refreshListener();
                break;
            case R.id.cancel_btn:
                dismiss();
                periodListener.cancelListener();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_random_number);
        titleTv = (TextView) findViewById(R.id.dialog_title);
        tvNumber = (TextView) findViewById(R.id.tvNumber);
        etNumber = (EditText) findViewById(R.id.areaName);
        confirmBtn = (TextView) findViewById(R.id.confirm_btn);
        cancelBtn = (TextView) findViewById(R.id.cancel_btn);
        titleTv.setText(title);
        tvNumber.setText(strNumber);
        // Not cancellable, so the back key does not close the dialog; only the two buttons do.
        setCancelable(false);
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    public Context context;
}
