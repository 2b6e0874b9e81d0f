/*
 * Shows a single button that starts KidsActivity_Apps; this activity does not finish, so it stays
 * beneath the list.
 */
package com.lorvevio.donttouche.myphone;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * The kids' screen: its one button opens the list of installed apps.
 */
public class KidsApp extends AppCompatActivity {

    Button kids_apps_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kids_app);

        kids_apps_btn = findViewById(R.id.kids_apps_btn);
        kids_apps_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // KidsAppsTest shows that save and back in the list return here with
                // FLAG_ACTIVITY_CLEAR_TOP.
                startActivity(new Intent(KidsApp.this, KidsActivity_Apps.class));
            }
        });
    }
}
