/*
 * Timed variant of the odd-tile game. Grid building and the level-up on tapping the odd tile work
 * as in the untimed screen. Each time the screen starts, a 3-2-1-start animation first plays over
 * an overlay that blocks touches; its end starts a 20-second countdown driven by delayed handler
 * messages. When the time reaches 0, the result screen opens with the level reached. onStop drops
 * the pending tick, onRestart resets level, grid size and time, and onDestroy posts message 1001,
 * after which the handler ignores every tick.
 */
package com.dralevik.itemtest;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralevik.itemtest.Utils.Sound;

import java.util.ArrayList;
import java.util.List;

public class MainActivity02 extends Activity {
    TextView levelText;
    int mColumm = 4;
    int mMargin = 1;
    RelativeLayout relativeLayout;
    int mItemWidth;
    List<ImageView> itemlist;
    int level = 1;
    private ImageButton btn_fangqi;
    Sound mSound;
    boolean isSound;
    /**
     * Seconds left; each tick shows this value first and then decrements it.
     */
    private int mTime = 20;
    TextView gameTime;
    /**
     * Message code for a countdown tick; it must differ from 1001, or the destroy message would
     * also be read as a tick.
     */
    private static int TIME =17;
    //倒计时开始的效果
    RelativeLayout countdownRL;
    TextView countdownNumber;
    ObjectAnimator alpha1, alpha2, alpha3, alpha4;
    boolean destroyed = false;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1001 is sent from onDestroy. Once destroyed is set, every TIME message still queued
            // is ignored, which stops the tick chain.
            if (msg.what==1001){
                destroyed = true;
            }
            // Each tick shows mTime, then schedules the next tick one second later. So 20 shows at
            // the start and 0 about 20 s later: with mTime 1 the tick shows 1 and sets it to 0,
            // and the next tick shows 0 and opens the result screen.
            if (msg.what==TIME&&!destroyed) {
                gameTime.setText(mTime+"");
                if (mTime==0){
                    // No further tick is scheduled on this branch, so the chain ends once the
                    // result screen is requested.
                    Intent intent = new Intent(MainActivity02.this, ResultActivity.class);
                    intent.putExtra("level",level);
                    startActivity(intent);
                }else {
                    mTime--;
                    mHandler.sendEmptyMessageDelayed(TIME,1000);
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main02);
        relativeLayout = findViewById(R.id.relativelayout);
        levelText = findViewById(R.id.id_level);
        countdownRL= findViewById(R.id.id_text_countdown_layout);
        countdownNumber= findViewById(R.id.id_text_countdown_number);
        // Consumes every touch so the grid underneath cannot be tapped while the overlay shows;
        // the final animation callback hides the overlay.
        countdownRL.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        gameTime= findViewById(R.id.id_time);

        // The sound exists only when the intent asks for it, hence the null checks before play and
        // remove.
        isSound = getIntent().getBooleanExtra("isSound", false);
        if (isSound) {
            mSound = new Sound(this, R.raw.gou);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        addViewToList();
        addToLayout();
        // The countdown animation runs on every onStart, and only its last callback sends the
        // first tick.
        countdownAnimator();
    }

    /**
     * Builds a round the same way as the untimed screen but without the hit-area button. The odd
     * tile's click raises the level and rebuilds a grid one column wider; it leaves mTime and the
     * handler alone, so the clock carries on across levels.
     */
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
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.drawable.tu2);
        // Outside the 2000+ range, so the odd tile's right and lower neighbours can anchor to it.
        iv.setId(201);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSound != null)
                    mSound.play();
                mColumm++;
                level++;
                // The old views must be removed first, because the new round reuses the same IDs.
                relativeLayout.removeAllViews();
                addViewToList();
                addToLayout();
                levelText.setText(level + "");
            }
        });
        // An index from 0 to mColumm² - 1; replacing that entry keeps the list size at mColumm².
        int random = (int) (Math.random() * (mColumm * mColumm));
        itemlist.set(random, iv);
    }

    private void addToLayout() {
        // For example, 720 px wide with 5 columns gives (720 - 4) / 5 = 143 px per tile.
        mItemWidth = (getScreenWidth() - mMargin * (mColumm - 1)) / mColumm;//设定小方块的大小
        // Tiles i - 1 and i - mColumm are the left and upper anchors; the first row and first
        // column skip those rules.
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
        level = 1;
        levelText.setText("" + level);
        mColumm = 4;
        relativeLayout.removeAllViews();
        // The clock resets for the next visit, but ticking only resumes once the countdown
        // animation in onStart finishes.
        mTime = 20;
        gameTime.setText(mTime+"");

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops the queued tick so that the chain stops while away; on return the countdown
        // starts a new one from 20.
        mHandler.removeMessages(TIME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.sendEmptyMessage(1001);
        // Releases the sound when one was created.
        if (mSound != null)
            mSound.remove();
    }

    /**
     * Shows 3, 2, 1 and then 开始 using four fade-ins, all started at once with delays of 0, 1000,
     * 2000 and 3000 ms. Each 500 ms fade-in ends by launching a 100 ms fade-out after 400 ms more,
     * and the text changes while it is invisible. For example, "3" fades out fully at 500 + 400 +
     * 100 = 1000 ms, exactly when the "2" fade-in begins. The last fade-out ends at 4000 ms.
     */
    private void countdownAnimator() {
        countdownRL.setVisibility(View.VISIBLE);
        // Only the first number is set here; each later one is set by the end callback of the
        // previous fade-out.
        countdownNumber.setText("3");
        alpha1 = ObjectAnimator.ofFloat(countdownNumber, "alpha", 0, 1);
        alpha1.setDuration(500);
        alpha1.start();
        alpha1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Fades back out after a 400 ms hold, so each number stays fully visible for that
                // long.
                ObjectAnimator anim = ObjectAnimator.ofFloat(countdownNumber, "alpha", 1, 0);
                anim.setDuration(100);
                anim.setStartDelay(400);
                anim.start();
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        countdownNumber.setText("2");
                    }
                });
            }
        });
        //2
        alpha2 = ObjectAnimator.ofFloat(countdownNumber, "alpha", 0, 1);
        alpha2.setDuration(500);
        // One second later than the first step, matching the moment the previous fade-out
        // finishes.
        alpha2.setStartDelay(1000);
        alpha2.start();
        alpha2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ObjectAnimator anim = ObjectAnimator.ofFloat(countdownNumber, "alpha", 1, 0);
                anim.setDuration(100);
                anim.setStartDelay(400);
                anim.start();
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        countdownNumber.setText("1");
                    }
                });
            }
        });
        //1
        alpha3 = ObjectAnimator.ofFloat(countdownNumber, "alpha", 0, 1);
        alpha3.setDuration(500);
        alpha3.setStartDelay(2000);
        alpha3.start();
        alpha3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ObjectAnimator anim = ObjectAnimator.ofFloat(countdownNumber, "alpha", 1, 0);
                anim.setDuration(100);
                anim.setStartDelay(400);
                anim.start();
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        countdownNumber.setText("开始");
                    }
                });
            }
        });
        //开始
        alpha4 = ObjectAnimator.ofFloat(countdownNumber, "alpha", 0, 1);
        alpha4.setDuration(500);
        alpha4.setStartDelay(3000);
        alpha4.start();
        alpha4.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ObjectAnimator anim = ObjectAnimator.ofFloat(countdownNumber, "alpha", 1, 0);
                anim.setDuration(100);
                anim.setStartDelay(400);
                anim.start();
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The overlay goes away so the grid can take touches, and the first tick,
                        // which shows 20, is sent right away.
                        countdownRL.setVisibility(View.GONE);
                        mHandler.sendEmptyMessage(TIME);
                    }
                });
            }
        });
    }
}
