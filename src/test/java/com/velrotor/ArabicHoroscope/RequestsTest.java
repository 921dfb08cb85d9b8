/*
 * Drives the request screens end to end under Robolectric against Firestore: a user fills in a
 * request to a specialist and either publishes it or saves it as a draft, coins are charged, the
 * specialist's wait count goes up, and an admin answers. Each test first writes the user's coins
 * and one specialist through seed and put. It then opens activities, clicks their views and runs
 * the main looper with idle or confirm, and finally reads the results back from Firestore with
 * number and myRequest. Screens are chained: each helper takes the activity the previous screen
 * started through TestDevice.next. The signed-in uid is fresh per test, and a push lands on this
 * device only when its OneSignal id is the push target.
 */
package com.velrotor.ArabicHoroscope;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.onesignal.OneSignal;
import com.velrotor.ArabicHoroscope.requests.ControlAdminRequest;
import com.velrotor.ArabicHoroscope.requests.ControlRequestsArea;
import com.velrotor.ArabicHoroscope.requests.EditMission;
import com.velrotor.ArabicHoroscope.requests.MyRequestsActivity;
import com.velrotor.ArabicHoroscope.requests.PageAnswer;
import com.velrotor.ArabicHoroscope.requests.PageUserAnswer;
import com.velrotor.ArabicHoroscope.users.Users;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Requests to specialists: opened with photos and paid for, drafts, refusals, and the admin's answer as the user sees it. */
@RunWith(RobolectricTestRunner.class)
public class RequestsTest {
    /**
     * SPEC is the id of the specialist that seed writes; WAITING is the footer a user sees under a
     * request that has been published but not yet answered.
     */
    private static final String SPEC = "spec1", TEXT = "ماذا ينتظرني في العمل؟", WAITING = "المختص يقوم بفحص طلبك ودراسته للرد عليه عما قريب ...";
    private final FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * uid is the signed-in user and owns every request the tests create; device is this device's
     * OneSignal id, made the push target of the specialist or of the user when a test needs a push
     * to reach a screen open here.
     */
    private String uid, device;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        // Camera and storage permissions are granted before any screen opens, so the photo flow
        // that pick drives runs with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        device = OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
        // nanoTime keeps each test's user distinct, so myRequest's query on user_firebase sees
        // only that test's requests.
        uid = "u" + System.nanoTime();
        Users user = new Users(TestDevice.app());
        user.AddUserFirebase(uid);
        user.AddUserName("سارة");
        user.AddUserGender("female");
        // The user's push id differs from this device's, so pushes to the user miss the screens
        // open here unless a test sets it to device, as the admin-answer test does.
        user.AddUserOnesignal("user-device");
    }

    @Test
    public void publishWithTwoPhotosChargesCoinsRaisesWaitPushesToSpecialistAndListsIt() throws Exception {
        // The specialist's push id is this device, so the push sent on publishing reaches the
        // admin screen opened next.
        seed(25, device);
        // Opened before publishing so that its list is already on screen when the push arrives; it
        // starts at the seeded 2 waiting.
        ControlRequestsArea admin = Robolectric.buildActivity(ControlRequestsArea.class).setup().get();
        RecyclerView specs = admin.findViewById(R.id.card_recycler_view);
        idle();
        assertEquals("عدد المنتظرين: 2 اشخاص", text(specs, R.id.txtwait));

        EditMission form = openMission();
        fill(form, "حظي هذا الشهر", TEXT);
        File photo1 = pick(form, R.id.image1);
        File photo2 = pick(form, R.id.image2);
        // The add button shows a confirmation dialog, and confirm presses its positive button.
        form.findViewById(R.id.btn_add).performClick();
        idle();
        confirm();

        // The 25 seeded coins minus the specialist's price of 10 leaves 15, and the wait count
        // goes from 2 to 3.
        assertEquals(15L, number("users", uid, "coins"));
        assertEquals(3L, number("specialists", SPEC, "wait"));
        DocumentSnapshot request = myRequest();
        assertEquals("publish", request.get("is_approved"));
        // request_id holds the document's own id.
        assertEquals(request.getId(), request.get("request_id"));
        assertStored(request.getString("user_request_photo1"), photo1);
        assertStored(request.getString("user_request_photo2"), photo2);
        // The unused third photo slot is stored as an empty string rather than left out.
        assertEquals("", request.get("user_request_photo3"));
        // the push reached the specialist's device: its open screen reloaded the list
        assertEquals("عدد المنتظرين: 3 اشخاص", text(specs, R.id.txtwait));

        // The first row of the user's list opens the answer page and passes the request status to
        // it as an extra.
        PageUserAnswer page = fromMyList();
        assertEquals("publish", page.getIntent().getStringExtra("get_status_answer"));
        assertEquals(WAITING, ((TextView) footer(page)).getText().toString());
    }

    @Test
    public void draftSavedThenEditedKeepsReplacedPhotoDropsRemovedOneAndPublishes() throws Exception {
        // "spec-device" is not this device, so the specialist's push reaches no screen here.
        seed(25, "spec-device");
        EditMission form = openMission();
        fill(form, "مسودة", "نص الاستشارة المحفوظة");
        pick(form, R.id.image1);
        // Saving writes the request as a "saved" draft and charges nothing, so the coins stay at
        // 25.
        form.findViewById(R.id.btn_save).performClick();
        idle();
        DocumentSnapshot draft = myRequest();
        assertEquals("saved", draft.get("is_approved"));
        assertEquals(25L, number("users", uid, "coins"));

        MyRequestsActivity mine = Robolectric.buildActivity(MyRequestsActivity.class).setup().get();
        tap(mine.findViewById(R.id.recycler_view));
        // The ActivityController is kept so that recreate can rebuild the same screen with its
        // saved state.
        ActivityController<EditMission> opened = Robolectric.buildActivity(EditMission.class, shadowOf(mine).getNextStartedActivity()).setup();
        assertEquals("مسودة", ((EditText) opened.get().findViewById(R.id.input_title)).getText().toString());
        // an edit survives the screen being rebuilt, as on a rotation
        ((EditText) opened.get().findViewById(R.id.input_title)).setText("مسودة معدلة");
        opened.recreate();
        EditMission edit = opened.get();
        assertEquals("مسودة معدلة", ((EditText) edit.findViewById(R.id.input_title)).getText().toString());
        ImageView image1 = edit.findViewById(R.id.image1);
        // The slot counts as loaded once its drawable no longer comes from the add_photo
        // placeholder; idleUntil keeps running the looper until then, with a limit of 10_000.
        BooleanSupplier loaded = () -> image1.getDrawable() != null && shadowOf(image1.getDrawable()).getCreatedFromResId() != R.drawable.add_photo;
        TestDevice.idleUntil(loaded, 10_000);
        assertTrue("the stored photo loads back through its download URL", loaded.getAsBoolean());

        File replacement = pick(edit, R.id.image1);
        pick(edit, R.id.image2);
        // Slot 2 is filled and then removed after a confirmation, so the published request must
        // store it empty.
        edit.findViewById(R.id.img_remove2).performClick();
        confirm();
        // the request can't be written: nothing is charged and publishing can be tried again
        FirebaseFirestore.reset();
        // The reset wiped every document, so the user and the specialist are written again while
        // the draft stays missing.
        seed(25, "spec-device");
        edit.findViewById(R.id.btn_add).performClick();
        idle();
        confirm();
        assertEquals("لم يتم إرسال الطلب، مشكلة بالانترنت او الشبكة", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(25L, number("users", uid, "coins"));
        assertEquals(2L, number("specialists", SPEC, "wait"));
        assertTrue(edit.findViewById(R.id.btn_add).isEnabled());
        // The draft is put back under its old id with its old data, so the retry updates that
        // document and myRequest still finds exactly one.
        db.collection("requests").document(draft.getId()).set(draft.getData());
        edit.findViewById(R.id.btn_add).performClick();
        idle();
        confirm();

        DocumentSnapshot sent = myRequest();
        assertEquals("publish", sent.get("is_approved"));
        assertEquals("مسودة معدلة", sent.get("user_request_title"));
        // The replaced photo gets a new stored object instead of keeping the draft's URL.
        assertNotEquals(draft.get("user_request_photo1"), sent.get("user_request_photo1"));
        assertStored(sent.getString("user_request_photo1"), replacement);
        assertEquals("", sent.get("user_request_photo2"));
        assertEquals(15L, number("users", uid, "coins"));
        assertEquals(3L, number("specialists", SPEC, "wait"));
    }

    @Test
    public void publishRefusedForEmptyTitleThenSentToBuyCoinsWhenTooFew() throws Exception {
        // 5 coins is below the price of 10 that seed gives the specialist.
        seed(5, "spec-device");
        EditMission form = openMission();
        fill(form, "", TEXT);
        pick(form, R.id.image1);
        form.findViewById(R.id.btn_add).performClick();
        idle();
        // An empty title puts an error on the title field only, and nothing reaches the requests
        // collection.
        assertNotNull(((EditText) form.findViewById(R.id.input_title)).getError());
        assertNull(((EditText) form.findViewById(R.id.input_news)).getError());
        assertTrue(db.collection("requests").get().getResult().isEmpty());

        ((EditText) form.findViewById(R.id.input_title)).setText("حظي");
        form.findViewById(R.id.btn_add).performClick();
        idle();
        // With a title but too few coins, a dialog about the balance appears; confirming it opens
        // PaymentAreaNew and finishes the form.
        assertEquals("رصيد من النقاط!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        confirm();
        assertEquals(PaymentAreaNew.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());
        // The form still leaves the request behind as a "saved" draft, and the 5 coins are
        // untouched.
        assertEquals("saved", myRequest().get("is_approved"));
        assertEquals(5L, number("users", uid, "coins"));
    }

    @Test
    public void adminAnswersRequestUserIsPushedAndSeesAnswer() throws Exception {
        seed(25, "spec-device");
        // The wait is raised from 2 to 3 so that the drop when the answer is sent can be seen.
        db.collection("specialists").document(SPEC).update("wait", 3L);
        // The user's push id is now this device, so the "answered" push reaches the admin list
        // opened below.
        new Users(TestDevice.app()).AddUserOnesignal(device);
        // r1 stored the count its form opened with (0); another user's newer draft is not for the admin;
        // the user's hundred older requests, to another specialist, come after r1 in the user's list
        long sent = System.currentTimeMillis();
        // i runs from -2 to 99: -2 builds r1, -1 builds r0, and 0 to 99 build old0 to old99 with
        // send times 1000 or more below r1's, which leaves r1 the newest of the user's requests.
        for (int i = -2; i < 100; i++) {
            String[] r = i == -2 ? new String[] {"r1", uid, "publish", String.valueOf(sent), SPEC} : i == -1 ? new String[] {"r0", "other", "saved", String.valueOf(sent + 1), SPEC}
                    : new String[] {"old" + i, uid, "publish", String.valueOf(sent - 1000 - i), "spec-old"};
            put("requests", r[0], "user_firebase", r[1], "user_name", "سارة", "user_ondesignal", device, "user_gender", "female",
                    "sent_date", r[3], "user_photo", "", "user_request_photo1", "",
                    "user_request_photo2", "", "user_request_photo3", "", "user_request_title", "حظي هذا الشهر", "is_approved", r[2],
                    "answer_text", "", "request_id", r[0], "user_requset_text", TEXT, "spec_photo", "",
                    "spec_firebase", r[4], "spec_onesignal", "spec-device", "spec_onewait", "0", "spec_name", "ليلى", "spec_coins", "10");
        }

        ControlRequestsArea admin = Robolectric.buildActivity(ControlRequestsArea.class).setup().get();
        RecyclerView specs = admin.findViewById(R.id.card_recycler_view);
        // The first specialist row leads to SPEC's request list; of the 102 requests written, only
        // r1 appears there.
        row(specs).performClick();
        Activity ofSpec = TestDevice.next(admin);
        RecyclerView requests = ofSpec.findViewById(R.id.recycler_view);
        tap(requests);
        assertEquals(1, requests.getAdapter().getItemCount());
        ActivityController<ControlAdminRequest> opened = Robolectric.buildActivity(ControlAdminRequest.class, shadowOf(ofSpec).getNextStartedActivity()).setup();
        ControlAdminRequest request = opened.get();
        // The request is shown in the web view as loaded data rather than a URL, and that data
        // holds the title.
        assertTrue(shadowOf(web(request)).getLastLoadDataWithBaseURL().data.contains("حظي هذا الشهر"));
        // a draft first: the request still waits for its answer
        View next = footer(request).findViewById(R.id.btn_send_next);
        next.performClick();
        PageAnswer draft = TestDevice.next(request);
        ((EditText) draft.findViewById(R.id.input_answer)).setText("مسودة الرد");
        draft.findViewById(R.id.btn_save).performClick();
        idle();
        confirm();
        // Saving the draft answer marks the request "answered_saved" and leaves the wait at 3.
        assertEquals("answered_saved", db.collection("requests").document("r1").get().getResult().get("is_approved"));
        assertEquals(3L, number("specialists", SPEC, "wait"));
        next.performClick();
        PageAnswer page = TestDevice.next(request);
        ((EditText) page.findViewById(R.id.input_answer)).setText("شهر موفق في العمل");
        page.findViewById(R.id.btn_send).performClick();
        confirm();

        DocumentSnapshot answered = db.collection("requests").document("r1").get().getResult();
        assertEquals("answered", answered.get("is_approved"));
        assertEquals("شهر موفق في العمل", answered.get("answer_text"));
        // Sending the final answer takes the wait from 3 to 2.
        assertEquals(2L, number("specialists", SPEC, "wait"));
        // the "answered" push reached the user's device (this one): its open screen reloaded the list
        assertEquals("عدد المنتظرين: 2 اشخاص", text(specs, R.id.txtwait));
        // a closed request screen lets its page go
        WebView shown = web(request);
        opened.pause().stop().destroy();
        assertTrue(shadowOf(shown).wasDestroyCalled());

        // r1 is the user's newest request, so it is the first row of their list even with a
        // hundred older ones below it.
        PageUserAnswer userPage = fromMyList();
        assertEquals("answered", userPage.getIntent().getStringExtra("get_status_answer"));
        assertEquals("شهر موفق في العمل", ((TextView) footer(userPage)).getText().toString());

        // a refresh that finds no specialist empties the admin's rows on screen too
        int[] told = TestDevice.changes(specs);
        FirebaseFirestore.reset();
        // After the reset no specialist exists, so the refresh loads nothing.
        admin.DoRefresh();
        idle();
        assertEquals(0, specs.getAdapter().getItemCount());
        assertTrue(told[0] > 0);
    }

    /** The user's coins, and specialist SPEC in competence "1" (price 10, 2 waiting) whose device is {@code specDevice}. */
    private void seed(int coins, String specDevice) {
        // coins is stored here as an int; number reads it back through Number, so the assertions
        // compare longs.
        put("users", uid, "firebase_id", uid, "coins", coins);
        put("specialists", SPEC, "spec_id", "7", "firebase_id", SPEC, "email", "laila@x.example", "onesignal_id", specDevice, "name", "ليلى",
                "photo", "", "about", "خبيرة", "competence", "1", "respone", "3", "sent_date_new", "2024/01/01 10:00:00",
                "wait", 2L, "rate", 4L, "rate_count", 1L, "coins", 10L);
    }

    private void put(String collection, String id, Object... fields) {
        Map<String, Object> doc = new HashMap<>();
        // Fields come as name and value pairs, and an odd count throws at fields[i + 1]; set
        // replaces any existing document with exactly these fields.
        for (int i = 0; i < fields.length; i += 2) doc.put((String) fields[i], fields[i + 1]);
        db.collection(collection).document(id).set(doc);
    }

    /** The specialists list of competence "1", its row's bottom sheet, then the request form. */
    private EditMission openMission() throws Exception {
        // The extras are the ones a category tile passes, and competence "1" matches the
        // specialist that seed writes.
        Intent i = new Intent(TestDevice.app(), SpecialistActivity.class).putExtra("specialist_id", "1").putExtra("specialist_name", "الحب");
        SpecialistActivity list = Robolectric.buildActivity(SpecialistActivity.class, i).setup().get();
        row(list.findViewById(R.id.card_recycler_view)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_open_mission).performClick();
        return TestDevice.next(list);
    }

    /** The user's list of requests, and what its first row opens. */
    private static <T extends Activity> T fromMyList() throws Exception {
        MyRequestsActivity mine = Robolectric.buildActivity(MyRequestsActivity.class).setup().get();
        tap(mine.findViewById(R.id.recycler_view));
        return TestDevice.next(mine);
    }

    private static void fill(Activity form, String title, String text) {
        ((EditText) form.findViewById(R.id.input_title)).setText(title);
        ((EditText) form.findViewById(R.id.input_news)).setText(text);
    }

    /** Taps the photo slot, chooses the album, and hands the picker's result (a new small JPEG) to the screen. */
    private static File pick(EditMission form, int slot) throws Exception {
        form.findViewById(slot).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        File f = File.createTempFile("photo", ".jpg");
        f.deleteOnExit();
        // A blank 64x48 image is written as a real JPEG, so assertStored can check that the upload
        // has different bytes.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", f);
        ChosenImage image = new ChosenImage();
        image.setOriginalPath(f.getAbsolutePath());
        // onImagesChosen is called directly with the kind of result the picker library delivers,
        // so no real gallery is involved.
        form.onImagesChosen(Collections.singletonList(image));
        idle();
        return f;
    }

    /** The URL is a stored object of the requests' photo folder: the picked photo, compressed. */
    private static void assertStored(String url, File original) throws Exception {
        // In these tests the download URL points to a local file, so its path is read directly;
        // the file must exist in the requests' photo folder.
        File stored = new File(Uri.parse(url).getPath());
        assertTrue(url, stored.isFile() && stored.getParent().endsWith("abraj/ImagesRequests"));
        assertFalse("compressed before the upload", Arrays.equals(Files.readAllBytes(stored.toPath()), Files.readAllBytes(original.toPath())));
    }

    private DocumentSnapshot myRequest() {
        List<DocumentSnapshot> found = db.collection("requests").whereEqualTo("user_firebase", uid).get().getResult().getDocuments();
        // Exactly one request per user is expected, so a publish after a draft must update the
        // draft and not add a second request.
        assertEquals(1, found.size());
        return found.get(0);
    }

    private long number(String collection, String id, String field) {
        // A value stored as an int or as a Long comes back as a long either way.
        return ((Number) db.collection(collection).document(id).get().getResult().get(field)).longValue();
    }

    private static void confirm() {
        // Presses the positive button of the newest alert and then runs whatever the press queued.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(RecyclerView list, int id) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder is created and bound for position 0, so the text reflects the adapter's
        // current data even if the list has not laid out again.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list) {
        // The looper runs first so that pending loads fill the adapter before row 0 is taken.
        idle();
        return TestDevice.row(list, 0);
    }

    /** A finger's tap on the first row, for lists that watch touches. */
    private static void tap(RecyclerView list) {
        // The looper runs first for the same reason as in row, then TestDevice delivers the touch
        // to row 0.
        idle();
        TestDevice.tap(list, 0);
    }

    private static WebView web(ControlAdminRequest screen) throws Exception {
        // The screen's web view is reached through its private field mywebview by reflection.
        Field f = ControlAdminRequest.class.getDeclaredField("mywebview");
        f.setAccessible(true);
        return (WebView) f.get(screen);
    }

    /** The request page finishes loading; returns what the screen adds under it. */
    private static View footer(ControlAdminRequest screen) throws Exception {
        WebView web = web(screen);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Robolectric's WebView loads nothing, so the client's start and finish callbacks are
        // called by hand to run what the screen does once a page has loaded.
        client.onPageStarted(web, null, null);
        client.onPageFinished(web, null);
        ListView list = screen.findViewById(R.id.listcomments);
        // The adapter's positions begin with the list's header views, so the index skips past
        // them.
        return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }
}
