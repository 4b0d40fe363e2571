/*
 * Simulates the player's bird: each update applies per-frame gravity, moves it right at a speed
 * that swings between 99 and 151, clamps it at y zero and advances its animation, while jump sets
 * an upward velocity and plays a flap sound. The textures and sound are made here and released by
 * dispose.
 */
package com.valrino.game.sprites;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

public class Bird {

    private static final int GRAVITY = -15;
    /**
     * Static, so the swinging speed is shared by every Bird and carries over into the next one.
     */
    private static int MOVEMENT = 100;
    private boolean fast = false;
    private Animation birdAnimation;
    private Texture texture;
    private Rectangle bounds;

    Sound sound_flap;

    private Vector3 position;
    private Vector3 velocity;


    public Bird(int isHaveHelmets,int x, int y) {
        position = new Vector3(x, y, 0);
        velocity = new Vector3();
        if (isHaveHelmets == 1) {
            texture = new Texture("birdanim1.png");
        }
        else
            texture = new Texture("birdanim.png");

        birdAnimation = new Animation(new TextureRegion(texture), 3, 0.2f);
        // Width is a third of the sheet, matching the three animation frames.
        bounds = new Rectangle(x, y, texture.getWidth() / 3, texture.getHeight());
        sound_flap = Gdx.audio.newSound(Gdx.files.internal("popop.ogg"));

    }

    public void update(float dt) {
        birdAnimation.update(dt);

        if (position.y > 0) {
            velocity.add(0, GRAVITY, 0);
        }

        // Velocity is scaled to this frame's displacement for the move and restored below; the
        // bounds take the position from before the move.
        velocity.scl(dt);

        bounds.setPosition(position.x, position.y);

        position.add(MOVEMENT * dt, velocity.y, 0);

        if (position.y < 0) {
            position.y = 0;
        }

        if (fast == false){
            if (MOVEMENT <= 150)
            MOVEMENT++;
            else
                fast = true;
        }
        else
        {
            if (MOVEMENT >= 100)
                MOVEMENT --;
            else
                fast = false;
        }
        System.out.println(""+MOVEMENT);
        velocity.scl(1 / dt);

    }

    public Vector3 getPosition() {
        return position;
    }

    public TextureRegion getTexture() {
        return birdAnimation.getFrame();
    }

    public void jump() {
        velocity.y = 250;
        sound_flap.play(0.9f);
    }

    public Rectangle getBounds() {
        return bounds;
    }

    public void dispose() {
        texture.dispose();
        sound_flap.dispose();
    }

}
