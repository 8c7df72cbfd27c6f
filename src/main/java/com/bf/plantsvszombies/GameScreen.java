package com.bf.plantsvszombies;

import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * The game screen. This canvas shows and manages the game elements.
 */
public final class GameScreen extends GameCanvas implements Runnable {
	
	/** zombies **/
	public static Vector zombies;

	/** plants **/
	public static Vector plants;

	/** bullets **/
	public static Vector bullets;

	/** Indicates if the player is playing or is choosing where to plant. */
    private int state;
    
    /* states */
    private static int STATE_IDLE     = 1; // playing
    private static int STATE_PLANTING = 2; // selecting a plant

	/** Misc **/
    private static Image cursorImage;
    private int cursorX, cursorY;
	
	/** Zombies images **/
	public static Image zombieImage;

	/** Peashooter image **/
	public static Image peashooterImage;

	/** Bullet images **/
	public static Image bulletImage;
	
	/** Wall-nut **/
	public static Image nutImage;
	
	/** Sunflower **/
	public static Image sunflowerImage;
	
	/** Random **/
	public static Random random;
	
	/** Grass image  **/
	private Image grass;
	
	/** The lawn **/
	private GridRenderer lawn;
	
	/** The panel image **/
	protected Image panel;
	
	/** Sun **/
	public static Image sunImage;
	
	
	/** Schedules the game's periodic tasks **/
	private Timer timer;

	/** Sun list **/
	public static Vector suns;

	/**	Sun spawn task **/
	private SunSpawnTask sunSpawnTask;
	
	/** Zombie spawn task **/
	private ZombieSpawnTask zombieSpawnTask;
	
	/** Sun radius **/
	private int sunRadius;
	
	/** The seed cards **/
	private Vector plantCards;
	
	/** Seed card overlays: shading, cooldown and selection **/
	private static Image shadowImage;
	
	private static Image cooldownImage;
	
	private static Image selectedImage;

	/** The sunflower seed **/
	private static Image sunflowerIcon;
	
	/** The peas seed **/
	private static Image peasIcon;
	
	/** The stone seed **/
	private static Image stoneIcon;
	
	/** Selected seed card **/
	private SeedCard selectedCard;
	
	/** Selected plant type (0 = none) **/
	private int selectedType;

	/** Number of frames since last FPS calculation **/
	private int frameCount;
	
	/** Time of the last FPS calculation (timestamp) **/
	private long fpsTimestamp;
	
	/** Current frames per second (FPS) **/
	private int fps;
	
	/** The font used in the game **/
	private BitmapFont font;
	
	/** Cursor movement directions read from the keys **/
	private int moveDirY, moveDirX;
	
	/** Cursor movement task **/
	private CursorMoveTask cursorMoveTask;
	
	/**
	 * Creates a new game manager.
	 */
	public GameScreen(boolean suppressKeyEvents) {
		// Calls the constructor of the super-class
		super(false);
		
		setFullScreenMode(true);
		
        // Sets idle state
        state = STATE_IDLE;
        
        // Health bars are shown at the start
        GameConfig.showHealthBars = true;
        
        // Default movement direction
        moveDirX = 0;
        moveDirY = 0;
        
        // Initializes the FPS frame counters
        frameCount = 0;
        fps = 0;

        // Saves the current time for the FPS calculation
        fpsTimestamp = System.currentTimeMillis();
        
        // Initializes the font's resources
        font = new BitmapFont("/font/aoe3font");
        
        // Default game options
        GameConfig.screenWidth = 320;
        // A fixed logical size is used instead of the canvas's reported dimensions.
        GameConfig.screenHeight = 240;
        
        // Creates a new random number generator
        random = new Random();
		
        // Default cursor's position
        cursorX = GameConfig.screenWidth / 2;
        // Starts the cursor at the screen center, (160, 120).
        cursorY = GameConfig.screenHeight / 2;
        
        // Not planting
        selectedType = 0;
		
        // Initial sun count
        GameConfig.sunCount = 200;
        
        // Timer used to run the periodic tasks
		timer    = new Timer();
		
		// Sun list
		suns     = new Vector();
		
		// Instantiates the tasks
		sunSpawnTask    = new SunSpawnTask(this);
		// These tasks are only created here. Nothing is scheduled until run() starts, so no suns
		// or zombies appear before startGame().
		zombieSpawnTask = new ZombieSpawnTask(this);
		cursorMoveTask  = new CursorMoveTask(this);
		
		 // Loading resources phase
        try {
			// Sun image
			sunImage = Image.createImage("/sun.png");
			
			// Do a quick math to calculate the sun radius
			sunRadius = sunImage.getWidth() / 2;
			
			// Panel
			panel = Image.createImage("/panel.png");
			
			sunflowerIcon = Image.createImage("/plants_icons/sunflower.png");

			peasIcon      = Image.createImage("/plants_icons/peas.png");

			stoneIcon     = Image.createImage("/plants_icons/stone.png");
			
			shadowImage = Image.createImage("/plants_icons/shadow.png");
			
			cooldownImage = Image.createImage("/plants_icons/shadow1.png");
			
			selectedImage = Image.createImage("/plants_icons/shadow2.png");
			
			grass = Image.createImage("/grass.png");
			
			// Zombie
			zombieImage     = Image.createImage("/units/zombie1.png");

			// Plant
			peashooterImage = Image.createImage("/units/plant1.png");

			// Bullet
			bulletImage     = Image.createImage("/units/bullet.png");
			
			// Wall-nut
			nutImage        = Image.createImage("/units/nut.png");
			
			// Sunflower
			sunflowerImage  = Image.createImage("/units/sunflower.png");
			
			// Cursor image
			cursorImage  = Image.createImage("/cur.png");
			
	        // Instantiates the lawn
	        lawn = new GridRenderer(grass);
	        
	        // Plant cards
	        plantCards = new Vector();
	        
	        // Creates a sunflower seed card
	        plantCards.addElement(new SeedCard("Sunflower", sunflowerIcon, shadowImage, cooldownImage, selectedImage, 1, 50, 7 * 1000));
	        
	        // Creates a peas seed card
	        plantCards.addElement(new SeedCard("Peas", peasIcon, shadowImage, cooldownImage, selectedImage, 2, 100, 8 * 1000));
	        
	        // Creates a stone seed card
	        plantCards.addElement(new SeedCard("Stone", stoneIcon, shadowImage, cooldownImage, selectedImage, 3, 50, 30 * 1000));
			
	        // Creation of the objects to manage the zombies
			zombies = new Vector();
			
			// Creation of the objects to manage the bullets
	        bullets = new Vector();
	        
	        // Creation of the object to manage the plants
			plants = new Vector();
		} catch (Exception e) {
			// Any failed load ends the try block early. Every field assigned after the failing
			// line stays unset, including the zombie, bullet and plant lists, which are created
			// last.
			System.out.println("Image not found");
		} 
    }
	
	/**
	 * Starts the game.
	 */
	public final void startGame() {
		// Creates a new game's thread and starts it. The loop runs on its own thread. run() first
		// schedules suns every 8 s, zombies from 30 s and then every 10 s, and moves the cursor
		// every 10 ms.
		new Thread(this).start();
	}
	
	// Loop till the thread's exit order is issued
	public final void run() {
        // Retrieves the graphics object
        Graphics g = getGraphics();
		
		// Sets the periodic sun generation interval
        timer.scheduleAtFixedRate(sunSpawnTask, 8 * 1000, 8 * 1000);
        
        // Set the base zombie spawn interval
        timer.scheduleAtFixedRate(zombieSpawnTask, 30 * 1000, 10 * 1000);
        
		// Moves the cursor every 10 ms
		timer.scheduleAtFixedRate(cursorMoveTask, 10, 10);
        
        // The game's life cycle
        while(true) {
			int keyStates;
			
			// Default movement direction
			moveDirX = 0;
			// Reset on every pass so that releasing a key stops the movement.
			moveDirY = 0;
			
			// Checks if the user pressed an arrow key (or d-pad buttons)
			// in order to detect the movement direction
			keyStates = getKeyStates();
			if ((keyStates & LEFT_PRESSED) != 0) {
				// Goes left
				moveDirX = -1;
			}
			// Checked after LEFT, so holding both left and right moves right. In the same way,
			// DOWN wins over UP.
			if ((keyStates & RIGHT_PRESSED) != 0) {
				// Goes right
				moveDirX = 1;
			}
			if ((keyStates & UP_PRESSED) != 0) {
				// Goes up
				moveDirY = -1;
			}
			if ((keyStates & DOWN_PRESSED) != 0) {
				// Goes down
				moveDirY = 1;
			}
			
			// Draws the scene
            render(g);
          
         // Calculates the zombie collisions
		for (int i = 0; i < zombies.size(); i++) {
			// Gets the zombie object
			Zombie zombie = (Zombie) zombies.elementAt(i);
			
			// Default attack state
			zombie.setEating(false, -1);
			
			// The eating flag is reset for every zombie before the scan, so a zombie that no
			// longer touches any plant stops eating. The index j is the plant's position in plants
			// at this moment.
			for (int j = 0; j < plants.size(); j++) {
				// Gets the plant object
				Plant plant = (Plant) plants.elementAt(j);
				
				// Checks the collision between the zombies and plants
				// (only plants in the same row can be eaten)
				if (zombie.collidesWith(plant, true) && zombie.getRow() == plant.getRow()) {
					// Attack
					zombie.setEating(true, j);
					break;
				} else {
					// No attack
					zombie.setEating(false, -1);
				}
			}
			
			// Checks if the zombie is dead or has walked off the left side of the screen
			if (zombie.getHealth() <= 0 || zombie.getX() + zombie.getWidth() < 0) {
				// Stops the zombie's thread
				zombie.stop();
				
				// Removes the zombie from the zombie list
				zombies.removeElementAt(i--);
			}
		}
		
		// Updates the bullets
		for (int i = 0; i < bullets.size(); i++) {
			// Points to the current bullet
			Bullet bullet = (Bullet) bullets.elementAt(i);
			
			// Checks if the bullet left the screen
			if (bullet.getX() - bullet.getWidth() / 2 > GameConfig.screenWidth) {
				// Stops the bullet
				bullet.timer.cancel();
				
				// Removes the bullet from the bullet list
				bullets.removeElementAt(i--);
				
				// The bullet is already removed, and i-- keeps the next bullet at the same index,
				// so the collision check is skipped for this one.
				continue;
			}
			
			// Checks the collision with zombies
			for (int j = 0; j < zombies.size(); j++) {
				// Gets the zombie targeted
				Zombie zombie = (Zombie) zombies.elementAt(j);
				
				// Hit?
				if (bullet.collidesWith(zombie, true) && bullet.getRow() == zombie.getRow()) {
					// Damages the zombie
					zombie.setHealth(zombie.getHealth() - bullet.getDamage());
					
					// Stops the bullet
					bullet.timer.cancel();
					
					// Removes the bullet from the bullet list
					bullets.removeElementAt(i--);
					
					// Breaking after removal means a bullet damages at most one zombie, and its
					// stale index is never used again.
					break;
				}
			}
		}
		
		// Removes dead plants
		for (int i = 0; i < plants.size(); i++) {
			Plant plant = (Plant) plants.elementAt(i);
			
			// Checks if the plant is dead
			if (plant.getHealth() <= 0) {
				plant.stop();
				
				// Removes the plant from the plant list
				plants.removeElementAt(i--);
			}
		}
		
		// Removes the suns spawned more than 10s ago
		synchronized (suns) {
			for (int i = 0; i < suns.size(); i++) {
				Sun sun = (Sun) suns.elementAt(i);
			
				// A sun that is not collected within 10 000 ms disappears without giving any reward.
				if (System.currentTimeMillis() - sun.getSpawnTime() > 10 * 1000) {
					suns.removeElementAt(i--);
				}
			}
		}
			
			// Waits a few ms
	        try {
	        	// The 10 ms pause comes on top of the time spent rendering, which limits how often
	        	// the loop runs.
	        	Thread.sleep(10);
	        } catch (InterruptedException e) {}
	    }
	}
	
	
	/**
	 * Renders the game.
	 *
	 * @param g the graphics.
	 */
	private synchronized void render(Graphics g) {
		// Computes the FPS value
		if (System.currentTimeMillis() - fpsTimestamp > 1000) {
			// Saves the current FPS count
			fps = frameCount;
			
			// Resets the frame count
			frameCount = 0;
			
			// Stores the current timestamp (for the next FPS calculation)
			fpsTimestamp = System.currentTimeMillis();
		}
		
		// Clears the screen
		g.setColor(0x01990D);
		// Covers the whole logical screen so nothing from the previous frame remains.
		g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
		
		g.drawImage(panel, 0, 0, Graphics.TOP | Graphics.LEFT);
		
    	// Draws the lawn
    	lawn.paint(g);
    	
    	// Draws the seed cards
		for (int i = 0; i < plantCards.size(); i++) {
			// Gets the card object
			SeedCard card = (SeedCard) plantCards.elementAt(i);
			
			// Renders the seed card object
			card.paint(g);
		}
        
        // Draws the zombies and plants row by row
        for (int t = 1; t < 6; t++) {
	        // Rows 1 to 5 are drawn in order, so lower rows overlap upper ones, and within a row
	        // plants are drawn over zombies. A unit whose row is outside 1..5 is never drawn.
	        for (int i = 0; i < zombies.size(); i++) {
	        	if (((Zombie) zombies.elementAt(i)).getRow() == t)
	        	  ((Zombie) zombies.elementAt(i)).paintWithHealth(g);
	        }
	        for (int i = 0; i < plants.size(); i++) {
	        	if (((Plant) plants.elementAt(i)).getRow() == t)
	        	  ((Plant) plants.elementAt(i)).paintWithHealth(g);
	        }
        }
        // Suns, bullets and then the cursor are drawn after the units, so they appear on top.
        synchronized (suns) {
	        for (int i = 0; i < suns.size(); i++) {
	        	((Sun) suns.elementAt(i)).draw(g);
	        }
        }
        for(int i = 0; i < bullets.size(); i++) {
        	Bullet b = (Bullet) bullets.elementAt(i);
        	b.paint(g);
        }
		
		// Centers the sun count around x=22. For example, a string 18 pixels wide starts at 22-9 =
		// 13.
		font.drawString(g, 22 - font.stringWidth("" + GameConfig.sunCount) / 2, 35, "" + GameConfig.sunCount);

		font.drawString(g, 200, 10, "fps=" + fps);
		
		// An anchor of 0 is treated as TOP|LEFT, so the image's top-left corner sits at the cursor
		// point.
		g.drawImage(cursorImage, cursorX, cursorY, 0);
		
		// Increments the number of rendered frames
		frameCount++;
		
		// Copies the drawings to the screen
		flushGraphics();
	}
	
	/**
	 * To be called when keys are pressed.
	 *
	 * @param keyCode the key's code.
	 */
	protected final void keyPressed(int keyCode) {
		// Key events arrive here because the canvas was built with super(false). FIRE and star are
		// only handled through this method.
		int gameAction;
		
		// Retrieves the logical action corresponding to the input key
		gameAction = getGameAction(keyCode);
		
		// FIRE reuses the touch logic at the cursor position, so keys and touch share one code
		// path. The star key is matched by its raw code.
		if (gameAction == FIRE) {
			// Simulate tapped screen
			pointerPressed(cursorX, cursorY);
		} else if (keyCode == KEY_STAR) {
			// Shows or hides the health bars
			GameConfig.showHealthBars = !GameConfig.showHealthBars;
		}

	}
	
	/**
	 * To be called when the screen is pressed.
	 *
	 * @param x the pen's x position.
	 * @param y the pen's y position.
	 */
	protected final void pointerPressed(int x, int y) {
		// Update cursor position
		cursorX = x;
		// The cursor jumps to the tapped point in either state.
		cursorY = y;
        // Current state
 		if (state == STATE_IDLE) {
            // Selects a plant or a card
            if (y <= panel.getHeight()) {
            	// Not planting
            	selectedType = 0;
            	
	            // Checks if we pressed a card seed
				for (int i = 0; i < plantCards.size(); i++) {
					// Gets the card object
					SeedCard card = (SeedCard) plantCards.elementAt(i);
					
					// Did we pressed the card?
					if (x > card.getX() && y > card.getY() && x < card.getX() + card.getWidth() && y < card.getY() + card.getHeight()) {
						// Only plant if the seed card is not cooling-down and if player has enough suns
						if (card.getLastUsedTime() == 0 && card.getCost() <= GameConfig.sunCount) {
							// Selects this seed card
							selectedCard = card;
							// The card index picks the plant built on the next tap: 2 makes a
							// Peashooter, 3 a Wallnut, and anything else a Sunflower. Suns are
							// only deducted when the plant is actually placed.
							selectedType = card.getIndex();
							selectedCard.setSelected(true);
							
							// Planting state
							state = STATE_PLANTING;
						}
						
						// Stops at the first card under the tap, even if that card cannot be
						// afforded or is cooling down. At most one card reacts to a tap, and the
						// state stays idle in that case.
						break;
					}
				}
            } else {
				// Collects a sun if one was tapped
				synchronized (suns) {
					for (int i = 0; i < suns.size(); i++) {
						Sun sun = (Sun) suns.elementAt(i);
					
						// Compares squared distances to avoid a square root, and uses strict less-than
						// so a tap exactly on the edge misses. With a 30-pixel sun image, the radius
						// is 15 and the tap must fall within 225 squared pixels of the center.
						if ((x - sun.getX()) * (x - sun.getX()) + (y - sun.getY()) * (y - sun.getY()) < sunRadius * sunRadius) {
							// Pointer is over the current sun!
							suns.removeElement(sun);
						
							// Rewards the player with 25 suns
							GameConfig.sunCount += 25;
						
							// Only one sun is collected per tap. The loop ends right after the
							// removal.
							break;
						}
					}
				}
            }
 		} else {
			// Only if planting
			if (x > 2 && x < 317 && y > 62 && y < 236) {
				// Checks if there's no plants on the chosen area to avoid plants upon plants
				boolean ok = true;
				
				for (int i = 0; i < plants.size(); i++) {
					// Gets the plant object
					Plant plant = (Plant) plants.elementAt(i);
					
					// Cell indices are 1-based, with 35-pixel cells starting at x=3 and y=62. For
					// example, a tap at (40, 100) gives column 37/35+1 = 2 and row 38/35+1 = 2.
					// The bounds checked above keep the column within 1..9 and the row within
					// 1..5.
					if (plant.getColumn() == (x - 3) / 35 + 1 && plant.getRow() == (y - 62) / 35 + 1) {
						// The column and row match, which means we can't plant it there
						ok = false;
						
						break;
					}
				}
				
				// Do the plants on this cell?
				if (ok) {
					Plant plant;
					
					switch(selectedType) {
					case 2:
						// Peashooter
						plant = new Peashooter((x - 3) / 35 + 1, (y - 62) / 35 + 1, 30);
						break;
					case 3:
						// Wall-nut
						plant = new Wallnut((x - 3) / 35 + 1, (y - 62) / 35 + 1, 275);
						break;
					default:
						// Sunflower
						plant = new Sunflower((x - 3) / 35 + 1, (y - 62) / 35 + 1, 30);
					}
					
					// Place there!
					plants.addElement(plant);
	
					// Set current time
					selectedCard.setLastUsedTime(System.currentTimeMillis());
					
					// Update sun count
					GameConfig.sunCount -= selectedCard.getCost();
					
					// Deselects and resets the planting state
					selectedType = 0;
					
					// Deselects the seed card object
					selectedCard.setSelected(false);
					
					// Updates the states
					selectedCard = null;
					
					// Return to normal
					state = STATE_IDLE;
				}
			} else {
				// Resets the planting state
				state = STATE_IDLE;
				// Tapping outside the lawn cancels the selection without charging any suns. While
				// planting, selectedCard is always set, because the state only changes together
				// with it.
				selectedType = 0;
				
				// Deselects and clears the selected seed card object
				selectedCard.setSelected(false);
				selectedCard = null;
			}
		}
	}
	
	/** Moves the cursor horizontally and returns its new x position. */
	static int moveCursorX(GameScreen screen, int dx) {
		// The compound assignment returns the updated coordinate.
		return screen.cursorX += dx;
	}
	
	/** Returns the horizontal movement direction. */
	static int getMoveDirX(GameScreen screen) {
		return screen.moveDirX;
	}
	
	/** Moves the cursor vertically and returns its new y position. */
	static int moveCursorY(GameScreen screen, int dy) {
		return screen.cursorY += dy;
	}
	
	/** Returns the vertical movement direction. */
	static int getMoveDirY(GameScreen screen) {
		return screen.moveDirY;
	}
}
