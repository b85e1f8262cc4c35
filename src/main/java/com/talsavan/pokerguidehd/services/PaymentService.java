/*
 * Tracks whether the full-version item is bought, using the store chosen by the static
 * currentBillingType: Google Play billing bound as a service, Amazon's PurchasingManager through
 * AmazonPurchasingObserver, or Samsung's IAP helper. Ownership persists as a private file holding
 * a fixed marker string: savePurchaseState writes or deletes it, and isPaidVersion reads it and
 * caches a true result in IS_FULL. connectService must run first, since it stores the activity
 * every other method uses. Results returned to the activity go through processPurchaseResult
 * (Google) or samsungOnActivityResult (Samsung).
 */
package com.talsavan.pokerguidehd.services;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.android.vending.billing.IInAppBillingService;
import com.talsavan.pokerguidehd.R;
import com.sec.android.iap.sample.helper.SamsungIapHelper;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentService implements SamsungIapHelper.OnInitIapListener {
	/**
	 * When true, isPaidVersion skips checking and returns the cached IS_FULL.
	 */
	private static final boolean PMNT_OFF = false;
	/**
	 * The activity's onActivityResult sees this code for a Google purchase.
	 */
	public static final int REQUEST_CODE_PAYMENT = 1001;
	/**
	 * purchaseFullVersion reacts to this response by resyncing ownership instead of starting a
	 * purchase.
	 */
	private static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
	private static final int BILLING_RESPONSE_RESULT_OK = 0;
	private static final String SAMSUNG_GROUP_ID = "YOUR_SAMSUNG_GROUP_ID";
	private static final String SAMSUNG_ITEM_ID = "YOUR_SAMSUNG_ITEM_ID";
	
	public static final String SKU = "full_version";	 
	
	/**
	 * Static, so it must be set before connectService, which picks the store from it.
	 */
	public static BillingType currentBillingType = BillingType.Google;
	
	// file whose presence marks the full version as purchased
	private static final String FILENAME = "pkgmscdto";
	
	/**
	 * isPaidVersion requires the file's first line to equal this exactly.
	 */
	private static final String STR = "4edxg$qwsf@354%^&sdfSdfs";
	
	/**
	 * Once true, isPaidVersion stops resyncing, so it stays true for the life of the process.
	 */
	private static boolean IS_FULL = false;
	/**
	 * Static and null until GetPriceTask finishes; it stays null if the lookup fails, so the next
	 * connection retries.
	 */
	private static String fullVersionPrice = null;

	/**
	 * Assigned only in purchaseFullVersion's Samsung branch; samsungOnActivityResult and
	 * bindIapService dereference it, so that branch must run first.
	 */
	private static SamsungIapHelper mSamsungIapHelper = null;
	
	/**
	 * Null until the connection is made and again after a disconnect.
	 */
	private IInAppBillingService mService;
	
	private Activity activity;
	
	private ServiceConnection mServiceConn = new ServiceConnection() {
		   @Override
		   public void onServiceDisconnected(ComponentName name) {
		       mService = null;
		   }

		   @Override
		   public void onServiceConnected(ComponentName name, 
		      IBinder service) {
		       mService = IInAppBillingService.Stub.asInterface(service);
		       // Because fullVersionPrice is static, later reconnects skip the lookup once a price
		       // is known.
		       if (fullVersionPrice == null) {
			       GetPriceTask priceTask = new GetPriceTask();
			       priceTask.execute(PaymentService.this);
		       }
		   }
		};
	
	public enum BillingType {
	    Google, Amazon, Samsung
	}
	
	/**
	 * getSkuDetails is a remote call, so it runs on a background thread; onPostExecute then stores
	 * the result on the UI thread.
	 */
	private class GetPriceTask extends AsyncTask<PaymentService, Void, String> {
		@Override
		protected String doInBackground(PaymentService... param) {
			if (param.length > 0 && param[0] != null) {
				return param[0].getPriceFromMarket();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			fullVersionPrice = result;
		}
	}
	
	public void connectService(Activity activity) {
		this.activity = activity;
		if (currentBillingType == BillingType.Google) {
			// The explicit package is needed because newer Android versions refuse to bind
			// implicit service intents.
			Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
	        serviceIntent.setPackage("com.android.vending");
	        this.activity.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
	        
		} else if (currentBillingType == BillingType.Amazon) {
			// The observer is registered before the user-ID request, so the response has a
			// receiver; that response then triggers the purchase-updates request.
			PurchasingManager.registerObserver(new AmazonPurchasingObserver(this.activity, this));
			PurchasingManager.initiateGetUserIdRequest();
			
		} else if (currentBillingType == BillingType.Samsung) {
		}
	}
	
	public void disconnectService() {
		// Exceptions are swallowed, for example unbindService throwing when nothing was bound.
		try {
			if (currentBillingType == BillingType.Google && mServiceConn != null) {
				activity.unbindService(mServiceConn);
				
			} else if (currentBillingType == BillingType.Samsung && mSamsungIapHelper != null) {
			}
			
		} catch (Exception e) {
		}
	}
	
	/**
	 * Google returns true only once the buy flow is launched. Amazon returns false, and its
	 * outcome arrives on the observer. Samsung returns true whichever of its dialogs or flows
	 * starts.
	 */
	public boolean purchaseFullVersion(String developerPayload) throws RemoteException, IntentSender.SendIntentException {
		boolean isSucess = false;
		if (currentBillingType == BillingType.Google) {
			if (mService != null) {
				// API version 3 with the "inapp" type; the payload is echoed back in the purchase
				// data and checked by processPurchaseResult.
				Bundle buyIntentBundle = mService.getBuyIntent(3, activity.getPackageName(), SKU, "inapp",
		                developerPayload);
				int responceCode = buyIntentBundle.getInt("RESPONSE_CODE");
				if (responceCode == 0) {
					PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
					activity.startIntentSenderForResult(pendingIntent.getIntentSender(),
			                REQUEST_CODE_PAYMENT, new Intent(), 0, 0, 0);
					isSucess = true;
					
				} else if (responceCode == BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {
					refreshAppPurchaseState();
				}
			}
		} else if (currentBillingType == BillingType.Amazon) {
			PurchasingManager.initiatePurchaseRequest(SKU);
		} else if (currentBillingType == BillingType.Samsung) {
			// The Samsung chain runs as follows: the account activity returns requestCode 2 to
			// samsungOnActivityResult, which binds the service. Initialization then calls
			// onSucceedInitIap, which starts the payment that returns requestCode 1.
			mSamsungIapHelper = SamsungIapHelper.getInstance(activity, 0);
			mSamsungIapHelper.setOnInitIapListener(this);
			if (true == mSamsungIapHelper.isInstalledIapPackage(activity)) {
				if (true == mSamsungIapHelper.isValidIapPackage(activity)) {
					mSamsungIapHelper.showProgressDialog(activity);
					mSamsungIapHelper.startAccountActivity(activity);
				} else {
					mSamsungIapHelper.showIapDialog(activity, activity.getString(R.string.in_app_purchase), activity.getString(R.string.invalid_iap_package), true, null);
				}
			} else {
				mSamsungIapHelper.installIapPackage(activity);
			}
			
			isSucess = true;
		}
		
		return isSucess;
	}
	
	/**
	 * data and developerPayload must be non-null. For example, productId "full_version", a
	 * matching payload and purchaseState 0 lead to a resync and a return of true. A missing JSON
	 * key ends in the catch and a return of false.
	 */
	public boolean processPurchaseResult(Intent data, String developerPayload) {
		boolean isSuceeded = false;
		final int responceCode = data.getIntExtra("RESPONSE_CODE", -1);
		if (responceCode == BILLING_RESPONSE_RESULT_OK) {
            try {
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                JSONObject jo = new JSONObject(purchaseData);
                String skuReceived = jo.getString("productId");
                String developerPayloadReceived = jo.getString("developerPayload");
                int purchaseState = jo.getInt("purchaseState"); 
                
                if (SKU.equals(skuReceived) && developerPayload.equals(developerPayloadReceived)
                			&& purchaseState == BILLING_RESPONSE_RESULT_OK) {
                	refreshAppPurchaseState();
                	isSuceeded = true;
                }
                
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
		return isSuceeded;
	}
	
	/**
	 * Pages through owned items using the continuation token. A null mService or a failing first
	 * page leaves the token null, so one pass ends the loop without touching the stored state.
	 */
	private void refreshAppPurchaseState() {
		String continuationToken = null;
		do {
			try {
				if (mService != null) {
					Bundle ownedItems = null;
					ownedItems = mService.getPurchases(3, activity.getPackageName(), "inapp", continuationToken);
					int response = ownedItems.getInt("RESPONSE_CODE");
					if (response == 0) {
					   continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
					   ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
					   boolean isBought = false;

					   for (int i = 0; i < ownedSkus.size(); ++i) {
						   if (ownedSkus.get(i).equals(SKU)) {
							   isBought = true;
							   break;
						   }
					   }
					   savePurchaseState(isBought);
					} 
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} while (continuationToken != null);
	
	}
	
	/**
	 * MODE_PRIVATE replaces any existing file; false deletes the file, and the next read then
	 * finds no match.
	 */
	private void savePurchaseState(boolean isBought) {
		if (isBought) {
			try {
			      FileOutputStream fos = activity.openFileOutput(FILENAME, Context.MODE_PRIVATE);
			      fos.write(STR.getBytes());
			      fos.close();
			} catch (FileNotFoundException e) {
			      e.printStackTrace();
			} catch (IOException e) {
			      e.printStackTrace();
			}
		} else {
			activity.deleteFile(FILENAME);
		}
		
	}

	public boolean isPaidVersion() {
		// Resyncs with Google on each call until the item is owned. For the other stores only the
		// file written by their callbacks counts.
		if (!IS_FULL && !PMNT_OFF) {
			refreshAppPurchaseState();
		
			try {
		        FileInputStream fis = activity.openFileInput(FILENAME);
		        InputStreamReader streamReader = new InputStreamReader(fis);
		        BufferedReader reader = new BufferedReader(streamReader);
		        
		        IS_FULL = reader.readLine().equals(STR);
		        reader.close();
		        streamReader.close();
		        fis.close();
		    } catch (java.io.FileNotFoundException fnfe) {
		    	// do nothing
		    } catch (java.io.IOException ioe) {
		    	// do nothing
		    }
		}
		
		return IS_FULL;	
	}
	
	/**
	 * This is a blocking call that returns the price string for SKU. It returns null on a failed
	 * response, when SKU is absent, or when mService is null, because that NullPointerException is
	 * caught.
	 */
	public String getPriceFromMarket() {
		try {
		   ArrayList<String> skuList = new ArrayList<String>();
		   skuList.add(SKU);
		    
		   Bundle querySkus = new Bundle();
		   querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
		   Bundle skuDetails = mService.getSkuDetails(3, activity.getPackageName(), "inapp", querySkus);
		    
		   int response = skuDetails.getInt("RESPONSE_CODE");
		   if (response == 0) {
		       ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");

		       Iterator<String> iterator = responseList.iterator();
		       while (iterator.hasNext()) {
		           String thisResponse = iterator.next();
		           JSONObject object = new JSONObject(thisResponse);
		           String sku = object.getString("productId");
		           String price = object.getString("price");
		           if (sku.equals(SKU))
		               return price;
		       }
		   }
		}
		catch (RemoteException e) {
		   e.printStackTrace();
		} catch (JSONException e) {
		   e.printStackTrace();
		} catch (NullPointerException e) {
		   e.printStackTrace();
		}
		return null;
	}
	
	public String getPrice() {
		return fullVersionPrice;
	}
	
	/**
	 * Called by AmazonPurchasingObserver for a revoked SKU.
	 */
	public void amazonInAppCanceled() {
		savePurchaseState(false);
	}
	
	/**
	 * Called by AmazonPurchasingObserver for an entitled receipt or a successful purchase.
	 */
	public void amazonInAppOwned() {
		savePurchaseState(true);
	}
	
	/**
	 * resultCode -1 and 0 match Activity.RESULT_OK and RESULT_CANCELED. It returns true only for a
	 * recorded payment.
	 */
	public boolean samsungOnActivityResult(int requestCode, int resultCode, Intent data) {
		boolean isInAppSucceeded = false;
		
		switch (requestCode) {
			// Samsung account authentication result
			case 2:
				if (-1 == resultCode) {
					bindIapService();
		        } else if (0 == resultCode) {
		        	mSamsungIapHelper.dismissProgressDialog();
		        	mSamsungIapHelper.showIapDialog(activity, activity.getString(R.string.dlg_title_samsungaccount_authentication), activity.getString(R.string.msg_authentication_has_been_cancelled), true, null);
		        }
				break;
			// Samsung payment result
		    case 1: 
		        if (null != data) {
		            if (-1 == resultCode) {
		                Bundle purchasedInfo = data.getExtras();
		                if (null != purchasedInfo) {
		                    // Both a status of 0 and -1003 for the matching item record ownership;
		                    // the break skips the error dialog.
		                    int statusCode = purchasedInfo.getInt("STATUS_CODE");
		                    // -1003: item already owned
		                    if (true == purchasedInfo.getString("ITEM_ID").equals(SAMSUNG_ITEM_ID)
		                    		&& (0 == statusCode || -1003 == statusCode)) {
		                    	savePurchaseState(true);
		                    	isInAppSucceeded = true;
		                    	break;
		                	}
		                	
		                	String err = purchasedInfo.getString("ERROR_STRING");
		                	if (err == null)
		                		err = "";
		                	
	                    	mSamsungIapHelper.showIapDialog(activity, activity.getString(R.string.dlg_title_payment_error), err, true, null);
		                } else {
		                	mSamsungIapHelper.showIapDialog(activity, activity.getString(R.string.dlg_title_payment_error), activity.getString(R.string.msg_payment_was_not_processed_successfully), true, null);
		                }
		            } else if (0 == resultCode) {	
		            	mSamsungIapHelper.showIapDialog(activity, activity.getString(R.string.dlg_title_payment_cancelled), activity.getString(R.string.dlg_msg_payment_cancelled), true, null);
		            }
		        }
		        break;
		    default: 
		    	break;
        }
		return isInAppSucceeded;
	}
	
	/**
	 * A result of 0 means the service is bound; safeInitIap then reports back through
	 * onSucceedInitIap, because this class was registered as the init listener in
	 * purchaseFullVersion.
	 */
	private void bindIapService() {
 		// bind to Samsung Iap service
		mSamsungIapHelper.bindIapService(new SamsungIapHelper.OnIapBindListener() {
			@Override
			public void onBindIapFinished(int result) {
				if (0 == result) {
					mSamsungIapHelper.safeInitIap(activity);
				} else {
					mSamsungIapHelper.dismissProgressDialog();
					mSamsungIapHelper.showIapDialog(activity, activity.getString(R.string.in_app_purchase),
							activity.getString(R.string.msg_iap_service_bind_failed),
							true, null);
				}
				
			}
		});
	}

	@Override
	public void onSucceedInitIap() {
		mSamsungIapHelper.dismissProgressDialog();
		// Request code 1 matches the payment case in samsungOnActivityResult.
		mSamsungIapHelper.startPurchase(activity, 1, SAMSUNG_GROUP_ID, SAMSUNG_ITEM_ID);
	}
}
