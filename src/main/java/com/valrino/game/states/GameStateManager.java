/*
 * Holds screens on a stack, and only the top one is updated and drawn. pop and set dispose the
 * screen they remove, while push leaves the one beneath it alive.
 */
package com.valrino.game.states;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Stack;

public class GameStateManager {

    private Stack<State> states = new Stack<State>();

    public void push(State state) {
        states.push(state);
    }

    public void pop() {
        states.pop().dispose();
    }

    public void set(State state) {
        pop();
        states.push(state);
    }

    public void update(float dt) {
        // With nothing pushed, peek throws EmptyStackException.
        states.peek().update(dt);
    }

    public void render(SpriteBatch sb) {
        states.peek().render(sb);
    }
}
