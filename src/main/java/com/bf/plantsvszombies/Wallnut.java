/*
 * A blocking plant with 275 health and no timers, placed at (8 + 35 * (col - 1), 64 + 35 * (row -
 * 1)).
 */
package com.bf.plantsvszombies;

public final class Wallnut extends Plant {

    public Wallnut(int col, int row, int health) {
        super(GameScreen.nutImage, GameScreen.nutImage.getWidth(), GameScreen.nutImage.getHeight(), col, row, 275);

        setPosition(8 + 35 * (col - 1), 64 + 35 * (row - 1));
    }

    /**
     * There is nothing to stop.
     */
    public final void stop() {

    }

}
