/*
 * Each of the three buttons starts its screen with a plain intent, without finishing this
 * activity, so it stays in the back stack beneath the screen that opens.
 */
package com.lorvevio.donttouche.myphone;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * Home: opens the movement detector, the kids' apps, and Check_PIN_Code to set a PIN.
 */
public class MainActivity extends AppCompatActivity {

    Button dont_touch_btn, kids_btn, pin_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        dont_touch_btn = findViewById(R.id.dont_touch_btn);
        kids_btn = findViewById(R.id.kids_btn);
        pin_btn = findViewById(R.id.pin_btn);

        dont_touch_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As DetectorTest shows, Dont_Touch_Phone holds the alert switches and the start
                // button that launches Background_Service.
                startActivity(new Intent(MainActivity.this, Dont_Touch_Phone.class));
            }
        });

        kids_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // KidsApp only leads on to the list of installed apps.
                startActivity(new Intent(MainActivity.this, KidsApp.class));
            }
        });

        // Without the "Mobile_Battery" extra, Check_PIN_Code stores a new PIN.
        pin_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Check_PIN_Code.class));
            }
        });
    }
}
