/*
 * Shows a popup with Beginner, Advanced and Pro buttons, each of which opens the matching tips
 * screen and then cancels the dialog. The opening screen's type, given to the constructor, decides
 * two things. Pressing the button for the screen already open only closes the popup, and the
 * opening screen is finished before the new one starts unless it is the home screen. Advanced and
 * Pro need the parent's ps.isPaidVersion() to be true; otherwise the buy popup opens instead.
 */
package com.talsavan.pokerguidehd.activities;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talsavan.pokerguidehd.R;
import com.talsavan.pokerguidehd.utils.TypefaceProvider;
import com.talsavan.pokerguidehd.utils.Utils;

public class TipsDialog extends Dialog {

  /**
   * Type codes for the screen that opened the dialog, compared against parentActivityType.
   */
  public static final int TIPS_HOME_ACTIVITY_TYPE = 1;
  public static final int TIPS_BEGINNER_ACTIVITY_TYPE = 4;
  public static final int TIPS_ADVANCED_ACTIVITY_TYPE = 5;
  public static final int TIPS_PRO_ACTIVITY_TYPE = 6;

  private int parentActivityType = 0;
  /**
   * Screen finished when switching tips screens; the Advanced and Pro paths read ps from it, so it
   * must be non-null there.
   */
  public ParentActivity parentDialog;

  public TipsDialog(Context context, int theme, int activity_type, ParentActivity parent) {
    super(context, theme);
    parentDialog = parent;
    parentActivityType = activity_type;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.tips_popup);
    TextView detailsTitle = (TextView) findViewById(R.id.details_title);
    detailsTitle.setTypeface(TypefaceProvider.getTypeface(TypefaceProvider.ROBO_COND_BOLD_TYPEFACE));
    detailsTitle.setText(R.string.tips_button_title);

    Button btnBeginner = (Button) findViewById(R.id.btn_beginner);
    Button btnAdvanced = (Button) findViewById(R.id.btn_advanced);
    Button btnPro = (Button) findViewById(R.id.btn_pro);

    btnBeginner.setTypeface(TypefaceProvider.getTypeface(TypefaceProvider.ROBO_COND_TYPEFACE));
    btnAdvanced.setTypeface(TypefaceProvider.getTypeface(TypefaceProvider.ROBO_COND_TYPEFACE));
    btnPro.setTypeface(TypefaceProvider.getTypeface(TypefaceProvider.ROBO_COND_TYPEFACE));

    btnBeginner.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        startBeginnerScreenActivity();
        cancel();
      }
    });

    btnAdvanced.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        startAdvancedScreenActivity();
        cancel();
      }
    });

    btnPro.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        startProScreenActivity();
        cancel();
      }
    });
  }

  private void startBeginnerScreenActivity() {
    if (parentActivityType == TIPS_BEGINNER_ACTIVITY_TYPE) {
      return;
    }

    // Beginner has no paid check; finishing the opener means Back from the new screen does not
    // return to it, while the home screen is left open.
    if (parentDialog != null && parentActivityType != TIPS_HOME_ACTIVITY_TYPE) {
      parentDialog.finish();
    }

    // start Beginner activity
    Utils.runGivenActivity(getContext(), BeginnerScreenActivity.class);
  }

  private void startAdvancedScreenActivity() {
    if (parentActivityType == TIPS_ADVANCED_ACTIVITY_TYPE) {
      return;
    }

    // Without the paid version, the opener stays open and only the buy popup starts.
    if (parentDialog.ps.isPaidVersion()) {
      if (parentActivityType != TIPS_HOME_ACTIVITY_TYPE) {
        parentDialog.finish();
      }
      // start Advanced activity
      Utils.runGivenActivity(getContext(), AdvancedScreenActivity.class);
    } else {
      Utils.runGivenActivity(getContext(), PopupBuyActivity.class);
    }
  }

  private void startProScreenActivity() {
    if (parentActivityType == TIPS_PRO_ACTIVITY_TYPE) {
      return;
    }

    if (parentDialog.ps.isPaidVersion()) {
      if (parentActivityType != TIPS_HOME_ACTIVITY_TYPE) {
        parentDialog.finish();
      }
      // start Pro activity
      Utils.runGivenActivity(getContext(), ProScreenActivity.class);
    } else {
      Utils.runGivenActivity(getContext(), PopupBuyActivity.class);
    }

  }
}
