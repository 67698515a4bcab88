package androidx.viewpager2.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.c.d;
import androidx.core.g.u;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.f;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps each item's Fragment inside its holder's FrameLayout, keyed in c by item id. Because
 * getItemId returns the position, an id equals a position unless that method is overridden.
 */
public abstract class a
        extends RecyclerView.Adapter<b>
        implements c {
    private a_2 d;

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

    void a(final b holder) {
        final long posId = holder.g();
        Fragment fragment = c.a(posId);
        if (fragment == null) {
            throw new IllegalStateException("Design assumption violated.");
        }
        FrameLayout container = holder.B();

        View view = fragment.C();
        if (!fragment.z() && view != null) {
            throw new IllegalStateException("Design assumption violated.");
        }

        if (fragment.z() && view == null) { // added, but not laid out
            a(fragment, container);
        } else if (fragment.z() && view.getParent() != null) { // added, already laid out
            if (view.getParent() != container) {
                a(view, container);
            }
        } else if (fragment.z()) { // added, view not attached to any parent
            a(view, container);
        } else { // not added
            // While e() is true, no add is attempted here. An observer on a_5 retries on later
            // lifecycle events instead, unless b_4.d() is true, in which case the holder is
            // dropped.
            if (e()) {
                if (b_4.d()) {
                    return;
                }
                a_5.a(
                        new f() {
                            @Override
                            public void a(LifecycleOwner source, Lifecycle.Event event) {
                                // The observer stays registered while e() holds, so a later event
                                // can retry.
                                if (a.this.e()) {
                                    return; // nothing we can do
                                }
                                source.getLifecycle().b(this);
                                // The observer is removed first, so if u.C fails the holder is not
                                // retried.
                                if (u.C(holder.B())) {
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
            b_4.a().add(fragment, "f" + holder.g()).setMaxLifecycle(fragment, Lifecycle.State.STARTED).d();
            // With false, a_2 acts only if the current item id changed since its last run.
            d.a(false);
        }
    }

    FragmentManager b_4;
    d<Fragment> c;
    Lifecycle a_5;

    /**
     * Item id 3 is position 3, which gives tag "f3".
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    boolean e() {
        return b_4.f();
    }

    /**
     * Caps every added Fragment at STARTED and resumes the Fragment of the current item.
     */
    class a_2 {
        private long c;
        private androidx.viewpager2.a.f b_3;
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
            if (a.c.c() || a.getItemCount() == 0) {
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

            Fragment currentItemFragment = a.c.a(currentItemId);
            if (currentItemFragment == null || !currentItemFragment.z()) {
                return; // early exit
            }
            // c is set only after the current Fragment passes z(), so any early exit above lets
            // the next call retry.
            c = currentItemId;
            FragmentTransaction ft = a.b_4.a();
            Fragment toResume = null;
            for (int ix = 0; ix < a.c.b(); ix++) {
                long itemId = a.c.b(ix);
                Fragment fragment = a.c.c(ix);
                if (!fragment.z()) {
                    continue;
                }
                if (itemId != c) {
                    ft.setMaxLifecycle(fragment, Lifecycle.State.STARTED);
                } else {
                    toResume = fragment;
                }
                // Only the current item's Fragment gets true.
                fragment.b(itemId == c);
            }
            if (toResume != null) {
                ft.setMaxLifecycle(toResume, Lifecycle.State.RESUMED);
            }
            // The transaction is committed only when ft.h() is false.
            if (!ft.h()) {
                ft.d();
            }
        }


    }
}
