/*
 * A timer task that, on each run, moves the game cursor along x and then along y by the direction
 * values the game screen currently holds.
 */
package com.bf.plantsvszombies;

import java.util.TimerTask;

final class CursorMoveTask extends TimerTask {
    private final GameScreen game;
    CursorMoveTask(GameScreen game){
        this.game=game;
    }

    public final void run() {
        GameScreen.moveCursorX(game, GameScreen.getMoveDirX(game));
        GameScreen.moveCursorY(game, GameScreen.getMoveDirY(game));
    }
}
