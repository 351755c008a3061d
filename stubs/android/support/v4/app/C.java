// Stand-in for the support library's fragment pager adapter: each page is the fragment of b(int), added
// through the fragment manager into the pager (which needs an id); a() is the count.
package android.support.v4.app;

import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.android.internal.widget.PagerAdapter;

public abstract class C extends PagerAdapter {
    private final q manager;
    private FragmentTransaction transaction;

    public C(q manager) {
        this.manager = manager;
    }

    /** The page's fragment. */
    public abstract Fragment b(int position);

    /** The page count. */
    public abstract int a();

    @Override
    public int getCount() {
        return a();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = b(position);
        if (transaction == null) {
            transaction = manager.fm.beginTransaction();
        }
        // Always adds a new fragment; the library's pager adapters first reuse one they still hold
        // or restore its saved state.
        transaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = manager.fm.beginTransaction();
        }
        transaction.remove((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
