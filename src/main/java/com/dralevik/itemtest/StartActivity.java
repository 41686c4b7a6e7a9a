/*
 * Launcher screen with two buttons that each start a game activity: MainActivity for endless mode
 * and MainActivity02 for timed mode. Both click listeners go through startGame, which passes the
 * sound checkbox's state as the boolean extra "isSound".
 */
package com.dralevik.itemtest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

/**
 * Launcher screen: opens the endless mode or the timed mode, with sound on or off.
 */
public class StartActivity extends Activity {
    /**
     * Assigned in onCreate and read by startGame on every click, so it must be set before any
     * button can be tapped.
     */
    CheckBox soundBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        soundBox = findViewById(R.id.id_check_sound);
        findViewById(R.id.id_btn_endless).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGame(MainActivity.class);
            }
        });
        findViewById(R.id.id_btn_timed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGame(MainActivity02.class);
            }
        });
    }

    /**
     * Reads the checkbox when a button is tapped, not when the screen opens, so a toggle made just
     * before choosing a mode still counts.
     */
    private void startGame(Class<? extends Activity> mode) {
        Intent intent = new Intent(this, mode);
        intent.putExtra("isSound", soundBox.isChecked());
        startActivity(intent);
    }
}
