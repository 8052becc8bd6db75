/*
 * Hands out fixed ARGB colour sets: one list of single colours and several arrays of gradient
 * stops. Each call builds a new object, so a caller may change or reorder what it gets without
 * affecting later calls.
 */
package com.garneren.creativephoto.utils;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The text colours and gradients that the add-text screen offers.
 */
public class ColorRandom {
    /**
     * Returns fourteen colours in a fixed order: nine Color constants, then five literals with
     * full alpha. Wrapping them in a new ArrayList makes the result resizable, which the
     * Arrays.asList view alone is not.
     */
    public static List<Integer> getRandomColor() {
        return new ArrayList<>(Arrays.asList(Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW,
                Color.CYAN, Color.MAGENTA, Color.GRAY, 0xFFFF9800, 0xFF795548, 0xFF9C27B0, 0xFFE91E63, 0xFF009688));
    }

    /**
     * Seven stops, running from Color.RED to a literal, with YELLOW, GREEN and BLUE in between.
     */
    public static int[] getRainbowColors() {
        return new int[]{Color.RED, 0xFFFF7F00, Color.YELLOW, Color.GREEN, Color.BLUE, 0xFF4B0082, 0xFF8B00FF};
    }

    /**
     * This method and every one below return a two-element array, first stop then second, for a
     * two-colour gradient.
     */
    public static int[] getYellowOrangeCombination() {
        return new int[]{0xFFFFEB3B, 0xFFFF9800};
    }

    public static int[] getRedBlueCombination() {
        return new int[]{0xFFF44336, 0xFF2196F3};
    }

    public static int[] getOrangePinkCombination() {
        return new int[]{0xFFFF9800, 0xFFE91E63};
    }

    public static int[] getTealGreyCombination() {
        return new int[]{0xFF009688, 0xFF9E9E9E};
    }

    public static int[] getCyanBlueCombination() {
        return new int[]{0xFF00BCD4, 0xFF3F51B5};
    }

    public static int[] getYellowGreenCombination() {
        return new int[]{0xFFFFEB3B, 0xFF4CAF50};
    }

    public static int[] getLightBlueGreenCombination() {
        return new int[]{0xFF03A9F4, 0xFF8BC34A};
    }

    public static int[] getDeepOrangeBlueGreyCombination() {
        return new int[]{0xFFFF5722, 0xFF607D8B};
    }

    public static int[] getDeepOrangePurpleCombination() {
        return new int[]{0xFFFF5722, 0xFF9C27B0};
    }

    public static int[] getTealPinkCombination() {
        return new int[]{0xFF009688, 0xFFE91E63};
    }

    public static int[] getPurpleOrangeCombination() {
        return new int[]{0xFF9C27B0, 0xFFFF9800};
    }

    public static int[] getTealLightBlueCombination() {
        return new int[]{0xFF009688, 0xFF03A9F4};
    }

    public static int[] getCyanLightGreenCombination() {
        return new int[]{0xFF00BCD4, 0xFF8BC34A};
    }
}
