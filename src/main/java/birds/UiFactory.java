/*
 * Static helpers that build scene2d actors, place and size them, and add them to a given group in
 * one call. Textures come from an AssetManager, either Game.screenManager.assets or the one passed
 * in, and are given linear filtering. Fonts are read from internal files. The image builders
 * differ only in whether they scale uniformly, tint and name the image, and in argument order. The
 * label builders set style, size and alignment, and one of them wraps the label in a transformable
 * container.
 */
package birds;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import core.Game;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;

public class UiFactory {
    /**
     * AssetManager.get throws if the path has not finished loading, so the asset must be loaded
     * first.
     */
    public static Texture loadTexture(String path){
       // Takes the texture from Game.screenManager.assets rather than from a given loader.
       Texture uiTex= Game.screenManager.assets.get(path, Texture.class);
        // The filter is set on the shared texture, so every actor drawing it gets linear
        // filtering, not only this caller's.
        uiTex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return uiTex;
    }
    /**
     * Every image builder below goes through this, so each of them needs its path already loaded
     * in the given loader.
     */
    public static Texture loadTextureFrom(String path, AssetManager loader){
        Texture uiTex= loader.get(path, Texture.class);
        uiTex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return uiTex;
    }
    /**
     * A new font is built on every call. The caller owns it and should dispose it, since it holds
     * the texture it loaded.
     */
    public static BitmapFont alocateFont(String path, float size){
        BitmapFont font = new BitmapFont(Gdx.files.internal(path));
        // Scale multiplies glyph size, so 2 draws text twice as large; linear filtering keeps
        // scaled glyphs smooth.
        font.getData().setScale(size, size);
        Texture fontTexture=font.getRegion().getTexture();
        fontTexture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        return font;
    }
    /**
     * Scales x and y independently. Size is set before the origin because the origin is taken from
     * the current width and height, and a centred origin makes scaling grow about the middle.
     */
    public static Image createImage(Group stage, String path, float posX, float posY, float spriteWidth, float spriteHeight, float screnScaleX, float screnScaleY,
                               boolean visible, Touchable touchable, AssetManager loader ){
        Image image = new Image(loadTextureFrom(path,loader));
        image.setPosition(posX, posY);
        image.setSize(spriteWidth, spriteHeight);
        image.setOrigin(image.getWidth()/2, image.getHeight()/2);
        image.setScale(screnScaleX, screnScaleY);
        image.setVisible(visible);
        image.setTouchable(touchable);
        stage.addActor(image);
        return image;
    }
    /**
     * Same as createScaledImage plus a name for lookup.
     */
    public static Image createNamedImage(Group stage, String path, float posX, float posY, float spriteWidth, float spriteHeight, float screnScale,
                               boolean visible, Touchable touchable,String objectName ,AssetManager loader ){
        Image image = new Image(loadTextureFrom(path,loader));
        image.setPosition(posX, posY);
        image.setSize(spriteWidth, spriteHeight);
        image.setOrigin(image.getWidth()/2, image.getHeight()/2);
        // Uniform scale changes only the drawn size; getWidth and getHeight still report
        // spriteWidth and spriteHeight.
        image.setScale(screnScale, screnScale);
        image.setVisible(visible);
        image.setTouchable(touchable);
        image.setName(objectName);
        stage.addActor(image);
        return image;
    }
    /**
     * Identical to createNamedImage except that no name is set.
     */
    public static Image createScaledImage(Group stage, String path, float posX, float posY, float spriteWidth, float spriteHeight, float screnScale,
                               boolean visible, Touchable touchable, AssetManager loader ){
        Image image = new Image(loadTextureFrom(path,loader));
        image.setPosition(posX, posY);
        image.setSize(spriteWidth, spriteHeight);
        image.setOrigin(image.getWidth()/2, image.getHeight()/2);
        image.setScale(screnScale, screnScale);
        image.setVisible(visible);
        image.setTouchable(touchable);
        stage.addActor(image);
        return image;
    }
    /**
     * Same as createNamedImage, with the name moved after the loader argument.
     */
    public static Image createScaledNamedImage(Group stage, String path, float posX, float posY, float spriteWidth, float spriteHeight, float screnScale,
                               boolean visible, Touchable touchable, AssetManager loader, String objectName ){
        Image image = new Image(loadTextureFrom(path,loader));
        image.setPosition(posX, posY);
        image.setSize(spriteWidth, spriteHeight);
        image.setOrigin(image.getWidth()/2, image.getHeight()/2);
        image.setScale(screnScale, screnScale);
        image.setVisible(visible);
        image.setTouchable(touchable);
        image.setName(objectName);
        stage.addActor(image);
        return image;
    }
    /**
     * Tinted variant: setColor multiplies the texture's colours by tintColor, so white leaves the
     * image unchanged.
     */
    public static Image createTintedNamedImage(Group stage, String path, Color tintColor, float posX, float posY, float spriteWidth, float spriteHeight, float screnScale,
                                      boolean visible, Touchable touchable, String spriteName,AssetManager loader ){
        Image image = new Image(loadTextureFrom(path,loader));
        image.setPosition(posX, posY);
        image.setSize(spriteWidth, spriteHeight);
        image.setOrigin(image.getWidth()/2, image.getHeight()/2);
        image.setScale(screnScale, screnScale);
        image.setVisible(visible);
        image.setTouchable(touchable);
        image.setColor(tintColor);
        image.setName(spriteName);
        stage.addActor(image);
        return image;
    }
    /**
     * Like createTintedNamedImage, without a name.
     */
    public static Image createTintedImage(Group stage, String path, Color tintColor, float posX, float posY, float spriteWidth, float spriteHeight, float screnScale,
                                      boolean visible, Touchable touchable, AssetManager loader ){
        Image image = new Image(loadTextureFrom(path,loader));
        image.setPosition(posX, posY);
        image.setSize(spriteWidth, spriteHeight);
        image.setOrigin(image.getWidth()/2, image.getHeight()/2);
        image.setScale(screnScale, screnScale);
        image.setVisible(visible);
        image.setTouchable(touchable);
        image.setColor(tintColor);
        stage.addActor(image);
        return image;
    }
    /**
     * Same as createTintedNamedImage, with the name as the last argument.
     */
    public static Image createTintedImageNamed(Group stage, String path, Color tintColor, float posX, float posY, float spriteWidth, float spriteHeight, float screnScale,
                                      boolean visible, Touchable touchable, AssetManager loader, String spriteName ){
        Image image = new Image(loadTextureFrom(path,loader));
        image.setPosition(posX, posY);
        image.setSize(spriteWidth, spriteHeight);
        image.setOrigin(image.getWidth()/2, image.getHeight()/2);
        image.setScale(screnScale, screnScale);
        image.setVisible(visible);
        image.setTouchable(touchable);
        image.setColor(tintColor);
        image.setName(spriteName);
        stage.addActor(image);
        return image;
    }
    /**
     * A new LabelStyle is made on each call, and scrW by scrH is the box that wrapping and
     * alignment work within.
     */
    public static Label createLabel(Group stage, String text, BitmapFont font, Color labelColor, float posX, float posY, float scrW, float scrH,
                               boolean visible, Touchable touchable, boolean wrap, int align ){
        Label.LabelStyle labelStyle= new Label.LabelStyle(font, labelColor);
        Label materialRemaining = new Label(text, labelStyle);
        materialRemaining.setPosition(posX, posY);
        materialRemaining.setSize(scrW, scrH);
        materialRemaining.setOrigin(materialRemaining.getWidth()/2, materialRemaining.getHeight()/2);
        materialRemaining.setVisible(visible);
        materialRemaining.setTouchable(touchable);
        // Wrapping breaks text at the label's width, so it relies on the size set above.
        materialRemaining.setWrap(wrap);
        materialRemaining.setAlignment(align);
        stage.addActor(materialRemaining);
        return materialRemaining;
    }
    /**
     * Square box of side scrWH; unlike createLabel, it leaves wrapping off.
     */
    public static Label createSquareLabel(Group stage, String text, BitmapFont font, Color labelColor, float posX, float posY, float scrWH,
                               int align,
                               boolean visible, Touchable touchable ){
        Label.LabelStyle labelStyle= new Label.LabelStyle(font, labelColor);
        Label label = new Label(text, labelStyle);
        label.setPosition(posX, posY);
        label.setSize(scrWH, scrWH);
        label.setOrigin(label.getWidth()/2, label.getHeight()/2);
        label.setVisible(visible);
        label.setTouchable(touchable);
        label.setAlignment(align);
        stage.addActor(label);
        return label;
    }
    /**
     * The label sits inside a Container so the two can be positioned, scaled or rotated as one
     * unit about the square's centre.
     */
    public static Container<Label> createWrappedLabelContainer(Group stage, String text, BitmapFont font, Color labelColor, float posX, float posY, float scrWH,
                                     boolean visible, Touchable touchable, boolean wrap, int align,String spriteName ){
        Label.LabelStyle labelStyle= new Label.LabelStyle(font, labelColor);
        Label label = new Label(text, labelStyle);
        Container<Label> container = new Container<>(label);
        // Without transform, the container's scale and rotation would not be applied to what it
        // draws.
        container.setTransform(true);
        container.setPosition(posX, posY);
        container.setSize(scrWH, scrWH);
        container.setOrigin(container.getWidth()/2, container.getHeight()/2);
        container.setVisible(visible);
        container.setTouchable(touchable);
        label.setWrap(wrap);
        label.setAlignment(align);
        // The name goes on the inner label, not the container, so a lookup by name returns the
        // label.
        label.setName(spriteName);
        stage.addActor(container);
        return container;
    }

}
