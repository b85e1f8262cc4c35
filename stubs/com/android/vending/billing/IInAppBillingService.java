// Stand-in for Google Play's in-app billing interface; no store service is written (tests bind their own Stub).
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {
	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

	/**
	 * Calls only work in process: no onTransact, unlike the generated Stub.
	 */
	abstract class Stub extends Binder implements IInAppBillingService {
		private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		// Only a local binder is answered; there is no remote store to proxy to.
		public static IInAppBillingService asInterface(IBinder obj) {
			IInterface i = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
			return i instanceof IInAppBillingService ? (IInAppBillingService) i : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
