/*
 * Reports single taps on RecyclerView children to an OnItemClickListener while letting every touch
 * pass through to the list.
 */
package com.Example.dslr.bokeh.camera;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private OnItemClickListener listener;
    GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        // Because onSingleTapUp returns true, gestureDetector.onTouchEvent returns true for the up
        // event that completes a single tap.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    // Reports single taps on a child view without consuming the touch event.
    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        // getChildAdapterPosition yields RecyclerView.NO_POSITION (-1) for a child without an
        // adapter position, and that value is passed on unchanged.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
            // The position passed is what getChildAdapterPosition returns for the tapped child.
            listener.onItemClick(childView, view.getChildAdapterPosition(childView));
        }
        // Returning false never claims the gesture, so this class's onTouchEvent is not called.
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
