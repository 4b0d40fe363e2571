/*
 * Loads its own top and bottom textures and places them with reposition(x, gap), which picks a
 * random opening and moves the positions and the collision rectangles together. Calling reposition
 * again moves the same pair ahead without loading new textures, collides tests a player rectangle
 * against both rectangles, and dispose frees both textures.
 */
package com.valrino.game.sprites;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

/**
 * A top and a bottom tube with an opening of height gap between them. The opening's bottom lies
 * from LOWEST_OPENING up to LOWEST_OPENING + FLUCTUATION, which keeps it above the ground and its
 * top inside the 400-high view for any gap up to 110.
 */
public class Tube {
    public static final int TUBE_WIDTH = 52;
    private static final int FLUCTUATION = 180;
    private static final int LOWEST_OPENING = 100;

    private Texture topTube, bottomTube;
    private Vector2 posTopTube, posBotTube;
    private Rectangle boundsTop, boundsBot;
    private Random rand;

    public Tube(float x, int gap) {
        topTube = new Texture("toptube.png");
        bottomTube = new Texture("bottomtube.png");
        rand = new Random();
        posTopTube = new Vector2();
        posBotTube = new Vector2();
        // The rectangles take the full texture sizes, so the whole image of each tube counts for
        // collisions.
        boundsTop = new Rectangle(0, 0, topTube.getWidth(), topTube.getHeight());
        boundsBot = new Rectangle(0, 0, bottomTube.getWidth(), bottomTube.getHeight());
        reposition(x, gap);
    }

    public void reposition(float x, int gap) {
        // nextInt(180) gives 0 to 179, so the opening's bottom is at y 100 to 279; for example,
        // 150 with gap 100 puts the top tube's base at 250.
        float opening = rand.nextInt(FLUCTUATION) + LOWEST_OPENING;
        posTopTube.set(x, opening + gap);
        // Shifting down by the texture height puts the bottom tube's top edge exactly at the
        // opening, whatever the image height.
        posBotTube.set(x, opening - bottomTube.getHeight());
        // collides reads only these rectangles, so they must follow every move of the positions.
        boundsTop.setPosition(posTopTube.x, posTopTube.y);
        boundsBot.setPosition(posBotTube.x, posBotTube.y);
    }

    public boolean collides(Rectangle player) {
        return player.overlaps(boundsTop) || player.overlaps(boundsBot);
    }

    /**
     * Returns the live vector: writing to it moves where the tube is drawn but not its bounds,
     * which only reposition updates.
     */
    public Vector2 getPosTopTube() {
        return posTopTube;
    }

    public Vector2 getPosBottomTube() {
        return posBotTube;
    }

    public Texture getTopTubeTexture() {
        return topTube;
    }

    public Texture getBottomTubeTexture() {
        return bottomTube;
    }

    public void dispose() {
        topTube.dispose();
        bottomTube.dispose();
    }
}
