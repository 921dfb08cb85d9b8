/*
 * Adapts a list of string maps, one per specialist, to RecyclerView cards showing name, rating,
 * coin cost, queue length and expected reply time, with a profile photo loaded through Glide.
 * getItemViewType gives positions 0 and 1 a separate colored layout, onCreateViewHolder inflates
 * the layout matching that type, and onBindViewHolder fills both kinds with the same ViewHolder.
 * Tapping a card's info icon opens ProfileSpecialist with that row's fields copied into Intent
 * extras. The constructor keeps the caller's list by reference, so later changes to it show once
 * the caller notifies the adapter.
 */
package com.velrotor.ArabicHoroscope.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrotor.ArabicHoroscope.ProfileSpecialist;
import com.velrotor.ArabicHoroscope.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;

public class LazySpecialistAdmin extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Serves as the Glide lifecycle owner, the source of the photos_url string and the context
     * that starts ProfileSpecialist.
     */
    private Activity mactivity;
    /**
     * Shared by every binding and click, so it holds whichever row was touched last; each use
     * reassigns it from mData before reading.
     */
    private HashMap<String, String> mitem ;
    private ArrayList<HashMap<String,String>> mData;

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_FIRST = 1;

    public LazySpecialistAdmin(Activity activity , ArrayList<HashMap<String,String>> data){
        mactivity = activity ;
        mData = data ;
    }

    /**
     * Both card layouts must contain every id looked up here, because binding writes to all of
     * these views.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        TextView name,coins,wait,respone ;
        RatingBar rate ;
        ImageView img_android,img_info;

        ViewHolder(View view){
            super(view);
            name = view.findViewById(R.id.txtname);
            rate = view.findViewById(R.id.ratingBar);
            coins = view.findViewById(R.id.txtcoins);
            wait = view.findViewById(R.id.txtwait);
            respone = view.findViewById(R.id.txtrespone);
            img_android = view.findViewById(R.id.img_profile);
            img_info = view.findViewById(R.id.img_data);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_specialists_admin, parent, false);
            return new ViewHolder(v);
        } else if (viewType == VIEW_TYPE_FIRST) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_specialists_admin_color, parent, false);
            return new ViewHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            mitem = new HashMap<>();
            mitem = mData.get(position);
            // Each row needs a non-null "photo" value, since the photo branch below calls equals
            // on it.
            String photoURL = mitem.get("photo");

            ViewHolder mholder = (ViewHolder) holder;

        mholder.name.setText(mitem.get("name"));
        // The "rate" value must be a numeric string such as "4.5"; Float.parseFloat throws
        // NumberFormatException on anything else and NullPointerException if the key is missing.
        mholder.rate.setRating(Float.parseFloat(mitem.get("rate")));
        mholder.coins.setText(mitem.get("coins") + " نقطة");
        mholder.wait.setText("عدد المنتظرين: " + mitem.get("wait") +  " اشخاص");
        mholder.respone.setText("رد متوقع خلال: " + mitem.get("respone") + " ساعات");

        // The listener captures the position at bind time and re-reads that row on click instead
        // of trusting mitem, which later bindings overwrite.
        mholder.img_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mitem = mData.get(position);
                Intent i = new Intent(mactivity, ProfileSpecialist.class);
                // ProfileSpecialist must read these extra keys by exactly these names.
                i.putExtra("specialist_id",mitem.get("spec_id"));
                i.putExtra("specialist_about",mitem.get("about"));
                i.putExtra("specialist_name",mitem.get("name"));
                i.putExtra("specialist_photo",mitem.get("photo"));
                i.putExtra("specialist_coins",mitem.get("coins"));
                i.putExtra("specialist_respone",mitem.get("respone"));
                i.putExtra("specialist_wait",mitem.get("wait"));
                i.putExtra("specialist_rate",mitem.get("rate"));
                i.putExtra("specialist_onesignal",mitem.get("onesignal_id"));
                i.putExtra("specialist_firebase",mitem.get("firebase_id"));
                i.putExtra("specialist_rate_count",mitem.get("rate_count"));
                i.putExtra("specialist_competence",mitem.get("competence"));
                mactivity.startActivity(i);
            }
        });

        String photo = "";

        // Relative photo names are resolved against the photos base URL
        if (!photoURL.equals("") && !photoURL.startsWith("http")) {
            photo = mactivity.getResources().getString(R.string.photos_url) + mitem.get("photo");
        } else {
            photo = photoURL ;
        }

            // Using ic_profile as both placeholder and error image shows the default avatar while
            // loading and when loading fails.
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.ic_profile);
            options.error(R.drawable.ic_profile);

            Glide.with(mactivity).setDefaultRequestOptions(options).load(photo).into(mholder.img_android);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With five rows, rows 0 and 1 use the colored layout and rows 2 to 4 the plain one.
        if (position == 0||position == 1) {
            return VIEW_TYPE_FIRST;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }
}
