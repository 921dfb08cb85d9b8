package com.velrotor.ArabicHoroscope;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/** The host for the start and the tests: a phone with Google Play, and the app's server (stubs/) behind the JVM proxy. */
public final class TestDevice {
    private static int port;

    public static void setUp() throws Exception {
        synchronized (TestDevice.class) {
            if (port == 0) {
                port = com.velrotor.stubserver.StubServer.start(0);
                System.setProperty("http.proxyHost", "127.0.0.1");
                System.setProperty("http.proxyPort", String.valueOf(port));
            }
        }
        com.google.firebase.firestore.FirebaseFirestore.reset();
        // the certificate play-services-basement 17.6.0 itself trusts, so GoogleApiAvailability answers SUCCESS
        Field f = Class.forName("com.google.android.gms.common.zzl").getDeclaredField("zza");
        f.setAccessible(true);
        Method m = Class.forName("com.google.android.gms.common.zzi").getDeclaredMethod("zzc");
        m.setAccessible(true);
        byte[] cert = (byte[]) m.invoke(((Object[]) f.get(null))[0]);
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        spm.installPackage(playPackage("com.android.vending", cert));
        spm.installPackage(playPackage("com.google.android.gms", cert));
        // Play services' own background services are not on this device: binding to them fails, as with no answer
        for (String service : new String[] {"ads.identifier.service", "ads.service", "gass", "common.service"}) {
            shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms." + service + ".START");
        }
    }

    private static PackageInfo playPackage(String name, byte[] cert) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = name;
        pi.versionName = "21.0.0";
        pi.setLongVersionCode(21000000L);
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = name;
        pi.applicationInfo.enabled = true;
        // the ads SDK opens the Play services package's own preferences
        File data = new File(app().getDataDir().getParentFile(), name);
        data.mkdirs();
        pi.applicationInfo.dataDir = data.getPath();
        pi.signatures = new Signature[] {new Signature(cert)};
        return pi;
    }

    /** Runs the main looper until the condition holds (background work such as HTTP calls posts back to it). */
    public static void idleUntil(java.util.function.BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the activity that {@code from} started last, with the intent it started it with, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lays the list out on a tall screen and returns the row at that position. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** A finger down and up on the row, which the list's touch listener reads as a tap. */
    public static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Counts the times the list's adapter tells the list that all its rows changed. */
    public static int[] changes(RecyclerView list) {
        int[] count = new int[1];
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                count[0]++;
            }
        });
        return count;
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
