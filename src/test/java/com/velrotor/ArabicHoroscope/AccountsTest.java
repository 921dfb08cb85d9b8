/*
 * Robolectric tests that drive the account screens as a user would: each one builds activities,
 * types into their fields, clicks views and then checks the screens, the Users preferences and the
 * Firestore "users" documents. Screens are chained by reading the intent an activity started and
 * building that class with the start helper; results flow back through returnTo, which pauses the
 * caller, hands it the callee's result and resumes it. Almost every step is followed by idle(),
 * which runs the posted main-looper work so that listeners and UI updates finish before the next
 * assertion. TestDevice.setUp runs before each test.
 */
package com.velrotor.ArabicHoroscope;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.onesignal.OneSignal;
import com.velrotor.ArabicHoroscope.users.ChangeUserPassword;
import com.velrotor.ArabicHoroscope.users.EditUserProfile;
import com.velrotor.ArabicHoroscope.users.LoginUser;
import com.velrotor.ArabicHoroscope.users.ProfileArea;
import com.velrotor.ArabicHoroscope.users.SignupActivity;
import com.velrotor.ArabicHoroscope.users.Users;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.util.HashMap;
import java.util.Map;

import static android.app.Activity.RESULT_OK;
import static com.velrotor.ArabicHoroscope.TestDevice.app;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Accounts as a new user meets them: sign-up, the drawer header, profile, sign-out, log-in, edit, password, settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * Password that signUp types into both password fields, so later log-ins with PASS reach the
     * account signUp created.
     */
    private static final String PASS = "secret1";

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    @Test
    public void newUserSignsUpSignsOutAndLogsInAgain() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View header = ((NavigationView) main.get().findViewById(R.id.nav_view)).getHeaderView(0);
        // While signed out, the header name opens the log-in screen; its intent is kept as toLogin
        // because returnTo needs the original request.
        header.findViewById(R.id.txtusername).performClick();
        Intent toLogin = shadowOf(main.get()).getNextStartedActivity();
        Activity firstLogin = start(toLogin).get();
        click(firstLogin, R.id.link_signup);
        // The log-in screen finishes as soon as the sign-up link is pressed, so sign-up rather
        // than log-in is the screen that answers MainActivity.
        assertTrue(firstLogin.isFinishing());
        SignupActivity signup = (SignupActivity) start(shadowOf(firstLogin).getNextStartedActivity()).get();
        String email = signUp(signup, "Salma");
        assertTrue(signup.isFinishing());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Map<String, Object> doc = doc(uid);
        // Checks that sign-up left no field of the new document set to null.
        assertFalse(doc.containsValue(null));
        assertEquals(email, doc.get("email"));
        // signUp picks entry 1 of the countries and genders arrays, and the document is expected
        // to store them as "EG" and "f".
        assertEquals("EG", doc.get("country_code"));
        assertEquals("f", doc.get("gender"));
        assertEquals(false, doc.get("is_admin"));

        // Log-in already finished, so sign-up's result is delivered to MainActivity against the
        // request that originally opened log-in.
        returnTo(main, toLogin, signup);
        assertEquals("Salma", text(header, R.id.txtusername));
        // MainActivity read the document sign-up wrote into its coins badge
        NavigationView nav = main.get().findViewById(R.id.nav_view);
        assertEquals("0", text(nav.getMenu().findItem(R.id.nav_coins).getActionView(), R.id.count_coins));

        // Once an account is signed in, the same header click opens ProfileArea instead of the
        // log-in screen.
        header.findViewById(R.id.txtusername).performClick();
        ProfileArea profile = (ProfileArea) start(shadowOf(main.get()).getNextStartedActivity()).get();
        assertEquals("Salma", text(profile, R.id.nameuser));
        // A new account is not an admin, so the admin button must not be visible; GONE and
        // INVISIBLE both pass.
        assertNotEquals(View.VISIBLE, profile.findViewById(R.id.btn_admin_addspec).getVisibility());

        click(profile, R.id.btn_exit);
        // The exit button only asks for confirmation; the sign-out happens when the dialog's
        // positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(profile.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Signing out clears the local Users preferences as well as the Firebase session.
        assertNull(new Users(app()).GetUserName());
        Intent toWelcome = shadowOf(profile).getNextStartedActivity();
        assertEquals(WelcomeUsers.class.getName(), toWelcome.getComponent().getClassName());

        ActivityController<Activity> welcome = start(toWelcome);
        click(welcome.get(), R.id.btn_login);
        Intent toLogin2 = shadowOf(welcome.get()).getNextStartedActivity();
        LoginUser login = (LoginUser) start(toLogin2).get();
        logIn(login, email, PASS);
        assertTrue(login.isFinishing());
        // LoginUser finished with its result, so returning it to the welcome screen makes that
        // screen finish and start the next one.
        returnTo(welcome, toLogin2, login);
        assertTrue(welcome.get().isFinishing());
        Activity again = start(shadowOf(welcome.get()).getNextStartedActivity()).get();
        View header2 = ((NavigationView) again.findViewById(R.id.nav_view)).getHeaderView(0);
        // Users was cleared at sign-out, so this name had to be written back on the way through
        // log-in.
        assertEquals("Salma", text(header2, R.id.txtusername));
    }

    @Test
    public void editedProfileShowsTheNewNameAndKeepsTheRest() throws Exception {
        // newUser returns the Firebase id that sign-up stored in Users, which doc() then needs.
        String uid = newUser("Old Name");
        ActivityController<ProfileArea> profile = Robolectric.buildActivity(ProfileArea.class).setup();
        idle();
        click(profile.get(), R.id.btn_change_user);
        Intent toEdit = shadowOf(profile.get()).getNextStartedActivity();
        EditUserProfile edit = (EditUserProfile) start(toEdit).get();
        assertEquals("Old Name", text(edit, R.id.input_name));
        fill(edit, R.id.input_name, "New Name");
        click(edit, R.id.btn_save);
        assertTrue(edit.isFinishing());
        // Without the returned result and the resume, ProfileArea would still show the old name.
        returnTo(profile, toEdit, edit);
        assertEquals("New Name", text(profile.get(), R.id.nameuser));
        Map<String, Object> doc = doc(uid);
        // Only the nickname changes; country "EG", gender "f" and year "1990" are still the values
        // signUp chose.
        assertEquals("New Name", doc.get("nickname"));
        assertEquals("EG", doc.get("country_code"));
        assertEquals("f", doc.get("gender"));
        assertEquals("1990", doc.get("birthday_year"));
    }

    @Test
    public void changedPasswordRefusesTheOldOneAtLogIn() throws Exception {
        newUser("Nour");
        // newUser returns only the uid, so the e-mail is read back from the preferences sign-up
        // filled.
        String email = new Users(app()).GetUserEmail();
        ProfileArea profile = Robolectric.buildActivity(ProfileArea.class).setup().get();
        idle();
        click(profile, R.id.btn_change_password);
        ChangeUserPassword change = (ChangeUserPassword) start(shadowOf(profile).getNextStartedActivity()).get();
        fill(change, R.id.input_password_old, "wrong99");
        fill(change, R.id.input_password, "newpass1");
        fill(change, R.id.input_password_again, "newpass1");
        // With a wrong old password the error goes on the old-password field and the screen stays
        // open.
        click(change, R.id.btn_change);
        assertNotNull(((TextView) change.findViewById(R.id.input_password_old)).getError());
        assertFalse(change.isFinishing());
        // The two new-password fields still hold "newpass1", so only the old password has to be
        // typed again.
        fill(change, R.id.input_password_old, PASS);
        click(change, R.id.btn_change);
        assertTrue(change.isFinishing());

        LoginUser login = Robolectric.buildActivity(LoginUser.class).setup().get();
        logIn(login, email, PASS);
        assertFalse(login.isFinishing());
        // The old password is refused: the screen stays open and shows the toast that LoginUser
        // uses for a failed log-in.
        assertEquals("البريد الالكتروني او كلمة المرور غير صحيحة !", ShadowToast.getTextOfLatestToast());
        logIn(login, email, "newpass1");
        assertTrue(login.isFinishing());
        // RESULT_OK is the result code that a caller such as WelcomeUsers receives through
        // returnTo.
        assertEquals(RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void emptyNameAtSignUpShowsItsErrorAndMakesNoAccount() throws Exception {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        // A fresh e-mail is typed even with an empty name, so the only problem on the form is the
        // name.
        String email = signUp(signup, "");
        assertNotNull(((TextView) signup.findViewById(R.id.input_name)).getError());
        // The error appears on the name field alone, and the valid e-mail gets none.
        assertNull(((TextView) signup.findViewById(R.id.input_email)).getError());
        assertFalse(signup.isFinishing());
        // Signing in with the typed e-mail and PASS does not succeed, because no account was made.
        assertFalse(FirebaseAuth.getInstance().signInWithEmailAndPassword(email, PASS).isSuccessful());
    }

    @Test
    public void vibrationOffInSettingsStopsTapsAndNotificationsVibrating() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        RecyclerView list = main.findViewById(R.id.card_recycler_view);
        // Sends a DOWN and, 50 ms later, an UP at the centre of the first visible row, so the tap
        // goes through the list's own touch handling; a row at left 0 with width 1080 is touched
        // at x 540.
        Runnable tapRow = () -> {
            View row = list.getChildAt(0);
            float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        };
        // Posts a OneSignal notification addressed to this device's own player id, so the device
        // receives it.
        Runnable notify = () -> OneSignal.postNotification(new JSONObject(Map.of("include_player_ids",
                new org.json.JSONArray().put(OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId()))), null);
        // With vibration on, a row tap vibrates for 10 ms and an incoming notification for 200 ms.
        assertEquals(10, vibration(tapRow));
        assertEquals(200, vibration(notify));

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        // The nav_settings drawer item starts the settings screen, which is then built from the
        // intent it sent.
        Activity settings = start(shadowOf(main).getNextStartedActivity()).get();
        SwitchCompat vibrate = settings.findViewById(R.id.switch_vibrate);
        // Vibration is on by default; a single click turns it off.
        assertTrue(vibrate.isChecked());
        vibrate.performClick();
        settings.finish();
        // After the switch, both the tap and the notification give 0 ms.
        assertEquals(0, vibration(tapRow));
        assertEquals(0, vibration(notify));
    }

    @Test
    public void adminButtonsNeedTheFlagAndTheAdminEmail() {
        // The admin e-mail comes from the example_user string resource.
        String admin = app().getString(R.string.example_user);
        // The button shows only when is_admin is true and the e-mail also matches the admin one;
        // either check alone keeps it hidden.
        assertEquals(View.VISIBLE, adminButton(true, admin));
        assertNotEquals(View.VISIBLE, adminButton(true, "other@x.example"));
        assertNotEquals(View.VISIBLE, adminButton(false, admin));
    }

    private static int adminButton(boolean isAdmin, String email) {
        // A nanoTime id gives each of the three calls in the test its own document.
        String uid = "u" + System.nanoTime();
        Map<String, Object> d = new HashMap<>(Map.of("nickname", "Admin", "country_code", "SA", "gender", "m",
                "birthday_year", "1980", "photo", "", "onesignal_id", "", "ads", false, "coins", 0, "email", email));
        d.put("is_admin", isAdmin);
        FirebaseFirestore.getInstance().collection("users").document(uid).set(d);
        Users users = new Users(app());
        // ProfileArea finds the document through the Firebase id and e-mail stored in Users.
        users.AddUserFirebase(uid);
        users.AddUserEmail(email);
        ProfileArea profile = Robolectric.buildActivity(ProfileArea.class).setup().get();
        idle();
        // Seeing the nickname proves the document loaded before the visibility is read, so the
        // result is not the screen's state before the load.
        assertEquals("Admin", text(profile, R.id.nameuser));
        return profile.findViewById(R.id.btn_admin_addspec).getVisibility();
    }

    /** Fills the sign-up form (name, a fresh e-mail, password twice, 1990, Egypt, female) and presses btn_signup. */
    private static String signUp(SignupActivity s, String name) {
        // nanoTime makes every e-mail new, so no sign-up clashes with an account an earlier call
        // made.
        String email = "a" + System.nanoTime() + "@x.example";
        fill(s, R.id.input_name, name);
        fill(s, R.id.input_email, email);
        fill(s, R.id.input_password, PASS);
        fill(s, R.id.input_password_again, PASS);
        fill(s, R.id.spnr_age, "1990");
        fill(s, R.id.spnr_country, s.getResources().getStringArray(R.array.accounts_countries)[1]);
        fill(s, R.id.spnr_gender, s.getResources().getStringArray(R.array.accounts_genders)[1]);
        click(s, R.id.btn_signup);
        return email;
    }

    private static String newUser(String name) {
        signUp(Robolectric.buildActivity(SignupActivity.class).setup().get(), name);
        // Returns whatever id sign-up saved; it stays null if sign-up made no account.
        return new Users(app()).GetUserFirebase();
    }

    private static Map<String, Object> doc(String uid) {
        // getResult() is read at once with no waiting, so the Firestore task must already be
        // complete; getData() is null when the document does not exist.
        return FirebaseFirestore.getInstance().collection("users").document(uid).get().getResult().getData();
    }

    private static void logIn(LoginUser login, String email, String password) {
        fill(login, R.id.input_email, email);
        fill(login, R.id.input_password, password);
        click(login, R.id.btn_login);
    }

    /** The milliseconds the phone vibrated for during the action. */
    private static long vibration(Runnable action) {
        // The recorded total is reset first so it counts only this action's vibration.
        ShadowVibrator.reset();
        action.run();
        // Vibrations requested from posted work happen only once the looper runs it.
        idle();
        return shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    /** The callee's result reaches the caller as the system delivers it: onActivityResult, then onResume. */
    private static void returnTo(ActivityController<? extends Activity> caller, Intent request, Activity callee) {
        // Paused, then given the result, then resumed, the same order the system uses, so
        // onActivityResult runs before onResume.
        caller.pause();
        shadowOf(caller.get()).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        caller.resume();
        idle();
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> start(Intent intent) throws ClassNotFoundException {
        // The activity class is looked up from the intent's component name, and the intent is
        // passed along so the new screen gets its extras.
        ActivityController<Activity> c = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        idle();
        return c;
    }

    private static void fill(Activity a, int id, String text) {
        View v = a.findViewById(id);
        // setText(text, false) sets the text without filtering, so no suggestion dropdown opens on
        // the dropdown fields.
        if (v instanceof AutoCompleteTextView) ((AutoCompleteTextView) v).setText(text, false);
        else ((TextView) v).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Clicks often post work, so the looper is run before the caller asserts anything.
        idle();
    }

    private static String text(Object in, int id) {
        // Accepts an Activity or a View such as a drawer header; any other type fails the cast.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static void idle() {
        // Runs every task already due on the main looper, including the ones queued while earlier
        // tasks were running.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
