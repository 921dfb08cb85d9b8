// Stand-in for RecycleClick (com.chootdev.recycleclick): item click and long-click listeners on a RecyclerView.
package com.chootdev.recycleclick;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.WeakHashMap;

public class RecycleClick implements RecyclerView.OnChildAttachStateChangeListener, View.OnClickListener, View.OnLongClickListener {
    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClicked(RecyclerView recyclerView, int position, View v);
    }

    private static final Map<RecyclerView, RecycleClick> ATTACHED = new WeakHashMap<>();
    private final RecyclerView recyclerView;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    private RecycleClick(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(this);
    }

    /** One instance per RecyclerView, so a second addTo adds to the first one's listeners. */
    public static RecycleClick addTo(RecyclerView view) {
        RecycleClick click = ATTACHED.get(view);
        if (click == null) ATTACHED.put(view, click = new RecycleClick(view));
        return click;
    }

    public RecycleClick setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
        attachToChildren();
        return this;
    }

    public RecycleClick setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
        attachToChildren();
        return this;
    }

    private void attachToChildren() {
        for (int i = 0; i < recyclerView.getChildCount(); i++) onChildViewAttachedToWindow(recyclerView.getChildAt(i));
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        if (clickListener != null) view.setOnClickListener(this);
        if (longClickListener != null) view.setOnLongClickListener(this);
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
    }

    @Override
    public void onClick(View v) {
        int position = recyclerView.getChildAdapterPosition(v);
        if (position != RecyclerView.NO_POSITION) clickListener.onItemClicked(recyclerView, position, v);
    }

    @Override
    public boolean onLongClick(View v) {
        int position = recyclerView.getChildAdapterPosition(v);
        return position != RecyclerView.NO_POSITION && longClickListener.onItemLongClicked(recyclerView, position, v);
    }
}
