// Stand-in for the support library's ViewPager, handing on to the framework's own pager
// (com.android.internal.widget.ViewPager).
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Unlike the support library's ViewPager, which is its own ViewGroup, this stub extends the
 * framework's internal pager and only passes transformers and listeners on to it.
 */
public class ViewPager extends com.android.internal.widget.ViewPager {

    /** Page transformer. */
    public interface g {
        void a(View page, float position);
    }

    /** Page change listener. */
    public interface f {
        /** Scrolled. */
        void a(int position, float positionOffset, int positionOffsetPixels);

        /** Scroll state changed. */
        void a(int state);

        /** Page selected. */
        void b(int position);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(boolean reverseDrawingOrder, final g transformer) {
        setPageTransformer(reverseDrawingOrder, transformer::a);
    }

    public void a(final f listener) {
        setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.a(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.b(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.a(state);
            }
        });
    }
}
