/*
 * Splits a horizontal strip into equal frames and, on each update(dt), advances one frame once the
 * summed time passes cycleTime / frameCount, wrapping after the last. Callers call update each
 * tick and then getFrame to draw.
 */
package com.valrino.game.sprites;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * Cuts a region into frameCount equal frames side by side and steps through them over cycleTime.
 */
public class Animation {

    private Array<TextureRegion> frames;
    private float maxFrameTime;
    private float currentFrameTime;
    private int frame;

    public Animation(TextureRegion region, int frameCount, float cycleTime) {
        frames = new Array<TextureRegion>();
        // This is integer division, so pixels left over on the right go unused; a 102-wide strip
        // in 3 frames gives frames at x 0, 34 and 68.
        int frameWidth = region.getRegionWidth() / frameCount;
        for (int i = 0; i < frameCount; i++) {
            frames.add(new TextureRegion(region, i * frameWidth, 0, frameWidth, region.getRegionHeight()));
        }
        maxFrameTime = cycleTime / frameCount;
        frame = 0;
    }

    public void update(float dt) {
        currentFrameTime += dt;
        // Only one frame advances per update, and time past the limit is dropped, not carried
        // over; with 0.3 s over 3 frames, each 0.11 s update steps exactly once.
        if (currentFrameTime > maxFrameTime) {
            frame++;
            currentFrameTime = 0;
        }
        if (frame >= frames.size)
            frame = 0;
    }

    public TextureRegion getFrame() {
        return frames.get(frame);
    }
}
