/*
 * Robolectric tests for Pages, a subclass of a, run inside a real ViewPager2 on a
 * FragmentActivity. Pages puts fragments into the inherited fragments map in its constructor and
 * reports count items, so a test can give it more items than fragments. pager() attaches the
 * adapter and drains the main looper. The tests then check where each fragment's view sits, which
 * fragment is resumed, and the error expected when an item has no fragment.
 */
package androidx.viewpager2.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import com.editephotopro.alqaisi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentPagesTest {
    /** The caller a expects: it puts each item's Fragment into fragments and counts the items. */
    static class Pages extends a {
        /**
         * Reported by getItemCount. It is kept apart from the constructor's fragmentCount so the
         * two can differ.
         */
        final int count;

        Pages(FragmentActivity activity, int count, int fragmentCount) {
            super(activity.getSupportFragmentManager(), activity.getLifecycle());
            this.count = count;
            // Keys run from 0 to fragmentCount - 1. Pages(activity, 3, 3) covers positions 0, 1
            // and 2, while Pages(activity, 1, 0) leaves position 0 without a fragment.
            for (int i = 0; i < fragmentCount; i++) {
                // Each fragment inflates list_item, so it has a view once created and its place in
                // the hierarchy can be checked.
                fragments.put(i, new Fragment(R.layout.list_item));
            }
        }

        @Override
        public FragmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return FragmentViewHolder.create(parent);
        }

        @Override
        public void onBindViewHolder(FragmentViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable savedState) {
        }
    }

    private ViewPager2 pager(Pages pages, FragmentActivity activity) {
        ViewPager2 pager = new ViewPager2(activity);
        activity.setContentView(pager);
        pager.setAdapter(pages);
        // Layout and fragment transactions queued on the main looper run here, before the caller
        // asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
        return pager;
    }

    @Test
    public void eachPageHostsItsFragmentAndOnlyTheCurrentOneIsResumed() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Pages pages = new Pages(activity, 3, 3);
        ViewPager2 pager = pager(pages, activity);
        Fragment first = pages.fragments.get(0);
        assertEquals(Lifecycle.State.RESUMED, first.getLifecycle().getCurrentState());
        // Three parents up: the page's holder container, then the pager's internal RecyclerView,
        // then the pager itself.
        assertSame(pager, first.getView().getParent().getParent().getParent());

        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Lifecycle.State.RESUMED, pages.fragments.get(1).getLifecycle().getCurrentState());
        // The page that left the screen drops back to STARTED while the new current page is
        // RESUMED.
        assertEquals(Lifecycle.State.STARTED, first.getLifecycle().getCurrentState());
    }

    @Test
    public void anItemWithoutAFragmentBreaksTheDesign() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The helper is wrapped whole, so the throw is caught whether it comes during setAdapter
        // or while the looper idles.
        IllegalStateException e = assertThrows(IllegalStateException.class,
                () -> pager(new Pages(activity, 1, 0), activity));
        assertEquals("Design assumption violated.", e.getMessage());
    }
}
