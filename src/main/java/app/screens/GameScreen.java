/*
 * Runs one level of a shooting game as a libGDX Screen: the constructor creates the layer groups,
 * and show (which must run before addScore, resetRound or hide, since it creates the labels and
 * images they use) builds the HUD, sets lives and target from GameData, fills the bird-type queue
 * and starts a spawn loop that fires every three seconds. Taps on birdGroup spend bullets and wear
 * down a bird's totalCount. Each kill returns the bird's type to birdQueue and goes through
 * addScore, which either ends the level through showResult or tops up the flock through spawnBird.
 * State is shared through static GameData fields (lives, currentLevel, muted, starActive) and the
 * static activeBirds counter. render advances both stages only while not paused, but draws them
 * every frame.
 */
package app.screens;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;

import core.GameData;

import birds.AnimatedBird;
import birds.Bird;
import birds.FallingImage;
import birds.UiFactory;

import com.badlogic.gdx.math.Interpolation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;

import com.badlogic.gdx.assets.AssetManager;

/**
 * Extends InputAdapter so that keyDown receives Back and Escape through the InputMultiplexer
 * installed at the end of show, before the stage sees the key.
 */
public class GameScreen extends InputAdapter implements Screen
{
	/**
	 * Each constructor call overwrites this with the newest instance, and show prints its
	 * birdQueue through it.
	 */
	public static GameScreen current;
	/**
	 * Counts life pickups dropped by spawnBird but not yet tapped, so lives plus pendingLives
	 * never passes maxLives when deciding whether to drop another.
	 */
	public int pendingLives;
	boolean paused;
	boolean dialogOpen;
	Group resultGroup;
	Group birdGroup;
	Group panelGroup;
	Group quitDialog;
	Label scoreLabel;
	Label stageLabel;
	Label targetLabel;
	Label reloadLabel;
	private Image healthBar;
	public Stage stage;
	/**
	 * Pool of bird type indices, 0 to birdTypeCount - 1. A spawn removes the drawn type and a kill
	 * adds it back, so a type is absent while a bird of that type is alive.
	 */
	public ArrayList<Integer>birdQueue;
	public AssetManager loader;
	Group hudGroup;
	Label countdownLabel;
	int score;
	int bulletsLeft;
	public int countdown;
	/**
	 * Set in show to 0.1 unitW and passed as both size arguments for bird types 0 to 5.
	 */
	float spawnOffset;
	private Image[]bulletImages;
	private Image targetImage;
	private Image gunButton;
	/**
	 * Static, so show resets it to zero. Each spawn adds one and each kill in addScore subtracts
	 * one. spawnBird creates nothing while it is 9 or more.
	 */
	public static int activeBirds;
	private ArrayList<Image>lifeIcons;
	int hitCount;
	/**
	 * Written inside the spawn runnable, so it holds the type of the most recently spawned bird.
	 */
	int birdType;
	private Group backgroundGroup;
	/**
	 * The three groups are added in this order, so panelGroup draws over birdGroup, which draws
	 * over hudGroup. quitDialog and resultGroup are added later and end up above all three.
	 */
	public GameScreen(Stage stage , AssetManager loader){
		this.stage = stage;
		this.loader = loader;
		current = this;
		hudGroup  = new Group();
		stage.addActor(hudGroup);
		birdGroup  = new Group();
		stage.addActor(birdGroup);

		panelGroup  = new Group();
		stage.addActor(panelGroup);

		lifeIcons = new ArrayList<Image>();

		birdQueue= new ArrayList<Integer>();
		// This group goes on GameData.stage, which render draws first, so it always sits beneath
		// everything on `stage`.
		backgroundGroup = new Group( );
		GameData.stage.addActor(backgroundGroup);
	}
	@Override
	public void hide() {
		// resetRound writes to scoreLabel, which show creates, so this must run only after show.
		resetRound();
		// Clears the flag that keyDown checks, so the next screen's back key is not blocked by a
		// dialog left open here.
		dialogOpen= false;
		dispose();
	}
	/**
	 * Called once per kill. bonus is the bird's remaining value and scales the score by ten: for
	 * bonus 3, score rises by 30 and a "+30" label appears where the bird died.
	 */
	public void addScore(int bonus , float x , float y){
		activeBirds--;
		hitCount+=1;
		score +=10 * bonus;
		scoreLabel.setText(score+"");
		Label bonusLabel =  UiFactory.createLabel(hudGroup, "+"+(10 * bonus),GameData.scoreFont, Color.WHITE, x,y, GameData.unitW * 0.05f, GameData.unitW * 0.05f, true, Touchable.disabled, false , 2);
		// The floating label rises 0.1 unitW over 1 s, fades over 1.1 s, and then removes itself
		// from hudGroup.
		bonusLabel.addAction(Actions.sequence(Actions.parallel(Actions.fadeOut(1.1f),Actions.moveBy(0, GameData.unitW*0.1f, 1)),Actions.removeActor()));
		targetImage.setVisible(false);
		// Reaching the target ends the level before any new bird is spawned. Otherwise, when fewer
		// than three birds remain, one more is queued with no delay and a spawn index from 0 to 3.
		if (score>=GameData.targetScore){
			showResult(true);
		} else if (activeBirds<3){
			spawnBird( GameData.random.nextInt(4),birdGroup,0);
		}
	}

	/**
	 * Starts the ten-second star window that birdGroup's listener opens when a star is tapped.
	 * While starActive is true, running out of bullets reloads the gun at once instead of showing
	 * the reload prompt.
	 */
	public void startCountdown() {
		reloadLabel.setVisible(false);
		countdown=10;
		countdownLabel.setText(""+countdown);
		countdownLabel.setVisible(true);
		// Ten repeats of a one-second delay followed by a tick bring countdown from 10 to 0, so
		// the last tick is the one that sees zero.
		countdownLabel.addAction(Actions.repeat(10,Actions.sequence(Actions.delay(1),
					Actions.run(new Runnable() {
				public void run() {
					countdown--;
					// Pads single digits: after the first second countdown is 9 and the label
					// reads "09"; at the end it reads "00".
					countdownLabel.setText(  (countdown < 10 ? "0" : "")+ countdown );
					if (countdown == 0){
						GameData.starActive = false;
						countdownLabel.setVisible(false);
					}
				}
			}))));
	}
	/**
	 * Clears every bird and resets the score to 0 along with the hit count.
	 */
	public void resetRound(){
		birdGroup.clear();
		hitCount= 0;
		score = 0;
		scoreLabel.setText(0+"");
	}
	/**
	 * The null check keeps a second back press or Back tap from stacking another dialog while one
	 * exists.
	 */
	public void showQuitDialog() {
		if (quitDialog==null) {
			dialogOpen = true;
			quitDialog = new Group();
			stage.addActor(quitDialog);
			// The game groups stop taking touches while the dialog is up. The dialog itself stays
			// untouchable until its slide-in finishes.
			hudGroup.setTouchable(Touchable.disabled);
			birdGroup.setTouchable(Touchable.disabled);
			quitDialog.setTouchable(Touchable.disabled);
			panelGroup.setTouchable(Touchable.disabled);

			// Starts one scaled screen width to the left, and the action below slides it to x = 0.
			quitDialog.setPosition(-GameData.unitW * GameData.scale, 0);
			// This overlay is twice the screen in each direction from a negative origin, so it
			// covers the whole view once the group reaches 0. It stays hidden until the slide
			// finishes, and because it has no name, taps on it are ignored.
			final Image overlay = UiFactory.createNamedImage(quitDialog, GameData.imagePath+"transparent.png", -GameData.unitW * GameData.scale, -GameData.unitH * GameData.scale, (GameData.unitW * GameData.scale) * 2, (GameData.unitH * GameData.scale) * 2, 1, false, Touchable.enabled, null, loader);
			UiFactory.createTintedNamedImage(quitDialog, GameData.imagePath+"dialog.png", Color.GRAY, GameData.unitW * 0.2f, GameData.unitH*0.375f, GameData.unitW * 0.6f, GameData.unitW * 0.2f, 1, true, Touchable.disabled, null, loader);
			UiFactory.createSquareLabel(quitDialog, " Lose Current Game ? ", GameData.titleFont, Color.WHITE, GameData.unitW * 0.48f, GameData.unitH * 0.65f, GameData.unitW * 0.05f, 1, true, Touchable.disabled);
			UiFactory.createNamedImage(quitDialog, GameData.imagePath+"playbtn.png", GameData.unitW * 0.25f, GameData.unitH*0.4f, GameData.unitW * 0.15f, GameData.unitW * 0.08f, 1, true, Touchable.enabled, "yes",loader);

			UiFactory.createSquareLabel(quitDialog, "YES", GameData.titleFont, Color.WHITE, GameData.unitW * 0.2975f, GameData.unitH * 0.4925f, GameData.unitW * 0.05f, 1, true,
					Touchable.disabled);

			UiFactory.createNamedImage(quitDialog, GameData.imagePath+"playbtn.png", GameData.unitW * 0.6f, GameData.unitH*0.4f, GameData.unitW * 0.15f, GameData.unitW * 0.08f, 1, true, Touchable.enabled, "no",loader);
			UiFactory.createSquareLabel(quitDialog, "NO", GameData.titleFont, Color.WHITE, GameData.unitW * 0.6475f, GameData.unitH * 0.4925f, GameData.unitW * 0.05f, 1, true,
					Touchable.disabled);

			quitDialog.addListener(new InputListener(){
				@Override
				public boolean touchDown(InputEvent event, float x , float y , int point , int button) {
					// Only the first pointer counts. hit with touchable true skips the disabled
					// labels, so only the named "yes" and "no" images pass the name check.
					if (point==0) {
						final Actor hitActor = quitDialog.hit(x, y, true);
						if (hitActor != null&&hitActor.getName()!=null) {
							// Disabling the dialog at once prevents a second tap from queueing
							// another press animation before the first one resolves.
							quitDialog.setTouchable(Touchable.disabled);
							if (!GameData.muted) {
								GameData.clickSound.play();
							}
							hitActor.addAction(Actions.sequence(Actions.scaleTo(.96f,.96f,.1f) , Actions.scaleTo(1,1,.1f),Actions.run(new Runnable(){
										@Override
										public void run() {
											overlay.setVisible(false);
											// "no" slides the dialog back off to the left, then
											// removes it and nulls the field, so the next
											// showQuitDialog call rebuilds it.
											if ("no".equals(hitActor.getName())) {
												quitDialog.addAction(Actions.sequence(Actions.moveTo(-GameData.unitW * GameData.scale, 0, .51f, Interpolation.swing), 
														Actions.run(new Runnable(){
																@Override
																public void run() {
																	if (quitDialog!=null) {
																		quitDialog.clear();
																		quitDialog.remove();
																		quitDialog = null;
																	}
																	hudGroup.setTouchable(Touchable.enabled);
																	birdGroup.setTouchable(Touchable.enabled);
																	// panelGroup goes back to childrenOnly rather than
																	// enabled, so the panel group itself does not take
																	// hits, only its children.
																	panelGroup.setTouchable(Touchable.childrenOnly);
																	dialogOpen = false;
																}
															})));
											} else if ("yes".equals(hitActor.getName())) {
												// "yes" fades the whole stage out, switches to
												// GunDetailsScreen while the stage is invisible, and
												// fades back in.
												stage.addAction(Actions.sequence(Actions.fadeOut(.25f), Actions.run(new Runnable() {
															@Override
															public void run() {
																dialogOpen= false;
																GameData.screenManager.setScreen(new GunDetailsScreen(stage, loader));
															}
														}), Actions.fadeIn(.25f)));	
											}
										}
									})));
						}
					}
					// Returning false leaves the touch unhandled, so this listener gets no touchUp
					// or drag for it.
					return false;
				}
			});

			quitDialog.addAction(Actions.sequence(Actions.moveTo(0, 0, .51f, Interpolation.swing), Actions.run(new Runnable() {
						@Override
						public void run() {
							overlay.setVisible(true);
							quitDialog.setTouchable(Touchable.childrenOnly);
						}
					})));
		}
	}
	/**
	 * Ends the level with a win or loss panel. The null check makes this run at most once per
	 * screen, even if a kill and the loss of the last life both trigger it.
	 */
	public void showResult(final boolean success) {
		if (resultGroup==null) {
			resultGroup = new Group();
			resultGroup.setPosition(-GameData.unitW*GameData.scale, 0);
			stage.addActor(resultGroup);
			dialogOpen = true;
			// Removes the star-drop loop that spawnBird may have installed on panelGroup.
			panelGroup.clearActions();
			if (success) {
				// A win moves on only if a next level exists. unlockedLevel follows when the new
				// level passes it, and progress is saved. On the last level nothing changes.
				if (GameData.currentLevel + 1 < GameData.levelCount) {
					GameData.currentLevel++;
					if (GameData.currentLevel>GameData.unlockedLevel) {
						GameData.unlockedLevel++;
					}
					GameData.saveProgress();
				}
			}
			// Clearing birdGroup's actions stops the three-second spawn loop and any pending
			// delayed spawns. Each bird then loses its own actions and has its speed zeroed, so
			// the flock freezes behind the panel.
			birdGroup.clearActions();
			hudGroup.clearActions();
			for (int n = 0; n < birdGroup.getChildren().size; n++) {
				Actor birdActor = birdGroup.getChildren().get(n);
				if (birdActor != null) {
					birdActor.clearActions(); 
					if (birdActor instanceof Bird) {
						Bird bird = (Bird)birdActor;
						bird.speedX = 0;
						bird.speedY = 0;
					}
				}
			}
			if (GameData.lives <= 0) {
				healthBar.remove();
			}
			if (!GameData.muted) {
				if (success) {
					GameData.winSound.play();
				}else {
					GameData.loseSound.play();
				}
			}
			// Full-screen backdrop laid out like the quit dialog's overlay. It appears only after
			// the slide-in completes.
			final Image backdrop = UiFactory.createScaledImage(resultGroup, GameData.imagePath+"transparent.png", -GameData.unitW*GameData.scale, -GameData.unitH*GameData.scale, (GameData.unitW*GameData.scale) * 2, (GameData.unitH*GameData.scale) * 2, 1, false, Touchable.enabled, loader);
			UiFactory.createTintedImageNamed(resultGroup, GameData.imagePath+"dialog.png", Color.GRAY, GameData.unitW*0.25f, GameData.unitH*0.33f, GameData.unitW * 0.5f, GameData.unitW * 0.2f, 1,true, Touchable.disabled, loader,"");
			UiFactory.createLabel(resultGroup, success ? "Mission Completed " :"Mission Failed", GameData.titleFont, Color.WHITE, GameData.unitW * 0.48f, GameData.unitH * 0.6825f, GameData.unitW * 0.05f, GameData.unitW * 0.05f, true, Touchable.disabled,false , 2);

			Image homeBtn = UiFactory.createScaledNamedImage(resultGroup, GameData.imagePath+"playbtn.png", GameData.unitW * 0.265f, GameData.unitH*0.34f, GameData.unitW * 0.13f, GameData.unitW * 0.065f, 1, true, Touchable.enabled,loader,  "home");
			Container container1 = UiFactory.createWrappedLabelContainer(resultGroup, "Home", GameData.labelFont, Color.WHITE, homeBtn.getX()+(homeBtn.getWidth()*.32f), homeBtn.getY()+(homeBtn.getHeight()*.58f), GameData.unitW * 0.05f, true, Touchable.disabled, false , 2,"");
			// Each button stores its label container as its user object, so the tap handler can
			// pulse the label together with the image.
			homeBtn.setUserObject(container1);

			Image rateBtn = UiFactory.createScaledNamedImage(resultGroup, GameData.imagePath+"playbtn.png", GameData.unitW * 0.435f, GameData.unitH*0.34f, GameData.unitW * 0.13f, GameData.unitW * 0.065f, 1, true, Touchable.enabled, loader, "rate");
			Container container2 = UiFactory.createWrappedLabelContainer(resultGroup, "Rate", GameData.labelFont, Color.WHITE, rateBtn.getX()+(rateBtn.getWidth()*.32f), rateBtn.getY()+(rateBtn.getHeight()*.58f), GameData.unitW * 0.05f, true, Touchable.disabled,  false , 2,"retry");
			rateBtn.setUserObject(container2);

			Image retryBtn = UiFactory.createScaledNamedImage(resultGroup, GameData.imagePath+"playbtn.png", GameData.unitW * 0.605f, GameData.unitH*0.34f, GameData.unitW * 0.13f, GameData.unitW * 0.065f, 1, true, Touchable.enabled, loader, "retry");
			Container container3 = UiFactory.createWrappedLabelContainer(resultGroup, success ? "Next" : "Retry", GameData.labelFont, Color.WHITE, retryBtn.getX()+(retryBtn.getWidth()*.32f), retryBtn.getY()+(retryBtn.getHeight()*.58f), GameData.unitW * 0.05f, true, Touchable.disabled, false , 2,"retry");
			retryBtn.setUserObject(container3);

			// index of the gun unlocked by the current level, 0 if none
			byte gunIndex = 0;
			// Scans gunUnlockLevels for the first entry equal to currentLevel, which after a win
			// is the level just advanced to. For example, if entry 2 matches, g3.png is shown
			// below.
			for (byte n = 0; n < GameData.gunUnlockLevels.length; n++) {
				if (GameData.gunUnlockLevels[n] == GameData.currentLevel) {
					gunIndex = n;
					break;
				}
			}
			// Index 0 is also the no-match value, so the gun at entry 0 never produces this
			// banner.
			if (gunIndex > 0) {
				// Named "retry", so tapping the new gun acts like the Next or Retry button.
				Image gunImage = UiFactory.createScaledNamedImage(resultGroup, GameData.imagePath+"g"+(gunIndex+1)+".png", GameData.unitW * 0.4f, GameData.unitH*0.425f, GameData.unitW * 0.15f, GameData.unitW * 0.08f, 1, true, Touchable.enabled, loader, "retry");

				UiFactory.createWrappedLabelContainer(resultGroup, "New Gun Unlocked", GameData.labelFont, Color.WHITE, gunImage.getX()+(gunImage.getWidth()*.32f), gunImage.getY()+(gunImage.getHeight()*.58f), GameData.unitW * 0.05f, true, Touchable.disabled, false , 2,"retry");
			}
			resultGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, .5f, Interpolation.swing), Actions.run(new Runnable() {
						@Override
						public void run() {
							backdrop.setVisible(true);
							// When an ad handler exists, an ad is shown on about half of result
							// panels.
							if (GameData.screenManager.adHandler != null&&GameData.random.nextInt(2) == 0) {
								GameData.screenManager.adHandler.showAd();
							}
							// The listener is attached only after the slide-in, so taps while the
							// panel is moving do nothing.
							resultGroup.addListener(new InputListener(){

									@Override
									public boolean touchDown(InputEvent event,
										float x, float y, int point,
										int button) {
										if (point==0){
											final Actor hitActor = resultGroup.hit(x,y,true);
											if (hitActor!=null&&hitActor.getName()!=null){
												if (!GameData.muted){
													GameData.clickSound.play();
												}
												// The cast assumes every named actor in resultGroup
												// was given a Container, or null, as its user
												// object.
												Container container = (Container) hitActor.getUserObject();
												if (container!=null){
													container.addAction(Actions.sequence(Actions.scaleTo(0.947f,0.947f,.12f),Actions.scaleTo(1f,1f,.12f)));
												}
												// A second tap during the press would queue a second action.
												resultGroup.setTouchable(Touchable.disabled);
												hitActor.addAction(Actions.sequence(Actions.scaleTo(0.947f,0.947f,.12f),Actions.scaleTo(1f,1f,.12f) ,Actions.run(new Runnable(){
															@Override
															public void run() {
																resultGroup.setTouchable(Touchable.disabled);
																// "retry" serves both Retry and Next. The new
																// screen's show loads unlockedLevel, not the level
																// just played.
																if ("retry".equals(hitActor.getName())){
																	stage.addAction(Actions.sequence(Actions.fadeOut(.5f), Actions.run(new Runnable() {
																				@Override
																				public void run() {
																					resultGroup.setTouchable(Touchable.enabled);
																					// A fresh GameScreen is built while the stage is
																					// faded out. Its show then sets up the level from
																					// unlockedLevel.
																					GameData.screenManager.setScreen( new GameScreen(stage, loader));
																				}
																			}), Actions.fadeIn(.5f)));
																}else {
																	// Rate and Home both end on the main menu. Rate also
																	// passes the store URL to Gdx.net.openURI first,
																	// when an adHandler exists.
																	if (GameData.screenManager.adHandler != null&&"rate".equals(hitActor.getName())){
																		Gdx.net.openURI(GameData.screenManager.adHandler.getRateUrl());
																	}
																	stage.addAction(Actions.sequence(Actions.fadeOut(.5f), Actions.run(new Runnable() {
																				@Override
																				public void run() {
																					resultGroup.setTouchable(Touchable.enabled);
																					GameData.screenManager.setScreen(new MainMenuScreen(stage, loader));
																				}
																			}), Actions.fadeIn(.5f)));	
																}
															}
														})));
											}
										}
										return false;
									}
								});
						}
					})));
		}
	}
	/**
	 * Randomly drops a life or starts the star timer, then schedules one bird after delay seconds.
	 * value is drawn from 0 to 2 and picks which extra, if any, to try.
	 */
	public void spawnBird(int spawnIndex , final Group group , float delay) {
		byte value = (byte) GameData.random.nextInt(3);
		// A life drop needs value 1, a free life slot after counting pending pickups, and a
		// one-in-five roll, so about one call in fifteen when there is room. restoreLife itself
		// acts only when spawnIndex is 4.
		if (value == 1&& GameData.lives + pendingLives < GameData.maxLives&& GameData.random.nextInt(5) == 3) {
			restoreLife(spawnIndex);
			pendingLives++;
			new FallingImage(UiFactory.loadTexture(GameData.imagePath+"life.png"), birdGroup, 0, 0, 0, GameData.unitH * 0.3f, GameData.unitW * 0.06f, GameData.unitW * 0.06f, Touchable.enabled, true);
		} else if (value == 2 &&panelGroup.getActions().size == 0) {
			panelGroup.addAction(Actions.forever(Actions.sequence(Actions.delay(30), Actions.run(new Runnable() {
							public void run() { 
								if (GameData.random.nextInt(2) == 1) {
									new FallingImage(UiFactory.loadTexture(GameData.imagePath+"star.png"), birdGroup, 1, 0, 0, GameData.unitH * 0.3f, GameData.unitW * 0.06f, GameData.unitW * 0.06f, Touchable.enabled, true);
								}
							}
						}))));
		}
		birdGroup.addAction(Actions.sequence(Actions.delay(delay), Actions.run(new Runnable() {
					@Override
					public void run() {
						// Capped at nine live birds. A capped spawn removes nothing from birdQueue
						// and adds nothing to activeBirds.
						if (activeBirds < 9) {
							int birdIndex = GameData.random.nextInt(birdQueue.size());
							birdType = birdQueue.get(birdIndex);
							// List.remove(int) removes by position, so indexOf turns the drawn
							// type value into the position of one entry with that value.
							birdQueue.remove(birdQueue.indexOf(birdType));
							// Types with negative horizontal arguments start near the right edge
							// (0.95 or 0.99 unitW), the rest near the left edge (0.06 unitW).
							// Types 0 to 5 use image b<spawnIndex>.png, and 6 to 11 use the frame
							// arrays built in show.
							if (birdType == 0) {
								new Bird(group, spawnIndex, birdType, 1, -GameData.unitW * 0.001f, -GameData.unitW * 0.0002f, GameData.imagePath+"b" + spawnIndex + ".png", 0.21f, 8, GameData.unitW * 0.95f, GameData.unitH * 0.46f, spawnOffset, spawnOffset, false, false );
							} else if (birdType == 1) {
								new Bird(group, spawnIndex, birdType, 2, GameData.unitW * 0.001f, GameData.unitW * 0.0002f, GameData.imagePath+"b" + spawnIndex + ".png", 0.21f, 8, GameData.unitW * 0.06f, GameData.unitH * 0.5f, spawnOffset, spawnOffset, true, false);
							} else if (birdType == 2) {
								new Bird(group, spawnIndex, birdType, 2, GameData.unitW * 0.001f, GameData.unitW * 0.0001f, GameData.imagePath+"b" + spawnIndex + ".png", 0.21f, 8, GameData.unitW * 0.06f, GameData.unitH * 0.12f, spawnOffset, spawnOffset, true, false);
							} else if (birdType == 3) {
								new Bird(group, spawnIndex, birdType, 1, GameData.unitW * 0.001f, GameData.unitW * 0.0004f, GameData.imagePath+"b" + spawnIndex + ".png", 0.21f, 8, GameData.unitW * 0.06f, GameData.unitH * 0.2f, spawnOffset, spawnOffset, true, false);
							} else if (birdType == 4) {
								new Bird(group, spawnIndex, birdType, 2, -GameData.unitW * 0.001f, -GameData.unitW * 0.0001f, GameData.imagePath+"b" + spawnIndex + ".png", 0.21f, 8, GameData.unitW * 0.99f, GameData.unitH * 0.52f, spawnOffset, spawnOffset, false, false);
							}  else if (birdType == 5) {
								new Bird(group, spawnIndex, birdType, 2, GameData.unitW * 0.0013f, GameData.unitW * 0.00003f, GameData.imagePath+"b" + spawnIndex + ".png", 0.21f, 8, GameData.unitW * 0.06f, GameData.unitH * 0.3f, spawnOffset, spawnOffset, true, false);

							} else if (birdType == 6) {
								new AnimatedBird(birdGroup, 0, birdType, 1, -GameData.unitW * 0.001f, GameData.unitW * 0.0002f, birdFrames[0], 0.15f, 5, GameData.unitW * 0.95f, GameData.unitH * 0.26f, GameData.unitW * 0.1f, GameData.unitW * 0.1f, false, false);
							} else if (birdType == 7) {
								new AnimatedBird(birdGroup, 0, birdType, 1, -GameData.unitW * 0.001f, -GameData.unitW * 0.0002f, birdFrames[0] , 0.15f, 5, GameData.unitW * 0.95f, GameData.unitH * 0.8f, GameData.unitW * 0.1f, GameData.unitW * 0.1f, false, false);
							} else if (birdType == 8) {
								new AnimatedBird(birdGroup, 0, birdType, 1, GameData.unitW * 0.001f, -GameData.unitW * 0.0002f, birdFrames[1] , 0.15f, 5, GameData.unitW * 0.06f, GameData.unitH * 0.8f, GameData.unitW * 0.1f, GameData.unitW * 0.1f, false, false);
							} else if (birdType == 9) {
								new AnimatedBird(birdGroup, 0, birdType, 1, GameData.unitW * 0.001f, GameData.unitW * 0.0002f, birdFrames[1] , 0.15f, 5, GameData.unitW * 0.06f, GameData.unitH * 0.1f, GameData.unitW * 0.1f, GameData.unitW * 0.1f, false, false);
							} else if (birdType == 10) {
								new AnimatedBird(birdGroup, 0, birdType, 1, GameData.unitW * 0.001f, GameData.unitW * 0.0002f, birdFramesAlt[1] , 0.15f,5, GameData.unitW * 0.06f, GameData.unitH * 0.3f, GameData.unitW * 0.06f, GameData.unitW * 0.07f, false, false);
							} else if (birdType == 11) {
								new AnimatedBird(birdGroup, 0, birdType, 1, -GameData.unitW * 0.001f, -GameData.unitW * 0.0002f, birdFramesAlt[0] , 0.15f,5, GameData.unitW * 0.95f, GameData.unitH * 0.66f, GameData.unitW * 0.06f, GameData.unitW * 0.07f, false, false);
							}
							// Counted only when a bird was actually created by this runnable.
							activeBirds++;
						}
					}
				})));
	}
	/**
	 * Takes one life and hides the rightmost visible icon: going from 3 lives to 2 hides
	 * lifeIcons[2]. At zero lives the level ends as a loss.
	 */
	public void loseLife(){
		if (GameData.lives>0){
			GameData.lives--;
			System.out.println(" life values "+GameData.lives+"  "+lifeIcons.size());
			lifeIcons.get(GameData.lives).setVisible(false);
		}
		if (GameData.lives<=0){
			showResult(false);
		}
	}

	/**
	 * Only spawnIndex 4 restores a life, which the life-pickup tap in show passes. With 2 of 3
	 * lives, icon 2 is shown and whitened, and lives becomes 3.
	 */
	public void restoreLife(int spawnIndex){
		if (spawnIndex ==  4&&GameData.lives<GameData.maxLives){
			lifeIcons.get(GameData.lives).setVisible(true);
			lifeIcons.get(GameData.lives).setColor(Color.WHITE);
			GameData.lives++;
		}
	}
	/**
	 * Shown when a tap cannot fire. The blink action is added only if the label has no actions
	 * yet, so repeated calls do not stack blinks.
	 */
	public void showReloadPrompt() {
		gunButton.setTouchable(Touchable.enabled);
		reloadLabel.setVisible(true);
		reloadLabel.setPosition(GameData.unitW * 0.48f, GameData.unitH * 0.6f);
		if (reloadLabel.getActions().size == 0) {
			reloadLabel.addAction(Actions.forever(Actions.sequence(Actions.fadeOut(.5f), Actions.fadeIn(.5f))));
		}
		if (targetImage.isVisible()) {
			targetImage.setVisible(false);
		}
	}
	/**
	 * Refills to maxBullets and shows every bullet icon again. It is called from the gun button,
	 * from a star pickup, and when ammo runs out during a star.
	 */
	public void reloadGun(){
		bulletsLeft = GameData.maxBullets;
		for (byte num = 0 ;num< bulletImages.length;num++) {
			bulletImages[num].setVisible(true);
		}
		reloadLabel.setVisible(false);
	}
	@Override
	public void resume() {
		// While paused, render still draws both stages but stops their actions, so movement and
		// timers freeze.
		paused = false;
	}

	@Override
	public void pause() {
		paused = true;
	}

	@Override
	public void show() {
		// The birds of an earlier level are gone, so their count starts again from zero.
		activeBirds = 0;
		// Every level starts from unlockedLevel, whatever level was played before.
		GameData.currentLevel =GameData.unlockedLevel ;
		// Lives come in three bands: levels 0 to 4 use livesPerLevel[0], levels 5 to 11 use [1],
		// and 12 and up use [2].
		int levelLives = GameData.currentLevel < 5 ? GameData.livesPerLevel[0] : GameData.currentLevel<12 ? GameData.livesPerLevel[1] : GameData.livesPerLevel[2] ;

		GameData.maxLives = levelLives;
		GameData.lives = levelLives;
		GameData.starActive = false;
		// The target grows 50 per level plus 0 to level × 10: at level 3 it is 250 plus one of 0,
		// 10, 20 or 30, so 250 to 280.
		GameData.targetScore = 100 + (GameData.currentLevel * 50)+ GameData.random.nextInt(GameData.currentLevel + 1) * 10;

		if (GameData.screenManager.adHandler != null) {
			GameData.screenManager.adHandler.updateAds(false, false);
		}

		UiFactory.createImage(backgroundGroup, GameData.imagePath+"bg1.jpg", 0, 0, GameData.unitW, GameData.unitH, 1, 1, true, Touchable.disabled, loader);

		UiFactory.createTintedImage(panelGroup, GameData.imagePath+"dialog.png", Color.GRAY, -GameData.unitW * 0.005f, -GameData.unitH * 0.1f, GameData.unitW * 0.105f, GameData.unitH * 1.2f, 1,  true, Touchable.enabled, loader)
				.setRotation(180);
		UiFactory.createLabel(panelGroup, "Score", GameData.labelFont,Color.WHITE, GameData.unitW * 0.025f, GameData.unitH * 1.0f, GameData.unitW * 0.05f, GameData.unitW * 0.05f, true, Touchable.disabled,false , 2);
		scoreLabel = UiFactory.createLabel(panelGroup, score+"", GameData.labelFont,Color.WHITE, GameData.unitW * 0.025f, GameData.unitH * 0.94f, GameData.unitW * 0.05f, GameData.unitW * 0.05f, true, Touchable.disabled,false , 2);
		UiFactory.createLabel(hudGroup, "Stage", GameData.labelFont,Color.WHITE, GameData.unitW * 0.195f, GameData.unitH * 1.0f, GameData.unitW * 0.05f, GameData.unitW * 0.05f, true, Touchable.disabled,false , 2);
		// Shows the level 1-based with two digits: level 0 displays "01" and level 9 displays
		// "10".
		stageLabel = UiFactory.createLabel(hudGroup, (GameData.currentLevel + 1< 10 ? "0" : "" )+ (GameData.currentLevel + 1), GameData.labelFont, Color.WHITE, GameData.unitW * 0.195f, GameData.unitH * 0.94f, GameData.unitW * 0.05f, GameData.unitW * 0.05f, true, Touchable.disabled,false , 2);
		UiFactory.createLabel(hudGroup, "Target", GameData.labelFont, Color.WHITE, GameData.unitW * 0.825f, GameData.unitH * 1.0f, GameData.unitW * 0.05f, GameData.unitW * 0.05f, true, Touchable.disabled,false , 2);
		targetLabel =UiFactory.createLabel(hudGroup, GameData.targetScore+"", GameData.labelFont, Color.WHITE, GameData.unitW * 0.825f, GameData.unitH * 0.94f, GameData.unitW * 0.05f, GameData.unitW * 0.05f, true, Touchable.disabled,false , 2);

		targetImage = UiFactory.createScaledImage(panelGroup, GameData.imagePath+"tar1.png", 0, 0, GameData.unitW * 0.1f, GameData.unitW * 0.1f, 1, false, Touchable.disabled,loader);
		reloadLabel = UiFactory.createLabel(panelGroup, "Reload Your Gun", GameData.labelFont,Color.WHITE, GameData.unitW * 0.48f, GameData.unitH * 0.6f, GameData.unitW * 0.05f, GameData.unitW * 0.05f, false, Touchable.disabled,false , 2);

		// The countdown label is created hidden and is only made visible by startCountdown after a
		// star is tapped.
		countdown = 10;
		countdownLabel = UiFactory.createLabel(panelGroup, 10+"", GameData.labelFont, Color.WHITE, GameData.unitW * 0.05f, GameData.unitH * 0.11f, GameData.unitW * 0.05f, GameData.unitW * 0.05f, false, Touchable.disabled,false , 2);

		final Image back = UiFactory.createScaledNamedImage(panelGroup, GameData.imagePath+"playbtn.png", GameData.unitW *0.00f, GameData.unitH*0.78f, GameData.unitW * 0.11f, GameData.unitW * 0.06f, 1, true, Touchable.enabled, loader, "back");
		Container container1 = UiFactory.createWrappedLabelContainer(panelGroup, "Back", GameData.labelFont, Color.WHITE,back.getX()+(back.getWidth()*.28f), back.getY()+(back.getHeight()*.56f), GameData.unitW * 0.05f, true, Touchable.disabled,false , 2,"");
		back.setUserObject(container1);

		back.addListener(new InputListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int point, int button) {
					if (point==0){
						if (!GameData.muted){
							GameData.clickSound.play();
						}
						panelGroup.setTouchable(Touchable.disabled);
						// The Back button's user object is always the container set just above, so
						// this cast is fixed at build time.
						Container container=(Container)back.getUserObject();
						container.addAction(Actions.sequence(Actions.scaleTo(.95f , .95f,.1f) , Actions.scaleTo(1,1,.1f)));
						back.addAction(Actions.sequence(Actions.scaleTo(.95f , .95f,.1f) , Actions.scaleTo( 1,1,.1f),Actions.run(new Runnable(){
									@Override 
									public void run() {
										showQuitDialog();
									}
								})));
					}
					return false;
				}
			});

		// The button's name records the mute state when the screen was built. The tap handler
		// below changes only the colour, not the name.
		final Image soundButton = UiFactory.createScaledNamedImage(panelGroup, GameData.imagePath+"playbtn.png", GameData.unitW *0.00f, GameData.unitH*0.65f, GameData.unitW * 0.11f, GameData.unitW * 0.06f, 1, true, Touchable.enabled, loader, GameData.muted ? "soff" : "son");
		final Container soundLabel = UiFactory.createWrappedLabelContainer(panelGroup, "Sound", GameData.labelFont, Color.WHITE,  soundButton.getX()+(soundButton.getWidth()*.28f), soundButton.getY()+(soundButton.getHeight()*.56f), GameData.unitW * 0.05f, true, Touchable.disabled,false , 2,"");

		if (GameData.muted){
			soundButton.setColor(Color.DARK_GRAY);
			soundLabel.getActor().setColor(Color.DARK_GRAY);
		}

		soundButton.addListener(new InputListener(){
				@Override
				public boolean touchDown(InputEvent event , float x , float y , int point , int button) {

					if (point==0) {
						if (!GameData.muted){
							GameData.clickSound.play();
						}
						soundButton.setTouchable(Touchable.disabled);
						soundLabel.addAction(Actions.sequence(Actions.scaleTo(.95f , .95f,.1f) , Actions.scaleTo( 1,1,.1f)));
						soundButton.addAction(Actions.sequence(Actions.scaleTo(.95f , .95f,.1f) , Actions.scaleTo( 1,1,.1f),Actions.run(new Runnable(){
									@Override
									public void run() {
										if (GameData.muted){
											GameData.muted=false;
											soundButton.setColor(Color.WHITE);
											soundLabel.getActor().setColor(Color.WHITE);
										} else{
											GameData.muted=true;
											soundButton.setColor(Color.DARK_GRAY);
											soundLabel.getActor().setColor(Color.DARK_GRAY);
										}
										soundButton.setTouchable(Touchable.enabled);
									}
								})));
					}
					return false;
				}
			});

		gunButton = UiFactory.createScaledNamedImage(panelGroup, GameData.imagePath+ GameData.gunName+".png", GameData.unitW *0.0025f, GameData.unitH*0.05f, GameData.unitW * 0.13f, GameData.unitW * 0.07f, 1, true, Touchable.enabled, loader, "gun");
		gunButton.addListener(new InputListener(){
				@Override
				public boolean touchDown(InputEvent event , float x , float y , int point , int button) {
					if (point==0){
						// Reloading is offered only when at least one bullet has been spent.
						if (bulletsLeft<GameData.maxBullets){
							if (!GameData.muted){
								GameData.reloadSound.play();
							}
							// Stays untouchable during the 0.2 s press animation, so one tap gives
							// one reload.
							gunButton.setTouchable(Touchable.disabled);
							gunButton.addAction(Actions.sequence(Actions.scaleTo(.95f , .95f,.1f) , Actions.scaleTo(1,1,.1f) ,Actions.run(new Runnable(){
										@Override
										public void run() {
											reloadGun();
											gunButton.setTouchable(Touchable.enabled);
										}
									})));
						}
					}
					return false;
				}
			});

		// Icons stack upward from 0.21 unitH, 0.03 unitW apart. A shot hides the icon at the new
		// bulletsLeft index, so they vanish from the top down.
		bulletImages = new Image[GameData.maxBullets];

		bulletsLeft = GameData.maxBullets;

		for (byte num = 0 ;num< GameData.maxBullets;num++) {
			bulletImages[num] = UiFactory.createScaledImage(panelGroup, GameData.imagePath+"bullet.png", GameData.unitW * 0.0f, GameData.unitH*0.21f+num*(GameData.unitW * 0.03f), GameData.unitW * 0.055f, GameData.unitW * 0.0225f, 1, true, Touchable.disabled, loader);
		}
		birdQueue.clear();
		lifeIcons.clear();
		// Centres the hearts for the usual counts: 3 lives start at 0.362 unitW, 4 at 0.302, and
		// any other count at 0.332.
		float xpos = (GameData.lives==3? GameData.unitW * 0.362f : GameData.lives==4 ? GameData.unitW * 0.302f : GameData.unitW * 0.332f);
		healthBar = UiFactory.createScaledImage(hudGroup, GameData.imagePath+"transparent.png", xpos, GameData.unitH * 0.91f,(GameData.unitW * 0.17f/3)*GameData.lives , GameData.unitW * 0.05f, 1, true,Touchable.disabled,  loader);

		// Icons are 0.055 unitW apart, and their list order matches the life index used by
		// loseLife and restoreLife.
		for (byte num = 0; num < GameData.lives; num++) {
			Image temp = UiFactory.createScaledImage(hudGroup, GameData.imagePath+"life.png", xpos+(GameData.unitW * 0.001f)+(num*(GameData.unitW * 0.055f)), GameData.unitH * 0.90f, GameData.unitW * 0.061f, GameData.unitW * 0.061f, 1, true, Touchable.disabled,loader);
			lifeIcons.add(temp);
		}
		spawnOffset = GameData.unitW * 0.1f;

		// File names join the row number and frame digit: row 0, frame 3 loads b83.png, and row 1
		// covers b90 to b94.
		birdFrames= new TextureRegion[2][5];
		for (byte i = 0; i < birdFrames.length; i++) {
			birdFrames[i] = new TextureRegion[5];
			for (byte k = 0; k < 5; k++) {
				birdFrames[i][k] =  new TextureRegion(UiFactory.loadTextureFrom( GameData.imagePath+"b" + (i +8) + k+".png" , loader));
			}
		}
		// Same naming with rows starting at 6: four frames each, b60 to b63 and b70 to b73.
		birdFramesAlt= new TextureRegion[2][4];
		for (byte i = 0; i < birdFramesAlt.length; i++) {
			birdFramesAlt[i] = new TextureRegion[4];
			for (byte k = 0; k < birdFramesAlt[i].length; k++) {
				birdFramesAlt[i][k] =  new TextureRegion(UiFactory.loadTextureFrom( GameData.imagePath+"b" + (i +6) + k+".png", loader));
			}
		}
		for (int k = 0; k < GameData.birdTypeCount; k++) {
			birdQueue.add(k);
		}
		System.out.println(" starting  bird list "+current.birdQueue);

		// The bound is redrawn on every pass, so the first two spawns always happen and a third
		// and fourth become less likely, giving two to four birds.
		for (byte i = 0; i < GameData.random.nextInt(3)+2; i++) {
			spawnBird(GameData.random.nextInt(4),birdGroup, 0);
		}
		// The spawn runs before the delay, so one bird is attempted right away and then one every
		// three seconds until showResult clears birdGroup's actions.
		birdGroup.addAction(Actions.forever(Actions.sequence(Actions.run(new Runnable(){
						@Override
						public void run() {
							spawnBird(GameData.random.nextInt(4),birdGroup, 0);
						}
					}),Actions.delay(3))));
		panelGroup.addListener(new InputListener(){
				public boolean touchDown(InputEvent event, float x, float y, int point, int button) {
					if (point == 0) {
						// Hit-tests hudGroup with panelGroup's local coordinates, which line up
						// only because both groups sit at the stage origin.
						final Actor hitActor = hudGroup.hit(x, y, true);
						if (hitActor != null && hitActor.getName() != null) {
							System.out.println(" touch down exta group actor "+hitActor.getName());
							hitActor.addAction(Actions.sequence(Actions.scaleTo(.947f,.947f,.12f),Actions.scaleTo(1,1,.12f),
									Actions.run(new Runnable(){
										@Override
										public void run() {
											// Marks a dialog open, which blocks keyDown's quit
											// dialog until something clears the flag.
											dialogOpen= true;
											panelGroup.setTouchable(Touchable.disabled);
											if (!GameData.muted){
												GameData.clickSound.play();
											}
											if ("play".equals(hitActor.getName())) {
												stage.addAction(Actions.sequence(Actions.fadeOut(.5f),
														Actions.run(new Runnable(){
																@Override
																public void run() {
																	hudGroup.setTouchable(Touchable.enabled);
																}
															}), Actions.fadeIn(.5f)));
											}
										}
									})));
						}
					}
					return false;
				}
			});

		hudGroup.addListener(new InputListener(){
				public boolean touchDown(InputEvent event, float x, float y, int point, int button) {

					if (point == 0) {
						// Only named hud actors react. A press pulses the actor, and "play" alone
						// fades the stage and re-enables the hud.
						final Actor hitActor = hudGroup.hit(x, y, true);
						if (hitActor != null && hitActor.getName() != null) {
							System.out.println(" touch down common group actor "+hitActor.getName());
							hitActor.addAction(Actions.sequence(Actions.scaleTo(.947f,.947f,.12f),Actions.scaleTo(1,1,.12f),
									Actions.run(new Runnable(){
										@Override
										public void run() {
											dialogOpen= true;
											hudGroup.setTouchable(Touchable.disabled);
											if (!GameData.muted){
												GameData.clickSound.play();
											}
											if ("play".equals(hitActor.getName())) {
												stage.addAction(Actions.sequence(Actions.fadeOut(.5f),
														Actions.run(new Runnable(){
																@Override
																public void run() {
																	hudGroup.setTouchable(Touchable.enabled);
																}
															}), Actions.fadeIn(.5f)));
											}
										}
									})));
						}
					}
					return false;
				}
			});
		birdGroup.addListener(new InputListener(){
				@Override
				public boolean touchDown(InputEvent event, float x , float y , int point , int button) {
					if (point == 0) {
						Actor hitActor = birdGroup.hit(x, y, true);
						// A bird can be shot while bullets remain or a star is active. During a
						// star, ammo is refilled the moment it reaches zero, so
						// bulletImages[bulletsLeft] never indexes below 0.
						if (hitActor != null && hitActor instanceof Bird&&(bulletsLeft > 0||GameData.starActive==true)) {
							System.out.println(" touch down groupobject actor "+hitActor);
							bulletsLeft--;
							bulletImages[bulletsLeft].setVisible(false);
							// The bird stops taking touches while its hit is handled and is
							// re-enabled only if it survives.
							hitActor.setTouchable(Touchable.disabled);

							Bird bird  = (Bird) hitActor;

							targetImage.setPosition(hitActor.getX(), hitActor.getY());
							targetImage.setVisible(true);

							bird.totalCount--;

							if (!GameData.muted){
								GameData.shotSound.play();
							}
							// A surviving bird slows to half speed on each hit. A bird whose count
							// reaches zero is removed and scored.
							if (bird.totalCount>0) {
								bird.speedX *= 0.5f;
								bird.speedY *= 0.5f;
							}
							if (bird.totalCount<=0){
								bird.remove();
								// The type is returned under queuedType, the same value taken from
								// birdQueue when it spawned.
								birdQueue.add( bird.queuedType);
								System.out.println("touch down bird remove time "+" total bird list "+current.birdQueue);

								addScore(bird.remaining, bird.getX(), bird.getY());
							} else {
								hitActor.setTouchable(Touchable.enabled);
							}

							if (GameData.starActive==true&& bulletsLeft <= 0){
								reloadGun();
							}else if (bulletsLeft <= 0){
								showReloadPrompt();
							}
						} else	if (hitActor != null && hitActor instanceof AnimatedBird&&(bulletsLeft > 0||GameData.starActive==true)) {
							System.out.println(" touch down groupobject actor "+hitActor);
							bulletsLeft--;
							bulletImages[bulletsLeft].setVisible(false);
							hitActor.setTouchable(Touchable.disabled);
							AnimatedBird bird = (AnimatedBird) hitActor;
							targetImage.setPosition(hitActor.getX(), hitActor.getY());
							targetImage.setVisible(true);

							bird.totalCount--;
							if (!GameData.muted){
								GameData.shotSound.play();
							}
							if (bird.totalCount > 0) {
								bird.speedX *= 0.5f;
								bird.speedY *= 0.5f;
							}
							if (bird.totalCount<=0){
								bird.remove();
								birdQueue.add(bird.birdType);
								System.out.println("touch down bird remove time "+" total bird list "+current.birdQueue);
								addScore(bird.remaining, bird.getX(), bird.getY());
							} else {
								hitActor.setTouchable(Touchable.enabled);
							}

							if ( GameData.starActive==true&&bulletsLeft <= 0){
								reloadGun();
							} else if (bulletsLeft <= 0){
								showReloadPrompt();
							}
						} else if (hitActor != null && hitActor instanceof FallingImage) {
							System.out.println(" touch on special ");
							FallingImage temp = (FallingImage) hitActor;
							// Index 0 is the life pickup: it settles one pending life and passes 4
							// so restoreLife acts. Index 1 is the star: it refills an empty gun
							// and starts the ten-second window.
							if (temp.index == 0) {
								pendingLives--;
								temp.remove();
								restoreLife(4);
							} else if (temp.index == 1) {
								System.out.println(" this is star");
								if (bulletsLeft <= 0){
									reloadGun();
								}
								hitActor.remove();
								GameData.starActive=true;
								startCountdown();
							}
						} else {
							// Any other tap, including a tap on a bird with no bullets and no
							// star, brings up the reload prompt.
							showReloadPrompt();
						}
					}
					return false;
				}
			});
		// This screen comes first in the multiplexer, so keyDown sees keys before the stage.
		// Touches pass through it to the stage.
		Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
		// Catching Back routes the Android back key to keyDown instead of closing the app.
		Gdx.input.setCatchBackKey(true);
	}
	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height);
		// After the viewport update, the camera is pinned at (640, 360) regardless of the new
		// window size.
		stage.getCamera().position.x = 640;
		stage.getCamera().position.y = 360;
		stage.getCamera().update();
	}

	/**
	 * Also removes backgroundGroup from GameData.stage, which is not this screen's stage, so the
	 * next screen does not inherit the background.
	 */
	public void dispose() {
		if (hudGroup!=null){
			hudGroup.clear();
			hudGroup.remove();
		}
		if (birdGroup!=null){
			birdGroup.clear();
			birdGroup.remove();
		}
		if (panelGroup!=null){
			panelGroup.clear();
			panelGroup.remove();
		}
		if (resultGroup!=null){
			resultGroup.clear();
			resultGroup.remove();
		}
		if (quitDialog!=null){
			quitDialog.clear();
			quitDialog.remove();
		}
		if (backgroundGroup!=null){
			backgroundGroup.clear();
			backgroundGroup.remove();
		}
	}

	@Override
	public void render(float delta) {
		// GameData.stage is acted on and drawn first, so its background sits under everything on
		// stage.
		Gdx.gl.glClearColor(0,0,0,1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (!paused){
			GameData.stage.act();
			stage.act();
		}
		GameData.stage.draw();
		stage.draw();
	}
	@Override
	public boolean keyDown(int keyCode) {
		// Back and Escape open the quit dialog only when no dialog or result panel is showing.
		// Returning false still lets the stage see the key.
		if((keyCode == Keys.BACK||keyCode == Keys.ESCAPE) && !dialogOpen) {
			dialogOpen = true;
			System.out.println(" back has been pressed ");
			showQuitDialog();
		} 
		return false;
	}
	/**
	 * Built in show. Rows 0 and 1 animate types 6 to 9.
	 */
	TextureRegion[][] birdFrames;
	/**
	 * Built in show. Rows 1 and 0 animate types 10 and 11.
	 */
	TextureRegion[][] birdFramesAlt;
}
