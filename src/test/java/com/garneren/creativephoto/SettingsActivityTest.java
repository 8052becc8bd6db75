/*
 * Tests that the settings buttons start the expected outside intents: a store page for rating,
 * Constant.MORE_APP_LINK for more apps, and ACTION_SEND text shares aimed at three named packages.
 * JUnit makes a new instance for each test, so every test gets a freshly built settings activity.
 * click presses a button and returns the next started intent, or null if none was started. install
 * registers an activity that accepts text/plain ACTION_SEND for a package, so a share button can
 * find its target; without it the button toasts instead.
 */
package com.garneren.creativephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garneren.creativephoto.activity.SettingsActivity;
import com.garneren.creativephoto.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Store page address that the rate button opens and that every share text must carry.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.garneren.creativephoto";
    private final Application app = RuntimeEnvironment.getApplication();
    private final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

    private Intent click(int id) {
        settings.findViewById(id).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    private void install(String pkg) throws Exception {
        // The component name is arbitrary; only the package has to match what the share button
        // targets.
        ComponentName share = new ComponentName(pkg, pkg + ".Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        // The activity must exist in the package manager before a filter can be attached to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(share);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(share, filter);
    }

    @Test
    public void rateNowOpensStorePage() {
        Intent rate = click(R.id.btn_ratenowST);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());
    }

    @Test
    public void moreAppsOpensDeveloperLink() {
        Intent more = click(R.id.btn_moreappsST);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(Constant.MORE_APP_LINK, more.getDataString());
    }

    @Test
    public void shareButtonsSendStoreLinkThroughEachApp() throws Exception {
        int[] buttons = {R.id.btn_facebookST, R.id.btn_twitterST, R.id.btn_whatsappST};
        String[] apps = {"com.facebook.katana", "com.twitter.android", "com.whatsapp"};
        for (int i = 0; i < 3; i++) {
            // Each target package is installed before its button is pressed, so the intent
            // resolves to it.
            install(apps[i]);
            Intent share = click(buttons[i]);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(apps[i], share.getPackage());
            assertEquals(STORE, share.getStringExtra(Intent.EXTRA_TEXT));
        }
        // every label of the share row shows whole on the screen, on one line
        ViewGroup row = (ViewGroup) settings.findViewById(R.id.btn_facebookST).getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            int[] at = new int[2];
            child.getLocationOnScreen(at);
            // Each child's right edge, taken from its position on the screen, must not pass the
            // display width.
            assertTrue(at[0] + child.getWidth() <= app.getResources().getDisplayMetrics().widthPixels);
            if (child instanceof TextView) {
                TextView label = (TextView) child;
                assertEquals(1, label.getLineCount());
                // The label is on one line, and its measured text width fits within the view, so
                // nothing is cut off.
                assertTrue(label.getPaint().measureText(label.getText().toString()) <= label.getWidth());
            }
        }
    }

    @Test
    public void missingTwitterOrBrowserShowsToast() {
        // The second share target was never installed, so the button starts nothing and shows its
        // not-installed toast.
        assertNull(click(R.id.btn_twitterST));
        assertEquals("Twitter is not installed", ShadowToast.getTextOfLatestToast());

        // With activity checking on, starting an intent that no activity can handle throws, which
        // the more-apps button must turn into the generic error toast.
        shadowOf(app).checkActivities(true);
        assertNull(click(R.id.btn_moreappsST));
        assertEquals(app.getString(R.string.error_went_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineButtonsDoNothing() throws Exception {
        install("com.facebook.katana");
        // A null active network means offline; every button, even the installed share target, then
        // starts nothing and shows no toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int id : new int[]{R.id.btn_ratenowST, R.id.btn_moreappsST, R.id.btn_facebookST, R.id.btn_twitterST, R.id.btn_whatsappST}) {
            assertNull(click(id));
        }
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toolbarBackArrowAndBackCloseScreen() {
        Toolbar bar = settings.findViewById(R.id.setting_toolbar);
        // The toolbar's navigation arrow is an ImageButton child, so every such child is clicked.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        }
        assertTrue(settings.isFinishing());

        // A second activity is built because the first is already finishing.
        SettingsActivity other = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }
}
