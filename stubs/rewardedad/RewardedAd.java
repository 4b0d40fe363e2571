// Stand-in for the rewarded-ad network behind the game-over screen's Ads button: the network is
// not rebuilt. show() prints a line and reports the ad as watched to its end at once.
package rewardedad;

public final class RewardedAd {

    private RewardedAd() {
    }

    public static void show(Runnable onWatched) {
        System.out.println("Rewarded ad (stand-in) shown and watched");
        onWatched.run();
    }
}
