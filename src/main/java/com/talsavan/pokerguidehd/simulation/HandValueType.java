package com.talsavan.pokerguidehd.simulation;

/**
 * Hand types from the weakest to the strongest, with the words shown when a hand wins.
 */
public enum HandValueType {
    /**
     * The order matters: HandEvaluator puts ordinal() + 1 above the rank bits, so reordering
     * changes which hand wins.
     */
    HIGH_CARD("High Card"),
    ONE_PAIR("One Pair"),
    TWO_PAIR("Two Pair"),
    THREE_OF_A_KIND("Three of a Kind"),
    STRAIGHT("Straight"),
    FLUSH("Flush"),
    FULL_HOUSE("Full House"),
    FOUR_OF_A_KIND("Four of a Kind"),
    STRAIGHT_FLUSH("Straight Flush"),
    ROYAL_FLUSH("Royal Flush");

    private final String description;

    HandValueType(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
