/*
 * Title menu on a 480 by 800 camera with looping music: it draws the background, four buttons and
 * a red title. On a fresh touch it starts play or opens one of three store pages. Resources made
 * in the constructor are released in dispose.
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

public class MenuState extends State {

    BitmapFont font;
    Music music;
    Sprite sp_playbtn,sp_sharebtn,sp_more,sp_rate;
    Texture background,playbtn,sharebtn,rate,more;


    public MenuState(GameStateManager gsm) {
        super(gsm);
        // setToOrtho centres the camera at 240, 400, so world coordinates match the 480 by 800
        // layout used by every draw below.
        cam.setToOrtho(false, 480, 800);

        music = Gdx.audio.newMusic(Gdx.files.internal("menusound.mp3"));
        music.setLooping(true);
        music.setVolume(0.9f);
        music.play();

        background = new Texture("bg.png");

        playbtn = new Texture("playbtn.png");
        sp_playbtn = new Sprite(playbtn);
        // Play and share are stacked at x 180; rate and more sit side by side below them and meet
        // at x 240.
        sp_playbtn.setBounds(180,366,120,68);

        sharebtn = new Texture("share.png");
        sp_sharebtn = new Sprite(sharebtn);
        sp_sharebtn.setBounds(180,240,120,68);

        rate = new Texture("rate.png");
        sp_rate = new Sprite(rate);
        sp_rate.setBounds(120,160,120,68);

        more = new Texture("more.png");
        sp_more = new Sprite(more);
        sp_more.setBounds(240,160,120,68);

        createFont();
    }

    public void createFont()
    {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("font.TTF"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Glyphs are made only for the characters listed, at size 53 for the title.
        parameter.size = 53;
        parameter.characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.!'()>?";
        font = generator.generateFont(parameter);
        font.setColor(Color.RED);
        generator.dispose();
    }

    public boolean isTouched(Sprite sprite)
    {
        Vector3 touchPos = new Vector3();
        touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
        // Screen coordinates, with y pointing down, are unprojected into camera space before the
        // strict bounds test, so a touch exactly on an edge misses.
        cam.unproject(touchPos);
        return touchPos.x > sprite.getX()&& touchPos.x < sprite.getX() + sprite.getWidth()&& touchPos.y > sprite.getY()
                && touchPos.y < sprite.getY()+sprite.getHeight();

    }

    @Override
    public void handleInput() {
            // justTouched is true only on the frame a press starts, so a held touch fires a button
            // once.
            if (Gdx.input.justTouched()) {
                // Play replaces this state; the other buttons leave the menu in place and only
                // open a page.
                if (isTouched(sp_playbtn)) {
                    gsm.set(new PlayState(gsm));
                }
                if (isTouched(sp_sharebtn)) {
                    Gdx.net.openURI("https://play.google.com/store/apps/details?id=APP_PACKAGE_ID");

                }
                if (isTouched(sp_rate)) {
                    Gdx.net.openURI("https://play.google.com/store/apps/details?id=APP_PACKAGE_ID");

                }
                if (isTouched(sp_more)) {
                    Gdx.net.openURI("https://play.google.com/store/apps/dev?id=DEVELOPER_ID");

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
        sp_playbtn.draw(sb);
        sp_sharebtn.draw(sb);
        sp_more.draw(sb);
        sp_rate.draw(sb);
        // Starts left of centre by eight space widths to roughly centre the fourteen-character
        // title at height 666.
        font.draw(sb, "FLAPPY BIRD GO", 240 - (font.getSpaceXadvance() * 8), 666);
        sb.end();
    }

    @Override
    public void dispose() {
        // The sprites draw from these textures, so only the textures are disposed.
        background.dispose();
        playbtn.dispose();
        sharebtn.dispose();
        font.dispose();
        music.dispose();
        more.dispose();
        rate.dispose();
    }
}
