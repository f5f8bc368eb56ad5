package com.brivotro.digitization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** Test support: waits on the stand-in server's answers, reads what it stored, checks a screen's layout. */
public class ServerSupport {

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the stand-in server");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The server's db.json: {"courses":{..}, "chapters":{..}, "integral":{..}}. */
    public static JSONObject records() {
        try {
            return new JSONObject(new String(Files.readAllBytes(
                    Paths.get(System.getProperty("server.data"), "db.json")), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** After a layout pass of the real window: the title bar is 48dp, the content has a height and lies below it. */
    public static void assertBelowTitle(Activity a, View content) {
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(a.getActionBar());
        View title = a.findViewById(R.id.title);
        int[] t = new int[2], c = new int[2];
        title.getLocationInWindow(t);
        content.getLocationInWindow(c);
        assertEquals(Math.round(48 * a.getResources().getDisplayMetrics().density), title.getHeight());
        assertTrue(content.getHeight() > 0);
        assertTrue(c[1] >= t[1] + title.getHeight());
        assertTrue(c[1] < a.getWindow().getDecorView().getHeight());
    }
}
