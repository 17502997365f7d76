package unnamed;

public final class RowBuffer {
    public int width;
    public int[] pixels;
    public int[] rowOffsets;

    public static void fillRows(RowBuffer rowBuffer, RowSource source) {
        int offset = 0;
        for (int row = 0; row < rowBuffer.rowOffsets.length; row++) {
            rowBuffer.rowOffsets[row] = offset;
            RowFiller.fill(rowBuffer.width, rowBuffer.pixels, offset, source);
            // Each row starts 1080 ints after the previous one, or width ints if the width is larger.
            // For three rows of width up to 1080 the offsets are 0, 1080 and 2160.
            offset += Math.max(rowBuffer.width, 1080);
        }
    }

    public static void init(RowBuffer rowBuffer, int width, int rows) {
        rowBuffer.width = width;
        rowBuffer.pixels = new int[rows * Math.max(width, 1080)];
        rowBuffer.rowOffsets = new int[rows];
    }
}
