/*
 * Binds strings to a single list-item layout in one of two modes chosen by the constructor. The
 * Context constructor refills the static homeActivitiesList from R.array.traef and binds a title
 * and a subtitle per row from the two static lists; the List constructor binds only titles from
 * the given list. getItemCount counts whichever list the mode selects and treats null as empty.
 * Row taps go to the listener set through SetOnItemClickListener, together with the tapped
 * position.
 */
package com.velrotor.ArabicHoroscope.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.velrotor.ArabicHoroscope.R;

import java.util.ArrayList;
import java.util.List;

public class SimpleRecyclerAdapter extends RecyclerView.Adapter<SimpleRecyclerAdapter.VersionViewHolder> {

    Context context;
    OnItemClickListener clickListener;
    /**
     * Set once by the constructor and never changed afterwards, so an instance stays in one mode.
     */
    Boolean isHomeList = false;
    List<String> versionModels;
    /**
     * Static, so all instances share it, and each Context-constructed adapter clears and refills
     * the same list.
     */
    public static List<String> homeActivitiesList = new ArrayList<>();
    /**
     * Nothing in this class fills this list, yet home-mode binding reads the same index from it,
     * so it needs at least as many entries as homeActivitiesList before rows bind.
     */
    public static List<String> homeActivitiesSubList = new ArrayList<>();

    //For Home Activity List
    public SimpleRecyclerAdapter(Context context) {
        isHomeList = true;
        this.context = context;
        setHomeActivitiesList(context);
    }

    //For General List
    public SimpleRecyclerAdapter(List<String> versionModels) {
        isHomeList = false;
        this.versionModels = versionModels;
    }

    /**
     * Replaces the shared home list with the entries of R.array.traef, in order.
     */
    public void setHomeActivitiesList(Context context) {
        String[] stringArray = context.getResources().getStringArray(R.array.traef);
        // Clearing first keeps a second construction from appending: two adapters built on a
        // four-entry array leave four entries, not eight.
        homeActivitiesList.clear();
        for (int i = 0; i < stringArray.length; i++) {
            homeActivitiesList.add(stringArray[i]);
        }
    }

    @Override
    public SimpleRecyclerAdapter.VersionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerlist_item, viewGroup, false);
        return new VersionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleRecyclerAdapter.VersionViewHolder holder, int i) {
        if (isHomeList) {
            holder.title.setText(homeActivitiesList.get(i));
            holder.subTitle.setText(homeActivitiesSubList.get(i));
        } else {
            holder.title.setText(versionModels.get(i));
        }
    }

    @Override
    public int getItemCount() {
        if (isHomeList) {
            if (homeActivitiesList != null) {
                return homeActivitiesList.size();
            } else {
                return 0;
            }
        } else {
            if (versionModels != null) {
                return versionModels.size();
            } else {
                return 0;
            }
        }
    }

    class VersionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView cardItemLayout;
        TextView title, subTitle;

        public VersionViewHolder(View itemView) {
            super(itemView);
            cardItemLayout = itemView.findViewById(R.id.cardlist_item);
            title = itemView.findViewById(R.id.listitem_name);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored until a listener is registered.
            if (clickListener != null) clickListener.onItemClick(v, getPosition());
        }
    }

    //Setting the interface
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void SetOnItemClickListener(final OnItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }
}
