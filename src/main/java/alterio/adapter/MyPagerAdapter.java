/*
 * Serves the views of a fixed list as pager pages. instantiateItem returns the view itself as the
 * page key, so isViewFromObject compares by identity.
 */
package alterio.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * ViewPager adapter over a fixed list of page views, one page per view.
 */
public class MyPagerAdapter extends PagerAdapter {
    public List<View> mViewList;

    public MyPagerAdapter(List<View> viewList) {
        this.mViewList = viewList;
    }

    @Override
    public int getCount() {
        // The count follows the list. After the list changes, the pager must be told with
        // notifyDataSetChanged.
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViewList.get(position);
        // The pager adds a view only when it needs the page. destroyItem removes it again, so each
        // view has at most one parent.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
