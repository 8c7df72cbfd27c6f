/*
 * Each run, every 145 ms, either walks the zombie 1 pixel left or, while it is eating with a
 * target, subtracts its damage from that plant's health. At 1 damage per run, a 30-health
 * peashooter lasts 30 runs, about 4.35 seconds. Health can drop below zero here, and nothing in
 * this task removes the plant.
 */
package com.bf.plantsvszombies;

import java.util.TimerTask;

final class ZombieTask extends TimerTask {
    private final Zombie zombie;
    ZombieTask(Zombie zombie){
        this.zombie=zombie;
    }

    public final void run() {
        if (!Zombie.isEating(zombie)) {
            zombie.move(-1, 0);
        } else {
            if (Zombie.getTargetIndex(zombie) != -1) {
                ((Plant) GameScreen.plants.elementAt(Zombie.getTargetIndex(zombie))).setHealth(((Plant) GameScreen.plants.elementAt(Zombie.getTargetIndex(zombie))).getHealth() - Zombie.getDamage(zombie));
            }
        }
    }
}
