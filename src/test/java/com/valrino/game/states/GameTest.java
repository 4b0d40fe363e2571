/*
 * Plays the game end to end on libGDX's headless backend, with GL, Graphics (480x800, 1/60 s
 * frames) and audio mocked, and with one audio mock per file name so a test can verify which sound
 * played. Each test builds a fresh launcher and game, runs frames with game.render(), feeds
 * touches by swapping Gdx.input mocks, and reads the top screen and private fields by reflection.
 * The last tests check Tube, Animation and GameStateManager on their own.
 */
package com.valrino.game.states;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.valrino.game.FlappyBirdGo;
import com.valrino.game.desktop.DesktopLauncher;
import com.valrino.game.sprites.Animation;
import com.valrino.game.sprites.Tube;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.invocation.InvocationOnMock;

/** The jobs, played through FlappyBirdGo and the launcher on the headless backend with GL mocked. */
class GameTest {

    /**
     * Share and Rate both open this page, and openURI calls are compared against it exactly.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=APP_PACKAGE_ID";
    /**
     * Keyed by file name, so a sound that a screen loaded can later be fetched here and verified.
     */
    static final Map<String, Object> sounds = new HashMap<>();
    DesktopLauncher launcher;
    FlappyBirdGo game;

    @BeforeAll
    static void backend() {
        // Starts the headless backend so Gdx.app and Gdx.files exist; the fields set below then
        // replace its graphics, GL and audio with mocks.
        new HeadlessApplication(new ApplicationAdapter() {});
        // Shaders compile and link, and every GL handle is 1.
        Gdx.gl = Gdx.gl20 = mock(GL20.class, i -> {
            // GL writes its out-values, such as status queries, into IntBuffers, so writing 1 at
            // index 0 makes every such query read as 1.
            for (Object a : i.getArguments())
                if (a instanceof IntBuffer) ((IntBuffer) a).put(0, 1);
            Class<?> t = i.getMethod().getReturnType();
            // String results get a non-empty value, and all other return types fall back to
            // Mockito's defaults.
            return t == int.class ? 1 : t == String.class ? "u" : RETURNS_DEFAULTS.answer(i);
        });
        Gdx.graphics = mock(Graphics.class);
        when(Gdx.graphics.getWidth()).thenReturn(480);
        when(Gdx.graphics.getHeight()).thenReturn(800);
        // A fixed step makes each game.render() the same amount of game time, so loop counts such
        // as 40 frames are repeatable.
        when(Gdx.graphics.getDeltaTime()).thenReturn(1 / 60f);
        Gdx.audio = mock(Audio.class);
        when(Gdx.audio.newMusic(any())).thenAnswer(i -> sound(i, Music.class));
        when(Gdx.audio.newSound(any())).thenAnswer(i -> sound(i, Sound.class));
    }

    static Object sound(InvocationOnMock i, Class<?> type) {
        return sounds.computeIfAbsent(i.<FileHandle>getArgument(0).name(), n -> mock(type));
    }

    @BeforeEach
    void start() {
        // Clearing makes each new game load fresh mocks, so verify counts can't carry over from an
        // earlier test.
        sounds.clear();
        Gdx.input = mock(Input.class);
        Gdx.net = mock(Net.class);
        // The scores are static and outlive a game, so both are reset before building the next
        // one.
        FlappyBirdGo.CURRENT_SCORE = FlappyBirdGo.BEST_SCORE = 0;
        launcher = new DesktopLauncher();
        game = new FlappyBirdGo(launcher);
        game.create();
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    State top() throws Exception {
        // Peeks at the manager's private stack to see the current screen without running a frame.
        return this.<Stack<State>>field(field(game, "gsm"), "states").peek();
    }

    /** One frame with the screen pressed at (x, y), y down; released after it. */
    State tap(int x, int y) throws Exception {
        when(Gdx.input.isTouched()).thenReturn(true);
        when(Gdx.input.justTouched()).thenReturn(true);
        when(Gdx.input.getX()).thenReturn(x);
        when(Gdx.input.getY()).thenReturn(y);
        game.render();
        // A fresh mock answers false or 0 to every query, so the press lasts exactly one frame.
        Gdx.input = mock(Input.class);
        return top();
    }

    PlayState play() throws Exception {
        // (240, 400), the centre of the window, starts a run from the title screen.
        return (PlayState) tap(240, 400);
    }

    State crashOnGround(PlayState p) throws Exception {
        // With the bird at y 0, the next frame counts a ground crash.
        p.bird.getPosition().y = 0;
        game.render();
        return top();
    }

    Tube tube(PlayState p, int i) throws Exception {
        return this.<Array<Tube>>field(p, "tubes").get(i);
    }

    @Test
    void startShowsTitleScreenWithLoopingMusic() throws Exception {
        game.render();
        assertInstanceOf(MenuState.class, top());
        verify((Music) sounds.get("menusound.mp3")).setLooping(true);
        verify((Music) sounds.get("menusound.mp3")).play();
    }

    @Test
    void titlePlayStartsRun() throws Exception {
        assertInstanceOf(PlayState.class, tap(240, 400));
    }

    @Test
    void titleShareRateAndMoreOpenStorePages() throws Exception {
        tap(240, 526);
        // Share stays held for one more frame; the count of two after Rate shows that a held press
        // doesn't open the page again.
        when(Gdx.input.isTouched()).thenReturn(true); // Share still held on the next frame
        when(Gdx.input.getX()).thenReturn(240);
        when(Gdx.input.getY()).thenReturn(526);
        game.render();
        // (180, 606) is Rate and (300, 606) the developer page on the title screen.
        tap(180, 606);
        verify(Gdx.net, times(2)).openURI(STORE);
        tap(300, 606);
        verify(Gdx.net).openURI("https://play.google.com/store/apps/dev?id=DEVELOPER_ID");
        assertInstanceOf(MenuState.class, top());
    }

    @Test
    void runFlapsFallsScrollsAndMovesTubesAhead() throws Exception {
        PlayState p = play();
        float y = p.bird.getPosition().y;
        tap(0, 0);
        verify((Sound) sounds.get("popop.ogg")).play(0.9f);
        assertTrue(p.bird.getPosition().y > y);
        for (int i = 0; i < 40; i++) game.render();
        assertTrue(p.bird.getPosition().y < y);
        // The camera keeps 80 units ahead of the bird.
        assertEquals(p.bird.getPosition().x + 80, p.cam.position.x);
        // With the bird far ahead, the first tube is moved on to 52 + 125 + 52 + 500 = 729.
        p.bird.getPosition().x = 1000;
        game.render();
        assertEquals(Tube.TUBE_WIDTH + 125 + Tube.TUBE_WIDTH + 500, tube(p, 0).getPosTopTube().x);
        assertSame(p, top());
    }

    @Test
    void passingTubeScoresOne() throws Exception {
        PlayState p = play();
        Tube t = tube(p, 0);
        // Just past the tube's left edge and 60 below the top tube, the bird is inside the
        // opening, so one frame scores without a crash.
        p.bird.getPosition().set(t.getPosBottomTube().x + 1, t.getPosTopTube().y - 60, 0);
        game.render();
        assertEquals(1, FlappyBirdGo.CURRENT_SCORE);
        assertEquals(1, FlappyBirdGo.BEST_SCORE);
        assertEquals(1, p.nextTubeToScore);
    }

    @Test
    void touchingTubeEndsRun() throws Exception {
        PlayState p = play();
        FlappyBirdGo.CURRENT_SCORE = 5;
        Tube t = tube(p, 0);
        // Only the bird's top reaches into the top tube.
        p.bird.getPosition().set(t.getPosTopTube().x + 1, t.getPosTopTube().y - 20, 0);
        game.render();
        verify((Sound) sounds.get("punch.ogg")).play(0.9f);
        assertInstanceOf(GameOverState.class, top());
        // The crash copies the current 5 into BEST_SCORE.
        assertEquals(5, FlappyBirdGo.BEST_SCORE);
    }

    @Test
    void gameOverPlayMenuAndShare() throws Exception {
        crashOnGround(play());
        FlappyBirdGo.CURRENT_SCORE = 4;
        // On the game-over screen, (140, 400) restarts and zeroes the score, (300, 606) shares,
        // and (180, 606) returns to the title, also zeroing the score.
        assertInstanceOf(PlayState.class, tap(140, 400));
        assertEquals(0, FlappyBirdGo.CURRENT_SCORE);
        State over = crashOnGround((PlayState) top());
        assertInstanceOf(GameOverState.class, over);
        tap(300, 606);
        verify(Gdx.net).openURI(STORE);
        FlappyBirdGo.CURRENT_SCORE = 4;
        assertInstanceOf(MenuState.class, tap(180, 606));
        assertEquals(0, FlappyBirdGo.CURRENT_SCORE);
    }

    @Test
    void gameOverAdsEarnsCoin() throws Exception {
        crashOnGround(play());
        // (232, 246) is Ads; RewardedAd calls back at once, so one tap gives one coin.
        tap(232, 246);
        assertEquals(1, launcher.getCoinCount());
    }

    @Test
    void helmetTakesFirstCrashOnly() throws Exception {
        crashOnGround(play());
        // Ten coins make the next run a helmet run: its first crash plays the punch sound but
        // opens a new PlayState, keeping the score and spending the coins.
        for (int i = 0; i < 10; i++) tap(232, 246);
        PlayState helmet = (PlayState) tap(140, 400);
        FlappyBirdGo.CURRENT_SCORE = 3;
        State next = crashOnGround(helmet);
        verify((Sound) sounds.get("punch.ogg"), atLeastOnce()).play(0.9f);
        assertInstanceOf(PlayState.class, next);
        assertNotSame(helmet, next);
        assertEquals(0, launcher.getCoinCount());
        assertEquals(3, FlappyBirdGo.CURRENT_SCORE);
        // No helmet remains, so this crash ends the game.
        assertInstanceOf(GameOverState.class, crashOnGround((PlayState) next));
        for (int i = 0; i < 10; i++) tap(232, 246);
        helmet = (PlayState) tap(140, 400);
        helmet.bird.getPosition().x = tube(helmet, 0).getPosBottomTube().x; // tube and ground at once
        // A tube hit and a ground hit in the same frame still use only the one helmet.
        assertInstanceOf(PlayState.class, crashOnGround(helmet));
    }

    @Test
    void tubeCollidesWithBothTubesAndFollowsReposition() {
        Tube t = new Tube(100, 100);
        float open = t.getPosTopTube().y - 50;
        // With gap 100, a 24-high box starting 50 below the top tube's base fits in the opening.
        assertFalse(t.collides(new Rectangle(110, open, 34, 24)));
        assertTrue(t.collides(new Rectangle(110, t.getPosTopTube().y - 10, 34, 24)));
        // 110 below the top tube's base lies 10 below the bottom tube's top edge.
        assertTrue(t.collides(new Rectangle(110, t.getPosTopTube().y - 110, 34, 24)));
        for (int i = 0; i < 200; i++) {
            t.reposition(500, 110);
            float bottom = t.getPosBottomTube().y + t.getBottomTubeTexture().getHeight();
            assertEquals(110, t.getPosTopTube().y - bottom);
            // An opening of 100 to 279 plus a gap of 110 puts the top tube's base at 389 at most.
            assertTrue(bottom >= 112 - 30 && t.getPosTopTube().y <= 400);
        }
        assertFalse(t.collides(new Rectangle(110, t.getPosTopTube().y - 10, 34, 24)));
        // Only the new x of 500 collides now, so the bounds moved with the tubes.
        assertTrue(t.collides(new Rectangle(510, t.getPosTopTube().y - 10, 34, 24)));
    }

    @Test
    void animationStepsAndWraps() {
        Animation a = new Animation(new TextureRegion(new Texture("birdanim.png")), 3, 0.3f);
        int[] xs = {34, 68, 0};
        for (int x : xs) {
            // 0.11 s passes the 0.1 s frame length once each call, so x goes 34, 68, then wraps to
            // 0.
            a.update(0.11f);
            assertEquals(x, a.getFrame().getRegionX());
        }
    }

    @Test
    void setDisposesReplacedState() {
        GameStateManager gsm = new GameStateManager();
        State first = mock(State.class), second = mock(State.class);
        gsm.push(first);
        // set has to dispose the replaced state and leave only the new one receiving updates.
        gsm.set(second);
        verify(first).dispose();
        gsm.update(1);
        verify(second).update(1);
        verify(first, never()).update(anyFloat());
    }
}
