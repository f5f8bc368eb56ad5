package com.brivotro.digitization.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 带等待框的Activity
 */
public class BaseActivity extends Activity {

	private ProgressDialog waitingDialog;

	public void showWaitingDialog(String text) {
		if (waitingDialog == null) {
			waitingDialog = new ProgressDialog(this);
		}
		waitingDialog.setMessage(text);
		waitingDialog.show();
	}

	public void dismiss() {
		if (waitingDialog != null) {
			waitingDialog.dismiss();
		}
	}
}
