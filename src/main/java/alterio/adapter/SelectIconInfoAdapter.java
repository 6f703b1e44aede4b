/*
 * Shows selectable icons. Each IconInfo's image name is resolved to a drawable in the app's own
 * package at bind time, a fallback image is used when no such drawable exists, and a mark is shown
 * for selected entries. The adapter copies the given list into its own, so later changes to the
 * caller's list appear only after updateResource. Both clear and updateResource change that copy
 * and notify observers.
 */
package alterio.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.paicheng.bms.R;

import java.util.ArrayList;

import alterio.data.IconInfo;

public class SelectIconInfoAdapter extends BaseAdapter {
    private ArrayList<IconInfo> mLeDevices = new ArrayList<IconInfo>();
    private LayoutInflater mInflator;
    private Activity mContext;
    String strPackageName = "";

    public SelectIconInfoAdapter(Activity c, ArrayList<IconInfo> resource) {
        super();
        mContext = c;
        // The package name is looked up once here so that getIdentifier can use it on every bind.
        strPackageName = mContext.getPackageName();
        mLeDevices.clear();
        // Copying means the adapter owns its list contents, independent of the caller's list.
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

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // General ListView optimization code.
        if (view == null) {

            view = mInflator.inflate(R.layout.item_icon_info, null);
            viewHolder = new ViewHolder();

            viewHolder.icon = (ImageView) view.findViewById(R.id.imgIcon);
            viewHolder.selectMark = (ImageView) view.findViewById(R.id.imgSelect);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        String iconName = mLeDevices.get(i).getStrImageName();
        //设置 icon
        int icon = mContext.getResources().getIdentifier(iconName,"drawable" , strPackageName);
        if (icon != 0){
            viewHolder.icon.setImageResource(icon);
        }else {
            viewHolder.icon.setImageResource(R.drawable.img_zixi);
        }


        if (mLeDevices.get(i).isSelect()){
            viewHolder.selectMark.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the mark's space, so selected and unselected rows
            // keep the same size.
            viewHolder.selectMark.setVisibility(View.INVISIBLE);
        }


        return view;
    }

    class ViewHolder {
        //图标
        ImageView icon;
        //是否选中
        ImageView selectMark;
    }

    /**
     * Replaces the adapter's own copy with the new contents, then redraws.
     */
    public void updateResource(ArrayList<IconInfo> resource) {
        mLeDevices.clear();
        mLeDevices.addAll(resource);
        notifyDataSetChanged();
    }
}
