/*
 * Lists the stored push messages of the signed-in account. The DAO and adapter are made once in
 * onCreate. The list view is built in onCreateView. The list is reloaded from the database on each
 * onResume, and the DAO is closed in onDestroy.
 */
package alterio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.aliyun.iot.ilop.demo.DemoApplication;
import com.paicheng.bms.R;

import java.util.ArrayList;

import alterio.adapter.MessageFragmentAdapter;
import alterio.dao.PushMessageCache;
import alterio.dao.PushMsgInfoDao;

/**
 * Messages tab: the push messages stored for the signed-in account, newest first.
 */
public class MessageFragment extends Fragment {
    public PushMsgInfoDao pushMsgInfoDao;
    /**
     * The adapter shares this same object. refreshMessages clears and refills it in place rather
     * than replacing it.
     */
    public ArrayList<PushMessageCache> messageList = new ArrayList<PushMessageCache>();
    public MessageFragmentAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pushMsgInfoDao = new PushMsgInfoDao(getContext());
        // Made in onCreate, so the adapter outlives recreation of the fragment's view.
        adapter = new MessageFragmentAdapter(messageList, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        ListView lvMessage = view.findViewById(R.id.lvMessage);
        // The empty view is shown whenever the adapter has no rows.
        lvMessage.setEmptyView(view.findViewById(R.id.tvNoMessage));
        lvMessage.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume shows messages that arrived while the tab was hidden.
        refreshMessages();
    }

    /**
     * The account is the one the user signed in with (stored at login as SHARED_USER_PHONE).
     */
    private void refreshMessages() {
        String strAccountID = DemoApplication.getInstance().getValueBySharedPreferences("SHARED_USER_PHONE");
        messageList.clear();
        messageList.addAll(pushMsgInfoDao.queryMsgByAccountID(strAccountID));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the DAO opened in onCreate.
        pushMsgInfoDao.closeDb();
    }
}
