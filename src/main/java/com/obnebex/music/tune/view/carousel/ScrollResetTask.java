/*
 * Runnable that sets the given pager's scroll state to 0 and then repopulates its pages.
 */
package com.obnebex.music.tune.view.carousel;

class ScrollResetTask implements Runnable {
    final VelocityViewPager pager;

    ScrollResetTask(VelocityViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        pager.setScrollState(0);
        pager.populate();
    }
}
