package com.talsavan.pokerguidehd.simulation;

import static com.talsavan.pokerguidehd.simulation.HandValueType.*;

/**
 * Rates the best five of a hand's seven cards. The value holds the type above twenty bits of
 * ranks, four bits each, in the order they count (larger groups first, then higher ranks), so a
 * greater value is a stronger hand and equal hands get equal values. A straight keeps only its top
 * rank, and the ace plays low in A-2-3-4-5.
 */
public class HandEvaluator {
    private HandValueType type;
    private int value;

    /**
     * Needs at least seven cards, or the index fails; cards past the seventh are ignored.
     */
    public HandEvaluator(Hand hand) {
        Card[] cards = hand.cards;
        // Each pair of left-out cards leaves one five-card choice.
        for (int a = 0; a < 7; a++) {
            for (int b = a + 1; b < 7; b++) {
                Card[] five = new Card[5];
                int n = 0;
                for (int i = 0; i < 7; i++) {
                    if (i != a && i != b) five[n++] = cards[i];
                }
                // All 21 choices are rated; rate keeps the best value seen.
                rate(five);
            }
        }
    }

    private void rate(Card[] five) {
        int[] count = new int[13];
        int most = 0;
        boolean flush = true;
        for (Card card : five) {
            // most ends as the size of the largest group of one rank.
            most = Math.max(most, ++count[card.rank]);
            flush &= card.suit == five[0].suit;
        }
        int ranks = 0;
        int distinct = 0;
        // Groups are written largest first, higher rank first within a size, one four-bit digit
        // per card. Example: K-K-9-9-4 gives 0xBB772.
        for (int n = 4; n > 0; n--) {
            for (int r = 12; r >= 0; r--) {
                if (count[r] != n) continue;
                distinct++;
                for (int i = 0; i < n; i++) ranks = ranks << 4 | r;
            }
        }
        // 0xC3210 is A, 5, 4, 3, 2 written high first, the only straight in which the ace plays
        // low.
        boolean wheel = ranks == 0xC3210;
        // Five distinct ranks whose top and bottom digits differ by 4 form a straight, e.g.
        // 0x76543 for 9 down to 5.
        boolean straight = distinct == 5 && ((ranks >> 16) - (ranks & 15) == 4 || wheel);
        // The wheel is kept as 3, its five, so it ranks below the six-high straight.
        if (straight) ranks = wheel ? 3 : ranks >> 16;
        // The order of tests matters: four of a kind before a full house, a full house before a
        // flush, a flush before a straight. With at most a pair, three distinct ranks mean two
        // pair and four mean one pair.
        HandValueType t = straight && flush ? (ranks == 12 ? ROYAL_FLUSH : STRAIGHT_FLUSH)
                : most == 4 ? FOUR_OF_A_KIND
                : most == 3 && distinct == 2 ? FULL_HOUSE
                : flush ? FLUSH
                : straight ? STRAIGHT
                : most == 3 ? THREE_OF_A_KIND
                : distinct == 3 ? TWO_PAIR
                : distinct == 4 ? ONE_PAIR
                : HIGH_CARD;
        // Type ordinal plus one sits above the 20 rank bits. Example: one pair of kings is 2 << 20
        // | 0xBB...
        int v = (t.ordinal() + 1) << 20 | ranks;
        // value starts at 0 and every v is at least 1 << 20, so the first choice always sets type;
        // a later equal value leaves it as is.
        if (v > value) {
            value = v;
            type = t;
        }
    }

    public HandValueType getType() {
        return type;
    }

    public int getValue() {
        return value;
    }
}
