/*
 * The base for lawn plants: a sprite that remembers its grid column and row and its health, with
 * the starting health kept as the maximum for the health bar. Each subclass defines stop to cancel
 * whatever timers it runs.
 */
package com.bf.plantsvszombies;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public abstract class Plant extends Sprite {
    private int row,column, health, maxHealth;

    public Plant(Image img, int frameWidth, int frameHeight, int col, int row, int health) {
        super(img, frameWidth, frameHeight);
        column = col;
        this.row = row;
        this.health = health;
        maxHealth = this.health;
    }

    public final void paintWithHealth(Graphics g) {
        paint(g);
        if (GameConfig.showHealthBars) {
            g.setColor(0); // health box background
            g.drawRect(getX(), getY() - 5, getWidth(), 3);
            g.setColor(0xFF0000); // red health
            // The bar fill scales with health over maxHealth, so a 30-pixel sprite at 15 of 30
            // health gets (29 * 15) / 30 = 14 pixels of red.
            g.fillRect(getX() + 1, getY() - 4, ((getWidth() - 1) * health) / maxHealth, 2); // health of
            // the plant
        }
    }

    public final int getHealth() {
        return this.health;
    }

    public final void setHealth(int h) {
        health = h;
    }

    public final int getRow() {
        return this.row;
    }

    public final int getColumn() {
        return column;
    }

    public abstract void stop();
}
