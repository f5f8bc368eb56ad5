/*
 * Drives RecordVideoActivity through recording, using a real ScreenRecordService bound to the
 * activity and a screen-capture grant built in the test. Each test resets the click guard and
 * ScreenUtil's recorded path, then opens the activity with two pictures. recordLesson checks the
 * picture banner and that the timer counts only while recording. It also checks that saving stops
 * the capture, releases its virtual display and hands the file and length to CreateCourseActivity.
 * refuseSaveAndDelete checks saving before recording, a denied grant, and deleting a recording.
 */
package com.brivotro.digitization.ui.recordvideo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotro.digitization.R;
import com.brivotro.digitization.bean.PictureList;
import com.brivotro.digitization.service.ScreenRecordService;
import com.brivotro.digitization.service.ScreenUtil;
import com.brivotro.digitization.ui.createcourse.view.CreateCourseActivity;
import com.brivotro.digitization.ui.recordvideo.view.RecordVideoActivity;
import com.brivotro.digitization.util.NoDoubleClickUtils;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Record a lesson, and the recorder's refusals. */
@RunWith(RobolectricTestRunner.class)
public class RecordVideoActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private RecordVideoActivity a;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(NoDoubleClickUtils.class, "lastClickTime", -1000L);
        // ScreenUtil holds the recorded file path statically. Clearing it keeps a path from an
        // earlier test from leaking in.
        ScreenUtil.clear();
        // the real service answers bindService
        ScreenRecordService service = Robolectric.buildService(ScreenRecordService.class).create().get();
        // Mapping the service's component to its own binder makes the activity's bindService
        // connect to this real ScreenRecordService instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ScreenRecordService.class), service.onBind(null));
        ArrayList<PictureList> pics = new ArrayList<>();
        pics.add(new PictureList("/sdcard/Pictures/a.jpg"));
        pics.add(new PictureList("/sdcard/Pictures/b.jpg"));
        a = Robolectric.buildActivity(RecordVideoActivity.class, new Intent().putExtra("path", pics)).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    /** The capture permission as the system grants it: a projection token the test builds (no screen here). */
    private static Intent grant() {
        // A Binder carrying a proxied IMediaProjection. asBinder returns the token, boolean
        // methods return false, int methods return 0 and all others return null, so calls made on
        // the projection get default answers.
        Binder token = new Binder();
        token.attachInterface((IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (p, m, args) -> m.getName().equals("asBinder") ? token
                        : m.getReturnType() == boolean.class ? (Object) false
                        : m.getReturnType() == int.class ? (Object) 0 : null), "android.media.projection.IMediaProjection");
        Bundle b = new Bundle();
        // The token goes under the extra key that MediaProjectionManager reads when turning a
        // capture result into a projection.
        b.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, token);
        return new Intent().putExtras(b);
    }

    private IntentForResult startRecording() {
        a.ll_sound.performClick();
        IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        // Request code 1 and the system capture intent's component show that capture permission
        // was asked for. The label already reads 暂停 before the grant is answered.
        assertEquals(1, req.requestCode);
        assertEquals(new MediaProjectionManager(app).createScreenCaptureIntent().getComponent(), req.intent.getComponent());
        assertEquals("暂停", a.tv_sound.getText().toString());
        return req;
    }

    private void idle(int seconds) {
        for (int i = 0; i < seconds; i++) {
            // Advancing in 1 s steps runs each delayed task that falls due within a second before
            // moving to the next.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private String time() {
        return ((TextView) a.findViewById(R.id.tv_time)).getText().toString();
    }

    private int displays() {
        // The count is 1 for the default screen alone, and 2 while the recorder's virtual display
        // exists.
        return app.getSystemService(DisplayManager.class).getDisplays().length;
    }

    @Test
    public void recordLesson() {
        assertEquals(2, a.banner.getAdapter().getCount());
        LinearLayout thumbs = a.findViewById(R.id.ll_add_img);
        assertEquals(2, thumbs.getChildCount());
        // Tapping the second thumbnail moves the banner to page 1.
        thumbs.getChildAt(1).performClick();
        assertEquals(1, a.banner.getCurrentItem());
        // These two seconds pass before the grant and must not count toward the recording length.
        idle(2);

        shadowOf(a).receiveResult(startRecording().intent, Activity.RESULT_OK, grant());
        assertEquals(2, displays());                      // the virtual display mirrors the screen
        File file = new File(ScreenUtil.getScreenRecordFilePath());
        assertTrue(file.exists());
        idle(3);
        // Three seconds after the grant, the timer reads 0:03.
        assertEquals("0:03", time());

        a.ll_sound.performClick();                        // 暂停
        assertEquals("继续录制", a.tv_sound.getText().toString());
        // While paused, two seconds pass without the timer moving.
        idle(2);
        assertEquals("0:03", time());
        a.ll_sound.performClick();                        // 继续录制
        assertEquals("暂停", a.tv_sound.getText().toString());
        idle(1);
        assertEquals("0:04", time());

        idle(1);
        a.ll_save.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CreateCourseActivity.class.getName(), next.getComponent().getClassName());
        // The length is 5 s: 3 s before the pause, 1 s after resuming and 1 s more before saving.
        // The 2 paused seconds and the 2 s before the grant are excluded.
        assertEquals(5, next.getIntExtra("time", 0));
        assertEquals(file.getPath(), next.getStringExtra("file"));
        assertEquals(1, displays());                      // stop released the display
        assertTrue(a.isFinishing());
        // Saving clears ScreenUtil's path once the file has been passed on.
        assertNull(ScreenUtil.getScreenRecordFilePath());
    }

    @Test
    public void refuseSaveAndDelete() {
        // Saving with nothing recorded is refused with a toast.
        a.ll_save.performClick();
        assertEquals("请先录制视频", ShadowToast.getTextOfLatestToast());

        idle(2);
        // A canceled grant puts the button back to 开始录制 and shows the refusal toast.
        shadowOf(a).receiveResult(startRecording().intent, Activity.RESULT_CANCELED, null);
        assertEquals("开始录制", a.tv_sound.getText().toString());
        assertEquals("拒绝录屏", ShadowToast.getTextOfLatestToast());

        idle(2);
        shadowOf(a).receiveResult(startRecording().intent, Activity.RESULT_OK, grant());
        File file = new File(ScreenUtil.getScreenRecordFilePath());
        idle(2);
        a.ll_delete.performClick();
        // Idling lets any work the delete posted to the main looper run before the checks.
        shadowOf(getMainLooper()).idle();
        // Delete must remove the file, reset the label and timer, clear the path and release the
        // display, while keeping the activity open for another take.
        assertFalse(file.exists());
        assertEquals("开始录制", a.tv_sound.getText().toString());
        assertEquals("0:00", time());
        assertNull(ScreenUtil.getScreenRecordFilePath());
        assertFalse(a.isFinishing());
        assertEquals(1, displays());
    }
}
