/*
 * Stand-in for HwColumnSystem of Honor's UI kit (com.hihonor.uikit): the layout grid. A grid spec
 * such as "c4m24g12-c8m24g12-c12m24g12" gives, for narrow (< 600dp), middle (< 840dp) and wide
 * windows, the number of columns, the side margin and the gutter in dp; the widths follow from
 * the window width. The column type picks how many columns a widget spans: 0 content (all
 * columns), 1 a single button, 2 a button group, 3 a card.
 */
package com.hihonor.uikit.hwcolumnsystem.widget;

import android.content.Context;
import android.util.DisplayMetrics;

public class HwColumnSystem {
    private static final String DEFAULT_GRID = "c4m24g12-c8m24g12-c12m24g12";

    private final int[][] specs;
    private int columnType;
    private int width;
    private float density;

    public HwColumnSystem(Context context) {
        this(context, DEFAULT_GRID);
    }

    public HwColumnSystem(Context context, String grid) {
        specs = parse(grid);
        updateConfigation(context);
    }

    public HwColumnSystem(Context context, String grid, int width, int height, float density) {
        specs = parse(grid);
        updateConfigation(context, width, height, density);
    }

    private static int[][] parse(String grid) {
        String[] parts = (grid == null || grid.isEmpty() ? DEFAULT_GRID : grid).split("-");
        int[][] result = new int[parts.length][];
        for (int i = 0; i < parts.length; i++) {
            String[] numbers = parts[i].substring(1).split("[mg]");
            result[i] = new int[] {Integer.parseInt(numbers[0]), Integer.parseInt(numbers[1]),
                Integer.parseInt(numbers[2])};
        }
        return result;
    }

    public void updateConfigation(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        updateConfigation(context, metrics.widthPixels, metrics.heightPixels, metrics.density);
    }

    public void updateConfigation(Context context, int width, int height, float density) {
        this.width = width;
        this.density = density > 0 ? density : 1f;
    }

    public int getColumnType() {
        return columnType;
    }

    public void setColumnType(int columnType) {
        this.columnType = columnType;
    }

    private int[] spec() {
        float widthDp = width / density;
        int index = widthDp < 600 ? 0 : widthDp < 840 ? 1 : 2;
        return specs[Math.min(index, specs.length - 1)];
    }

    public int getTotalColumnCount() {
        return spec()[0];
    }

    public int getMargin() {
        return Math.round(spec()[1] * density);
    }

    public int getGutter() {
        return Math.round(spec()[2] * density);
    }

    public float getSingleColumnWidth() {
        int columns = getTotalColumnCount();
        float single = (width - 2f * getMargin() - (columns - 1) * getGutter()) / columns;
        return Math.max(single, 0f);
    }

    public float getColumnWidth(int count) {
        int columns = Math.max(1, Math.min(count, getTotalColumnCount()));
        return columns * getSingleColumnWidth() + (columns - 1) * getGutter();
    }

    private int spanOf(int kind) {
        int columns = getTotalColumnCount();
        switch (columnType) {
            case 1:
                return kind < 0 ? Math.min(2, columns) : Math.max(columns / 2, 1);
            case 2:
                return kind < 0 ? Math.min(2, columns) : kind > 0 ? columns : Math.max(columns / 2, 1);
            case 3:
                return kind < 0 ? Math.max(columns / 2, 1) : kind > 0 ? columns : Math.max(columns * 2 / 3, 1);
            default:
                return columns;
        }
    }

    public int getSuggestWidth() {
        return (int) getColumnWidth(spanOf(0));
    }

    /** The suggested width of a widget of the given column type in the context's window. */
    public static int getSuggestWidth(Context context, int columnType) {
        HwColumnSystem system = new HwColumnSystem(context);
        system.setColumnType(columnType);
        return system.getSuggestWidth();
    }

    public int getMinColumnWidth() {
        return (int) getColumnWidth(spanOf(-1));
    }

    public int getMaxColumnWidth() {
        return (int) getColumnWidth(spanOf(1));
    }
}
