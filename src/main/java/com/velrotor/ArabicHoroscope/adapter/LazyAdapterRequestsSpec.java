/*
 * Lists chat rooms, one row per ChatRoom, showing the specialist name, last message, relative
 * time, user and specialist photos, and a status icon. onBindViewHolder reads everything from the
 * ChatRoom at the row position; rooms with unread messages get a green bold time.
 * RecyclerTouchListener turns taps and long presses on a RecyclerView into ClickListener calls
 * that carry the touched child's position. getTimeAgo and getTimeStamp use the same time rules as
 * ChatRoomThreadAdapter.
 */
package com.velrotor.ArabicHoroscope.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrotor.ArabicHoroscope.R;
import com.velrotor.ArabicHoroscope.model.ChatRoom;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class LazyAdapterRequestsSpec extends RecyclerView.Adapter<LazyAdapterRequestsSpec.ViewHolder> {


    private static final long MINUTE_MILLIS = 60000L;
    private static final long HOUR_MILLIS = 3600000L;
    private static final long DAY_MILLIS = 86400000L;
    /**
     * Day of month as text. It is static, so it is shared by all instances and overwritten by each
     * constructor call.
     */
    private static String today;
    private Context mContext;
    private ArrayList<ChatRoom> chatRoomArrayList;

    public LazyAdapterRequestsSpec(Context mContext, ArrayList<ChatRoom> chatRoomArrayList) {
        this.mContext = mContext;
        this.chatRoomArrayList = chatRoomArrayList;
        today = String.valueOf(Calendar.getInstance().get(Calendar.DATE));

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chat_rooms_list_row, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChatRoom chatRoom = chatRoomArrayList.get(position);

        holder.name.setText("المختص/ة " + chatRoom.getSpecName());
        holder.message.setText(chatRoom.getLastMessage());

        // An unread count above zero colors the time green and bolds it.
        if (chatRoom.getUnreadCount() > 0) {
            holder.timestamp.setTextColor(mContext.getResources().getColor(R.color.chatroomtextgreeb));
            holder.timestamp.setTypeface(holder.timestamp.getTypeface(), Typeface.BOLD);

        } else {
            holder.timestamp.setTextColor(mContext.getResources().getColor(R.color.chatroomtext));
            // A null typeface with NORMAL drops the bold face a recycled holder may carry.
            holder.timestamp.setTypeface(null, Typeface.NORMAL);
        }


        // The time shows in parentheses around the getTimeAgo phrase, which needs a numeric
        // timestamp string.
        holder.timestamp.setText("(" + getTimeAgo(chatRoom.getTimestamp()) + ")");

        chatRoom.getStatus();

        int statusicon;
        // Each of the four known status strings has its own icon. Any other value falls back to
        // the same arrow as "publish". getStatus must not be null.
        if (chatRoom.getStatus().equals("answered")) statusicon = R.drawable.ic_correct;
        else if (chatRoom.getStatus().equals("publish")) statusicon = R.drawable.ic_arrow_to;
        else if (chatRoom.getStatus().equals("answered_saved"))
            statusicon = R.drawable.ic_draft;
        else if (chatRoom.getStatus().equals("saved"))
            statusicon = R.drawable.ic_wait_user;
        else statusicon = R.drawable.ic_arrow_to;
        String ourl = null;
        String ourl2 = null;

        // An empty photo string leaves the URL null. Placeholder and error are both ic_profile, so
        // Glide shows the profile drawable for such rows.
        if (!chatRoom.getPhoto().equals("")) {
            ourl = chatRoom.getPhoto();

        }
        if (!chatRoom.getPhoto_spec().equals(""))
            ourl2 = chatRoom.getPhoto_spec();

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_profile);
        options.error(R.drawable.ic_profile);

        // Loading into an ImageView replaces any earlier Glide request on it, so a recycled holder
        // does not keep the previous row's pictures.
        Glide.with(mContext).setDefaultRequestOptions(options).load(ourl).into(holder.img_user);
        Glide.with(mContext).setDefaultRequestOptions(options).load(ourl2).into(holder.img_spec);
        Glide.with(mContext).load(statusicon).into(holder.ic_status);

    }

    @Override
    public int getItemCount() {
        return chatRoomArrayList.size();
    }

    /**
     * Turns seconds or milliseconds into a relative phrase. For example, a 90-minute diff falls in
     * the 50 to 110 minute band and gives the fixed one-hour phrase, while 30 hours falls in the
     * 24 to 48 hour band.
     */
    private static String getTimeAgo(String time) {
        String date = null;

        long time2 = Long.parseLong(time);
        if (time2 < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            time2 *= 1000;
        }

        long now = System.currentTimeMillis();
        // A zero or negative time leaves the result null.
        if (time2 <= 0) {

        } else {
            final long diff = now - time2;
            // A future time gives a negative diff, which is below one minute, so it gets the first
            // phrase.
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
     * Takes epoch seconds and multiplies by 1000 for Date. It prints only the time when the "dd"
     * day equals the padded today (for example "07"), and otherwise adds the day and month.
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

    /**
     * Row views looked up once per inflated chat_rooms_list_row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, message, timestamp;
        private ImageView img_user, img_spec, ic_status;


        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            message = view.findViewById(R.id.message);
            timestamp = view.findViewById(R.id.timestamp);
            img_user = itemView.findViewById(R.id.imageuser);
            img_spec = itemView.findViewById(R.id.image_spec);
            ic_status = itemView.findViewById(R.id.ic_status);
        }
    }

    /**
     * Callback pair that RecyclerTouchListener calls with the row view and its position.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }


    /**
     * Watches touches before the list's children handle them and reports taps and long presses on
     * rows through ClickListener.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private ClickListener clickListener;


        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            // onSingleTapUp returning true makes onTouchEvent report a completed tap; a long press
            // is reported straight from onLongPress.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The row is found under the press point; a press over empty space calls
                    // nothing.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {


            try {
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                // Because of short-circuiting, the detector receives events only while the touch
                // is over a child. onClick fires when the detector reports a tap up; for example,
                // a tap on row 2 calls onClick(child, 2) as the finger lifts.
                if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                    clickListener.onClick(child, rv.getChildPosition(child));
                }

            } catch (IllegalArgumentException nfe) {
                nfe.printStackTrace();
            }
            // Returning false never claims the gesture, so scrolling and the child views still
            // receive it.
            return false;

        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
