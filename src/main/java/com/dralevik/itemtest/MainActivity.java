/*
 * Runs a find-the-odd-tile game. Each round fills an mColumm × mColumm grid with identical images,
 * with one different image at a random slot. Tapping that image, or the transparent button moved
 * over it, plays a sound if enabled, adds one column to the grid and raises the level.
 * addViewToList builds the tile list and posts a message; addToLayout places the tiles by
 * neighbour ID; the handler then moves the button over the odd tile. The best level is read from
 * SharedPreferences in onResume and written there in onPause, and the give-up button opens the
 * result screen with the current level.
 */
package com.dralevik.itemtest;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralevik.itemtest.Utils.Sound;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
    TextView levelText;
    int mColumm = 4;
    int mMargin = 1;
    RelativeLayout relativeLayout;
    int mItemWidth;
    List<ImageView> itemlist;
    ImageView iv;
    int level = 1;
    TextView chengji;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private ImageButton btn_fangqi;
    private Sound mSound;
    private boolean isSound;
    Button btn;
    /**
     * Leaves the button hidden the first time it is placed after launch; every later placement
     * shows it.
     */
    Boolean firstMessage = true;
    int jilu;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Posted by addViewToList each round and handled after the current callback returns,
            // by which time addToLayout has added the odd tile to the grid.
            if (msg.what == 100101) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(40, 40);
                // Centres the 40 × 40 button on the odd tile: a tile at left 300 with width 267
                // gives 300 + 133 - 20 = 413. The top also adds the grid container's own offset,
                // because the button sits in id_main_rl and not in the grid.
                lp.leftMargin = iv.getLeft() + mItemWidth / 2 - 20;
                lp.topMargin = relativeLayout.getTop() + iv.getTop() + mItemWidth / 2 - 20;
                btn.setLayoutParams(lp);
                // The first message only flips the flag; only messages after it make the button
                // visible.
                if (firstMessage) {
                    firstMessage = !firstMessage;
                } else
                    btn.setVisibility(View.VISIBLE);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        relativeLayout = findViewById(R.id.relativelayout);
        levelText = findViewById(R.id.id_level);
        chengji = findViewById(R.id.id_chengji);
        sharedPreferences = getSharedPreferences("chengji", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        btn_fangqi = findViewById(R.id.id_btn_fangqi);
        btn_fangqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ResultActivity.class);
                intent.putExtra("level", level);
                startActivity(intent);
            }
        });
        // The sound exists only when the starting intent asks for it, so every play and remove
        // call checks mSound for null.
        isSound = getIntent().getBooleanExtra("isSound", false);
        if (isSound) {
            mSound = new Sound(this, R.raw.gou);
        }

        RelativeLayout rl = findViewById(R.id.id_main_rl);
        btn = new Button(this);
        // Alpha 0 makes the button invisible while it still takes clicks, so it acts as a second
        // hit area over the odd tile.
        btn.setBackgroundColor(Color.argb(0, 255, 0, 0));
        btn.setVisibility(View.GONE);
        rl.addView(btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the odd tile's own click: the next round has one more column, so 4
                // × 4 = 16 tiles become 5 × 5 = 25.
                if (mSound != null)
                    mSound.play();
                mColumm++;
                level++;
                // The old tiles must go first, because the new views reuse IDs 2000 and up and
                // 201.
                relativeLayout.removeAllViews();
                addViewToList();
                addToLayout();
                levelText.setText(level + "");
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh round is built every time the screen becomes visible; onRestart clears the
        // previous grid before this runs.
        addViewToList();
        addToLayout();
    }

    private void addViewToList() {
        itemlist = new ArrayList<ImageView>();
        ImageView[] imageViews = new ImageView[mColumm * mColumm];
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i] = new ImageView(this);
            imageViews[i].setImageResource(R.drawable.tu1);
            // IDs 2000 + i let addToLayout anchor each tile to its neighbours.
            imageViews[i].setId(2000 + i);
            itemlist.add(imageViews[i]);
        }
        iv = new ImageView(this);
        iv.setImageResource(R.drawable.tu2);
        // This ID lies outside the 2000+ range, so tiles to the right of or below the odd one
        // anchor to it by this ID.
        iv.setId(201);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSound != null)
                    mSound.play();
                mColumm++;
                level++;
                relativeLayout.removeAllViews();
                addViewToList();
                addToLayout();
                levelText.setText(level + "");
            }
        });
        // Math.random() falls in [0, 1), so the index runs from 0 to mColumm² - 1; with 4 columns
        // that is 0..15.
        int random = (int) (Math.random() * (mColumm * mColumm));
        // The odd tile replaces an entry rather than being inserted, so the list keeps exactly
        // mColumm² entries.
        itemlist.set(random, iv);
        mHandler.sendEmptyMessage(100101);
    }

    private void addToLayout() {
        // Uses the full screen width and a 1 px raw-pixel gap: 1080 px with 4 columns gives (1080
        // - 3) / 4 = 269.
        mItemWidth = (getScreenWidth() - mMargin * (mColumm - 1)) / mColumm;//设定小方块的大小
        // Tiles i - 1 and i - mColumm are the left and upper neighbours; tile 0 gets no rule and
        // sits at the parent's top-left.
        for (int i = 0; i < itemlist.size(); i++) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mItemWidth, mItemWidth);
            if ((i + 1) % mColumm != 0) {//每行的最后一个不用右便距
                lp.rightMargin = mMargin;
            }
            if (i % mColumm != 0) {//每行的第一个不用加左边跑
                lp.addRule(RelativeLayout.RIGHT_OF, itemlist.get(i - 1).getId());
            }
            if (i + 1 > mColumm) {//第一行不需要上边距，第二行开始就是第一行ID为基准于他在对齐
                lp.topMargin = mMargin;
                lp.addRule(RelativeLayout.BELOW, itemlist.get(i - mColumm).getId());
            }
            relativeLayout.addView(itemlist.get(i), lp);
        }
    }

    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from another screen restarts at level 1 with a 4 × 4 grid, which onStart
        // then rebuilds.
        level = 1;
        levelText.setText("" + level);
        mColumm = 4;
        relativeLayout.removeAllViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // -1 means no record has been stored yet; in that case the record text keeps its layout
        // value.
        jilu = sharedPreferences.getInt("level", -1);
        if (jilu != -1) {
            chengji.setText(jilu + "");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The level is saved only when it beats the record read in onResume; commit writes
        // synchronously.
        if (level > jilu) {
            editor.putInt("level", level);
            editor.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSound != null)
            mSound.remove();
    }
}
