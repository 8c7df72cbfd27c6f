/*
 * Stand-in for MIDP's Sprite, holding only the members that the game calls. MicroEmulator 2.0.4's
 * own Sprite places a frame by the strip's row count where the column count belongs in its
 * pixel-level collidesWith, so on a one-row strip showing frame 1 or 2 it reads below the image
 * and throws. Built into the game's own output, this class comes before MicroEmulator's on the
 * classpath and extends MicroEmulator's Layer.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Layer {
    private final Image image;
    private final int columns;
    private int[] sequence;
    private int frame;

    public Sprite(Image image, int frameWidth, int frameHeight) {
        super(0, 0, frameWidth, frameHeight, true);
        this.image = image;
        columns = image.getWidth() / frameWidth;
        // The default frame sequence runs over every frame of the image, left to right, top down.
        sequence = new int[columns * (image.getHeight() / frameHeight)];
        for (int i = 0; i < sequence.length; i++) {
            sequence[i] = i;
        }
    }

    public synchronized void setFrameSequence(int[] sequence) {
        this.sequence = sequence;
        frame = 0;
    }

    public synchronized void nextFrame() {
        frame = (frame + 1) % sequence.length;
    }

    private synchronized int currentFrame() {
        return sequence[frame];
    }

    public void paint(Graphics g) {
        int f = currentFrame();
        // Transform 0 is TRANS_NONE.
        g.drawRegion(image, getWidth() * (f % columns), getHeight() * (f / columns), getWidth(), getHeight(), 0,
                getX(), getY(), Graphics.TOP | Graphics.LEFT);
    }

    /**
     * With pixelLevel, true only where an opaque pixel of each sprite's current frame falls on the
     * same screen point; without it, true where the two frame rectangles overlap.
     */
    public final boolean collidesWith(Sprite other, boolean pixelLevel) {
        int left = Math.max(getX(), other.getX());
        int top = Math.max(getY(), other.getY());
        int width = Math.min(getX() + getWidth(), other.getX() + other.getWidth()) - left;
        int height = Math.min(getY() + getHeight(), other.getY() + other.getHeight()) - top;
        if (width <= 0 || height <= 0) {
            return false;
        }
        if (!pixelLevel) {
            return true;
        }
        int[] mine = pixels(left, top, width, height);
        int[] theirs = other.pixels(left, top, width, height);
        for (int i = 0; i < mine.length; i++) {
            if ((mine[i] >>> 24) != 0 && (theirs[i] >>> 24) != 0) {
                return true;
            }
        }
        return false;
    }

    /** The ARGB pixels of the current frame that lie under the given screen rectangle. */
    private int[] pixels(int x, int y, int width, int height) {
        int f = currentFrame();
        int[] rgb = new int[width * height];
        image.getRGB(rgb, 0, width, getWidth() * (f % columns) + x - getX(), getHeight() * (f / columns) + y - getY(),
                width, height);
        return rgb;
    }
}
