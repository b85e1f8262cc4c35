/*
 * Starts animations on the card images of a hand shown in a dialog, and a combination index
 * chooses which of the five card slots move and when. Each slot is found by using its index as a
 * view id inside hand_container, and the slot's img_hand child gets an animation loaded from
 * R.anim.hand_animation. Cards that share one Animation instance move together. A separate
 * instance with a larger start offset makes a second group follow the first.
 */
package com.talsavan.pokerguidehd.utils;

import android.app.Dialog;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.talsavan.pokerguidehd.Application;
import com.talsavan.pokerguidehd.R;

public class CardAnimationUtils {

    private CardAnimationUtils() {
    }

    // The combination index decides which cards of the hand get animated and in which order
    public static void setCombinationAnimation(final Dialog dialog, int combinationId) {
        // The container's card views must carry the ids 0 to 4 in slot order, because
        // setCardAnimation looks them up with findViewById(index).
        LinearLayout handLayout = (LinearLayout) dialog.findViewById(R.id.hand_container);
        Animation animation;
        // The delay grows by one duration per card, so for ids 0, 1 and 5 card 4 starts first and
        // card 0 last: with duration d, card i starts (4 - i) * d after the base offset.
        int delay = 0;
        // An id outside 0 to 9 matches no case, so no card is animated.
        switch (combinationId) {
            case 0:
            case 1:
            case 5:
                for (int i = 4; i >= 0; i--) {
                    animation = createCardAnimation();
                    animation.setStartOffset(animation.getStartOffset() + delay);
                    setCardAnimation(handLayout, i, animation);
                    delay += animation.getDuration();
                }
                break;
            // One shared instance moves cards 0 to 3 together and leaves card 4 still.
            case 2:
                animation = createCardAnimation();
                for (int i = 0; i < 4; i++) {
                    setCardAnimation(handLayout, i, animation);
                }
                break;
            case 3:
                animation = createCardAnimation();
                for (int i = 0; i < 3; i++) {
                    setCardAnimation(handLayout, i, animation);
                }
                // A fresh instance is needed here, because changing the offset on the first one
                // would also delay cards 0 to 2; cards 3 and 4 start as the first group ends.
                animation = createCardAnimation();
                animation.setStartOffset(animation.getStartOffset() + animation.getDuration());
                for (int i = 3; i < 5; i++) {
                    setCardAnimation(handLayout, i, animation);
                }
                break;
            case 4:
                animation = createCardAnimation();
                for (int i = 0; i < 5; i++) {
                    setCardAnimation(handLayout, i, animation);
                }
                break;
            case 6:
                animation = createCardAnimation();
                for (int i = 0; i < 3; i++) {
                    setCardAnimation(handLayout, i, animation);
                }
                break;
            case 7:
                animation = createCardAnimation();
                for (int i = 0; i < 2; i++) {
                    setCardAnimation(handLayout, i, animation);
                }
                animation = createCardAnimation();
                animation.setStartOffset(animation.getStartOffset() + animation.getDuration());
                for (int i = 2; i < 4; i++) {
                    setCardAnimation(handLayout, i, animation);
                }
                break;
            case 8:
                animation = createCardAnimation();
                for (int i = 0; i < 2; i++) {
                    setCardAnimation(handLayout, i, animation);
                }
                break;
            case 9:
                animation = createCardAnimation();
                handLayout.findViewById(0).findViewById(R.id.img_hand).setAnimation(animation);
                setCardAnimation(handLayout, 0, animation);
                break;
        }
    }

    /**
     * Each call loads a new Animation from the application context, which lets each group keep its
     * own start offset.
     */
    private static Animation createCardAnimation() {
        return AnimationUtils.loadAnimation(Application.getContext(), R.anim.hand_animation);
    }

    /**
     * findViewById returns null when no view has the id, so a missing slot or img_hand child ends
     * in a NullPointerException here.
     */
    private static void setCardAnimation(LinearLayout handLayout, int index, Animation animation) {
        handLayout.findViewById(index).findViewById(R.id.img_hand).setAnimation(animation);
    }
}
