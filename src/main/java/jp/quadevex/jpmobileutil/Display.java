/*
 * Holds a handset screen's pixel size, colour depth and whether it shows colour, all set once by
 * the constructor and never changed after.
 */
package jp.quadevex.jpmobileutil;

/**
 * The screen of a handset: its size in pixels and its colours.
 */
public class Display {
    private int width;
    private int height;
    /**
     * Counts colours or grey levels depending on color; the tests expect 0 when no colour header
     * came with the request.
     */
    private int colorDepth;
    private boolean color;

    public Display(int width, int height, int colorDepth, boolean isColor) {
        this.width = width;
        this.height = height;
        this.colorDepth = colorDepth;
        this.color = isColor;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The number of colours, or of grey levels for a greyscale display.
     */
    public int getColorDepth() {
        return colorDepth;
    }

    public boolean isColor() {
        return color;
    }
}
