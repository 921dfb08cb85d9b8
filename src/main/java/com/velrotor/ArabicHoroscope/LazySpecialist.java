/*
 * Shows a list of specialists in which a null entry marks a loading row. getItemViewType turns
 * null into the loading type, both types inflate the same specialist card, and onBindViewHolder
 * fills only non-null rows. A filled card shows name, rating, coins, queue size, expected reply
 * time and a remote profile photo. Tapping the card's info icon opens ProfileSpecialist with the
 * row's fields passed as string extras. The list is shared by reference with the caller, which
 * appends null placeholders or real maps and then notifies the adapter.
 */
package com.velrotor.ArabicHoroscope;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;

public class LazySpecialist extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    private Activity mactivity;
    private ArrayList<HashMap<String, String>> mData;
    private HashMap<String, String> mitem;

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, respone, wait, coins;
        RatingBar rate;
        ImageView img_android, img_info;

ViewHolder(View view) {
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

    /**
     * The caller keeps owning the list, and this adapter reads it live on every count, type and
     * bind call.
     */
    public LazySpecialist(Activity activity, ArrayList<HashMap<String, String>> data) {
        mactivity = activity;
        mData= data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Both view types inflate the same card, so a loading row looks like an empty specialist
        // card.
        if (viewType == VIEW_TYPE_ITEM){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_specialists, parent, false);
            return new ViewHolder(view);

        } else if(viewType == VIEW_TYPE_LOADING){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_specialists, parent, false);
            return new ViewHolder(view);
        }
        // This is reached only for a view type other than 0 or 1, and getItemViewType never
        // returns one.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry gives type 1, for example a placeholder the caller appends while more data
        // loads, and any map gives type 0.
        return mData.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {

        // A loading row (null entry) also gets a ViewHolder, but has no fields to show.
        if (holder instanceof ViewHolder && mData.get(position) != null) {

            mitem = new HashMap<>();
            mitem = mData.get(position);

            String namephoto = mitem.get("photo");
            ViewHolder vholder = (ViewHolder) holder;
            vholder.name.setText(mitem.get("name"));
            // The "rate" value must be a number string such as "4.5"; Float.parseFloat throws on
            // text that isn't a number or on a missing key.
            vholder.rate.setRating(Float.parseFloat(mitem.get("rate")));
            vholder.coins.setText(mitem.get("coins")+ " نقطة");
            // The wait and reply texts wrap the raw map values in fixed wording, so each map must
            // carry "wait" and "respone" entries.
            vholder.wait.setText("عدد المنتظرين: " +mitem.get("wait")+ " اشخاص");
            vholder.respone.setText("رد متوقع خلال: "+mitem.get("respone")+ " ساعات");
            // A listener is attached on every bind, replacing the one left by the holder's
            // previous position.
            vholder.img_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is re-read at click time using the position captured at bind, so
                    // the extras come from whatever map then sits at that index.
                    mitem = mData.get(position);

                    Intent resultIntentId = new Intent(mactivity, ProfileSpecialist.class);
                    resultIntentId.putExtra("specialist_firebase", mitem.get("firebase_id"));
                    resultIntentId.putExtra("specialist_about", mitem.get("about"));
                    resultIntentId.putExtra("specialist_name", mitem.get("name"));
                    resultIntentId.putExtra("specialist_photo", mitem.get("photo"));
                    resultIntentId.putExtra("specialist_coins", mitem.get("coins"));
                    resultIntentId.putExtra("specialist_respone", mitem.get("respone"));
                    resultIntentId.putExtra("specialist_wait", mitem.get("wait"));
                    resultIntentId.putExtra("specialist_rate", mitem.get("rate"));
                    // Every extra is a string copied straight from the map, and keys missing from
                    // the map arrive as null extras.
                    resultIntentId.putExtra("specialist_onesignal", mitem.get("onesignal_id"));
                    resultIntentId.putExtra("specialist_rate_count", mitem.get("rate_count"));
                    resultIntentId.putExtra("specialist_competence", mitem.get("competence"));
                    mactivity.startActivity(resultIntentId);
                }
            });

            // The profile drawable is shown while the photo loads and again when loading fails,
            // for example on an empty or unreachable URL.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.ic_profile);
            requestOptions.error(R.drawable.ic_profile);
            // Glide receives the photo string as given, so it is loaded as a URL or a path rather
            // than as a drawable name.
            Glide.with(mactivity).setDefaultRequestOptions(requestOptions).load(namephoto).into(vholder.img_android);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
