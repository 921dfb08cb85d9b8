package com.velrotor.ArabicHoroscope.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrotor.ArabicHoroscope.GlideApp;
import com.velrotor.ArabicHoroscope.MyApplication;
import com.velrotor.ArabicHoroscope.R;
import com.velrotor.ArabicHoroscope.model.Message;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ChatRoomThreadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final long MINUTE_MILLIS = 60000L;
    private static final long HOUR_MILLIS = 3600000L;
    private static final long DAY_MILLIS = 86400000L;
    /**
     * Holds the day of month as text. It is static, so it is shared by all instances and
     * overwritten by each constructor call; getTimeStamp pads it to two digits.
     */
    private static String today;
    private static String TAG = ChatRoomThreadAdapter.class.getSimpleName();
    /**
     * Base storage location read from the storage_path string resource. Image names are resolved
     * as children of it.
     */
    String MyStorage;
    Activity mactivity;
    private int SELF = 100;
    private ArrayList<Message> messageArrayList;
    private String userId;
    private Context mContext;

    /**
     * The list is kept by reference, so the caller's later changes show after a notify call.
     */
    public ChatRoomThreadAdapter(Activity mactivity, ArrayList<Message> messageArrayList, String userId) {
        this.mactivity = mactivity;
        this.messageArrayList = messageArrayList;
        this.userId = userId;
        today = String.valueOf(Calendar.getInstance().get(Calendar.DATE));

        MyStorage = mactivity.getResources().getString(R.string.storage_path);


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView;
        // viewType is a position here (see getItemViewType), so this reads the message at that
        // position. A message whose user id equals userId gets chat_item_self.
        if (messageArrayList.get(viewType).getUser().getId().equals(userId))
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_item_self, parent, false);
        else
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_item_other, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Message message = messageArrayList.get(position);
        String timeStamp = getTimeAgo(message.getCreatedAt());
        String name1 = "";
        // When the sender has a name, the label reads "name, relative time"; otherwise it shows
        // only the relative time.
        if (message.getUser().getName() != null) {
            name1 = message.getUser().getName();
            timeStamp = name1 + ", " + timeStamp;
        }

        ((ViewHolder) holder).chatimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        ((ViewHolder) holder).chatimage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                return false;
            }

        });
        if (message.getMessage().startsWith("immg://")) {
            String aimage = message.getMessage().split("immg://")[1];
            String[] list = aimage.split("-");
            String titileimg = list[0];
            String ahajtag = list[1];
            ahajtag.split(",");
            ((ViewHolder) holder).chatimage.setVisibility(View.VISIBLE);

            ((ViewHolder) holder).chatimage.setDrawingCacheEnabled(true);
            ((ViewHolder) holder).chatimage.buildDrawingCache();
            ((ViewHolder) holder).loadpic.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).timestamp.setText(timeStamp);

            // The spinner is shown before the asynchronous URL lookup, and either callback hides
            // it.
            FirebaseStorage storage = FirebaseStorage.getInstance();
            StorageReference storageRef = storage.getReferenceFromUrl(MyStorage);
            StorageReference referenceGS = storageRef.child(titileimg);

            referenceGS.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                @Override
                public void onSuccess(Uri downloadUrl) {
                    String urlm = downloadUrl.toString();

                    // The image loads at most 500x500 through the application context. The spinner
                    // and text are hidden on success; after a failure only the spinner is hidden.
                    GlideApp.with(MyApplication.getContext())
                            .load(urlm)
                            .override(500, 500)
                            .into(
                                    ((ViewHolder) holder).chatimage);

                    ((ViewHolder) holder).loadpic.setVisibility(View.GONE);
                    ((ViewHolder) holder).message.setVisibility(View.GONE);

                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception exception) {
                    ((ViewHolder) holder).loadpic.setVisibility(View.GONE);
                }
            });


        } else {
            ((ViewHolder) holder).message.setText(message.getMessage());
            ((ViewHolder) holder).timestamp.setText(timeStamp);

        }


    }

    @Override
    public int getItemCount() {
        return messageArrayList.size();
    }

    /**
     * Parses the time as a long, so non-numeric input throws NumberFormatException. It treats
     * values below 10^12 as seconds and returns a relative phrase measured against the current
     * clock.
     */
    public static String getTimeAgo(String time) {
        String date = null;

        long time2 = Long.parseLong(time);
        // For example, 1,600,000,000 is below 10^12, so it becomes 1,600,000,000,000 ms.
        if (time2 < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            time2 *= 1000;
        }

        long now = System.currentTimeMillis();
        // A zero or negative time leaves the result null.
        if (time2 <= 0) {

        } else {
            final long diff = now - time2;
            // The bands are tested in ascending order, so each branch sees only larger diffs. A
            // 25-minute diff prints 25 from diff / MINUTE_MILLIS, 5 hours prints 5, and 4 days
            // prints 4. A future time gives a negative diff and gets the first phrase.
            if (diff < MINUTE_MILLIS) {
                date = "الان";
            } else if (diff < 2 * MINUTE_MILLIS) {
                date = "قبل دقيقة";
            } else if (diff < 3 * MINUTE_MILLIS) {
                date = "قبل دقيقتين";
            } else if (diff < 10 * MINUTE_MILLIS) {
                date = "قبل " + (diff / MINUTE_MILLIS) + " دقائق";
            } else if (diff < 50 * MINUTE_MILLIS) {
                date = "قبل " + (diff / MINUTE_MILLIS) + " دقيقة";
            } else if (diff < 110 * MINUTE_MILLIS) {
                date = "قبل ساعة";
            } else if (diff < 160 * MINUTE_MILLIS) {
                date = "قبل ساعتين";
            } else if (diff < 11 * HOUR_MILLIS) {
                date = "قبل " + (diff / HOUR_MILLIS) + " ساعات";
            } else if (diff < 24 * HOUR_MILLIS) {
                date = "قبل " + (diff / HOUR_MILLIS) + " ساعة";
            } else if (diff < 48 * HOUR_MILLIS) {
                date = "بالامس";
            } else if (diff < 72 * HOUR_MILLIS) {
                date = "قبل يومين";
            } else if (diff < 10 * DAY_MILLIS + HOUR_MILLIS) {
                date = "قبل " + (diff / DAY_MILLIS) + " ايام";
            } else {
                date = "قبل " + (diff / DAY_MILLIS) + " يوم";
            }
        }
        return date;
    }

    /**
     * Formats epoch seconds as a clock time when its day of month equals today, and otherwise as
     * day, month and time. today is first padded, so "7" becomes "07" to match the "dd" pattern;
     * the padded value is written back to the static field.
     */
    private static String getTimeStamp(String epooc) {
        String date = null;

        long time = Long.parseLong(epooc);
        Date result = new Date(time * 1000);
        DateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        today = today.length() < 2 ? "0" + today : today;

        DateFormat df;
        SimpleDateFormat format;

        format = new SimpleDateFormat("dd");
        String todays_date = format.format(result);

        if (todays_date.equals(today)) {
            df = new SimpleDateFormat("hh:mm a");
        } else {
            df = new SimpleDateFormat("dd LLL, hh:mm a");
        }
        date = df.format(result).toString();

        return date;

    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is reused only for the same position
        // and keeps that row's self or other layout.
        return position;
    }

    /**
     * Holds the row views. The same ids are looked up whichever layout was inflated.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView message, timestamp, timestamp2;
        ImageView chatimage;
        ProgressBar loadpic;

        ViewHolder(View view) {
            super(view);
            message = itemView.findViewById(R.id.message);
            timestamp = itemView.findViewById(R.id.timestamp);

            chatimage = itemView.findViewById(R.id.imgchat);
            loadpic = itemView.findViewById(R.id.progresspic);

        }
    }

}
