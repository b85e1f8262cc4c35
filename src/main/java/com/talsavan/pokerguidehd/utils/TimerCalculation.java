/*
 * Formats the values a blind-level tournament timer shows: small/big blind pairs, hour and minute
 * clocks, plus tables of blind levels and number colors. The static formatting methods need no
 * instance. Nested helper classes record a view's id and size together with dimen resource ids for
 * its margins and text size. The constructor derives a screen aspect factor from the display.
 */
package com.talsavan.pokerguidehd.utils;

import android.view.Display;
import android.view.View;

import com.talsavan.pokerguidehd.R;

import java.util.ArrayList;
import java.util.Locale;

public class TimerCalculation {

    /**
     * Small blind per level, 20 levels at indexes 0 to 19; the big blind is always twice this, so
     * index 3 gives 50/100.
     */
    public final static int[] blinds_int = {
            10, // 0        1
            20, // 1        2
            30, // 2        3
            50, // 3        4
            75, // 4        5
            100, // 5        6
            150, // 6        7
            200, // 7        8
            300, // 8        9
            400, // 9       10
            500, // 10      11
            600, // 11      12
            800, // 12      13
            1000, // 13      14
            1500, //14      15
            2000, // 15      16
            2500, // 16      17
            3000, // 17      18
            4000,  //         19
            5000, //           20
    };

    /**
     * Text colors as int color values, 25 entries, so any index used must fall in 0 to 24.
     */
    public final static int[] timer_number_text_color = {
            -11952723,
            -12083031,
            -12343900,
            -12669794,
            -13060713,
            -13451889,
            -13842809,
            -14233985,
            -14297737,
            -14296209,
            -14295193,
            -14294944,
            -14294950,
            -13771692,
            -12987057,
            -12006583,
            -10895548,
            -9719233,
            -8412102,
            -7170506,
            -5928654,
            -4752338,
            -3706837,
            -2791896,
            -2138331,
    };

    /**
     * Declared as an inner, non-static class, so each instance needs an enclosing
     * TimerCalculation.
     */
    class Element_List extends ArrayList<Element_View> {

        private static final long serialVersionUID = 6955001835794701135L;

        /**
         * Copies the view's id, height and width, then for known ids fills indent slots with dimen
         * resource ids: slot 0 takes the top margin, 1 the right margin, 2 the left margin and 3
         * the text size.
         */
        public void addElement(View locView) {

            Element_View elV = new Element_View();

            elV.id = locView.getId();
            elV.height = locView.getHeight();
            elV.width = locView.getWidth();

            // The element is added before the switch fills it, and the list holds the same
            // reference, so the later changes show in the stored entry.
            add(elV);

            // Views whose id is not listed keep every indent slot at 0.
            switch (locView.getId()) {
                case R.id.timer_round:
                    elV.indent[0] = R.dimen.timer_round_marginTop;
                    elV.indent[2] = R.dimen.timer_round_marginLeft;
                    elV.indent[3] = R.dimen.timer_round_textSize;
                    break;

                case R.id.timer_current_blind_text:
                    elV.indent[0] = R.dimen.timer_current_blind_text_marginTop;
                    elV.indent[2] = R.dimen.timer_current_blind_text_marginLeft;
                    elV.indent[3] = R.dimen.timer_current_blind_textSize;
                    break;

                case R.id.timer_curent_blind:
                    elV.indent[3] = R.dimen.timer_current_blind_Size;
                    break;

                case R.id.timer_next_blind_text:
                    elV.indent[0] = R.dimen.timer_next_blind_text_marginTop;
                    elV.indent[2] = R.dimen.timer_next_blind_text_marginLeft;
                    elV.indent[3] = R.dimen.timer_next_blind_text_textSize;
                    break;

                case R.id.timer_next_blind:
                    elV.indent[3] = R.dimen.timer_next_blind_textSize;
                    break;

                case R.id.timer_left:
                    elV.indent[0] = R.dimen.timer_left_marginTop;
                    elV.indent[3] = R.dimen.timer_left_textSize;
                    break;

                case R.id.timer_number:
                    elV.indent[0] = R.dimen.timer_number_marginTop;
                    elV.indent[3] = R.dimen.timer_number_textSize;
                    break;

                case R.id.timer_total_text:
                    elV.indent[0] = R.dimen.timer_total_text_marginTop;
                    elV.indent[3] = R.dimen.timer_total_text_textSize;
                    break;

                case R.id.timer_total_number:
                    elV.indent[3] = R.dimen.timer_total_number_textSize;
                    break;

                case R.id.timer_round_lenght_text:
                    elV.indent[0] = R.dimen.timer_round_lenght_text_marginTop;
                    elV.indent[1] = R.dimen.timer_round_lenght_text_marginRight;
                    elV.indent[3] = R.dimen.timer_round_lenght_text_textSize;
                    break;

                case R.id.timer_blind_min:
                    elV.indent[1] = R.dimen.timer_blind_min_marginRight;
                    elV.indent[3] = R.dimen.timer_blind_min_textSize;
                    break;

                case R.id.timer_blind_min_text:
                    elV.indent[3] = R.dimen.timer_blind_min_text_textSize;
                    break;

                case R.id.btn_timer_pause:
                    // Width and height are overwritten with dimen resource ids, so for both
                    // buttons these fields hold ids rather than the measured pixel size.
                    elV.setWidth(R.dimen.btn_timer_pause_width);
                    elV.setHeight(R.dimen.btn_timer_pause_height);
                    elV.indent[0] = R.dimen.btn_timer_pause_marginTop;
                    elV.indent[1] = R.dimen.btn_timer_pause_marginRight;
                    elV.indent[3] = R.dimen.btn_timer_pause_textSize;
                    break;
                case R.id.btn_timer_restart:
                    elV.setWidth(R.dimen.btn_timer_restart_width);
                    elV.setHeight(R.dimen.btn_timer_restart_height);
                    elV.indent[0] = R.dimen.btn_timer_restart_marginTop;
                    elV.indent[1] = R.dimen.btn_timer_restart_marginRight;
                    elV.indent[3] = R.dimen.btn_timer_restart_textSize;
                    break;
            }
        }
    }

    class Element_View {
        private long id;
        /**
         * Entries are resource ids rather than sizes, with 0 meaning unset; slot 4 is never
         * assigned by addElement.
         */
        private int[] indent = new int[5];

        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int[] getIndent() {
            return indent;
        }

        public void setIndent(int index, int size) {
            indent[index] = size;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }
    }

    private float koeff;
    /**
     * Thirteen slots, each null until assigned.
     */
    public Element_View[] list_view = new Element_View[13];

    public TimerCalculation(Display display) {
        if (display.getHeight() > display.getWidth()) {
            // Both operands are int, so the ratio is truncated before it becomes a float: 1920 by
            // 1080 gives 1.0.
            koeff = display.getHeight() / display.getWidth();
        } else koeff = display.getWidth() / display.getHeight();
    }

    /**
     * A negative index is clamped to 0, and an index past the table leaves both halves empty,
     * giving "/"; index 13 gives "1k/2k".
     */
    public static final String setTextActiveBlind(int indexActiveBlind) {

        if (indexActiveBlind < 0) indexActiveBlind = 0;

        String small_blind = (indexActiveBlind < blinds_int.length ? getBlindNumAsText(blinds_int[indexActiveBlind]) : "");
        String big_blind = (indexActiveBlind < blinds_int.length ? getBlindNumAsText(blinds_int[indexActiveBlind] * 2) : "");

        return small_blind + "/" + big_blind;
    }

    /**
     * Amounts below 1000 print as plain digits, and larger ones are shown in thousands: 1500
     * becomes "1.5k". Locale.US keeps the decimal point a dot whatever the device locale is.
     */
    private static String getBlindNumAsText(int blindNum) {
        String result;
        if (blindNum < 1000) {
            result = String.valueOf(blindNum);
        } else {
            float blindNumK = ((float) blindNum) / 1000;
            // Whole thousands use no decimals, so 5000 prints "5k" rather than "5.0k".
            if (blindNum % 1000 == 0) {
                result = String.format(Locale.US, "%.0fk", blindNumK);
            } else {
                result = String.format(Locale.US, "%.1fk", blindNumK);
            }
        }
        return result;
    }

    public static final String setTextActiveTimeWithoutMin(int second) {
        return String.valueOf(second);
    }

    /**
     * Splits seconds into hours, minutes and seconds, padding each below 10 with a zero: 3725
     * gives 1, 2 and 5, so "01:02:05". Hours are not capped and print all their digits.
     */
    public static final String setTextGlobalNumberTime(int second) {

        String temp_text = "";
        int gHour, gMin, gSec;
        gHour = second / 3600;
        gMin = (second % 3600) / 60;
        gSec = (second % 3600) % 60;

        if (gHour < 10) {
            temp_text += "0";
        }
        temp_text += String.valueOf(gHour) + ":";

        if (gMin < 10) {
            temp_text += "0";
        }
        temp_text += String.valueOf(gMin) + ":";


        if (gSec < 10) {
            temp_text += "0";
        }
        temp_text += String.valueOf(gSec);
        return temp_text;
    }

    /**
     * Minutes are not capped at 59, so 125 gives "02:05" and 3600 gives "60:00".
     */
    public static final String setTextNumberTime(int second) {

        String temp_text = "";
        int min, sec;
        min = second / 60;
        sec = second - (min * 60);

        if (min < 10) {
            temp_text += "0";
        }
        temp_text += String.valueOf(min) + ":";


        if (sec < 10) {
            temp_text += "0";
        }
        temp_text += String.valueOf(sec);
        return temp_text;
    }

    public View settingView(View locView) {

        switch (locView.getId()) {

        }

        return locView;
    }

}
