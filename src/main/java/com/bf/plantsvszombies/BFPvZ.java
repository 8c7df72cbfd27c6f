package com.bf.plantsvszombies;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class BFPvZ extends MIDlet {
    private GameScreen gameCanvas;

    /**
     * Each start call builds a new game screen and starts it before it is made the current
     * display.
     */
    public void startApp() {
         gameCanvas = new GameScreen(false);
         gameCanvas.startGame();
         Display.getDisplay(this).setCurrent(gameCanvas);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        this.notifyDestroyed();
    }

    public void exitApp() {
        this.destroyApp(true);
        this.notifyDestroyed();
    }
}
