/*
 * A sun-producing plant with 30 health, one frame and a cell 35 pixels wide. Its own Timer runs a
 * SunProduceTask at a fixed 20-second rate, first firing 20 seconds after planting, until stop
 * cancels the timer.
 */
package com.bf.plantsvszombies;

import java.util.Timer;

public final class Sunflower extends Plant {
    private Timer timer;
    private SunProduceTask sunTask;

    public Sunflower(int col, int row, int health) {
        super(GameScreen.sunflowerImage, GameScreen.sunflowerImage.getWidth(), GameScreen.sunflowerImage.getHeight(), col, row, 30);
        setPosition(7 + 35 * (col - 1), 62 + 35 * (row - 1));

        timer=new Timer();
        sunTask=new SunProduceTask(this);
        timer.scheduleAtFixedRate(sunTask,20000,20000);
    }

    public final void stop() {
        timer.cancel();
    }
}
