package com.talsavan.pokerguidehd.simulation;

/**
 * A card from its suit letter (c, d, h or s) then its rank letter (2 to 9, T, J, Q, K or A), as
 * in "hA". The rank is kept as 0 for a deuce up to 12 for an ace.
 */
public class Card {
    final char suit;
    final int rank;

    public Card(String name) {
        suit = name.charAt(0);
        // A rank letter not in the table, lower case included, gives -1.
        rank = "23456789TJQKA".indexOf(name.charAt(1));
    }
}
