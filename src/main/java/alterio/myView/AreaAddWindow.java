/*
 * Shows a single-field input dialog whose title, starting text, keyboard type, length limit, unit
 * label and optional integer range come from the constructors. onCreate applies those settings to
 * the views, and the confirm and cancel buttons report through PeriodListener before closing the
 * dialog. Confirm ignores empty text and, for number input with both bounds set, shows a toast and
 * keeps the dialog open when the value is out of range. setTitleAndValue lets a caller reuse one
 * dialog, and two static helpers install character filters on any EditText.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.paicheng.bms.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AreaAddWindow extends Dialog implements android.view.View.OnClickListener{

    /**
     * 区域名称输入框
     */
    public EditText areaNameEt;

    public TextView tvUnit;

    public android.widget.Button confirmBtn, cancelBtn;
    public String period = "";
    public String title;

    public String defaultName = "";

    /**
     * Compared against the edit_type_ constants in onCreate and onClick; a value matching none of
     * them leaves the layout's input type unchanged.
     */
    public String strEditType = "edit_type_ascii";
    /**
     * Maximum text length; zero or less applies no length filter.
     */
    public int iMaxNumber = -1;
    //mark:是否是输入密码编辑
    public boolean blInputPwd = false;

    public ArrayList<String> havedNameList = new ArrayList<String>();


    public static final String edit_type_pwd = "str_edit_type_pwd";
    public static final String edit_type_number = "edit_type_number";
    public static final String edit_type_ascii = "edit_type_ascii";
    public static final String edit_type_float = "edit_type_float";
    public static final String edit_type_nochanese = "edit_type_nochanese";

    public String strUnit = "";
    /**
     * -999 means unset; the range check runs only when both bounds differ from it, so -999 itself
     * cannot serve as a real bound.
     */
    public int iMinValue = -999;
    public int iMaxValue = -999;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                period = areaNameEt.getText().toString();
                // Empty text returns without calling the listener or dismissing, so the dialog
                // stays open.
                if (period.equals("")) {
                    return;
                } else {
                    if(strEditType.equals(edit_type_number) && iMinValue != -999 && iMaxValue != -999){
                        // A value too long for an int, for example one allowed by a wide length
                        // filter, is outside the range.
                        int iValue;
                        try {
                            iValue = Integer.parseInt(period);
                        } catch (NumberFormatException e) {
                            iValue = Integer.MAX_VALUE;
                        }
                        // With bounds 1 and 100, "150" shows the toast and the dialog stays open,
                        // while "42" goes to the listener and the dialog closes.
                        if (iValue < iMinValue || iValue > iMaxValue) {
                            Toast.makeText(context, context.getResources().getString(R.string.qingshuru) + iMinValue + "~" + iMaxValue + context.getResources().getString(R.string.zhijiandezhi), Toast.LENGTH_SHORT).show();
                            return;
                        }else{
                            listener.refreshListener(period);
                            dismiss();
                        }
                    }else{
                        listener.refreshListener(period);
                        dismiss();
                    }

                }
                break;
            case R.id.cancel_btn:
                listener.cancle();
                dismiss();
                break;
            default:
                break;
        }

    }

    public interface PeriodListener {
        void refreshListener(String value);

        void cancle();
    }

    /**
     * Called on confirm and on cancel without a null check, so it must be assigned before either
     * button is pressed when a constructor did not set it.
     */
    public PeriodListener listener;
    public TextView titleTv;

    /**
     * Leaves listener and title null and no range set; the fields are public, so the caller fills
     * them before showing the dialog.
     */
    public AreaAddWindow(Context context) {
        super(context);
        this.context = context;
    }

    public AreaAddWindow(Context context, int them, String title,
                         PeriodListener listener, String defaultName, String edittype,int maxNumber) {
        super(context, them);
        this.context = context;
        this.listener = listener;
        this.defaultName = defaultName;
        this.title = title;
        strEditType = edittype;
        iMaxNumber = maxNumber;

    }

    public AreaAddWindow(Context context, int them, String title,
                         PeriodListener listener, String defaultName, String edittype,int maxNumber,String strUnit) {
        super(context, them);
        this.context = context;
        this.listener = listener;
        this.defaultName = defaultName;
        this.title = title;
        strEditType = edittype;
        iMaxNumber = maxNumber;
        this.strUnit = strUnit;
    }

    public AreaAddWindow(Context context, int them, String title,
                         PeriodListener listener, String defaultName, String edittype,int maxNumber,String strUnit,int min,int max) {
        super(context, them);
        this.context = context;
        this.listener = listener;
        this.defaultName = defaultName;
        this.title = title;
        strEditType = edittype;
        iMaxNumber = maxNumber;
        this.strUnit = strUnit;
        iMinValue = min;
        iMaxValue = max;
    }

    /**
     * Keeps the default ascii edit type, no length limit and no range.
     */
    public AreaAddWindow(Context context, int them, PeriodListener listener) {
        super(context, them);
        this.context = context;
        this.listener = listener;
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
        if(iMaxNumber > 0){
            InputFilter[] filters= {new InputFilter.LengthFilter(iMaxNumber)};
            // setFilters replaces the whole filter array, so calling one of the static helpers
            // below after onCreate removes this length limit, and the reverse.
            areaNameEt.setFilters(filters);
        }
        // The password and nochanese types both use the visible-password variation, so the typed
        // characters stay shown.
        if(strEditType.equals(edit_type_pwd)){
            areaNameEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }else if(strEditType.equals(edit_type_number)){
            areaNameEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        }else if(strEditType.equals(edit_type_ascii)){
            areaNameEt.setInputType(InputType.TYPE_CLASS_TEXT);
        }else if(strEditType.equals(edit_type_float)){
            areaNameEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }else if(strEditType.equals(edit_type_nochanese)){
            areaNameEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }

        // The unit label is hidden when strUnit is null or empty.
        if(strUnit != null && !strUnit.equals("")){
            tvUnit.setVisibility(View.VISIBLE);
            tvUnit.setText(strUnit);
        }else{
            tvUnit.setVisibility(View.GONE);
        }

        titleTv = (TextView) findViewById(R.id.dialog_title);
        titleTv.setText(title);
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        areaNameEt.setText(defaultName);
        // The back key and outside taps cannot close the dialog, so only the two buttons end it.
        setCancelable(false);
        areaNameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @SuppressLint("NewApi")
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Asks for the soft keyboard to stay visible whenever the field gains focus.
                if (hasFocus) {
                    AreaAddWindow.this.getWindow()
                            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

    }


    public void setTitleAndValue(String title,String value){
        this.title = title;
        defaultName = value;
        // Before onCreate the views are null, so only the fields are stored and onCreate applies
        // them later; afterwards the views are updated at once.
        if(titleTv != null && areaNameEt != null){
            titleTv.setText(title);
            areaNameEt.setText(defaultName);
        }
    }

    public Context context;

    /**
     * 限制输入空格
     */
    public static void setEditTextInhibitInputSpace(EditText editText){
        InputFilter filter=new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only a source equal to the one-space string is dropped by returning an empty
                // string; null keeps the input as typed, and a longer insertion that contains
                // spaces does not match this test.
                if(source.equals(" ")) return "";
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }

    /**
     * 限制输入特殊字符
     * 正则表达式描述一组字符:[.....]: 代表其中任意一个字符，包含一个特称符号 ^,表达取反的意思.
     * 在[]中的字符一般不需要转义，只有几个字符（比如:\、内嵌条件 都要转义）
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText){
        InputFilter filter=new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The caret is not first in the class, so it is literal here; any insertion
                // containing a space, colon, caret, angle bracket or double quote is dropped
                // whole, so pasting "a:b" inserts nothing.
                Pattern pattern = Pattern.compile("[ :^<>\"]");//正则表达式，
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find()){//通过此方式来判断是否符合
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }


}
