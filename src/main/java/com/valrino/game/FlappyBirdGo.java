/*
 * Drives the game as a stack of screens: create() makes the one SpriteBatch and pushes MenuState,
 * and each frame render() clears to black, then updates and draws only the top screen. Scores and
 * the platform interface live in static fields that every screen shares.
 */
package com.valrino.game;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.valrino.game.Interfaces.MyInterface;
import com.valrino.game.states.GameStateManager;
import com.valrino.game.states.MenuState;

public class FlappyBirdGo extends ApplicationAdapter {

    public static int CURRENT_SCORE = 0;
    public static int BEST_SCORE = 0;
    public static MyInterface myInterface;

    private GameStateManager gsm;
    private SpriteBatch batch;

    public FlappyBirdGo(MyInterface myInterface) {
        FlappyBirdGo.myInterface = myInterface;
    }

    @Override
    public void create() {
        batch = new SpriteBatch();
        gsm = new GameStateManager();
        gsm.push(new MenuState(gsm));
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Update runs before render, so when a screen swaps itself out during update, its
        // replacement is drawn in the same frame.
        gsm.update(Gdx.graphics.getDeltaTime());
        gsm.render(batch);
    }

    @Override
    public void dispose() {
        batch.dispose();
    }
}
