/*
 * Shows a modal dialog with one text field, a title, an optional unit label and confirm and cancel
 * buttons, and hands the entered text to a PeriodListener. The constructors only store their
 * arguments. onCreate reads those fields to choose the keyboard type, the length limit and whether
 * the unit label shows, so they must be set before the dialog is first shown. Confirm passes
 * non-empty text to refreshListener, after a numeric range check when one is configured, and
 * leaves the dialog open. Cancel calls cancle and then dismisses. setTitleAndValue can change the
 * title and text either before or after the views exist.
 */
package alterio.myView;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.paicheng.bms.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 数值输入框
 */

public class SaveValueAreaAddWindow extends Dialog implements android.view.View.OnClickListener {
    public Context context;

    public Button confirmBtn, cancelBtn;
    public EditText areaNameEt;
    public String period = "";
    public TextView titleTv, tvUnit;
    public String title;
    public String defaultName = "";
    public PeriodListener listener;
    /**
     * Chooses the keyboard mode in onCreate and should be one of the edit_type constants below;
     * any other string leaves the layout's own input type in place.
     */
    public String strEditType = edit_type_ascii;
    /**
     * A value of zero or below means no length filter is installed.
     */
    public int iMaxNumber = -1; // 最大可输入字符串长度
    public static final String edit_type_number = "edit_type_number";
    public static final String edit_type_ascii = "edit_type_ascii";
    public static final String edit_type_float = "edit_type_float";
    public static final String edit_type_nochanese="edit_type_nochanese";
    public static final String edit_type_pwd = "str_edit_type_pwd";

    public boolean blInputPwd = false;

    public ArrayList<String> havedNameList = new ArrayList<>();

    public String strUnit = ""; // 单位
    /**
     * -999 on either bound is a sentinel that switches off the range check in onClick, so -999
     * itself cannot serve as a real bound.
     */
    public int iMinValue = -999; // 允许的最小值
    public int iMaxValue = -999; // 允许的最大值

    /*
 * 禁止EditText输入空格
 * **/
    public static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {

            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only an inserted chunk equal to a single space string is blocked; returning null
                // keeps the input exactly as typed.
                if (source.equals(" "))
                    return "";
                return null;

            }
        };
        // setFilters replaces every filter already on the field, so this and a length limit cannot
        // both be kept by calling them one after the other.
        editText.setFilters(new InputFilter[]{filter});
    }

    /*
 * 禁止EditText输入特殊字符
 * 如：" "  ":" 等等
 * **/
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter filter = new InputFilter() {

            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A space, colon, caret, angle bracket or double quote anywhere in the inserted
                // text rejects the whole insertion, so pasted text that contains one of them is
                // dropped entirely.
                String speChat = "[ :^<>\"]";
                Pattern pattern = Pattern.compile(speChat);

                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find()) {
                    return "";
                }
                return null;

            }
        };
        // As above, any filters already on the field are replaced rather than added to.
        editText.setFilters(new InputFilter[]{filter});
    }

    public SaveValueAreaAddWindow(Context context, int theme, PeriodListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
    }

    public SaveValueAreaAddWindow(Context context) {
        super(context);
        this.context = context;
    }


	/**
     * 构造函数
     *
     * @param context
     * @param theme
     * @param title
     * @param listener
     * @param iMaxNumber 最大可以输入长度
     */
    public SaveValueAreaAddWindow(Context context, int theme, String title, PeriodListener listener, String
            defaultName, String strType, int iMaxNumber) {
        // Only stores the arguments, and views are built later in onCreate. defaultName must not
        // be null, because onCreate reads its length to place the cursor.
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.defaultName = defaultName;
        this.title = title;
        this.strEditType = strType;
        this.iMaxNumber = iMaxNumber;
    }

    /**
     * 构造函数
     *
     * @param context
     * @param theme
     * @param title
     * @param listener
     * @param iMaxNumber 最大可以输入长度
     * @param strUnit 单位
     */
    public SaveValueAreaAddWindow(Context context, int theme, String title, PeriodListener listener, String
            defaultName, String strType, int iMaxNumber, String strUnit)
    {
        // Same as the seven-argument form plus a unit label; a null or empty unit hides the unit
        // view.
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.defaultName = defaultName;
        this.title = title;
        this.strEditType = strType;
        this.iMaxNumber = iMaxNumber;
        this.strUnit = strUnit;
    }


    /**
     * 构造函数
     *
     * @param context
     * @param theme
     * @param title
     * @param listener
     * @param iMaxNumber 最大可以输入长度
     * @param strUnit 单位
     * @param iMinValue 范围最小值
     * @param iMaxValue 范围最大值
     */
    public SaveValueAreaAddWindow(Context context, int theme, String title, PeriodListener listener, String
            defaultName, String strType, int iMaxNumber, String strUnit, int iMinValue, int iMaxValue)
    {
        // Real bounds here turn on the range check in onClick, but only when strType is
        // edit_type_number.
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.defaultName = defaultName;
        this.title = title;
        this.strEditType = strType;
        this.iMaxNumber = iMaxNumber;
        this.strUnit = strUnit;
        this.iMinValue = iMinValue;
        this.iMaxValue = iMaxValue;
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                period = areaNameEt.getText().toString();
                // Empty input is ignored: no callback fires and the dialog stays open.
                if (!period.equals("")) {
                    // 处理回调
                    if (strEditType.equals(edit_type_number) && iMinValue != -999 && iMaxValue != -999 ) {
                        // With bounds 1 and 100, input 150 fails and shows a toast that names
                        // 1~100, while 42 is passed to the listener.
                        long iValue;
                        try {
                            iValue = Long.parseLong(period);
                        } catch (NumberFormatException e) {
                            // Text that is not a valid long, such as a 25-digit number, becomes
                            // Long.MAX_VALUE. Because the bounds are ints, it then always fails
                            // the upper-bound test instead of throwing.
                            iValue = Long.MAX_VALUE;
                        }
                        if (iValue < iMinValue || iValue > iMaxValue) {

                            Toast.makeText(context, context.getResources().getString(R.string.qingshuru) + iMinValue + "~" + iMaxValue + context.getResources().getString(R
                                            .string
                                            .zhijiandezhi),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // Confirm never dismisses the dialog itself, so it stays visible
                            // unless the listener closes it.
                            listener.refreshListener(period);
                        }
                    } else {
                        listener.refreshListener(period);
                    }
                }
                break;
            case R.id.cancel_btn:
                // The listener is told before the dialog is dismissed.
                listener.cancle();
                dismiss();
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_area_add);
        confirmBtn = (Button) findViewById(R.id.confirm_btn);
        cancelBtn = (Button) findViewById(R.id.cancel_btn);
        areaNameEt = (EditText) findViewById(R.id.areaName);
        tvUnit = (TextView) findViewById(R.id.tvUnit);
        if (iMaxNumber > 0)
        {
            // This is the only filter on the field, and it is installed before the input type is
            // set.
            areaNameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(iMaxNumber)});
        }
        if (strEditType.equals(edit_type_pwd)) {
            areaNameEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else if (strEditType.equals(edit_type_number)) {
            areaNameEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (strEditType.equals(edit_type_ascii)) {
            areaNameEt.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (strEditType.equals(edit_type_float)) {
            areaNameEt.setInputType( InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }else if (strEditType.equals(edit_type_nochanese)){
            // Text input with suggestions turned off and the visible-password variation, the same
            // variation used for edit_type_pwd.
            areaNameEt.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }

        if (strUnit == null || strUnit.equals("")) {
            tvUnit.setVisibility(View.GONE);
        } else {
            tvUnit.setVisibility(View.VISIBLE);
            tvUnit.setText(strUnit);
        }

        titleTv = (TextView) findViewById(R.id.dialog_title);
        titleTv.setText(title);

        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        areaNameEt.setText(defaultName);
        // Puts the cursor at the end of the preset text.
        areaNameEt.setSelection(defaultName.length());
        // The back key and outside taps do not close the dialog, so cancle is reached only through
        // the cancel button.
        setCancelable(false);

        areaNameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @SuppressLint("NewApi")
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Window dialogWin = getWindow();
                    // Forces the soft keyboard open whenever the field gains focus.
                    dialogWin.setSoftInputMode(WindowManager.LayoutParams
                            .SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
    }

    /**
     * 设置标题及内容
     * @param strTitle
     * @param strValue
     */
    public void setTitleAndValue(String strTitle, String strValue) {
        title = strTitle;
        defaultName = strValue;
        // Before onCreate the views are null, so only the fields change and onCreate applies them
        // later. Afterwards the views update at once, without moving the cursor.
        if (titleTv != null && areaNameEt != null) {
            titleTv.setText(title);
            areaNameEt.setText(defaultName);
        }

    }


    /**
     * refreshListener receives the confirmed text; cancle is called when the cancel button is
     * pressed.
     */
    public interface PeriodListener {
        public void refreshListener(String s);
        public void cancle();
    }
}
