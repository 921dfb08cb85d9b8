/*
 * Exercises the specialist screens under Robolectric with Firestore: an admin creating and editing
 * specialists, category lists ordered by rate, a profile with its comments, and comments that
 * recompute a specialist's rate. Tests write documents directly through spec, request and admin,
 * then open screens through their real clicks, run the main looper with idle and read documents
 * back with doc. Each next screen is taken from the one that started it through TestDevice.next.
 * Several tests end by resetting Firestore and refreshing a list, to check that the rows on screen
 * empty too.
 */
package com.velrotor.ArabicHoroscope;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.firestore.FirebaseFirestore;
import com.velrotor.ArabicHoroscope.specialists.SpecialistsAll;
import com.velrotor.ArabicHoroscope.specialists.UpdateSpecialist;
import com.velrotor.ArabicHoroscope.users.ProfileArea;
import com.velrotor.ArabicHoroscope.users.Users;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.velrotor.ArabicHoroscope.TestDevice.app;
import static com.velrotor.ArabicHoroscope.TestDevice.next;
import static com.velrotor.ArabicHoroscope.TestDevice.row;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The specialists' lists, profile, comments and rating, and the admin's create and edit. */
@RunWith(RobolectricTestRunner.class)
public class SpecialistsTest {
    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    @Test
    public void adminCreatesTwoSpecialistsAndTheCategoryListsThemByRate() throws Exception {
        // admin signs in a user whose document has is_admin true, and ProfileArea then shows the
        // add-specialist button.
        ProfileArea area = admin();
        assertEquals(View.VISIBLE, area.findViewById(R.id.btn_admin_addspec).getVisibility());
        // Both specialists get category index 1 from the spinner, which is stored as competence
        // "2".
        String a = create(area, "Alpha"), b = create(area, "Beta");
        Map<String, Object> doc = doc("specialists", b);
        assertEquals(b, doc.get("firebase_id"));
        assertEquals("2", doc.get("competence"));
        // A new specialist starts with nobody waiting and with a sent_date_new in yyyy/MM/dd
        // HH:mm:ss form.
        assertEquals(0, doc.get("wait"));
        assertTrue(doc.get("sent_date_new").toString().matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // the higher rate goes to the lower id, so an order by id alone would show them the other way
        String high = a.compareTo(b) < 0 ? a : b;
        db().collection("specialists").document(high).update("rate", "4.5");
        // Gamma is in competence "3" and has the highest rate, yet it must not appear in category
        // "2"'s list.
        spec("other", "Gamma", "3", "5");
        RecyclerView list = list("2");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(high == a ? "Alpha" : "Beta", text(row(list, 0), R.id.txtname));
        // The stored rate string "4.5" shows as 4.5 stars on the row's rating bar.
        assertEquals(4.5f, stars(row(list, 0)), 0.01);
        assertEquals(high == a ? "Beta" : "Alpha", text(row(list, 1), R.id.txtname));

        // a refresh that finds nobody empties the rows on screen too
        int[] told = TestDevice.changes(list);
        // Moving both specialists to competence "9" leaves category "2" with nobody.
        for (String id : new String[] {a, b}) db().collection("specialists").document(id).update("competence", "9");
        ((SpecialistActivity) list.getContext()).DoRefresh();
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(told[0] > 0);

        // at the end of twenty or more rows no spinner is left on
        for (int i = 0; i < 20; i++) spec("m" + i, "Name " + i, "7", "1");
        RecyclerView many = list("7");
        // Row 19 is the last of the twenty; after reaching it, the refresh spinner must be off.
        row(many, 19);
        idle();
        assertFalse(spinner(many).isRefreshing());
    }

    @Test
    public void profileShowsTheSpecialistAndItsCommentsFiveAtATime() throws Exception {
        // A rate of "0" makes spec store rate_count "0" as well.
        spec("s1", "Nour", "1", "0");
        for (int i = 0; i < 7; i++) {
            // Comment ids join the user id and the specialist id with "*****"; sent_date grows
            // with i, and the profile lists Comment 0 first.
            db().collection("comments").document("u" + i + "*****s1").set(Map.of("firebase_user", "u" + i, "firebase_specialists", "s1",
                    "name", "User " + i, "comment", "Comment " + i, "photo_user", "No photo", "rate", "3", "sent_date", "160000000000" + i));
        }
        RecyclerView list = list("1");
        row(list, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_open_profile).performClick();
        // The bottom sheet's open-profile entry starts ProfileSpecialist.
        ProfileSpecialist profile = next((Activity) list.getContext());
        idle();
        String shown = text(profile.getWindow().getDecorView(), R.id.txt_wait_coins);
        // The summary line carries the name, together with the price from coins "30" and the hours
        // from respone "6" that spec writes.
        assertTrue(shown, shown.contains("Nour") && shown.contains("تفسير ابراج خاص") && shown.contains("30 نقطة") && shown.contains("حوالي 6 ساعات"));
        assertEquals("About Nour", text(profile.getWindow().getDecorView(), R.id.txt_about));
        RecyclerView comments = profile.findViewById(R.id.card_recycler_view);
        // Only five of the seven comments load at first; the more link loads the other two and
        // then hides itself.
        assertEquals(5, comments.getAdapter().getItemCount());
        assertEquals("Comment 0", text(row(comments, 0), R.id.txtcomment));
        TextView more = profile.findViewById(R.id.txtmorecomments);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        idle();
        assertEquals(7, comments.getAdapter().getItemCount());
        assertEquals("Comment 6", text(row(comments, 6), R.id.txtcomment));
        assertNotEquals(View.VISIBLE, more.getVisibility());
    }

    @Test
    public void commentsRateTheSpecialistOnTheListAndTheProfile() throws Exception {
        spec("s2", "Huda", "4", "0");
        // The requests from u1 and u2 to s2 are what allow each of them to comment.
        request("u1", "s2");
        request("u2", "s2");
        AddComment first = addComment("u1", "4");
        rate(first, 4, "Very good");
        assertTrue(first.isFinishing());
        // The first comment sets the rate to its own stars, stored as the string "4.0".
        assertEquals("4.0", doc("specialists", "s2").get("rate"));
        RecyclerView list = list("4");
        assertEquals(4f, stars(row(list, 0)), 0.01);
        // The info icon opens the profile directly, without going through the bottom sheet.
        row(list, 0).findViewById(R.id.img_data).performClick();
        ProfileSpecialist profile = next((Activity) list.getContext());
        idle();
        View comment = row(profile.findViewById(R.id.card_recycler_view), 0);
        assertEquals("Very good", text(comment, R.id.txtcomment));
        assertEquals(4f, stars(comment), 0.01);

        AddComment second = addComment("u2", "4");
        // The current rate reaches AddComment as an intent extra.
        assertEquals("4.0", second.getIntent().getStringExtra("specialist_rate"));
        rate(second, 2, "Not so good");
        // (4 + 2) / 2 = 3.0 becomes the new rate and rate_count becomes "2.0", both stored as
        // strings.
        assertEquals("3.0", doc("specialists", "s2").get("rate"));
        assertEquals("2.0", doc("specialists", "s2").get("rate_count"));
        // A newly opened list shows the recomputed 3 stars.
        assertEquals(3f, stars(row(list("4"), 0)), 0.01);
    }

    @Test
    public void aCommentIsRefusedWithoutARequestAndWithoutStars() throws Exception {
        spec("s3", "Rami", "6", "0");
        AddComment add = addComment("u3", "6");
        rate(add, 5, "Great");
        // Without a request from u3 to s3 the comment is refused and the screen stays open.
        assertTrue(message().startsWith("لا يمكنك التعقيب على هذا المختص"));
        assertFalse(add.isFinishing());
        request("u3", "s3");
        // Once the request exists, zero stars is the next refusal.
        rate(add, 0, "Great");
        assertEquals("يجب وضع تقييم مناسب قبل الموافقة على التعقيب !", message());
        // u3*****s3 is the id the comment would have had, following the format of the seeded
        // comments; doc returns null for a missing document.
        assertNull(doc("comments", "u3*****s3"));
        assertEquals("0", doc("specialists", "s3").get("rate"));
    }

    @Test
    public void adminEditsASpecialistAndUploadsItsPhoto() throws Exception {
        spec("s4", "Salem", "5", "3.5");
        db().collection("specialists").document("s4").update("onesignal_id", "s4-device");
        // With these twenty in competence "8", the admin's list holds 21 specialists, at rows 0 to
        // 20.
        for (int i = 0; i < 20; i++) spec("z" + i, "Name " + i, "8", "1");
        ProfileArea area = admin();
        area.findViewById(R.id.btn_admin_updatespec).performClick();
        Activity all = next(area);
        idle();
        RecyclerView rows = all.findViewById(R.id.card_recycler_view);
        // Row 20 is the last of the 21, and reaching it must leave the spinner off.
        row(rows, 20);
        idle();
        assertFalse(spinner(rows).isRefreshing());
        // the admin list's info icon hands the profile the respone and rate_count it reads
        row(rows, 0).findViewById(R.id.img_data).performClick();
        ProfileSpecialist profile = next(all);
        assertTrue(text(profile.getWindow().getDecorView(), R.id.txt_wait_coins).contains("حوالي 6 ساعات"));
        profile.findViewById(R.id.fab1).performClick();
        assertEquals("2", shadowOf(profile).getNextStartedActivity().getStringExtra("specialist_rate_count"));

        row(rows, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_edit).performClick();
        UpdateSpecialist edit = next(all);
        EditText wait = edit.findViewById(R.id.input_wait), respone = edit.findViewById(R.id.input_respone);
        // Emptying both count fields and pressing update must put an error on each of them.
        wait.setText("");
        respone.setText("");
        edit.findViewById(R.id.btn_update).performClick();
        assertEquals("اكتب عدد المنتظرين اللازم", wait.getError().toString());
        assertEquals("اكتب عدد ساعات الرد اللازم", respone.getError().toString());

        File jpeg = new File(app().getCacheDir(), "crop.jpg");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        // onActivityResult is protected on Activity, so reflection delivers a UCrop result that
        // carries the output URI of an 8x8 JPEG, as if the crop screen had returned it.
        java.lang.reflect.Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(edit, UCrop.REQUEST_CROP, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(jpeg)));
        idle();
        assertEquals("تم تحديث صورة المختص بنجاح !", message());
        String photo = (String) doc("specialists", "s4").get("photo");
        // The uploaded object has the same length as the cropped file, so the photo keeps its
        // size, unlike the compressed request photos.
        assertEquals(jpeg.length(), new File(Uri.parse(photo).getPath()).length());

        ((EditText) edit.findViewById(R.id.input_name)).setText("Salem Ali");
        wait.setText("3");
        respone.setText("4");
        edit.findViewById(R.id.btn_update).performClick();
        // The update completes asynchronously, so the looper runs until the success message shows,
        // with a limit of 10_000.
        TestDevice.idleUntil(() -> "تم تعديل المختص بنجاح".equals(message()), 10_000);
        assertEquals("تم تعديل المختص بنجاح", message());
        // the specialist's own push id stays, not the admin device's
        assertEquals("s4-device", doc("specialists", "s4").get("onesignal_id"));
        RecyclerView list = list("5");
        assertEquals("Salem Ali", text(row(list, 0), R.id.txtname));
        // The wait of 3 appears as the waiting-count text on the category list.
        assertEquals("عدد المنتظرين: 3 اشخاص", text(row(list, 0), R.id.txtwait));
        row(list, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_open_profile).performClick();
        ProfileSpecialist shown = next((Activity) list.getContext());
        ImageView image = shown.findViewById(R.id.toolbarImage);
        // the layout's image and Glide's placeholder are both the profile drawable; the photo is decoded from the file
        TestDevice.idleUntil(() -> shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId() != R.drawable.profile, 10_000);
        // -1 means the bitmap was not created from any resource, so it was decoded from the
        // uploaded file.
        assertEquals(-1, shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId());
        assertEquals(photo, shown.getIntent().getStringExtra("specialist_photo"));

        int[] told = TestDevice.changes(rows);
        FirebaseFirestore.reset();
        ((SpecialistsAll) all).DoRefresh();
        idle();
        assertEquals(0, rows.getAdapter().getItemCount());
        assertTrue(told[0] > 0);
    }

    private static SwipeRefreshLayout spinner(RecyclerView list) {
        // The spinner belongs to the activity hosting the list, which is found through the list's
        // context.
        return ((Activity) list.getContext()).findViewById(R.id.swiperefresh);
    }

    private static FirebaseFirestore db() {
        return FirebaseFirestore.getInstance();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Map<String, Object> doc(String collection, String id) {
        Map<String, Object>[] out = new Map[1];
        // get is asynchronous: the listener fills out[0] when idle runs it, and the result stays
        // null if the document does not exist or the listener has not run.
        db().collection(collection).document(id).get().addOnSuccessListener(d -> out[0] = d.getData());
        idle();
        return out[0];
    }

    private static String message() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null while no alert has been shown, which lets idleUntil poll for a message.
        return d == null ? null : shadowOf(d).getMessage().toString();
    }

    private static float stars(View row) {
        return ((RatingBar) row.findViewById(R.id.ratingBar)).getRating();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }


    /** A category's list, opened with the extras its tile passes. */
    private static RecyclerView list(String competence) {
        Intent i = new Intent(app(), SpecialistActivity.class).putExtra("specialist_id", competence).putExtra("specialist_name", "Category");
        SpecialistActivity activity = Robolectric.buildActivity(SpecialistActivity.class, i).setup().get();
        idle();
        return activity.findViewById(R.id.card_recycler_view);
    }

    /** A specialist with every field CreateSpecialist writes. */
    private static void spec(String id, String name, String competence, String rate) {
        // Map.of takes at most ten pairs and is immutable, so the remaining fields are added to a
        // HashMap copy; a rate of "0" gets rate_count "0", and any other rate gets "2".
        Map<String, Object> m = new HashMap<>(Map.of("spec_id", id, "firebase_id", id, "name", name, "wait", 1, "about", "About " + name, "competence", competence,
                "rate", rate, "rate_count", rate.equals("0") ? "0" : "2", "respone", "6", "coins", "30"));
        for (String f : new String[] {"email", "onesignal_id", "photo"}) m.put(f, "");
        m.put("sent_date_new", "2024/01/01 10:00:00");
        db().collection("specialists").document(id).set(m);
    }

    private static void request(String user, String spec) {
        // document() gives the request a generated id; it carries only the user, the specialist
        // and a send date.
        db().collection("requests").document().set(Map.of("user_firebase", user, "spec_firebase", spec, "sent_date", "2024/01/01 10:00:00"));
    }

    /** The admin, signed in, on its profile with the admin buttons. */
    private static ProfileArea admin() {
        Users u = new Users(app());
        u.AddUserFirebase("admin");
        // The email comes from the example_user string resource, and the user document written
        // next marks the account as admin.
        u.AddUserEmail(app().getString(R.string.example_user));
        Map<String, Object> m = new HashMap<>(Map.of("ads", false, "coins", 0, "is_admin", true));
        for (String f : new String[] {"nickname", "country_code", "gender", "birthday_year", "photo", "onesignal_id"}) m.put(f, "");
        db().collection("users").document("admin").set(m);
        ProfileArea area = Robolectric.buildActivity(ProfileArea.class).setup().get();
        idle();
        return area;
    }

    /** Fills CreateSpecialist (category "قراءة فنجان") and returns the new specialist's id. */
    private static String create(ProfileArea area, String name) throws Exception {
        area.findViewById(R.id.btn_admin_addspec).performClick();
        Activity form = next(area);
        // nanoTime makes the email unique, so the lookup by email finds only this specialist.
        String email = name + System.nanoTime() + "@x.example";
        int[] ids = {R.id.input_name, R.id.input_email, R.id.input_password, R.id.input_coins, R.id.input_aboutu, R.id.spnr_specialist};
        // Index 1 of specialists_name picks the category stored as competence "2"; all six fields,
        // the spinner included, are set through setText as TextViews.
        String[] values = {name, email, "secret1", "40", "About " + name, app().getResources().getStringArray(R.array.specialists_name)[1]};
        for (int i = 0; i < ids.length; i++) ((TextView) form.findViewById(ids[i])).setText(values[i]);
        form.findViewById(R.id.btn_signup).performClick();
        idle();
        assertEquals("تم إضافة المختص بنجاح", message());
        String[] id = new String[1];
        // The id is copied out of the query result by the listener once idle runs it.
        db().collection("specialists").whereEqualTo("email", email).get().addOnSuccessListener(q -> id[0] = q.getDocuments().get(0).getId());
        idle();
        return id[0];
    }

    /** Signed in as that user, from the category's list through the info icon and the profile's button. */
    private static AddComment addComment(String user, String competence) throws Exception {
        Users u = new Users(app());
        // Signs in as the given user and gives them a name, so the comment is written under that
        // user's id.
        u.AddUserFirebase(user);
        u.AddUserName("Name " + user);
        RecyclerView list = list(competence);
        row(list, 0).findViewById(R.id.img_data).performClick();
        ProfileSpecialist profile = next((Activity) list.getContext());
        profile.findViewById(R.id.fab1).performClick();
        AddComment add = next(profile);
        idle();
        return add;
    }

    private static void rate(AddComment add, int stars, String comment) {
        ((RatingBar) add.findViewById(R.id.ratingBar)).setRating(stars);
        ((EditText) add.findViewById(R.id.comment1)).setText(comment);
        // The send click is followed by idle so that its Firestore reads and writes complete
        // before the caller checks the result.
        add.findViewById(R.id.btnsend).performClick();
        idle();
    }
}
