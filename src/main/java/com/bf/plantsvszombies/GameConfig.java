package com.bf.plantsvszombies;

/**
 * Game's configuration.
 */
public final class GameConfig {

	/** The sun count. */
	public static int sunCount;

	/** The logical width of the screen. */
	public static int screenWidth;

	/** The logical height of the screen. */
	public static int screenHeight;
	
	/** Whether plants and zombies show their health bars. */
	public static boolean showHealthBars;

}
