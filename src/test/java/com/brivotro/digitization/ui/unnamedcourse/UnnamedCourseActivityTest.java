/*
 * Drives the course form under Robolectric: creating a course from the main screen, editing an
 * existing one, and the form's refusals. Each test fills the form through its own dialogs and
 * child screens, then checks the course the test server recorded, read through `records`. The form
 * signals a finished save through the static `MainActivity.isCourseid` and
 * `MainActivity.courseid`, so `save` and `@Before` reset the flag before any wait. Pickers and
 * date rows open dialogs that `pick` and `date` fill in, and `tap` moves the fake clock so that
 * the double-click guard lets each tap through.
 */
package com.brivotro.digitization.ui.unnamedcourse;

import static android.app.Activity.RESULT_OK;
import static com.brivotro.digitization.ServerSupport.assertBelowTitle;
import static com.brivotro.digitization.ServerSupport.await;
import static com.brivotro.digitization.ServerSupport.records;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.brivotro.digitization.R;
import com.brivotro.digitization.bean.EditCourse;
import com.brivotro.digitization.ui.choiceposts.view.ChoicePostsActivity;
import com.brivotro.digitization.ui.main.view.MainActivity;
import com.brivotro.digitization.ui.selectpicture.view.SelectPictureActivity;
import com.brivotro.digitization.ui.unnamedcourse.view.UnnamedCourseActivity;
import com.brivotro.digitization.util.InputPageActivity;
import com.brivotro.digitization.util.NoDoubleClickUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Create a course, edit it, and the form's refusals. */
@RunWith(RobolectricTestRunner.class)
public class UnnamedCourseActivityTest {

    @Before
    public void clearState() {
        // statics outlive a test; the clock does not
        ReflectionHelpers.setStaticField(NoDoubleClickUtils.class, "lastClickTime", -1000L);
        // `save` and the create test wait for this flag to turn true, so a value left over from an
        // earlier test would end the wait at once.
        MainActivity.isCourseid = false;
    }

    @Test
    public void createCourseFromMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.create_course).performClick();
        UnnamedCourseActivity a = Robolectric.buildActivity(UnnamedCourseActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("张老师", a.tv_founder.getText().toString());
        assertBelowTitle(a, a.course_name);

        // The option lists load in the background, so each is awaited before picking from it. The
        // level list is awaited only after a category is picked, and the label list only after a
        // level.
        await(() -> size(a, "courseClassificationList") == 2);
        pick(a.course_classification, 0);                       // 安全培训 t1
        await(() -> size(a, "CourseLevelList") == 2);
        pick(a.course_level, 1);                                // 高级 l2
        await(() -> size(a, "CourseLabelList") == 1);
        pick(a.course_label, 0);                                // 高处作业 b3

        tap(a.course_name);
        Intent edit = shadowOf(a).getNextStartedActivity();
        // The name is typed on the separate input screen, and its result Intent is handed back to
        // the form as if the user returned from it.
        InputPageActivity input = Robolectric.buildActivity(InputPageActivity.class, edit).setup().get();
        input.et_content.setText("高处作业安全");
        input.title_right_text.performClick();
        shadowOf(a).receiveResult(edit, RESULT_OK, shadowOf(input).getResultIntent());

        tap(a.course_cover);
        // The cover dialog offers a choice of sources; clicking the album entry makes the form
        // start a gallery request.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册");
        Intent gallery = shadowOf(a).getNextStartedActivity();
        File img = image();
        // Returning a picture from the gallery must make the form start the crop screen. Its
        // result then points at the same file as the cropped cover.
        shadowOf(a).receiveResult(gallery, RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        shadowOf(a).receiveResult(crop, RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(img)));

        tap(a.face_to_post);
        Intent posts = shadowOf(a).getNextStartedActivity();
        assertEquals(ChoicePostsActivity.class.getName(), posts.getComponent().getClassName());
        // The posts screen returns ids and names as comma-joined lists; the ids "3,7" are stored
        // as one value.
        shadowOf(a).receiveResult(posts, RESULT_OK, new Intent().putExtra("id", "3,7").putExtra("name", "电工,焊工"));
        date(a.opening_time, 2024, 5, 1);
        date(a.end_time, 2024, 6, 30);

        tap(a.title_right_text);                                // 下一步
        // Submitting talks to the server first, so the next screen starts only after the reply
        // arrives.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SelectPictureActivity.class.getName(), next.getComponent().getClassName());
        JSONObject c = courses().getJSONObject(next.getStringExtra("courseid"));
        assertEquals("高处作业安全 t1 l2 b3 3,7 2024-05-01 2024-06-30 1 u1", fields(c,
                "coursename", "training_type", "course_level", "course_label", "post", "starttime", "endtime", "business", "userid"));
        // The cover was uploaded; the server stored a non-empty file at the recorded path.
        assertTrue(new File(c.getString("file")).length() > 0);

        int before = courses().length();
        tap(a.tv_complete);                                     // 完成: a draft
        // Clicked without moving the clock. If this second click were accepted, it would create
        // another draft.
        a.tv_complete.performClick();                           // too fast: ignored
        await(() -> MainActivity.isCourseid);
        // Gives any second request time to reach the server before counting, so an accepted double
        // click would show up as two new records.
        Thread.sleep(500);
        assertEquals(before + 1, courses().length());
        assertTrue(courses().has(MainActivity.courseid));
        assertTrue(a.isFinishing());
    }

    @Test
    public void editCourseSavesSameId() throws Exception {
        JSONObject course = course();
        // An empty id creates a new course; the returned id is then used to open the same course
        // for editing.
        String id = save(open(course));                         // a course to edit
        // `put` changes the same JSONObject and returns it, so the edit carries every earlier
        // field plus the new id and name.
        UnnamedCourseActivity a = open(course.put("id", id).put("coursename", "电工进阶"));
        assertEquals("电工进阶 安全培训 初级 用电 简介 目标 电工 张老师 2024-04-01 09:00:00 2024-05-01 2024-05-02",
                texts(a.tv_course_name, a.tv_course_classification, a.tv_course_level, a.tv_course_label,
                        a.tv_course_brief_introduction, a.tv_course_target, a.tv_face_to_post, a.tv_founder,
                        a.tv_creation_time, a.tv_opening_time, a.tv_end_time));
        // Saving an opened course must update it under the same id, not add a new one.
        assertEquals(id, save(a));                              // updated, not added
        assertEquals("电工进阶 t1 l1 b2 简介 目标 3", fields(courses().getJSONObject(id),
                "coursename", "training_type", "course_level", "course_label", "introduction", "target", "post"));
    }

    @Test
    public void refusesEmptyNameAndEndBeforeStart() throws Exception {
        UnnamedCourseActivity a = open(course());
        tap(a.course_name);
        // An empty content result clears the course name, which the next save must refuse.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), RESULT_OK, new Intent().putExtra("content", ""));
        tap(a.tv_complete);
        assertEquals("课程名称必填", ShadowToast.getTextOfLatestToast());
        // The save progress dialog is never shown, which means no request was sent.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);   // nothing sent

        a.tv_course_name.setText("电工入门");
        // A start of 2024-05-03 is after the fixture's end of 2024-05-02, so the save is refused.
        date(a.opening_time, 2024, 5, 3);
        tap(a.tv_complete);
        assertEquals("结束时间必须大于或者等于开启时间", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        date(a.end_time, 2024, 5, 3);                           // equal dates are accepted
        String id = save(a);
        assertEquals("2024-05-03 2024-05-03", fields(courses().getJSONObject(id), "starttime", "endtime"));
    }

    /**
     * One complete course as the server would send it: ids together with display names, and a
     * cover kept on the local test server.
     */
    private static JSONObject course() throws Exception {
        return new JSONObject().put("id", "").put("business", "1").put("coursename", "电工入门")
                .put("training_type", "t1").put("trainingtypename", "安全培训").put("course_level", "l1")
                .put("levelname", "初级").put("course_label", "b2").put("labelname", "用电")
                .put("introduction", "简介").put("target", "目标").put("post", "3").put("post_name", "电工")
                .put("starttime", "2024-05-01").put("endtime", "2024-05-02").put("file", "http://127.0.0.1:18080/static/start.png")
                .put("userid", "u1").put("username", "张老师").put("createTime", "2024-04-01 09:00:00");
    }

    /**
     * Parses the JSON into the object the form takes for editing. Returns only once the cover
     * image has loaded and both option lists are filled, so assertions never see a half-loaded
     * form.
     */
    private static UnnamedCourseActivity open(JSONObject json) {
        EditCourse edit = new EditCourse();
        edit.analyseJson(json);
        UnnamedCourseActivity a = Robolectric.buildActivity(UnnamedCourseActivity.class,
                new Intent().putExtra("editCourse", edit)).setup().get();
        await(() -> a.iv_course_cover.getDrawable() != null && size(a, "CourseLabelList") == 2
                && size(a, "courseClassificationList") == 2);
        return a;
    }

    /**
     * Clears the flag first, so the wait ends only on this save's reply. Returns the id the form
     * reports.
     */
    private static String save(UnnamedCourseActivity a) {
        MainActivity.isCourseid = false;
        tap(a.tv_complete);
        await(() -> MainActivity.isCourseid);
        return MainActivity.courseid;
    }

    private static void tap(View v) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        v.performClick();
    }

    private static void pick(View row, int index) {
        tap(row);
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.wheel_text)).setValue(index);
        d.findViewById(R.id.wheel_ok).performClick();
    }

    private static void date(View row, int y, int m, int day) {
        tap(row);
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.wheel_year)).setValue(y);
        ((NumberPicker) d.findViewById(R.id.wheel_month)).setValue(m);
        ((NumberPicker) d.findViewById(R.id.wheel_day)).setValue(day);
        d.findViewById(R.id.wheel_ok).performClick();
    }

    private static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // This flag matches text containing the given words, ignoring case. The first match is
        // clicked, and the call throws if nothing matches.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static int size(UnnamedCourseActivity a, String list) {
        // Reads a non-public list field by its name; the name must match the field exactly.
        return ((List<?>) ReflectionHelpers.getField(a, list)).size();
    }

    private static File image() throws Exception {
        // `nanoTime` in the name gives each call its own file, so covers from different tests
        // never share a path.
        File f = new File(Environment.getExternalStorageDirectory(), "Pictures/cover" + System.nanoTime() + ".jpg");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A real 60x24 JPEG, so the form can decode it as a cover.
            Bitmap.createBitmap(60, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    private static JSONObject courses() throws Exception {
        // The server's recorded courses, keyed by course id.
        return records().getJSONObject("courses");
    }

    private static String fields(JSONObject c, String... keys) throws Exception {
        StringBuilder s = new StringBuilder();
        // Joins values with single spaces in the order of the keys, e.g. starttime and endtime
        // give "2024-05-03 2024-05-03". A missing key throws.
        for (String k : keys) s.append(s.length() > 0 ? " " : "").append(c.getString(k));
        return s.toString();
    }

    private static String texts(TextView... views) {
        StringBuilder s = new StringBuilder();
        // Joins the shown texts with single spaces, so a whole screen can be checked in one
        // comparison.
        for (TextView v : views) s.append(s.length() > 0 ? " " : "").append(v.getText());
        return s.toString();
    }
}
