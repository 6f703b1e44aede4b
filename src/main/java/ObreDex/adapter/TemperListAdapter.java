/*
 * Reuses the parent adapter's cell and only rewrites its number as the prefix followed by the
 * one-based position.
 */
package ObreDex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * DianChiNumberAdapter whose cell number carries a prefix: "T" numbers the temperature sensors
 * T1, T2, ...; an empty prefix numbers the cells 1, 2, ... as DianChiNumberAdapter does.
 */
public class TemperListAdapter extends DianChiNumberAdapter {
    /**
     * The prefix is put before the number. An empty string gives plain numbers.
     */
    public String strType;

    public TemperListAdapter(Context context, ArrayList<String> dataList, String strType) {
        super(context, dataList);
        this.strType = strType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Relies on the parent having stored a ViewHolder as the view's tag. With prefix "T",
        // position 0 shows "T1".
        View view = super.getView(position, convertView, parent);
        ((ViewHolder) view.getTag()).tvNumber.setText(strType + (position + 1));
        return view;
    }
}
