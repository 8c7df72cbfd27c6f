/*
 * Each run adds a sun to GameScreen.suns at a random point. x is half the sun's width plus a value
 * from 0 up to the screen width minus the sun's width minus one, and y is half its height plus the
 * panel height plus a value below the space left under the panel.
 */
package com.bf.plantsvszombies;

import java.util.TimerTask;

final class SunSpawnTask extends TimerTask {
    private final GameScreen game;

    SunSpawnTask(GameScreen game){
        this.game=game;
    }

    public final void run() {
        GameScreen.suns.addElement(new Sun(GameScreen.sunImage.getWidth() / 2 + Math.abs(GameScreen.random.nextInt()) % (GameConfig.screenWidth - GameScreen.sunImage.getWidth()), GameScreen.sunImage.getHeight() / 2 + game.panel.getHeight() + Math.abs(GameScreen.random.nextInt()) % (GameConfig.screenHeight - GameScreen.sunImage.getHeight() - game.panel.getHeight())));
    }
}
