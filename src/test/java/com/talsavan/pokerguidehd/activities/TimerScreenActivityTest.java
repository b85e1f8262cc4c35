/*
 * Robolectric tests for the tournament timer and its popups: the countdown and blind levels, pause
 * and skip locked to the paid version, the restart level picker, and the info and options screens.
 * The tests replace the activity's own Timer with manual calls to TimerSecTH.run, one call per
 * half-second. Each call batch is followed by idling the main looper so posted screen updates
 * appear. Tests share the "timer" SharedPreferences file across activities opened in the same
 * test, so a reopened screen shows the last picked level. FakeStore and every opened controller
 * are torn down after each test.
 */
package com.talsavan.pokerguidehd.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talsavan.pokerguidehd.R;
import com.talsavan.pokerguidehd.services.FakeStore;
import com.talsavan.pokerguidehd.services.PaymentService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

@RunWith(RobolectricTestRunner.class)
public class TimerScreenActivityTest {
    /**
     * Order is round, current blind, next blind, level countdown and total elapsed time.
     * assertTexts checks only as many ids as texts given, so shorter text lists check a prefix.
     */
    private static final int[] SCREEN = {R.id.timer_round, R.id.timer_curent_blind, R.id.timer_next_blind,
            R.id.timer_number, R.id.timer_total_number};
    /**
     * Controllers are kept so each activity a test opens is paused, stopped and destroyed
     * afterwards.
     */
    private final List<ActivityController<TimerScreenActivity>> opened = new ArrayList<>();

    @After
    public void close() throws Exception {
        for (ActivityController<TimerScreenActivity> c : opened) c.pause().stop().destroy();
        FakeStore.reset();
    }

    /**
     * setup drives the activity through create, start, resume and visible. Idling runs work it
     * posted before the test looks at its views.
     */
    private TimerScreenActivity open() {
        opened.add(Robolectric.buildActivity(TimerScreenActivity.class).setup());
        shadowOf(Looper.getMainLooper()).idle();
        return opened.get(opened.size() - 1).get();
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField searches only the runtime class, not its superclasses, and throws
        // NoSuchFieldException for an unknown name.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Stops the running timer's own clock: the test runs its ticks (every half-second) instead. */
    private static TimerScreenActivity.TimerSecTH takeClock(TimerScreenActivity a) throws Exception {
        ((Timer) field(a, "timer")).cancel();
        // The inner class is bound to this activity, so its ticks update that activity's state.
        return a.new TimerSecTH();
    }

    private static void run(TimerScreenActivity.TimerSecTH clock, int halfSeconds) {
        for (int i = 0; i < halfSeconds; i++) clock.run();
        // A single idle after all ticks flushes the UI updates they posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertTexts(Activity a, int[] ids, String... texts) {
        for (int i = 0; i < texts.length; i++) assertEquals(texts[i], ((TextView) a.findViewById(ids[i])).getText().toString());
    }

    private static boolean paused(Activity a) {
        // The pause-on indicator being visible is what counts as paused.
        return a.findViewById(R.id.timer_pause_on).getVisibility() == View.VISIBLE;
    }

    private static List<ShadowSoundPool.Playback> played(TimerScreenActivity a, int sound) throws Exception {
        // Lists the playbacks of one raw sound resource recorded by the shadow SoundPool, with
        // their volumes.
        return shadowOf((SoundPool) field(a, "soundPool")).getResourcePlaybacks(sound);
    }

    private static Bitmap draw(View v) {
        // createBitmap throws when the view has zero width or height, so the view must already be
        // laid out.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void countdownMovesUpALevelEachRoundAndStopsAtTheLast() throws Exception {
        TimerScreenActivity a = open();
        // A new timer starts on round 1 at 10/20, paused.
        assertTexts(a, SCREEN, "1 round", "10/20", "20/40", "05:00", "00:00:00");
        assertTrue(paused(a));
        a.findViewById(R.id.btn_timer_pause).performClick();
        assertFalse(paused(a));
        TimerScreenActivity.TimerSecTH clock = takeClock(a);
        run(clock, 6);
        assertTexts(a, SCREEN, "1 round", "10/20", "20/40", "04:58", "00:00:02");
        View dial = a.findViewById(R.id.off_tiks);
        draw(dial);
        Bitmap firstTick = draw(dial);
        // 150 more ticks, or 75 seconds at a half-second each, must change the drawn dial. NATIVE
        // graphics mode makes the pixel comparison meaningful.
        run(clock, 150);
        assertFalse(firstTick.sameAs(draw(dial)));
        // 6 + 150 + 445 = 601 ticks reach round 2 with a fresh 05:00. The alarm plays at the
        // default volume of 50, seen as 0.5.
        run(clock, 445);
        assertTexts(a, SCREEN, "2 round", "20/40", "30/60", "05:00", "00:05:00");
        assertEquals(0.5f, played(a, R.raw.alarm).get(0).leftVolume, 0.001);
        // Eighteen more rounds of 600 ticks reach the last level. The next blind shows only "/"
        // and the timer pauses itself.
        run(clock, 18 * 600);
        assertTexts(a, SCREEN, "20 round", "5k/10k", "/");
        assertTrue(paused(a));
    }

    @Test
    public void pauseAndLevelButtonsAreForThePaidVersion() throws Exception {
        TimerScreenActivity free = open();
        // Starting the clock is free, but pausing it again and skipping a level each open the buy
        // popup. That gives two started intents, and the timer stays running.
        for (int button : new int[] {R.id.btn_timer_pause, R.id.btn_timer_pause, R.id.btn_timer_next}) {
            free.findViewById(button).performClick();
        }
        assertFalse(paused(free));
        for (int i = 0; i < 2; i++) {
            assertEquals(PopupBuyActivity.class.getName(), shadowOf(free).getNextStartedActivity().getComponent().getClassName());
        }
        FakeStore store = FakeStore.bind();
        store.owned.add(PaymentService.SKU);
        TimerScreenActivity paid = open();
        paid.findViewById(R.id.btn_timer_pause).performClick();
        paid.findViewById(R.id.btn_timer_next).performClick();
        // A paid skip moves to round 2 and resets the countdown to 05:00.
        assertTexts(paid, SCREEN, "2 round", "20/40", "30/60", "05:00");
        assertFalse(paused(paid));
        paid.findViewById(R.id.btn_timer_pause).performClick();
        assertTrue(paused(paid));
        assertNull(shadowOf(paid).getNextStartedActivity());
    }

    @Test
    public void theLastLevelsRoundEndKeepsItsBlinds() throws Exception {
        FakeStore.bind().owned.add(PaymentService.SKU);
        TimerScreenActivity a = open();
        a.findViewById(R.id.btn_timer_pause).performClick();
        // Twenty skips stop at round 20, the last level, rather than going past it.
        for (int i = 0; i < 20; i++) a.findViewById(R.id.btn_timer_next).performClick();
        assertTexts(a, SCREEN, "20 round", "5k/10k", "/");
        // Finishing the last level's round counts round 21, keeps 5k/10k and pauses.
        run(takeClock(a), 602);
        assertTexts(a, SCREEN, "21 round", "5k/10k", "/");
        assertTrue(paused(a));
    }

    @Test
    public void restartStartsThePickedLevelAndTheScreenReopensOnIt() throws Exception {
        TimerScreenActivity a = open();
        a.findViewById(R.id.btn_timer_pause).performClick();
        run(takeClock(a), 5);
        // Restart pauses first, then asks the picker popup for a result.
        a.findViewById(R.id.btn_timer_restart).performClick();
        assertTrue(paused(a));
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        TimerPopupActivity popup = Robolectric.buildActivity(TimerPopupActivity.class, asked).setup().get();
        // Five ups on each side and one blind down select blind index 4 and 10 minutes, which show
        // as 75/150 and 10:00.
        for (int i = 0; i < 5; i++) {
            popup.findViewById(R.id.btn_timer_left_up).performClick();
            popup.findViewById(R.id.btn_timer_right_up).performClick();
        }
        popup.findViewById(R.id.btn_timer_left_down).performClick();
        popup.findViewById(R.id.btn_timer_start).performClick();
        shadowOf(a).receiveResult(asked, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        int[] withLength = {SCREEN[0], SCREEN[1], SCREEN[2], SCREEN[3], SCREEN[4], R.id.timer_blind_min};
        assertTexts(a, withLength, "1 round", "75/150", "100/200", "10:00", "00:00:00", "10");
        assertFalse(paused(a));

        a.findViewById(R.id.btn_timer_restart).performClick();
        // A cancelled restart leaves the timer running.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, new Intent());
        assertFalse(paused(a));

        // A reopened screen reads the saved level and length but starts paused.
        TimerScreenActivity again = open();
        assertTexts(again, withLength, "1 round", "75/150", "100/200", "10:00", "00:00:00", "10");
        assertTrue(paused(again));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRestartResultBeforeTheDialIsLaidOutStartsThePickedLevel() throws Exception {
        // The result arrives after create and start but before resume and layout. The picked level
        // must still take effect once the screen resumes.
        ActivityController<TimerScreenActivity> c = Robolectric.buildActivity(TimerScreenActivity.class).create().start();
        opened.add(c);
        TimerScreenActivity a = c.get();
        a.findViewById(R.id.btn_timer_restart).performClick();
        Intent picked = new Intent().putExtra("active_blind", 4).putExtra("active_time", 10);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        c.resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        assertTexts(a, SCREEN, "1 round", "75/150", "100/200", "10:00");
        assertFalse(paused(a));
    }

    @Test
    public void optionsAreSavedAndUsedAndInfoLeavesTheTimerPaused() throws Exception {
        TimerScreenActivity a = open();
        a.findViewById(R.id.btn_timer_info).performClick();
        Intent info = shadowOf(a).getNextStartedActivityForResult().intent;
        TimerPopupInfoActivity page = Robolectric.buildActivity(TimerPopupInfoActivity.class, info).setup().get();
        assertEquals("file:///android_asset/timer_info.html",
                shadowOf((WebView) page.findViewById(R.id.timer_popup_wv_info)).getLastLoadedUrl());
        page.findViewById(R.id.btn_timer_info_cancel).performClick();
        assertTrue(page.isFinishing());
        // Coming back from the info page leaves the timer paused.
        shadowOf(a).receiveResult(info, shadowOf(page).getResultCode(), null);
        assertTrue(paused(a));

        a.findViewById(R.id.btn_timer_options).performClick();
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        ActivityController<TimerPopupOptionsActivity> popup = Robolectric.buildActivity(TimerPopupOptionsActivity.class, asked).setup();
        TimerPopupOptionsActivity o = popup.get();
        CheckBox awake = o.findViewById(R.id.stay_awake);
        SeekBar volume = o.findViewById(R.id.seekBar1);
        // Defaults are keep awake on, volume 50 and the alarm sound.
        assertTrue(awake.isChecked());
        assertEquals(50, volume.getProgress());
        assertTexts(o, new int[] {R.id.select_sound_text}, "alarm");
        awake.performClick();
        volume.setProgress(30);
        o.findViewById(R.id.btn_set_sound).performClick();
        // List item 2 is the laser sound, as the source check below confirms.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        // Gives the shadow MediaPlayer media info for any source so it can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        o.findViewById(R.id.btn_play_sound).performClick();
        MediaPlayer player = (MediaPlayer) field(o, "mp");
        assertEquals(R.raw.laser, shadowOf(player).getSourceResId());
        assertTrue(player.isPlaying());
        // A second play click releases the current player (END) and starts a new one in its place.
        o.findViewById(R.id.btn_play_sound).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        player = (MediaPlayer) field(o, "mp");
        assertTrue(player.isPlaying());
        o.findViewById(R.id.btn_timer_options_save).performClick();
        // Destroying the options popup releases its player.
        popup.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        shadowOf(a).receiveResult(asked, shadowOf(o).getResultCode(), shadowOf(o).getResultIntent());

        SharedPreferences prefs = a.getSharedPreferences("timer", Activity.MODE_PRIVATE);
        assertEquals("laser", prefs.getString("file_sound", null));
        assertEquals(30, prefs.getInt("volume_sound", 0));
        assertFalse(prefs.getBoolean("stay_awake", true));
        // Turning stay awake off clears the keep-screen-on window flag.
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        TimerScreenActivity.TimerSecTH clock = takeClock(a);
        // 601 ticks reach the next round, whose sound is laser at the saved volume of 30, seen as
        // 0.3.
        run(clock, 601);
        assertEquals(0.3f, played(a, R.raw.laser).get(0).leftVolume, 0.001);

        a.findViewById(R.id.btn_timer_sound).performClick();
        assertTrue(prefs.getBoolean("sound_off", false));
        // With sound_off set, another round passes without a second laser playback.
        run(clock, 600);
        assertTexts(a, SCREEN, "3 round");
        assertEquals(1, played(a, R.raw.laser).size());
    }

    @Test
    public void restartPopupPicksBlindsZeroToTenAndFiveToFiftyMinutes() {
        TimerPopupActivity p = Robolectric.setupActivity(TimerPopupActivity.class);
        int[] slots = {R.id.btn_timer_left_up, R.id.btn_timer_left_text, R.id.btn_timer_left_down,
                R.id.btn_timer_right_up, R.id.btn_timer_right_text, R.id.btn_timer_right_down};
        // At the lowest values the slot above each picker is empty, and one step down already sits
        // at the minimum: 10/20 and 5 min.
        p.findViewById(R.id.btn_timer_left_down).performClick();
        p.findViewById(R.id.btn_timer_right_down).performClick();
        assertTexts(p, slots, "", "10/20", "20/40", "", "5 min", "6 min");
        // Sixty ups on each side clamp at 500/1000 and 50 min, leaving the slots below empty.
        for (int i = 0; i < 60; i++) {
            p.findViewById(R.id.btn_timer_left_up).performClick();
            p.findViewById(R.id.btn_timer_right_up).performClick();
        }
        assertTexts(p, slots, "400/800", "500/1000", "", "49 min", "50 min", "");
        p.findViewById(R.id.btn_timer_start).performClick();
        // The top values come back as blind index 10 and 50 minutes.
        assertEquals(10, shadowOf(p).getResultIntent().getIntExtra("active_blind", 0));
        assertEquals(50, shadowOf(p).getResultIntent().getIntExtra("active_time", 0));
    }
}
