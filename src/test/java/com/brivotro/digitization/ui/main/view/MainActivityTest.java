/*
 * Starts MainActivity against the server and follows its start-up. The version check raises an
 * update dialog whose positive button fires an ACTION_VIEW intent for the download URL. Glide then
 * shows the start picture the server names for business "1". Finally, the 创建课程 button must start
 * UnnamedCourseActivity with the business, user id and user name.
 */
package com.brivotro.digitization.ui.main.view;

import static com.brivotro.digitization.ServerSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.brivotro.digitization.R;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.brivotro.digitization.ui.unnamedcourse.view.UnnamedCourseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start picture and the version check, then the 创建课程 entry. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Test
    public void startShowsPictureAndOffersUpdate() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // the server's latest version (2) is newer than the app's versionCode (1)
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本，请更新", shadowOf(dialog).getMessage().toString());
        // The button click may post work to the main looper, so the looper is idled before the
        // started activity is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("http://127.0.0.1:18080/download/digitization.apk", update.getDataString());

        // the picture the server names for business "1" (a blue one) is shown
        await(() -> activity.iv_start.getDrawable() != null);
        // Glide wraps its result in GlideBitmapDrawable. Reading pixel (5, 5) needs real decoded
        // pixels, which the class's NATIVE graphics mode provides.
        Bitmap shown = ((GlideBitmapDrawable) activity.iv_start.getDrawable()).getBitmap();
        assertEquals(0xFF1565C0, shown.getPixel(5, 5));

        activity.findViewById(R.id.create_course).performClick();
        // getNextStartedActivity removes each intent from the queue, so the update intent read
        // earlier is not returned again here.
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnnamedCourseActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("1", create.getStringExtra("business"));
        assertEquals("u1", create.getStringExtra("userid"));
        assertEquals("张老师", create.getStringExtra("username"));
    }
}
