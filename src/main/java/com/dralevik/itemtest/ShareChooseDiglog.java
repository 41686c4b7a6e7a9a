/*
 * Lets the player share a game web page to WeChat, either to the timeline or to a chat. onCreate
 * creates and registers an IWXAPI with APP_ID. Each button builds and sends a share request, logs
 * an analytics event, then leaves for ResultActivity; any touch and the back key leave the same
 * way. bmpToByteArray turns the app icon into a PNG thumbnail, and buildTransaction tags each
 * request with the current time.
 */
package com.dralevik.itemtest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;

public class ShareChooseDiglog extends Activity {
    // 微信
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Created and registered in onCreate; both send methods use it, so they must only run after
     * onCreate.
     */
    private IWXAPI api;
    Button btnTimeline, btnSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_choose_layout);
        // 微信
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.registerApp(APP_ID);
        btnTimeline = findViewById(R.id.id_button_Timeline);
        btnSession = findViewById(R.id.id_button_Session);
        btnTimeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendWebpage(true);
                // Leaves immediately after sendReq returns, without waiting for any share result.
                startResultActivity();
            }
        });
        btnSession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendWebpage(false);
                startResultActivity();
            }
        });
    }

    /**
     * Shares only the caption, as a WXTextObject, with the same scene choice; the buttons on this
     * screen call sendWebpage instead.
     */
    public void sendweixin(boolean timeline) {
        String str = "一款虐瞎您双眼的找不同游戏";
        WXTextObject textObj = new WXTextObject();
        textObj.text = str;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = str;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.transaction = buildTransaction("bbb");//   用于唯一标识一个请求。
        if (timeline) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            // 朋友圈
        } else {
            // 聊天
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        api.sendReq(req);//到微信界面
    }

    public void sendWebpage(boolean timeline) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://www.game-share.example/app/zjj.html";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "一款虐瞎您双眼的找不同游戏";
        msg.description = "这是一款简单好玩，能和朋友一较高低的休闲小游戏";
        // Decodes the app icon; bmpToByteArray then recycles it, so thumb must not be used after
        // the next line.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.appicon);
        msg.thumbData = bmpToByteArray(thumb, true);//   请保证对端应用读取的到msg.thumbData中的数据 以免解码失败


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;

        if (timeline) {
            // A separate analytics event per scene lets the two share choices be counted apart.
            MobclickAgent.onEvent(this, "share_timeline");
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            MobclickAgent.onEvent(this, "share_session");
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }

        api.sendReq(req);
    }

    //压缩Bitmap到二进制数组
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private String buildTransaction(final String type) {
        // A null type gives just the current milliseconds; otherwise the type is prefixed, e.g.
        // "webpage" followed by the milliseconds.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch anywhere on this screen leaves for the result screen, once per tap.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startResultActivity();
        }
        // Every touch is reported as handled, so none goes on to default handling.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves the same way as the buttons do.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startResultActivity();
        }
        // Every key, not only back, is reported as handled, so no key reaches default handling.
        return true;
    }

    private void startResultActivity() {
        Intent intent = new Intent(this, ResultActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the stack, so pressing back on the result screen does
        // not return here.
        finish();
        // Must come right after startActivity and finish to replace the default transition.
        overridePendingTransition(R.anim.share_choose_diglog_in, R.anim.share_choose_diglog_out);
    }
}
