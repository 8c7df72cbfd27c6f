/*
 * Each run adds a sun to GameScreen.suns near the sunflower's centre, offset on each axis by
 * random.nextInt() % 10, which ranges from -9 to 9 because the remainder keeps the sign.
 */
package com.bf.plantsvszombies;

import java.util.TimerTask;

final class SunProduceTask extends TimerTask {
    private final Sunflower plant;
    SunProduceTask(Sunflower plant){
        this.plant=plant;
    }

    public final void run() {
        GameScreen.suns.addElement(new Sun(plant.getX()+plant.getWidth()/2+GameScreen.random.nextInt()%10,plant.getY()+plant.getHeight()/2+GameScreen.random.nextInt()%10));
    }
}
