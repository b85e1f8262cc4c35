/*
 * Shows a dialog with three buttons, each opening the rules screen of one poker game, with fonts
 * from TypefaceProvider. The caller passes which screen opened it, as one of the
 * *_PARENT_ACTIVITY_TYPE constants, together with that activity. Each button handler compares that
 * type with its target game, so the screen already showing is not started again. It finishes the
 * caller unless the caller is home, starts the chosen screen through Utils.runGivenActivity and
 * then cancels the dialog.
 */
package com.talsavan.pokerguidehd.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talsavan.pokerguidehd.R;
import com.talsavan.pokerguidehd.utils.TypefaceProvider;
import com.talsavan.pokerguidehd.utils.Utils;

public class RulesDialog extends Dialog{
    public static final int HOME_PARENT_ACTIVITY_TYPE = 0;
    public static final int TEXAS_PARENT_ACTIVITY_TYPE = 1;
	public static final int FCD_PARENT_ACTIVITY_TYPE = 2;
	public static final int OMAHA_PARENT_ACTIVITY_TYPE = 3;

    
	/**
	 * Activity finished when another game's rules are opened. It is public and can be reassigned
	 * after construction; when it is null the finish step is skipped.
	 */
	public Activity parentDialog;
	/**
	 * Compared with the constants to decide whether to skip the launch and whether to finish
	 * parentDialog.
	 */
	private int parentActivityType = HOME_PARENT_ACTIVITY_TYPE;
	

	public RulesDialog(Context context, int theme, int parentActivityType, Activity parentDialog) {
	    super(context, theme);
	    this.parentDialog = parentDialog;
	    this.parentActivityType = parentActivityType; 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.rules_popup);
	    
	    TextView detailsTitle = (TextView) findViewById(R.id.details_title);
	    detailsTitle.setTypeface(TypefaceProvider.getTypeface(TypefaceProvider.ROBO_COND_BOLD_TYPEFACE));
	    detailsTitle.setText(R.string.rules_button_title);
	    
	    Button btnTexasHoldem = (Button) findViewById(R.id.btn_texas_holdem);
	    Button btnFiveCardDraw = (Button) findViewById(R.id.btn_five_card_draw);
	    Button btnOmaha = (Button) findViewById(R.id.btn_omaha);
	    
	    btnTexasHoldem.setTypeface(TypefaceProvider.getTypeface(TypefaceProvider.ROBO_COND_TYPEFACE));
	    btnFiveCardDraw.setTypeface(TypefaceProvider.getTypeface(TypefaceProvider.ROBO_COND_TYPEFACE));
	    btnOmaha.setTypeface(TypefaceProvider.getTypeface(TypefaceProvider.ROBO_COND_TYPEFACE));
	    
	    btnTexasHoldem.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	            startTexasRulesActivity();
	            // cancel() follows the start call on every path, so the dialog closes even when
	            // the chosen game is already on screen and nothing is started.
	            cancel();
	        }
	    });
	    
	    btnFiveCardDraw.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startFCDRulesActivity();
                cancel();
            }
        });
	    
	    btnOmaha.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startOmahaRulesActivity();
                cancel();
            }
        });
	}
	
	private void startTexasRulesActivity()
	{
	    // Example: opened from the Omaha screen (type 3), choosing Texas passes here, finishes the
	    // Omaha activity and starts the Texas one. Opened from the Texas screen (type 1), nothing
	    // happens. A home parent (type 0) is never finished, so it stays under the new screen.
	    if(parentActivityType != TEXAS_PARENT_ACTIVITY_TYPE)
	    {
	        if(null != parentDialog && parentActivityType != HOME_PARENT_ACTIVITY_TYPE)
            {
                parentDialog.finish();
            }
            
            Utils.runGivenActivity(getContext(), TexasRulesScreenActivity.class);
	    }
	}
	
	private void startFCDRulesActivity()
    {
        // Same rule as for Texas, keyed on FCD_PARENT_ACTIVITY_TYPE.
        if(parentActivityType != FCD_PARENT_ACTIVITY_TYPE)
        {
            if(null != parentDialog && parentActivityType != HOME_PARENT_ACTIVITY_TYPE)
            {
                parentDialog.finish();
            }
            
            Utils.runGivenActivity(getContext(), FCDRulesScreenActivity.class);
        }
    }
	
	private void startOmahaRulesActivity()
    {
        if(parentActivityType != OMAHA_PARENT_ACTIVITY_TYPE)
        {
            if(null != parentDialog && parentActivityType != HOME_PARENT_ACTIVITY_TYPE)
            {
                parentDialog.finish();
            }
            
            Utils.runGivenActivity(getContext(), OmahaRulesScreenActivity.class);
        }
    }
	
}
