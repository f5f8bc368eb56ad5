package rd.uikit;

// Stand-in for the maker's rd.uikit.RDJSWebView (its library is not served): only the members
// the app calls. The page script reaches the added object as window.android.

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class RDJSWebView extends WebView {

	/** 页面脚本调用的对象名，如 android.androidMethod("back") */
	private static final String JS_NAME = "android";

	public RDJSWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 把对象作为页面的JavaScript接口（其@JavascriptInterface方法可被页面调用） */
	@SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
	public void addObjectToJS(Object object) {
		addJavascriptInterface(object, JS_NAME);
	}
}
