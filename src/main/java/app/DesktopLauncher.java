/*
 * Builds a desktop window the size of the world, 1280 by 720 units, capped at 60 frames per
 * second, and runs Game in it with a console ad handler.
 */
package app;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import ads.ConsoleAdHandler;
import core.Game;

/**
 * Opens the game in a 1280 by 720 desktop window.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Bird Hunting");
        // Both sizes are whole numbers, so the int casts lose nothing.
        config.setWindowedMode((int) Game.unitW, (int) Game.unitH);
        // Birds move a fixed step per frame, so the frame rate sets their speed.
        config.setForegroundFPS(60);
        new Lwjgl3Application(new Game(new ConsoleAdHandler()), config);
    }
}
