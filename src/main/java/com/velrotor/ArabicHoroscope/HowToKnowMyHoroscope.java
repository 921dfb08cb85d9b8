/*
 * Shows a screen where the user picks a birth day, month and year from three dropdowns and is told
 * their Western zodiac sign and a twelve-year animal sign, then can open that sign's daily
 * reading, share it, or open a specialist screen. On creation the activity fills the dropdowns,
 * shows or hides a banner ad, wires the buttons and starts a Firestore load of twelve readings
 * into contactListMoreAbraj. The check button calls CheckUserHoroscope, which through
 * GetHoroscopeName sets the shared fields true_postion and name_borj, and then
 * CheckUserHoroscopeChinese. The read and share buttons use true_postion as an index into the
 * loaded list. GetAbrajJson can fill the same list from an HTTP endpoint through Volley.
 */
package com.velrotor.ArabicHoroscope;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrotor.ArabicHoroscope.users.Users;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the result of the last check in instance fields, so what the read and share buttons send
 * depends on a check having run first.
 */
public class HowToKnowMyHoroscope extends AppCompatActivity {

    @BindView(R.id.spnr_year)
    TextView _spnryear;

    @BindView(R.id.spnr_month)
    TextView _spnrmonth;

    @BindView(R.id.spnr_day)
    TextView _spnrday;

    @BindView(R.id.txtresult)
    TextView _txt_reasult;

    @BindView(R.id.btn_check)
    Button _btn_check;

    @BindView(R.id.txtresultchineses)
    TextView _txt_reasult_chineses;

    @BindView(R.id.btn_special)
    Button _btn_special;

    @BindView(R.id.btn_readhoroscope)
    Button _btn_readhoroscope;

    @BindView(R.id.btn_share)
    Button _btn_share;

    private AdView mAdView;

    /**
     * Position of the last computed sign, 0 for the first sign through 11 for the last, set only
     * by GetHoroscopeName. It stays 0 until a check runs and indexes both contactListMoreAbraj and
     * GetNamePhoto.
     */
    int true_postion = 0;


    /**
     * Display name of the last computed sign, null until a check runs. It is sent to the reading
     * screen and placed in the share text.
     */
    String name_borj;
    String born_date;
    /**
     * One map per sign, keyed by ID, TEXT and DATE, where the list index is the sign position that
     * true_postion uses. It stays empty until a load succeeds.
     */
    ArrayList<HashMap<String, String>> contactListMoreAbraj = new ArrayList<>();
    static final String ID = "ID";
    static final String TEXT = "text";
    static final String DATE = "date";

    /**
     * Indexed by year % 12, so entry 0 belongs to years divisible by 12, for example 2004, and the
     * rest follow in order.
     */
    String[] chinese_values = new String[]{"القرد","الديك","الكلب","الخنزير","الفار","البقرة",
            "النمر","الارنب","التنين","الثعبان","الحصان","العنزة"};



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before findViewById and ButterKnife.bind can find any view.
        setContentView(R.layout.layout_my_horoscope);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("كيف اعرف برجي؟");

        mAdView = findViewById(R.id.adView);
        // The stored remove-ads flag decides whether the banner is hidden or loaded. It is unboxed
        // inside LoadAmob.
        Users user = new Users(this);
        Boolean is_remove = user.GetRemoveAds();
        LoadAmob(is_remove);

        // Binding must come before the listeners below, because they read and change the bound
        // fields.
        ButterKnife.bind(this);

        // The three arrays supply the dropdown choices, and their texts ("1" to "12" for months)
        // match the case labels in CheckUserHoroscope.
        String[] Years = GetYears();
        String[] Month = GetmMonths();
        String[] Days = GetmDays();

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line,Years);
        // This is the same view as _spnryear. The bound TextView reads the chosen text, and this
        // typed lookup only attaches the adapter.
        MaterialBetterSpinner betterSpinner = findViewById(R.id.spnr_year);
        betterSpinner.setAdapter(adapter);

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line,Month);
        MaterialBetterSpinner betterSpinnermonth = findViewById(R.id.spnr_month);
        betterSpinnermonth.setAdapter(adapter1);

        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line,Days);
        MaterialBetterSpinner betterSpinnerdays = findViewById(R.id.spnr_day);
        betterSpinnerdays.setAdapter(adapter2);

        _btn_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String day = _spnrday.getText().toString();
                String month = _spnrmonth.getText().toString();
                String year = _spnryear.getText().toString();
                // Any dropdown left unchosen stops the check with an alert, so the parsing below
                // only ever sees chosen list values.
                if(day.isEmpty() || month.isEmpty() || year.isEmpty())
                {
                    AlertRefresh("يجب كتابة التاريخ كاملا !");
                }
                else
                {
                    // The result views and the follow-up buttons stay hidden until the first
                    // complete check, so read and share cannot run before name_borj is set.
                    _txt_reasult.setVisibility(View.VISIBLE);
                    _txt_reasult_chineses.setVisibility(View.VISIBLE);
                    _btn_special.setVisibility(View.VISIBLE);
                    _btn_readhoroscope.setVisibility(View.VISIBLE);
                    _btn_share.setVisibility(View.VISIBLE);

                    // The date of this check, which the share button sends with its sign.
                    born_date = day + "/" + month + "/" + year;
                    // The Western sign is computed first, and this call also updates true_postion
                    // and name_borj.
                    CheckUserHoroscope(day,month,year);
                    // The year text comes from GetYears, which lists only digit strings, so
                    // parseInt gets a plain number.
                    int s_year = Integer.parseInt(year);
                    CheckUserHoroscopeChinese(s_year);
                }
            }
        });

        _btn_special.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The specialist screen is always opened with the fixed id "1" and a fixed title,
                // whatever sign was found.
                Intent intent = new Intent(HowToKnowMyHoroscope.this, SpecialistActivity.class);
                intent.putExtra("specialist_id", "1");
                intent.putExtra("specialist_name", "تفسير برجي الخاص");
                startActivity(intent);
            }
        });

        _btn_readhoroscope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Firestore load fills the list; until it has, or when it failed, there is no
                // text to show.
                if (contactListMoreAbraj.size() <= true_postion) {
                    AlertRefresh("لم يتم تحميل توقعات الأبراج، تأكد من الاتصال بالانترنت !");
                    return;
                }
                // This map is the Firestore entry at the sign's position, whose DATE is the
                // formatted date of the loaded document.
                HashMap<String, String> contact = contactListMoreAbraj.get(true_postion);
                String mytext = contact.get(TEXT);
                String mydate = contact.get(DATE);
                // Gives the image name for the sign, for example "asadin" for position 4.
                String name_photo = GetNamePhoto(true_postion);

                Intent intent = new Intent(HowToKnowMyHoroscope.this, BorjakElyoom.class);
                // The position is sent as a string, for example "4" for the fifth sign.
                intent.putExtra("borjposition", String.valueOf(true_postion));
                intent.putExtra("mytext", mytext);
                intent.putExtra("mydate", mydate);
                intent.putExtra("name_borj", name_borj);
                intent.putExtra("name_photo", name_photo);

                startActivity(intent);
            }
        });

        _btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link text comes from a string resource and is passed to Share together with
                // the sign name and the message.
                String url = getResources().getString(R.string.smarturl);
                if (contactListMoreAbraj.size() <= true_postion) {
                    AlertRefresh("لم يتم تحميل توقعات الأبراج، تأكد من الاتصال بالانترنت !");
                    return;
                }
                HashMap<String, String> contact = contactListMoreAbraj.get(true_postion);
                String mytext = contact.get(TEXT);
                String mydate = contact.get(DATE);
                Share share = new Share(HowToKnowMyHoroscope.this);
                // The message holds the birth date from the last check, the sign name, the
                // reading's date, and then the reading itself, separated by blank lines.
                String content = "عيد ميلادك هو: " + born_date + " والتوقعات ل -" + name_borj + " لتاريخ: " + mydate + "\n\n" + mytext + "\n\n";
                share.ShareArticle(name_borj,content,url );
            }
        });

        // Runs asynchronously. Until it succeeds, the list stays empty and the read and share
        // buttons only say so.
        GetAbrajFireStore();

    }



    /**
     * Each month has one cutoff day: a day after it gives the sign that starts in that month, and
     * any other day gives the sign that ends in it. For example, March 21 is greater than 20 and
     * gives 1, the first sign at position 0, while March 20 gives 12, which GetHoroscopeName maps
     * to its default last sign. Each pair of conditions covers every integer, so exactly one
     * branch runs. A month outside "1" to "12" leaves the text and fields unchanged.
     */
    public void CheckUserHoroscope(String day ,String month, String year )
    {
        // The day comes from GetmDays, so it is between 1 and 31 for every month, and only the
        // cutoff comparison uses it.
        int iday = Integer.parseInt(day);
        switch (month)
        {
            // يناير
            case "1":
                // January 20 is greater than 19 and gives sign 11, position 10. January 19 gives
                // 10, position 9.
                if((iday > 19))
                    _txt_reasult.setText(GetHoroscopeName(11));
                else if((iday < 20))
                    _txt_reasult.setText(GetHoroscopeName(10));
                break;

            //فبراير
            case "2":
                // The February upper branch passes 12, which has no case of its own and takes the
                // default branch in GetHoroscopeName.
                if((iday > 18))
                    _txt_reasult.setText(GetHoroscopeName(12));
                else if((iday < 19))
                    _txt_reasult.setText(GetHoroscopeName(11));
                break;

            //مارس
            case "3":
                if((iday > 20))
                    _txt_reasult.setText(GetHoroscopeName(1));
                else if((iday < 21))
                    _txt_reasult.setText(GetHoroscopeName(12));
                break;

            //ابريل
            case "4":
                if((iday > 19))
                    _txt_reasult.setText(GetHoroscopeName(2));
                else if((iday < 20))
                    _txt_reasult.setText(GetHoroscopeName(1));
                break;

            //مايو
            case "5":
                if((iday > 20))
                    _txt_reasult.setText(GetHoroscopeName(3));
                else if((iday < 21))
                    _txt_reasult.setText(GetHoroscopeName(2));
                break;

            //يونيو
            case "6":
                if((iday > 20))
                    _txt_reasult.setText(GetHoroscopeName(4));
                else if((iday < 21))
                    _txt_reasult.setText(GetHoroscopeName(3));
                break;

            //يوليو
            case "7":
                if((iday > 22))
                    _txt_reasult.setText(GetHoroscopeName(5));
                else if((iday < 23))
                    _txt_reasult.setText(GetHoroscopeName(4));
                break;

            //اغسطس
            case "8":
                if((iday > 22))
                    _txt_reasult.setText(GetHoroscopeName(6));
                else if((iday < 23))
                    _txt_reasult.setText(GetHoroscopeName(5));
                break;

            //سبتمبر
            case "9":
                if((iday > 22))
                    _txt_reasult.setText(GetHoroscopeName(7));
                else if((iday < 23))
                    _txt_reasult.setText(GetHoroscopeName(6));
                break;

            //اكتوبر
            case "10":
                if((iday > 22))
                    _txt_reasult.setText(GetHoroscopeName(8));
                else if((iday < 23))
                    _txt_reasult.setText(GetHoroscopeName(7));
                break;

            //نوفمبر
            case "11":
                if((iday > 22))
                    _txt_reasult.setText(GetHoroscopeName(9));
                else if((iday < 23))
                    _txt_reasult.setText(GetHoroscopeName(8));
                break;

            //ديسمبر
            case "12":
                // December 22 is greater than 21 and gives 10, the same sign that the lower
                // January branch gives, so the sign wraps across the year end.
                if((iday > 21))
                    _txt_reasult.setText(GetHoroscopeName(10));
                else if((iday < 22))
                    _txt_reasult.setText(GetHoroscopeName(9));
                break;
            default:
                break;
        }
    }

    public void CheckUserHoroscopeChinese(int year)
    {
        // For example, 2000 % 12 = 8 selects the ninth entry. Years from GetYears are positive, so
        // the index is always between 0 and 11.
        int venue = year % 12;
        String mytext = chinese_values[venue];
        _txt_reasult_chineses.setText("البرج الصيني الخاص بك حسب تاريخ عيد ميلادك هو: " + mytext);
    }

    /**
     * Maps 1 to 11 to their signs, and any other number, including the 12 passed for late February
     * and early March, to the last sign. Besides returning the sentence to show, it sets
     * true_postion to borj - 1 and name_borj, which the read and share buttons depend on.
     */
    public String GetHoroscopeName(int borj)
    {
        String text = "";
        switch (borj)
        {
            //ARIES
            case 1:
                true_postion = 0;
                name_borj = "برج الحمل";
                text = "حسب تاريخ عيد ميلادك فإن برجك هو برج الحمل";
                break;

            //Taurus
            case 2:
                true_postion = 1;
                name_borj = "برج الثور";
                text = "حسب تاريخ عيد ميلادك فإن برجك هو برج الثور";
                break;

            //Gemini
            case 3:
                true_postion = 2;
                name_borj = "برج الجوزاء";
                text = "حسب تاريخ عيد ميلادك فإن برجك هو برج الجوزاء";
                break;

            //Cancer
            case 4:
                true_postion = 3;
                name_borj = "برج السرطان";
                text = "حسب تاريخ عيد ميلادك فإن برجك هو برج السرطان";
                break;
            //Leo
            case 5:
                true_postion = 4;
                name_borj = "برج الأسد";
                text = "حسب تاريخ عيد ميلادك فإن برجك هو برج الأسد";
                break;
            //Virgo - العذراء
            case 6:
                true_postion = 5;
                name_borj = "برج العذراء";;
                text = "حسب تاريخ عيد ميلادك فإن برجك هو برج العذراء";
                break;
            //Libra - الميزان
            case 7:
                true_postion = 6;
                name_borj = "برج الميزان";
                text = "حسب تاريخ عيد ميلادك فإن برجك هو برج الميزان";
                break;
            //Scorpio - العقرب
            case 8:
                true_postion = 7;
                name_borj = "برج العقرب";
                text = "حسب تاريخ عيد ميلادك فإن برجك هو برج العقرب";
                break;

            //Sagittarius - القوس
            case 9:
                true_postion = 8;
                name_borj = "برج القوس";
                text = "حسب تاريخ عيد ميلادك فإن برجك هو برج القوس";
                break;
            //Capricorn - الجدي
            case 10:
                true_postion = 9;
                name_borj = "برج الجدي";
                text = "حسب تاريخ عيد ميلادك فإن برجك هو برج الجدي";
                break;

            //Aquarius - الدلو
            case 11:
                true_postion = 10;
                name_borj = "برج الدلو";
                text = "حسب تاريخ عيد ميلادك فإن برجك هو برج الدلو";
                break;

            //Pisces - الحوت
            default:
                true_postion = 11;
                name_borj = "برج الحوت";
                text = "حسب تاريخ عيد ميلادك فإن برجك هو برج الحوت";
                break;

        }
        return text;
    }

    /**
     * Lists 100 years, newest first: index 0 is the current year from the device calendar and
     * index 99 is 99 years earlier.
     */
    public String[] GetYears()
    {
        String[] Years = new String[100];
        Calendar c = Calendar.getInstance();

        int year = c.get(Calendar.YEAR);
        String s_year;

        for(int i = 0; i< 100;i++)
        {
            s_year = String.valueOf(year);
            year = year -1;
            Years[i] = s_year;
        }

        return Years;
    }

    /**
     * Months are "1" to "12" with no leading zero, matching the case labels that
     * CheckUserHoroscope switches on.
     */
    public String[] GetmMonths()
    {
        String[] Months = new String[12];
        for(int i = 0; i< 12;i++)
        {
            String s_month = String.valueOf(i+1);
            Months[i] = s_month;
        }
        return Months;
    }

    /**
     * The same 31 days are offered for every month, and no check against the chosen month is made.
     */
    public String[] GetmDays()
    {
        String[] Days = new String[31];
        for(int i = 0; i< 31;i++)
        {
            String s_days = String.valueOf(i+1);
            Days[i] = s_days;
        }
        return Days;
    }


    /**
     * When remove_ads is true the banner is hidden and no request is made. Otherwise an ad request
     * is built and loaded into the banner found in onCreate.
     */
    public void LoadAmob(Boolean remove_ads)
    {
        if(remove_ads)
            mAdView.setVisibility(View.GONE);
        else
        {
            // The builder registers the listed devices as test devices before the request is
            // built.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("52AEF8A442ECF3BD5C1B07BE9339840B")
                    .addTestDevice("4043338F0F718318DCE0C1FF7B521796")
                    .addTestDevice("E8A6B15BBE4ADE3FBB35A842968FFCF5")
                    .addTestDevice("E0A97CF283FF383D8BA6ED1A23580A12")
                    .addTestDevice("8B16DE7DC783B5B62B8F6D8A77AAD068")
                    .addTestDevice("B58D87E5B83A884C2F70AE8BF5A1FE7C")
                    .addTestDevice("7BE6DDAC072846C33F2619754C6846F3")
                    .build();

            mAdView.loadAd(adRequest);
        }
    }

    /**
     * Reads the "mode_vibrate" preference, which is true when it has never been stored, and if
     * set, vibrates for 50 milliseconds.
     */
    public void SetVibrate() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        Boolean given = sharedPreferences.getBoolean("mode_vibrate", true);
        if (given) {
            Vibrator vibe = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
            vibe.vibrate(50);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home icon that onCreate enables closes this screen and returns to the previous one.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }



    /**
     * Shows the text in a themed dialog that cannot be dismissed with back or an outside tap. The
     * button has no listener, so tapping it only dismisses the dialog.
     */
    public void AlertRefresh(String text)
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,R.style.AppTheme_Dark_Dialog);

        // set title
        alertDialogBuilder.setTitle(R.string.app_name);

        // set dialog message
        alertDialogBuilder
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton("حسنا",null);

       // create alert dialog
        alertDialogBuilder.show();
    }

    /**
     * Reads one Firestore document and turns its twelve text fields into contactListMoreAbraj
     * entries, all sharing that document's date. The result arrives later on a listener, so
     * callers must not expect the list to be filled when this returns.
     */
    public void GetAbrajFireStore()
    {
        // The order here is the sign order used by true_postion and GetNamePhoto, so entry i of
        // the list holds the reading for position i.
        String[] list_names = new String[]{"hamal","thour","jawzaa","saratan","asad","azraa","mezan","akrab","kaws","jade","dalew","hoot"};

        Users users = new Users(this);

        FirebaseFirestore db;

        db = FirebaseFirestore.getInstance();

        db.collection("abraj").document("abraj")
                .get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        if (documentSnapshot.exists()) {
                            // The list is cleared only when the document exists, so a missing
                            // document leaves any earlier entries in place.
                            contactListMoreAbraj.clear();
                            Date newDate = documentSnapshot.getDate("date");
                            // The document's "date" timestamp is formatted in the device's short
                            // date style, and every entry shares that one string.
                            String s_date = String.valueOf(DateFormat.getDateInstance(DateFormat.SHORT).format(newDate));

                            for(int i = 0; i< 12;i++ )
                            {
                                HashMap<String, String> contact = new HashMap<String, String>();
                                String spos = String.valueOf(i);
                                // Each named field is read and turned into text with toString, so
                                // all twelve fields are expected to be present.
                                String s_text = documentSnapshot.get(list_names[i]).toString();
                                contact.put(ID, spos);
                                contact.put(TEXT, s_text);
                                contact.put(DATE, s_date);
                                contactListMoreAbraj.add(contact);
                            }
                        }
                    }

                    // No listener calls this method; failures reach the listener below.
                    public void onFailed(DocumentSnapshot documentSnapshot) {
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // A failed read leaves the list as it was and tells the user to check the
                        // connection.
                        AlertRefresh("لم يتم تحميل توقعات الأبراج، تأكد من الاتصال بالانترنت !");
                    }
                });
    }


    /**
     * Posts a "gethoroscopes" command and builds contactListMoreAbraj from the "abraj" array in
     * the JSON reply. The array is rotated so that the entry at index 3 becomes list position 0.
     * Failures are only logged and never shown to the user.
     */
    public void GetAbrajJson()
    {
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, "http://www.horoscope-host.example/abraj/abrajday/horoscopeday.php",
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        // The list is cleared before parsing. If parsing throws partway through,
                        // the entries added before the failure remain.
                        contactListMoreAbraj.clear();
                        String resultResponse = new String(response.data);

                        try {

                            Integer i = 0;
                            // converting json data
                            JSONObject result = new JSONObject(resultResponse);

                            JSONArray abraj = result.getJSONArray("abraj");

                            // entries from index 3 onward come first, then the first three
                            for (i = 3; i < abraj.length(); i++)
                            {
                                HashMap<String, String> contact = new HashMap<String, String>();

                                JSONObject c = abraj.getJSONObject(i);
                                // add each child node to HashMap key => value
                                contact.put(ID, c.getString("id"));
                                contact.put(TEXT, c.getString("text"));
                                contact.put(DATE, c.getString("date"));

                                // adding contact to contact list
                                contactListMoreAbraj.add(contact);
                            }

                            for (i = 0; i < 3; i++)
                            {
                                HashMap<String, String> contact = new HashMap<String, String>();

                                JSONObject c = abraj.getJSONObject(i);
                                // add each child node to HashMap key => value

                                contact.put("ID", c.getString("id"));
                                contact.put("text", c.getString("text"));
                                contact.put("date", c.getString("date"));

                                // adding contact to contact list
                                contactListMoreAbraj.add(contact);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The message starts as "Unknown error" and is replaced only in the recognised
                // cases below. It is only logged.
                String message = "Unknown error";

                NetworkResponse networkResponse = error.networkResponse;
                // Without a network response, only the error's exact class is checked: a timeout
                // and no connection each get their own message.
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                    }
                }
                else {
                    // When there is a response, its body is parsed for "status" and "message". If
                    // that JSON is missing or malformed, the message stays "Unknown error".
                    String result = new String(networkResponse.data);
                    try {
                        JSONObject response = new JSONObject(result);
                        String status = response.getString("status");
                        String messageerror = response.getString("message");

                        Log.e("Error Status", status);
                        Log.e("Error Message", messageerror);

                        // Status codes other than 404, 401, 400 and 500 keep the default message,
                        // even when the body parsed.
                        if (networkResponse.statusCode == 404) {
                            message = "Resource not found";
                        } else if (networkResponse.statusCode == 401) {
                            message = messageerror+" Please login again";
                        } else if (networkResponse.statusCode == 400) {
                            message = messageerror+ " Check your inputs";
                        } else if (networkResponse.statusCode == 500) {
                            message = messageerror+" Something is getting wrong";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                Log.i("Error", message);
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("cmd", "gethoroscopes");
                return params;
            }
        };

        // The request runs on the shared Volley queue, and the listeners above handle the result
        // later.
        VolleySingleton.getInstance(this).addToRequestQueue(volleyMultipartRequest);
    }


    /** Called when leaving the activity */
    @Override
    public void onPause() {
        super.onPause();
        // Pausing and resuming the banner along with the activity stops ad work while the screen
        // is hidden. The null check covers a layout with no adView.
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the banner here releases it when the activity ends.
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    /**
     * Maps a sign position to its image name, using the same order as list_names. Index 11, and
     * any value outside 0 to 10, gives the last name.
     */
    public String GetNamePhoto(int index)
    {
        String url = "hamalin";
        if(index == 0)
            url = "hamalin";
        else if(index == 1)
            url = "thourin";
        else if(index == 2)
            url = "jawzaain";
        else if(index == 3)
            url = "saratanin";
        else if(index == 4)
            url = "asadin";
        else if(index == 5)
            url = "azraain";
        else if(index == 6)
            url = "mezanin";
        else if(index == 7)
            url = "akrabin";
        else if(index == 8)
            url = "kawsin";
        else if(index == 9)
            url = "jadyin";
        else if(index == 10)
            url = "dalewin";
        else
            url = "hootin";
        return url;
    }


}
