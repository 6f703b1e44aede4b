/*
 * Shows a list of strings in a ListView, one tvName per row, with every backslash removed before
 * display. Each row's holder is cached in the view tag; the holder and currentText fields only
 * hold scratch values from the latest getView call.
 */
package alterio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.paicheng.bms.R;

import java.util.List;

public class MenuSelectAdapter extends BaseAdapter {

    private List<String> items;
    /**
     * Overwritten on every getView call, so it holds no per-row state between calls.
     */
    private ViewHolder holder;
    private Context context;
    private String currentText;

    public MenuSelectAdapter(List<String> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_menu_select, null);
            holder = new ViewHolder();
            holder.setTvName((TextView) convertView.findViewById(R.id.tvName));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        currentText = items.get(position);
        // The Java literal is a single backslash and replace removes every occurrence, so an item
        // written as C:\menu is displayed as C:menu.
        currentText = currentText.replace("\\","");
        holder.getTvName().setText(currentText);

        return convertView;
    }

    private class ViewHolder {

        private TextView tvName;

        public TextView getTvName() {
            return tvName;
        }

        public TextView setTvName(TextView tvName) {
            this.tvName = tvName;
            return tvName;
        }
    }
}
