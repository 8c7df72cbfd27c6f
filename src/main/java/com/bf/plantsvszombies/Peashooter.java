/*
 * A shooting plant with 30 health whose image is split into three equal frames: frame 0 alone is
 * the idle sequence and frames 0 to 2 are the shot. One Timer drives an AnimationTask at a fixed
 * 1800 ms rate and a ShootTask every 100 ms, both first firing after 1800 ms, and stop cancels
 * both. The static accessors let those package tasks read the private frame arrays and task.
 */
package com.bf.plantsvszombies;

import java.util.Timer;

public final class Peashooter extends Plant {
    private int[] shootFrames, idleFrames;
    private Timer timer;
    private AnimationTask frameTask;
    private ShootTask shootTask;

    public Peashooter(int col, int row, int health) {
        super(GameScreen.peashooterImage, GameScreen.peashooterImage.getWidth() / 3, GameScreen.peashooterImage.getHeight(), col, row, 30);

        shootFrames = new int[]{0,1,2};
        idleFrames = new int[]{0};

        setFrameSequence(idleFrames);

        // Cells are 35 pixels apart, so column 1, row 1 lands at (5, 60) and column 3, row 2 at
        // (75, 95).
        setPosition(5 + 35 * (col - 1), 60 + 35 * (row - 1));

        timer=new Timer();

        shootTask=new ShootTask(this);
        frameTask = new AnimationTask(this);

        timer.scheduleAtFixedRate(frameTask,1800,1800);
        timer.schedule(shootTask,1800,100);
    }

    public final void stop() {
        timer.cancel();
    }

    static int[] getIdleFrames(Peashooter peashooter) {
        return peashooter.idleFrames;
    }

    static ShootTask getShootTask(Peashooter peashooter) {
        return peashooter.shootTask;
    }

    static int[] getShootFrames(Peashooter peashooter) {
        return peashooter.shootFrames;
    }
}
