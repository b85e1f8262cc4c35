/*
 * Edits the timer alert options that the caller passes in as Intent extras, and sends them back as
 * the activity result. The volume bar, the two checkboxes and the melody dialog each write
 * straight into a field. Save copies those fields into a result Intent under the same keys it read
 * them from. Cancel returns RESULT_CANCELED with no extras. The play button previews the chosen
 * melody at the current volume.
 */
package com.talsavan.pokerguidehd.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talsavan.pokerguidehd.R;
import com.talsavan.pokerguidehd.utils.TypefaceProvider;

public class TimerPopupOptionsActivity extends Activity implements View.OnClickListener{
	
	private Button btn_save,btn_cancel,btn_select_melodia, btn_play_sound;
	private TextView tv_select_melodia;
	private CheckBox check_stay_awake,check_sound_off;
	private MediaPlayer mp;
    private SeekBar vVolume;
    private int volume_sound;
    private boolean stay_awake, sound_off;
    private String melodia;
    public AlertDialog.Builder builder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timer_popup_options);
		
		Intent parentIntent =  getIntent();
		// Missing extras fall back to volume 50, stay awake on and sound on; the volume is divided
		// by 100 when the preview plays.
		volume_sound = parentIntent.getIntExtra("volume_sound", 50);
		stay_awake = parentIntent.getBooleanExtra("stay_awake", true);
		sound_off = parentIntent.getBooleanExtra("sound_off", false);
		melodia = parentIntent.getStringExtra("file_sound");
		
		vVolume =(SeekBar)findViewById(R.id.seekBar1);
		vVolume.setOnSeekBarChangeListener(changeBar);
		
		check_stay_awake = (CheckBox)findViewById(R.id.stay_awake);
		check_stay_awake.setOnCheckedChangeListener(changeCheckBox);
		check_sound_off = (CheckBox)findViewById(R.id.sound_mute);
		check_sound_off.setOnCheckedChangeListener(changeCheckBox);
		
		btn_select_melodia = (Button)findViewById(R.id.btn_set_sound);
		btn_select_melodia.setOnClickListener(this);
		
		btn_play_sound = (Button)findViewById(R.id.btn_play_sound);
		btn_play_sound.setOnClickListener(this);
		
		tv_select_melodia = (TextView)findViewById(R.id.select_sound_text);
		
		btn_save = (Button)findViewById(R.id.btn_timer_options_save);
		btn_save.setOnClickListener(this);
		btn_cancel = (Button)findViewById(R.id.btn_timer_options_cancel);
		btn_cancel.setOnClickListener(this);
		
		// Setting the widgets fires the listeners, which write the same values back into the
		// fields, so the fields and the widgets stay in step from the start.
		setViews();
		setTypeFont();
	}
	

	private void setViews() {
		check_stay_awake.setChecked(stay_awake);
		check_sound_off.setChecked(sound_off);
		vVolume.setProgress(volume_sound);
		tv_select_melodia.setText(melodia);
	}

	private void setTypeFont() {
		Typeface tf = TypefaceProvider.getTypeface(TypefaceProvider.ROBO_COND_BOLD_TYPEFACE);
		
		btn_save.setTypeface(tf);
		btn_cancel.setTypeface(tf);
		
		check_stay_awake.setTypeface(tf);
		check_sound_off.setTypeface(tf);
		
		btn_select_melodia.setTypeface(tf);
		btn_play_sound.setTypeface(tf);
		tv_select_melodia.setTypeface(tf);
	}
	
	/**
	 * Every progress change, whether from the user or from setViews, overwrites volume_sound;
	 * fromUser is ignored.
	 */
	SeekBar.OnSeekBarChangeListener changeBar = new SeekBar.OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			
			volume_sound = progress ;
			
		}
	};
	
	/**
	 * Both checkboxes share this listener and are told apart by view id.
	 */
	CompoundButton.OnCheckedChangeListener changeCheckBox = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.stay_awake:
				stay_awake = isChecked;
				break;
			case R.id.sound_mute:
				 sound_off = isChecked;
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_timer_options_save:
			// The result has to be set before finish so that the caller receives it.
			save_options();	
			finish();
			break;
		case R.id.btn_timer_options_cancel:
			Intent returnIntent = new Intent();
			setResult(RESULT_CANCELED,returnIntent);        
			finish();
			break;
		case R.id.btn_set_sound:
			// Managed dialogs are built by onCreateDialog only the first time and then reused, so
			// the preselected row is worked out just once.
			showDialog(1);
			break;
		case R.id.btn_play_sound:
			// the melody name is the name of a raw resource
			int resid = getResources().getIdentifier(melodia, "raw", getPackageName());
			// Each press releases the previous player, so only the latest sound plays.
			if (mp != null) mp.release();
			mp = MediaPlayer.create(this, resid);
			// Scales the 0–100 volume to MediaPlayer's 0–1 range, applied to both channels; for
			// example, 50 gives 0.5f.
			float volume = volume_sound/100.0f;
			mp.setVolume(volume, volume);
			mp.start();
			break;
		default:
			break;
		}
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the preview player if one was ever created.
		if (mp != null) mp.release();
	}
	
	/**
	 * Fields the user never touched go back with the values they arrived with.
	 */
	private void save_options() {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("volume_sound",volume_sound);
		returnIntent.putExtra("stay_awake",stay_awake);
		returnIntent.putExtra("sound_off",sound_off);
		returnIntent.putExtra("file_sound",melodia);
		setResult(RESULT_OK,returnIntent);     
		
	}
	
    @Override
    protected Dialog onCreateDialog(int id) {

    	String[] melodiesHD = {"alarm","blaster","laser","train"};
    	// When melodia matches no entry, the first row ("alarm") is preselected.
    	int selected = 0;
    	for (int i = 0; i < melodiesHD.length; i++) {
			if(melodia.equals(melodiesHD[i])) {
				selected = i;
				break;
			}
		}
    	builder = new AlertDialog.Builder(this);
    	builder.setTitle(R.string.timer_popup_option_dialog_melodia_title)
    			.setCancelable(false)
    			.setNegativeButton(R.string.timer_popup_option_dialog_melodia_cancel, new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int id) {
    					// Closing the dialog this way leaves melodia and its label unchanged.
    					dialog.cancel();
    				}
    			});
    			
    	// Choosing a row updates the field and its label and closes the dialog at once. The choice
    	// reaches the caller only if Save is pressed.
    	builder.setSingleChoiceItems(melodiesHD, selected, new DialogInterface.OnClickListener() {
    	    public void onClick(DialogInterface dialog, int item) {
    	        melodia = melodiesHD[item];
    	        tv_select_melodia.setText(melodiesHD[item]);
    	        dialog.cancel();
    	    }
    	});
    	
    	return builder.create();
    	
    }
}
