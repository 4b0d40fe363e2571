/*
 * Calls the game core makes into its platform layer for rewarded ads and coins.
 */
package com.valrino.game.Interfaces;

public interface MyInterface {

    public void requestRewardedAd();
    public void setEmptyCoin();
    int getCoinCount();

}
