// Stand-in for androidx.fragment.app.FragmentPagerAdapter: each page is a fragment added into the ViewPager with the framework fragment manager.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager manager;

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Gives an id-less container a generated id, where the AndroidX adapter throws
        // IllegalStateException.
        if (container.getId() == View.NO_ID) {
            container.setId(View.generateViewId());
        }
        String tag = "pager:" + container.getId() + ":" + position;
        android.app.FragmentManager fm = manager.framework();
        android.app.Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = getItem(position);
            // Commits at once, where AndroidX holds the transaction until finishUpdate.
            fm.beginTransaction().add(container.getId(), fragment, tag).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((android.app.Fragment) object).getView() == view;
    }
}
