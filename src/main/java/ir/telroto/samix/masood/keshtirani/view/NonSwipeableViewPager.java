/*
 * Lets a ViewPager change pages when a horizontally scrolling table inside it has reached an edge.
 * canScroll handles HorizontalScrollView children itself: it either switches the page or reports
 * whether the child should keep the drag. Every other view is left to ViewPager.
 */
package ir.telroto.samix.masood.keshtirani.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TableLayout;

public class NonSwipeableViewPager extends ViewPager {

    public NonSwipeableViewPager(Context context,
                                 AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof HorizontalScrollView) {
            HorizontalScrollView scroll = (HorizontalScrollView) v;
            int vScrollX = scroll.getScrollX();
            TableLayout table = (TableLayout) scroll.getChildAt(scroll.getChildCount() - 1);
            // diff <= 0 means the table's right edge is in view; with left 0, right 1000, width
            // 400 and scrollX 600, diff is 0. The cast requires the scroll view's last child to be
            // a TableLayout.
            int diff = table.getRight() - (scroll.getWidth() + scroll.getScrollX() +  table.getLeft());
            // When both edges show, the child never keeps the drag: dx over 20 goes to the
            // previous page, dx under -20 to the next, and smaller drags change nothing.
            if (vScrollX == 0 && diff <= 0) {
                if (dx > 20 && getCurrentItem() > 0) {
                    setCurrentItem(getCurrentItem() - 1, true);
                } else if (dx < -20 && getCurrentItem() + 1 < getAdapter().getCount()) {
                    setCurrentItem(getCurrentItem() + 1, true);
                }
                return false;
            } else if (vScrollX == 0 && dx > 20) {
                if (getCurrentItem() > 0)
                    setCurrentItem(getCurrentItem() - 1, true);
                return false;
            } else if (vScrollX == 0 && dx < -20) {
                return true;
            } else if (diff <= 0 && dx > 20) {
                return true;
            } else if (diff <= 0 && dx < -20) {
                if (getCurrentItem() + 1 < getAdapter().getCount())
                    setCurrentItem(getCurrentItem() + 1, true);
                return false;
            }
        }
        // Drags of 20 or less at a single edge, and tables away from both edges, reach here.
        return super.canScroll(v, checkV, dx, x, y);
    }
}
