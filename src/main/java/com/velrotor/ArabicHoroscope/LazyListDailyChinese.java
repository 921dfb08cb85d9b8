/*
 * Shows each map in a list as a card built from the Chinese daily card layout. The card's text is
 * the map's "name" entry, and its image is the drawable whose resource name is the map's "photo"
 * entry. The list is shared by reference with the caller and its size sets the row count, so the
 * caller must notify the adapter after changing it. All positions report one view type, so a
 * single layout serves every row.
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

class LazyListDailyChinese extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    private Activity mactivity;
    private ArrayList<HashMap<String, String>> mData;

    private int POST_TYPE = 1;
    private int AD_TYPE = 2;
    private HashMap<String, String> mitem;
    public static int AD_FORM = 2;

    int whichphoto;

    private class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView img_android;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.txtname);
            img_android = view.findViewById(R.id.imganbiaa);
        }

    }

    /**
     * The list is kept as given, not copied, so entries the caller adds later are bound once the
     * adapter is notified.
     */
    LazyListDailyChinese(Activity activity, ArrayList<HashMap<String, String>> data, int ep) {
        mactivity = activity;
        mData= data;

        whichphoto =ep;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;

        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_list_daily_chinese, parent, false);
        holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return POST_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        mitem = new HashMap<>();

        mitem = mData.get(position);
        ViewHolder vholder = (ViewHolder) holder;

        // A map without a "name" entry passes null to setText, which leaves the text empty.
        vholder.name.setText(mitem.get("name"));

        String namephoto = mitem.get("photo");
        // Photo names map to drawable resources
        int idphoto = mactivity.getResources().getIdentifier(namephoto, "drawable",mactivity.getPackageName());

        Glide.with(mactivity).load(idphoto).into(vholder.img_android);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
