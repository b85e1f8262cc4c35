package com.talsavan.pokerguidehd.simulation;

/**
 * The seven cards of one seat. The array is copied, as the caller refills it for the next seat.
 */
public class Hand {
    final Card[] cards;

    public Hand(Card[] cards) {
        // Only the array is new; the Card objects are shared with the caller.
        this.cards = cards.clone();
    }
}
