/*
 * Shows a title and a list of items as a full-width sheet at the bottom of the screen. The list
 * and title are given to the constructor and bound in onCreate. A tap closes the dialog and passes
 * the position and text to the listener. setListener must be called before the user taps.
 */
package alterio.myView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.paicheng.bms.R;

import java.util.List;

import alterio.adapter.MenuSelectAdapter;

/**
 * Menu at the bottom of the screen (the skeleton of OtatopDailog): a title over a list of items;
 * a tap on an item closes the menu and reports the item's position and text.
 */
public class AddMenuWindowDialog extends Dialog implements AdapterView.OnItemClickListener
{
    public Context context;
    public ListView m_lvMenu;
    public PeriodListener periodListener;
    public MenuSelectAdapter adapter;
    public List<String> listMenu;
    public TextView tvTitle;
    public String strTitle;

    public interface PeriodListener
    {
        void refreshListener(int nIndex, String strValue);
    }

    public AddMenuWindowDialog(Context context, int theme, List<String> listMenu, String strTitle)
    {
        super(context, theme);
        this.context = context;
        this.listMenu = listMenu;
        this.strTitle = strTitle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.window_menu_list);
        // Cancelling closes the dialog without calling the listener.
        this.setCancelable(true);
        // Full screen width, content height, anchored to the bottom edge.
        Window dialogWindow = this.getWindow();
        // The layout parameters are set after setContentView, so the window is full width, content
        // height and docked to the bottom.
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(params);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(strTitle);
        m_lvMenu = (ListView) findViewById(R.id.lvMenu);
        adapter = new MenuSelectAdapter(listMenu, context);
        m_lvMenu.setAdapter(adapter);
        m_lvMenu.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The dialog is dismissed before the callback, so the listener can open another dialog. A
        // null periodListener throws here.
        dismiss();
        // The position indexes listMenu directly, because the adapter shows that same list.
        periodListener.refreshListener(position, listMenu.get(position));
    }

    //赋值监听
    public void setListener(PeriodListener periodListener)
    {
        this.periodListener = periodListener;
    }
}
