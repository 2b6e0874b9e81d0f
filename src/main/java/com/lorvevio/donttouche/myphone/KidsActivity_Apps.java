/*
 * Lists each installed non-system app in a RecyclerView through My_Apps_Adapter; the list is built
 * once in onCreate from the package manager. Each kept package becomes a My_App_List_Items holding
 * its label, package name and icon. Both the save button and the back key return to KidsApp with
 * FLAG_ACTIVITY_CLEAR_TOP instead of finishing. Helpers launch an app by package name, falling
 * back to a store page, and recursively delete this app's private data directories other than
 * "lib".
 */
package com.lorvevio.donttouche.myphone;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class KidsActivity_Apps extends AppCompatActivity {

    ImageView save_btn;
    RecyclerView userInstalledApps;
    My_Apps_Adapter installedAppAdapter;
    List<My_App_List_Items> installedApps;

    /**
     * Scratch fields overwritten on every pass of the loop in getInstalledApps. Afterwards they
     * hold the last non-system app, or stay null if there was none.
     */
    Drawable icon;
    String App_name;
    String Package_Name;

    // Ads
    private AdView adview;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kids__apps);

        adview = findViewById(R.id.adview);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adview.loadAd(adRequest);


        save_btn = findViewById(R.id.save_btn);

        userInstalledApps = findViewById(R.id.installed_app_list);

        // getInstalledApps runs here on the main thread, so the adapter is built from a complete
        // list.
        installedApps = getInstalledApps();
        installedAppAdapter = new My_Apps_Adapter(KidsActivity_Apps.this, installedApps);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        userInstalledApps.setLayoutManager(mLayoutManager);
        userInstalledApps.setItemAnimator(new DefaultItemAnimator());
        userInstalledApps.setAdapter(installedAppAdapter);

        // This listener writes nothing itself. It only navigates to KidsApp, the same way the back
        // key does below.
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KidsActivity_Apps.this,KidsApp.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    private List<My_App_List_Items> getInstalledApps() {
        List<My_App_List_Items> res = new ArrayList<My_App_List_Items>();
        // Flags 0 requests basic package info, which is enough because only applicationInfo is
        // read from each entry.
        List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            if (!isSystemPackage(p)) {
                App_name = p.applicationInfo.loadLabel(getPackageManager()).toString();
                Package_Name = p.applicationInfo.packageName;

                String path = p.applicationInfo.publicSourceDir;

                File apkFile = new File(path);
                icon = p.applicationInfo.loadIcon(getPackageManager());

                res.add(new My_App_List_Items(App_name, Package_Name, icon));
            }
        }
        return res;
    }

    // System apps and updated system apps are left out of the list
    private boolean isSystemPackage(PackageInfo pkgInfo) {
        return (pkgInfo.applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
    }


    public void startNewActivity(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            // No launchable activity: open the app's store page instead
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
        }
        // NEW_TASK is added because context may not be an Activity, and starting an activity from
        // a non-Activity context requires that flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The parent of the cache directory is this app's private data directory. Each entry there
     * except "lib" is passed to deleteDir.
     */
    public void clearApplicationData() {
        File cache = getCacheDir();
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (!s.equals("lib")) {
                    deleteDir(new File(appDir, s));

                }
            }
        }
    }


    /**
     * Depth-first: children are removed before their directory, because File.delete fails on a
     * non-empty directory. For example, with a/b/c.txt, c.txt is deleted first, then b, then a.
     * The first failure stops the walk and returns false. A plain file skips the loop and is
     * deleted directly; null returns false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir != null && dir.delete();
    }


    /**
     * The back key does not finish this screen. It opens KidsApp with CLEAR_TOP, so if KidsApp is
     * already in the task, this screen and anything above KidsApp are closed.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(KidsActivity_Apps.this,KidsApp.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }
}
