package com.bf.plantsvszombies;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.TimerTask;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;

/**
 * Plays the game as MicroEmulator's headless mode starts it, once for all tests, in this JVM.
 */
public class GameTest {
    private static final int PANEL = 0xff8b5a2b, GRASS = 0xff3cb043, TEXT = 0xffffffff;
    private static GameScreen screen;
    private static int startSuns;

    @BeforeClass
    public static void startHost() throws Exception {
        Headless.main(new String[] {"--resizableDevice", "320", "240", "--appclassloader", "system",
                "com.bf.plantsvszombies.BFPvZ"});
        await("the game screen is shown", () -> MIDletBridge.getCurrentMIDlet() != null
                && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof GameScreen);
        screen = (GameScreen) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
        startSuns = GameConfig.sunCount;
        await("the loop draws the panel", () -> pixel(5, 5) == PANEL);
        // The loop has scheduled its timers: the tests run the sky-sun and zombie tasks themselves.
        ((TimerTask) field(screen, "sunSpawnTask")).cancel();
        ((TimerTask) field(screen, "zombieSpawnTask")).cancel();
    }

    @Test
    public void hostStartsTheGameWithItsArtAndTwoHundredSuns() throws Exception {
        assertEquals(200, startSuns);
        // The lists are made after the last image loads.
        assertNotNull(GameScreen.plants);
        await("the lawn is drawn", () -> pixel(4, 63) == GRASS);
        // A resume after a pause goes on with the same game.
        GameConfig.sunCount = 125;
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        assertSame(screen, Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent());
        assertEquals(125, GameConfig.sunCount);
    }

    @Test
    public void arrowKeysMoveTheCursorAndFireTapsAtIt() {
        idle();
        tap(160, 150);
        key(Canvas.LEFT, true);
        key(Canvas.DOWN, true);
        await("the cursor moves", () -> cursorX() < 150 && cursorY() > 160);
        key(Canvas.LEFT, false);
        key(Canvas.DOWN, false);
        Sun sun = new Sun(cursorX(), cursorY());
        GameScreen.suns.addElement(sun);
        int suns = GameConfig.sunCount;
        key(Canvas.FIRE, true);
        key(Canvas.FIRE, false);
        await("FIRE collects the sun under the cursor", () -> !GameScreen.suns.contains(sun));
        assertEquals(suns + 25, GameConfig.sunCount);
    }

    @Test
    public void tapOnAnAffordableReadyCardSelectsIt() {
        readyCards();
        GameConfig.sunCount = 200;
        idle();
        int unselected = pixel(cardX(1), 24);
        tap(cardX(1), 24);
        await("the card shows its selection frame", () -> pixel(cardX(1), 24) != unselected);
        idle();
        await("cancelling clears the frame", () -> pixel(cardX(1), 24) == unselected);
    }

    @Test
    public void tapOnACardThenAFreeCellPlantsItChargesItAndCoolsTheCardDown() {
        readyCards();
        GameConfig.sunCount = 200;
        idle();
        Class[] kinds = {Sunflower.class, Peashooter.class, Wallnut.class};
        int[] costs = {50, 100, 50};
        for (int card = 1; card <= 3; card++) {
            int suns = GameConfig.sunCount;
            tap(cardX(card), 24);
            tap(cellX(card + 5), cellY(1));
            Plant plant = plantAt(card + 5, 1);
            assertTrue(kinds[card - 1].isInstance(plant));
            assertEquals(suns - costs[card - 1], GameConfig.sunCount);
            assertTrue(((SeedCard) cards().elementAt(card - 1)).getLastUsedTime() > 0);
            remove(plant);
        }
    }

    @Test
    public void cardTooDearOrCoolingDownIsNotSelected() {
        readyCards();
        idle();
        GameConfig.sunCount = 40;
        tap(cardX(1), 24);
        tap(cellX(8), cellY(2));
        assertNull(plantAt(8, 2));
        GameConfig.sunCount = 200;
        ((SeedCard) cards().elementAt(0)).setLastUsedTime(System.currentTimeMillis());
        tap(cardX(1), 24);
        tap(cellX(8), cellY(2));
        assertNull(plantAt(8, 2));
        assertEquals(200, GameConfig.sunCount);
    }

    @Test
    public void plantingRefusesAnOccupiedCellAndATapOffTheLawnCancelsIt() {
        readyCards();
        idle();
        GameConfig.sunCount = 200;
        Plant occupant = new Wallnut(9, 2, 275);
        GameScreen.plants.addElement(occupant);
        tap(cardX(3), 24);
        tap(cellX(9), cellY(2));
        assertSame(occupant, plantAt(9, 2));
        assertEquals(200, GameConfig.sunCount);
        tap(160, 238);
        tap(cellX(7), cellY(2));
        assertNull(plantAt(7, 2));
        assertEquals(200, GameConfig.sunCount);
        remove(occupant);
    }

    @Test
    public void skySunLandsBelowThePanelATapCollectsItAndASunflowerDropsOne() {
        idle();
        new SunSpawnTask(screen).run();
        Sun sky = (Sun) GameScreen.suns.lastElement();
        assertTrue(sky.getY() - 15 >= screen.panel.getHeight() && sky.getY() + 15 <= 240);
        assertTrue(sky.getX() >= 15 && sky.getX() + 15 <= 320);
        int suns = GameConfig.sunCount;
        tap(sky.getX(), sky.getY());
        assertFalse(GameScreen.suns.contains(sky));
        assertEquals(suns + 25, GameConfig.sunCount);

        Sunflower flower = new Sunflower(5, 3, 30);
        GameScreen.plants.addElement(flower);
        new SunProduceTask(flower).run();
        Sun dropped = (Sun) GameScreen.suns.lastElement();
        assertTrue(Math.abs(dropped.getX() - (flower.getX() + 15)) < 10);
        assertTrue(Math.abs(dropped.getY() - (flower.getY() + 16)) < 10);
        // Taps collect suns while the loop draws and expires them; removing the flower needs the loop.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; ) {
            GameScreen.suns.addElement(new Sun(100, 150));
            tap(100, 150);
        }
        remove(flower);
        tap(dropped.getX(), dropped.getY());
    }

    @Test
    public void tapJustOutsideASunMissesAndTheSunIsGoneAfterTenSeconds() {
        idle();
        Sun sun = new Sun(250, 150);
        GameScreen.suns.addElement(sun);
        int suns = GameConfig.sunCount;
        tap(265, 150);
        assertTrue(GameScreen.suns.contains(sun));
        assertEquals(suns, GameConfig.sunCount);
        await("the sun expires", () -> !GameScreen.suns.contains(sun));
        assertTrue(System.currentTimeMillis() - sun.getSpawnTime() >= 10000);
        assertEquals(suns, GameConfig.sunCount);
    }

    @Test
    public void peashooterFiresAlongItsRowAndAPeaHitsAZombieForFive() {
        Peashooter shooter = new Peashooter(1, 4, 30);
        GameScreen.plants.addElement(shooter);
        Zombie zombie = zombie(4, 150);
        await("a pea is fired in row 4", () -> bulletIn(4) != null);
        Bullet pea = bulletIn(4);
        assertEquals(63 + 35 * 3, pea.getY());
        await("the pea hits and is spent", () -> zombie.getHealth() < 50 && !GameScreen.bullets.contains(pea));
        assertEquals(45, zombie.getHealth());
        remove(shooter);
        kill(zombie);
    }

    @Test
    public void zombieEntersAtTheRightEdgeInALaneAndWalksLeftUntilKilled() {
        new ZombieSpawnTask(screen).run();
        Zombie zombie = (Zombie) GameScreen.zombies.lastElement();
        int x = zombie.getX();
        assertTrue(x > 315);
        assertTrue(zombie.getRow() >= 1 && zombie.getRow() <= 5);
        assertEquals(58 - 50 + 35 * zombie.getRow(), zombie.getY());
        await("the zombie walks left", () -> zombie.getX() < x);
        kill(zombie);
    }

    @Test
    public void zombieEatsAPlantInItsRowUntilItIsRemovedThenWalksOn() throws Exception {
        Peashooter plant = new Peashooter(3, 5, 30);
        GameScreen.plants.addElement(plant);
        Zombie zombie = zombie(5, plant.getX() + 20);
        int x = zombie.getX();
        await("the zombie bites", () -> plant.getHealth() <= 27);
        plant.setHealth(2);
        await("the plant is eaten", () -> !GameScreen.plants.contains(plant));
        await("the zombie walks on", () -> zombie.getX() < x - 3);
        // A peashooter fires 1.8 s after planting: one whose timers still ran would fire in this wait.
        Vector before = (Vector) GameScreen.bullets.clone();
        Thread.sleep(2500);
        for (int i = 0; i < GameScreen.bullets.size(); i++) {
            Bullet b = (Bullet) GameScreen.bullets.elementAt(i);
            assertTrue("the eaten peashooter fired", before.contains(b) || b.getRow() != 5);
        }
        kill(zombie);
    }

    @Test
    public void peaPastTheRightEdgeAndZombiePastTheLeftEdgeAreRemoved() {
        Bullet pea = new Bullet(GameScreen.bulletImage, 318, 63 + 35, 2);
        GameScreen.bullets.addElement(pea);
        Zombie zombie = zombie(3, -31);
        await("the pea is removed", () -> !GameScreen.bullets.contains(pea));
        await("the zombie is removed", () -> !GameScreen.zombies.contains(zombie));
    }

    @Test
    public void starKeyShowsOrHidesTheHealthBars() {
        boolean shown = GameConfig.showHealthBars;
        key(Canvas.KEY_STAR, true);
        await("the bars toggle", () -> GameConfig.showHealthBars != shown);
        key(Canvas.KEY_STAR, true);
        await("the bars toggle back", () -> GameConfig.showHealthBars == shown);
    }

    @Test
    public void sunCountAndFpsLineAreDrawnInTheFontWidths() {
        GameConfig.sunCount = 1000;
        // "1000" is 4 glyphs of 6 px, centred on x = 22: from 10 to 33, 10 px high from y = 35.
        await("the sun count is drawn", () -> pixel(10, 35) == TEXT && pixel(33, 44) == TEXT
                && pixel(9, 35) == PANEL && pixel(34, 35) == PANEL);
        await("the fps line is drawn", () -> pixel(200, 10) == TEXT && pixel(199, 10) == PANEL
                && pixel(229, 19) == TEXT);
    }

    @Test
    public void fontMapsCyrillicAndSkipsCharactersOutsideIt() {
        BitmapFont font = new BitmapFont("/font/aoe3font");
        assertEquals(24, font.stringWidth("\u0401\u0451\u0410\u044f"));
        assertEquals(0, font.stringWidth("\u0000\u0100\u0400"));
        Image image = Image.createImage(30, 10);
        Graphics g = image.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 30, 10);
        font.drawString(g, 0, 0, "a \u0100b");
        int[] row = new int[30];
        image.getRGB(row, 0, 30, 0, 5, 30, 1);
        assertEquals(TEXT, row[5]);
        assertEquals(0xff000000, row[6]);
        assertEquals(0xff000000, row[11]);
        assertEquals(TEXT, row[12]);
        assertEquals(TEXT, row[17]);
        assertEquals(0xff000000, row[18]);
    }

    private static void await(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue(what, System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The pixel that the emulator's display shows, or 0 before its first frame. */
    private static int pixel(int x, int y) {
        int[] rgb = new int[1];
        Image display = (Image) DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
        if (display != null) {
            display.getRGB(rgb, 0, 1, x, y, 1, 1);
        }
        return rgb[0];
    }

    private static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Vector cards() {
        return (Vector) field(screen, "plantCards");
    }

    /** Ends every card's cooldown, as the game does once its time is over. */
    private static void readyCards() {
        Vector cards = cards();
        for (int i = 0; i < cards.size(); i++) {
            ((SeedCard) cards.elementAt(i)).setLastUsedTime(0);
        }
    }

    /** A tap on the panel beside the cards: it cancels planting and selects nothing. */
    private static void idle() {
        tap(300, 50);
    }

    private static void tap(int x, int y) {
        screen.pointerPressed(x, y);
    }

    /** Presses or releases the key of a game action (or a key code) through the emulator's key input. */
    private static void key(int action, boolean press) {
        int code = action == Canvas.KEY_STAR ? action : screen.getKeyCode(action);
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        if (press) {
            display.keyPressed(code);
        } else {
            display.keyReleased(code);
        }
    }

    private static int cursorX() {
        return GameScreen.moveCursorX(screen, 0);
    }

    private static int cursorY() {
        return GameScreen.moveCursorY(screen, 0);
    }

    /** The middle of a seed card, as SeedCard places it: 30 px apart from x = 44, 28 px wide. */
    private static int cardX(int index) {
        return 44 + 30 * (index - 1) + 14;
    }

    private static int cellX(int column) {
        return 3 + 35 * (column - 1) + 17;
    }

    private static int cellY(int row) {
        return 62 + 35 * (row - 1) + 17;
    }

    private static Plant plantAt(int column, int row) {
        for (int i = 0; i < GameScreen.plants.size(); i++) {
            Plant plant = (Plant) GameScreen.plants.elementAt(i);
            if (plant.getColumn() == column && plant.getRow() == row) {
                return plant;
            }
        }
        return null;
    }

    private static Bullet bulletIn(int row) {
        for (int i = 0; i < GameScreen.bullets.size(); i++) {
            Bullet bullet = (Bullet) GameScreen.bullets.elementAt(i);
            if (bullet.getRow() == row) {
                return bullet;
            }
        }
        return null;
    }

    private static Zombie zombie(int row, int x) {
        Zombie zombie = new Zombie(GameScreen.zombieImage, GameScreen.zombieImage.getWidth() / 3,
                GameScreen.zombieImage.getHeight(), row);
        zombie.setPosition(x, zombie.getY());
        GameScreen.zombies.addElement(zombie);
        return zombie;
    }

    private static void remove(Plant plant) {
        plant.setHealth(0);
        await("the plant is removed", () -> !GameScreen.plants.contains(plant));
    }

    private static void kill(Zombie zombie) {
        zombie.setHealth(0);
        await("the zombie is removed", () -> !GameScreen.zombies.contains(zombie));
    }
}
