/*
 * Purchase screen for the full version. It loads an offer page in the device language into a
 * WebView, shows the store price on the buy button, and starts the purchase through the payment
 * service. A purchase that cannot start, or a successful result, closes the screen, and cancel
 * shows an interstitial first. The payload created at the buy tap is kept in a field so the result
 * handler can pass the same value to processPurchaseResult.
 */
package com.talsavan.pokerguidehd.activities;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.talsavan.pokerguidehd.R;
import com.talsavan.pokerguidehd.services.PaymentService;
import com.talsavan.pokerguidehd.utils.TypefaceProvider;
import com.talsavan.pokerguidehd.utils.Utils;

import java.util.Date;
import java.util.Locale;

public class PopupBuyActivity extends ParentActivity {

	private TextView buy_title;
    private WebView wv_buy;
    private Button   btn_buy;
    private Button   btn_cancel;
    
    protected String developerPayload;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_buy);
		buy_title = (TextView) findViewById(R.id.popup_buy_title);
		Typeface tf = TypefaceProvider.getTypeface(TypefaceProvider.ROBO_COND_BOLD_TYPEFACE);
		buy_title.setTypeface(tf);
		wv_buy=(WebView)findViewById(R.id.popup_wv_buy);
		String strTypePage="popup_buy";
		String url ="file:///android_asset/"+strTypePage+".html";
        // Only the language code picks the page, and languages outside the seven listed keep
        // popup_buy.html.
        if(Locale.getDefault().getLanguage().equals(new Locale("ru").getLanguage()))
        	url ="file:///android_asset/"+strTypePage+"-ru.html";
        else if(Locale.getDefault().getLanguage().equals(new Locale("ko").getLanguage()))
        	url ="file:///android_asset/"+strTypePage+"-ko.html"; 
        else if(Locale.getDefault().getLanguage().equals(new Locale("zh").getLanguage()))
        	url ="file:///android_asset/"+strTypePage+"-zh.html";
        else if(Locale.getDefault().getLanguage().equals(new Locale("es").getLanguage()))
        	url ="file:///android_asset/"+strTypePage+"-es.html";
        else if(Locale.getDefault().getLanguage().equals(new Locale("de").getLanguage()))
        	url ="file:///android_asset/"+strTypePage+"-de.html";
        else if(Locale.getDefault().getLanguage().equals(new Locale("fr").getLanguage()))
        	url ="file:///android_asset/"+strTypePage+"-fr.html";
        else if(Locale.getDefault().getLanguage().equals(new Locale("pt").getLanguage()))
        	url ="file:///android_asset/"+strTypePage+"-pt.html";
		
        wv_buy.loadUrl(url);
        wv_buy.setBackgroundColor(0);
        
        btn_cancel=(Button)findViewById(R.id.btn_pay_popup_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				
				Utils.showInterstitial(PopupBuyActivity.this, ps);
				
				finish();
			}
		});
        
        btn_buy=(Button)findViewById(R.id.btn_pay_popup_buy);
        btn_buy.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The payload is the current time in milliseconds written as a decimal string, and
				// a new one is made on each tap.
				developerPayload = "" + new Date().getTime();
				try {
					// A false result means the purchase flow did not start, so the screen closes;
					// either exception closes it too.
					if (!ps.purchaseFullVersion(developerPayload)) {
						finish();
					}
				} catch (RemoteException e) {
					e.printStackTrace();
					finish();
				} catch (IntentSender.SendIntentException e) {
					e.printStackTrace();
					finish();
				}
			}
		});
        
        // This is set before the base onResume reads it, so true is passed to the banner setup.
        disableBanner = true;
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		
		// ps is non-null here because super.onResume creates it. A null or empty price leaves the
		// button text unchanged.
		String price = ps.getPrice();
		if (price != null && !price.equals("")){
			btn_buy.setText((getResources().getString(R.string.popup_buy_buy)) + " (" + price + ")" );
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Samsung billing handles its own results and closes the screen when it returns true.
		// Otherwise only request code 1001 with RESULT_OK is processed, and any other result
		// leaves the screen open.
		if (PaymentService.currentBillingType == PaymentService.BillingType.Samsung) {
			if (ps.samsungOnActivityResult(requestCode, resultCode, data)) {
				finish();
			}
		}
		else if (requestCode == 1001) {

            if (resultCode == RESULT_OK) {
                ps.processPurchaseResult(data, developerPayload);
                finish();
            }
        }
    }
}
