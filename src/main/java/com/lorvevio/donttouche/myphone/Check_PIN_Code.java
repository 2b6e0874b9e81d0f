/*
 * Both modes share one button handler, which first refuses an empty PIN with a toast. In check
 * mode the service is stopped only on a match, and a wrong PIN leaves the screen open for another
 * try.
 */
package com.lorvevio.donttouche.myphone;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Opened with "Mobile_Battery" = "Mobile" it checks the PIN and stops Background_Service; opened
 * without it, it stores a new PIN as "Pincode" and sets Pincode_ON in "Data_Base".
 */
public class Check_PIN_Code extends AppCompatActivity {

    EditText pin_edit;
    Button pin_ok_btn;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_pin_code);

        pin_edit = findViewById(R.id.pin_edit);
        pin_ok_btn = findViewById(R.id.pin_ok_btn);

        editor = getSharedPreferences("Data_Base", MODE_PRIVATE).edit();
        prefs = getSharedPreferences("Data_Base", MODE_PRIVATE);
        // Anything other than exactly "Mobile", including no extra at all, selects store mode.
        // equals is called on the literal, so a missing extra does not throw.
        final boolean checking = "Mobile".equals(getIntent().getStringExtra("Mobile_Battery"));

        pin_ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pin = pin_edit.getText().toString();
                if (pin.isEmpty()) {
                    Toast.makeText(Check_PIN_Code.this, "Enter a PIN", Toast.LENGTH_SHORT).show();
                } else if (!checking) {
                    // Overwrites any earlier PIN without asking for it first.
                    editor.putString("Pincode", pin);
                    editor.putBoolean("Pincode_ON", true);
                    editor.apply();
                    Toast.makeText(Check_PIN_Code.this, "PIN saved", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (pin.equals(prefs.getString("Pincode", null))) {
                    // Only the stop is requested here; the alerts end when the service's onDestroy
                    // runs.
                    stopService(new Intent(Check_PIN_Code.this, Background_Service.class));
                    finish();
                } else {
                    Toast.makeText(Check_PIN_Code.this, "Wrong PIN", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
