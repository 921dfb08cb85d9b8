/*
 * Shows a two-column grid of service cards and opens SpecialistActivity for the card the user
 * taps. Two parallel arrays supply each card's title and drawable name by index. onViewCreated
 * turns them into maps in the list shared with LazyListApp, then notifies the adapter. A tap
 * optionally vibrates and then passes the card's one-based index and title to the next activity.
 * The class also holds dialog helpers and a floating-button menu toggle that is driven by fields
 * and animations.
 */
package com.velrotor.ArabicHoroscope;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;

public class ListApp extends Fragment {

    private String TAG = MainActivity.class.getSimpleName();
    private GridView gridView;
    String arg_show ="0";

    RecyclerView recyclerView;
    private LazyListApp adapter;
    /**
     * This list is the one LazyListApp holds, so it outlives a recreated view while the fragment
     * instance lives, which is why GetAppList clears it first.
     */
    ArrayList<HashMap<String, String>> contactListMore = new ArrayList<HashMap<String, String>>();
    CoordinatorLayout coordinatorLayout;

    /**
     * These are the keys LazyListApp reads when binding, so renaming either breaks the card text
     * or image.
     */
    static final String NAME = "name";
    static final String PHOTO = "photo";

    private FloatingActionButton fab1;
    private FloatingActionButton fab2;
    private FloatingActionButton fab3;
    private FloatingActionButton fab4;
    private FloatingActionButton fab;
    private Boolean isFabOpen = false;
    private Animation fab_open, fab_close, rotate_forward, rotate_backward;

    /**
     * Index i here must line up with index i in list_photos, and both arrays hold 12 entries.
     */
    String[] list_abraj = {"تفسير برجي الخاص",
            "قراءة الفنجان",
            "قراءة التاروت",
            "استشارة روحية",
            "رقية العين والحسد",
            "قراءة الوجه",
            "قراءة الكف",
            "استشارة عاطفية",
            "تفسير الاحلام",
            "مختص ابراج هندي",
            "عالم فلك صيني",
            "أخصائية تغذية وتخسيس"};

    /**
     * Each string must name a drawable resource, since LazyListApp resolves it with getIdentifier.
     */
    String[] list_photos = {"abraj" ,"finjan" ,"taroot", "istishara", "aen", "face", "kaaf", "love", "dreams", "indian", "chinese_personal", "diet"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gridview_main, container, false);

        recyclerView = rootView.findViewById(R.id.card_recycler_view);
 
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        // Each cell always spans one of the two columns, so cards fill the grid in pairs.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        recyclerView.setLayoutManager(manager);

        // The third argument, 1, is stored by the adapter as whichphoto.
        adapter = new LazyListApp(getActivity(), contactListMore, 1);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                SetVibrate();

                // The id is one-based: tapping the third card (position 2) sends "3" as
                // specialist_id and list_abraj[2] as its name.
                int i =position+1;
                Intent toy = new Intent(getActivity(), SpecialistActivity.class);
                String st_id = String.valueOf(i);
                toy.putExtra("specialist_id", st_id);
                toy.putExtra("specialist_name", list_abraj[i-1]);
                startActivity(toy);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        GetAppList();
    }

    private void GetAppList() {

        // Clearing first keeps repeated calls, such as after the view is recreated, from adding
        // the 12 entries twice.
        contactListMore.clear();

        for (int i =0; i < list_abraj.length; i++){

            HashMap<String, String> h = new HashMap<String, String>();
            h.put(NAME, list_abraj[i]);
            h.put(PHOTO, list_photos[i]);

            contactListMore.add(h);
        }

        // The adapter was created in onCreateView with this same list, so it only needs to be
        // notified to show the new rows.
        adapter.notifyDataSetChanged();
    }

    public void SetVibrate(){

        // Get the user's vibrate from settings:
        Boolean prefVibrate = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("mode_vibrate", true);
        if(prefVibrate) {
            Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            // The vibration lasts 10 milliseconds, a short tap feedback.
            v.vibrate(10);
        }
    }

    public void animateFAB(){

        // When the menu is open, the main button rotates back and fab1 to fab3 hide and stop
        // taking clicks; otherwise the reverse happens, and isFabOpen records the new state.
        if(isFabOpen){

            fab.startAnimation(rotate_backward);

            fab1.startAnimation(fab_close);
            fab2.startAnimation(fab_close);
            fab3.startAnimation(fab_close);

            fab1.setClickable(false);
            fab2.setClickable(false);
            fab3.setClickable(false);

            isFabOpen = false;
            Log.d("FabMenu", "close");

        } else {

            fab.startAnimation(rotate_forward);

            fab1.startAnimation(fab_open);
            fab2.startAnimation(fab_open);
            fab3.startAnimation(fab_open);

            fab1.setClickable(true);
            fab2.setClickable(true);
            fab3.setClickable(true);

            isFabOpen = true;
            Log.d("FabMenu","open");
        }
    }

    public void AlertRefresh(String error ,final Boolean whichfinish) {

        // The dialog can't be cancelled, so the user must press its single button to close it.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.app_name)
                .setIcon(R.mipmap.ic_launcher)
                .setMessage(error)
                .setCancelable(false)
                .setPositiveButton("حسنا", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The host activity finishes only when whichfinish is true; otherwise the
                        // button just closes the dialog.
                        if (whichfinish) {
                            getActivity().finish();
                        }
                    }
                }).show();
    }

    public void GetMessageNoVideo(String name) {

        // The title is built around the given name, and the only button closes the dialog without
        // doing anything else.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        alertDialogBuilder.setTitle("فيديو النبي " + name + " غير متوفر");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        alertDialogBuilder.setMessage("نأسف لعدم توفر الفيديو للمشاهدة حاليا، وسيتم اضافته في النسخ القادمة للتطبيق !");
        alertDialogBuilder.setPositiveButton("شكرا", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialogBuilder.show();
    }
}
