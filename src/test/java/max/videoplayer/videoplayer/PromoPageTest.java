/*
 * Drives the main screen's more-apps entry, the promo page and the drawer's article slider against
 * a promo server started for each test on a JSON file of eight apps and two articles. Setup
 * publishes that server's URL in a system property and clears the static promo answer. Each test
 * then waits for that static field to fill in, sleeping for real time while idling the main
 * looper, so that work posted by the screens runs only when a helper lets it. The drawer's slide
 * is stepped by hand because no frames are drawn.
 */
package max.videoplayer.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Adapter;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import max.videoplayer.videoplayer.Activity.AdsActivity;
import max.videoplayer.videoplayer.Utils.MaxVideoVerticalScrollLayout;
import max.videoplayer.videoplayer.start.Device;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import promo.PromoServer;

/**
 * The promoted-apps page and the drawer's article slider against the local promo server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.ScannerShadow.class)
public class PromoPageTest {
    /**
     * Holds promo.json; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Prepares the device for the main screen, and grants storage and audio permissions up
        // front so the screen's permission checks pass.
        Device.install(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // adData is static and survives from one test to the next in the same process, so it is
        // cleared here to let waitForPromoAnswer see this test's answer arrive.
        Application.adData = null;
        StringBuilder apps = new StringBuilder();
        // Builds eight entries, App 1 to App 8 with packages org.example.app1 to org.example.app8,
        // comma-separated after the first.
        for (int i = 1; i <= 8; i++) {
            apps.append(i > 1 ? "," : "").append("{\"appName\":\"App ").append(i)
                    .append("\",\"iconUrl\":\"\",\"packageName\":\"org.example.app").append(i).append("\"}");
        }
        File json = temp.newFile("promo.json");
        Files.write(json.toPath(), ("{\"apps\":[" + apps + "],\"data\":[{\"title\":\"First article\",\"image\":\"\",\"link\":\"https://example.org/a1\"},"
                + "{\"title\":\"Second article\",\"image\":\"\",\"link\":\"https://example.org/a2\"}]}").getBytes("UTF-8"));
        // Sets promo.api.url to the server's URL before any activity is built.
        System.setProperty("promo.api.url", PromoServer.start(json));
    }

    /** Lets the main looper run until the promo answer is in, or five seconds pass. */
    private static void waitForPromoAnswer() throws InterruptedException {
        // Sleeps in real time so the fetch can progress off the main thread; 250 rounds of 20 ms
        // give the five-second bound, and each idle runs any callbacks posted so far.
        for (int i = 0; i < 250 && Application.adData == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs whatever was posted after adData was set, and it also runs when the
        // loop ran out of time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the drawer's slide as frames would: Robolectric draws none, so its scroll is stepped here. */
    private static void animate(DrawerLayout drawer) {
        // Ten steps of 100 ms give the drawer one second of looper time, and computeScroll after
        // each step moves the drawer by its pending scroll.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawer.computeScroll();
        }
    }

    @Test
    public void moreAppsOpensPromoPageWithSixOnTopAndStoreLinks() throws Exception {
        MaxVideoMainActivity main = Robolectric.buildActivity(MaxVideoMainActivity.class).setup().get();
        // The default shadow network counts as connected, so the click starts the promo page
        // rather than showing a toast.
        main.findViewById(R.id.rl_ads).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(AdsActivity.class.getName(), open.getComponent().getClassName());

        // The main screen fetched too, so its answer is awaited and then cleared; the next wait
        // then covers the promo page's own fetch.
        waitForPromoAnswer();
        Application.adData = null;
        AdsActivity page = Robolectric.buildActivity(AdsActivity.class, open).setup().get();
        waitForPromoAnswer();
        RecyclerView top = page.findViewById(R.id.recycleview_top);
        RecyclerView rest = page.findViewById(R.id.recycleview);
        // The eight apps split into the first six in the top list and the remaining two, App 7 and
        // App 8, in the lower list.
        assertEquals(6, top.getAdapter().getItemCount());
        assertEquals(2, rest.getAdapter().getItemCount());

        // The lower list is never laid out here, so a holder is created and bound by hand;
        // position 0 is the seventh app.
        RecyclerView.ViewHolder seventh = rest.getAdapter().createViewHolder(rest, 0);
        rest.getAdapter().bindViewHolder(seventh, 0);
        seventh.itemView.performClick();
        // The click opens the store details page for the package org.example.app7.
        assertEquals("https://play.google.com/store/apps/details?id=org.example.app7",
                shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void drawerSliderShowsArticlesFlipsWhileOpenAndOpensLink() throws Exception {
        MaxVideoMainActivity main = Robolectric.buildActivity(MaxVideoMainActivity.class).setup().get();
        // The slider's adapter holds the two articles only after the promo answer has landed.
        waitForPromoAnswer();
        MaxVideoVerticalScrollLayout slider = main.findViewById(R.id.articleSlider);
        Adapter articles = slider.getAdapter();
        assertEquals(2, articles.getCount());

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The menu button opens the drawer; the asserts after opening and after closing check that
        // the slider flips only while the drawer is open.
        main.findViewById(R.id.iv_menu).performClick();
        animate(drawer);
        assertTrue(drawer.isDrawerOpen(8388611));
        assertTrue(slider.isFlipping());
        // a flip slides the first article out by the slider's full height, off the slider
        slider.showNext();
        // One second of looper time lets the flip animation finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The slider is 160 high, so the outgoing child ends up moved up by exactly 160; the 0.5
        // tolerance covers float rounding.
        assertEquals(160, slider.getHeight());
        assertEquals(-160f, slider.getChildAt(0).getTranslationY(), 0.5f);

        // Makes a fresh view for the second article and clicks its row, which opens that article's
        // link.
        articles.getView(1, null, slider).findViewById(R.id.nv_home).performClick();
        assertEquals("https://example.org/a2", shadowOf(main).getNextStartedActivity().getDataString());

        // With the drawer open, Back closes the drawer rather than the activity, and closing the
        // drawer stops the flipping.
        main.onBackPressed();
        animate(drawer);
        assertFalse(drawer.isDrawerOpen(8388611));
        assertFalse(slider.isFlipping());
    }

    @Test
    public void moreAppsWithoutNetworkOnlyToasts() {
        MaxVideoMainActivity main = Robolectric.buildActivity(MaxVideoMainActivity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.findViewById(R.id.rl_ads).performClick();
        assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());
        // No activity is started, so the toast is the only effect.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
