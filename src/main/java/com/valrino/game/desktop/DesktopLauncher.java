/*
 * Builds the LWJGL3 window settings and gives the game a launcher instance as its MyInterface, so
 * the game's ad and coin calls all land on that one instance's coins field.
 */
package com.valrino.game.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.valrino.game.FlappyBirdGo;
import com.valrino.game.Interfaces.MyInterface;

import rewardedad.RewardedAd;

/**
 * Starts the game in a 480x800 window. It is the game's MyInterface and holds the coin count that
 * rewarded ads earn.
 */
public class DesktopLauncher implements MyInterface {

    private int coins = 0;

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Flappy Bird Go");
        config.setWindowedMode(480, 800);
        // Bird steps gravity and speed once a frame, so the game runs at a phone's 60 frames a second.
        config.setForegroundFPS(60);
        // Only this one launcher exists, so the coin count lasts for the whole session and is kept
        // only in memory.
        new Lwjgl3Application(new FlappyBirdGo(new DesktopLauncher()), config);
    }

    @Override
    public void requestRewardedAd() {
        // The coin is added inside the callback, so a coin is counted only when RewardedAd reports
        // the ad as watched, at whatever moment it calls back.
        RewardedAd.show(() -> coins++);
    }

    @Override
    public void setEmptyCoin() {
        coins = 0;
    }

    @Override
    public int getCoinCount() {
        return coins;
    }
}
