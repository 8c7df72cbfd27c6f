/*
 * A walking enemy that spawns at the right screen edge in its row with 50 health and 1 damage. Its
 * own Timer runs a ZombieAnimTask every 300 ms and a ZombieTask every 145 ms. setEating switches
 * that task from walking to biting the plant at the given position in GameScreen.plants, and the
 * static accessors let the task read this private state.
 */
package com.bf.plantsvszombies;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Zombie extends Sprite {
    private boolean eating; // while eating, the zombie stands still and damages its target plant
    private Timer timer;
    private ZombieAnimTask animTask;
    private ZombieTask attackTask;
    private int row, health, damage, targetIndex;

    public Zombie(Image image, int frameWidth, int frameHeight, int row) {
        super(image, frameWidth, frameHeight);

        setFrameSequence(new int[]{0,1,2});
        this.row = row;
        // The sprite's bottom sits at 58 + 35 * row, so row 1 with a 50-pixel frame gives y = 43.
        setPosition(GameConfig.screenWidth - 1, 58 - frameHeight + this.row * 35);

        timer=new Timer();


        animTask= new ZombieAnimTask(this);
        attackTask = new ZombieTask(this);

        timer.scheduleAtFixedRate(animTask,300,300);
        timer.scheduleAtFixedRate(attackTask,145,145);

        eating = false;

        health = 50;
        // A target of -1 means no plant is being bitten.
        targetIndex = -1;
        damage = 1;
    }

    public final void stop() {
        timer.cancel();
    }

    public final int getHealth() {
        return health;
    }

    public final void setHealth(int h) {
        health = h;
    }

    public final int getRow() {
        return row;
    }

    public final void setEating(boolean e, int target) {
        eating = e;
        // The target is a position in GameScreen.plants, so it names the same plant only while
        // that vector's order stays unchanged.
        targetIndex = target;
    }

    public final void paintWithHealth(Graphics g) {
        paint(g);
        if (GameConfig.showHealthBars) {
            g.setColor(0);
            g.drawRect(getX(), getY() - 5, getWidth(), 3);
            g.setColor(0xFF0000);
            // The bar is scaled against the fixed starting health of 50, so 25 health fills half
            // the width.
            g.fillRect(getX() + 1, getY() - 4, ((getWidth() - 1) * health) / 50, 2);
        }
    }

    static boolean isEating(Zombie zombie) {
        return zombie.eating;
    }

    static int getTargetIndex(Zombie zombie) {
        return zombie.targetIndex;
    }

    static int getDamage(Zombie zombie) {
        return zombie.damage;
    }

}
