/*
 * Robolectric tests for JumpToUpiActivity that fake a phone's installed apps through the shadow
 * package manager, then start the activity and check its grid, cell clicks and toolbar. installApp
 * registers one package with one activity, a solid-colour icon and a VIEW filter whose scheme
 * decides whether that activity answers upi links. installPhoneApps puts three such apps in place,
 * two of which answer upi. Each test installs its apps before calling start(), and start() drains
 * the main looper so posted layout work has run before any assertion.
 */
package com.nordano.byty455bf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.eltavik.cfdvrer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class JumpToUpiActivityTest {

    /** Installs an app with one activity; a UPI app's activity handles upi://pay. */
    static void installApp(String packageName, String label, int color, boolean upi) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = packageName + ".PayActivity";
        activity.applicationInfo = info.applicationInfo;
        // The icon resource id is set to a nonzero value so the drawable registered below can be
        // looked up by this package and id.
        activity.icon = 1;
        pm.installPackage(info);
        pm.addOrUpdateActivity(activity);
        GradientDrawable icon = new GradientDrawable();
        icon.setColor(color);
        icon.setSize(96, 96);
        // Ties the 96-pixel drawable to that package and id; the first test expects each cell's
        // button to be exactly this wide.
        pm.addDrawableResolution(packageName, activity.icon, icon);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(upi ? "upi" : "https");
        pm.addIntentFilterForActivity(new ComponentName(packageName, activity.name), filter);
    }

    /**
     * Installs in order Alpha, Browser, Beta; the tests expect the two upi apps as cells 0 and 1
     * in that order, with the browser left out.
     */
    static void installPhoneApps() {
        installApp("com.example.alphapay", "Alpha Pay", 0xFF1565C0, true);
        installApp("com.example.browser", "Browser", 0xFF2E7D32, false);
        installApp("com.example.betapay", "Beta Pay", 0xFFC62828, true);
    }

    private static JumpToUpiActivity start() {
        JumpToUpiActivity activity = Robolectric.buildActivity(JumpToUpiActivity.class).setup().get();
        // Running pending main-looper tasks lets the grid create and lay out its children; without
        // it child counts and view positions could still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void listsOneCellPerUpiAppWithItsNameAboveItsIcon() {
        installPhoneApps();
        GridView grid = start().findViewById(R.id.gridView);

        // Two cells, not three: the https-only app must not appear.
        assertEquals(2, grid.getChildCount());
        String[] names = {"Alpha Pay", "Beta Pay"};
        for (int i = 0; i < 2; i++) {
            View cell = grid.getChildAt(i);
            TextView label = cell.findViewById(R.id.my_textview);
            Button icon = cell.findViewById(R.id.btt_view);
            assertEquals(names[i], label.getText().toString());
            // Both positions are relative to the cell, so this checks that the label's bottom edge
            // sits at or above the button's top edge.
            assertTrue(label.getBottom() <= icon.getTop());
            // Index 0 of getCompoundDrawables is the left drawable.
            assertNotNull(icon.getCompoundDrawables()[0]);
            assertEquals(96, icon.getWidth());
        }
    }

    @Test
    public void opensOnAnEmptyGridWithNoUpiApp() {
        installApp("com.example.browser", "Browser", 0xFF2E7D32, false);
        GridView grid = start().findViewById(R.id.gridView);

        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void tappingACellStartsThatAppWithThePaymentRequest() {
        installPhoneApps();
        JumpToUpiActivity activity = start();
        GridView grid = activity.findViewById(R.id.gridView);

        // Child 1 is the second upi app, so the started intent must name that package.
        grid.getChildAt(1).findViewById(R.id.btt_view).performClick();

        // Reads the intent the activity passed to startActivityForResult, together with the
        // request code it used.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(777, started.requestCode);
        assertEquals(Intent.ACTION_VIEW, started.intent.getAction());
        assertEquals("com.example.betapay", started.intent.getPackage());
        // The whole data string must match exactly, including the percent-encoded spaces.
        assertEquals("upi://pay?pa=DEMOMERCHANT@ybl&pn=MERCHANT&am=20000&mam=20000"
                + "&tr=237P2023062115145966690EUDZek&tn=Payment%20for%20237P2023062115145966690EUDZek"
                + "&mc=5311&mode=04&purpose=00&utm_campaign=B2B_PG&utm_medium=DEMOMERCHANT"
                + "&utm_source=237P2023062115145966690EUDZek&mcbs=null", started.intent.getDataString());
    }

    @Test
    public void upArrowClosesTheScreen() {
        JumpToUpiActivity activity = start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        View up = null;
        // The up arrow has no id, so the loop keeps the last ImageButton child of the toolbar;
        // with none, up stays null and the click throws.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                up = toolbar.getChildAt(i);
            }
        }

        up.performClick();

        // isFinishing is true only once finish has been called.
        assertTrue(activity.isFinishing());
    }
}
