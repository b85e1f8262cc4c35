/*
 * Plays PlayActivity's poker table under Robolectric with a seeded Random injected into its
 * private field. The main looper is stepped 100 ms at a time, and the player's buttons are clicked
 * when they are enabled. Private fields are read by reflection to follow seats, streets and the
 * board. Each showdown is recomputed with HandEvaluator: the win line must name the best live
 * seat, and the pot must equal the chips the four seats are down from 5000. Other tests cover
 * folding, raising by the seek bar, a short stack, and dealing the next hand by touch.
 */
package com.talsavan.pokerguidehd.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talsavan.pokerguidehd.R;
import com.talsavan.pokerguidehd.simulation.Card;
import com.talsavan.pokerguidehd.simulation.Hand;
import com.talsavan.pokerguidehd.simulation.HandEvaluator;
import com.talsavan.pokerguidehd.simulation.Player;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {
    /**
     * Names in seat order; index 3 is the player, whose win line reads "win" rather than "wins".
     */
    private static final String[] NAMES = {"Ellen", "Johny", "Duncan", "You"};
    /**
     * Seat names, chip counts and the win line; table() joins their texts to detect any change
     * after the showdown.
     */
    private static final int[] SEATS = {R.id.player1Name, R.id.player2Name, R.id.player3Name, R.id.player4Name,
            R.id.player1Chips, R.id.player2Chips, R.id.player3Chips, R.id.player4Chips, R.id.winTextView};
    private static final int[] DEALER = {R.id.player1_dealerView, R.id.player2_dealerView,
            R.id.player3_dealerView, R.id.player4_dealerView};
    private static final int[] BETS = {R.id.player1BetTextView, R.id.player2BetTextView,
            R.id.player3BetTextView, R.id.player4BetTextView};
    private PlayActivity a;
    private Player[] dealt;

    /**
     * The Random is set after the activity object exists but before setup runs onCreate, so the
     * first deal already uses the seed. dealt is a shallow copy: it still holds seats that later
     * fold and become null in players, and their Player objects show current chip counts.
     */
    private void start(long seed) throws Exception {
        ActivityController<PlayActivity> c = Robolectric.buildActivity(PlayActivity.class);
        a = c.get();
        Field f = PlayActivity.class.getDeclaredField("random");
        f.setAccessible(true);
        f.set(a, new Random(seed));
        c.setup();
        dealt = players().clone();
    }

    private Object field(String name) throws Exception {
        Field f = PlayActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(a);
    }

    private Player[] players() throws Exception {
        return (Player[]) field("players");
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private Button button(int id) {
        return a.findViewById(id);
    }

    /**
     * Runs the main-looper tasks that fall due within the given time, advancing the paused clock.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Advances the table 100 ms; true when the player's buttons are up. */
    private boolean myTurn() {
        idle(100);
        return a.findViewById(R.id.buttonsLinearLayot).getVisibility() == View.VISIBLE
                && button(R.id.foldButton).isEnabled();
    }

    private void checkOrCall() {
        // When call is disabled, the fold button is clicked in its place;
        // playerFoldsAndTheBotsPlayItOut skips hands where that button does not read Fold.
        button(button(R.id.callButton).isEnabled() ? R.id.callButton : R.id.foldButton).performClick();
    }

    private int dealer() {
        // The loop has no bound; if no seat shows the dealer image, the index runs past the array
        // and throws ArrayIndexOutOfBoundsException.
        for (int i = 0; ; i++) {
            if (shown(DEALER[i])) return i;
        }
    }

    /** An image is shown; a view cleared with setImageBitmap(null) keeps an empty drawable. */
    private boolean shown(int id) {
        android.graphics.drawable.Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
        // Checking the intrinsic width tells a real image apart from the empty drawable left after
        // clearing.
        return d != null && d.getIntrinsicWidth() > 0;
    }

    private static Card card(String name) {
        // Card takes the suit first and then the rank, so the table's name is read with its rank
        // at index 0 and its suit at index 2; index 1 is skipped.
        return new Card("" + name.charAt(2) + name.charAt(0));
    }

    /**
     * Plays on to the showdown, the player checking or calling, or (allIn) once betting or raising
     * from near the top of the seek bar after the deal; each street must start at the first live
     * seat after the button. Then checks the win line against the evaluator's best live seat and
     * the pot against the chips put in, and that nothing moves after it.
     */
    private int playDown(boolean allIn) throws Exception {
        int bets = 0;
        // Concatenating three false booleans gives this starting string, so the first change seen
        // is the flop; the first seat to act before the flop is not checked.
        String street = "falsefalsefalse";
        // At most 2000 steps of 100 ms each; the loop ends as soon as the win line has text.
        for (int i = 0; i < 2000 && text(R.id.winTextView).isEmpty(); i++) {
            boolean mine = myTurn();
            Player[] p = players();
            // The assignment inside equals updates street while it is compared with the old value,
            // so the check runs once for each new street.
            if (!street.equals(street = "" + field("isFlop") + field("isTurn") + field("isRiver"))) {
                int first = dealer();
                // Steps round from the button and skips folded (null) seats; for example, with the
                // button at 3 and seat 0 folded, first is 1.
                do first = (first + 1) % 4; while (p[first] == null);
                assertEquals(first, field("currentPlayerIndex"));
            }
            if (!mine) continue;
            assertTrue(p[3] != null);
            SeekBar bar = a.findViewById(R.id.seekBar);
            int b = button(R.id.betButton).isEnabled() ? R.id.betButton : R.id.raiseButton;
            // The all-in bet is made once, on the player's first turn after isFlop is set, and
            // only if the bet or raise button is enabled.
            if (allIn && bets == 0 && (Boolean) field("isFlop") && button(b).isEnabled()) {
                // Progress ten below the maximum must still leave the player at $0, as the
                // assertion that follows requires.
                bar.setProgress(bar.getMax() - 10);
                button(b).performClick();
                assertEquals("$0", text(R.id.player4Chips));
                bets++;
            } else {
                checkOrCall();
            }
        }
        Player[] p = players();
        String[] board = (String[]) field("tableCards");
        int best = -1, value = 0, pot = 0, left = -1;
        String type = null;
        for (int i = 0; i < 4; i++) {
            // The pot counts every seat, folded ones included, through dealt; for example, seats
            // at 4900, 4950, 5000 and 3000 give 100 + 50 + 0 + 2000 = 2150.
            pot += 5000 - dealt[i].getChips();
            if (p[i] == null) continue;
            // Every live seat has put in as much as the others, and no more than it had.
            assertTrue(p[i].getChips() >= 0 && (left < 0 || left == p[i].getChips()));
            left = p[i].getChips();
            Card[] cards = new Card[7];
            // Board cards 0 to 4 plus the two hole cards make the seven cards HandEvaluator rates.
            for (int j = 0; j < 5; j++) cards[j] = card(board[j]);
            cards[5] = card(p[i].getCard1());
            cards[6] = card(p[i].getCard2());
            HandEvaluator he = new HandEvaluator(new Hand(cards));
            // A strictly greater value is needed to replace the leader, so on equal values the
            // lowest seat is kept.
            if (he.getValue() > value) {
                value = he.getValue();
                best = i;
                type = he.getType().getDescription();
            }
        }
        // For example "You win $2150 with Flush" for seat 3, or "Ellen wins $2150 with Flush" for
        // seat 0.
        assertEquals(NAMES[best] + (best == 3 ? " win $" : " wins $") + pot + " with " + type,
                text(R.id.winTextView));
        String table = table();
        // Ten idle seconds must change no seat text and not the win line: the next hand waits for
        // a touch.
        idle(10000);
        assertEquals(table, table());
        return bets;
    }

    private String table() {
        StringBuilder s = new StringBuilder();
        for (int id : SEATS) s.append(text(id)).append('|');
        return s.toString();
    }

    @Test
    public void handsPlayToTheShowdownAndTheBestHandTakesThePot() throws Exception {
        // In hand 367 both blinds fold, leaving the button and the player.
        for (long seed : new long[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 367}) {
            // Hand 367 is included because of the two-seat case described above.
            start(seed);
            playDown(false);
        }
    }

    @Test
    public void playerFoldsAndTheBotsPlayItOut() throws Exception {
        int folds = 0;
        for (long seed = 0; seed < 4; seed++) {
            start(seed);
            // Waits at most 300 steps of 100 ms for the player's first turn.
            for (int i = 0; !myTurn(); i++) assertTrue(i < 300);
            // Hands where the fold button reads anything else are skipped; across the four seeds,
            // at least two must give a real fold.
            if (!text(R.id.foldButton).equals("Fold")) continue;
            button(R.id.foldButton).performClick();
            folds++;
            // A folded seat becomes null in players, its name label reads Fold, and its cards are
            // hidden.
            assertNull(players()[3]);
            assertEquals("Fold", text(R.id.player4Name));
            assertFalse(shown(R.id.player4_card1));
            playDown(false);
            // The label must still read Fold after the bots have played the hand out.
            assertEquals("Fold", text(R.id.player4Name));
        }
        assertTrue(folds > 1);
    }

    @Test
    public void raiseTakesTheSeekBarAmountAndTheBotsAnswerIt() throws Exception {
        int bigBlind = 0, bets = 0;
        for (long seed = 0; seed < 12; seed++) {
            start(seed);
            for (int i = 0; !myTurn(); i++) assertTrue(i < 300);
            // Counts hands in which the player holds the big blind; at least one must, so the
            // raise is shown to work from that seat.
            if ((Integer) field("bigBlindPlayerIndex") == 3) bigBlind++;
            SeekBar bar = a.findViewById(R.id.seekBar);
            // Some hands leave 150 or 60 chips: the least bet, 100, then meets smaller stacks.
            int raise = new int[] {bar.getProgress() + 900, bar.getMax() - 150, bar.getMax() - 60}[(int) seed % 3];
            bar.setProgress(raise);
            // The button caption follows the seek bar, so it is checked before the click.
            assertEquals("Raise $" + raise, text(R.id.raiseButton));
            button(R.id.raiseButton).performClick();
            assertEquals("Raise", text(R.id.player4Name));
            assertEquals("$" + raise, text(R.id.player4BetTextView));
            // Chips drop by exactly the raise; for example, a 1500 raise leaves $3500 of 5000.
            assertEquals("$" + (5000 - raise), text(R.id.player4Chips));
            // playDown(true) adds an all-in bet once the flop is out; across the twelve seeds, at
            // least two hands must get one.
            bets += playDown(true);
        }
        assertTrue(bigBlind > 0 && bets > 1);
    }

    @Test
    public void aStackBelowTheLeastRaiseIsLabelledWithTheAllIn() throws Exception {
        start(0);
        for (int i = 0; !myTurn(); i++) assertTrue(i < 300);
        Player me = players()[3];
        // One chip more than the previous seat's bet, with the player's chips set so that own bet
        // plus chips equals it. For example, a previous bet of 100 and an own bet of 50 give a
        // stack of 101 and 51 chips, below a full raise.
        int stack = players()[(Integer) field("beforePlayerIndex")].getBetSize() + 1;
        me.setChips(stack - me.getBetSize());
        SeekBar bar = a.findViewById(R.id.seekBar);
        // With the maximum set to the stack and progress at 0, the caption and the bet must still
        // show the whole stack.
        bar.setMax(stack);
        bar.setProgress(0);
        assertEquals("Raise $" + stack, text(R.id.raiseButton));
        button(R.id.raiseButton).performClick();
        assertEquals("$" + stack, text(R.id.player4BetTextView));
    }

    @Test
    public void touchAfterTheShowdownDealsTheNextHandWithTheButtonOneSeatOn() throws Exception {
        start(0);
        View table = a.findViewById(R.id.playLayout);
        // One down event at (1, 1) is reused for every touch.
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        for (int hand = 0; hand < 3; hand++) {
            int d = dealer();
            // A touch before the win line is up deals nothing.
            for (int i = 0; i < 2000 && text(R.id.winTextView).isEmpty(); i++) {
                table.dispatchTouchEvent(touch);
                assertEquals(d, dealer());
                if (myTurn()) checkOrCall();
            }
            playDown(false);
            table.dispatchTouchEvent(touch);
            // dealt is copied again from the new hand's seats, as start did, for the next
            // playDown.
            dealt = players().clone();
            assertEquals((d + 1) % 4, dealer());
            assertEquals("", text(R.id.winTextView));
            assertEquals("$0", text(R.id.potTextView));
            // After 3.1 s the blinds are up: $50 two seats after the old button and $100 three
            // seats after it, which is one and two seats after the new button.
            idle(3100);
            assertEquals("$50", text(BETS[(d + 2) % 4]));
            assertEquals("$100", text(BETS[(d + 3) % 4]));
        }
    }
}
