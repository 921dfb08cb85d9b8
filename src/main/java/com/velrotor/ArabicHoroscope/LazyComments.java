/*
 * Binds each map to a card_comments row using ProfileSpecialist's key constants. Name and comment
 * are set directly, while the rating and the millisecond timestamp are parsed from strings. The
 * photo entry becomes a loadable URL or null before Glide loads it, with ic_profile as both
 * placeholder and error image. The list is held by reference, so its owner adds rows and then
 * notifies.
 */
package com.velrotor.ArabicHoroscope;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * ProfileSpecialist's comment rows: the writer's name and photo, the comment, its stars and date.
 */
public class LazyComments extends RecyclerView.Adapter<LazyComments.ViewHolder> {
    private Activity mactivity;
    private ArrayList<HashMap<String, String>> mData;

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, comment, date;
        RatingBar rate;
        ImageView img_profile;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.txtname);
            comment = view.findViewById(R.id.txtcomment);
            date = view.findViewById(R.id.txtdate);
            rate = view.findViewById(R.id.ratingBar);
            img_profile = view.findViewById(R.id.img_profile);
        }
    }

    public LazyComments(Activity activity, ArrayList<HashMap<String, String>> data) {
        mactivity = activity;
        mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_comments, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HashMap<String, String> mitem = mData.get(position);
        holder.name.setText(mitem.get(ProfileSpecialist.NAME));
        holder.comment.setText(mitem.get(ProfileSpecialist.COMMENT));
        // RATE must parse as a float, for example "4.5" for four and a half stars; a non-numeric
        // value throws NumberFormatException during binding.
        holder.rate.setRating(Float.parseFloat(mitem.get(ProfileSpecialist.RATE)));
        // "date" holds the sending time in milliseconds.
        holder.date.setText(new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH)
                .format(new Date(Long.parseLong(mitem.get(ProfileSpecialist.DATE)))));
        // "No photo" loads nothing, so ic_profile stays; a relative name gets the photos_url prefix.
        String photo = mitem.get(ProfileSpecialist.PHOTO);
        // equals is called on the value, so every row needs a PHOTO entry or binding throws.
        if (photo.equals("No photo"))
            photo = null;
        else if (!photo.startsWith("http"))
            photo = mactivity.getResources().getString(R.string.photos_url) + photo;
        // A fresh options object is made on each bind, with both drawables set before it is
        // applied.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ic_profile);
        requestOptions.error(R.drawable.ic_profile);
        // setDefaultRequestOptions changes the defaults of the activity's request manager, so
        // later loads through it get these defaults as well, not only this one.
        Glide.with(mactivity).setDefaultRequestOptions(requestOptions).load(photo).into(holder.img_profile);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
