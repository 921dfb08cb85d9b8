/*
 * Adapts this package's ClickListener to the listener type
 * LazyAdapterRequestsSpec.RecyclerTouchListener expects, by wrapping the caller's listener in one
 * that forwards taps and long presses with the same view and position; all touch detection stays
 * in the superclass.
 */
package com.velrotor.ArabicHoroscope;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velrotor.ArabicHoroscope.adapter.LazyAdapterRequestsSpec;

/**
 * LazyAdapterRequestsSpec's touch listener, reporting to this package's ClickListener.
 */
class RecyclerTouchListener extends LazyAdapterRequestsSpec.RecyclerTouchListener {
    RecyclerTouchListener(Context context, RecyclerView recyclerView, final ClickListener clickListener) {
        super(context, recyclerView, new LazyAdapterRequestsSpec.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                clickListener.onClick(view, position);
            }

            @Override
            public void onLongClick(View view, int position) {
                clickListener.onLongClick(view, position);
            }
        });
    }
}
