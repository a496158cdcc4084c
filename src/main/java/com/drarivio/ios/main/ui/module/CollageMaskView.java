/*
 * Keeps a collage flag that indexes a table of column and row counts, and draws white dividers
 * that split the view into equal cells. A flag outside 0 to 6 falls back to 0, a one-by-one grid
 * with no lines.
 */
package com.drarivio.ios.main.ui.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws the cell borders of the collage layout over the preview. Flag 0 draws nothing; 1x2 → 1,
 * 2x1 → 2, 2x2 → 3, 1x3 → 4, 3x1 → 5, 3x3 → 6 (columns x rows).
 */
public class CollageMaskView extends View {
    private static final int[][] GRID = {{1, 1}, {1, 2}, {2, 1}, {2, 2}, {1, 3}, {3, 1}, {3, 3}};
    private final Paint paint = new Paint();
    private int collageFlag;

    public CollageMaskView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2.0f);
    }

    public void setCollageFlag(int flag) {
        collageFlag = flag >= 0 && flag < GRID.length ? flag : 0;
        invalidate();
    }

    public int getCollageFlag() {
        return collageFlag;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int columns = GRID[collageFlag][0];
        int rows = GRID[collageFlag][1];
        // Draws columns - 1 vertical lines at equal fractions of the width; for 3 columns on a
        // 900-pixel view they fall at 300 and 600. Rows work the same way.
        for (int i = 1; i < columns; i++) {
            float x = getWidth() * i / (float) columns;
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (int i = 1; i < rows; i++) {
            float y = getHeight() * i / (float) rows;
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
    }
}
