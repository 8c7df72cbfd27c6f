/*
 * A pea projectile that moves itself: its own Timer runs a BulletMoveTask that calls advance,
 * shifting it 3 pixels right, and it carries its row and a damage of 5.
 */
package com.bf.plantsvszombies;

import java.util.Timer;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Bullet extends Sprite {
    Timer timer;
    private BulletMoveTask moveTask;
    private int row;
    private int speed; // bullet speed
    private int damage; // bullet damage

    public Bullet(Image image, int x, int y, int row) {
        super(image, image.getWidth(), image.getHeight());

        timer=new Timer();
        moveTask=new BulletMoveTask(this);
        // The first step comes after 30 ms and then one every 30 ms, which at speed 3 is about 100
        // pixels per second.
        timer.schedule(moveTask,30,30);

        this.setPosition(x, y);
        speed = 3;
        damage = 5;
        this.row = row;
    }

    public final int getDamage() {
        return damage;
    }

    public final int getRow() {
        return row;
    }

    public final void advance() {
        this.move(speed, 0);
    }
}
