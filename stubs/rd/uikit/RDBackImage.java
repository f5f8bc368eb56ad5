/*
 * Stand-in for the maker's UI library view (not served by any registry): the title's back
 * image. A click finishes the Activity it sits in, unless the screen sets its own listener.
 */
package rd.uikit;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RDBackImage extends ImageView {

	public RDBackImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(v -> {
			if (getContext() instanceof Activity) {
				((Activity) getContext()).finish();
			}
		});
	}
}
