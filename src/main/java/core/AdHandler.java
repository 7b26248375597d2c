/*
 * Game stores this handler and may also be given null; a game without one still runs.
 */
package core;

/**
 * The ad service the platform hands to Game: banner updates, full-screen ads and the store page
 * that Rate opens.
 */
public interface AdHandler {
    void updateAds(boolean show, boolean top);

    void showAd();

    String getRateUrl();
}
