/*
 * Arms and disarms Background_Service with one toggle button, and stores three alert preferences
 * (flash light, alarm, vibrate) as booleans in the "Data_Base" shared preferences file. onCreate
 * loads those booleans, mirrors them onto the switches, then attaches listeners. The start button
 * treats count as a two-state flag. Arming plays an animation and starts the service after three
 * seconds. Disarming either opens Check_PIN_Code, when the stored Pincode_ON flag is true, or
 * stops the service directly. showNotification posts one notification with a fixed id; tapping it
 * launches the given intent.
 */
package com.lorvevio.donttouche.myphone;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import pl.droidsonroids.gif.GifImageView;

public class Dont_Touch_Phone extends AppCompatActivity {

    GifImageView start_Gif_btn;
    ImageView start_btn;
    /**
     * Toggle state of the start button: 0 while idle, 1 once the user has armed it; only the start
     * button listener reads or writes it.
     */
    int count = 0;

    // Ads
    AdView adsBottom1;

    Switch Flash_Light_Switch , alarm_Switch , Vibrate_Switch;
    /**
     * Read once in onCreate; the switch listeners write new values to preferences but do not
     * update these fields, so Pincode_ON keeps the value it had when the screen was created.
     */
    boolean Flash_light, Alaram , Vibrate , Pincode_ON;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dont__touch__phone);
        //******************* Ads *********************
        adsBottom1 = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adsBottom1.loadAd(adRequest);

        start_Gif_btn = findViewById(R.id.start_Gif_btn);
        start_btn = findViewById(R.id.start_btn);

        Flash_Light_Switch = findViewById(R.id.Flash_Light_Switch);
        alarm_Switch = findViewById(R.id.alarm_Switch);
        Vibrate_Switch = findViewById(R.id.Vibrate_Switch);

        // Editor and reader both refer to the "Data_Base" file, so keys applied through editor are
        // the same ones read just below.
        editor = getSharedPreferences("Data_Base", MODE_PRIVATE).edit();
        prefs = getSharedPreferences("Data_Base", MODE_PRIVATE);

        Flash_light = prefs.getBoolean("Flash_light", false);
        Alaram = prefs.getBoolean("Alaram", false);
        Vibrate= prefs.getBoolean("Vibrate", false);
        Pincode_ON= prefs.getBoolean("Pincode_ON", false);

        // The switches are set before their listeners are attached further down, so restoring the
        // saved state shows no toast and writes nothing back.
        Flash_Light_Switch.setChecked(Flash_light);
        alarm_Switch.setChecked(Alaram);
        Vibrate_Switch.setChecked(Vibrate);


        start_Gif_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        start_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(count == 0){
                    count = 1;
                    start_Gif_btn.setImageResource(R.drawable.finalanimation);
                    // The button is hidden during the delay, so it cannot be tapped again until
                    // the delayed task brings it back with the stop image and starts the service.
                    start_btn.setVisibility(View.INVISIBLE);
                    // The no-argument Handler uses the current thread's looper; onClick runs on
                    // the main thread, so the Runnable can touch views. The delay is 3000 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            start_btn.setImageResource(R.drawable.stop_phone_detector);
                            start_btn.setVisibility(View.VISIBLE);
                            startService(new Intent(Dont_Touch_Phone.this,Background_Service.class));
                        }
                    }, 3000);
                }else {


                    // With PIN protection on, this branch does not call stopService. It opens
                    // Check_PIN_Code with the extra "Mobile_Battery" set to "Mobile" and resets
                    // the button to its start state at once.
                    if (Pincode_ON) {
                        Intent intent = new Intent(Dont_Touch_Phone.this, Check_PIN_Code.class);
                        intent.putExtra("Mobile_Battery","Mobile");
                        // CLEAR_TOP: if Check_PIN_Code is already in the task, the activities
                        // above it are closed instead of a second copy being stacked.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        count = 0;
                        start_btn.setVisibility(View.VISIBLE);
                        start_btn.setImageResource(R.drawable.phone_start_button);

                    }else{
                        count = 0;

                        start_btn.setVisibility(View.VISIBLE);
                        start_btn.setImageResource(R.drawable.phone_start_button);
                        stopService(new Intent(Dont_Touch_Phone.this,Background_Service.class));
                    }

                }

            }
        });

        Flash_Light_Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so the next read of the key sees the new value.
                editor.putBoolean("Flash_light", isChecked);
                editor.apply();
                // Setting the value the switch already holds does not call this listener again,
                // because CompoundButton notifies only on an actual change.
                Flash_Light_Switch.setChecked(isChecked);
                if (isChecked){
                    Toast.makeText(Dont_Touch_Phone.this,"ON",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(Dont_Touch_Phone.this,"OFF",Toast.LENGTH_SHORT).show();
                }
            }
        });

        alarm_Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("Alaram", isChecked);
                editor.apply();
                alarm_Switch.setChecked(isChecked);
                if (isChecked){
                    Toast.makeText(Dont_Touch_Phone.this,"ON",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(Dont_Touch_Phone.this,"OFF",Toast.LENGTH_SHORT).show();
                }
            }
        });

        Vibrate_Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("Vibrate", isChecked);
                editor.apply();
                Vibrate_Switch.setChecked(isChecked);
                if (isChecked){
                    Toast.makeText(Dont_Touch_Phone.this,"ON",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(Dont_Touch_Phone.this,"OFF",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    public void showNotification(Context context, String title, String message, Intent intent) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // A fixed id means each call replaces the notification posted by the previous call rather
        // than adding another.
        final int NOTIFY_ID = 1;
        // From Android O a notification needs a channel. Calling createNotificationChannel again
        // with the existing id "channel-01" does not create a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = "Channel Name";
            int important = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel("channel-01", name, important);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel-01")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a later call
        // overwrites the extras of the intent held by an earlier notification.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        notificationManager.notify(NOTIFY_ID, notification);

    }


    /**
     * Arrow and Home both act like the back key. They take a View so they match the signature the
     * android:onClick layout attribute requires.
     */
    public void Arrow(View view) {
        super.onBackPressed();
    }

    public void Home(View view) {
        super.onBackPressed();
    }
}
