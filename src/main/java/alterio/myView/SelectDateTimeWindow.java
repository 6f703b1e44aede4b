/*
 * Shows a modal dialog of five PickerView wheels for year, month, day, hour and minute, and
 * reports the chosen values as ints to a PeriodListener. onCreate finds the views and calls
 * initTimerPicker. That method fills the wheels, sets dateTimerArray to the current time when it
 * is empty, and selects those values. dateTimerArray is the shared store of initial values:
 * showDateTimerByValue replaces it and applies it at once if the views exist, or leaves it for
 * onCreate. Changing the year or month rebuilds the day wheel to that month's length.
 */
package alterio.myView;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.paicheng.bms.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 选择日期/时间
 */

public class SelectDateTimeWindow extends Dialog implements android.view.View.OnClickListener {
    public Context context;

    public TextView confirmBtn, cancelBtn;
    public PickerView pickerYear;
    public PickerView pickerMonth;
    public PickerView pickerDay;
    public PickerView pickerHour;
    public PickerView pickerMinute;
    public String period = "";
    public TextView titleTv;
    public String title;
    public String strType;
    public PeriodListener listener;
    /**
     * Holds five strings in the order year, month counted from 1, day, hour, minute; setSekect
     * reads indexes 0 to 4.
     */
    public ArrayList<String> dateTimerArray = new ArrayList<>();

    public SelectDateTimeWindow(Context context, int theme, String title, PeriodListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.title = title;

    }

    public SelectDateTimeWindow(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                // Indexes follow dateTimerArray: year, month from 1, day, hour, minute. strType is
                // whatever the last showDateTimerByValue call stored, or null if it was never
                // called.
                int[] dataTime = { 0,0,0,0,0};
                dataTime[0] = Integer.parseInt(pickerYear.getStrNowValue());
                dataTime[1] = Integer.parseInt(pickerMonth.getStrNowValue());
                dataTime[2] = Integer.parseInt(pickerDay.getStrNowValue());
                dataTime[3] = Integer.parseInt(pickerHour.getStrNowValue());
                dataTime[4] = Integer.parseInt(pickerMinute.getStrNowValue());

                listener.refreshListener(dataTime, strType);
                dismiss();
                break;
            case R.id.cancel_btn:
                // Cancel dismisses without any callback.
                dismiss();
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_select_date_time);
        confirmBtn = (TextView) findViewById(R.id.confirm_btn);
        cancelBtn = (TextView) findViewById(R.id.cancel_btn);
        pickerYear = (PickerView) findViewById(R.id.pickYear);
        pickerMonth = (PickerView) findViewById(R.id.pickMonth);
        pickerDay = (PickerView) findViewById(R.id.pickDay);
        pickerHour = (PickerView) findViewById(R.id.pickHour);
        pickerMinute = (PickerView)findViewById(R.id.pickMinute);

        titleTv = (TextView) findViewById(R.id.dialog_title);
        titleTv.setText(title);

        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        // Not cancelable, so only the two buttons close it.
        setCancelable(false);
        initTimerPicker();
    }

    private void initTimerPicker() {

        // 初始化数据
        ArrayList<String> years = new ArrayList<String>();
        Calendar c = Calendar.getInstance();
        int thisYear = c.get(Calendar.YEAR);
        // Years run from 2000 through the current year, one entry for each year.
        for (int i = 2000; i <= thisYear; i++) {
            years.add(i + "");
        }

        // 月
        ArrayList<String> months = new ArrayList<String>();
        for (int i = 1; i <= 12; i++) {
            months.add(i + "");
        }
        ArrayList<String> days = new ArrayList<String>();
        // The day wheel starts with 31 entries whatever the month, and is only trimmed when the
        // year or month wheel changes.
        for (int i = 1; i <= 31; i++) {
            days.add(i + "");
        }
        ArrayList<String> hours = new ArrayList<String>();
        for (int i = 0; i < 24; i++) {
            hours.add(i + "");
        }
        ArrayList<String> minutes = new ArrayList<String>();
        for (int i = 0; i < 60; i++) {
            minutes.add(i + "");
        }
        pickerYear.setDataArray(years);
        pickerMonth.setDataArray(months);
        pickerDay.setDataArray(days);
        pickerHour.setDataArray(hours);
        pickerMinute.setDataArray(minutes);

        // Uses the current date and time only when showDateTimerByValue supplied nothing.
        if (dateTimerArray.size() == 0) {
            dateTimerArray.add(c.get(Calendar.YEAR) + "");
            // Calendar的月份从0开始，选择器从1开始
            dateTimerArray.add((c.get(Calendar.MONTH) + 1) + "");
            dateTimerArray.add(c.get(Calendar.DAY_OF_MONTH) + "");
            dateTimerArray.add(c.get(Calendar.HOUR_OF_DAY) + "");
            dateTimerArray.add(c.get(Calendar.MINUTE) + "");
        }

        pickerYear.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {

                refreshDayCount(SelectDateTimeWindow.this);
                // After a year change the day resets to the first entry, day 1, so a chosen 31
                // cannot carry over into a shorter month.
                getDayPicker(SelectDateTimeWindow.this).setSelectIndex(0);
            }
        });
        pickerMonth.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                refreshDayCount(SelectDateTimeWindow.this);
                getDayPicker(SelectDateTimeWindow.this).setSelectIndex(0);
            }
        });
        // Runs last, after every wheel has its data and the year and month listeners are attached.
        setSekect();
    }

    /**
     * Static wrappers that let the anonymous listeners reach the day logic through the instance
     * passed in.
     */
    public static void refreshDayCount(SelectDateTimeWindow activity) {
        activity.updateNumberOfDays();
    }

    public static PickerView getDayPicker(SelectDateTimeWindow activity) {
        return activity.pickerDay;
    }

    /**
     * Builds the strings 1 through days, so 30 gives 1 to 30 and zero gives an empty list.
     */
    private List<String> getNewDays(int days) {
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < days; i++) {
            result.add((i + 1) + "");
        }
        return result;
    }

    private void setSekect() {
        pickerYear.setSelected(dateTimerArray.get(0));
        pickerMonth.setSelected(dateTimerArray.get(1));
        pickerDay.setSelected(dateTimerArray.get(2));
        pickerHour.setSelected(dateTimerArray.get(3));
        pickerMinute.setSelected(dateTimerArray.get(4));
    }

    private void updateNumberOfDays() {

        // Reads the wheels' current strings, so both must hold numeric text.
        int year = Integer.parseInt(pickerYear.getStrNowValue());
        int month = Integer.parseInt(pickerMonth.getStrNowValue());
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        // The day is set to 1 before rolling so that a leftover day cannot push the month forward.
        // roll by -1 then wraps inside the month to its last day without changing month or year: a
        // leap-year February gives 29 and month 4 gives 30.
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        int dayCount = calendar.get(Calendar.DATE);
        List<String> days = getNewDays(dayCount);

        pickerDay.setDataArray(days);
    }


    /**
     * 显示时间对话框
     * @param strTitle 标题
     * @param data 初始值
     */
    public void showDateTimerByValue(String strTitle, ArrayList<String> data, String strtype)
    {
        // Callers pass at least five strings in dateTimerArray order; the elements are copied into
        // the existing list.
        title = strTitle;
        strType = strtype;
        dateTimerArray.clear();
        dateTimerArray.addAll(data);
        // pickerYear is set only in onCreate, so a null value means the views do not exist yet. In
        // that case onCreate applies these values when show first builds the dialog.
        if (pickerYear != null) {
            titleTv.setText(title);
            setSekect();
        }
        // Calling this while the dialog is open only refreshes its title and selection.
        if (!isShowing())
        {
            this.show();
        }
    }



    /**
     * Receives the five ints from confirm and the strType tag given to showDateTimerByValue.
     */
    public interface PeriodListener {
        public void refreshListener(int[] dateTimerArray, String strType);
    }
}
