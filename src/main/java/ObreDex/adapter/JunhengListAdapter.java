/*
 * Lists one row per boolean flag. Each row is labelled with a localized prefix and a two-digit
 * 1-based number, with a checkbox showing the flag. The constructor and setDataList copy the given
 * flags into the adapter's own list, and setDataList also redraws the rows. Checkbox state is only
 * written from the list here, and nothing in this class writes a tap back into it. compare orders
 * scan results strongest signal first and is not called in this class.
 */
package ObreDex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.inuker.bluetooth.library.search.SearchResult;
import com.paicheng.bms.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class JunhengListAdapter extends BaseAdapter implements Comparator<SearchResult> {
    public Context mContext;
    public List<Boolean> mDataList = new ArrayList<>();

    public JunhengListAdapter(Context context, ArrayList<Boolean> dataList) {
        this.mContext = context;
        mDataList.clear();
        mDataList.addAll(dataList);
    }

    @Override
    public int compare(SearchResult lhs, SearchResult rhs) {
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
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.junheng_list_item, null, false);
            // Each row gets a fixed size of 280 by 80 pixels.
            convertView.setLayoutParams(new AbsListView.LayoutParams(280, 80));
            holder = new ViewHolder();
            holder.tvNumber = convertView.findViewById(R.id.tvNumber);
            holder.checkBox = convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // %02d pads to two digits: position 0 gives "01" and position 11 gives "12"; from 100
        // onward it prints three digits.
        String strNumber = "" + String.format("%02d", position+1);
        holder.tvNumber.setText(mContext.getResources().getString(R.string.dianchi) + strNumber);
        // The checkbox is set on every bind, so a recycled row does not keep the checked state of
        // the row it showed before.
        holder.checkBox.setChecked(this.mDataList.get(position));
        return convertView;
    }

    public static class ViewHolder {
        public TextView tvNumber;
        public CheckBox checkBox;

        private ViewHolder() {}
    }

    public void setDataList(List<Boolean> list) {
        this.mDataList.clear();
        this.mDataList.addAll(list);
        notifyDataSetChanged();
    }
}
