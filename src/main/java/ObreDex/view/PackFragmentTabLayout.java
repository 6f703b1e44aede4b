/*
 * Lays out a content area over a row of equal-width tabs and switches fragments in that area. The
 * caller sets the fragment manager, then the tag and adapter, then calls creat, in that order.
 * creat first clears fragments left under the same tags and then builds the views.
 * setSwitchFragmentPage swaps fragments in one transaction, marks the chosen tab and notifies the
 * adapter. Fragments are made lazily and kept in an array, so detached ones can be attached again.
 */
package ObreDex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Fragment tabs: a content area over a row of tab views. init(...).setFragmentTabLayoutAdapter(...)
 * .creat() builds the row from the adapter; selecting a tab attaches its fragment (made on first use;
 * the tab left is detached, its view destroyed) and calls the adapter's onClick.
 */
public class PackFragmentTabLayout extends LinearLayout {
    private FragmentManager mFragmentManager;
    private String mTag;
    private DefaultFragmentTabAdapter mAdapter;
    private FrameLayout mContent;
    private LinearLayout mTabs;
    private Fragment[] mFragments;
    /**
     * A value of -1 means that no tab is selected yet, so the first switch detaches nothing.
     */
    private int mNowPage = -1;

    public PackFragmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public PackFragmentTabLayout init(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
        return this;
    }

    public PackFragmentTabLayout setFragmentTabLayoutAdapter(String tag, DefaultFragmentTabAdapter adapter) {
        mTag = tag;
        mAdapter = adapter;
        return this;
    }

    /**
     * Needs both init and setFragmentTabLayoutAdapter first, because it reads the manager and the
     * adapter. It selects no tab; the caller does that with setSwitchFragmentPage.
     */
    public void creat() {
        mFragments = new Fragment[mAdapter.fragmentClasses.size()];
        FragmentTransaction restored = mFragmentManager.beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            // The tags mTag + i match the ones used when fragments are added. Fragments the
            // manager restored from a previous instance are removed, so they do not pile up under
            // the new ones.
            Fragment old = mFragmentManager.findFragmentByTag(mTag + i);
            if (old != null) {
                restored.remove(old);
            }
        }
        // commitNow completes the removal before any tab can add a fragment.
        restored.commitNow();
        mContent = new FrameLayout(getContext());
        // The generated id gives the add transaction a container to target.
        mContent.setId(View.generateViewId());
        // Height 0 with weight 1 lets the content take all the space above the tab row.
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mTabs = new LinearLayout(getContext());
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < mFragments.length; i++) {
            final int pos = i;
            View tab = mAdapter.createView(pos, mTag);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSwitchFragmentPage(pos);
                }
            });
            mTabs.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * pos must lie within the fragment array.
     */
    public void setSwitchFragmentPage(int pos) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (mNowPage >= 0) {
            transaction.detach(mFragments[mNowPage]);
        }
        // On the first visit the fragment is made from its class name through the FragmentFactory,
        // which needs a public no-argument constructor.
        if (mFragments[pos] == null) {
            mFragments[pos] = mFragmentManager.getFragmentFactory().instantiate(
                    getContext().getClassLoader(), mAdapter.fragmentClasses.get(pos).getName());
            transaction.add(mContent.getId(), mFragments[pos], mTag + pos);
        } else {
            // A fragment seen before is attached again, which builds its view anew.
            transaction.attach(mFragments[pos]);
        }
        // commit is asynchronous, so the fragment appears after this method returns. The tab state
        // and callback below run before that.
        transaction.commit();
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            mTabs.getChildAt(i).setSelected(i == pos);
        }
        mNowPage = pos;
        mAdapter.onClick(pos, mTag);
    }
}
