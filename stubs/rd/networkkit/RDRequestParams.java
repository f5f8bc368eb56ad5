/*
 * Stand-in for the maker's network library class (not served by any registry): the form
 * fields and files of one request. It hands all the work on to android-async-http's RequestParams.
 */
package rd.networkkit;

import com.loopj.android.http.RequestParams;

public class RDRequestParams extends RequestParams {
}
