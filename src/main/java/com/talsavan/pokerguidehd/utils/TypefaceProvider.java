/*
 * Loads two condensed font files from the app's assets on first request and caches them in static
 * fields, so later calls reuse the same Typeface. getTypeface passes the current cached field to
 * the two-argument initTypeface, which calls the one-argument overload only when that field is
 * null. The one-argument overload creates the font and stores it in its static field.
 */
package com.talsavan.pokerguidehd.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.talsavan.pokerguidehd.Application;

public class TypefaceProvider {

    public static final int ROBO_COND_BOLD_TYPEFACE = 0;
    public static final int ROBO_COND_TYPEFACE = 1;

    private static final String ROBO_COND_BOLD_FONT = "fonts/roboto_bold_condensed.ttf";
    private static final String ROBO_COND_FONT = "fonts/roboto_condensed.ttf";

    private static Typeface roboCondBoldTypeface = null;
    private static Typeface roboCondTypeface = null;

    /**
     * Any code other than the two constants returns null.
     */
    public static Typeface getTypeface(int code) {
        Typeface typeface = null;
        switch (code) {
            case ROBO_COND_BOLD_TYPEFACE:
                typeface = initTypeface(roboCondBoldTypeface, code);
                break;
            case ROBO_COND_TYPEFACE:
                typeface = initTypeface(roboCondTypeface, code);
                break;
            default:
                break;
        }
        return typeface;
    }

    /**
     * The parameter is a copy of the field's reference, so assigning to it does not fill the
     * cache; only initTypeface(int) writes the static fields.
     */
    private static Typeface initTypeface(Typeface typeface, int code) {
        if (typeface == null) {
            typeface = initTypeface(code);
        }
        return typeface;
    }

    private static Typeface initTypeface(int code) {
        // The application context is used, so fonts can load without an Activity.
        Context parentContext = Application.getContext();
        AssetManager assets = parentContext.getAssets();
        Typeface result = null;
        switch (code) {
            case ROBO_COND_BOLD_TYPEFACE:
                // createFromAsset throws a RuntimeException if the font file is not among the
                // assets.
                roboCondBoldTypeface = Typeface.createFromAsset(assets, ROBO_COND_BOLD_FONT);
                result = roboCondBoldTypeface;
                break;
            case ROBO_COND_TYPEFACE:
                roboCondTypeface = Typeface.createFromAsset(assets, ROBO_COND_FONT);
                result = roboCondTypeface;
                break;
            default:
                break;
        }
        return result;
    }
}
