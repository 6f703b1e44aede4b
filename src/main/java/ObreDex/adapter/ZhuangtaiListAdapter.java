/*
 * Reuses the parent adapter's cell and hides its number, so only the state text shows.
 */
package ObreDex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Grid of the active states (protection, fault, warning names): DianChiNumberAdapter's cell with
 * the state text only, the number hidden.
 */
public class ZhuangtaiListAdapter extends DianChiNumberAdapter {

    public ZhuangtaiListAdapter(Context context, ArrayList<String> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // GONE, unlike INVISIBLE, leaves no space for the number in the cell. It is set again on
        // every call because the view may be recycled.
        View view = super.getView(position, convertView, parent);
        ((ViewHolder) view.getTag()).tvNumber.setVisibility(View.GONE);
        return view;
    }
}
