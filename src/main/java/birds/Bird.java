/*
 * Draws a bird from one texture laid out as a horizontal strip of equal frames, adding itself to
 * the given group when constructed. act advances the frame index by elapsed time and moves the
 * bird by a fixed amount per call. Once the bird leaves the horizontal band, it is taken off the
 * stage, GameScreen.activeBirds drops, a life is lost and queuedType is queued again. draw cuts
 * the current column out of the strip.
 */
package birds;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import core.Game;
import app.screens.GameScreen;
import com.badlogic.gdx.graphics.Texture;

public class Bird extends Actor {
    public float  offsetX = 0, offsetY=0;
    int i= 0;
    public float frameDuration=0, elapsed=0;
    float baseX, baseY, width, height;
    boolean flipX, flipY;
    public int birdType,remaining,queuedType,totalCount;
    public float speedX, speedY;
    /**
     * Number of columns in the strip, taken from cycle; it must be positive because draw divides
     * by it.
     */
    int frameTotal;
    Texture tRegion;
    String path;
    public Bird(Group stage, int birdType, int queuedType, int birdCount, float speedX, float speedY, String path, float frameDuration,
                int cycle, float baseX, float baseY, float width, float height, boolean flipX, boolean flipY)
    {
        // Birds of a path share the texture that LoadingScreen loaded for it.
        tRegion= Game.screenManager.assets.get(path, Texture.class);
        this.frameDuration = frameDuration;
        this.frameTotal = cycle;
        this.baseX = baseX; this.baseY = baseY; this.width = width; this.height = height; this.flipX = flipX; this.flipY = flipY;
        this.path=path;
        setPosition(baseX, baseY);
        setVisible(true);
        setSize(width, height);
        stage.addActor(this);
        this.birdType = birdType;
        this.queuedType = queuedType;
        this.speedX = speedX;
        this.speedY = speedY;
        this.totalCount = birdCount;
        this.remaining = birdCount;
    }


    @Override
    public void act(float delta) {
         // At most one frame advance happens per call, and elapsed restarts at zero instead of
         // carrying the remainder. For example, frameDuration 0.1 with 0.15 s steps still moves
         // only one frame per step.
         elapsed+=delta;

        // step through the sprite sheet, wrapping after frameTotal frames
        if( elapsed>=frameDuration) { i++; elapsed = 0; }
        if( i>=frameTotal)  { i=0; elapsed = 0; }

        offsetX += speedX;
        offsetY += speedY;
        setPosition(baseX + offsetX, baseY + offsetY);

        if( getX()<0.05f*Game.screenWidth ||  getX()>=Game.screenWidth ){
            System.out.println("removing "+String.valueOf(this));
            this.remove();
            GameScreen.activeBirds--;
            GameScreen.current.loseLife();
            // queuedType goes back into the queue here, not birdType.
            GameScreen.current.birdQueue.add(queuedType);
        }
    }


    /**
     * Maps 0, 1 and 2 to names; any other value gives pigeon.
     */
    public String typeName(int t) {
        return t==0?"angry": t==1?"crow": t==2?"swan":"pigeon";
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
         // Source column example: for a 512-pixel strip with frameTotal 4, each frame is 128 wide
         // and frame 2 starts at 2*512/4 = 256. Integer division drops any remainder.
         batch.draw(tRegion,
             baseX + offsetX, baseY + offsetY,
             width, height,
             i * tRegion.getWidth() / frameTotal, 0, tRegion.getWidth() / frameTotal,
             tRegion.getHeight(), flipX, flipY
        );

    }
    @Override
    public String toString(){ return "[ "+this.birdType+" "+this.typeName(this.birdType)+" ]";}


}
