package androidx.viewpager2.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.collection.LongSparseArray;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Keeps each item's Fragment inside its holder's FrameLayout, keyed in c by item id. Because
 * getItemId returns the position, an id equals a position unless that method is overridden.
 */
public abstract class a
        extends RecyclerView.Adapter<FragmentViewHolder>
        implements StatefulAdapter {
    private a_2 d;

    public a(FragmentManager fragmentManager, Lifecycle lifecycle) {
        b_4 = fragmentManager;
        a_5 = lifecycle;
        c = new LongSparseArray<>();
        d = new a_2();
        d.a = this;
        // holder.getItemId() gives getItemId(position) only with stable ids.
        setHasStableIds(true);
    }

    @Override
    public void onViewAttachedToWindow(FragmentViewHolder holder) {
        a(holder);
    }

    /**
     * The RecyclerView is the ViewPager2's child; each page change lets a_2 resume the new current
     * item's Fragment.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        d.b_3 = (ViewPager2) recyclerView.getParent();
        d.b_3.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                d.a(false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                d.a(false);
            }
        });
    }

    /**
     * Waits until the view of the given Fragment has been created and then attaches it to the
     * given container.
     */
    private void a(final Fragment fragment, final FrameLayout frameLayout) {
        // The callback is registered with false, so only Fragments of b_4 itself are observed. It
        // unregisters on the first match, so each call attaches a view at most once.
        b_4.registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentViewCreated(
                            FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                        if (f == fragment) {
                            fm.unregisterFragmentLifecycleCallbacks(this);
                            a.this.a(v, frameLayout);
                        }
                    }
                },
                false);
    }

    /**
     * Attaches the given view to the container, detaching it from its previous parent and
     * clearing the container first if needed.
     */
    void a(View view, FrameLayout frameLayout) {
        // a(View, FrameLayout) never leaves more than one child, so a larger count means the
        // container was filled some other way.
        if (frameLayout.getChildCount() > 1) {
            throw new IllegalStateException("Design assumption violated.");
        }
        if (view.getParent() == frameLayout) {
            return; // nothing to do
        }

        // Clearing first leaves the given view as the container's only child.
        if (frameLayout.getChildCount() > 0) {
            frameLayout.removeAllViews();
        }

        // A View may have only one parent, and addView throws IllegalStateException if the old
        // parent still holds it.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        frameLayout.addView(view);
    }

    void a(final FragmentViewHolder holder) {
        final long posId = holder.getItemId();
        Fragment fragment = c.get(posId);
        if (fragment == null) {
            throw new IllegalStateException("Design assumption violated.");
        }
        FrameLayout container = holder.getContainer();

        View view = fragment.getView();
        if (!fragment.isAdded() && view != null) {
            throw new IllegalStateException("Design assumption violated.");
        }

        if (fragment.isAdded() && view == null) { // added, but not laid out
            a(fragment, container);
        } else if (fragment.isAdded() && view.getParent() != null) { // added, already laid out
            if (view.getParent() != container) {
                a(view, container);
            }
        } else if (fragment.isAdded()) { // added, view not attached to any parent
            a(view, container);
        } else { // not added
            // While e() is true, no add is attempted here. An observer on a_5 retries on later
            // lifecycle events instead, unless b_4.isDestroyed() is true, in which case the holder is
            // dropped.
            if (e()) {
                if (b_4.isDestroyed()) {
                    return;
                }
                a_5.addObserver(
                        new LifecycleEventObserver() {
                            @Override
                            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                                // The observer stays registered while e() holds, so a later event
                                // can retry.
                                if (a.this.e()) {
                                    return; // nothing we can do
                                }
                                source.getLifecycle().removeObserver(this);
                                // The observer is removed first, so if the container is not attached
                                // the holder is not retried.
                                if (ViewCompat.isAttachedToWindow(holder.getContainer())) {
                                    a.this.a(holder);
                                }
                            }
                        });
                return;
            }
            // The callback is registered before the add so this Fragment's onFragmentViewCreated
            // cannot be missed.
            a(fragment, container);
            // The tag is "f" plus the item id, e.g. "f3" for id 3. New Fragments are capped at
            // STARTED, and a_2 picks the one to resume.
            b_4.beginTransaction().add(fragment, "f" + holder.getItemId()).setMaxLifecycle(fragment, Lifecycle.State.STARTED).commitNow();
            // With false, a_2 acts only if the current item id changed since its last run.
            d.a(false);
        }
    }

    FragmentManager b_4;
    LongSparseArray<Fragment> c;
    Lifecycle a_5;

    /**
     * Item id 3 is position 3, which gives tag "f3".
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    boolean e() {
        return b_4.isStateSaved();
    }

    /**
     * Caps every added Fragment at STARTED and resumes the Fragment of the current item.
     */
    class a_2 {
        private long c = RecyclerView.NO_ID;
        private ViewPager2 b_3;
        a a;

        /**
         * c holds the last resumed id. A repeat call with the same current item and dataSetChanged
         * false does nothing.
         */
        void a(boolean dataSetChanged) {
            if (a.e()) {
                return; // nothing we can do
            }
            // Scroll state 0 is idle. Lifecycles are not changed mid-scroll.
            if (b_3.getScrollState() != 0) {
                return; // only while the pager is idle
            }
            if (a.c.isEmpty() || a.getItemCount() == 0) {
                return; // nothing to do
            }
            int currentItem = b_3.getCurrentItem();
            if (currentItem >= a.getItemCount()) {
                return; // item doesn't exist
            }
            long currentItemId = a.getItemId(currentItem);
            if (currentItemId == c && !dataSetChanged) {
                return; // nothing to do
            }

            Fragment currentItemFragment = a.c.get(currentItemId);
            if (currentItemFragment == null || !currentItemFragment.isAdded()) {
                return; // early exit
            }
            // c is set only after the current Fragment passes isAdded(), so any early exit above lets
            // the next call retry.
            c = currentItemId;
            FragmentTransaction ft = a.b_4.beginTransaction();
            Fragment toResume = null;
            for (int ix = 0; ix < a.c.size(); ix++) {
                long itemId = a.c.keyAt(ix);
                Fragment fragment = a.c.valueAt(ix);
                if (!fragment.isAdded()) {
                    continue;
                }
                if (itemId != c) {
                    ft.setMaxLifecycle(fragment, Lifecycle.State.STARTED);
                } else {
                    toResume = fragment;
                }
                // Only the current item's Fragment gets true.
                fragment.setMenuVisibility(itemId == c);
            }
            if (toResume != null) {
                ft.setMaxLifecycle(toResume, Lifecycle.State.RESUMED);
            }
            // The transaction is committed only when it is not empty.
            if (!ft.isEmpty()) {
                ft.commitNow();
            }
        }


    }
}
