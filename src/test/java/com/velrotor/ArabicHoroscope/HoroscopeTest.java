/*
 * Robolectric tests that build MainActivity and walk its four tabs and its navigation drawer the
 * way a user would, checking each screen that a row or menu item starts. Every test rebuilds the
 * activity in setUp and keeps it in `main`, which all the helpers read. tab() pages the ViewPager
 * and returns that page's list, and tap() and drawer() build the started screen through
 * TestDevice.next. Each of these drains the main looper before the test asserts anything. page()
 * checks a WebView's last asset URL and reads that asset to confirm it holds the entry's title.
 * chosen() unwraps a chooser into its ACTION_SEND, and FirebaseFirestore.offline(true) drives the
 * paths where the texts never loaded.
 */
package com.velrotor.ArabicHoroscope;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import com.velrotor.ArabicHoroscope.model.VersionModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The horoscope screens, driven from MainActivity's tabs and drawer as a user would. */
@RunWith(RobolectricTestRunner.class)
public class HoroscopeTest {
    /** Aries … Pisces, and the asset folder of each sign's topics. */
    static final String[] SIGNS = {"الحمل", "الثور", "الجوزاء", "السرطان", "الأسد", "العذراء", "الميزان", "العقرب", "القوس", "الجدي", "الدلو", "الحوت"};
    /**
     * Kept in step with SIGNS: entry i is the asset folder whose pages 1.html to 6.html back the
     * six topic rows of sign i.
     */
    static final String[] FOLDERS = {"hamal", "thour", "jawzaa", "saratan", "asad", "azraa", "mezan", "akrab", "kaws", "jadi", "dalew", "hoot"};

    /**
     * The alert text is compared by exact equality, so any change to the app's wording breaks
     * every offline check that uses it.
     */
    static final String NOT_LOADED = "لم يتم تحميل توقعات الأبراج، تأكد من الاتصال بالانترنت !";

    /**
     * A new instance is built before each test, and fragment(), tab() and drawer() all read their
     * views from it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Called before the activity is built, so whatever device state it prepares is already in
        // place when MainActivity starts.
        TestDevice.setUp();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains work that MainActivity posted while starting, so its lists are filled before a
        // test reads them.
        idle();
    }

    @Test
    public void eachTabListsItsItems() {
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        // Entry 0 is null, so the first tab's row names are not compared with a fixed array, but
        // its row count and photos still are.
        String[][] names = {null, VersionModel.abraj, VersionModel.chinese, VersionModel.data};
        int[] counts = {12, 12, 12, 7};
        for (int n = 0; n < 4; n++) {
            RecyclerView rv = tab(n);
            assertEquals(counts[n], rv.getAdapter().getItemCount());
            Fragment f = fragment(n);
            // Each tab's fragment is a different class, so the row data is reached through the
            // matching cast: 0 ListApp, 1 HoroscopeDaily, 2 Chinese, 3 AbrajWorld.
            List<HashMap<String, String>> rows = n == 0 ? ((ListApp) f).contactListMore : n == 1 ? ((HoroscopeDaily) f).contactListMore
                    : n == 2 ? ((Chinese) f).contactListMore : ((AbrajWorld) f).contactListMore;
            for (int i = 0; i < counts[n]; i++) {
                if (names[n] != null) assertEquals(names[n][i], rowText(rv, i));
                // getIdentifier returns 0 when no drawable has that name, so this fails for any
                // row whose photo name is not a resource in the app package.
                assertNotEquals(rows.get(i).get("photo"), 0, drawable(rows.get(i).get("photo")));
            }
        }
    }

    @Test
    public void dailySignOpensTodaysTextFromTheData() throws Exception {
        RecyclerView rv = tab(1);
        for (int i = 0; i < 12; i++) {
            BorjakElyoom b = tap(rv, i);
            // Both sides pass through norm, so a title spelled with hamza on alif (الأسد) still
            // matches one spelled with bare alif.
            assertEquals(norm("برج " + SIGNS[i]), norm(b.getTitle().toString()));
            String text = b.getIntent().getStringExtra("mytext");
            assertTrue(text, norm(text).contains(norm("نص برج " + SIGNS[i] + " لليوم")));
            // The screen shows its text through loadDataWithBaseURL, so the shadow's last such
            // call holds the HTML, and both the passed text and the title must appear in it.
            String html = shadowOf((WebView) b.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
            assertTrue(html.contains(text) && html.contains(b.getTitle()));
            assertNotNull(b.findViewById(R.id.imagein).getBackground());
        }
    }

    @Test
    public void signTopicRowsOpenTheirPages() throws Exception {
        RecyclerView daily = tab(1);
        for (int i = 0; i < 12; i++) {
            BorjakElyoom b = tap(daily, i);
            // The topic menu item on the daily screen opens AbrajAll, titled with the same sign's
            // entry in VersionModel.abraj.
            shadowOf(b).clickMenuItem(R.id.action_abraj);
            AbrajAll all = TestDevice.next(b);
            assertEquals(VersionModel.abraj[i], all.getTitle().toString());
            assertNotEquals(0, drawable(all.contactListMore.get(0).get("photo")));
            RecyclerView rows = all.findViewById(R.id.card_recycler_view);
            // Six topics per sign; row r opens FOLDERS[i]/(r+1).html, so the first row of sign 0
            // opens hamal/1.html.
            assertEquals(6, rows.getAdapter().getItemCount());
            for (int r = 0; r < 6; r++) {
                String title = rowText(rows, r);
                assertTrue(title, norm(title).contains(norm(SIGNS[i])));
                page(tap(rows, r), R.id.webView1, FOLDERS[i] + "/" + (r + 1) + ".html", title);
            }
        }
    }

    @Test
    public void chineseSignOpensItsPage() throws Exception {
        RecyclerView rv = tab(2);
        // Kept in step with VersionModel.chinese; entry i names the page under chinaese/ that row
        // i must load, with the folder written exactly as in the asset path.
        String[] files = {"faar", "bakara", "nemer", "arnab", "tenen", "toaban", "hesan", "anza", "kerd", "deek", "kalb", "khanzeer"};
        for (int i = 0; i < 12; i++) {
            BorjakDayChinese c = tap(rv, i);
            assertEquals(VersionModel.chinese[i], c.getTitle().toString());
            page(c, R.id.webView1, "chinaese/" + files[i] + ".html", VersionModel.chinese[i]);
            assertNotNull(c.findViewById(R.id.imagein).getBackground());
        }
    }

    @Test
    public void everyWorldRowOpensItsPage() throws Exception {
        RecyclerView rv = tab(3);
        // Only the first five rows open a page directly, world/1.html to world/5.html; rows 5 and
        // 6 open sub-lists, which are checked below.
        for (int i = 0; i < 5; i++) page(tap(rv, i), R.id.webView1, "world/" + (i + 1) + ".html", VersionModel.data[i]);
        String[][] special = {VersionModel.traef, VersionModel.asrar};
        String[] folders = {"world/traef/", "world/asrar/"};
        // s = 0 taps row 5 and expects the traef list, s = 1 taps row 6 and expects asrar; sub-row
        // r opens its folder plus (r+1).html, so the first asrar row loads world/asrar/1.html.
        for (int s = 0; s < 2; s++) {
            WorldSpecial w = tap(rv, 5 + s);
            RecyclerView rows = w.findViewById(R.id.card_recycler_view);
            assertEquals(special[s].length, rows.getAdapter().getItemCount());
            for (int r = 0; r < special[s].length; r++) {
                assertEquals(special[s][r], rowText(rows, r));
                page(tap(rows, r), R.id.webView1, folders[s] + (r + 1) + ".html", special[s][r]);
            }
        }
    }

    @Test
    public void knowMySignGivesBothSignsAndOpensItsText() throws Exception {
        HowToKnowMyHoroscope h = drawer(R.id.nav_knowhoroscope);
        // day, month, year, Western sign, Chinese sign: the cusps on both sides, and Pisces in February and March
        String[][] cases = {{"19", "1", "1990", "الجدي", "الحصان"}, {"20", "1", "2000", "الدلو", "التنين"},
                {"19", "2", "2008", "الحوت", "الفار"}, {"20", "3", "1995", "الحوت", "الخنزير"},
                {"21", "3", "2001", "الحمل", "الثعبان"}, {"23", "7", "1979", "الأسد", "العنزة"}, {"22", "12", "1992", "الجدي", "القرد"}};
        // Every case runs on the same screen; fill overwrites all three date fields before each
        // check, so nothing carries over from the case before.
        for (String[] c : cases) {
            fill(h, c[0], c[1], c[2]);
            h.findViewById(R.id.btn_check).performClick();
            // The result line ends with the sign's name, so only that suffix is compared.
            assertTrue(text(h, R.id.txtresult).endsWith("برج " + c[3]));
            assertTrue(text(h, R.id.txtresultchineses).endsWith(c[4]));
            h.findViewById(R.id.btn_readhoroscope).performClick();
            BorjakElyoom b = TestDevice.next(h);
            assertEquals("برج " + c[3], b.getTitle().toString());
            // The read button passes the server text for the found sign; the test data holds "نص
            // برج <sign> لليوم" for each sign.
            assertEquals("نص برج " + c[3] + " لليوم", b.getIntent().getStringExtra("mytext"));
        }
        // offline the texts never load: read and share say so instead of failing
        FirebaseFirestore.offline(true);
        // A fresh screen is opened after going offline, so it starts its loading with no data
        // available.
        HowToKnowMyHoroscope off = drawer(R.id.nav_knowhoroscope);
        fill(off, "5", "5", "1990");
        off.findViewById(R.id.btn_check).performClick();
        for (int button : new int[] {R.id.btn_readhoroscope, R.id.btn_share}) {
            off.findViewById(button).performClick();
            assertEquals(NOT_LOADED, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // A null next intent shows that neither button started a screen once the alert was
            // shown.
            assertNull(shadowOf(off).getNextStartedActivity());
        }
    }

    @Test
    public void aMissingFieldShowsItsAlert() throws Exception {
        HowToKnowMyHoroscope h = drawer(R.id.nav_knowhoroscope);
        // blank runs 0 to 2, clearing day, month and year in turn, so each missing field on its
        // own must raise the alert.
        for (int blank = 0; blank < 3; blank++) {
            String[] v = {"5", "5", "1990"};
            v[blank] = "";
            fill(h, v[0], v[1], v[2]);
            alert(h, "يجب كتابة التاريخ كاملا !");
        }
        BirthPresent g = drawer(R.id.nav_birthpresent);
        // Five required fields here: day, month, year, the user's name and the friend's name; each
        // is cleared alone in turn.
        for (int blank = 0; blank < 5; blank++) {
            String[] v = {"5", "5", "1990", "سامي", "ليلى"};
            v[blank] = "";
            fill(g, v[0], v[1], v[2]);
            ((TextView) g.findViewById(R.id.input_name)).setText(v[3]);
            ((TextView) g.findViewById(R.id.input_friend_name)).setText(v[4]);
            alert(g, "يجب كتابة كامل البيانات لإرسال الهدية بشكل صحيح !");
        }
    }

    @Test
    public void birthdayGiftGivesEachSignItsOwnTextFromTheServer() throws Exception {
        BirthPresent g = drawer(R.id.nav_birthpresent);
        // Waits, with the limit 10_000 passed to TestDevice.idleUntil, for all twelve sign texts
        // to arrive. The assertion that follows makes a timeout fail here instead of further down.
        TestDevice.idleUntil(() -> g.contactListMoreAbraj.size() == 12, 10_000);
        assertEquals(12, g.contactListMoreAbraj.size());
        ((TextView) g.findViewById(R.id.input_name)).setText("سامي");
        ((TextView) g.findViewById(R.id.input_friend_name)).setText("ليلى");
        for (int i = 0; i < 12; i++) {
            // The month is (i + 3) % 12 + 1, which gives each sign a date well inside its range: i
            // = 0 gives 5 April (Aries), and i = 9 gives (12 % 12) + 1 = 1, so 5 January
            // (Capricorn).
            fill(g, "5", String.valueOf((i + 3) % 12 + 1), "1990");
            g.findViewById(R.id.btn_check).performClick();
            assertTrue(text(g, R.id.txtresult).endsWith("برج " + SIGNS[i]));
            for (int button : new int[] {R.id.btn_share, R.id.btn_birthday}) {
                g.findViewById(button).performClick();
                Intent send = chosen(g);
                assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).contains("برج " + SIGNS[i]));
                // Both the share and the gift button must send the sign's text, then a blank line,
                // then the app's smarturl string, and nothing after it.
                assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("نص برج " + SIGNS[i] + " لليوم\n\n" + g.getString(R.string.smarturl)));
            }
        }
        // a failed load leaves no text to send
        g.contactListMoreAbraj.clear();
        g.findViewById(R.id.btn_share).performClick();
        assertEquals(NOT_LOADED, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(g).getNextStartedActivity());
    }

    @Test
    public void shareAndWhatsAppCarryTheText() throws Exception {
        // One screen from each of the three text-bearing tabs; shares() checks both of its share
        // menu items.
        BorjakElyoom b = tap(tab(1), 0);
        shares(b, "نص برج الحمل لليوم");
        shares(tap(tab(2), 0), VersionModel.chinese[0]);
        shares(tap(tab(3), 0), VersionModel.data[0]);
    }

    @Test
    public void helpOpensItsPageAndExplorerTheGivenUrl() throws Exception {
        Help help = drawer(R.id.nav_help);
        page(help, R.id.webview, "html/payments.html", "مساعدة");
        shadowOf(help).clickMenuItem(R.id.howtopay);
        Explorer e = TestDevice.next(help);
        // Explorer receives its address in the "explorer" extra, and its WebView must load exactly
        // that address.
        String url = e.getIntent().getStringExtra("explorer");
        assertTrue(url.startsWith("https://support.google.com/googleplay/"));
        assertEquals(url, shadowOf((WebView) e.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    private static void idle() {
        // Runs every task already due on the paused main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment fragment(int n) {
        // The fragment for page n as the pager's adapter returns it.
        return ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter()).getItem(n);
    }

    private RecyclerView tab(int n) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(n, false);
        idle();
        return fragment(n).getView().findViewById(R.id.card_recycler_view);
    }

    private <T extends Activity> T drawer(int item) throws Exception {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        T a = TestDevice.next(main);
        idle();
        return a;
    }

    /** Taps row pos of the list as a finger would, and builds the screen it starts. */
    private static <T extends Activity> T tap(RecyclerView rv, int pos) throws Exception {
        TestDevice.tap(rv, pos);
        // The list's context is the activity that hosts it, which is the one that recorded the
        // intent for the started screen.
        T a = TestDevice.next((Activity) rv.getContext());
        idle();
        return a;
    }

    private static String rowText(RecyclerView rv, int i) {
        // The unchecked cast allows a direct createViewHolder and bindViewHolder. This binds row i
        // into a fresh holder, so rows that were never laid out can still be read.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return ((TextView) holder.itemView.findViewById(R.id.txtname)).getText().toString();
    }

    private static int drawable(String name) {
        // Returns 0 when the app package has no drawable with this name.
        return TestDevice.app().getResources().getIdentifier(name, "drawable", "com.velrotor.ArabicHoroscope");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String norm(String s) {
        // Only أ is folded into ا; other hamza forms are left unchanged.
        return s.replace('أ', 'ا');
    }

    private static void fill(Activity a, String day, String month, String year) {
        ((TextView) a.findViewById(R.id.spnr_day)).setText(day);
        ((TextView) a.findViewById(R.id.spnr_month)).setText(month);
        ((TextView) a.findViewById(R.id.spnr_year)).setText(year);
    }

    private static void alert(Activity a, String message) {
        // The latest dialog is kept first, so assertNotSame proves this click opened a new dialog
        // and the test is not reading an older one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        a.findViewById(R.id.btn_check).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(before, dialog);
        assertTrue(dialog.isShowing());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        // A rejected form must not reveal a result.
        assertNotEquals(View.VISIBLE, a.findViewById(R.id.txtresult).getVisibility());
        // Dismissed so that the next call starts with no dialog showing.
        dialog.dismiss();
    }

    /** The page the screen's WebView loaded: an asset that exists and holds the title of the entry that opened it. */
    private static void page(Activity a, int webView, String path, String title) throws Exception {
        assertEquals("file:///android_asset/" + path, shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl());
        try (InputStream in = TestDevice.app().getAssets().open(path)) {
            // The \A delimiter makes Scanner return the whole stream as one token, so the entire
            // page is searched for the title.
            assertTrue(path, new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains(title));
        }
    }

    /** The ACTION_SEND that the chooser the screen started last wraps. */
    private static Intent chosen(Activity a) {
        // Takes the screen's next started intent, which is expected to be a chooser.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private static void shares(Activity a, String text) {
        String url = a.getString(R.string.smarturl);
        shadowOf(a).clickMenuItem(R.id.action_share);
        String shared = chosen(a).getStringExtra(Intent.EXTRA_TEXT);
        // The text, the link and no run of three newlines: an empty part between joined segments
        // would leave an extra blank line.
        assertTrue(shared, shared.contains(text) && shared.contains(url) && !shared.contains("\n\n\n"));
        shadowOf(a).clickMenuItem(R.id.action_whatsapp);
        Intent whatsapp = chosen(a);
        // The second share item must name this package as its target and still carry both the text
        // and the link.
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertTrue(whatsapp.getStringExtra(Intent.EXTRA_TEXT).contains(text) && whatsapp.getStringExtra(Intent.EXTRA_TEXT).contains(url));
    }
}
