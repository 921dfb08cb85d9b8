/*
 * Lists coin purchase offers below a header card that shows the user's current coin balance.
 * getItemViewType marks position 0 as the header, onCreateViewHolder inflates the matching layout
 * for it, and onBindViewHolder fills that row from Users instead of from its map. Every other row
 * shows the map's "name" and "about" entries with a coin icon, and the icon at index 3 differs
 * from the rest. The list is held by reference, and its size counts the header, so the list needs
 * an entry at index 0 even though that entry's data is never shown.
 */
package com.velrotor.ArabicHoroscope;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrotor.ArabicHoroscope.users.Users;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;
import java.util.HashMap;

class LazyPayment extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    private Activity mactivity;
    private ArrayList<HashMap<String, String>> mData;
    private HashMap<String, String> mitem;

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_ITEM2 = 1;

    private class ViewHolder extends RecyclerView.ViewHolder {
        public TextView aboutprice, txtcoins;
        public Button btnlink;
        public ImageView img_android;

        public ViewHolder(View view) {
            super(view);

            // If the row view is a NativeExpressAdView, no lookups run and all four fields stay
            // null.
            if (!(itemView instanceof NativeExpressAdView)) {
                btnlink = view.findViewById(R.id.txtname);
                txtcoins = view.findViewById(R.id.txtcoins);
                aboutprice = view.findViewById(R.id.txtabout);
                img_android = view.findViewById(R.id.imgoffer);
            }
        }
    }

    LazyPayment(Activity activity, ArrayList<HashMap<String, String>> data) {
        mactivity = activity;
        mData= data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;

        // Only position 0 maps to this view type, so the card_payments2 layout is used for the
        // balance header alone.
        if (viewType == VIEW_TYPE_ITEM2){
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_payments2, parent, false);
            holder = new ViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_payments, parent, false);
            holder = new ViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        mitem = new HashMap<>();
        mitem = mData.get(position);

        if(position==0){
            // The balance is read again each time the header is bound, so a rebind of position 0
            // shows the latest coin count.
            int coins = new Users(mactivity).GetUserCoins();

            ViewHolder vholder = (ViewHolder) holder;
            // Only txtcoins is set here, because the header card comes from card_payments2 and
            // this binding fills no other field.
            vholder.txtcoins.setText(String.valueOf(coins) + " نقطة");
        }else{
            int idphoto;
            // For example, the fourth row (index 3) gets the discount coin icon, and rows 1, 2, 4
            // and later get the plain coin icon.
            if(position==3){
                idphoto = R.drawable.ic_coins_buy_discount;
            }else{
                idphoto = R.drawable.ic_coins_buy;
            }

            ViewHolder vholder = (ViewHolder) holder;
            // btnlink is found by R.id.txtname, so the offer's button label is the map's "name"
            // entry.
            vholder.btnlink.setText(mitem.get("name"));
            vholder.aboutprice.setText(mitem.get("about"));
            Glide.with(mactivity).load(idphoto).into(vholder.img_android);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_ITEM2;
        }
        return VIEW_TYPE_ITEM;
    }
}
