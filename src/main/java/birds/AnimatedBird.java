/*
 * Draws a moving bird from a looping animation of texture regions, adding itself to the given
 * group when constructed. Each act step advances the animation clock and shifts the bird by its
 * per-step speed. Once the bird leaves the horizontal band of the screen, it is taken off the
 * stage, GameScreen.activeBirds drops, a life is lost and birdType goes back into
 * GameScreen.current.birdQueue. draw picks the key frame for stateTime and draws it at the same
 * offset position.
 */
package birds;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import core.Game;
import app.screens.GameScreen;
import com.badlogic.gdx.Gdx;

public class AnimatedBird extends Actor {
    public float  offsetX = 0, offsetY=0;
    int counter=0;
    public float stateTime=0f;
    public float frameDuration;
    int cycle;
    float baseX, baseY, width, height;
    boolean flipX, flipY;
    public int startIndex, birdType;
    public float speedX, speedY;
    public int totalCount;
    public int remaining;
    Animation<TextureRegion> animation;

    public AnimatedBird(Group stage, int startIndex, int birdType, int birdCount, float speedX, float speedY, TextureRegion[] frames, float frameDuration,
                        int cycle,float baseX,float baseY, float width, float height, boolean flipX, boolean flipY)
    {
        this.frameDuration = frameDuration;
        this.cycle = cycle;
        this.baseX = baseX; this.baseY = baseY; this.width = width; this.height = height; this.flipX = flipX; this.flipY = flipY;
        setPosition(baseX, baseY);
        setVisible(true);
        setSize(width, height);
        stage.addActor(this);

        this.startIndex = startIndex;
        this.birdType = birdType;
        this.speedX = speedX;
        this.speedY = speedY;
        this.totalCount=birdCount;
        this.remaining=birdCount;

        // Each given region is flipped in place before the animation is built, so the array passed
        // in is changed, not a copy of it.
        for (byte i=0;i < ( frames.length); i++) {
            frames[i].flip(flipX,flipY);
        }


        animation = new Animation<TextureRegion>(this.frameDuration, frames);
        animation.setPlayMode(Animation.PlayMode.LOOP);
    }


    @Override
    public void act(float delta) {
         // The clock advances by Gdx.graphics.getDeltaTime() rather than the delta argument. The
         // movement below is per call, not per second, so on-screen speed follows the frame rate.
         stateTime+=Gdx.graphics.getDeltaTime();
        offsetX += speedX;
        offsetY += speedY;
        setPosition(baseX + offsetX, baseY + offsetY);

        // a bird that leaves the playfield costs a life and goes back into the queue
        if( getX()<0.05f*Game.screenWidth ||  getX()>=Game.screenWidth ){
            // Example: with a screen width of 1000, the bird is dropped once x falls below 50 or
            // reaches 1000.
            System.out.println("removing "+String.valueOf(this));
            this.remove();
            GameScreen.activeBirds--;
            GameScreen.current.loseLife();
            GameScreen.current.birdQueue.add(birdType);
            System.out.println(" total bird list "+GameScreen.current.birdQueue);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        TextureRegion kf = animation.getKeyFrame(stateTime);
        if (kf != null) {
            batch.draw(kf, baseX + offsetX, baseY + offsetY, width, height);
        }
        // In LOOP mode, stateTime is wound back to zero once it passes a full cycle, which keeps
        // it from growing without bound.
        if( animation.isAnimationFinished(stateTime) ){
            if( Animation.PlayMode.LOOP==(animation.getPlayMode()) ){
                stateTime=0f;//loop
            }
        }
    }

}
