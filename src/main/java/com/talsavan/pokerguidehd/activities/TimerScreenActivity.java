/*
 * Runs a poker blind-level countdown screen. A java.util.Timer fires TimerSecTH every 500 ms on a
 * background thread. Each run advances a half-second counter, sends dial tick numbers to the
 * Off_Tiks_View handler, and posts text updates to the UI thread with runOnUiThread. Settings and
 * progress live in the "timer" SharedPreferences: getOptions reads them, saveOptions writes them,
 * and stop_timer stores the half-second count so start_timer can resume from it. The restart and
 * options popups report back through onActivityResult, which rebuilds the level with prepareTimer
 * or reapplies settings, then starts the timer again.
 */
package com.talsavan.pokerguidehd.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsavan.pokerguidehd.R;
import com.talsavan.pokerguidehd.utils.TimerCalculation;
import com.talsavan.pokerguidehd.utils.TypefaceProvider;
import com.talsavan.pokerguidehd.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class TimerScreenActivity extends ParentActivity implements View.OnClickListener {
  private static final int REQUEST_CODE_POPUP = 1;
  private static final int REQUEST_CODE_POPUP_OPTIONS = 2;
  private static final int REQUEST_CODE_POPUP_INFO = 3;
  /**
   * Highest blind index the timer advances to; neither the Next button nor the round-end step in
   * TimerSecTH raises current_num_blind past it.
   */
  private static final int MAX_ROUNDS = 19;
  private static final String TAG = "TimerScreenActivity";

  private boolean sound_off;
  private int volume_sound;
  private String file_sound;
  private RelativeLayout glassImage;
  private RelativeLayout pauseOnBackground;
  private boolean stay_awake;
  private Button btnRoundBack;
  private Button btnRoundNext;
  private ImageView btnOptions;
  private ImageView btnSound;
  private TextView btnPause;
  private TextView btnRestart;
  private ImageView btnInfo;
  private RelativeLayout btnBgOptions;
  private RelativeLayout btnBgRestart;
  private LinearLayout btnBgRestartLayout;
  /**
   * False until TimerSecTH's first run after a fresh level start; that run only flips it, so the
   * first 500 ms fire does no counting.
   */
  private boolean not_first_start;
  /**
   * Index of the next dial tick to send to offTicksView; a round holds 120 ticks.
   */
  private int current_tiks;
  private RelativeLayout mainTimerAreaLayout;
  private Off_Tiks_View offTicksView;

  private int current_time_sec;
  private int period_for_round;
  private int current_time_min;
  private int current_num_blind;
  private int current_round;
  private int current_global_time_sec;
  private TextView roundTextValue;
  private TextView currentBlindTextValue;
  private TextView nextBlindValue;
  private TextView roundTimeTextValue;
  private TextView totalTimeTextValue;
  private TextView roundLengthTextValue;

  private TextView title_text;
  private TextView timer_current_blind_text;
  private TextView timer_next_blind_text;
  private TextView timer_left;
  private TextView timer_total_text;
  private TextView timer_round_lenght_text;
  private TextView timer_blind_min_text;

  private SharedPreferences prefs;
  private Timer timer;
  /**
   * Half-seconds counted by TimerSecTH; saved under "half_sec" when paused and reloaded on start,
   * so a paused round resumes at the same point.
   */
  private int half_sec;
  private int delta_half;
  private int period_for_tiks;
  private int total_time_blind_sec;
  /**
   * Whole seconds counted across all levels since the last full reset, shown as total time;
   * prepareTimer keeps it unless delete_totaltime is true.
   */
  private int totalTimeCounter;
  /**
   * Lowest blind index the Back button may return to; saveOptions sets it to the level being
   * saved.
   */
  private int startBlindIndex = 0;
  private boolean isTimerRunning = false;
  // Sound Pool Implementation
  private SoundPool soundPool;
  private int soundId;
  boolean loaded = false;

  // Play sound
  private void playSound() {
    if (!sound_off) {
      if (soundId > 0 && soundPool != null) {
        // The volume preference is a 0–100 percentage, so 50 becomes 0.5f on both channels; the
        // sound plays once at normal rate.
        float volume = (float) volume_sound / 100;
        soundPool.play(soundId, volume, volume, 0, 0, 1f);
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.timer);

    mainTimerAreaLayout = (RelativeLayout) findViewById(R.id.timer_dial);
    offTicksView = (Off_Tiks_View) mainTimerAreaLayout.findViewById(R.id.off_tiks);
    roundTextValue = (TextView) findViewById(R.id.timer_round);
    currentBlindTextValue = (TextView) findViewById(R.id.timer_curent_blind);
    nextBlindValue = (TextView) findViewById(R.id.timer_next_blind);
    roundTimeTextValue = (TextView) findViewById(R.id.timer_number);
    totalTimeTextValue = (TextView) findViewById(R.id.timer_total_number);
    roundLengthTextValue = (TextView) findViewById(R.id.timer_blind_min);

    title_text = (TextView) findViewById(R.id.title_text);
    timer_current_blind_text = (TextView) findViewById(R.id.timer_current_blind_text);
    timer_next_blind_text = (TextView) findViewById(R.id.timer_next_blind_text);
    timer_left = (TextView) findViewById(R.id.timer_left);
    timer_total_text = (TextView) findViewById(R.id.timer_total_text);
    timer_round_lenght_text = (TextView) findViewById(R.id.timer_round_lenght_text);
    timer_blind_min_text = (TextView) findViewById(R.id.timer_blind_min_text);

    pauseOnBackground = (RelativeLayout) findViewById(R.id.timer_pause_on);
    // The screen opens paused, with the pause overlay shown until start_timer hides it.
    pauseOnBackground.setVisibility(View.VISIBLE);
    glassImage = (RelativeLayout) findViewById(R.id.timer_dial_glass);
    btnBgOptions = (RelativeLayout) findViewById(R.id.timer_press_option);
    btnBgRestart = (RelativeLayout) findViewById(R.id.timer_press_restart);
    btnBgRestartLayout = (LinearLayout) findViewById(R.id.ll_btn_timer_restart);
    btnBgRestartLayout.setOnClickListener(this);

    btnRoundBack = (Button) findViewById(R.id.btn_timer_back);
    btnRoundNext = (Button) findViewById(R.id.btn_timer_next);

    // change Listener
    btnRoundBack.setOnClickListener(this);
    btnRoundNext.setOnClickListener(this);

    btnPause = (TextView) findViewById(R.id.btn_timer_pause);
    btnRestart = (TextView) findViewById(R.id.btn_timer_restart);
    btnOptions = (ImageView) findViewById(R.id.btn_timer_options);
    btnSound = (ImageView) findViewById(R.id.btn_timer_sound);
    btnInfo = (ImageView) findViewById(R.id.btn_timer_info);

    // add listener
    btnPause.setOnClickListener(this);
    btnRestart.setOnClickListener(this);
    btnOptions.setOnClickListener(this);
    btnSound.setOnClickListener(this);
    btnInfo.setOnClickListener(this);

    setFontsType();

    // for sound poll
    soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

    // Views are bound and the SoundPool is created first, because getOptions sets btnSound's
    // background and loads the alarm sound into soundPool.
    initialTimerSetup();
  }

  private void initialTimerSetup() {
    getOptions();
    // Zeroes the time counters after getOptions; the stored level is kept.
    current_time_sec = current_global_time_sec = totalTimeCounter = current_tiks = delta_half = half_sec = 0;
    // Storing 0 makes the first start_timer count from zero instead of from a count saved by an
    // earlier session, since start_timer reads half_sec back from preferences.
    prefs.edit().putInt("half_sec", half_sec).commit();
    roundTextValue.setText(String.valueOf(current_round) + " " + getResources().getString(R.string.timer_round));
    set_blinds_timeblind(current_num_blind, total_time_blind_sec);
    roundLengthTextValue.setText(TimerCalculation.setTextActiveTimeWithoutMin(current_time_min));
  }

  private void setFontsType() {
    Typeface tf = TypefaceProvider.getTypeface(TypefaceProvider.ROBO_COND_BOLD_TYPEFACE);

    roundTextValue.setTypeface(tf);
    currentBlindTextValue.setTypeface(tf);
    nextBlindValue.setTypeface(tf);
    roundTimeTextValue.setTypeface(tf);
    totalTimeTextValue.setTypeface(tf);
    roundLengthTextValue.setTypeface(tf);

    title_text.setTypeface(tf);
    timer_current_blind_text.setTypeface(tf);
    timer_next_blind_text.setTypeface(tf);
    timer_left.setTypeface(tf);
    timer_total_text.setTypeface(tf);
    timer_round_lenght_text.setTypeface(tf);
    timer_blind_min_text.setTypeface(tf);
    btnPause.setTypeface(tf);
    btnRestart.setTypeface(tf);
  }

  /**
   * Reads every setting from the "timer" preferences and applies the visible ones, the sound icon
   * and the keep-screen-on flag, and loads the chosen sound, found by name among the raw
   * resources.
   */
  private void getOptions() {
    prefs = getSharedPreferences("timer", Activity.MODE_PRIVATE);
    stay_awake = prefs.getBoolean("stay_awake", true);
    sound_off = prefs.getBoolean("sound_off", false);
    volume_sound = prefs.getInt("volume_sound", 50);
    file_sound = prefs.getString("file_sound", "alarm");
    // Sound Declaration starts
    soundId = soundPool.load(this, getResources().getIdentifier(file_sound, "raw", getPackageName()), 1);
    // Sound Declaration ends
    current_num_blind = prefs.getInt("pref_curr_blind", 0);
    startBlindIndex = prefs.getInt("startBlindIndex", 0);
    current_time_min = prefs.getInt("pref_curr_time_blind", 5);
    // Round length is clamped to 5–50 minutes: a stored 3 becomes 5 and 60 becomes 50.
    current_time_min = (current_time_min >= 5) ? current_time_min : 5;
    current_time_min = (current_time_min > 50) ? 50 : current_time_min;
    total_time_blind_sec = current_time_min * 60;
    // Half-seconds per round, to match the 500 ms timer period: 5 minutes gives 5 * 120 = 600.
    period_for_round = current_time_min * 120;
    Log.i(TAG, "period_for_round = " + period_for_round);
    current_round = prefs.getInt("pref_current_round", 1);

    btnSound.setBackgroundResource((sound_off) ? R.drawable.blind_timer_sound_off
        : R.drawable.blind_timer_sound_on);

    if (stay_awake) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    } else {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
  }

  private void saveOptions() {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("stay_awake", stay_awake);
    editor.putBoolean("sound_off", sound_off);
    btnSound.setBackgroundResource((sound_off) ? R.drawable.blind_timer_sound_off
        : R.drawable.blind_timer_sound_on);
    editor.putInt("volume_sound", volume_sound);
    editor.putString("file_sound", file_sound);
    editor.putInt("pref_curr_blind", current_num_blind);
    // Saving makes the current blind the new floor for the Back button.
    startBlindIndex = current_num_blind;
    editor.putInt("startBlindIndex", startBlindIndex);
    editor.putInt("pref_curr_time_blind", current_time_min);
    editor.putInt("pref_current_round", current_round);
    editor.commit();

  }

  private void set_blinds_timeblind(int current_num_blind, int total_time_blind_sec) {
    currentBlindTextValue.setText(TimerCalculation.setTextActiveBlind(current_num_blind));
    nextBlindValue.setText(TimerCalculation.setTextActiveBlind(current_num_blind + 1));
    roundTimeTextValue.setText(TimerCalculation.setTextNumberTime(total_time_blind_sec));
  }

  private void stop_timer() {
    if (isTimerRunning) {
      isTimerRunning = false;
      // Saving half_sec lets start_timer continue the same round; the overlay and pause colour are
      // updated even when nothing was running.
      prefs.edit().putInt("half_sec", half_sec).commit();
      timer.cancel();
    }
    pauseOnBackground.setVisibility(View.VISIBLE);
    btnPause.setTextColor(getResources().getColor(R.color.btn_timer_pause_on_textColor));
  }

  private void start_timer() {
    // Returns early when already running, so start_timer does not schedule a second Timer; a blind
    // index past MAX_ROUNDS also blocks starting.
    if (isTimerRunning || current_num_blind > MAX_ROUNDS) {
      return;
    }
    // A zero round second marks a level that has not counted yet: the dial overlay is cleared and
    // not_first_start is reset, so TimerSecTH skips its first run.
    if (current_time_sec == 0) {
      glassImage.setVisibility(View.INVISIBLE);
      offTicksView.setParent(mainTimerAreaLayout);
      offTicksView.setRedraw_tiks(false);
      offTicksView.invalidate();
      not_first_start = false;
    }
    isTimerRunning = true;
    half_sec = getSharedPreferences("timer", Activity.MODE_PRIVATE).getInt("half_sec", 0);
    timer = new Timer();
    // Half-seconds per dial tick, giving 120 ticks a round; it always equals current_time_min,
    // e.g. 300 s * 2 / 120 = 5 for 5-minute rounds.
    period_for_tiks = total_time_blind_sec * 2 / 120;
    // The first fire of a fresh session waits 500 ms; a resume fires at once.
    timer.schedule(new TimerSecTH(), (current_global_time_sec == 0) ? 500 : 0, 500);
    pauseOnBackground.setVisibility(View.INVISIBLE);
    offTicksView.setVisibility(View.VISIBLE);
    btnPause.setTextColor(getResources().getColor(R.color.btn_timer_pause_off_textColor));
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.btn_timer_info:
      Intent infoIntent = new Intent(TimerScreenActivity.this, TimerPopupInfoActivity.class);
      startActivityForResult(infoIntent, REQUEST_CODE_POPUP_INFO);
      break;
    case R.id.btn_timer_pause:
      // pause
      if (!isTimerRunning) {
        start_timer();
      } else {
        // A running timer can only be paused when ps.isPaidVersion() is true; otherwise the buy
        // popup opens and the timer keeps running.
        if (ps.isPaidVersion()) {
          stop_timer();
        } else {
          Utils.runGivenActivity(TimerScreenActivity.this, PopupBuyActivity.class);
        }
      }
      break;
    case R.id.btn_timer_restart:
    case R.id.ll_btn_timer_restart:
      // The restart popup's result returns under REQUEST_CODE_POPUP, and onActivityResult starts
      // the timer again whether the popup is confirmed or cancelled.
      btnBgRestart.setVisibility(View.VISIBLE);
      Intent intent = new Intent(TimerScreenActivity.this, TimerPopupActivity.class);
      startActivityForResult(intent, REQUEST_CODE_POPUP);
      stop_timer();
      break;
    case R.id.btn_timer_back:
    case R.id.btn_timer_next: {
      // Back and Next act only while the timer runs, and only within startBlindIndex to
      // MAX_ROUNDS.
      if (!isTimerRunning || (v.getId() == R.id.btn_timer_back && current_num_blind <= startBlindIndex)
          || (v.getId() == R.id.btn_timer_next && current_num_blind >= MAX_ROUNDS)) {
        break;
      }
      if (ps.isPaidVersion()) {
        // Back also needs a round above 1; when that fails, the level stays the same and the steps
        // below restart the current round from its beginning.
        if (v.getId() == R.id.btn_timer_back && current_num_blind > 0 && current_round > 1) {
          current_num_blind--;
          current_round--;
        } else if (v.getId() == R.id.btn_timer_next && current_num_blind < MAX_ROUNDS) {
          current_num_blind++;
          current_round++;
        }
        // The level is rebuilt with delete_totaltime false, so the total elapsed time carries
        // over.
        stop_timer();
        prepareTimer(current_num_blind, current_time_min, false);
        start_timer();
      } else {
        Utils.runGivenActivity(TimerScreenActivity.this, PopupBuyActivity.class);
      }
      break;
    }
    case R.id.btn_timer_options: {
      stop_timer();
      btnBgOptions.setVisibility(View.VISIBLE);
      // The current settings go to the options popup as extras; its answer is applied in
      // onActivityResult.
      Intent optionsIntent = new Intent(TimerScreenActivity.this, TimerPopupOptionsActivity.class);
      optionsIntent.putExtra("stay_awake", stay_awake);
      optionsIntent.putExtra("sound_off", sound_off);
      optionsIntent.putExtra("volume_sound", volume_sound);
      optionsIntent.putExtra("file_sound", file_sound);
      startActivityForResult(optionsIntent, REQUEST_CODE_POPUP_OPTIONS);
      break;
    }
    case R.id.btn_timer_sound:
      if (sound_off) {
        btnSound.setBackgroundResource(R.drawable.blind_timer_sound_on);
      } else {
        btnSound.setBackgroundResource(R.drawable.blind_timer_sound_off);
      }
      sound_off = !sound_off;
      // The toggle is written at once, not through saveOptions.
      prefs.edit().putBoolean("sound_off", sound_off).commit();
      break;
    }

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
      case REQUEST_CODE_POPUP: {
        // A confirmed restart begins at round 1 with the chosen blind and length (defaults 0 and
        // 5), clears the total time, and saves the level to preferences.
        current_round = 1;
        prepareTimer(data.getIntExtra("active_blind", 0), data.getIntExtra("active_time", 5), true);
        saveOptions();
        start_timer();
        break;
      }
      case REQUEST_CODE_POPUP_OPTIONS:
        btnBgOptions.setVisibility(View.INVISIBLE);
        // The new settings are saved first and then read back by getOptions, which applies the
        // screen flag, the icon and the sound file together.
        stay_awake = data.getBooleanExtra("stay_awake", true);
        sound_off = data.getBooleanExtra("sound_off", true);
        volume_sound = data.getIntExtra("volume_sound", 50);
        file_sound = data.getStringExtra("file_sound");
        saveOptions();
        getOptions();
        start_timer();
      }
    } else {
      // A cancelled popup only hides its highlight and resumes the timer; the info popup is left
      // out because opening it did not stop the timer.
      btnBgOptions.setVisibility(View.INVISIBLE);
      btnBgRestart.setVisibility(View.INVISIBLE);
      if (requestCode != REQUEST_CODE_POPUP_INFO) start_timer();
    }
  }

  /**
   * Resets the dial and counters for a level at active_blind lasting active_time minutes and
   * leaves the overlay shown; callers start the timer afterwards.
   */
  private void prepareTimer(int active_blind, int active_time, boolean delete_totaltime) {
    btnBgRestart.setVisibility(View.INVISIBLE);
    offTicksView.setParent(mainTimerAreaLayout);
    offTicksView.setCountStep(0);
    offTicksView.setVisibility(View.INVISIBLE);
    glassImage.setVisibility(View.VISIBLE);
    pauseOnBackground.setVisibility(View.VISIBLE);
    current_num_blind = active_blind;
    current_time_min = active_time;
    total_time_blind_sec = current_time_min * 60;
    period_for_round = current_time_min * 120;
    current_time_sec = current_tiks = delta_half = 0;
    half_sec = 1;
    // The count is saved because start_timer reloads half_sec from preferences rather than using
    // the field.
    prefs.edit().putInt("half_sec", half_sec).commit();
    roundTextValue.setText(String.valueOf(current_round) + " " + getResources().getString(R.string.timer_round));
    set_blinds_timeblind(current_num_blind, total_time_blind_sec);
    roundLengthTextValue.setText(TimerCalculation.setTextActiveTimeWithoutMin(current_time_min));
    if (delete_totaltime) {
      current_global_time_sec = totalTimeCounter = 0;
      totalTimeTextValue.setText("00:00:00");
    }
  }

  /**
   * Shows the remaining round seconds, e.g. 290 for a 300 s round with current_time_sec 10; the
   * colour steps every 5 ticks via current_tiks / 5, and the guard skips drawing once elapsed time
   * exceeds the round.
   */
  private void drawTimeSec() {
    if ((total_time_blind_sec - current_time_sec) >= 0) {
      roundTimeTextValue.setText(TimerCalculation.setTextNumberTime(total_time_blind_sec
          - current_time_sec));
      roundTimeTextValue.setTextColor(TimerCalculation.timer_number_text_color[current_tiks / 5]);
      totalTimeTextValue.setText(TimerCalculation.setTextGlobalNumberTime(totalTimeCounter));
    }
  }

  private void nextBlind() {
    currentBlindTextValue.setText(TimerCalculation.setTextActiveBlind(current_num_blind));
    nextBlindValue.setText(TimerCalculation.setTextActiveBlind(current_num_blind + 1));
  }

  // this timer class draw all part exclude Off ticks part
  public class TimerSecTH extends TimerTask {

    /**
     * Runs on the Timer's thread; the counters change here, while every view change is posted with
     * runOnUiThread.
     */
    @Override
    public void run() {
      if (not_first_start) {
        // Ticks fall every period_for_tiks half-seconds, and a round end is checked inside a tick
        // because a round is exactly 120 ticks; with 5-minute rounds, ticks fall at half_sec 5,
        // 10, … and the round ends at 600.
        if (((half_sec - delta_half) % period_for_tiks) == 0) {
          if (((half_sec - delta_half) % period_for_round) == 0) {
            // Set to -1 so the tick sent just below is -1 and the new round's ticks count from 0.
            current_tiks = -1;
            current_round++;
            if (current_num_blind < MAX_ROUNDS) current_num_blind++;
            current_time_sec = 0;
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                nextBlind();
                playSound();
                roundTextValue.setText(String.valueOf(current_round) + " "
                    + getResources().getString(R.string.timer_round));
                offTicksView.setRedraw_tiks(false);
                // Stops once the blind index reaches MAX_ROUNDS, the last level; a round end there
                // keeps it, so the blinds shown are never past the last entry.
                if (current_num_blind >= MAX_ROUNDS) {
                  stop_timer();
                }
              }
            });
          }
          // The tick number is sent as the message code to the view's handler from this background
          // thread.
          offTicksView.handler.sendEmptyMessage(current_tiks);
          current_tiks++;
        }
        // On each whole second, the round second comes from the position inside the round:
        // half_sec 620 with a period of 600 gives 10.
        if ((half_sec % 2) == 0) {
          current_time_sec = ((half_sec - delta_half) % period_for_round) / 2;
          current_global_time_sec = half_sec / 2;
          totalTimeCounter++;
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              glassImage.setVisibility(View.INVISIBLE);
              drawTimeSec();
            }
          });
        }
      } else {
        not_first_start = !not_first_start;
      }
      half_sec++;
    }
  }

  public void onBackIconClick(View view)
  {
    onBackPressed();
  }

  @Override
  public void onBackPressed()
  {
    // Utils.showInterstitial runs with ps before the default back handling.
    Utils.showInterstitial(TimerScreenActivity.this, ps);
    super.onBackPressed();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Only a running timer still has a scheduled Timer, because stop_timer has already cancelled a
    // paused one.
    if (timer != null && isTimerRunning) {
      timer.cancel();
      timer = null;
    }
    // playSound checks soundPool for null, so it plays nothing after the pool is released here.
    soundPool.release();
    soundPool = null;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Forwards the resume to the dial view.
    offTicksView.onResume();
  }
}
