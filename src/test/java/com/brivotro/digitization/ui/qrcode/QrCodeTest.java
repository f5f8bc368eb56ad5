/*
 * Covers the 关于 page reached from MainActivity, and the scan page. The about intent's url is drawn
 * as a QR code, decoded back with ZXing and compared. The share panel is then opened and
 * dismissed. Each WeChat button is followed through WXEntryActivity to the request sent to the
 * WeChat app, after which the server's integral record for u1 must grow by at least 20. The scan
 * test checks the title, the layout and a full lifecycle run.
 */
package com.brivotro.digitization.ui.qrcode;

import static com.brivotro.digitization.ServerSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.brivotro.digitization.R;
import com.brivotro.digitization.ServerSupport;
import com.brivotro.digitization.ui.main.view.MainActivity;
import com.brivotro.digitization.ui.qrcode.view.QrCodeActivity;
import com.brivotro.digitization.ui.qrcode.view.ScanActivity;
import com.brivotro.digitization.wxapi.WXEntryActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** 关于 / 分享, and 扫一扫. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {

    /**
     * Reads u1's points from the server's integral record. A missing key gives 0 through optInt,
     * and any read failure also counts as 0.
     */
    private static int points() {
        try {
            return ServerSupport.records().getJSONObject("integral").optInt("u1");
        } catch (Exception e) {
            return 0; // nothing stored yet
        }
    }

    @Test
    public void aboutShowsCodeAndSharesToWeChat() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null); // version check answered
        main.findViewById(R.id.about).performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        String url = about.getStringExtra("url");
        assertTrue(url.startsWith("http://127.0.0.1:18080/"));
        QrCodeActivity qr = Robolectric.buildActivity(QrCodeActivity.class, about).setup().get();
        // The code image must have a real height and be laid out below the 48dp title bar.
        ServerSupport.assertBelowTitle(qr, qr.iv_code);

        Bitmap b = ((BitmapDrawable) qr.iv_code.getDrawable()).getBitmap();
        int w = b.getWidth(), h = b.getHeight();
        int[] px = new int[w * h];
        // RGBLuminanceSource takes ARGB ints row by row, so the bitmap is read with a stride of w.
        b.getPixels(px, 0, w, 0, 0, w, h);
        assertEquals(url, new QRCodeReader().decode(new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText());
        assertEquals(about.getStringExtra("courseName"), qr.tv_name.getText().toString());

        // Tapping the dimming layer behind the share panel must hide both the panel and the layer
        // itself.
        View dim = qr.findViewById(R.id.up_level), panel = qr.findViewById(R.id.share_layout);
        qr._title_right_btn.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        dim.performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.GONE, dim.getVisibility());

        // Points are read before sharing, so the check measures only the increase from these two
        // shares.
        int before = points();
        int[] buttons = {R.id.wx_friend_layout_btn, R.id.circle_of_friends_layout_btn};
        int[] scenes = {SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline};
        // type 0 pairs the friend button with a chat session, and type 1 pairs the friends-circle
        // button with the timeline, matching WXEntryActivity's shareType rule.
        for (int type = 0; type < 2; type++) {
            qr.findViewById(buttons[type]).performClick();
            Intent[] sent = new Intent[1];
            // The test polls for the share intent. Each call removes the intent from the queue, so
            // the array carries the one found out of the lambda.
            await(() -> (sent[0] = shadowOf(qr).getNextStartedActivity()) != null);
            Intent share = sent[0];
            assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
            assertEquals(type, share.getIntExtra("shareType", -1));
            assertEquals(url, share.getStringExtra("url"));
            assertEquals(qr.tv_name.getText().toString(), share.getStringExtra("title"));

            // Launched with a share intent, WXEntryActivity takes the share path, sends to WeChat
            // and finishes during setup.
            WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, share).setup().get();
            Intent toWeChat = shadowOf(wx).getNextStartedActivity();
            assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
            // Rebuilding the request from the extras sent to com.tencent.mm checks exactly what
            // WeChat would receive.
            SendMessageToWX.Req req = new SendMessageToWX.Req(toWeChat.getExtras());
            assertEquals(scenes[type], req.scene);
            assertEquals(url, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            assertTrue(wx.isFinishing());
        }
        // Points are granted asynchronously after the shares, so the test waits instead of
        // asserting once.
        await(() -> points() >= before + 20); // 10 points a share
    }

    @Test
    public void scanRunsItsLifecycle() {
        ActivityController<ScanActivity> c = Robolectric.buildActivity(ScanActivity.class).setup();
        ScanActivity scan = c.get();
        TextView name = scan.findViewById(R.id.title).findViewById(R.id.titlename);
        assertEquals("扫一扫", name.getText().toString());
        ServerSupport.assertBelowTitle(scan, ((DecoratedBarcodeView) scan.findViewById(R.id.dbv)).getBarcodeView());
        // Pausing, resuming and pausing again before stop and destroy checks that the scanner
        // survives a repeated pause/resume and a full teardown.
        c.pause().resume().pause().stop().destroy();
        assertTrue(scan.isDestroyed());
    }
}
