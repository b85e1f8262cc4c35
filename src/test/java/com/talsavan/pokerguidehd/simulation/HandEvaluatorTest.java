/*
 * Checks HandEvaluator on seven-card hands written as two-character names such as "hA" or "c2".
 * One table holds a hand of each HandValueType in enum order, and each must be recognised and
 * score strictly above the one before it. Further tests cover kickers, equal hands, the ace-low
 * straight and flush over straight. The last test checks that a Hand keeps its cards when the
 * array it was built from is changed afterwards.
 */
package com.talsavan.pokerguidehd.simulation;

import static com.talsavan.pokerguidehd.simulation.HandValueType.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class HandEvaluatorTest {
    // Seven cards each, weakest type first.
    private static final String[] HANDS = {
        "c2 d3 h4 s5 c7 d8 h9", "c2 d2 h4 s5 c7 d8 h9", "c2 d2 h4 s4 c7 d8 h9",
        "c2 d2 h2 s5 c7 d8 h9", "c2 d3 h4 s5 c6 d8 h9", "h2 h3 h4 h5 h7 d8 c9",
        "c2 d2 h2 s5 c5 d8 h9", "c2 d2 h2 s2 c7 d8 h9", "h9 hT hJ hQ hK c2 d3",
        "hT hJ hQ hK hA c2 d3"};

    private static Card[] cards(String names) {
        String[] split = names.split(" ");
        Card[] cards = new Card[split.length];
        for (int i = 0; i < cards.length; i++) cards[i] = new Card(split[i]);
        return cards;
    }

    private static HandEvaluator rate(String names) {
        return new HandEvaluator(new Hand(cards(names)));
    }

    private static int value(String names) {
        return rate(names).getValue();
    }

    @Test
    public void eachTypeIsRecognisedAndBeatsTheTypeBelow() {
        int previous = 0;
        // This relies on HANDS matching HandValueType.values() index for index, and because
        // previous starts at 0, the weakest hand must also score above zero.
        for (int i = 0; i < HANDS.length; i++) {
            HandEvaluator he = rate(HANDS[i]);
            assertEquals(HANDS[i], HandValueType.values()[i], he.getType());
            assertTrue(HANDS[i], he.getValue() > previous);
            previous = he.getValue();
        }
    }

    @Test
    public void kickersBreakTiesAndEqualHandsTie() {
        String aces = "hA dA cK s9 h7 d4 c2";
        assertTrue(value(aces) > value("hA dA cQ s9 h7 d4 c2"));
        assertTrue(value(aces) > value("hA dA cK s9 h6 d4 c2"));
        // Both hands are kings and nines; the fifth card decides, so the 4 from the spare pair of
        // fours beats the 3.
        assertTrue(value("hK dK c9 s9 h4 d4 c2") > value("hK dK c9 s9 h3 d3 c2"));
        assertEquals(value(aces), value("sA cA dK h9 c7 s3 d2"));
    }

    @Test
    public void wheelIsTheLowestStraight() {
        String wheel = "hA d2 c3 s4 h5 d9 cJ";
        assertEquals(STRAIGHT, rate(wheel).getType());
        assertTrue(value("h6 d2 c3 s4 h5 d9 cJ") > value(wheel));
        // Counting the ace low still leaves the wheel a straight, which must outrank three aces.
        assertTrue(value(wheel) > value("hA dA cA s4 h5 d9 cJ"));
    }

    @Test
    public void flushIsChosenOverStraight() {
        assertEquals(FLUSH, rate("h2 h3 h4 h5 c6 h9 dK").getType());
    }

    @Test
    public void handsFromOneReusedArrayKeepTheirCards() {
        Card[] cards = cards("hT hJ hQ hK d2 hA c3");
        Hand first = new Hand(cards);
        // This overwrites hA and c3 in the same array after first was built, so first must still
        // be a royal flush while second is only a pair of fours.
        cards[5] = new Card("c4");
        cards[6] = new Card("d4");
        Hand second = new Hand(cards);
        assertEquals(ROYAL_FLUSH, new HandEvaluator(first).getType());
        assertEquals(ONE_PAIR, new HandEvaluator(second).getType());
    }
}
