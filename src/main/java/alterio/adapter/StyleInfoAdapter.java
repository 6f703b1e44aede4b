/*
 * Shows style choices; each row has a name, a background tinted with the style's color resource,
 * and a selected or unselected image. The constructor copies the given list into the adapter's own
 * list. Both clear and updateResource change that copy and notify observers, so changes to the
 * caller's list appear only through updateResource.
 */
package alterio.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.paicheng.bms.R;

import java.util.ArrayList;

import alterio.data.StyleInfo;

public class StyleInfoAdapter extends BaseAdapter {

    /**
     * The adapter's own copy of the styles, filled by the constructor and updateResource.
     */
    private ArrayList<StyleInfo> mLeDevices = new ArrayList<StyleInfo>();
    private LayoutInflater mInflator;
    private Activity mContext;
    public StyleInfoAdapter(Activity c, ArrayList<StyleInfo> resource) {
        super();
        mContext = c;
        mLeDevices.clear();
        mLeDevices.addAll(resource);
        mInflator = mContext.getLayoutInflater();
    }


    public void clear() {
        mLeDevices.clear();
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mLeDevices.size();
    }

    @Override
    public Object getItem(int i) {
        return mLeDevices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    /**
     * Marks the method as needing API 21, which setBackgroundTintList requires.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // General ListView optimization code.
        if (view == null) {

            view = mInflator.inflate(R.layout.item_style_info, null);
            viewHolder = new ViewHolder();

            viewHolder.name = (TextView) view.findViewById(R.id.tvName);
            viewHolder.selectIcon = (ImageView) view.findViewById(R.id.imgSelect);
            viewHolder.background = (RelativeLayout) view.findViewById(R.id.rlBg);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        String strName = mLeDevices.get(i).getStrName();

        viewHolder.name.setText(strName);
        // getIColor must return a color resource id, not a color value; Resources.getColor throws
        // Resources.NotFoundException for an id that does not exist.
        viewHolder.background.setBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(mLeDevices.get(i).getIColor())));

        // Both branches set an image, so a recycled row never keeps the previous row's selection
        // state.
        if (mLeDevices.get(i).isSelect()){
            viewHolder.selectIcon.setImageResource(R.drawable.img_style_select_true);
        }else {
            viewHolder.selectIcon.setImageResource(R.drawable.img_style_select_false);
        }

        return view;
    }

    class ViewHolder {

        TextView name;
        ImageView selectIcon;
        RelativeLayout background;
    }

    /**
     * Replaces the copy's contents with the new list, then redraws.
     */
    public void updateResource(ArrayList<StyleInfo> resource) {
        mLeDevices.clear();
        mLeDevices.addAll(resource);
        notifyDataSetChanged();
    }
}
