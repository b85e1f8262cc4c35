/*
 * Base activity for the app's screens. It ties an analytics session to onStart and onStop. On each
 * resume it replaces the payment service connection and sets up the banner when Google Play
 * services are available.
 */
package com.talsavan.pokerguidehd.activities;

import android.app.Activity;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.talsavan.pokerguidehd.services.PaymentService;
import com.talsavan.pokerguidehd.utils.Utils;

public class ParentActivity  extends Activity {

	PaymentService ps;
	
	//disable banner for a current activity
	boolean disableBanner;

	{
		disableBanner = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The old service is disconnected before the field is replaced, and onPause disconnects
		// the current one.
		if (ps != null)
			ps.disconnectService();
		ps = new PaymentService();
		ps.connectService(this);

		int status = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getApplicationContext());

		//if there is no google on this device
		Utils.gpsDisabled = (ConnectionResult.SUCCESS != status);
		
		// Subclasses set disableBanner in onCreate, which runs before onResume, so their value
		// reaches setupBanner.
		if (status == ConnectionResult.SUCCESS)
			Utils.setupBanner(this, ps, disableBanner);
		else {
			GooglePlayServicesUtil.getErrorDialog(status, this,
					1);
		}
	}

	@Override
	protected void onPause() {
		if(ps!=null){
			ps.disconnectService();
		}
		super.onPause();
	}
	
}
