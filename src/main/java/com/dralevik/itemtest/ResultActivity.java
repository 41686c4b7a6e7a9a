/*
 * Shows the int extra "level" from the starting intent as text, and starts ShareChooseDiglog when
 * the share button is tapped.
 */
package com.dralevik.itemtest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Result screen: shows the level reached (the int extra "level") and leads to the share screen.
 */
public class ResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        TextView levelText = findViewById(R.id.id_result_level);
        // getIntExtra falls back to 1 when the extra is missing, so opening the screen without
        // "level" shows "1". Adding "" makes the int a string, so setText gets the CharSequence
        // overload instead of reading the number as a resource id.
        levelText.setText(getIntent().getIntExtra("level", 1) + "");
        findViewById(R.id.id_btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ResultActivity.this, ShareChooseDiglog.class));
            }
        });
    }
}
