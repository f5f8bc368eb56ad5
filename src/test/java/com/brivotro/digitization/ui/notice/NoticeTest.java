/*
 * Checks NoticeActivity's WebView. With a notice_id it loads URL.NOTICE followed by the id. Its
 * WebViewClient lets the notice page and ordinary scripts through but answers ad hosts with an
 * empty response. The page's "android" JavaScript bridge closes the activity on "back". Without a
 * notice_id nothing is loaded.
 */
package com.brivotro.digitization.ui.notice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivotro.digitization.R;
import com.brivotro.digitization.requester.URL;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    /**
     * WebResourceRequest is an interface, and this proxy answers every method with the parsed Uri,
     * so only getUrl yields a meaningful value.
     */
    private static WebResourceRequest request(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(NoticeTest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> Uri.parse(url));
    }

    @Test
    public void loadsServerNoticeFiltersAdsAndBackCloses() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), NoticeActivity.class)
                .putExtra("notice_id", "n1").putExtra("channelId", "c1");
        NoticeActivity a = Robolectric.buildActivity(NoticeActivity.class, in).setup().get();
        WebView web = a.findViewById(R.id.webViewId);
        // startsWith leaves room for anything the activity appends after the id.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(URL.NOTICE + "n1"));

        WebViewClient client = web.getWebViewClient();
        String own = URL.NOTICE + "n1", script = "https://cdn.example.com/jquery.js";
        String ad = "https://googleads.g.doubleclick.net/pagead/ads";
        // Both the request-object overload and the string overload are checked; a null result lets
        // the WebView fetch the resource normally.
        for (String url : new String[]{own, script}) {
            assertNull(client.shouldInterceptRequest(web, request(url)));
            assertNull(client.shouldInterceptRequest(web, url));
        }
        // For the ad URL a response object is returned, but its data stream is null, so nothing is
        // loaded.
        assertNull(client.shouldInterceptRequest(web, request(ad)).getData());
        assertNull(client.shouldInterceptRequest(web, ad).getData());

        Object js = shadowOf(web).getJavascriptInterface("android");
        Method m = js.getClass().getMethod("androidMethod", String.class);
        // setAccessible lets reflection call the bridge method even when the bridge's class is not
        // public.
        m.setAccessible(true);
        m.invoke(js, "back");
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutNoticeIdNothingLoads() {
        NoticeActivity a = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        // With no notice_id extra the WebView is never given a URL, so its last loaded URL stays
        // null.
        assertNull(shadowOf((WebView) a.findViewById(R.id.webViewId)).getLastLoadedUrl());
    }
}
