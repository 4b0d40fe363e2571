/*
 * Game-over screen on a 480 by 800 camera: it plays a one-shot tune, draws the title, score panel,
 * current and best score and four buttons. On a fresh touch it restarts play, returns to the menu,
 * asks the platform for a rewarded ad or opens a store page. Play and menu both zero the current
 * score before switching state, and dispose releases the textures, music and both fonts.
 */
package com.valrino.game.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Vector3;
import com.valrino.game.FlappyBirdGo;

public class GameOverState extends State {

    private static final int GROUND_Y_OFFSET = -30;
    Music music;
    Sprite sp_playbtn,sp_sharebtn,sp_menu,sp_ads;
    Texture background,playbtn,sharebtn,menu,ads;
    Texture gameover , scorepanel;
    BitmapFont font_score, font_best_score;
    protected GameOverState(GameStateManager gsm) {
        super(gsm);
        music = Gdx.audio.newMusic(Gdx.files.internal("gameover.mp3"));
        music.setVolume(0.5f);
        music.play();
        cam.setToOrtho(false, 480, 800);
        background = new Texture("bg.png");
        playbtn = new Texture("playbtn.png");
        sp_playbtn = new Sprite(playbtn);
        // Buttons sit at fixed world coordinates; the play, share, menu and ads rectangles do not
        // overlap, and menu and share meet at x 240.
        sp_playbtn.setBounds(80,366,120,68);

        sharebtn = new Texture("share.png");
        sp_sharebtn = new Sprite(sharebtn);
        sp_sharebtn.setBounds(240,160,120,68);

        menu = new Texture("menu.png");
        sp_menu = new Sprite(menu);
        sp_menu.setBounds(120,160,120,68);

        ads = new Texture("ads.png");
        sp_ads = new Sprite(ads);
        sp_ads.setBounds(172,520,120,68);

        scorepanel = new Texture("scorepanel.png");

        gameover = new Texture("gameover.png");

        createFont();
    }

    public void createFont()
    {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("font.TTF"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 34;
        // Glyphs are generated only for these characters.
        parameter.characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.!'()>?";
        font_score = generator.generateFont(parameter);
        font_score.setColor(Color.BLUE);

        // Both fonts come from the same parameters and differ only in color; the generator is
        // freed once both exist.
        font_best_score = generator.generateFont(parameter);
        font_best_score.setColor(Color.RED);
        generator.dispose();
    }

    public boolean isTouched(Sprite sprite)
    {
        Vector3 touchPos = new Vector3();
        touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
        // Touch input is in screen pixels with y pointing down; unproject maps it into this
        // camera's world so it can be compared with sprite bounds, and the strict comparisons
        // exclude the edges.
        cam.unproject(touchPos);
        return touchPos.x > sprite.getX()&& touchPos.x < sprite.getX() + sprite.getWidth()&& touchPos.y > sprite.getY()
                && touchPos.y < sprite.getY()+sprite.getHeight();

    }


    @Override
    protected void handleInput() {
        if (Gdx.input.justTouched()) {
          // Each button is tested on its own in the same frame, so after a state switch the
          // remaining tests still run against this state.
          if (isTouched(sp_playbtn)) {
              FlappyBirdGo.CURRENT_SCORE = 0;
              gsm.set(new PlayState(gsm));
          }
          if (isTouched(sp_menu)) {
              FlappyBirdGo.CURRENT_SCORE = 0;
              gsm.set(new MenuState(gsm));
          }
            if (isTouched(sp_ads)) {
                FlappyBirdGo.myInterface.requestRewardedAd();
            }
            if (isTouched(sp_sharebtn)) {
                Gdx.net.openURI("https://play.google.com/store/apps/details?id=APP_PACKAGE_ID");
            }

        }
    }

    @Override
    public void update(float dt) {
        handleInput();
    }

    @Override
    public void render(SpriteBatch sb) {
        sb.setProjectionMatrix(cam.combined);
            sb.begin();
            sb.draw(background, 0, 0,480,800);
            // Title and panel are centred on x 240; the panel's middle sits at y 400 and the title
            // starts one panel height above that.
            sb.draw(gameover, 240 - gameover.getWidth()/2, scorepanel.getHeight()+400);
            sb.draw(scorepanel, 240 - scorepanel.getWidth()/2, 400 - scorepanel.getHeight()/2);
            // After setToOrtho the camera is centred at 240, 400, so both scores start right of
            // centre by half the title height, with current above best.
            font_score.draw(sb, "" + FlappyBirdGo.CURRENT_SCORE, cam.position.x + gameover.getHeight() / 2, cam.position.y + gameover.getHeight() / 2 - 10);
            font_best_score.draw(sb, "" + FlappyBirdGo.BEST_SCORE, cam.position.x + gameover.getHeight() / 2, cam.position.y - gameover.getHeight() / 2 - 10);
            sp_playbtn.draw(sb);
            sp_sharebtn.draw(sb);
            sp_menu.draw(sb);
            sp_ads.draw(sb);
            sb.end();
    }

    @Override
    public void dispose() {
        background.dispose();

        gameover.dispose();
        playbtn.dispose();
        sharebtn.dispose();
        scorepanel.dispose();
        music.dispose();
        font_score.dispose();
        font_best_score.dispose();
        menu.dispose();
        ads.dispose();
    }
}
