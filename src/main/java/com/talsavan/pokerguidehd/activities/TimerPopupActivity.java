/*
 * Lets the user pick a blind level and a number of minutes with up and down arrows, and returns
 * both to the caller as an activity result. Each column shows three labels: the previous value,
 * the active one and the next. All three are redrawn on every step, and labels past either end are
 * blank. Start returns RESULT_OK with "active_blind", an index into TimerCalculation.blinds_int
 * from 0 to 10, and "active_time", minutes from 5 to 50. Cancel returns RESULT_CANCELED with an
 * empty intent.
 */
package com.talsavan.pokerguidehd.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talsavan.pokerguidehd.R;
import com.talsavan.pokerguidehd.utils.TimerCalculation;
import com.talsavan.pokerguidehd.utils.TypefaceProvider;

public class TimerPopupActivity extends Activity implements View.OnClickListener {
	private TextView timer_popup_caption, blind_timer_popup_restart_left_caption, blind_timer_popup_restart_right_caption;
	private TextView blind_up, active_blind, blind_down;
	private TextView time_up, active_time, time_down;
	private Button btn_start, btn_cancel;
	/**
	 * Minutes added or removed by each press in the time column.
	 */
	private static final int step_time=1;
	/**
	 * Current blind index and minutes. onClick keeps them within 0..10 and 5..50, the same bounds
	 * the label helpers accept.
	 */
	private int active_num_blind, active_num_time;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timer_popup);
		timer_popup_caption = (TextView) findViewById(R.id.timer_popup_caption);
		blind_timer_popup_restart_left_caption = (TextView) findViewById(R.id.blind_timer_popup_restart_left_caption);
		blind_timer_popup_restart_right_caption = (TextView) findViewById(R.id.blind_timer_popup_restart_right_caption);
		
		blind_up = (TextView) findViewById(R.id.btn_timer_left_up);
		active_blind = (TextView) findViewById(R.id.btn_timer_left_text);
		blind_down = (TextView) findViewById(R.id.btn_timer_left_down);
		
		time_up = (TextView) findViewById(R.id.btn_timer_right_up);
		active_time = (TextView) findViewById(R.id.btn_timer_right_text);
		time_down = (TextView) findViewById(R.id.btn_timer_right_down);
		
		blind_up.setOnClickListener(this);
		blind_down.setOnClickListener(this);
		time_up.setOnClickListener(this);
		time_down.setOnClickListener(this);
		
		// The first labels are written from the literals 0 and 5 before the fields are set below,
		// so changing the starting values means changing both places.
		blind_up.setText("");
		active_blind.setText(setTextActiveBlind(0));
		blind_down.setText(setTextActiveBlind(1));
		time_up.setText("");
		active_time.setText(setTextActiveTime(5));
		time_down.setText(setTextActiveTime(6));
		active_num_blind = 0;
		active_num_time = 5;
		
		
		btn_start = (Button) findViewById(R.id.btn_timer_start);
		btn_start.setOnClickListener(this);
		btn_cancel = (Button) findViewById(R.id.btn_timer_cancel);
		btn_cancel.setOnClickListener(this);
		
		setTypeFont();
	}

	private void setTypeFont() {
		Typeface tf = TypefaceProvider.getTypeface(TypefaceProvider.ROBO_COND_BOLD_TYPEFACE);
		timer_popup_caption.setTypeface(tf);
		blind_timer_popup_restart_left_caption.setTypeface(tf);
		blind_timer_popup_restart_right_caption.setTypeface(tf);
		blind_up.setTypeface(tf);
		active_blind.setTypeface(tf);
		blind_down.setTypeface(tf);
		time_up.setTypeface(tf);
		active_time.setTypeface(tf);
		time_down.setTypeface(tf);
		btn_start.setTypeface(tf);
		btn_cancel.setTypeface(tf);
	}

	/**
	 * An index outside 0..10 gives an empty label, used for the slots past either end. The second
	 * number is double the first, e.g. 25 shows as "25/50".
	 */
	private String setTextActiveBlind(int num){
		return num<0 || num>10 ? "" : String.valueOf(TimerCalculation.blinds_int[num])+"/"+String.valueOf(TimerCalculation.blinds_int[num]*2);
	}
	private String setTextActiveTime(int num){
		// Values outside 5..50 show empty, so the slots beyond the ends stay blank.
		return num<5 || num>50 ? "" : String.valueOf(num)+" "+getString(R.string.timer_min_text);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_timer_left_up:
				// Example: at index 9 this press moves to 10, and the labels become index 9, index
				// 10 and blank, since 11 is past the end. At 10 the press is ignored.
				if (active_num_blind<10){
					active_num_blind++;
					blind_up.setText(setTextActiveBlind(active_num_blind-1));
					active_blind.setText(setTextActiveBlind(active_num_blind));
					blind_down.setText(setTextActiveBlind(active_num_blind+1));
				}
				break;
			case R.id.btn_timer_left_down:
				// The reverse step. Stepping to 0 blanks the top label because -1 is out of range,
				// and at 0 the press is ignored.
				if (active_num_blind>0){
					active_num_blind--;
					blind_up.setText(setTextActiveBlind(active_num_blind-1));
					active_blind.setText(setTextActiveBlind(active_num_blind));
					blind_down.setText(setTextActiveBlind(active_num_blind+1));
				}
				break;
			case R.id.btn_timer_right_up:
				// With step_time 1, going from 5 to 6 shows 5, 6 and 7 minutes. Reaching 50 blanks
				// the bottom label because 51 is past the range, and further presses are ignored.
				if (active_num_time<50){
					active_num_time+=step_time;
					time_up.setText(setTextActiveTime(active_num_time-step_time));
					active_time.setText(setTextActiveTime(active_num_time));
					time_down.setText(setTextActiveTime(active_num_time+step_time));
				}
				break;
			case R.id.btn_timer_right_down:
				if (active_num_time>5){
					active_num_time-=step_time;
					time_up.setText(setTextActiveTime(active_num_time-step_time));
					active_time.setText(setTextActiveTime(active_num_time));
					time_down.setText(setTextActiveTime(active_num_time+step_time));
				}
				break;
			case R.id.btn_timer_cancel:
				setResult(RESULT_CANCELED, new Intent());
				finish();
				break;
			case R.id.btn_timer_start:
				// The extras carry the raw index and the minutes; this activity does not turn the
				// index into blind amounts.
				Intent intent = new Intent();
				intent.putExtra("active_blind",active_num_blind);
				intent.putExtra("active_time", active_num_time);
				setResult(RESULT_OK, intent);
				finish();
				break;
		}
	}
}
