/*
 * Shows a dialog with a title and a confirm button, and reports the confirm press through
 * PeriodListener. The constructors only store the title, listener and input settings in fields.
 * onCreate then inflates the layout, looks up the views, applies the title and wires both buttons
 * to onClick, which notifies the listener and dismisses the dialog. setTitleAndValue can change
 * the title and value later, but it reaches the views only after onCreate has found them. Two
 * static helpers put input filters on any EditText; they drop spaces, or spaces and a small set of
 * special characters.
 */
package alterio.myView;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.paicheng.bms.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OlayComietDailog extends Dialog implements View.OnClickListener
{
    public Context context;
    public Button confirmBtn;
    public Button cancelBtn;
    /**
     * Passed to refreshListener when confirm is pressed; it starts as an empty string.
     */
    public String period = "";
    public String defaultName = "";
    public EditText areaNameEt;
    public PeriodListener listener;
    public String title;
    public TextView titleTv;
    /**
     * Tags for the kind of input expected. strEditType holds whichever tag a constructor is given,
     * and edit_type_ascii when the constructor does not take one.
     */
    public static final String edit_type_ascii = "edit_type_ascii";
    public static final String edit_type_nochanese = "edit_type_nochanese";
    public static final String edit_type_pwd = "str_edit_type_pwd";
    public static final String edit_type_number = "edit_type_number";
    public static final String edit_type_float = "edit_type_float";
    public String strEditType = edit_type_ascii;
    public int iMaxNumber = -1;
    public boolean blInputPwd = false;
    public ArrayList<String> havedNameList = new ArrayList<String>();
    public String strUnit = "";
    public TextView tvUnit;
    /**
     * Both bounds stay at -999 unless the ten-argument constructor supplies them.
     */
    public int iMinValue = -999;
    public int iMaxValue = -999;



    public interface PeriodListener
    {
        void refreshListener(String period);

        void cancle();
    }

    public OlayComietDailog(Context context)
    {
        super(context);
        this.context = context;
    }

    public OlayComietDailog(Context context, int theme, String title, PeriodListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.title = title;
    }

    public OlayComietDailog(Context context, int theme, String title, PeriodListener listener, String strDefaultName, String strEditType, int iMaxNumber)
    {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.defaultName = strDefaultName;
        this.title = title;
        this.strEditType = strEditType;
        this.iMaxNumber = iMaxNumber;
    }

    public OlayComietDailog(Context context, int theme, String title, PeriodListener listener, String strDefaultName, String strEditType, int iMaxNumber,String strUnit) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.defaultName = strDefaultName;
        this.title = title;
        this.strEditType = strEditType;
        this.iMaxNumber = iMaxNumber;
        this.strUnit = strUnit;
    }

    public OlayComietDailog(Context context, int theme, String title, PeriodListener listener, String strDefaultName, String strEditType, int iMaxNumber,String strUnit,int iMinValue,int iMaxValue) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.defaultName = strDefaultName;
        this.title = title;
        this.strEditType = strEditType;
        this.iMaxNumber = iMaxNumber;
        this.strUnit = strUnit;
        this.iMinValue = iMinValue;
        this.iMaxValue = iMaxValue;
    }


    /**
     * 禁止输入空格
     */
    public static void setEditTextInhibitInputSpace(EditText editText)
    {
        // Returning "" discards the inserted text and returning null keeps it as it is. The check
        // compares the whole inserted chunk, so only a lone space is dropped, while a pasted "a b"
        // goes through.
        InputFilter filter = new InputFilter()
        {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
            {
                if (source.equals(" "))
                    return "";
                return null;
            }
        };
        // setFilters replaces any filters already on the EditText, such as a length limit, with
        // this single filter.
        editText.setFilters(new InputFilter[]{filter});
    }

    /**
     * 禁止输入空格及特殊字符
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText)
    {
        InputFilter filter = new InputFilter()
        {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend)
            {
                // Matches any one of space, colon, caret, <, > or double quote. One hit rejects
                // the entire inserted chunk, so pasting "ab:c" inserts nothing at all.
                Pattern p = Pattern.compile("[ :^<>\"]");
                Matcher m = p.matcher(source.toString());
                if (m.find())
                {
                    return "";
                }
                return null;
            }
        };
        // This also replaces any earlier filters on the EditText.
        editText.setFilters(new InputFilter[]{filter});
    }

    @Override
    public void onClick(View v)
    {

        switch (v.getId())
        {
            case R.id.confirm_btn:
                // The listener, if set, is called before the dialog is dismissed. Only
                // the constructors that take a listener set it.
                if (listener != null)
                    listener.refreshListener(period);
                this.dismiss();
                break;
            case R.id.cancel_btn:
                // The callback runs before the dismiss here as well.
                listener.cancle();
                this.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * 加载布局，初始化组件，注册点击事件
     */

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.window_area_add);
        this.confirmBtn = (Button) findViewById(R.id.confirm_btn);
        this.cancelBtn = (Button) findViewById(R.id.cancel_btn);
        this.areaNameEt = (EditText) findViewById(R.id.areaName);
        // The edit text and the cancel button are both hidden, so the title and the confirm button
        // are the only visible controls.
        areaNameEt.setVisibility(View.GONE);
        tvUnit = (TextView)findViewById(R.id.tvUnit);
        titleTv = (TextView) findViewById(R.id.dialog_title);
        titleTv.setText(title);

        this.confirmBtn.setOnClickListener(this);
        this.cancelBtn.setOnClickListener(this);
        this.cancelBtn.setVisibility(View.GONE);

        // The back key and touches outside cannot close the dialog, so the user closes it with the
        // confirm button.
        this.setCancelable(false);

    }

    public void setTitleAndValue(String strTitle,String strValue)
    {
        this.title = strTitle;
        this.defaultName = strValue;
        // Before onCreate these views are still null, so the values are only stored. onCreate then
        // applies the stored title.
        if((titleTv!=null)&&(areaNameEt != null))
        {
            titleTv.setText(title);
            areaNameEt.setText(defaultName);
        }
    }
}
