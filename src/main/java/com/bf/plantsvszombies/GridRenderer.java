/*
 * Draws the lawn as a fixed grid of 5 rows by 9 columns built from one tile image, starting at (3,
 * 62), with each cell sized to the tile and outlined in black.
 */
package com.bf.plantsvszombies;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GridRenderer {
    private int rows, columns, cellWidth, cellHeight, originX, originY;

    private Image cellImage;

    public GridRenderer(Image image) {
        rows = 5;
        columns = 9;

        originX = 3;
        originY = 62;

        cellImage = image;
        cellWidth = cellImage.getWidth();
        cellHeight = cellImage.getHeight();
    }

    public final void paint(Graphics g) {
        g.setColor(0);
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                g.drawImage(cellImage, originX + col * cellWidth, originY + row * cellHeight, Graphics.TOP | Graphics.LEFT);
                // MIDP drawRect covers width + 1 pixels, so neighbouring outlines overlap on their
                // shared edge instead of doubling it.
                g.drawRect(originX + col * cellWidth, originY + row * cellHeight, cellWidth, cellHeight);
            }
        }
    }
}
