/*
 * A timer task that moves its bullet one step through Bullet.advance each time it runs.
 */
package com.bf.plantsvszombies;

import java.util.TimerTask;

final class BulletMoveTask extends TimerTask {
    private final Bullet bullet;
    BulletMoveTask(Bullet bullet){
        this.bullet=bullet;
    }

    public final void run() {
        bullet.advance();
    }
}
