/*
 * Robolectric tests of the welcome screen GetStartedActivity, its stored agreement flag "Chk" in
 * "Checkbox", its outgoing links, and the three buttons of the home screen. Most tests build a
 * fresh activity and read the intents it recorded; none of those intents is actually launched.
 */
package com.lorvevio.donttouche.myphone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowResolveInfo;

@RunWith(RobolectricTestRunner.class)
public class GetStartedActivityTest {

    /**
     * The seven animated store tiles; the tests walk through them in this order.
     */
    static final int[] TILES = {R.id.ads_1_btn, R.id.ads_2_btn, R.id.ads_3_btn, R.id.ads_4_btn,
            R.id.ads_5_btn, R.id.ads_6_btn, R.id.ads_7_btn};

    SharedPreferences checkbox = RuntimeEnvironment.getApplication()
            .getSharedPreferences("Checkbox", Context.MODE_PRIVATE);

    GetStartedActivity open() {
        return Robolectric.buildActivity(GetStartedActivity.class).setup().get();
    }

    static void assertOpensHome(GetStartedActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void opensWithShakingTilesAndAsksForCameraAndVibrate() {
        GetStartedActivity activity = open();
        for (int tile : TILES) {
            assertNotNull(activity.findViewById(tile).getAnimation());
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // One request with code 1 must ask for camera and vibrate together, in that order.
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.VIBRATE},
                request.requestedPermissions);
    }

    @Test
    public void storedAgreementPicksTheLayoutAndPermissionsShowTheFirstAgain() {
        GetStartedActivity activity = open();
        // With no stored agreement the first layout shows and the second is gone.
        assertEquals(View.VISIBLE, activity.checkboxLayout1.getVisibility());
        assertEquals(View.GONE, activity.checkboxLayout2.getVisibility());

        // A stored true Chk ticks the box and swaps which layout shows.
        checkbox.edit().putBoolean("Chk", true).commit();
        activity = open();
        assertTrue(activity.checkboxbtn.isChecked());
        assertEquals(View.GONE, activity.checkboxLayout1.getVisibility());
        assertEquals(View.VISIBLE, activity.checkboxLayout2.getVisibility());

        // Showing the permissions again only swaps the layouts back; the stored agreement stays
        // true.
        activity.seeApppermissionsTxt.performClick();
        assertEquals(View.VISIBLE, activity.checkboxLayout1.getVisibility());
        assertEquals(View.GONE, activity.checkboxLayout2.getVisibility());
        assertTrue(checkbox.getBoolean("Chk", false));
    }

    @Test
    public void agreeingOrTickingStoresChkAndOpensHome() {
        GetStartedActivity activity = open();
        // Agreeing stores Chk as true, ticks the box and opens home.
        activity.agreetxt.performClick();
        assertTrue(checkbox.getBoolean("Chk", false));
        assertTrue(activity.checkboxbtn.isChecked());
        assertOpensHome(activity);

        // Each tap on the box flips Chk, and home opens whichever way it ends.
        activity.checkboxbtn.performClick();
        assertFalse(checkbox.getBoolean("Chk", true));
        assertOpensHome(activity);

        activity.checkboxbtn.performClick();
        assertTrue(checkbox.getBoolean("Chk", false));
        assertOpensHome(activity);
    }

    @Test
    public void startOpensHome() {
        GetStartedActivity activity = open();
        activity.startbtn.performClick();
        assertOpensHome(activity);
    }

    @Test
    public void policyOpensInABrowser() {
        GetStartedActivity activity = open();
        activity.appPolicytxt.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://privacy-policy.example/", next.getDataString());
    }

    @Test
    public void tilesOpenTheStoreAppOrElseTheStorePage() {
        GetStartedActivity activity = open();
        for (int tile : TILES) {
            // While resolution is not checked, each store URI intent is simply recorded.
            activity.findViewById(tile).performClick();
            assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://details?id="));
        }

        // checkActivities makes startActivity fail when nothing resolves the intent. With only the
        // store's web page handled, tile 5 must fall back to that page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String page = "https://play.google.com/store/apps/details?id=com.vpnmaster.freevpn.unlimitedvpn";
        handle(page);
        activity.findViewById(R.id.ads_5_btn).performClick();
        assertEquals(page, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void homeOpensTheDetectorTheKidsAppsAndThePinScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View[] buttons = {home.dont_touch_btn, home.kids_btn, home.pin_btn};
        Class<?>[] opens = {Dont_Touch_Phone.class, KidsApp.class, Check_PIN_Code.class};
        // None of these intents carries the Mobile_Battery extra, so the PIN button opens
        // Check_PIN_Code in store mode.
        for (int i = 0; i < 3; i++) {
            buttons[i].performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(opens[i].getName(), next.getComponent().getClassName());
            assertFalse(next.hasExtra("Mobile_Battery"));
        }
    }

    /** Lets an app on the device take ACTION_VIEW of this address. */
    static void handle(String address) {
        // The resolve info is tied to this exact ACTION_VIEW intent, so only this address
        // resolves.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(address)), ShadowResolveInfo.newResolveInfo("Viewer", "com.example.viewer"));
    }
}
