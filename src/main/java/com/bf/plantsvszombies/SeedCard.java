/*
 * A seed card in the top bar that paints itself in layers: plant art, a selection overlay when
 * selected, a shadow when the card costs more than GameConfig.sunCount, and a cooldown mask while
 * fewer than cooldownMillis have passed since lastUsedTime. Cards sit at y = 4 and step 30 pixels
 * right per index.
 */
package com.bf.plantsvszombies;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// card class
public final class SeedCard {
    private Image plantImage, shadowImage, cooldownImage, selectedImage;
    private int x, y, width, height, cooldownMillis,index, cost;
    private long lastUsedTime, elapsed;
    private boolean selected;

    public SeedCard(String title, Image plantImage, Image shadowImage, Image cooldownImage, Image selectedImage,
                    int index, int cost, int cooldownTime) {
        this.plantImage = plantImage;

        this.index = index;
        // Index 1 is placed at x = 44 and index 3 at 44 + 60 = 104.
        x = 44 + 30 * (this.index - 1);
        y = 4;
        width = this.plantImage.getWidth();
        height = this.plantImage.getHeight();
        cooldownMillis = cooldownTime;
        this.shadowImage = shadowImage;
        this.cooldownImage = cooldownImage;
        this.selectedImage = selectedImage;
        this.cost = cost;

        selected = false;
    }

    public final void setSelected(boolean select) {
        selected = select;
    }

    public final int getIndex() {
        return index;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final void setLastUsedTime(long time) {
        lastUsedTime = time;
    }

    public final long getLastUsedTime() {
        return lastUsedTime;
    }

    public final int getCost() {
        return cost;
    }

    public final void paint(Graphics g) {

        g.setClip(x, y, width, height);
        g.drawImage(plantImage, x, y, Graphics.LEFT | Graphics.TOP);
        if (selected) {
            g.drawImage(selectedImage, x, y, Graphics.LEFT | Graphics.TOP);
        }

        if (cost > GameConfig.sunCount) {
            g.drawImage(shadowImage, x, y, Graphics.LEFT | Graphics.TOP);
        }

        elapsed = System.currentTimeMillis() - lastUsedTime;

        if (elapsed < cooldownMillis) {
            g.drawImage(shadowImage, x, y, Graphics.LEFT | Graphics.TOP);
            // The cooldown mask shrinks from the bottom as time passes: at height 40, cooldown
            // 7500 and elapsed 3000 it shows 40 - 40 * 3000 / 7500 = 24 rows, and the product is
            // computed as a long because elapsed is a long.
            g.setClip(x, y, width, height - (int) (height * elapsed / cooldownMillis));
            g.drawImage(cooldownImage, x, y, Graphics.LEFT | Graphics.TOP);
        } else {
            // With lastUsedTime at 0, elapsed becomes the current epoch time, far past any
            // cooldown, so a card that was never used, or whose cooldown has ended, stays ready.
            lastUsedTime = 0;
        }
        // The clip is set to the full screen, not restored to whatever the caller had set.
        g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);

    }
}
