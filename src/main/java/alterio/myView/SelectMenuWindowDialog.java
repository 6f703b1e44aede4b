/*
 * Shows a full-width menu fixed to the bottom of the screen with four tappable options, and
 * reports the tapped option's index to a PeriodListener. Each option calls refreshListener with a
 * fixed index from 0 to 3 and then dismisses. The share row is hidden unless identity is 1. The
 * back key or an outside tap closes the menu with no callback.
 */
package alterio.myView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.paicheng.bms.R;

/**
 * 更多界面选择
 */
public class SelectMenuWindowDialog extends Dialog {

    public static Object PeriodListener;
    public Context context;
    /**
     * Only the value 1 keeps the share row visible.
     */
    public int identity;
    public PeriodListener listener;


    public SelectMenuWindowDialog(Context context) {
        super(context);
        this.context = context;
    }

    public SelectMenuWindowDialog(Context context, int theme, int identity, PeriodListener listener) {
        super(context, theme);
        this.context = context;
        this.identity = identity;
        this.listener = listener;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_add_select_menu);
        setCancelable(true);

        //设置对话框大小
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width matches the screen and height wraps the content, with the window pinned to the
        // bottom edge.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; //设置高度
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        initUI();
    }

    private void initUI() {
        if (identity != 1)
        {
            // With the row hidden, index 1 can no longer be sent; indexes 0, 2 and 3 are
            // unaffected.
            findViewById(R.id.llShare).setVisibility(View.GONE);
        }

        findViewById(R.id.imgSetName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Indexes follow the view ids: 0 imgSetName, 1 imgShare, 2 imgManage, 3 imgDelete.
                // The callback runs before dismiss.
                listener.refreshListener(0);
                SelectMenuWindowDialog.this.dismiss();
            }
        });
        findViewById(R.id.imgShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.refreshListener(1);
                SelectMenuWindowDialog.this.dismiss();
            }
        });
        findViewById(R.id.imgManage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.refreshListener(2);
                SelectMenuWindowDialog.this.dismiss();
            }
        });
        findViewById(R.id.imgDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.refreshListener(3);
                SelectMenuWindowDialog.this.dismiss();
            }
        });
    }



    /**
     * Sizes a ListView to the total height of its rows so every item shows without scrolling. For
     * example, three rows of 50px with a 2px divider give 150 + 2*2 = 154.
     */
    private void setPullLvHeight(ListView mListView) {
        ListAdapter mListAdapter = mListView.getAdapter();
        int totalHeight = 0;
        for (int i = 0, len = mListAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = mListAdapter.getView(i, null, mListView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        params.height = totalHeight
                + (mListView.getDividerHeight() * (mListView.getCount() - 1));// listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        mListView.setLayoutParams(params);
    }

    /**
     * iSelect is the option index from 0 to 3.
     */
    public interface PeriodListener {
        public void refreshListener(int iSelect);
    }
}
