package util;

/**
 * The item colours (R.array.random_colors), loaded by MainActivity.
 */
public final class ColorPalette {
    public static String[] colorList;
}
