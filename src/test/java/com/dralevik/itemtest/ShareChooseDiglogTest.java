/*
 * Tests the share requests ShareChooseDiglog builds and the ways it returns to ResultActivity.
 * useRecordingWeChat swaps the activity's private api field for a dynamic proxy that records each
 * sendReq request. That lets the tests check the scene, transaction, page, title, description and
 * thumbnail of a request. Without the swap, a share that cannot go through still returns. The back
 * key and a touch-down also return. assertBackToResult checks each return and consumes its intent.
 */
package com.dralevik.itemtest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareChooseDiglogTest {
    private ShareChooseDiglog share;
    private final List<BaseReq> sent = new ArrayList<>();

    @Before
    public void setUp() {
        share = Robolectric.buildActivity(ShareChooseDiglog.class).setup().get();
    }

    /** Stands in for the WeChat app: records what the screen hands to it. */
    private void useRecordingWeChat() {
        // The proxy handles sendReq by recording the request and answering true. Any other method
        // returning boolean answers true, and all other methods return null.
        IWXAPI api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[] {IWXAPI.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                        return true;
                    }
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        // Must run after setUp has created the activity and before any button is clicked.
        ReflectionHelpers.setField(share, "api", api);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call here sees only the newest
     * return.
     */
    private void assertBackToResult() {
        assertEquals(ResultActivity.class.getName(),
                shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        assertTrue(share.isFinishing());
    }

    @Test
    public void bothButtonsSendTheGamePageAndGoBackToTheResult() {
        useRecordingWeChat();
        share.findViewById(R.id.id_button_Timeline).performClick();
        assertBackToResult();
        share.findViewById(R.id.id_button_Session).performClick();
        assertBackToResult();

        // Timeline is clicked first and Session second, which is the order the scenes array
        // expects.
        assertEquals(2, sent.size());
        int[] scenes = {SendMessageToWX.Req.WXSceneTimeline, SendMessageToWX.Req.WXSceneSession};
        for (int i = 0; i < 2; i++) {
            SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(i);
            assertEquals(scenes[i], req.scene);
            assertTrue(req.transaction.startsWith("webpage"));
            assertEquals("http://www.game-share.example/app/zjj.html",
                    ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            assertEquals("一款虐瞎您双眼的找不同游戏", req.message.title);
            assertEquals("这是一款简单好玩，能和朋友一较高低的休闲小游戏", req.message.description);
            // Only the first four bytes are compared. They are the start of the PNG signature,
            // which shows that the thumbnail is PNG-encoded.
            byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
            assertArrayEquals(png, Arrays.copyOf(req.message.thumbData, 4));
        }
    }

    @Test
    public void sendweixinSendsPlainText() {
        useRecordingWeChat();
        // With true, sendweixin uses the timeline scene and sends a text object rather than a
        // webpage.
        share.sendweixin(true);
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("一款虐瞎您双眼的找不同游戏", ((WXTextObject) req.message.mediaObject).text);
    }

    @Test
    public void backATouchOrAShareWithoutWeChatGoBackToTheResult() {
        share.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertBackToResult();
        long now = SystemClock.uptimeMillis();
        share.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertBackToResult();
        // Move and up events start nothing; only the down event above led back to the result.
        share.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 6, 6, 0));
        share.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 6, 6, 0));
        assertNull(shadowOf(share).getNextStartedActivity());
        // The real SDK is still in place here, and this machine has no WeChat.
        share.findViewById(R.id.id_button_Timeline).performClick();
        assertBackToResult();
    }
}
