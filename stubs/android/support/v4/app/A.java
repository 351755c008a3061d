// Stand-in for the support library's fragment pager adapter with page widths. A pager uses:
//   int getCount() (= a()), Object instantiateItem(ViewGroup container, int position) (adds b(position)
//   into container, which needs an id), void destroyItem(ViewGroup container, int position, Object page),
//   void finishUpdate(ViewGroup container) (commits the adds and removes), boolean isViewFromObject(View,
//   Object page), float a(int position) the page width (also as getPageWidth).
package android.support.v4.app;

public abstract class A extends C {

    public A(q manager) {
        super(manager);
    }

    /** The width of a page, as a share of the pager's width. */
    public float a(int position) {
        return 1f;
    }

    @Override
    public float getPageWidth(int position) {
        return a(position);
    }
}
