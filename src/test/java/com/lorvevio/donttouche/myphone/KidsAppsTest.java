/*
 * Robolectric tests of the kids' app list. Setup installs three packages, two user apps and one
 * flagged as a system app, and gives only the game a launcher activity. Each test reaches
 * KidsActivity_Apps through KidsApp's button and lays the list out so its rows exist. The tests
 * then check what a row shows, what a tap starts, how save and back return, and which files
 * clearing the app data leaves.
 */
package com.lorvevio.donttouche.myphone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class KidsAppsTest {

    ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());

    void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.publicSourceDir = "/data/app/" + packageName + "/base.apk";
        packages.installPackage(info);
    }

    @Before
    public void apps() {
        install("com.example.game", "Game", 0);
        install("com.example.notes", "Notes", 0);
        // FLAG_SYSTEM marks this package as one that the list must leave out.
        install("com.example.settings", "Settings", ApplicationInfo.FLAG_SYSTEM);
        ComponentName game = new ComponentName("com.example.game", "com.example.game.Main");
        packages.addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Only the game resolves MAIN with LAUNCHER, so notes has no launch target and takes the
        // store path.
        packages.addIntentFilterForActivity(game, launcher);
    }

    KidsActivity_Apps openFromKidsApp() {
        KidsApp kids = Robolectric.buildActivity(KidsApp.class).setup().get();
        kids.kids_apps_btn.performClick();
        // The intent recorded by KidsApp is reused, so the list opens the same way the button
        // opens it.
        return Robolectric.buildActivity(KidsActivity_Apps.class, shadowOf(kids).getNextStartedActivity()).setup().get();
    }

    /** Package name to row, as the list shows them. */
    static Map<String, View> rows(KidsActivity_Apps list) {
        RecyclerView view = list.userInstalledApps;
        // A RecyclerView creates no child rows until it is measured and laid out; a height of 4000
        // px leaves room for every row.
        view.measure(0, 0);
        view.layout(0, 0, 480, 4000);
        Map<String, View> rows = new HashMap<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            View row = view.getChildAt(i);
            // Rows are keyed by their package text, so the tests do not depend on row order.
            rows.put(((TextView) row.findViewById(R.id.app_package)).getText().toString(), row);
        }
        return rows;
    }

    static String name(View row) {
        return ((TextView) row.findViewById(R.id.app_name)).getText().toString();
    }

    @Test
    public void listsTheInstalledUserAppsByNameAndPackage() {
        Map<String, View> rows = rows(openFromKidsApp());
        assertEquals("Game", name(rows.get("com.example.game")));
        assertEquals("Notes", name(rows.get("com.example.notes")));
        assertFalse(rows.containsKey("com.example.settings"));
    }

    @Test
    public void tappingAnAppOpensItOrElseItsStorePage() {
        KidsActivity_Apps list = openFromKidsApp();
        Map<String, View> rows = rows(list);
        rows.get("com.example.game").performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals("com.example.game.Main", opened.getComponent().getClassName());
        // The launch must carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        rows.get("com.example.notes").performClick();
        // Notes has no launcher, so the tap falls back to its store URI.
        assertEquals("market://details?id=com.example.notes", shadowOf(list).getNextStartedActivity().getDataString());
    }

    @Test
    public void saveAndBackReturnToKidsApp() {
        KidsActivity_Apps list = openFromKidsApp();
        list.save_btn.performClick();
        list.onBackPressed();
        for (int i = 0; i < 2; i++) {
            Intent back = shadowOf(list).getNextStartedActivity();
            assertEquals(KidsApp.class.getName(), back.getComponent().getClassName());
            // assertEquals on the whole flag set means CLEAR_TOP and no other flag.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
        }
    }

    @Test
    public void clearingDataKeepsOnlyLib() throws Exception {
        KidsActivity_Apps list = openFromKidsApp();
        // The app's data directory is the parent of its cache directory.
        File data = new File(list.getCacheDir().getParent());
        assertTrue(new File(data, "lib").mkdirs());
        assertTrue(new File(data, "files/deep").mkdirs());
        assertTrue(new File(data, "files/deep/a.txt").createNewFile());
        // The preference write adds stored data beside the folders made above.
        list.getSharedPreferences("Data_Base", 0).edit().putBoolean("Pincode_ON", true).commit();

        list.clearApplicationData();
        // Afterwards only lib may be listed, so the nested folder, its file and anything the
        // preference write left behind are gone.
        assertEquals("[lib]", Arrays.toString(data.list()));
        // deleteDir reports false for null, and true after removing a plain file.
        assertFalse(KidsActivity_Apps.deleteDir(null));
        File plain = File.createTempFile("plain", ".txt");
        assertTrue(KidsActivity_Apps.deleteDir(plain));
        assertFalse(plain.exists());
    }
}
