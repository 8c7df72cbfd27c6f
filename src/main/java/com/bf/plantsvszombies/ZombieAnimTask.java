/*
 * A timer task that steps its zombie to the next frame of its sequence on each run.
 */
package com.bf.plantsvszombies;

import java.util.TimerTask;

final class ZombieAnimTask extends TimerTask{
    private final Zombie zombie;
    ZombieAnimTask(Zombie zombie){
        this.zombie=zombie;
    }

    public final void run() {
        zombie.nextFrame();
    }
}
