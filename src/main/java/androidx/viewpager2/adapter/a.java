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
 * Keeps each item's Fragment inside its holder's FrameLayout, keyed in fragments by item id.
 * Because getItemId returns the position, an id equals a position unless that method is overridden.
 */
public abstract class a
        extends RecyclerView.Adapter<FragmentViewHolder>
        implements StatefulAdapter {
    private FragmentMaxLifecycleEnforcer fragmentMaxLifecycleEnforcer;

    public a(FragmentManager fragmentManager, Lifecycle lifecycle) {
        this.fragmentManager = fragmentManager;
        this.lifecycle = lifecycle;
        fragments = new LongSparseArray<>();
        fragmentMaxLifecycleEnforcer = new FragmentMaxLifecycleEnforcer();
        fragmentMaxLifecycleEnforcer.adapter = this;
        // holder.getItemId() gives getItemId(position) only with stable ids.
        setHasStableIds(true);
    }

    @Override
    public void onViewAttachedToWindow(FragmentViewHolder holder) {
        placeFragmentInViewHolder(holder);
    }

    /**
     * The RecyclerView is the ViewPager2's child; each page change lets the
     * FragmentMaxLifecycleEnforcer resume the new current item's Fragment.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        fragmentMaxLifecycleEnforcer.viewPager = (ViewPager2) recyclerView.getParent();
        fragmentMaxLifecycleEnforcer.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                fragmentMaxLifecycleEnforcer.updateFragmentMaxLifecycle(false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                fragmentMaxLifecycleEnforcer.updateFragmentMaxLifecycle(false);
            }
        });
    }

    /**
     * Waits until the view of the given Fragment has been created and then attaches it to the
     * given container.
     */
    private void scheduleViewAttach(final Fragment fragment, final FrameLayout frameLayout) {
        // The callback is registered with false, so only Fragments of fragmentManager itself are
        // observed. It unregisters on the first match, so each call attaches a view at most once.
        fragmentManager.registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentViewCreated(
                            FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                        if (f == fragment) {
                            fm.unregisterFragmentLifecycleCallbacks(this);
                            a.this.addViewToContainer(v, frameLayout);
                        }
                    }
                },
                false);
    }

    /**
     * Attaches the given view to the container, detaching it from its previous parent and
     * clearing the container first if needed.
     */
    void addViewToContainer(View view, FrameLayout frameLayout) {
        // addViewToContainer never leaves more than one child, so a larger count means the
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

    void placeFragmentInViewHolder(final FragmentViewHolder holder) {
        final long posId = holder.getItemId();
        Fragment fragment = fragments.get(posId);
        if (fragment == null) {
            throw new IllegalStateException("Design assumption violated.");
        }
        FrameLayout container = holder.getContainer();

        View view = fragment.getView();
        if (!fragment.isAdded() && view != null) {
            throw new IllegalStateException("Design assumption violated.");
        }

        if (fragment.isAdded() && view == null) { // added, but not laid out
            scheduleViewAttach(fragment, container);
        } else if (fragment.isAdded() && view.getParent() != null) { // added, already laid out
            if (view.getParent() != container) {
                addViewToContainer(view, container);
            }
        } else if (fragment.isAdded()) { // added, view not attached to any parent
            addViewToContainer(view, container);
        } else { // not added
            // While shouldDelayFragmentTransactions() is true, no add is attempted here. An
            // observer on lifecycle retries on later lifecycle events instead, unless
            // fragmentManager.isDestroyed() is true, in which case the holder is dropped.
            if (shouldDelayFragmentTransactions()) {
                if (fragmentManager.isDestroyed()) {
                    return;
                }
                lifecycle.addObserver(
                        new LifecycleEventObserver() {
                            @Override
                            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                                // The observer stays registered while
                                // shouldDelayFragmentTransactions() holds, so a later event can
                                // retry.
                                if (a.this.shouldDelayFragmentTransactions()) {
                                    return; // nothing we can do
                                }
                                source.getLifecycle().removeObserver(this);
                                // The observer is removed first, so if the container is not attached
                                // the holder is not retried.
                                if (ViewCompat.isAttachedToWindow(holder.getContainer())) {
                                    a.this.placeFragmentInViewHolder(holder);
                                }
                            }
                        });
                return;
            }
            // The callback is registered before the add so this Fragment's onFragmentViewCreated
            // cannot be missed.
            scheduleViewAttach(fragment, container);
            // The tag is "f" plus the item id, e.g. "f3" for id 3. New Fragments are capped at
            // STARTED, and the FragmentMaxLifecycleEnforcer picks the one to resume.
            fragmentManager.beginTransaction().add(fragment, "f" + holder.getItemId()).setMaxLifecycle(fragment, Lifecycle.State.STARTED).commitNow();
            // With false, the enforcer acts only if the current item id changed since its last run.
            fragmentMaxLifecycleEnforcer.updateFragmentMaxLifecycle(false);
        }
    }

    FragmentManager fragmentManager;
    LongSparseArray<Fragment> fragments;
    Lifecycle lifecycle;

    /**
     * Item id 3 is position 3, which gives tag "f3".
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    boolean shouldDelayFragmentTransactions() {
        return fragmentManager.isStateSaved();
    }

    /**
     * Caps every added Fragment at STARTED and resumes the Fragment of the current item.
     */
    class FragmentMaxLifecycleEnforcer {
        private long primaryItemId = RecyclerView.NO_ID;
        private ViewPager2 viewPager;
        a adapter;

        /**
         * primaryItemId holds the last resumed id. A repeat call with the same current item and
         * dataSetChanged false does nothing.
         */
        void updateFragmentMaxLifecycle(boolean dataSetChanged) {
            if (adapter.shouldDelayFragmentTransactions()) {
                return; // nothing we can do
            }
            // Lifecycles are not changed mid-scroll.
            if (viewPager.getScrollState() != ViewPager2.SCROLL_STATE_IDLE) {
                return; // only while the pager is idle
            }
            if (adapter.fragments.isEmpty() || adapter.getItemCount() == 0) {
                return; // nothing to do
            }
            int currentItem = viewPager.getCurrentItem();
            if (currentItem >= adapter.getItemCount()) {
                return; // item doesn't exist
            }
            long currentItemId = adapter.getItemId(currentItem);
            if (currentItemId == primaryItemId && !dataSetChanged) {
                return; // nothing to do
            }

            Fragment currentItemFragment = adapter.fragments.get(currentItemId);
            if (currentItemFragment == null || !currentItemFragment.isAdded()) {
                return; // early exit
            }
            // primaryItemId is set only after the current Fragment passes isAdded(), so any early
            // exit above lets the next call retry.
            primaryItemId = currentItemId;
            FragmentTransaction ft = adapter.fragmentManager.beginTransaction();
            Fragment toResume = null;
            for (int ix = 0; ix < adapter.fragments.size(); ix++) {
                long itemId = adapter.fragments.keyAt(ix);
                Fragment fragment = adapter.fragments.valueAt(ix);
                if (!fragment.isAdded()) {
                    continue;
                }
                if (itemId != primaryItemId) {
                    ft.setMaxLifecycle(fragment, Lifecycle.State.STARTED);
                } else {
                    toResume = fragment;
                }
                // Only the current item's Fragment gets true.
                fragment.setMenuVisibility(itemId == primaryItemId);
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
