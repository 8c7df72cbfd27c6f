package com.bf.plantsvszombies;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class BFPvZ extends MIDlet {
    private GameScreen gameCanvas;

    /**
     * The first start call builds the game screen and starts it before it is made the current
     * display; a start after a pause shows the same screen again.
     */
    public void startApp() {
         if (gameCanvas == null) {
             gameCanvas = new GameScreen(false);
             gameCanvas.startGame();
         }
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
