// Stand-in for Samsung's in-app purchase helper: the Samsung store is not on this host, so nothing is bought.
package com.sec.android.iap.sample.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.ProgressBar;

public class SamsungIapHelper {
	public interface OnInitIapListener {
		void onSucceedInitIap();
	}

	public interface OnIapBindListener {
		void onBindIapFinished(int result);
	}

	private Dialog progress;

	public static SamsungIapHelper getInstance(Context context, int mode) {
		return new SamsungIapHelper();
	}

	public void setOnInitIapListener(OnInitIapListener listener) {
	}

	public boolean isInstalledIapPackage(Context context) {
		try {
			context.getPackageManager().getApplicationInfo("com.sec.android.iap", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// There is no Samsung signature here to check the package against.
	public boolean isValidIapPackage(Context context) {
		return false;
	}

	public void showProgressDialog(Activity activity) {
		progress = new AlertDialog.Builder(activity).setView(new ProgressBar(activity)).setCancelable(false).show();
	}

	public void dismissProgressDialog() {
		if (progress != null)
			progress.dismiss();
	}

	public void startAccountActivity(Activity activity) {
	}

	/**
	 * finishActivity and onClick are ignored and OK only closes the dialog; Samsung's helper runs
	 * onClick and finishes the activity when asked.
	 */
	public void showIapDialog(Activity activity, String title, String message, boolean finishActivity, Runnable onClick) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public void installIapPackage(Activity activity) {
		showIapDialog(activity, "Samsung Apps", "Samsung in-app purchase is not installed on this device.", true, null);
	}

	/**
	 * Calls back at once on the caller's thread without binding anything.
	 */
	public void bindIapService(OnIapBindListener listener) {
		listener.onBindIapFinished(1);
	}

	public void safeInitIap(Activity activity) {
	}

	public void startPurchase(Activity activity, int requestCode, String groupId, String itemId) {
	}
}
