/*
 * Shows an image that, for variant 0, drifts to the right screen edge over 15 seconds and then
 * removes itself. On reaching that edge it also lowers GameScreen.current.pendingLives, never
 * below zero.
 */
package birds;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import core.Game;
import app.screens.GameScreen;
import com.badlogic.gdx.graphics.Texture;

public class FallingImage extends Image {
    public int index = -1;
    public int variant;

    public FallingImage(Texture texture, Group stage, int index, int variant, float x, float y, float screenWidth, float screenHeight, Touchable touchable, boolean visible ){
        super(texture );
        stage.addActor(this);
        this.index=index;
        this.variant=variant;
        setPosition(x, y);
        setSize(screenWidth, screenHeight);
        setOrigin(getWidth()/2, getHeight()/2);
        setTouchable(touchable);
        setVisible(visible);
        if( variant==0 ) {
            // Target y is half the start y plus 0 to 4 tenths of 5% of screen width; on a
            // 1000-wide screen that adds 0, 5, 10, 15 or 20.
            addAction(Actions.sequence( Actions.moveTo( Game.screenWidth, y / 2 + Game.random.nextInt(5) * 0.1f * (0.05f * Game.screenWidth), 15),
                Actions.removeActor()) );
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if(getX()>=Game.screenWidth) {
            GameScreen game= GameScreen.current;
            if( game.pendingLives>0) game.pendingLives--;
            this.remove();
        }
    }
}
