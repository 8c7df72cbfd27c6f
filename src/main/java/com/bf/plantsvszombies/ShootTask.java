/*
 * A shooting sequence run every 100 ms on the peashooter's timer. frameCount rises 1, 2, 3 as the
 * shooter steps frames; the run that reaches 3 adds one bullet at the shooter's row to
 * GameScreen.bullets and returns the shooter to its idle frames. A fourth run steps one more frame
 * to 4, after which the task does nothing until frameCount is set lower again.
 */
package com.bf.plantsvszombies;

import java.util.TimerTask;

final class ShootTask extends TimerTask {
    private final Peashooter shooter;
    int frameCount;
    ShootTask(Peashooter shooter){
        this.shooter=shooter;
        frameCount = 0;
    }

    public final void run() {
        if (frameCount <= 3) {
            shooter.nextFrame();
            frameCount++;
        }

        if (frameCount == 3) {
            // The bullet starts 35 pixels per cell from (30, 63), so column 1, row 1 fires from
            // (30, 63).
            GameScreen.bullets.addElement(new Bullet(GameScreen.bulletImage, 30 + 35 * (shooter.getColumn() - 1),63 + 35 * (shooter.getRow() - 1), shooter.getRow()));
            shooter.setFrameSequence(Peashooter.getIdleFrames(shooter));
        }
    }
}
