/*
 * Stand-in for the ad service, which a desktop build has none of: it shows no ads and only prints
 * what the game asked of it. Rate gets a placeholder store page address.
 */
package ads;

import core.AdHandler;

public class ConsoleAdHandler implements AdHandler {
    @Override
    public void updateAds(boolean show, boolean top) {
        System.out.println("ads: update (show " + show + ", top " + top + "), none shown");
    }

    @Override
    public void showAd() {
        System.out.println("ads: full-screen ad asked for, none shown");
    }

    @Override
    public String getRateUrl() {
        return "https://example.com/store";
    }
}
