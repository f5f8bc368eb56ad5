/*
 * Tests chapter saving in CreateCourseActivity against the server. Each save test first creates a
 * course through a signed /saveCourse POST. It then opens the activity with either recording
 * extras or an EditChapter and fills rows by answering the InputPageActivity each tap starts.
 * After saving, it reads the server's db.json to check the stored chapter. Static state shared
 * across tests is reset before each one, so results do not depend on test order.
 */
package com.brivotro.digitization.ui.createcourse;

import static android.app.Activity.RESULT_OK;
import static com.brivotro.digitization.ServerSupport.await;
import static com.brivotro.digitization.ServerSupport.records;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.brivotro.digitization.bean.EditChapter;
import com.brivotro.digitization.requester.Requester;
import com.brivotro.digitization.requester.URL;
import com.brivotro.digitization.requester.UnnamedCourseResponse;
import com.brivotro.digitization.ui.createcourse.presenter.CreateCourse_Presenter;
import com.brivotro.digitization.ui.createcourse.view.CreateCourseActivity;
import com.brivotro.digitization.ui.main.view.MainActivity;
import com.brivotro.digitization.util.InputPageActivity;
import com.brivotro.digitization.util.NoDoubleClickUtils;
import com.brivotro.digitization.util.Sign;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import rd.networkkit.RDRequestParams;

/** Save a recorded chapter, edit one, and the refused saves. */
@RunWith(RobolectricTestRunner.class)
public class CreateCourseActivityTest {

    @Before
    public void clearState() {
        // Static fields outlive a single test. Resetting the click time and MainActivity's course
        // flag here keeps one test's clicks and saved-course state from leaking into the next.
        ReflectionHelpers.setStaticField(NoDoubleClickUtils.class, "lastClickTime", -1000L);
        MainActivity.isCourseid = false;
    }

    /** A course on the server to hang chapters on (a signed /saveCourse). */
    private static String createCourse() {
        Map<String, Object> map = new HashMap<>();
        map.put("business", "1");
        map.put("coursename", "录课");
        map.put("userid", "u1");
        RDRequestParams params = new RDRequestParams();
        // The same key/value pairs that are signed are posted, so the signature covers exactly
        // what is sent. Every value is a String here, so the cast holds.
        map.forEach((k, v) -> params.put(k, (String) v));
        // A one-element array lets the anonymous callback store a result that the test thread
        // polls. A failure stores "?" so the wait still ends.
        String[] id = {null};
        // The signature is computed over the parameter map, the /saveCourse URL and URL.KEY, and
        // is carried in the request URL.
        Requester.POST(URL.GETSIGNURL("/saveCourse", Sign.getSignCheckContentV1(map, URL.GETURL("/saveCourse"), URL.KEY)),
                params, new UnnamedCourseResponse() {
                    public void onSuccess(int code, JSONObject r) { id[0] = r.optString("courseid"); }
                    public void onFailure(Throwable t, String e) { id[0] = "?"; }
                });
        await(() -> id[0] != null);
        return id[0];
    }

    /** The server's chapters of a course. */
    private static List<JSONObject> chapters(String courseid) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        // Chapters in db.json are an object keyed by id. Only those whose courseid field matches
        // are kept, in the order the JSON key iterator gives.
        JSONObject all = records().getJSONObject("chapters");
        for (Iterator<String> it = all.keys(); it.hasNext(); ) {
            JSONObject c = all.getJSONObject(it.next());
            if (courseid.equals(c.optString("courseid"))) list.add(c);
        }
        return list;
    }

    private static CreateCourseActivity open(Intent extras) {
        return Robolectric.buildActivity(CreateCourseActivity.class, extras).setup().get();
    }

    /** Taps a row and answers the InputPageActivity it opens. */
    private static void input(CreateCourseActivity a, View row, String was, String value) {
        // Each row tap must start InputPageActivity carrying the current value as "content". The
        // new value then comes back as a RESULT_OK reply with its own "content" extra.
        row.performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(InputPageActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(was, edit.getStringExtra("content"));
        shadowOf(a).receiveResult(edit, RESULT_OK, new Intent().putExtra("content", value));
    }

    private static void save(CreateCourseActivity a) {
        // Advancing the clock 2 s before each save click spaces consecutive saves within one test
        // apart in time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        a.create_complete.performClick();
    }

    @Test
    public void saveRecordedChapter() throws Exception {
        String course = createCourse();
        File video = File.createTempFile("lesson", ".mp4");
        Files.write(video.toPath(), "mp4-data".getBytes());
        // time is the recording length in seconds, so 65 shows as 1:05.
        CreateCourseActivity a = open(new Intent().putExtra("time", 65).putExtra("file", video.getPath())
                .putExtra("courseid", course).putExtra("business", "1").putExtra("userid", "u1"));
        assertEquals("1:05", a.tv_course_length.getText().toString());

        input(a, a.chapter_name, "", "安全用电");
        input(a, a.class_hour, "", "2");
        assertEquals("2", a.tv_integral.getText().toString());       // lessons copied into points
        // The points row holds the copied lesson count 2 and is changed to 5, which is the
        // gradescore the server should store.
        input(a, a.integral, "2", "5");
        save(a);
        // Saving is asynchronous: the activity finishes only after the server answers.
        // MainActivity's static courseid and isCourseid then record the course.
        await(a::isFinishing);
        assertEquals(course, MainActivity.courseid);
        assertTrue(MainActivity.isCourseid);

        JSONObject chapter = chapters(course).get(0);
        assertEquals("安全用电", chapter.getString("chapter_name"));
        assertEquals("2", chapter.getString("lessonnum"));
        assertEquals("5", chapter.getString("gradescore"));
        assertEquals("65", chapter.getString("filetime"));         // seconds, as edit mode reads them
        // Comparing bytes shows that the server stored the uploaded video whole at the path it
        // recorded.
        assertArrayEquals("mp4-data".getBytes(), Files.readAllBytes(Paths.get(chapter.getString("file"))));
    }

    @Test
    public void editChapter() throws Exception {
        String course = createCourse();
        String[] status = {null};
        // Seeds a chapter through the presenter without the UI: name 旧章节, 3 lessons, 4 points, 65
        // s. The callback receives SUCCEED once the server stores it.
        new CreateCourse_Presenter(s -> status[0] = s).saveData("", "1", course, "旧章节", "", "3", "4", "65", "u1");
        await(() -> "SUCCEED".equals(status[0]));
        EditChapter edit = new EditChapter();
        edit.analyseJson(chapters(course).get(0));                  // the chapter as the server keeps it

        // Edit mode gets every value from the EditChapter extra; no time, file or courseid extras
        // are passed.
        CreateCourseActivity a = open(new Intent().putExtra("editChapter", edit));
        assertEquals("1:05", a.tv_course_length.getText().toString());
        assertEquals("3", a.tv_class_hour.getText().toString());
        assertEquals("4", a.tv_integral.getText().toString());
        input(a, a.chapter_name, "旧章节", "新章节");
        save(a);
        await(a::isFinishing);
        assertEquals(course, MainActivity.courseid);
        List<JSONObject> saved = chapters(course);
        assertEquals(1, saved.size());                               // same chapter id, updated
        assertEquals(edit.getChapterId(), saved.get(0).getString("id"));
        assertEquals("新章节", saved.get(0).getString("chapter_name"));
    }

    @Test
    public void refusedSaves() {
        // Neither the course id nor the file exists. So once the local checks pass, the save
        // reaches the server and comes back failed.
        CreateCourseActivity a = open(new Intent().putExtra("time", 3).putExtra("file", "/none.mp4")
                .putExtra("courseid", "no-such-course").putExtra("business", "1").putExtra("userid", "u1"));
        // With no chapter name, the first save is refused locally with a toast.
        save(a);
        assertEquals("章节名称必填", ShadowToast.getTextOfLatestToast());

        input(a, a.chapter_name, "", "第一章");
        input(a, a.class_hour, "", "1");
        save(a);
        // The failure toast arrives asynchronously. The activity must stay open, and isCourseid
        // must stay false, so no course is marked as saved.
        await(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertFalse(MainActivity.isCourseid);
    }
}
