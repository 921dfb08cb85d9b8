/*
 * Robolectric tests for buying coins on PaymentAreaNew and buying ad removal on RemoveAds. Before
 * each test, user "c1" is written with 50 coins and ads false both to the Users preferences and to
 * its Firestore document, so each test can check both stores. A Play purchase is imitated by
 * pulling the screen's BillingProcessor handler out through reflection and calling its
 * onProductPurchased with a hand-built TransactionDetails. The outcome is read from the newest
 * AlertDialog, and ok() presses its button, which closes the screen. One coin purchase is
 * validated by a local HTTP server that is put behind the JVM proxy port.
 */
package com.velrotor.ArabicHoroscope;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdView;
import com.google.firebase.firestore.FirebaseFirestore;
import com.sun.net.httpserver.HttpServer;
import com.velrotor.ArabicHoroscope.users.Users;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static com.velrotor.ArabicHoroscope.TestDevice.app;
import static com.velrotor.ArabicHoroscope.TestDevice.row;
import static com.velrotor.ArabicHoroscope.TestDevice.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Coins bought through PaymentAreaNew, the remove-ads screen and the banners it turns off. */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {
    /**
     * Both payment screens are expected to show this toast as soon as they are created in the test
     * environment.
     */
    private static final String NO_BILLING = "خدمة الدفع غير متاحة في جهازك، عليك ترقية متجر جوجل بلاي الى نسخة أحدث!";
    private Users users;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        users = new Users(app());
        users.AddUserFirebase("c1");
        users.AddUserName("Coins");
        users.AddUserEmail("coins@x.example");
        users.AddUserCoins(50);
        Map<String, Object> doc = new HashMap<>();
        doc.put("firebase_id", "c1");
        doc.put("nickname", "Coins");
        doc.put("coins", 50);
        doc.put("ads", false);
        FirebaseFirestore.getInstance().collection("users").document("c1").set(doc);
    }

    @Test
    public void offersShowTheCoinsAndSixOffersAndAPurchaseStaysUnpaid() throws Exception {
        PaymentAreaNew pay = Robolectric.buildActivity(PaymentAreaNew.class).setup().get();
        assertEquals(NO_BILLING, ShadowToast.getTextOfLatestToast());
        RecyclerView offers = pay.findViewById(R.id.card_recycler_view);
        // Seven rows: row 0 holds the balance and rows 1 to 6 hold the six offers.
        assertEquals(7, offers.getAdapter().getItemCount());
        assertEquals("50 نقطة", text(row(offers, 0), R.id.txtcoins));
        // Offers appear in this order, so row i offers about[i - 1]: row 1 is 200 coins and row 5
        // is 1000, the rows purchase() taps below.
        String[] about = {"شراء 200 نقطة", "شراء 100 نقطة", "شراء 400 نقطة", "شراء 300 نقطة", "شراء 1000 نقطة", "شراء 600 نقطة"};
        for (int i = 1; i <= 6; i++) {
            assertEquals("إشتري الآن", text(row(offers, i), R.id.txtname));
            assertEquals(about[i - 1], text(row(offers, i), R.id.txtabout));
        }
        tap(offers, 1);
        // The condition is never true, so the full 500 passes before the checks that nothing was
        // started, shown or charged.
        TestDevice.idleUntil(() -> false, 500);
        assertNull(shadowOf(pay).getNextStartedActivityForResult());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(pay.isFinishing());
        assertEquals(50L, coins());
        assertEquals(50, users.GetUserCoins());

        shadowOf(pay).clickMenuItem(R.id.aboutpayment);
        Help help = TestDevice.next(pay);
        // The aboutpayment menu item opens Help with the "help_payment" extra, which loads the
        // payments page from the app's assets.
        assertEquals("help_payment", help.getIntent().getStringExtra("gethelp"));
        assertEquals("file:///android_asset/html/payments.html", shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void aPaidPurchaseAddsItsCoinsOnlyWhenTheServerValidatesIt() throws Exception {
        // The first purchase happens with no validating server in place, so it is rejected and
        // both stores keep 50 coins.
        PaymentAreaNew pay = purchase(5, "normal_coins_1000");
        TestDevice.idleUntil(() -> message() != null, 10_000);
        assertEquals("قمت بعمل شئ غير قانوني او محاولة شراء ليس بالطريقة الصحيحة !", message());
        assertEquals(50L, coins());
        assertEquals(50, users.GetUserCoins());
        ok(pay);

        // the test's own server, put behind the proxy for this purchase alone, validates it
        HttpServer valid = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        valid.createContext("/", exchange -> {
            // Every request gets the same JSON body reporting the purchase as valid.
            byte[] answer = "{\"isValid\":\"1\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        valid.start();
        String stubPort = System.getProperty("http.proxyPort");
        // Points the JVM's HTTP proxy port at this server; the previous value is restored in the
        // finally block so later tests use the old proxy again.
        System.setProperty("http.proxyPort", String.valueOf(valid.getAddress().getPort()));
        String done = "تم الدفع بنجاح ، تم اضافة 200 نقاط الى حسابك";
        try {
            pay = purchase(1, "normal_coins_200");
            TestDevice.idleUntil(() -> done.equals(message()), 10_000);
        } finally {
            System.setProperty("http.proxyPort", stubPort);
            valid.stop(0);
        }
        assertEquals(done, message());
        // The validated row 1 purchase adds 200 to the starting 50, giving 250 in Firestore and in
        // Users.
        assertEquals(250L, coins());
        assertEquals(250, users.GetUserCoins());
        ok(pay);
        // A newly built PaymentAreaNew shows the new balance in its first row.
        RecyclerView offers = Robolectric.buildActivity(PaymentAreaNew.class).setup().get().findViewById(R.id.card_recycler_view);
        assertEquals("250 نقطة", text(row(offers, 0), R.id.txtcoins));
    }

    @Test
    public void bannersLoadUntilRemoveAdsIsBoughtAndItsScreenStaysUnpaid() throws Exception {
        // Each banner() call builds a new SpecialistActivity, so the ad's state is read as it is
        // at creation.
        AdView ad = banner();
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertTrue(ad.isLoading());

        RemoveAds screen = Robolectric.buildActivity(RemoveAds.class).setup().get();
        assertEquals(NO_BILLING, ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btn_removeads).performClick();
        TestDevice.idleUntil(() -> false, 500);
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(false, user().get("ads"));
        assertFalse(users.GetRemoveAds());

        // The button press alone bought nothing, so the billing handler is told the purchase went
        // through.
        billing(screen).onProductPurchased("remove_ads", paid("remove_ads"));
        idle();
        assertEquals("تم الدفع بنجاح ، تمت إزالة الإعلانات من حسابك", message());
        assertEquals(true, user().get("ads"));
        assertTrue(users.GetRemoveAds());
        ok(screen);
        ad = banner();
        // Once ads were bought, a new screen hides its banner and does not load it.
        assertEquals(View.GONE, ad.getVisibility());
        assertFalse(ad.isLoading());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps an offer, then the billing library reports it bought, as it would after Play's purchase flow. */
    private static PaymentAreaNew purchase(int row, String product) throws Exception {
        PaymentAreaNew pay = Robolectric.buildActivity(PaymentAreaNew.class).setup().get();
        tap(pay.findViewById(R.id.card_recycler_view), row);
        billing(pay).onProductPurchased(product, paid(product));
        return pay;
    }

    private static BillingProcessor.IBillingHandler billing(Activity activity) throws Exception {
        // The screen's private bp field, and then BillingProcessor's private eventHandler, give
        // back the handler the screen registered; if either field name differs, the lookup throws
        // NoSuchFieldException.
        Field bp = activity.getClass().getDeclaredField("bp");
        bp.setAccessible(true);
        Field handler = BillingProcessor.class.getDeclaredField("eventHandler");
        handler.setAccessible(true);
        return (BillingProcessor.IBillingHandler) handler.get(bp.get(activity));
    }

    private static TransactionDetails paid(String product) {
        // Purchase JSON with purchaseState 0, a per-product token and an empty signature.
        return new TransactionDetails(new PurchaseInfo("{\"orderId\":\"GPA.1\",\"packageName\":\"com.velrotor.ArabicHoroscope\",\"productId\":\""
                + product + "\",\"purchaseTime\":1,\"purchaseState\":0,\"developerPayload\":\"\",\"purchaseToken\":\"token-" + product + "\"}", ""));
    }

    private static Map<String, Object> user() {
        // A one-element array lets the listener lambda hand back the data; idle() runs the
        // listener, and if it never ran the method returns null.
        Map<String, Object>[] out = new Map[1];
        FirebaseFirestore.getInstance().collection("users").document("c1").get().addOnSuccessListener(d -> out[0] = d.getData());
        idle();
        return out[0];
    }

    private static long coins() {
        // Firestore may return whole numbers as Long while setUp stored an Integer, so the value
        // is read as a Number.
        return ((Number) user().get("coins")).longValue();
    }

    private static String message() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Null until some dialog has been shown.
        return d == null ? null : shadowOf(d).getMessage().toString();
    }

    /** Presses the dialog's OK, which closes the screen. */
    private static void ok(Activity activity) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    private static AdView banner() {
        Intent i = new Intent(app(), SpecialistActivity.class).putExtra("specialist_id", "1").putExtra("specialist_name", "Category");
        return Robolectric.buildActivity(SpecialistActivity.class, i).setup().get().findViewById(R.id.adView);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

}
