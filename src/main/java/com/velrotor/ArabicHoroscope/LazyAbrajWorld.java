/*
 * Turns a list of string maps into card_list_world rows. On each bind it sets the title and
 * resolves the photo name to a drawable id at runtime, which Glide then loads into the row's
 * image. The list is held by reference, so the caller changes it and then notifies this adapter.
 */
package com.velrotor.ArabicHoroscope;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Row adapter for the world, special and sign-topic lists. Each row is a map with a title under
 * "name" and a bare drawable name under "photo"; the caller's list is kept, not copied.
 */
class LazyAbrajWorld extends RecyclerView.Adapter<LazyAbrajWorld.ViewHolder> {
    private Activity mactivity;
    private ArrayList<HashMap<String, String>> mData;

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView img_android;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.txtname);
            img_android = view.findViewById(R.id.imganbiaa);
        }
    }

    /**
     * ep is accepted but never stored, so it has no effect on any row.
     */
    LazyAbrajWorld(Activity activity, ArrayList<HashMap<String, String>> data, int ep) {
        mactivity = activity;
        mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_list_world, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HashMap<String, String> mitem = mData.get(position);
        holder.name.setText(mitem.get("name"));
        // getIdentifier searches this package's drawable resources by name; an unknown name
        // returns 0, which is not a valid resource id.
        int idphoto = mactivity.getResources().getIdentifier(mitem.get("photo"), "drawable", mactivity.getPackageName());
        Glide.with(mactivity).load(idphoto).into(holder.img_android);
    }

    @Override
    public int getItemCount() {
        // The row count always follows the current size of the shared list.
        return mData.size();
    }
}
