/*
 * Holds lists in which index i describes tab i. PackFragmentTabLayout reads them to decide how
 * many tabs exist and which fragment each one shows. Subclasses build each tab's view and react
 * when a tab is selected.
 */
package ObreDex.view;

import android.view.View;

import java.util.List;

/**
 * Tabs of a PackFragmentTabLayout: the fragment class, title and icon of each tab. The subclass
 * builds each tab's view and hears which tab was selected.
 */
public abstract class DefaultFragmentTabAdapter {
    /**
     * The size of this list sets the number of tabs and fragments.
     */
    public List<Class<?>> fragmentClasses;
    public List<String> titles;
    public List<Integer> icons;

    public DefaultFragmentTabAdapter(List<Class<?>> fragmentClasses, List<String> titles, List<Integer> icons) {
        this.fragmentClasses = fragmentClasses;
        this.titles = titles;
        this.icons = icons;
    }

    /**
     * 创建第pos个标签的视图
     */
    public abstract View createView(int pos, String vTag);

    /**
     * 第pos个标签被选中
     */
    public abstract void onClick(int pos, String vTag);
}
