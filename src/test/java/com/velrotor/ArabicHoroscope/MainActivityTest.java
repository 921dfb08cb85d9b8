/*
 * Robolectric tests of MainActivity's shell: its tabs, drawer items, header, ad banner,
 * resume-time sync with the user's Firestore document, foreground notifications and the back key.
 * Each test first seeds local user state through a Users object and, where needed, a users/{uid}
 * document through putUser. It calls start() only after that, because the activity reads that
 * state while starting. After each action the helpers drain the main looper so posted work and
 * Firestore callbacks have run. drawer() returns the started intent, or null when an item only
 * showed a dialog. The controller is kept so a test can pause, resume and recreate the same
 * activity.
 */
package com.velrotor.ArabicHoroscope;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.onesignal.OneSignal;
import com.velrotor.ArabicHoroscope.requests.MyRequestsActivity;
import com.velrotor.ArabicHoroscope.users.LoginUser;
import com.velrotor.ArabicHoroscope.users.ProfileArea;
import com.velrotor.ArabicHoroscope.users.SignupActivity;
import com.velrotor.ArabicHoroscope.users.Users;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so tests can pause, resume and recreate the activity after start().
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private Users users;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        // Built on the application context, so values the tests set through it are in place before
        // the activity is built.
        users = new Users(TestDevice.app());
    }

    private void start() {
        // setup() takes the activity through create, start and resume in one step.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
    }

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Advances the looper clock by one second and runs the delayed tasks that fall due, which is
     * long enough to turn a press into a long press or to finish the drawer animation.
     */
    private static void wait1s() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); }

    private NavigationView nav() { return main.findViewById(R.id.nav_view); }

    private static String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    private String header(int id) { return text(nav().getHeaderView(0), id); }

    /**
     * Reads the count TextView inside a drawer item's action view.
     */
    private String badge(int item, int id) { return text(nav().getMenu().findItem(item).getActionView(), id); }

    private static String target(Intent intent) { return intent.getComponent().getClassName(); }

    private static AlertDialog dialog() { return ShadowAlertDialog.getLatestAlertDialog(); }

    /**
     * Returns null when the item only showed a dialog and started no screen.
     */
    private Intent drawer(int item) {
        nav().getMenu().performIdentifierAction(item, 0);
        idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /** users/{uid} with the fields SignupActivity writes (the unread ones left out). */
    private static void putUser(String uid, String name, int coins, int requests) {
        Map<String, Object> doc = new HashMap<>();
        // The five fields nobody reads are stored as empty strings, so the document holds no null
        // field.
        for (String f : new String[] {"onesignal_id", "country_code", "gender", "birthday_year", "photo"}) doc.put(f, "");
        doc.put("user_id", uid);
        doc.put("firebase_id", uid);
        doc.put("nickname", name);
        doc.put("email", name + "@x.example");
        doc.put("is_admin", false);
        doc.put("ads", false);
        doc.put("coins", coins);
        doc.put("number_of_requests", requests);
        // The idle afterwards lets the write finish before the caller goes on.
        FirebaseFirestore.getInstance().collection("users").document(uid).set(doc);
        idle();
    }

    private static DocumentSnapshot readUser(String uid) {
        // A one-slot array is used because the lambda may only capture effectively final
        // variables; the result stays null if the read fails.
        DocumentSnapshot[] out = new DocumentSnapshot[1];
        FirebaseFirestore.getInstance().collection("users").document(uid).get().addOnSuccessListener(d -> out[0] = d);
        idle();
        return out[0];
    }

    @Test
    public void startShowsTabsDrawerBadgeAndSignedOutHeader() {
        start();
        TabLayout tabs = main.findViewById(R.id.tabs);
        String[] titles = {"حظي مع الخبراء", "برجك اليوم", "برجك الصيني", "عالم الابراج"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        assertEquals(8, nav().getMenu().size());
        assertTrue(nav().getMenu().findItem(R.id.nav_private_messages).isChecked());
        // Before any user data arrives, the messages badge shows 0.
        assertEquals("0", badge(R.id.nav_private_messages, R.id.count));
        assertEquals(main.getString(R.string.user_name_menu), header(R.id.txtusername));
        assertEquals(main.getString(R.string.settings_user), header(R.id.txtsettings));
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        assertFalse(main.isFinishing());
    }

    @Test
    public void signedOutPaidItemsAskToSignUpAndYesOpensSignup() {
        start();
        Intent signup = null;
        // The payment entry is an options-menu item, so it is clicked through the shadow, while
        // the other three go through the drawer.
        for (int item : new int[] {R.id.nav_private_messages, R.id.nav_coins, R.id.nav_removeads, R.id.payment}) {
            if (item == R.id.payment) shadowOf(main).clickMenuItem(item);
            else nav().getMenu().performIdentifierAction(item, 0);
            idle();
            // Nothing starts until the user agrees in the dialog.
            assertNull(shadowOf(main).getNextStartedActivity());
            AlertDialog d = dialog();
            assertEquals("تسجيل عضوية!", shadowOf(d).getTitle().toString());
            assertEquals("نعم", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // Signup must be started for a result, with request code 0.
            assertEquals(0, shadowOf(main).getNextStartedActivityForResult().requestCode);
            signup = shadowOf(main).getNextStartedActivity();
            assertEquals(SignupActivity.class.getName(), target(signup));
        }
        // The last signup intent must build a SignupActivity that does not finish at once.
        assertFalse(Robolectric.buildActivity(SignupActivity.class, signup).setup().get().isFinishing());
    }

    @Test
    public void registeredUserReachesMessagesCoinsRemoveAdsAndPayment() {
        putUser("u1", "Sara", 5, 3);
        users.AddUserFirebase("u1");
        start();
        Intent messages = drawer(R.id.nav_private_messages);
        assertEquals(MyRequestsActivity.class.getName(), target(messages));
        // The unread count passed on is the document's number_of_requests, 3, as a string.
        assertEquals("3", messages.getStringExtra("str_number_of_unread_messages"));
        assertEquals(PaymentAreaNew.class.getName(), target(drawer(R.id.nav_coins)));
        assertEquals(RemoveAds.class.getName(), target(drawer(R.id.nav_removeads)));
        shadowOf(main).clickMenuItem(R.id.payment);
        assertEquals(PaymentAreaNew.class.getName(), target(shadowOf(main).getNextStartedActivity()));
        // Once the user is signed in, none of the four items shows a dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void removedAdsHideTheBannerAndRemoveAdsShowsTheNoticeEvenSignedOut() {
        users.RemoveAds(true);
        start();
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
        // With ads already removed, the item opens no screen and only shows the notice dialog
        // asserted next.
        assertNull(drawer(R.id.nav_removeads));
        assertEquals("حذف الإعلانات!", shadowOf(dialog()).getTitle().toString());
    }

    @Test
    public void settingsHelpContactKnowMySignAndGiftOpenTheirScreens() {
        start();
        assertEquals(MyPreferenceActivity.class.getName(), target(drawer(R.id.nav_settings)));
        Intent help = drawer(R.id.nav_help);
        assertEquals("help", help.getStringExtra("gethelp"));
        Help page = Robolectric.buildActivity(Help.class, help).setup().get();
        assertEquals("file:///android_asset/html/payments.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        Intent mail = drawer(R.id.nav_contactus);
        assertEquals("mailto:" + main.getString(R.string.example_user), mail.getDataString());
        assertEquals("تطبيق برجك وحظك بالاندرويد - مراسلة", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // With no email stored, the body starts with two newlines and an empty email label; the
        // next check sees the stored email in the same place.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("\n\nالبريد: \n"));
        users.AddUserEmail("me@x.example");
        assertTrue(drawer(R.id.nav_contactus).getStringExtra(Intent.EXTRA_TEXT).startsWith("\n\nالبريد: me@x.example\n"));
        Intent know = drawer(R.id.nav_knowhoroscope);
        assertEquals(HowToKnowMyHoroscope.class.getName(), target(know));
        assertFalse(Robolectric.buildActivity(HowToKnowMyHoroscope.class, know).setup().get().isFinishing());
        Intent gift = drawer(R.id.nav_birthpresent);
        assertEquals(BirthPresent.class.getName(), target(gift));
        assertFalse(Robolectric.buildActivity(BirthPresent.class, gift).setup().get().isFinishing());
    }

    @Test
    public void resumeSyncFillsUsersAndBadgesAndHeaderSurvivesRestart() {
        putUser("u2", "Sara", 25, 3);
        users.AddUserFirebase("u2");
        users.RemoveAds(true);
        // a read that fails leaves the stored document as it is
        FirebaseFirestore.offline(true);
        start();
        FirebaseFirestore.offline(false);
        // The failed read at start left the stored coins at 25.
        assertEquals(25, readUser("u2").get("coins"));
        // Pausing and resuming brings the document into local state: ads becomes false even though
        // it was set true locally, and the empty photo becomes null.
        controller.pause().resume();
        idle();
        assertEquals("Sara", users.GetUserName());
        assertEquals(25, users.GetUserCoins());
        assertFalse(users.GetRemoveAds());
        assertNull(users.GetUserPhoto());
        assertEquals("25", badge(R.id.nav_coins, R.id.count_coins));
        assertEquals("3", badge(R.id.nav_private_messages, R.id.count));
        // The device's push player id is written both locally and into the document.
        String player = OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
        assertEquals(player, users.GetUserOnesignal());
        assertEquals(player, readUser("u2").get("onesignal_id"));
        // After a restart the header is rebuilt from stored state and the settings line switches
        // to the profile text.
        controller.recreate();
        main = controller.get();
        idle();
        assertEquals("Sara", header(R.id.txtusername));
        assertEquals(main.getString(R.string.settings_user_profile), header(R.id.txtsettings));
    }

    @Test
    public void registeredUserWithoutDocumentGetsItCreatedWithNoNullFieldAndReadBack() {
        // No document is written here, so start() has to create users/u3 from these local fields.
        users.AddUserFirebase("u3");
        users.AddUserID("u3");
        users.AddUserName("Nour");
        users.AddUserEmail("nour@x.example");
        users.AddUserGender("f");
        users.AddUserCountry("EG");
        users.AddUserBirthday("1990");
        start();
        DocumentSnapshot doc = readUser("u3");
        assertTrue(doc.exists());
        // Every stored value must be non-null, and the photo is saved as an empty string.
        for (Map.Entry<String, Object> e : doc.getData().entrySet()) assertNotNull(e.getKey(), e.getValue());
        assertEquals("Nour", doc.get("nickname"));
        assertEquals("", doc.get("photo"));
        assertEquals("0", badge(R.id.nav_coins, R.id.count_coins));
        assertNull(users.GetUserPhoto());
    }

    @Test
    public void headerTapOpensLoginSignedOutAndProfileSignedInAndAnyResultRefreshes() {
        start();
        View head = nav().getHeaderView(0);
        // When signed out, each of the three header views opens LoginUser for a result.
        for (int id : new int[] {R.id.txtusername, R.id.txtsettings, R.id.imageViewUser}) {
            head.findViewById(id).performClick();
            assertEquals(LoginUser.class.getName(), target(shadowOf(main).getNextStartedActivityForResult().intent));
        }
        users.AddUserName("Sara");
        // A cancelled result with null data still refreshes the header from local state.
        shadowOf(main).receiveResult(new Intent(main, LoginUser.class), Activity.RESULT_CANCELED, null);
        assertEquals("Sara", header(R.id.txtusername));
        head.findViewById(R.id.txtusername).performClick();
        assertEquals(ProfileArea.class.getName(), target(shadowOf(main).getNextStartedActivityForResult().intent));
    }

    private static void touch(RecyclerView rv, View row, int action, long down) {
        // The event lands at the row's centre. DOWN and UP share one down time, so the pair forms
        // a single press.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0);
        rv.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void firstTabRowTapOpensSpecialistAndLongPressDoesNot() {
        start();
        Fragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof ListApp) tab = f;
        RecyclerView rv = tab.getView().findViewById(R.id.card_recycler_view);
        // In this case row position 2 must open the specialist with id "3".
        View row = TestDevice.row(rv, 2);
        long down = SystemClock.uptimeMillis();
        touch(rv, row, MotionEvent.ACTION_DOWN, down);
        // Holding for one second between DOWN and UP makes a long press, which must start nothing.
        wait1s();
        touch(rv, row, MotionEvent.ACTION_UP, down);
        assertNull(shadowOf(main).getNextStartedActivity());
        down = SystemClock.uptimeMillis();
        touch(rv, row, MotionEvent.ACTION_DOWN, down);
        touch(rv, row, MotionEvent.ACTION_UP, down);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SpecialistActivity.class.getName(), target(open));
        assertEquals("3", open.getStringExtra("specialist_id"));
        assertEquals(text(row, R.id.txtname), open.getStringExtra("specialist_name"));
        // After these gestures the vibrator's last recorded duration is 10 ms.
        assertEquals(10, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void foregroundNotificationVibratesOnlyWhenModeVibrateIsOn() throws Exception {
        start();
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        String me = OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
        // false runs first, so the 0 it sees is not hidden by an earlier vibration the shadow
        // would still report.
        for (boolean on : new boolean[] {false, true}) {
            PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("mode_vibrate", on).commit();
            // Posts a notification to this device's own player id while the app is in the
            // foreground.
            OneSignal.postNotification(new JSONObject().put("include_player_ids", new JSONArray().put(me)), null);
            idle();
            assertEquals(on ? 200 : 0, shadowOf(vibrator).getMilliseconds());
        }
    }

    @Test
    public void backClosesTheOpenDrawerFirst() {
        start();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation; the first back press must close the drawer, and not the
        // activity.
        drawer.openDrawer(Gravity.START, false);
        wait1s();
        main.onBackPressed();
        wait1s();
        // computeScroll settles the closing animation, so isDrawerOpen reports the final state.
        drawer.computeScroll();
        idle();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(main.isFinishing());
        // With the drawer closed, back finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void turningNotificationsOffPromptsAndOpensAppSettings() {
        start();
        // Notifications are turned off, then a pause and resume makes the activity notice it and
        // prompt.
        shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        controller.pause().resume();
        idle();
        AlertDialog d = dialog();
        assertEquals("صلاحيات الاشعارات !", shadowOf(d).getTitle().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen opened is the one for this app's own package.
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
