/*
 * Models one simulated poker player: a hand, two card strings, a chip stack, the code of the last
 * action taken and the current bet size. Action methods take chips off the stack and record the
 * action. The blind methods take chips off the stack and set the bet size instead.
 */
package com.talsavan.pokerguidehd.simulation;

public class Player {
    public final static int CHECK = 1;
    public final static int CALL = 2;
    public final static int RAISE = 3;
    public final static int FOLD = 4;
    public final static int BET = 5;
    private Hand hand;
    /**
     * Every player starts with 5000 chips unless setChips replaces the amount.
     */
    private int chips = 5000;
    private String card1;
    private String card2;
    /**
     * Holds one of the action codes above; it starts as CHECK, so a player who has not acted reads
     * as having checked.
     */
    private int lastAction = CHECK;
    private int betSize = 0;

    public Hand getHand() {
        return hand;
    }

    public void setHand(Hand hand) {
        this.hand = hand;
    }

    public void setChips(int chips) {
        this.chips = chips;
    }

    public int getBetSize() {
        return betSize;
    }

    public void setBetSize(int betSize) {
        this.betSize = betSize;
    }

    public int getLastAction() {
        return lastAction;
    }

    public void setLastAction(int lastAction) {
        this.lastAction = lastAction;
    }

    public int getChips() {
        return chips;
    }

    public String getCard1() {
        return card1;
    }

    public void setCard1(String card1) {
        this.card1 = card1;
    }

    public String getCard2() {
        return card2;
    }

    public void setCard2(String card2) {
        this.card2 = card2;
    }

    /**
     * Subtracts size from the stack and records CALL; betSize is not touched by call, raise or
     * bet.
     */
    public void call(int size) {
        chips -= size;
        lastAction = CALL;
    }

    public void raise(int size) {
        chips -= size;
        lastAction = RAISE;
    }

    public void bet(int size) {
        chips -= size;
        lastAction = BET;
    }

    /**
     * Both blind methods store the amount as betSize as well as deducting it, and leave lastAction
     * as it was.
     */
    public void betSmallBlind(int smallBlindSize) {
        chips -= smallBlindSize;
        betSize = smallBlindSize;
    }

    public void betBigBlind(int bigBlindSize) {
        chips -= bigBlindSize;
        betSize = bigBlindSize;
    }
}
