/*
 * Reveals a texture from the left as a length grows. scrollBy sets how far the sprite has
 * scrolled, and act recomputes the visible fraction each frame. draw renders that cropped part at
 * the starting point, using the actor's scale and rotation. At construction the length equals the
 * start, so nothing shows until scrollBy is called.
 */
package birds;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.graphics.Texture;

public class ScrollingSprite extends Actor {

    public float scaleX;
    public float scaleY;
    public float rotation;
    int srcX;
    int srcY;

    Texture region;
    float fill;
    public float  targetLength;
    public float baseY, width, height,  startX,  startY;
    int regionWidthPx;
    int regionHeightPx;
    public float drawWidth,drawHeight;

    public ScrollingSprite(Group stage, Texture region, float startPositionX, float baseY, float width, float height) {
        this.region = region;
        this.targetLength = startPositionX;
        this.baseY = baseY;
        this.width = width;
        this.height = height;
        this.startX = startPositionX;
        this.startY = baseY;
        region.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        stage.addActor(this);
        setScale(1);
        setRotation(0);
        setSize(width, height);
        setOrigin(this.getWidth() / 2, this.getHeight() / 2);
        regionHeightPx = region.getHeight();
        regionWidthPx = 0;
        drawWidth = 0;
        drawHeight = height;
        updateFrame();
        setPosition(startPositionX, baseY);
        setSize(width, height);
    }
    // crops the visible part of the texture to how far the sprite has scrolled, capped at full width
    private void updateFrame() {
        // Example: width 200 and a scroll of 50 past startX give fill 0.25, so an 800-pixel
        // texture is cut to 200 pixels and drawn 50 wide. fill is capped at 1 but not held above
        // 0.
        fill = (targetLength - startX) / width;

        if (fill >= 1) {
            regionWidthPx = this.region.getWidth();
            fill = 1;
        } else {
            regionWidthPx = (int) (this.region.getWidth() * fill);
        }
        drawWidth = (fill * width);

        this.region.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }
    @Override
    public void act(float delta) {
        super.act(delta);
        // Copying rotation and scale from the actor lets scene2d actions that rotate or scale it
        // show up in draw.
        rotation=getRotation();
        scaleX=getScaleX();
        scaleY=getScaleY();
        updateFrame();
    }
    public void scrollBy(float px, float py) {
        targetLength = startX + px;
        setPosition(targetLength, py);
    }
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The sprite is always drawn at startX, startY, not at the actor position set by scrollBy.
        // The crop starts at the texture's corner because srcX and srcY stay 0, and scaling and
        // rotation turn about the centre.
        batch.draw(region,
                startX, startY,
                width/2 , height/2,
                drawWidth, drawHeight,
                scaleX, scaleY,
                rotation,
                srcX, srcY,
                regionWidthPx, regionHeightPx,
                false, false
        );
    }
}
