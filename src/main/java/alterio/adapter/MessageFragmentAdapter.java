/*
 * Renders cached push messages in a ListView for a MessageFragment, showing the title, the
 * content, and a day and a time split from the message time string, with the same icon on every
 * row. The fragment supplies the Context used for inflation, so it has to be attached whenever new
 * rows are created. Row views are recycled through a ViewHolder kept in the view tag; the holder
 * field only keeps the one from the latest getView call.
 */
package alterio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.paicheng.bms.R;

import java.util.ArrayList;
import java.util.List;

import alterio.MessageFragment;
import alterio.dao.PushMessageCache;

public class MessageFragmentAdapter extends BaseAdapter {

    private MessageFragment mContext;
    private List<PushMessageCache> Datas = new ArrayList<PushMessageCache>();
    private ViewHolder holder;

    public MessageFragmentAdapter(List<PushMessageCache> Datas, MessageFragment context) {
        this.Datas = Datas;
        this.mContext = context;

    }

    @Override
    public int getCount() {
        return Datas.size();
    }

    @Override
    public Object getItem(int position) {
        return Datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ViewHolder();
            // Passing the parent with false lets the item's XML layout params apply without
            // attaching the view, which the ListView does itself.
            convertView = LayoutInflater.from(mContext.getContext()).inflate(R.layout.item_message_info, parent, false);
            holder.setTvTitle((TextView) convertView.findViewById(R.id.tvTitle));
            holder.setTvContent((TextView) convertView.findViewById(R.id.tvContent));
            holder.setTvDay((TextView) convertView.findViewById(R.id.tvDay));
            holder.setTvTime((TextView) convertView.findViewById(R.id.tvTime));
            holder.setImgIcon((ImageView) convertView.findViewById(R.id.imgIcon));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String strTitle = Datas.get(position).getStrMsgTitle();
        String strContent = Datas.get(position).getStrMsgContent();
        String strTime = Datas.get(position).getStrMsgTime();
        int iType = Datas.get(position).getiType();

        // Every row gets the same icon regardless of the message.
        holder.getImgIcon().setImageResource(R.drawable.img_device_malfunction);

        // The split is on single spaces: a time string with one space gives the day part and the
        // time part; with extra spaces only the first two parts are shown.
        String[] strings = strTime.split(" ");

        holder.getTvTitle().setText(strTitle);
        holder.getTvContent().setText(strContent);

        // Both fields are cleared when the string has no space, so a recycled row does not keep
        // the previous message's day and time.
        if (strings.length > 1) {
            holder.getTvDay().setText(strings[0]);
            holder.getTvTime().setText(strings[1]);
        } else {
            holder.getTvDay().setText("");
            holder.getTvTime().setText("");
        }

        return convertView;
    }

    /**
     * A plain holder whose views are set once, when its row is inflated.
     */
    private class ViewHolder {

        private TextView tvTitle, tvContent, tvDay, tvTime;
        private ImageView imgIcon;

        public TextView getTvTitle() {
            return tvTitle;
        }

        public TextView getTvContent() {
            return tvContent;
        }

        public TextView getTvDay() {
            return tvDay;
        }

        public TextView getTvTime() {
            return tvTime;
        }


        public ImageView getImgIcon() {
            return imgIcon;
        }


        public TextView setTvTitle(TextView tvTitle) {
            this.tvTitle = tvTitle;
            return tvTitle;
        }

        public TextView setTvContent(TextView tvContent) {
            this.tvContent = tvContent;
            return tvContent;
        }

        public TextView setTvDay(TextView tvDay) {
            this.tvDay = tvDay;
            return tvDay;
        }

        public TextView setTvTime(TextView tvTime) {
            this.tvTime = tvTime;
            return tvTime;
        }

        public ImageView setImgIcon(ImageView imgIcon) {
            this.imgIcon = imgIcon;
            return imgIcon;
        }


    }

}
