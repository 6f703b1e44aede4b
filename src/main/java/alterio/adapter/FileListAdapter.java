/*
 * Backs a ListView with a list of File objects, each row showing the name, a file or folder icon,
 * and a right-hand arrow image only for entries that are not plain files. Rows are recycled
 * through a MyFile holder stored as the view's tag, so getView reuses the cached child views
 * instead of looking them up again.
 */
package alterio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.paicheng.bms.R;

import java.io.File;
import java.util.List;

import alterio.util.MyFile;

public class FileListAdapter extends BaseAdapter {

    LayoutInflater mLayoutInflater;

    List<File> mFileList;
    int mLayoutId;

    public FileListAdapter(Context context, List<File> list, int layoutId) {
        mLayoutInflater = LayoutInflater.from(context);
        mFileList =  list;
        mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mFileList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from File.hashCode, which is based on the path, so two entries with the
        // same path get the same id.
        return mFileList.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        File file = mFileList.get(position);

        MyFile holder;
        // A fresh view gets its child views looked up once and cached in a new holder; recycled
        // views reuse the holder from their tag.
        if(convertView == null) {
            holder = new MyFile();
            convertView = mLayoutInflater.inflate(mLayoutId, null);
            holder.mFileImageView = (ImageView) convertView.findViewById(R.id.fileImageView);
            holder.mFileNameTV = (TextView) convertView.findViewById(R.id.fileNameTV);
            holder.mRight = (ImageView) convertView.findViewById(R.id.imgRight);
            convertView.setTag(holder);
        }else{
            holder = (MyFile) convertView.getTag();
        }


        // isFile is also false for paths that do not exist, so a missing entry is shown with the
        // folder icon and arrow.
        if(file.isFile()){
            holder.mRight.setVisibility(View.GONE);
            holder.mFileImageView.setImageResource(R.drawable.img_type_file);
        }else {
            holder.mRight.setVisibility(View.VISIBLE);
            holder.mFileImageView.setImageResource(R.drawable.img_type_folder);
        }

        holder.mFileNameTV.setText(file.getName());

        return convertView;
    }
}
