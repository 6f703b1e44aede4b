/*
 * Only public view fields with no logic; whoever inflates a row fills them and reads them when
 * binding it.
 */
package alterio.util;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder of a FileListAdapter row: the icon, the file name and the arrow shown for folders.
 */
public class MyFile {
    public ImageView mFileImageView;
    public TextView mFileNameTV;
    public ImageView mRight;
}
