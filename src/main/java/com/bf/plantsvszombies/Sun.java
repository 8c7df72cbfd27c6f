package com.bf.plantsvszombies;

import javax.microedition.lcdui.Graphics;

/**
 * The Sun.
 */
public final class Sun {

	/** The x position of the sun's center. */
	private int x;
	
	/** The y position of the sun's center. */
	private int y;
	
	/** The spawn timestamp. */
	private long spawnTime;
	
	/**
	 * Creates a new sun object.
	 *
	 * @param x the x
	 * @param y the y
	 */
	public Sun(int x, int y) {
		this.x = x;
		
		this.y = y;
		
		// Requires GameScreen.sunImage to be loaded. Creating a Sun before the image exists fails
		// here.
		GameScreen.sunImage.getWidth();
		
		// Update spawn time
		spawnTime = System.currentTimeMillis();
	}

	/**
	 * Gets the x position of the sun's center.
	 *
	 * @return the x position of the sun's center.
	 */
	public final int getX() {
		return x;
	}
	
	/**
	 * Gets the y position of the sun's center.
	 *
	 * @return the y position of the sun's center.
	 */
	public final int getY() {
		return y;
	}
	
	/**
	 * Gets the time the sun spawned.
	 *
	 * @return the time the sun spawned.
	 */
	public final long getSpawnTime() {
		return spawnTime;
	}
	
	/**
	 * Draws the sun.
	 *
	 * @param g the graphics.
	 */
	public final void draw(Graphics g) {
		// Drawn centered on (x, y), the same point GameScreen's tap test measures against half the
		// image width.
		g.drawImage(GameScreen.sunImage, x, y, Graphics.HCENTER | Graphics.VCENTER);
	}
}
