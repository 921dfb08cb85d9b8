/*
 * Starts MainActivity in Robolectric with native graphics, prints the tab titles, the txtname text
 * of every item in the card list and the drawer menu titles as one report, then draws the window
 * into target/start.png. TestDevice.setUp has to run first, because it points the JVM's HTTP proxy
 * at the stub server, resets the in-process Firestore and installs the Play packages before the
 * activity is built.
 */
package com.velrotor.ArabicHoroscope;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start: MainActivity as its launcher starts it; prints what the screen shows and writes target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        TestDevice.setUp();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With a condition that never holds, this idles the main looper for about a second, so
        // work posted back from background calls has landed before any view is read.
        TestDevice.idleUntil(() -> false, 1000);

        TabLayout tabs = activity.findViewById(R.id.tabs);
        StringBuilder out = new StringBuilder("Tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) out.append("  ").append(tabs.getTabAt(i).getText());
        out.append("\nTiles of the first tab:");
        RecyclerView list = activity.findViewById(R.id.card_recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each item gets its own holder, built and bound through the adapter, so every item
            // prints even if the list never laid it out on screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.append("  ").append(((TextView) holder.itemView.findViewById(R.id.txtname)).getText());
        }
        out.append("\nDrawer:");
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) out.append("  ").append(menu.getItem(i).getTitle());
        System.out.println(out);

        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // FileOutputStream throws if the target directory does not exist.
        try (FileOutputStream png = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Screen: target/start.png");
    }
}
