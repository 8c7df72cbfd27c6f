/*
 * Each run adds a zombie to GameScreen.zombies in a random row from 1 to 5, since
 * Math.abs(nextInt() % 5) is 0 to 4, using one third of the image as the frame width.
 */
package com.bf.plantsvszombies;

import java.util.TimerTask;

final class ZombieSpawnTask extends TimerTask{

    ZombieSpawnTask(GameScreen game){

    }

    public final void run() {
        GameScreen.zombies.addElement(new Zombie(GameScreen.zombieImage, GameScreen.zombieImage.getWidth() / 3, GameScreen.zombieImage.getHeight(), Math.abs(GameScreen.random.nextInt() % 5) + 1));
    }
}
