/*
 * Screen where the user enters their own name, a friend's name and the friend's birth day, month
 * and year, then sends the friend a message about the friend's zodiac sign and that sign's daily
 * reading. onCreate fills the three dropdowns, wires the buttons and starts one POST request whose
 * response fills contactListMoreAbraj with the daily sign texts. The check button validates the
 * inputs and records the birth date. Through CheckUserHoroscope and GetHoroscopeName it also sets
 * name_borj and true_postion, the shared state both share buttons later read to pick a list entry.
 * Sharing therefore depends on a check having run and on the request having succeeded; when the
 * list is too short, an alert is shown instead.
 */
package com.velrotor.ArabicHoroscope;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BirthPresent extends AppCompatActivity
{

    /**
     * These views are filled by ButterKnife.bind in onCreate and are null until that call, so
     * nothing may touch them earlier.
     */
    @BindView(R.id.input_name) EditText _nameText;
    @BindView(R.id.input_friend_name) EditText _friendnameText;
    @BindView(R.id.txtresult) TextView _txt_reasult;
    @BindView(R.id.btn_check) Button _btn_check;
    @BindView(R.id.spnr_year) TextView _spnryear;
    @BindView(R.id.spnr_month) TextView _spnrmonth;
    @BindView(R.id.spnr_day) TextView _spnrday;
    @BindView(R.id.btn_share) Button _btn_share;
    @BindView(R.id.txtresultchineses) TextView _txt_reasult_chineses;
    @BindView(R.id.btn_birthday) Button _btn_birthday;

    /**
     * Looked up directly by id rather than bound; the lifecycle methods null-check it before
     * forwarding to it.
     */
    private AdView mAdView;

    /**
     * Sign name set by GetHoroscopeName on each check and placed in the subject and body of both
     * shared messages.
     */
    String name_borj ;
    /**
     * Index into contactListMoreAbraj for the sign found by the last check, from 0 to 11; it stays
     * 0 until a check runs.
     */
    int true_postion=0;
    /**
     * The birth date of the last check, as the share buttons send it with that check's sign.
     */
    String bithday;

    /**
     * Daily readings, one map per sign keyed by ID, TEXT and DATE, rebuilt by every successful
     * response in GetAbrajJson in rotated order.
     */
    ArrayList<HashMap<String, String>> contactListMoreAbraj = new ArrayList<HashMap<String, String>>();
    static final String ID = "ID";
    static final String TEXT = "text";
    static  final String DATE = "date";

    /**
     * Indexed by year % 12 in CheckUserHoroscopeChinese, so position k must hold the animal for
     * years whose remainder is k.
     */
    String chinese_values[] = {"القرد","الديك","الكلب","الخنزير","الفار","البقرة","النمر","الارنب","التنين","الثعبان","الحصان","العنزة"} ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_birth_present);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("إرسال هدية");
        // setContentView above must come first, because this lookup and ButterKnife.bind both
        // search the layout it inflates.
        mAdView = findViewById(R.id.adView);
        // The flag from Users decides in LoadAmob whether the banner is hidden or an ad is
        // requested.
        LoadAmob( new Users(this).GetRemoveAds());
        ButterKnife.bind(this);

        // initialize array

        String year [] = GetYears();
        String month [] = GetmMonths();
        String day [] = GetmDays();

        // year spinner dynamic dropdown entries
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line  , year);
        // The same view is also bound as _spnryear; the click handler reads the chosen entry back
        // as that view's text.
        MaterialBetterSpinner betterSpinner = findViewById(R.id.spnr_year);
        betterSpinner.setAdapter(adapter1);

        // month spinner dynamic dropdown entries
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line  , month);
        MaterialBetterSpinner betterSpinner2 = findViewById(R.id.spnr_month);
        betterSpinner2.setAdapter(adapter2);

        // day spinner dynamic dropdown entries
        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line  , day);
        MaterialBetterSpinner betterSpinner3 = findViewById(R.id.spnr_day);
        betterSpinner3.setAdapter(adapter3);

        _btn_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // An entry not yet chosen reads as an empty string, which the check below catches
                // along with empty names.
                String day = _spnrday.getText().toString();
                String month = _spnrmonth.getText().toString();
                String year = _spnryear.getText().toString();
                String my_name =  _nameText.getText().toString();
                String friend_name = _friendnameText.getText().toString();

                if(day.isEmpty() || month.isEmpty() || year.isEmpty() || my_name.isEmpty() || friend_name.isEmpty() )
                {
                    AlertRefresh("يجب كتابة كامل البيانات لإرسال الهدية بشكل صحيح !");
                    return;
                }

                // The result views and both share buttons are revealed only after all five inputs
                // pass the emptiness check.
                _txt_reasult.setVisibility(View.VISIBLE);
                _txt_reasult_chineses.setVisibility(View.VISIBLE);
                _btn_share.setVisibility(View.VISIBLE);
                _btn_birthday.setVisibility(View.VISIBLE);

                // Day/month/year as checked, for example "5/3/1990", for the messages sent with
                // this sign.
                bithday = day + "/" + month + "/" + year;
                // This call must run before any share, since it sets name_borj and true_postion,
                // which the share handlers read.
                CheckUserHoroscope(day , month , year );
                // parseInt relies on the year text being digits, as every entry from GetYears is.
                CheckUserHoroscopeChinese(Integer.parseInt(year));
            }
        });


        _btn_share.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                String my_name =  _nameText.getText().toString();
                String friend_name = _friendnameText.getText().toString();
                // This URL goes to ShareArticle together with the composed subject and body.
                String url = getResources().getString(R.string.smarturl);

                // GetAbrajJson fills the list; until it has, or when it failed, there is no text
                // to send.
                if (contactListMoreAbraj.size() <= true_postion) {
                    AlertRefresh("لم يتم تحميل توقعات الأبراج، تأكد من الاتصال بالانترنت !");
                    return;
                }
                // The guard above ensures true_postion is a valid index here. Because the list is
                // rotated in GetAbrajJson, position 0 holds the fourth server entry when all
                // twelve arrived.
                HashMap<String, String> resultp = contactListMoreAbraj.get(true_postion);
                String text = resultp.get(TEXT);
                String date = resultp.get(DATE);

                Share share = new Share(BirthPresent.this);

                // Body combines both names, the date stored by the last check, the sign name and
                // the reading's own date and text. For example, bithday "5/3/1990" appears
                // verbatim after the opening greeting.
                String share_text = "مرحبا "+friend_name +"، صديقك "+my_name +"، أرسل لك هذه البيانات حول تاريخ عيد ميلادك: "+bithday+" والتوقعات ل -" + name_borj +" لتاريخ: " +date +"\n\n" + text + "\n\n";
                String share_subject = friend_name + " صاحب "+name_borj +" إليك معلومات حول برجك من صديقك " + my_name;

                share.ShareArticle(share_subject   , share_text   ,url);

            }
        });


        _btn_birthday.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                String my_name =  _nameText.getText().toString();
                String friend_name = _friendnameText.getText().toString();
                String url = getResources().getString(R.string.smarturl);

                // Same guard as the share button, since both read the same list entry.
                if (contactListMoreAbraj.size() <= true_postion) {
                    AlertRefresh("لم يتم تحميل توقعات الأبراج، تأكد من الاتصال بالانترنت !");
                    return;
                }
                HashMap<String, String> resultp = contactListMoreAbraj.get(true_postion);
                String text = resultp.get(TEXT);
                String date = resultp.get(DATE);

                Share share = new Share(BirthPresent.this);

                // Same composition as the share button; only the greeting wording and subject
                // differ.
                String share_text = "مرحبا "+friend_name +"، صديقك "+my_name +"، أرسل لك هذه الهدية بمناسبة عيد ميلادك: "+bithday+" والتوقعات ل -" + name_borj +" لتاريخ: " +date +"\n\n" + text + "\n\n";
                String share_subject = friend_name + " صاحب "+name_borj +" عيد ميلاد سعيد من صديقك " + my_name;

                share.ShareArticle(share_subject   , share_text   ,url);

            }
        });




        // The request is started last and answers asynchronously, so a check clicked before the
        // response arrives meets an empty list and the share buttons alert.
        GetAbrajJson();

    }

    // get horoscope result from date
    public void CheckUserHoroscope(String day , String month , String year )
    {

        // The day comes from the 1 to 31 list, so this parse succeeds for any chosen entry.
        int day_from_user = Integer.parseInt(day);
        // Each month splits at one cutoff day. Days above it give the next sign, and the else-if
        // tests the exact complement, so one branch always runs. For example, month "3" with day
        // 21 goes to GetHoroscopeName(1), giving position 0, while day 20 goes to 12, the default
        // case, giving position 11. A month text matching no case changes nothing and keeps the
        // previous result.
        switch (month)
        {

            case "1":

                // January: day 20 on gives sign 11, days 1 to 19 give sign 10.
                if(day_from_user > 19 ) {
                    _txt_reasult.setText( GetHoroscopeName(11) );

                }else if(day_from_user <20){
                    _txt_reasult.setText( GetHoroscopeName(10) );

                }
                break;

            case "2":

                if(day_from_user > 18 ) {
                    _txt_reasult.setText( GetHoroscopeName(12) );

                }else if(day_from_user <19){
                    _txt_reasult.setText( GetHoroscopeName(11) );
                }
                break;

            case "3":

                if(day_from_user > 20 ){
                    _txt_reasult.setText( GetHoroscopeName(1) );

                }else if(day_from_user <21){
                    _txt_reasult.setText( GetHoroscopeName(12) );
                }

                break;

            case "4":

                if(day_from_user > 19 ) {
                    _txt_reasult.setText( GetHoroscopeName(2) );

                }else if(day_from_user <20){
                    _txt_reasult.setText( GetHoroscopeName(1) );
                }
                break;
            case "5":

                if(day_from_user > 20 ){
                    _txt_reasult.setText( GetHoroscopeName(3) );

                }else if(day_from_user <21){
                    _txt_reasult.setText( GetHoroscopeName(2) );
                }

                break;
            case "6":

                if(day_from_user > 20 ) {
                    _txt_reasult.setText( GetHoroscopeName(4) );

                }else if(day_from_user <21){
                    _txt_reasult.setText( GetHoroscopeName(3) );
                }
                break;
            case "7":

                // July through November share the cutoff after day 22, so day 23 on moves to the
                // next sign.
                if(day_from_user > 22){
                    _txt_reasult.setText( GetHoroscopeName(5) );

                }else if( day_from_user <23 ){
                    _txt_reasult.setText( GetHoroscopeName(4) );
                }

                break;
            case "8":

                if(day_from_user > 22 ) {
                    _txt_reasult.setText( GetHoroscopeName(6) );

                }else if(day_from_user <23){
                    _txt_reasult.setText( GetHoroscopeName(5) );
                }
                break;
            case "9":

                if(day_from_user > 22 ) {
                    _txt_reasult.setText( GetHoroscopeName(7) );

                }else if(day_from_user <23){
                    _txt_reasult.setText( GetHoroscopeName(6) );
                }
                break;

            case "10":

                if(day_from_user > 22 ) {
                    _txt_reasult.setText( GetHoroscopeName(8) );

                }else if(day_from_user <23){
                    _txt_reasult.setText( GetHoroscopeName(7) );
                }

                break;
            case "11":

                if(day_from_user > 22 ) {
                    _txt_reasult.setText( GetHoroscopeName(9) );

                }else if(day_from_user <23){
                    _txt_reasult.setText( GetHoroscopeName(8) );
                }
                break;
            case "12":

                // December: day 22 on gives sign 10, earlier days give sign 9.
                if(day_from_user > 21  ) {
                    _txt_reasult.setText( GetHoroscopeName(10) );

                }else if(day_from_user <22){
                    _txt_reasult.setText( GetHoroscopeName(9) );
                }
                break;

        }

    }

    //get chinese birth result
    public void CheckUserHoroscopeChinese(int year)
    {
        // Example: year 1990 gives 1990 % 12 = 10, so chinese_values[10] is shown. Years from
        // GetYears are positive, so the index stays in 0 to 11.
        int result = year % 12;
        String name = chinese_values[result];

        _txt_reasult_chineses.setText("البرج الصيني الخاص في صديقك حسب تاريخ عيد ميلاده هو: "+ name);

    }

    // get horoscope name for a sign number, also sets the list position and sign name

    public String GetHoroscopeName(int number)
    {
        String name = "";

        // Numbers 1 to 11 map to positions number - 1. The default handles 12 and any other
        // number, giving position 11, so true_postion is always set to a value from 0 to 11.
        switch (number) {

            case 1 :
                true_postion = 0;
                name_borj = "برج الحمل";
                 name = "حسب تاريخ عيد ميلاد صديقك فان برجه هو برج الحمل" ;
                break;
            case 2 :
                true_postion = 1;
                name_borj = "برج الثور";
                name = "حسب تاريخ عيد ميلاد صديقك فان برجه هو برج الثور" ;
                break;
            case 3 :
                true_postion = 2;
                name_borj = "برج الجوزاء";
                name = "حسب تاريخ عيد ميلاد صديقك فان برجه هو برج الجوزاء" ;
                break;
            case 4 :
                true_postion = 3;
                name_borj = "برج السرطان" ;
                 name = "حسب تاريخ عيد ميلاد صديقك فان برجه هو برج السرطان" ;
                break;
            case 5 :
                true_postion = 4;
                name_borj = "برج الأسد" ;
                name = "حسب تاريخ عيد ميلاد صديقك فان برجه هو برج الأسد" ;
                break;
            case 6 :
                true_postion = 5;
                name_borj = "برج العذراء" ;
                name = "حسب تاريخ عيد ميلاد صديقك فان برجه هو برج العذراء" ;
                break;
            case 7 :
                true_postion = 6;
                name_borj = "برج الميزان" ;
                name = "حسب تاريخ عيد ميلاد صديقك فان برجه هو برج الميزان" ;
                break;
            case 8 :
                true_postion = 7;
                name_borj = "برج العقرب" ;
                name = "حسب تاريخ عيد ميلاد صديقك فان برجه هو برج العقرب" ;
                break;
            case 9 :
                true_postion = 8;
                name_borj = "برج القوس" ;
                name = "حسب تاريخ عيد ميلاد صديقك فان برجه هو برج القوس" ;
                break;
            case 10 :
                true_postion = 9;
                name_borj = "برج الجدي" ;
                name = "حسب تاريخ عيد ميلاد صديقك فان برجه هو برج الجدي" ;
                break;
            case 11 :
                true_postion = 10;
                name_borj = "برج الدلو" ;
                name = "حسب تاريخ عيد ميلاد صديقك فان برجه هو برج الدلو" ;
                break;
            default:
                true_postion = 11;
                name_borj = "برج الحوت" ;
                name = "حسب تاريخ عيد ميلاد صديقك فان برجه هو برج الحوت" ;
                break;
        }

        // The returned sentence is what the result view shows, while the side effects feed the
        // share buttons.
        return name;

    }


    //initialize years
    public String [] GetYears()
    {
        // Holds the current year and the 99 years before it, newest first. If the current year is
        // Y, index 0 is Y and index 99 is Y - 99.
        String[] array = new String[100];
        Calendar calendar = Calendar.getInstance();
        int current_year = calendar.get(Calendar.YEAR);
        for (int i = 0; i < 100; i++) {
            array[i] = String.valueOf(  current_year);
            current_year--;
        }
        return  array;
    }

    //initialize months
    public String [] GetmMonths()
    {
        // The strings "1" to "12" match the case labels in CheckUserHoroscope exactly, with no
        // leading zeros.
        String[] array = new String[12];

        for (int i = 0; i < 12; i++) {
            array[i] = String.valueOf( i+1 );
        }

        return  array;
    }

    //initialize days
    public String [] GetmDays()
    {
        // Every month offers 31 days; CheckUserHoroscope only compares the day against a cutoff
        // and never checks it against the month's length.
        String[] array = new String[31];

        for (int i = 0; i < 31; i++) {
            array[i] = String.valueOf( i+1 );
        }

        return  array;
    }


    // showing ads banner
    public void LoadAmob(Boolean check)
    {

        // True hides the banner and requests no ad; false builds and loads a request.
        if(check)
        {
            mAdView.setVisibility(View.GONE);

        }else {
            // The builder registers a fixed set of device ids as test devices before building the
            // request.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("52AEF8A442ECF3BD5C1B07BE9339840B")
                    .addTestDevice("4043338F0F718318DCE0C1FF7B521796")
                    .addTestDevice("E8A6B15BBE4ADE3FBB35A842968FFCF5")
                    .addTestDevice("E0A97CF283FF383D8BA6ED1A23580A12")
                    .addTestDevice("8B16DE7DC783B5B62B8F6D8A77AAD068")
                    .addTestDevice("B58D87E5B83A884C2F70AE8BF5A1FE7C")
                    .build();
            mAdView.loadAd(adRequest);
        }
    }


    //vibrate button
    public void SetVibrate()
    {
        //resume vibrate
        Boolean vibrate = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("mode_vibrate",true);
        // Vibration defaults to on when the mode_vibrate preference was never written; the pulse
        // lasts 50 milliseconds.
        if(vibrate){
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(50);
        }
    }


    //close the screen on the up button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // This id comes from the up arrow enabled in onCreate; any other item goes to the
            // superclass.
            case android.R.id.home:

                finish();

                return true;
            default:

                return super.onOptionsItemSelected(item);
        }
    }

    public void AlertRefresh(String text)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_Dark_Dialog );
        builder.setTitle(R.string.app_name);
        builder.setMessage(text);
        // The dialog cannot be dismissed by back or outside touches; the positive button has a
        // null listener and only closes it.
        builder.setCancelable(false);

        builder.setPositiveButton("حسنا", null);


        builder.show();
    }

    public void GetAbrajJson()
    {


        // POST to a fixed endpoint. Parsing runs in the success listener, the error listener only
        // logs, and getParams below supplies the form parameters.
        VolleyMultipartRequest stringRequest = new VolleyMultipartRequest(Request.Method.POST , "http://horoscope-app.example/abraj/abrajday/horoscopeday.php",
                new com.android.volley.Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {

                        // The list is cleared first, so each response replaces the readings rather
                        // than appending to them.
                        contactListMoreAbraj.clear();
                        // The body bytes are decoded with the platform default charset.
                        String jsonString = new String(response.data);

                        try {

                            JSONObject jsonObj = new JSONObject(jsonString);
                            // The readings sit in the "abraj" array; a missing key throws and goes
                            // to the catch below with the list still empty.
                            JSONArray results = jsonObj.getJSONArray("abraj");

                            // entries from index 3 on come first, then the first three
                            for(int i = 3 ; i < results.length() ; i++)
                            {

                                HashMap<String, String> result = new HashMap<String, String>();
                                JSONObject rs = results.getJSONObject( i  );
                                result.put(ID, rs.getString("id"));
                                result.put(TEXT, rs.getString("text"));
                                result.put(DATE, rs.getString("date"));
                                contactListMoreAbraj.add(result);

                            }

                            // Appending the first three entries after the rest rotates the order.
                            // With twelve entries, server indexes 3 to 11 land at list positions 0
                            // to 8 and server 0 to 2 at 9 to 11. With fewer than three entries,
                            // getJSONObject throws here.
                            for(int i = 0 ; i < 3 ; i++)
                            {

                                HashMap<String, String> result = new HashMap<String, String>();
                                JSONObject rs = results.getJSONObject( i  );
                                result.put(ID, rs.getString("id"));
                                result.put(TEXT, rs.getString("text"));
                                result.put(DATE, rs.getString("date"));
                                contactListMoreAbraj.add(result);

                            }

                        } catch (JSONException e) {
                            // On any parse failure the list keeps whatever entries were added
                            // before it; the share guard checks only the size.
                            e.printStackTrace();
                        }


                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // networkResponse is null when no HTTP response arrived at all, for
                        // example on a timeout or no connection.
                        NetworkResponse networkResponse = error.networkResponse;
                        String errorMessage = "Unknown error";
                        if (networkResponse == null) {
                            // Exact class equality is used, so subclasses of these errors keep
                            // "Unknown error".
                            if (error.getClass().equals(TimeoutError.class)) {
                                errorMessage = "Request timeout";
                            } else if (error.getClass().equals(NoConnectionError.class)) {
                                errorMessage = "Failed to connect server";
                            }
                        } else {
                            // The error body is expected to be JSON with status and message. If
                            // either is missing, the catch skips the status-code mapping and
                            // "Unknown error" stays.
                            String result = new String(networkResponse.data);
                            try {
                                JSONObject response = new JSONObject(result);
                                String status = response.getString("status");
                                String message = response.getString("message");

                                Log.e("Error Status", status);
                                Log.e("Error Message", message);

                                // Only 404, 401, 400 and 500 get their own message; other codes
                                // keep "Unknown error".
                                if (networkResponse.statusCode == 404) {
                                    errorMessage = "Resource not found";
                                } else if (networkResponse.statusCode == 401) {
                                    errorMessage = message+" Please login again";
                                } else if (networkResponse.statusCode == 400) {
                                    errorMessage = message+" Check your inputs";
                                } else if (networkResponse.statusCode == 500) {
                                    errorMessage = message+" Something is getting wrong";
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Failures are only logged; the list stays unchanged, so the share buttons
                        // show their alert.
                        Log.i("Error", errorMessage);
                        error.printStackTrace();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // The single form parameter cmd tells the endpoint which data to return.
                Map<String, String> params = new HashMap<>();
                params.put("cmd", "gethoroscopes" );
                return params;

            }
        };



        // The shared queue runs the request off the main thread, and Volley delivers both
        // listeners back on the main thread, where views and the list are touched.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

    }

    // ads banner show
    @Override
    public void onResume() {
        super.onResume();

        // Banner pause, resume and destroy follow the activity lifecycle.
        if (mAdView != null) mAdView.resume();

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdView != null) mAdView.pause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdView != null) mAdView.destroy();
    }

    //get name photo

    public String  GetNamePhoto(int position)
    {
        // Positions 0 to 10 each get their own name; 11 and any other value, including negatives,
        // fall through to the default.
        String  namephoto = "hootin";
        if(position==0){
            // برج الحمل
            namephoto = "hamalin";
        }
        else if(position==1){
            namephoto = "thourin";
        }
        else if(position==2){
            namephoto = "jawzaain";
        }
        else if(position==3){
            namephoto = "saratanin";
        }
        else if(position==4){
            namephoto = "asadin";
        }
        else if(position==5){
            namephoto = "azraain";
        }
        else if(position==6){
            namephoto = "mezanin";
        }
        else if(position==7){
            namephoto = "akrabin";
        }
        else if(position==8){
            namephoto = "kawsin";
        }
        else if(position==9){
            namephoto = "jadyin";
        }
        else if(position==10){
            namephoto = "dalewin";
        }
        else
        {
            namephoto = "hootin";
        }
        return namephoto;
    }

}
