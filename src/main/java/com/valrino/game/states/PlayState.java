/*
 * Runs one flight: the camera follows the bird, two ground pieces and three tubes are recycled
 * ahead of it, passing a tube scores a point, and hitting a tube or the ground ends the run. With
 * more than nine coins the bird wears a helmet, and its first crash calls setEmptyCoin and starts
 * a fresh PlayState. Without a helmet a crash records the best score and moves to GameOverState.
 * The random value given to repositioned tubes draws from a wider range as the score rises.
 */
package com.valrino.game.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.valrino.game.FlappyBirdGo;
import com.valrino.game.sprites.Bird;
import com.valrino.game.sprites.Tube;

import java.util.Random;

public class PlayState extends State {
    private static final int TUBE_SPACING = 125;
    private static final int TUBE_COUNT = 4;
    private static final int GROUND_Y_OFFSET = -30;

    public Bird bird;
    /**
     * Index of the only tube that can score next; it cycles through the three tubes.
     */
    int nextTubeToScore = 0;
    public Texture bg;
    public Texture ground;
    BitmapFont font;
    private boolean isHaveHelmets = false;
    Music music;
    Sound sound_punch;
    private Vector2 groundPos1;
    private Vector2 groundPos2;
    /**
     * Lower bound of the random value passed when a tube is repositioned; update overwrites it
     * from the score.
     */
    int RANLOW = 100;

    private Array<Tube> tubes;

    public PlayState(GameStateManager gsm) {
        super(gsm);

        if (FlappyBirdGo.myInterface.getCoinCount() > 9)
        {
            isHaveHelmets = true;
            bird = new Bird(1,50, 300);
        }
        else {
            bird = new Bird(0,50, 300);
        }

        // The play camera shows 240 by 400 world units, half the menu's size, so it starts centred
        // at x 120 with its left edge at 0.
        cam.setToOrtho(false, 240, 400);
        bg = new Texture("bg.png");
        ground = new Texture("ground.png");

        groundPos1 = new Vector2(cam.position.x - cam.viewportWidth / 2, GROUND_Y_OFFSET);
        groundPos2 = new Vector2((cam.position.x - cam.viewportWidth / 2) + ground.getWidth(), GROUND_Y_OFFSET);

        tubes = new Array<Tube>();

        // Starting at one yields TUBE_COUNT minus one tubes, the first one spacing ahead of x 0
        // and each TUBE_WIDTH plus 125 apart.
        for (int i = 1; i < TUBE_COUNT; i++) {
            tubes.add(new Tube((i * (Tube.TUBE_WIDTH + TUBE_SPACING)),RANLOW));
        }

        music = Gdx.audio.newMusic(Gdx.files.internal("music.mp3"));
        music.setLooping(true);
        music.setVolume(0.9f);
        music.play();

        sound_punch = Gdx.audio.newSound(Gdx.files.internal("punch.ogg"));

        createFont();
    }

    public void createFont()
    {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("font.TTF"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 24;
        parameter.characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.!'()>?";
        font = generator.generateFont(parameter);
        font.setColor(Color.ROYAL);
        generator.dispose();
    }

    @Override
    protected void handleInput() {
        if (Gdx.input.justTouched()) {
            bird.jump();
        }
    }

    @Override
    public void update(float dt) {
        handleInput();
        updateGround();
        bird.update(dt);
        // The camera follows the bird, keeping it 80 units left of centre.
        cam.position.x = bird.getPosition().x + 80;

        for (int i = 0; i < tubes.size; i++) {
            Tube tube = tubes.get(i);

            // Under 10 gives 105, then 100, 90, 80 and 70, and over 50 gives 60; scores of exactly
            // 10, 20, 30, 40 or 50 match no branch and keep the previous value.
            if (FlappyBirdGo.CURRENT_SCORE < 10)
                RANLOW = 105;

            else if (FlappyBirdGo.CURRENT_SCORE > 10 && FlappyBirdGo.CURRENT_SCORE < 20)
                RANLOW = 100;

            else if (FlappyBirdGo.CURRENT_SCORE > 20 && FlappyBirdGo.CURRENT_SCORE < 30)
                RANLOW = 90;

            else if (FlappyBirdGo.CURRENT_SCORE > 30 && FlappyBirdGo.CURRENT_SCORE < 40)
                RANLOW = 80;

            else if (FlappyBirdGo.CURRENT_SCORE > 40 && FlappyBirdGo.CURRENT_SCORE < 50)
                RANLOW = 70;

            else if (FlappyBirdGo.CURRENT_SCORE > 50 )
                RANLOW = 60;

            Random r = new Random();
            int High = 110;
            // nextInt excludes its bound, so Result runs from RANLOW to 109; at score 25, RANLOW
            // is 90 and nextInt(20) yields 90 to 109.
            int Result = r.nextInt(High-RANLOW)+RANLOW;


            // A tube moves only after its top part has fully passed the camera's left edge, then
            // jumps forward TUBE_WIDTH plus 500 from where it was.
            if ((cam.position.x - (cam.viewportWidth / 2)) > tube.getPosTopTube().x + tube.getTopTubeTexture().getWidth()) {
                tube.reposition(tube.getPosTopTube().x + (Tube.TUBE_WIDTH + 500),Result);
            }
            if (tube.collides(bird.getBounds())) {
                // The score is not reset, so the helmet restart keeps the same count.
                if (isHaveHelmets) {
                    sound_punch.play(0.9f);
                    isHaveHelmets = false;
                    FlappyBirdGo.myInterface.setEmptyCoin();
                    gsm.set(new PlayState(gsm));
                    // The new run takes over, so the old bird's ground check cannot end it too.
                    return;
                }
                else {
                    sound_punch.play(0.9f);
                    gsm.set(new GameOverState(gsm));
                    if (FlappyBirdGo.CURRENT_SCORE > FlappyBirdGo.BEST_SCORE)
                        FlappyBirdGo.BEST_SCORE = FlappyBirdGo.CURRENT_SCORE;
                    // Leaving the loop stops the remaining tube checks, but the ground check below
                    // still runs this frame.
                    break;
                }

            }

            // Only the next tube to score is tested, so tubes score one at a time and in order.
            if (i == nextTubeToScore) {
                // A point is scored once the bird's x passes the bottom tube's left x.
                if (bird.getPosition().x > tubes.get(nextTubeToScore).getPosBottomTube().x)
                {
                    FlappyBirdGo.CURRENT_SCORE++;
                    if (FlappyBirdGo.CURRENT_SCORE > FlappyBirdGo.BEST_SCORE)
                        FlappyBirdGo.BEST_SCORE = FlappyBirdGo.CURRENT_SCORE;
                    nextTubeToScore++;

                }

                // It wraps after the last of the tubes built in the constructor.
                if (nextTubeToScore == tubes.size)
                    nextTubeToScore=0;
            }

        }

        // The ground's top is its texture height plus the negative offset, and the bird is down
        // once its y reaches that.
        if (bird.getPosition().y <= ground.getHeight() + GROUND_Y_OFFSET) {
            sound_punch.play(0.9f);
            if (isHaveHelmets) {
                isHaveHelmets = false;
                FlappyBirdGo.myInterface.setEmptyCoin();
                gsm.set(new PlayState(gsm));
            }
            else {
                if (FlappyBirdGo.CURRENT_SCORE > FlappyBirdGo.BEST_SCORE)
                    FlappyBirdGo.BEST_SCORE = FlappyBirdGo.CURRENT_SCORE;
                gsm.set(new GameOverState(gsm));
            }
        }
        cam.update();
    }

    @Override
    public void render(SpriteBatch sb) {
        sb.setProjectionMatrix(cam.combined);
        sb.begin();
        // Background and score follow the camera, while the ground is drawn after the tubes so it
        // covers their lower ends.
        sb.draw(bg, cam.position.x - (cam.viewportWidth / 2), 0);
        sb.draw(bird.getTexture(), bird.getPosition().x, bird.getPosition().y);
        for (Tube tube : tubes) {
            sb.draw(tube.getTopTubeTexture(), tube.getPosTopTube().x, tube.getPosTopTube().y);
            sb.draw(tube.getBottomTubeTexture(), tube.getPosBottomTube().x, tube.getPosBottomTube().y);
        }
        sb.draw(ground, groundPos1.x, groundPos1.y);
        sb.draw(ground, groundPos2.x, groundPos2.y);
        // The score sits one line height below the top of the view, shifted left of centre by one
        // space width.
        font.draw(sb, "" + FlappyBirdGo.CURRENT_SCORE, cam.position.x - font.getSpaceXadvance(), (cam.position.y + cam.viewportHeight / 2) - font.getLineHeight());
        sb.end();
    }

    @Override
    public void dispose() {
        bg.dispose();
        bird.dispose();
        ground.dispose();

        for (Tube tube : tubes)
        {
            tube.dispose();
        }
        music.dispose();
        sound_punch.dispose();
        font.dispose();
    }

    private void updateGround(){
        // A piece that has fully scrolled past the left edge jumps two widths ahead, past the
        // other piece: with width W, the piece at 0 moves to 2W once the edge passes W.
        if(cam.position.x - (cam.viewportWidth / 2) > groundPos1.x + ground.getWidth())
            groundPos1.add(ground.getWidth() * 2, 0);
        if(cam.position.x - (cam.viewportWidth / 2) > groundPos2.x + ground.getWidth())
            groundPos2.add(ground.getWidth() * 2, 0);
    }
}
