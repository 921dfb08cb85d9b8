/*
 * Runs the app's main screen: a toolbar, a four-page tabbed ViewPager of fragments, and a
 * navigation drawer whose items open other screens or ask unregistered users to sign up. A banner
 * ad and an interstitial ad run only while the value returned by Users.GetRemoveAds is false.
 * onCreate builds the UI, the ads and the notification channel. onResume refreshes the drawer
 * header and, when a Firebase id is stored, calls CheckIfExistsFirestore, which reaches
 * FetchUserDataFireStore either directly or after CreateUserFireBaseFireStore has written a
 * default document. The fetch copies the Firestore user document into local storage, pushes the
 * current OneSignal id back, and refreshes the drawer counters. Everywhere in this class,
 * registration means only that a Firebase id is stored locally.
 */
package com.velrotor.ArabicHoroscope;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.velrotor.ArabicHoroscope.onesignal.MyNotificationOpenedHandler;
import com.velrotor.ArabicHoroscope.requests.MyRequestsActivity;
import com.velrotor.ArabicHoroscope.users.LoginUser;
import com.velrotor.ArabicHoroscope.users.ProfileArea;
import com.velrotor.ArabicHoroscope.users.SignupActivity;
import com.velrotor.ArabicHoroscope.users.Users;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;
import com.onesignal.OSNotification;
import com.onesignal.OSPermissionObserver;
import com.onesignal.OSPermissionStateChanges;
import com.onesignal.OSPermissionSubscriptionState;
import com.onesignal.OneSignal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements OSPermissionObserver so that OneSignal reports permission changes to
 * onOSPermissionChanged; the observer is registered in onCreate. The drawer selection listener is
 * this activity itself.
 */
public class MainActivity extends AppCompatActivity implements OSPermissionObserver,NavigationView.OnNavigationItemSelectedListener {
    /**
     * Request code shared by every login, profile and signup launch. onActivityResult matches on
     * this code alone, so returning from any of those screens refreshes the drawer header.
     */
    private static final int REQUEST_SIGNUP = 0;
    private static final String TAG ="ACTIVITY" ;
    /**
     * Request code handed to the Play services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Stays null until DoExit, which obtains the FirebaseAuth instance lazily just before signing
     * out.
     */
    private FirebaseAuth mAuth;
    Share getshare;
    /**
     * Created once in onCreate and reused by onResume and the contact-us item; most other methods
     * build a fresh Users object for each call.
     */
    Users getuserinformation;
    NavigationView navigationView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    /**
     * Filled by CheckUserInformation. The header click listeners read UserNameProfile when they
     * are tapped, not when they are attached, so they follow the latest refresh. UserPicProfile
     * may be rewritten into a full URL.
     */
    String UserNameProfile,UserPicProfile;
    String MyControl;
    ProgressBar loadpic;
    ImageView imgvw;
    Typeface type;
    /**
     * Built by joining the website domain string and the API link string resources.
     */
    String upLoadServerUri ;
     int mycoins=0;
    final int COINSFORSEARCH=30;
    /**
     * Set only by CheckUserInformation, and only when a drawer header view exists.
     */
    Boolean FlagUserSignin = false ;
    /**
     * Text shown in the private-messages badge. It starts as "0", is replaced by the Firestore
     * field number_of_requests in FetchUserDataFireStore, and is passed as an extra to
     * MyRequestsActivity.
     */
    String str_number_of_unread_messages = "0";
    /**
     * Read from GetInformation in onCreate and written as app_version when a new Firestore user
     * document is created.
     */
    String versionuser = null;
    String is_user_approved = "0";
    /**
     * Read once in onCreate and used to gate both the banner and the interstitial. A later
     * RemoveAds call from FetchUserDataFireStore affects this field only the next time onCreate
     * runs.
     */
    Boolean get_result_admob =false;
    Map<String, Object> data_me_user = new HashMap<>();

    /**
     * setContentView must run before any findViewById below. setupViewPager must fill the adapter
     * before tabLayout.setupWithViewPager, because the tabs take their titles from the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // finish() only schedules the activity to close. The rest of onCreate still runs, so every
        // view lookup below still happens.
        if (!checkPlayServices())
        {
            finish();
        }




        //First Ads Banner At Bottom
        MobileAds.initialize(this,  getString(R.string.admob_app_id));
        // The remove-ads value is read before the banner loads, so a user with ads removed never
        // sends a banner request; LoadAmob hides the view instead.
        mAdView = findViewById(R.id.adView);
        get_result_admob = new Users(MainActivity.this).GetRemoveAds();
        LoadAmob(get_result_admob);
        //End First Ads Banner At Bottom

        //Second Ads Interstitial
        mInterstitialAd = new InterstitialAd(this);
        // The ad unit id must be set before the first load. requestNewInterstitial preloads the ad
        // so isLoaded() can already be true when a drawer item that shows it is tapped.
        mInterstitialAd.setAdUnitId(getString(R.string.inter_ad_unit_id));
        requestNewInterstitial();
        //End Second Ads Interstitial



        OneSignal.addPermissionObserver(MainActivity.this);
        // Helper objects and the strings that depend on resources are built here, after the views
        // are set up and before the first onResume.
        getshare = new Share(this);

        MyControl = getResources().getString(R.string.example_user);
        // The URL is formed by plain concatenation: the domain resource followed by the API path
        // resource, with no separator added.
        upLoadServerUri = getResources().getString(R.string.websitedomain)+getResources().getString(R.string.apilink);
        versionuser = new GetInformation(this).GetVersionUser();


        // This shared instance is what onResume uses to decide whether a Firebase id is stored
        // before it starts the Firestore sync.
        getuserinformation = new Users(this);


        //Start Tabs
        viewPager = findViewById(R.id.viewpager);
        // addFragment order sets the tab order, and index 0 is the page that GoToRigester and
        // GoToVIP return to.
        setupViewPager(viewPager);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // This listener moves the tab indicator when the user swipes. The tab listener below does
        // the reverse and moves the page when a tab is tapped, so either input keeps the two in
        // step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // The tab callbacks only move the pager and log the position; a reselected tab does
        // nothing beyond logging.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                Log.i("TAG", "onTabSelected: " + tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.i("TAG", "onTabUnselected: " + tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.i("TAG", "onTabReselected: " + tab.getPosition());
            }
        });

        //End Tabs

        //Start Drawer
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar's menu icon. syncState runs after the
        // listener is registered so the icon matches the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar,R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        //endDrawer

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Marks the first drawer entry as checked when the screen opens.
        navigationView.getMenu().getItem(0).setChecked(true);

        // Firebase messaging auto-init is enabled and the "main" topic is subscribed on every
        // onCreate; subscribing again to the same topic is harmless.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        FirebaseMessaging.getInstance().subscribeToTopic("main");

        // Notification channels exist only from API 26 (Android O), so older devices skip this
        // block. Creating a channel with an id that already exists does not create a duplicate.
        // The channel uses low importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String channelName = getString(R.string.default_notification_channel_name);
            String channelId = getString(R.string.default_notification_channel_id);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            // Create channel to show notifications.
            NotificationChannel channel = new NotificationChannel(channelId,channelName, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
    }


    /**
     * Returns true only for ConnectionResult.SUCCESS. On a user-resolvable error it shows Google's
     * dialog, and otherwise it logs and finishes. Both callers also call finish() on false, so in
     * the resolvable case the dialog is shown while the activity still closes.
     */
    private boolean checkPlayServices()
    {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS)
        {
            if (googleApiAvailability.isUserResolvableError(resultCode))
            {
                googleApiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            else
            {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Each addFragment call pairs a fragment with its Arabic tab title. The four pages appear in
     * this order, starting at index 0.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new ListApp(), "حظي مع الخبراء");
        adapter.addFragment(new HoroscopeDaily(), "برجك اليوم");
        adapter.addFragment(new Chinese(), "برجك الصيني");
        adapter.addFragment(new AbrajWorld(), "عالم الابراج");
        viewPager.setAdapter(adapter);
    }


    /**
     * Keeps two parallel lists that stay aligned because addFragment appends to both together, so
     * position i in getItem and getPageTitle refers to the same pair. FragmentPagerAdapter keeps
     * fragments it has created in the fragment manager and asks getItem only for positions it does
     * not yet hold.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance. getCount bounds the positions the pager asks for, and
            // any other position throws IndexOutOfBoundsException.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * setupViewPager fills the adapter before setAdapter, so the pager sees the full count of
         * four on its first layout.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Returning true makes the inflated menu visible. onResume calls invalidateOptionsMenu, which
     * runs this method again.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    /**
     * Finds the badge TextView inside the action view of the private-messages item and shows the
     * current unread count. onResume calls it before any fetch finishes, so the badge first shows
     * the previous value or "0". FetchUserDataFireStore calls it again once the fetch has
     * finished.
     */
    private void initializeCountDrawer(){
        TextView view = (TextView) navigationView.getMenu().findItem(R.id.nav_private_messages).getActionView().findViewById(R.id.count);

        view.setVisibility(View.VISIBLE);
        view.setBackgroundResource(R.drawable.bg_circle);
        view.setText(str_number_of_unread_messages);
    }
    /**
     * Only the payment item is handled here. A registered user opens PaymentAreaNew and anyone
     * else gets the signup prompt; every other id goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.payment) {
            if(IsUserRigester()){
                Intent goToPayments = new Intent(getApplicationContext(),PaymentAreaNew.class);
                startActivity(goToPayments);
            }else{
                // Passing false keeps the pager on its current page whichever dialog button is
                // pressed.
                GoToRigester("لكي تحصل على إمكانية إزالة الإعلانات أو شراء النقاط عليك بالتسجيل عبر التطبيق بخطوات بسيطة، هل تود ذلك الآن ؟!",false);
            }
            return true;
        }else{
            return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Each branch checks the item id and opens its screen, or a prompt when registration is
     * required. Most branches close the drawer themselves, and the close at the end covers the
     * rest. Returning true marks the item as selected. goBack stays false, so no prompt from here
     * moves the pager.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction;
        fragmentTransaction = fragmentManager.beginTransaction();
        int id = item.getItemId();
        Boolean goBack = false;
        if (id == R.id.nav_private_messages) {
            // The unread count is sent along so that MyRequestsActivity receives the same value
            // the badge shows.
            if(IsUserRigester()){
                Intent goToMyRequestsActivity = new Intent(getApplicationContext(), MyRequestsActivity.class);
                goToMyRequestsActivity.putExtra("str_number_of_unread_messages", str_number_of_unread_messages);
                startActivity(goToMyRequestsActivity);
            }else{
                GoToRigester("لا يمكن القيام بأي إستشارات مع المختصين بدون التسجيل عبر التطبيق، هل تود التسجيل الآن ؟",goBack);
            }
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
        } else if (id == R.id.nav_settings)
        {
            Intent goToSettings = new Intent(getApplicationContext(),MyPreferenceActivity.class);
            startActivity(goToSettings);
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
        }else if (id == R.id.nav_contactus)
        {
            // Sends the stored email, a fixed Arabic subject, the number 2 and the current
            // registration state to SendMail. This branch does not close the drawer itself; the
            // close at the end of the method does.
            String email = getuserinformation.GetUserEmail();
            SendMail sendMail = new SendMail(this,email);
            sendMail.StartSend("تطبيق برجك وحظك بالاندرويد - مراسلة",2,IsUserRigester());
        }else if(id == R.id.nav_removeads){
            // Reads the remove-ads value afresh instead of using get_result_admob, so it reflects
            // any fetch that ran after onCreate. There are three outcomes: a registered user
            // without removal opens RemoveAds; a user with ads removed, registered or not, gets
            // the already-paid dialog; anyone else gets the signup prompt.
            boolean removeads = new Users(MainActivity.this).GetRemoveAds();
            if (IsUserRigester() && !removeads){
                Intent goToRemoveAds = new Intent(getApplicationContext(),RemoveAds.class);
                startActivity(goToRemoveAds);
            }else if(removeads){
                AlreadyAdsRemove();
            }else{
                GoToRigester("لكي تحصل على إمكانية إزالة الإعلانات أو شراء النقاط عليك بالتسجيل عبر التطبيق بخطوات بسيطة، هل تود ذلك الآن ؟!",goBack);
            }
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
        }
        else if(id == R.id.nav_help){
            Intent goToHelp = new Intent(getApplicationContext(),Help.class);
            goToHelp.putExtra("gethelp", "help");
            startActivity(goToHelp);
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
        }

        else if(id == R.id.nav_coins){
            if (IsUserRigester()){
                Intent goToPayments = new Intent(getApplicationContext(),PaymentAreaNew.class);
                startActivity(goToPayments);
            }else{
                GoToRigester("لكي تحصل على إمكانية إزالة الإعلانات أو شراء النقاط عليك بالتسجيل عبر التطبيق بخطوات بسيطة، هل تود ذلك الآن ؟!",goBack);
            }
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
        }
        else if(id == R.id.nav_knowhoroscope){
            // If an interstitial is loaded and ads are not removed, the ad is shown and the target
            // screen opens from onAdClosed; otherwise the screen opens directly. onAdClosed fires
            // only after the user dismisses the ad, so setting the listener after show() still
            // catches it. Each call replaces the previous listener, so a close always leads to the
            // item that set the listener last.
            if (mInterstitialAd.isLoaded() && !get_result_admob) {
                mInterstitialAd.show();
            } else {
                Intent goToHowToGetInfo = new Intent(getApplicationContext(),HowToKnowMyHoroscope.class);
                startActivity(goToHowToGetInfo);
            }

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed()
                {
                    // A shown interstitial cannot be shown again, so a new one is loaded before
                    // moving on.
                    requestNewInterstitial();
                    Intent goToHowToGetInfo = new Intent(getApplicationContext(), HowToKnowMyHoroscope.class);
                    startActivity(goToHowToGetInfo);
                }
            });
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
        }
        else if(id == R.id.nav_birthpresent){
                // Uses the same ad-then-navigate pattern as the horoscope-guide item, but opens
                // BirthPresent.
                if (mInterstitialAd.isLoaded() && !get_result_admob) {
                    mInterstitialAd.show();
                } else {
                    Intent goToGiftPage = new Intent(getApplicationContext(), BirthPresent.class);
                    startActivity(goToGiftPage);
                }

                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        requestNewInterstitial();
                        Intent goToGiftPage = new Intent(getApplicationContext(), BirthPresent.class);
                        startActivity(goToGiftPage);
                    }
                });
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);

        }

        // This close covers the contact-us branch and any id that no branch matched.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. Only when the drawer is already closed does the
        // default back action run.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Refreshes the drawer header (header index 0) from the stored name, photo and gender; a
     * non-null stored name counts as signed in. onResume calls it, and so does onActivityResult
     * after any REQUEST_SIGNUP launch. The click listeners are set again on each call and replace
     * the old ones.
     */
    public void CheckUserInformation(){
        View headerView = null;
        Users user_informations = new Users(MainActivity.this);
        UserNameProfile = user_informations.GetUserName();
        UserPicProfile = user_informations.GetUserPhoto();

        if (navigationView != null)
            headerView = navigationView.getHeaderView(0);


        if(UserNameProfile!=null){
            if (headerView != null) {
                TextView txtusername = headerView.findViewById(R.id.txtusername);
                txtusername.setText(UserNameProfile);
                TextView txtsettings = headerView.findViewById(R.id.txtsettings);
                txtsettings.setText(R.string.settings_user_profile);
                FlagUserSignin=true;
            }
        }else {
            if (headerView != null){
                TextView txtusername = headerView.findViewById(R.id.txtusername);
                txtusername.setText(R.string.user_name_menu);
                TextView txtsettings = headerView.findViewById(R.id.txtsettings);
                txtsettings.setText(R.string.settings_user);
                FlagUserSignin=false;
            }
        }

        // The name, the settings line and the avatar all route the same way: to ProfileArea if a
        // name is stored at tap time, otherwise to LoginUser. All of them use REQUEST_SIGNUP, so
        // coming back refreshes this header.
        headerView.findViewById(R.id.txtusername).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                    if (UserNameProfile != null) {
                        Intent intent = new Intent(getApplicationContext(), ProfileArea.class);
                        startActivityForResult(intent, REQUEST_SIGNUP);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), LoginUser.class);
                        startActivityForResult(intent, REQUEST_SIGNUP);
                    }

            }
        });

        headerView.findViewById(R.id.txtsettings).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (UserNameProfile!=null){
                    Intent intent = new Intent(getApplicationContext(), ProfileArea.class);
                    startActivityForResult(intent, REQUEST_SIGNUP);
                }else{
                    Intent intent = new Intent(getApplicationContext(), LoginUser.class);
                    startActivityForResult(intent, REQUEST_SIGNUP);
                }

            }
        });
        imgvw = headerView.findViewById(R.id.imageViewUser);
        loadpic = headerView.findViewById(R.id.progresspic);
        if (UserPicProfile!=null) {
            if (headerView != null) {
                // A relative photo name gets the photos_url resource as a prefix, while a value
                // starting with "http" is used as is. For example, "a.jpg" becomes photos_url +
                // "a.jpg". The rewritten value is kept in UserPicProfile.
                if(!UserPicProfile.startsWith("http")) {
                    UserPicProfile = (getResources().getString(R.string.photos_url) + UserPicProfile);
                }
                LoadImage(UserPicProfile);
                imgvw.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (UserNameProfile!=null){
                            Intent intent = new Intent(getApplicationContext(), ProfileArea.class);
                            startActivityForResult(intent, REQUEST_SIGNUP);
                        }else{
                            Intent intent = new Intent(getApplicationContext(), LoginUser.class);
                            startActivityForResult(intent, REQUEST_SIGNUP);
                        }
                    }
                });
            }
        }else {
            if (headerView != null) {
                // The female avatar is used only when the stored gender is exactly "f"; null or
                // any other value gives the male avatar.
                String gender = user_informations.GetUserGender();
                int resorce = R.drawable.man_profile;
                if (gender!= null){
                    if (gender.equals("f")){
                        resorce = R.drawable.women_profile;
                    }
                }

                Glide.with(MainActivity.this).load(resorce).into(imgvw);
                imgvw.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (UserNameProfile!=null){
                            Intent intent = new Intent(getApplicationContext(), ProfileArea.class);
                            startActivityForResult(intent, REQUEST_SIGNUP);
                        }else{
                            Intent intent = new Intent(getApplicationContext(), LoginUser.class);
                            startActivityForResult(intent, REQUEST_SIGNUP);
                        }
                    }
                });

            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code for REQUEST_SIGNUP, including a cancel, leads to a header refresh,
        // because sign-in state may have changed on the other screen.
        if (requestCode == REQUEST_SIGNUP)
        {

            CheckUserInformation();
        }
    }

    /**
     * Glide loads the image asynchronously into imgvw. The profile drawable is both the
     * placeholder and the error image, so a URL that fails to load shows the default picture.
     */
    public void LoadImage(String path){
        loadpic.setVisibility(View.VISIBLE);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.profile);
        requestOptions.error(R.drawable.profile);
        Glide.with(this).setDefaultRequestOptions(requestOptions).load(path).into(imgvw);
        loadpic.setVisibility(View.GONE);
    }

    public void SetVibrate(){
        // The "mode_vibrate" preference defaults to true, so the device vibrates for 200 ms unless
        // the user has switched the preference off.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        Boolean getvibrate = sharedPref.getBoolean("mode_vibrate", true);
        if (getvibrate){
            Vibrator vib =(Vibrator) getSystemService(VIBRATOR_SERVICE);
            //vibrate for 200 milliseconds
            vib.vibrate(200);
        }
    }

    /**
     * Registered as OneSignal's received handler in onResume. Every notification it receives
     * triggers SetVibrate.
     */
    public class NotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {

        @Override
        public void notificationReceived(OSNotification notification) {
            JSONObject data = notification.payload.additionalData;

            SetVibrate();
        }
    }

    //Users Function

    public Boolean IsUserRigester(){
        // Registration is judged only by a stored Firebase id being non-null; FirebaseAuth's
        // current user is not consulted.
        Users user_informations = new Users(MainActivity.this);
        if (user_informations.GetUserFirebase()== null){
            return false;
        }else {
            return true;
        }

    }

    /**
     * Returns early while the activity is finishing, because showing a dialog on a finishing
     * window can fail. The dialog cannot be dismissed by tapping outside. "Yes" opens
     * SignupActivity with REQUEST_SIGNUP; if goback is true, both buttons also move the pager to
     * the first tab.
     */
    public void GoToRigester(String msg, final Boolean goback)
    {
        if(isFinishing())
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this,R.style.AppCompatAlertDialogStyle);
        builder.setTitle("تسجيل عضوية!");
        builder.setCancelable(false);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage(msg);
        builder.setPositiveButton("نعم",
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int i)
                    {
                        Intent intent = new Intent(getApplicationContext(), SignupActivity.class);
                        startActivityForResult(intent, REQUEST_SIGNUP);
                        if (goback){
                            viewPager.setCurrentItem(0 , true);
                        }
                    }
                });
        builder.setNegativeButton("لاحقا",
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int i)
                    {
                        dialog.cancel();
                        if (goback){
                            viewPager.setCurrentItem(0 , true);
                        }
                    }
                });

        builder.show();
    }


    /**
     * A one-button, non-cancelable notice for users who already have ads removed. It also returns
     * early while the activity is finishing.
     */
    public void AlreadyAdsRemove(){
        if(isFinishing())
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this,R.style.AppCompatAlertDialogStyle);
        builder.setTitle("حذف الإعلانات!");
        builder.setCancelable(false);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage("قمت بالدفع مسبقا على حذف الإعلانات ، لا حاجة للدخول مجددا !");
        builder.setPositiveButton("حسنا",
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int i)
                    {
                        dialog.cancel();
                    }
                });

        builder.show();
    }

    /**
     * Clears every stored user field, signs out of FirebaseAuth, opens WelcomeUsers and finishes
     * this activity. The local data is reset before sign-out and navigation, so the next screen
     * starts without the old user's values.
     */
    public void DoExit(){

        Users clearusersdata = new Users(this);
        clearusersdata.cleardata();
        clearusersdata.AddUserBirthday(null);
        clearusersdata.AddUserCountry(null);
        clearusersdata.AddUserEmail(null);
        clearusersdata.AddUserReport(false);
        clearusersdata.AddUserFirebase(null);
        clearusersdata.AddUserGender(null);
        clearusersdata.AddUserID(null);
        clearusersdata.AddUserName(null);
        clearusersdata.AddUserOnesignal(null);
        clearusersdata.AddUserPass(null);
        clearusersdata.AddUserPhoto(null);
        if (mAuth == null) {
            mAuth = FirebaseAuth.getInstance();
        }
        mAuth.signOut();
        Intent intent = new Intent(this, WelcomeUsers.class);
        startActivity(intent);
        finish();
    }

    /**
     * Shows the caller's text in a non-cancelable dialog with a single button that dismisses it.
     */
    public void ReadMessage(String answer)
    {
        if(isFinishing())
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this,R.style.AppCompatAlertDialogStyle);
        builder.setTitle("الحصول على النقاط !!");
        builder.setCancelable(false);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage(answer);

        builder.setPositiveButton("شكرا",
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int i)
                    {
                        dialog.cancel();
                    }
                });

        builder.show();
    }

    /**
     * Requires a stored Firebase id, which names the document users/{id}. Only a successful read
     * of an existing document acts. A missing document or a failed read changes nothing, because
     * no failure listener is attached. Every field read below must be present, since get() returns
     * null for an absent field and toString() on null throws.
     */
    public void FetchUserDataFireStore(){


        final Users datafirestore = new Users(MainActivity.this);

        FirebaseFirestore db = FirebaseFirestore.getInstance();

        DocumentReference docRef = db.collection("users").document(datafirestore.GetUserFirebase());



        docRef.get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                if (documentSnapshot.exists()) {
                    String onesignal_id = documentSnapshot.get("onesignal_id").toString();
                    String is_admin = documentSnapshot.get("is_admin").toString();
                    String removeads = documentSnapshot.get("ads").toString();
                    String coins = documentSnapshot.get("coins").toString();
                    // ads is compared as a string so that both a boolean true ("true") and a
                    // number 1 ("1") count as removed. A newly created document stores false,
                    // which becomes "false" and gives RemoveAds(false).
                    if (removeads.equals("1") || removeads.equals("true")) {
                        datafirestore.RemoveAds(true);
                    }else {
                        datafirestore.RemoveAds(false);
                    }
                    // coins is parsed from its string form. A Firestore integer such as 30 arrives
                    // as a Long whose string is "30", giving 30. The parsed value must fit an int
                    // and be a whole number, or parseInt throws.
                    datafirestore.AddUserCoins(Integer.parseInt(coins));
                    // Writes the raw coin string into the badge on the coins drawer item.
                    TextView view = (TextView) navigationView.getMenu().findItem(R.id.nav_coins).getActionView().findViewById(R.id.count_coins);
                    view.setText(coins);

                    datafirestore.AddUserName(documentSnapshot.get("nickname").toString());
                    datafirestore.AddUserCountry(documentSnapshot.get("country_code").toString());
                    datafirestore.AddUserGender(documentSnapshot.get("gender").toString());
                    datafirestore.AddUserBirthday(documentSnapshot.get("birthday_year").toString());
                    datafirestore.AddUserID(documentSnapshot.get("user_id").toString());
                    datafirestore.AddUserEmail(documentSnapshot.get("email").toString());
                    datafirestore.AddUserFirebase(documentSnapshot.get("firebase_id").toString());
                    // The unread count updates the field that initializeCountDrawer shows at the
                    // end of this callback.
                    str_number_of_unread_messages = documentSnapshot.get("number_of_requests").toString();
                    String photo = documentSnapshot.get("photo").toString();
                    // An empty photo string is stored as null, so CheckUserInformation falls back
                    // to the gender avatar. New documents store "" when no photo exists.
                    if(photo.equals("")){
                        datafirestore.AddUserPhoto(null);
                    }else{
                        datafirestore.AddUserPhoto(photo);
                    }

                    // Runs after the local copy is saved. The OneSignal id update is asynchronous,
                    // while the badge refresh happens right away.
                    UpdateNewOnesignalFireStore();
                    initializeCountDrawer();

                }
            }
        });


    }

    /**
     * Writes only the onesignal_id field, taken from OneSignal's subscription state, to the user's
     * document. update() fails on a missing document, which the failure listener only logs. The
     * local copy is changed only after the server confirms the write.
     */
    private void UpdateNewOnesignalFireStore(){
        final Users datafirestore = new Users(MainActivity.this);
        OSPermissionSubscriptionState status = OneSignal.getPermissionSubscriptionState();
        boolean playerStatus = status.getPermissionStatus().getEnabled();
        final String onesignal_id = status.getSubscriptionStatus().getUserId();


        FirebaseFirestore db = FirebaseFirestore.getInstance();


        DocumentReference docRef = db.collection("users").document(datafirestore.GetUserFirebase());

        docRef
                .update("onesignal_id", onesignal_id)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d(TAG, "DocumentSnapshot successfully updated!");
                        datafirestore.AddUserOnesignal(onesignal_id);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.w(TAG, "Error updating document", e);
                    }
                });
    }
    //End Users Function


    @Override
    protected void onResume() {
        // The order here is: resume the banner, check Play services, refresh the header, menu and
        // badge, then sync with Firestore if a Firebase id is stored. OneSignal is initialised on
        // every resume.
        super.onResume();
        Log.d(TAG, this + ": onResume()");

        if (mAdView != null) {
            mAdView.resume();
        }

        if (!checkPlayServices()) {
            finish();
        }

        CheckUserInformation();
        invalidateOptionsMenu();
        initializeCountDrawer();
        if (getuserinformation.GetUserFirebase() != null) {
            // For a user with a stored Firebase id, each resume clears this app's OneSignal
            // notifications from the tray and sends the stored email to OneSignal.
            OneSignal.clearOneSignalNotifications();
            OneSignal.syncHashedEmail(getuserinformation.GetUserEmail());
            CheckIfExistsFirestore();
        }

        // With in-focus display set to None, OneSignal shows nothing itself while the app is in
        // front; the received handler vibrates instead, and MyNotificationOpenedHandler handles
        // taps.
        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.None).setNotificationOpenedHandler(new MyNotificationOpenedHandler()).setNotificationReceivedHandler(new NotificationReceivedHandler()).init();

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, this + ": onStart()");

    }
    @Override
    public void onPause() {
        super.onPause();
        // Pauses the banner so it stops refreshing while the screen is hidden; onResume resumes
        // it.
        if (mAdView != null) {
            mAdView.pause();
        }
        Log.d(TAG, this + ": onPause()");
    }
    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, this + ": onStop()");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy the AdView.
        if (mAdView != null) {
            // Destroying the banner releases its resources.
            mAdView.destroy();
        }
        Log.d(TAG, this + ": onDestroy()");
    }

    /**
     * Works like GoToRigester but uses the offers dialog style and a drawable icon, and "Yes"
     * opens LoginUser with REQUEST_SIGNUP. If comeback is true, both buttons return the pager to
     * the first tab.
     */
    public void GoToVIP(String message,final Boolean comeback)
    {
        if(isFinishing())
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this,R.style.AppCompatAlertDialogStyleOffers);
        builder.setTitle("الان العضوية الذهبية لفترة مجانية !");
        builder.setIcon(R.drawable.icon_pay);
        builder.setCancelable(false);
        builder.setMessage(message);

        builder.setPositiveButton("نعم",
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int i)
                    {
                        Intent newForm;
                        newForm = new Intent(MainActivity.this, LoginUser.class);
                        startActivityForResult(newForm, REQUEST_SIGNUP);
                        if (comeback){
                            viewPager.setCurrentItem(0 , true);
                        }
                    }
                });
        builder.setNegativeButton("لاحقا",
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int i)
                    {
                        dialog.cancel();
                        if (comeback){
                            viewPager.setCurrentItem(0 , true);
                        }
                    }
                });
        builder.show();
    }

    @Override
    public void onOSPermissionChanged(OSPermissionStateChanges stateChanges) {
        // Only a change from enabled to disabled brings up the prompt; every other change is just
        // logged.
        if (stateChanges.getFrom().getEnabled() && !stateChanges.getTo().getEnabled()) {
            GetPermissionsNoti();
        }
        Log.i("Debug", "onOSPermissionChanged: " + stateChanges);
    }

    /**
     * "Change" opens the system app-details settings for this package through a package: URI and
     * shows a toast. "Later" only closes the dialog.
     */
    public void GetPermissionsNoti(){
        if(isFinishing())
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this,R.style.AppCompatAlertDialogStyleOffers);
        builder.setTitle("صلاحيات الاشعارات !");
        builder.setCancelable(false);
        builder.setMessage("انتبه !! لقد قمت بالغاء صلاحيات الاشعارات ، وهذا سيمنعك من استقبال اية رسائل من الاعضاء ، هل تود تغيير ذلك ؟");

        builder.setPositiveButton("تغيير الصلاحيات",
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int i)
                    {
                        dialog.cancel();
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                        Toast.makeText(getBaseContext(), "سيتم نقلك الى اعدادات التطبيق لتغيير الصلاحيات!", Toast.LENGTH_LONG).show();
                    }
                });
        builder.setNegativeButton("لاحقا",
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int i)
                    {
                        dialog.cancel();

                    }
                });
        builder.show();
    }

    /**
     * true hides the banner and sends no request. false builds a request with the listed test
     * devices, which receive test ads, and loads it into the banner.
     */
    public void LoadAmob(Boolean result){
        if (result){
            mAdView.setVisibility(View.GONE);
        }else {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("52AEF8A442ECF3BD5C1B07BE9339840B").addTestDevice("4043338F0F718318DCE0C1FF7B521796").addTestDevice("E8A6B15BBE4ADE3FBB35A842968FFCF5").addTestDevice("E0A97CF283FF383D8BA6ED1A23580A12").addTestDevice("8B16DE7DC783B5B62B8F6D8A77AAD068")
                    .addTestDevice("B58D87E5B83A884C2F70AE8BF5A1FE7C").addTestDevice("7BE6DDAC072846C33F2619754C6846F3").addTestDevice("1F1115737FC70DBC754EF3A3FBCA0204")
                    .build();
            mAdView.loadAd(adRequest);
        }
    }

   /**
    * Requires a stored Firebase id. Only a document that is known to be missing is created; a
    * failed read changes nothing, so the stored document is never replaced with defaults.
    */
   public void CheckIfExistsFirestore(){
       Users user_informations = new Users(MainActivity.this);
       final FirebaseFirestore db = FirebaseFirestore.getInstance();

       DocumentReference docRef = db.collection("users").document(user_informations.GetUserFirebase());
       docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
           @Override
           public void onComplete(@NonNull Task<DocumentSnapshot> task) {
               // Both branches lead to FetchUserDataFireStore: directly when the document exists,
               // or from CreateUserFireBaseFireStore's success listener once its write has landed.
               if (task.isSuccessful()) {
                   DocumentSnapshot document = task.getResult();
                   if (document.exists()) {
                       FetchUserDataFireStore();
                       Log.d(TAG, "DocumentSnapshot data: " + document.getData());
                   } else {
                       CreateUserFireBaseFireStore();
                       Log.d(TAG, "No such document");
                   }
               } else {
                   Log.d(TAG, "get failed with ", task.getException());
               }
           }
       });
    }

    /**
     * Builds a default user document from locally stored user data and device details, then set()
     * writes the whole document. It is reached only after a read found no document. Counters start
     * at 0 and flags at false, which FetchUserDataFireStore later reads back.
     */
    private void CreateUserFireBaseFireStore(){
        OSPermissionSubscriptionState status = OneSignal.getPermissionSubscriptionState();
        final String device_token = status.getSubscriptionStatus().getPushToken();
        final String os_version = "android";
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        //Get current user information
        final Users getuser_information = new Users(MainActivity.this);
        //Get current mobile information
        GetInformation getdevice_information = new GetInformation(this);
        String device_name = getdevice_information.getDeviceName();
        String mobile_os_version = getdevice_information.GetVersionDevice();
        // An empty operator name, as on devices with no network operator, is replaced by "Not
        // Smartphone".
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String carrier_name = manager.getNetworkOperatorName();
        if(carrier_name.equals("")){
            carrier_name = "Not Smartphone";
        }
        // The pattern yyyy/MM/dd HH:mm:ss uses the device's default time zone. It zero-pads every
        // field, so comparing two such strings as text orders them by time within the same zone.
        String sort_date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()).toString();
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy/MM/dd HH:mm:ss");
        String date = dateFormat.format(new Date()).toString();
        Map<String, Object> map = new HashMap<>();
        map.put("user_id",getuser_information.GetUserID());
        map.put("firebase_id",getuser_information.GetUserFirebase());
        map.put("is_admin", false);
        map.put("money", 0);
        map.put("sort_date", sort_date);
        map.put("email", getuser_information.GetUserEmail());
        map.put("device_token", device_token);
        // A missing OneSignal id or photo is stored as "" rather than null, so the toString()
        // calls in FetchUserDataFireStore do not hit a null for these fields.
        map.put("onesignal_id", getuser_information.GetUserOnesignal() == null ? "" : getuser_information.GetUserOnesignal());
        map.put("nickname", getuser_information.GetUserName());
        map.put("photo", getuser_information.GetUserPhoto() == null ? "" : getuser_information.GetUserPhoto());
        map.put("gender", getuser_information.GetUserGender());
        map.put("telephone", "");
        map.put("ip_address", "0.0.0.0");
        map.put("country_code", getuser_information.GetUserCountry());
        map.put("birthday_year", getuser_information.GetUserBirthday());
        map.put("app_version", versionuser);
        map.put("device", device_name);
        map.put("carrier", carrier_name);
        map.put("os_version", mobile_os_version);
        map.put("logged_in", sort_date);
        map.put("number_of_requests", 0);
        map.put("is_online", false);
        map.put("ads", false);
        map.put("work_with_us", false);
        map.put("coins", 0);
        map.put("messages", 0);
        map.put("whichopertion", os_version);
        map.put("else","0");
        // Add
        db.collection("users").document(getuser_information.GetUserFirebase())
                .set(map)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid)
                    {
                        Log.d(TAG, "DocumentSnapshot successfully written!");
                        // The fetch runs only after the write succeeds, so local storage and the
                        // drawer badges come from the document as saved.
                        FetchUserDataFireStore();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.w(TAG, "Error writing document", e);
                    }
                });
    }
    /**
     * Called in onCreate and after every interstitial close, because an interstitial can be shown
     * only once and needs a new load. Uses the same test-device list as the banner request.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("52AEF8A442ECF3BD5C1B07BE9339840B").addTestDevice("4043338F0F718318DCE0C1FF7B521796").addTestDevice("E8A6B15BBE4ADE3FBB35A842968FFCF5").addTestDevice("E0A97CF283FF383D8BA6ED1A23580A12").addTestDevice("8B16DE7DC783B5B62B8F6D8A77AAD068")
                .addTestDevice("B58D87E5B83A884C2F70AE8BF5A1FE7C").addTestDevice("7BE6DDAC072846C33F2619754C6846F3").addTestDevice("1F1115737FC70DBC754EF3A3FBCA0204")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
}
