/*
 * Lays out a square grid of image tiles inside a RelativeLayout. onMeasure makes the view square,
 * using the smaller of its measured sides. On its first pass only, it sizes and places the items
 * handed over by setinit, anchoring each tile to its left and upper neighbours by view ID. setinit
 * must therefore run before the first measure, because initItem reads both the column count and
 * the item list.
 */
package com.dralevik.itemtest;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

public class ItemView extends RelativeLayout {
    private int mWidth;
    private int mMargin;
    private int mItemWidth;
    private boolean once;//是否执行过一次
    private List<ImageView> mItems;
    private int mColumm =4;

    public void setinit(int columm, List<ImageView> items) {
        mColumm = columm;
        mItems = items;
        Log.i("测",mColumm+"");
    }

    public ItemView(Context context) {
        this(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // One dip converted to pixels; this is the gap left between neighbouring tiles.
        mMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = Math.min(getMeasuredHeight(), getMeasuredWidth());
        // Tiles are added on the first measure only; any later measure pass would otherwise add
        // the same views a second time.
        if (!once) {
            initItem();
            once = true;
        }
        setMeasuredDimension(mWidth, mWidth);
    }

    private void initItem() {
        // Example: width 1080 px, margin 3 px, 4 columns gives (1080 - 9) / 4 = 267 px per tile;
        // integer division drops the remainder.
        mItemWidth = (mWidth - mMargin * (mColumm - 1)) / mColumm;//设定小方块的大小
        //每张图片的位置进行添加
        for (int i = 0; i < mItems.size(); i++) {
            RelativeLayout.LayoutParams lp = new LayoutParams(mItemWidth, mItemWidth);
            if ((i + 1) % mColumm != 0) {//每行的最后一个不用右便距
                lp.rightMargin = mMargin;
            }
            if (i % mColumm != 0) {//每行的第一个不用加左边跑
                // The rules find neighbours through getId(), so the items need distinct IDs before
                // this runs.
                lp.addRule(RelativeLayout.RIGHT_OF, mItems.get(i - 1).getId());
            }
            if (i + 1 > mColumm) {//第一行不需要上边距，第二行开始就是第一行ID为基准于他在对齐
                lp.topMargin = mMargin;
                lp.addRule(RelativeLayout.BELOW, mItems.get(i - mColumm).getId());
            }
            addView(mItems.get(i),lp);
        }
    }


}
