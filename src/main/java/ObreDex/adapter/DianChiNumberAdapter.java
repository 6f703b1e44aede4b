/*
 * Feeds a list or grid of numbered string values, one cell per value showing its 1-based index and
 * the value. The constructor and setDataList copy the given strings into the adapter's own list.
 * updateColorByMaxMin finds the largest and smallest value and their positions, stores them in
 * public fields and redraws, though getView itself does not read those fields. compare orders scan
 * results by signal strength, strongest first, and is not called inside this class.
 */
package ObreDex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.inuker.bluetooth.library.search.SearchResult;
import com.paicheng.bms.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DianChiNumberAdapter extends BaseAdapter implements Comparator<SearchResult> {
    public Context mContext;
    public ArrayList<String> mDataList = new ArrayList<>();
    public String strMaxData = "", strMinData = "";
    /**
     * -1 means no position is marked, either before updateColorByMaxMin runs or when all values
     * are equal.
     */
    public int iMaxLocation = -1, iMinLocation = -1;
    public DianChiNumberAdapter(Context context, ArrayList<String> dataList) {
        this.mContext = context;
        mDataList.clear();
        mDataList.addAll(dataList);
    }

    @Override
    public int compare(SearchResult lhs, SearchResult rhs) {
        // Descending by rssi: with lhs -40 and rhs -70 the result is -70-(-40) = -30, so -40 sorts
        // first.
        return rhs.rssi - lhs.rssi;
    }

    @Override
    public int getCount() {
        return this.mDataList.size();
    }

    @Override
    public Object getItem(int pos) {
        return this.mDataList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_dianchi, null, false);
            // Each cell gets a fixed size of 140 by 120 pixels.
            convertView.setLayoutParams(new AbsListView.LayoutParams(140, 120));
            holder = new ViewHolder();
            holder.tvNumber = convertView.findViewById(R.id.tvNumber);
            holder.tvValue = convertView.findViewById(R.id.tvValue);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Labels start at 1, so position 0 shows "1".
        String strNumber = "" + (position+1);
        holder.tvNumber.setText(strNumber);
        String strValue = this.mDataList.get(position);
        holder.tvValue.setText(strValue);
        return convertView;
    }

    public static class ViewHolder {
        public TextView tvNumber;
        public TextView tvValue;

        private ViewHolder() {}
    }

    public ArrayList<String> getmDataList() {
        return mDataList;
    }

    public void setDataList(ArrayList<String> list) {
        this.mDataList.clear();
        this.mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void updateColorByMaxMin() {
        ArrayList<String> tmpList = new ArrayList<>();
        tmpList.addAll(this.mDataList);
        // Ordering is by String.compareTo, character by character; an empty list makes
        // Collections.max throw NoSuchElementException.
        strMaxData = Collections.max(tmpList);
        strMinData = Collections.min(tmpList);
        // An equal max and min means every value matches, so no cell is marked; all values of
        // "3.30" leave both positions at -1.
        if(strMinData.equalsIgnoreCase(strMaxData)) {
            iMinLocation = -1;
            iMaxLocation = -1;
        } else {
            // indexOf returns the first match, so when the max appears more than once, only the
            // earliest cell gets its position.
            iMaxLocation = tmpList.indexOf(strMaxData);
            iMinLocation = tmpList.indexOf(strMinData);
        }
        String strLog = "updateColorByMaxMin,最大电压：" + strMaxData + ",位置：" + iMaxLocation + ",最低电压：" + strMinData + ",位置：" + iMinLocation;
        Log.e("DianChiNumberAdapter", strLog);
        notifyDataSetChanged();
    }
}
