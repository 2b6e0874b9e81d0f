/*
 * Landing screen that requests camera and vibrate permissions, shows an agreement checkbox and
 * forwards to MainActivity. The checkbox state persists under key "Chk" in the "Checkbox"
 * preferences file. The saved flag decides which block is visible: checkboxLayout1 before
 * agreement, checkboxLayout2 after. Three controls open MainActivity: the start button, the agree
 * text and the checkbox. The agree text always stores true; the checkbox stores its new checked
 * state. The screen also loads a banner ad, shows seven shaking image buttons with scrolling
 * captions that each open a store listing, and has a text link that opens a privacy policy page.
 */
package com.lorvevio.donttouche.myphone;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GetStartedActivity extends AppCompatActivity {

    TextView appPolicytxt, agreetxt, seeApppermissionsTxt;
    ImageView startbtn , ads_1_btn , ads_2_btn , ads_3_btn , ads_4_btn , ads_5_btn , ads_6_btn ,ads_7_btn;
    TextView ads_txt_1 , ads_txt_2 , ads_txt_3 , ads_txt_4 , ads_txt_5 , ads_txt_6 , ads_txt_7;
    CheckBox checkboxbtn;
    /**
     * Copy of the "Chk" preference, read once in onCreate. It defaults to false, so a first launch
     * shows checkboxLayout1.
     */
    boolean chkbx = false;
    LinearLayout checkboxLayout1, checkboxLayout2;

    //Ads
    AdView mybannerads1;

    //Shared Prefrance For Checking Checkbox
    SharedPreferences.Editor editor;
    SharedPreferences prefs;

    /**
     * A single Animation instance is started on all seven buttons below. Because they share one
     * object, they share its timing and shake together.
     */
    Animation shakeAnimation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getstarted);

        startbtn = findViewById(R.id.startbtn);
        appPolicytxt = findViewById(R.id.appPolicytxt);
        agreetxt = findViewById(R.id.agreetxt);
        checkboxbtn = findViewById(R.id.checkboxbtn);
        seeApppermissionsTxt = findViewById(R.id.seeApppermissionsTxt);
        checkboxLayout1 = findViewById(R.id.checkboxLayout1);
        checkboxLayout2 = findViewById(R.id.checkboxLayout2);

        // The banner request is built with no targeting options; loading runs asynchronously and
        // does not hold up the rest of onCreate.
        mybannerads1 = findViewById(R.id.adsBottom);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mybannerads1.loadAd(adRequest);


        ads_1_btn = findViewById(R.id.ads_1_btn);
        ads_2_btn = findViewById(R.id.ads_2_btn);
        ads_3_btn = findViewById(R.id.ads_3_btn);
        ads_4_btn = findViewById(R.id.ads_4_btn);
        ads_5_btn = findViewById(R.id.ads_5_btn);
        ads_6_btn = findViewById(R.id.ads_6_btn);
        ads_7_btn = findViewById(R.id.ads_7_btn);

        ads_txt_1 = findViewById(R.id.ads_txt_1);
        ads_txt_2 = findViewById(R.id.ads_txt_2);
        ads_txt_3 = findViewById(R.id.ads_txt_3);
        ads_txt_4 = findViewById(R.id.ads_txt_4);
        ads_txt_5 = findViewById(R.id.ads_txt_5);
        ads_txt_6 = findViewById(R.id.ads_txt_6);
        ads_txt_7 = findViewById(R.id.ads_txt_7);


        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_animation);

       ads_1_btn.startAnimation(shakeAnimation);
       ads_2_btn.startAnimation(shakeAnimation);
       ads_3_btn.startAnimation(shakeAnimation);
       ads_4_btn.startAnimation(shakeAnimation);
       ads_5_btn.startAnimation(shakeAnimation);
       ads_6_btn.startAnimation(shakeAnimation);
       ads_7_btn.startAnimation(shakeAnimation);

        // Selecting each caption lets it scroll when its text uses marquee ellipsizing. A marquee
        // stays still unless its view is selected or focused.
        ads_txt_1.setSelected(true);
        ads_txt_2.setSelected(true);
        ads_txt_3.setSelected(true);
        ads_txt_4.setSelected(true);
        ads_txt_5.setSelected(true);
        ads_txt_6.setSelected(true);
        ads_txt_7.setSelected(true);


        // The permission request is asynchronous, so onCreate goes on to read the preference and
        // wire listeners while the system dialog is shown.
        permissions();
        // Editor and reader both refer to the "Checkbox" file; the value written by the listeners
        // below is the one read here on the next launch.
        editor = getSharedPreferences("Checkbox", MODE_PRIVATE).edit();
        prefs = getSharedPreferences("Checkbox", MODE_PRIVATE);
        chkbx = prefs.getBoolean("Chk", false);

        // true hides the agreement block (layout1) and shows layout2; false shows layout1 and
        // hides layout2.
        if (chkbx) {
            checkboxbtn.setChecked(true);
            checkboxLayout1.setVisibility(View.GONE);
            checkboxLayout2.setVisibility(View.VISIBLE);

        } else {
            checkboxbtn.setChecked(false);
            checkboxLayout1.setVisibility(View.VISIBLE);
            checkboxLayout2.setVisibility(View.GONE);
        }

        // The start button opens MainActivity without reading or writing the agreement flag.
        startbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GetStartedActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        appPolicytxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Entering_Value = "Home";
                try {
                    String enteringEncode = URLEncoder.encode(Entering_Value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // ACTION_VIEW on a web Uri passes the page to whatever installed app handles such
                // links.
                Uri PrivacyPolicy_Uri = Uri.parse("https://privacy-policy.example/");
                Intent intent = new Intent(Intent.ACTION_VIEW, PrivacyPolicy_Uri);
                startActivity(intent);
            }
        });

        agreetxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both branches store true and tick the box, so tapping the agreement text always
                // records agreement before opening MainActivity, whatever the box showed.
                if (checkboxbtn.isChecked()) {
                    editor.putBoolean("Chk", true);
                    editor.apply();
                    checkboxbtn.setChecked(true);

                } else {
                    editor.putBoolean("Chk", true);
                    editor.apply();
                    checkboxbtn.setChecked(true);
                }

                Intent intent = new Intent(GetStartedActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        checkboxbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // isChecked already reflects this tap, because a checkbox flips its state before
                // calling its click listener. The new state is saved, and MainActivity opens in
                // both cases.
                if (checkboxbtn.isChecked()) {
                    editor.putBoolean("Chk", true);
                    editor.apply();
                    checkboxbtn.setChecked(true);

                } else {
                    checkboxbtn.setChecked(false);
                    editor.putBoolean("Chk", false);
                    editor.apply();
                }

                Intent intent = new Intent(GetStartedActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });


        // Shows the agreement block again without touching the stored flag, so the next launch
        // still follows the saved value.
        seeApppermissionsTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkboxLayout1.setVisibility(View.VISIBLE);
                checkboxLayout2.setVisibility(View.GONE);
            }
        });


        // Each store button first tries the market: scheme, which only a store app handles. If
        // nothing matches, startActivity throws ActivityNotFoundException and the https listing
        // page is opened instead. The other six buttons follow the same pattern with their own
        // package ids.
        ads_1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.gpsdirections.mapslocations.routefinder")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.gpsdirections.mapslocations.routefinder")));
                }
            }
        });

        ads_2_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.gpsnavigation.directionsnavigator.navigationalerts")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.gpsnavigation.directionsnavigator.navigationalerts")));
                }
            }
        });

        ads_3_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.freewallpapers.hdanimmatedwallpapers.live3Dwallpapers")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.freewallpapers.hdanimmatedwallpapers.live3Dwallpapers")));
                }
            }
        });

        ads_4_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.gpsareacalculator.gpsmeasurement.gpsareafinder")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.gpsareacalculator.gpsmeasurement.gpsareafinder")));
                }
            }
        });

        ads_5_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.vpnmaster.freevpn.unlimitedvpn")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.vpnmaster.freevpn.unlimitedvpn")));
                }
            }
        });

        ads_6_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.gpsvoicenavigation.voicesearch.voicemaps")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.gpsvoicenavigation.voicesearch.voicemaps")));
                }
            }
        });

        ads_7_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.marinegps.fishingforecast.naviloc")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.marinegps.fishingforecast.naviloc")));
                }
            }
        });

    }

    /**
     * Both permissions go in one request with code 1. VIBRATE is a normal permission granted at
     * install time, so on Android 6.0 and later only CAMERA can bring up a runtime prompt.
     * Permissions already granted are not asked for again.
     */
    public void permissions() {
        //Asking User for Permissions
        String[] Permission = {Manifest.permission.CAMERA,
                Manifest.permission.VIBRATE
        };
        ActivityCompat.requestPermissions(this, Permission, 1);

    }
}
