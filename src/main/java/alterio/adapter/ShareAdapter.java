/*
 * Lists the sharing entries of a device. For each ShareInfo it shows the user alias, the
 * modification time formatted as a date-time, and a role label, with a cancel control only on
 * entries whose owned flag is not 1. Pressing cancel passes that entry's identity id to
 * ShareManagerInfoActivity.cancelShare, so the Context given to the constructor must be that
 * activity, or the click throws a ClassCastException. The list is held by reference; updateList
 * either re-notifies after in-place changes or swaps in a new list.
 */
package alterio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aliyun.iot.ilop.demo.DemoApplication;
import com.aliyun.iot.ilop.demo.page.bean.ShareInfo;
import com.paicheng.bms.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import alterio.ShareManagerInfoActivity;

public class ShareAdapter extends BaseAdapter {

    private Context context;
    /**
     * The holder and shareInfo fields are scratch values from the most recent getView call, not
     * per-row state.
     */
    private ViewHolder holder;
    private ArrayList<ShareInfo> shares;
    private ShareInfo shareInfo;

    public ShareAdapter(ArrayList<ShareInfo> shares, Context context) {
        this.shares = shares;
        this.context = context;
    }

    @Override
    public int getCount() {
        return shares.size();
    }

    @Override
    public Object getItem(int position) {
        return shares.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_share, null);
            holder = new ViewHolder();
            holder.setTvDeviceName((TextView) convertView.findViewById(R.id.tvDeviceName));
            holder.setTvDeviceType((TextView) convertView.findViewById(R.id.tvDeviceType));
            holder.setTvCancel((TextView) convertView.findViewById(R.id.tvCancel));
            holder.setTvUserType((TextView) convertView.findViewById(R.id.tvUserType));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //获取分享对象
        shareInfo = shares.get(position);

        // Labels come from string resources on the application instance, not from the context
        // passed in.
        holder.getTvDeviceName().setText(DemoApplication.getInstance().getString(R.string.yong_hu) + shareInfo.getIdentityAlias());

        // A formatter is built for each row, giving a year-month-day date and a 24-hour time with
        // seconds in the default locale and time zone; format accepts a Date or a millisecond
        // Number and throws IllegalArgumentException for other types.
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String binding_time = sdf.format(shareInfo.getGmtModified());
        holder.getTvDeviceType().setText(DemoApplication.getInstance().getString(R.string.bangding_shijian) + binding_time);

        // Only the value 1 counts as owned, giving the administrator label and hiding cancel; any
        // other value shows the sharer label and the cancel control.
        if (shares.get(position).getOwned() == 1) {
            holder.getTvUserType().setText(DemoApplication.getInstance().getString(R.string.guanli_yuan));
            holder.getTvCancel().setVisibility(View.GONE);
        } else {
            holder.getTvUserType().setText(DemoApplication.getInstance().getString(R.string.fenxiang_zhe));
            holder.getTvCancel().setVisibility(View.VISIBLE);
        }

        // The listener is replaced on every bind and captures this position; the entry is looked
        // up when clicked, so after updateList swaps the list without a rebind, the index points
        // into the new list.
        holder.getTvCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shareIdentityId = shares.get(position).getIdentityId();

                ((ShareManagerInfoActivity) context).cancelShare(shareIdentityId);
            }
        });
        return convertView;
    }

    /**
     * Only notifies; use this after the list held by reference was changed in place.
     */
    public synchronized void updateList() {
        notifyDataSetChanged();
    }

    /**
     * Replaces the held list reference rather than copying the given list.
     */
    public synchronized void updateList(ArrayList<ShareInfo> list) {
        shares = list;
        notifyDataSetChanged();
    }

    private class ViewHolder {

        private TextView tvDeviceName;

        public TextView getTvDeviceName() {
            return tvDeviceName;
        }

        public TextView getTvDeviceType() {
            return tvDeviceType;
        }

        public TextView getTvCancel() {
            return tvCancel;
        }

        public TextView getTvUserType() {
            return tvUserType;
        }

        private TextView tvDeviceType, tvCancel, tvUserType;

        public TextView setTvDeviceName(TextView tvDeviceName) {
            this.tvDeviceName = tvDeviceName;
            return tvDeviceName;
        }

        public TextView setTvDeviceType(TextView tvDeviceType) {
            this.tvDeviceType = tvDeviceType;
            return tvDeviceType;
        }

        public TextView setTvCancel(TextView tvCancel) {
            this.tvCancel = tvCancel;
            return tvCancel;
        }

        public TextView setTvUserType(TextView tvUserType) {
            this.tvUserType = tvUserType;
            return tvUserType;
        }
    }
}
