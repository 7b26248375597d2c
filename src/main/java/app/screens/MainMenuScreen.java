/*
 * Runs the game's main menu: a background image on the shared Game.stage and a title plus Play,
 * Reset, Sound and Exit buttons on this screen's own stage. show() builds the actors and routes
 * input through a multiplexer, so key presses reach keyDown before the stage. One touch listener
 * on buttonGroup plays a press animation, then acts on the touched actor's name. The exit dialog
 * is built on demand by showExitDialog, from the Exit button or the back/escape key, and slides in
 * over the menu. hide() tears all of it down through dispose().
 */
package app.screens;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import core.Game;

import birds.UiFactory;

import com.badlogic.gdx.math.Interpolation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;

import com.badlogic.gdx.assets.AssetManager;

/**
 * Extends InputAdapter only to receive key events. The stage handles touches.
 */
public class MainMenuScreen extends InputAdapter implements Screen {
	/**
	 * busy is raised while a button action or the exit dialog is in progress, and keyDown ignores
	 * back presses while it is set. paused stops render() from advancing actions but not from
	 * drawing.
	 */
	boolean busy, paused;
	public Stage stage;
	public AssetManager assets;
	/**
	 * exitDialog stays null whenever no dialog is on screen, and showExitDialog relies on that to
	 * build at most one at a time.
	 */
	Group buttonGroup, exitDialog;
	private Group backgroundGroup;

	/**
	 * Both groups are attached here but stay empty until show() fills them. backgroundGroup lives
	 * on the shared Game.stage, not on this screen's stage.
	 */
	public MainMenuScreen(Stage stage, AssetManager assets) {
		super();
		this.stage = stage;
		this.assets = assets;
		stage.addActor(buttonGroup = new Group());
		Game.stage.addActor(backgroundGroup = new Group());
	}

	@Override
	public void hide() {
		// The onClose hook runs before teardown. After dispose() the groups are detached from
		// their stages, so this instance's actors no longer draw.
		onClose();
		busy = false;
		dispose();
	}

	/**
	 * Empty hook that hide() calls before teardown, so a subclass can add its own cleanup.
	 */
	public void onClose() {
	}

	public void showExitDialog() {
		if (exitDialog == null) {
			stage.addActor(exitDialog = new Group());
			// Both groups ignore touches while the dialog slides in. Only the dialog is
			// re-enabled, in the run action at the end of the slide-in.
			buttonGroup.setTouchable(Touchable.disabled);
			exitDialog.setTouchable(Touchable.disabled);
			// starts off screen to the left and slides in
			exitDialog.setPosition(-Game.width * Game.scale, 0);
			// The overlay spans twice the scaled screen starting at minus one screen, so it covers
			// the view whichever way the group is offset. It is shown only once the slide-in
			// finishes and hidden as soon as a choice is made.
			final Image overlay = UiFactory.createNamedImage(exitDialog,
					Game.assetPath + "transparent.png", -Game.width * Game.scale, -Game.height
							* Game.scale, Game.width * Game.scale * 2, Game.height * Game.scale * 2,
					1, false, Touchable.disabled, null, assets);
			// dialog background
			UiFactory.createTintedNamedImage(exitDialog, Game.assetPath + "dialog.png",
					Color.GRAY, 0.20f * Game.width, 0.375f * Game.height, 0.6f * Game.width,
					0.2f * Game.width, 1, true, Touchable.disabled, null, assets);

			String s = " Do You Want To Exit ? ";
			UiFactory.createSquareLabel(
					exitDialog, s, Game.dialogFont, Color.WHITE, 0.48f * Game.width,
					0.65f * Game.height, 0.05f * Game.width, Align.center, true,
					Touchable.disabled);

			// The three buttons are named "yes", "rate" and "no", and the listener below acts on
			// those names. Their labels are touch-disabled, so a tap on a label hits the button
			// beneath it.
			UiFactory.createNamedImage(exitDialog, Game.assetPath
					+ "playbtn.png", 0.25f * Game.width,
					0.4f * Game.height, 0.15f * Game.width,
					0.08f * Game.width, 1, true, Touchable.enabled, "yes", assets);
			String play = "YES";
			UiFactory.createSquareLabel(exitDialog, play, Game.dialogFont, Color.WHITE,
					0.2975f * Game.width, 0.4925f * Game.height, 0.05f * Game.width,
					Align.center, true, Touchable.disabled);

			UiFactory.createNamedImage(exitDialog, Game.assetPath
					+ "playbtn.png", 0.425f * Game.width,
					0.4f * Game.height, 0.15f * Game.width,
					0.08f * Game.width, 1, true, Touchable.enabled, "rate", assets);
			String play1 = "Rate";
			UiFactory.createSquareLabel(exitDialog, play1, Game.dialogFont, Color.WHITE,
					0.475f * Game.width, 0.4925f * Game.height, 0.05f * Game.width,
					Align.center, true, Touchable.disabled);

			UiFactory.createNamedImage(exitDialog, Game.assetPath
					+ "playbtn.png", 0.6f * Game.width,
					0.4f * Game.height, 0.15f * Game.width,
					0.08f * Game.width, 1, true, Touchable.enabled, "no", assets);
			String play2 = "No";
			UiFactory.createSquareLabel(exitDialog, play2, Game.dialogFont, Color.WHITE,
					0.65f * Game.width, 0.4925f * Game.height, 0.05f * Game.width,
					Align.center, true, Touchable.disabled);

			exitDialog.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float eventX,
						float eventY, int pointer, int button) {
					// Only the first pointer counts, so a second finger cannot trigger a choice.
					if (pointer == 0) {
						// select the correct actor
						final Actor target = exitDialog.hit(eventX, eventY,
								true);
						if (target != null) {
							if (target.getName()!=null) {
								// Further taps are blocked as soon as one is accepted, so the
								// press animation cannot queue a second choice.
								exitDialog.setTouchable(Touchable.disabled);

								if (!Game.muted)
									Game.clickSound.play();
								target.addAction(Actions.sequence(
										Actions.scaleTo(0.96f, 0.96f, 0.1f),
										Actions.scaleTo(1f, 1f, 0.1f),
										Actions.run(new Runnable() {
											@Override
											public void run() {
												overlay.setVisible(false);
												// "yes" fades both stages to transparent over 0.25
												// seconds in parallel and exits the app when this
												// stage's fade ends.
												if ("yes".equals(target
														.getName())) {
													Game.stage.addAction(Actions
															.sequence(
																	Actions.alpha(
																			0f,
																			0.25f

																	)));
													stage.addAction(Actions
															.sequence(
																	Actions.alpha(
																			0f,
																			0.25f

																	),
																	Actions.run(new Runnable() {
																		@Override
																		public void run() {
																			busy = false;
																			Gdx.app
																					.exit();
																		}
																	})));
												} else {
													// The rate link opens only when an ad handler
													// exists. "rate" and "no" both then close the dialog
													// the same way.
													if (Game.screenManager.adHandler != null
															&& "rate"
																	.equals(target
																			.getName())) {
														Gdx.net
																.openURI(Game.screenManager.adHandler
																		.getRateUrl());
													}
													// The dialog slides back to its off-screen start,
													// then is removed and set to null so the next call
													// builds it fresh. The menu buttons and the back key
													// become usable again.
													exitDialog
															.addAction(Actions
																	.sequence(
																			Actions.moveTo(
																					-Game.width
																							* Game.scale,
																					0,
																					0.51f,
																					Interpolation.swing),
																			Actions.run(new Runnable() {
																				@Override
																				public void run() {
																					if (exitDialog != null) {
																						exitDialog
																								.remove();
																						exitDialog
																								.clear();
																						exitDialog = null;
																					}
																					buttonGroup
																							.setTouchable(Touchable.childrenOnly);
																					busy = false;
																				}
																			})));

												}
											}
										})));
							}

						}
					}
					// Returning false means no touchUp or drag events follow for this pointer. The
					// choice is made on touch down alone.
					return false;
				}
			});
			// Slides in from minus one scaled screen width to the origin over 0.51 seconds. The
			// run step then enables the choices.
			exitDialog.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.51f,
					Interpolation.swing), Actions.run(new Runnable() {
				@Override
				public void run() {
					overlay.setVisible(true);
					exitDialog.setTouchable(Touchable.childrenOnly);
				}
			})));
		}
	}

	@Override
	public void pause() {
		// Drawing goes on while paused. Only act() calls are skipped, so animations freeze in
		// place.
		paused = true;
	}

	@Override
	public void resume() {
		paused = false;
	}

	@Override
	public void show() {
		if (Game.screenManager.adHandler != null)
			Game.screenManager.adHandler.updateAds(false, true);
		// The background goes on Game.stage, which render() draws first, so it stays beneath the
		// menu.
		UiFactory.createImage(backgroundGroup, Game.assetPath + "bg1.jpg", 0, 0,
				Game.width, Game.height, 1, 1, true, Touchable.disabled, assets);
		UiFactory.createWrappedLabelContainer(buttonGroup,
				("B i r d    H u n t i n g").toUpperCase(),
				Game.titleFont, Color.WHITE, 0.48f * Game.width, 0.95f * Game.height, 0.05f
						* Game.width, true, Touchable.disabled, false, 2,
				"");
		// Every button uses the same image, and the name passed last is what the listener acts on.
		// For a button at 0.4W that is 0.2W wide, the label x is 0.4W + 0.38 × 0.2W = 0.476W.
		final Actor play = UiFactory.createScaledNamedImage(buttonGroup,
				Game.assetPath + "playbtn.png", 0.4f * Game.width, 0.54f * Game.height, 0.2f
						* Game.width, 0.085f * Game.width, 1, true, Touchable.enabled,
				assets, "play");

		// The label container is stored as the button's user object, so the listener can animate
		// and recolour it together with the button.
		play.setUserObject(UiFactory.createWrappedLabelContainer(buttonGroup,
				"Play", Game.buttonFont, Color.WHITE, play.getX() + 0.38f
						* play.getWidth(),
				play.getY() + 0.8f * play.getHeight(), 0.05f * Game.width, true,
				Touchable.disabled, false, 2, ""));

		final Actor reset = UiFactory.createScaledNamedImage(buttonGroup,
				Game.assetPath + "playbtn.png", 0.4f * Game.width, 0.15f * Game.height, 0.2f
						* Game.width, 0.085f * Game.width, 1, true, Touchable.enabled,
				assets, "reset");

		reset.setUserObject(UiFactory.createWrappedLabelContainer(buttonGroup,
				"Reset", Game.buttonFont, Color.WHITE, reset.getX() + 0.38f
						* reset.getWidth(),
				reset.getY() + 0.8f * reset.getHeight(), 0.05f * Game.width, true,
				Touchable.disabled, false, 2, ""));

		// The sound button's name holds the current state: "soff" while muted, "son" otherwise.
		// The listener swaps the name on every tap.
		final Actor sound = UiFactory.createScaledNamedImage(buttonGroup,
				Game.assetPath + "playbtn.png", 0.24f * Game.width, 0.345f * Game.height, 0.2f
						* Game.width, 0.085f * Game.width, 1, true, Touchable.enabled,
				assets, Game.muted ? "soff" : "son");

		Container soundCont = UiFactory.createWrappedLabelContainer(
				buttonGroup, "Sound", Game.buttonFont, Color.WHITE, sound.getX()
						+ 0.38f * sound.getWidth(),
				sound.getY() + 0.8f * sound.getHeight(), 0.05f * Game.width, true,
				Touchable.disabled, false, 2, "");
		sound.setUserObject(soundCont);

		final Actor exit = UiFactory.createScaledNamedImage(buttonGroup,
				Game.assetPath + "playbtn.png", 0.56f * Game.width, 0.345f * Game.height, 0.2f
						* Game.width, 0.085f * Game.width, 1, true, Touchable.enabled,
				assets, "exit");
		exit.setUserObject(UiFactory.createWrappedLabelContainer(buttonGroup,
				"Exit", Game.buttonFont, Color.WHITE, exit.getX() + 0.38f
						* exit.getWidth(),
				exit.getY() + 0.8f * exit.getHeight(), 0.05f * Game.width, true,
				Touchable.disabled, false, 2, ""));

		// A muted start greys the button and its label, the same look the "son" branch sets.
		if (Game.muted) {
			sound.setColor(Color.DARK_GRAY);
			soundCont.getActor().setColor(Color.DARK_GRAY);
		}
		buttonGroup.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float eventX,
					float eventY, int pointer, int button) {
				if (pointer == 0) {
					// select the correct actor
					final Actor target = buttonGroup.hit(eventX, eventY, true);
					if (target != null) {
						if (target.getName() != null) {
							System.out.println(" touch down common group actor "
									+ target.getName());
							
							// All four named buttons carry a Container. The null check still keeps
							// another named actor from failing here.
							final Container targetContainer = (Container) target
									.getUserObject();
							if (targetContainer != null) {
								targetContainer.addAction(Actions.sequence(
										Actions.scaleTo(0.947f, 0.947f, 0.12f),
										Actions.scaleTo(1f, 1f, 0.12f)));
							}
							// A second tap during the press would queue a second action.
							buttonGroup.setTouchable(Touchable.disabled);
							// The shrink and regrow take 0.24 seconds in all. The chosen action
							// runs only after the animation ends.
							target.addAction(Actions.sequence(Actions.scaleTo(
									0.947f, 0.947f, 0.12f), Actions.scaleTo(1f,
									1f, 0.12f), Actions.run(new Runnable() {

								@Override
								public void run() {
									// busy blocks the back key. Each branch that stays on this
									// menu clears it again and re-enables the buttons.
									busy = true;

									buttonGroup.setTouchable(Touchable.disabled);
									if (!Game.muted)
										Game.clickSound.play();

									if (Game.screenManager.adHandler != null)
										Game.screenManager.adHandler.updateAds(false, true);
									// The stage fades out over 0.5 seconds, the screen switches,
									// and then the stage fades back in. GunDetailsScreen gets this
									// same stage, so without the fade-in it would stay
									// transparent.
									if ("play".equals(target.getName())) {
										stage.addAction(Actions.sequence(
												Actions.fadeOut(0.5f),
												Actions.run(new Runnable() {

													@Override
													public void run() {
														buttonGroup
																.setTouchable(Touchable.enabled);
														Game.screenManager.setScreen(new GunDetailsScreen(
																stage, assets));
													}
												}), Actions.fadeIn(0.5f)));
									} else if ("rate"
											.equalsIgnoreCase(target.getName())) {
										Gdx.net.openURI(Game.screenManager.adHandler.getRateUrl());
										buttonGroup
												.setTouchable(Touchable.enabled);
										busy = false;
									} else if ("exit"
											.equalsIgnoreCase(target.getName())) {
										// Buttons stay disabled and busy stays set until the
										// dialog closes through "no" or "rate".
										showExitDialog();
									} else if ("reset".equals(target.getName())) {
										// Progress goes back to the first level and is saved at
										// once, with no confirmation.
										Game.currentLevel = 0;
										Game.unlockedLevel = 0;
										Game.saveProgress();
										buttonGroup
												.setTouchable(Touchable.enabled);
										busy = false;
									} else if ("soff".equals(target.getName())) {
										// Renaming makes the next tap take the opposite branch.
										// White undoes the grey used for the muted state.
										target.setName("son");
										Game.muted = false;

										target.setColor(Color.WHITE);
										targetContainer.getActor().setColor(
												Color.WHITE);
										buttonGroup
												.setTouchable(Touchable.enabled);
										busy = false;
									} else if ("son".equals(target.getName())) {
										target.setName("soff");
										Game.muted = true;
										target.setColor(Color.DARK_GRAY);
										targetContainer.getActor().setColor(
												Color.DARK_GRAY);
										buttonGroup
												.setTouchable(Touchable.enabled);
										busy = false;
									}
								}

							})));
						}
					}
				}
				return false;
			}
		});
		// This screen comes first in the multiplexer, so back and escape reach keyDown before the
		// stage. keyDown returns false, so the stage still sees them.
		Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
		// Catching the back key keeps Android from closing the app, leaving the choice to the exit
		// dialog.
		Gdx.input.setCatchBackKey(true);
	}

	@Override
	public void resize(int width, int height) {
		// After the viewport takes the new size, the camera is pinned to the fixed world point
		// (640, 360), so the layout does not shift with the window.
		stage.getViewport().update(width, height);
		stage.getCamera().position.x = 640f;
		stage.getCamera().position.y = 360f;
		stage.getCamera().update();
	}

	/**
	 * clear() drops each group's children and listeners, and remove() detaches the group.
	 * exitDialog is not reset to null here.
	 */
	public void dispose() {
		if (buttonGroup != null) {
			buttonGroup.clear();
			buttonGroup.remove();
		}
		if (exitDialog != null) {
			exitDialog.clear();
			exitDialog.remove();
		}
		if (backgroundGroup != null) {
			backgroundGroup.clear();
			backgroundGroup.remove();
		}
	}

	@Override
	public void render(float delta) {

		// The screen is cleared to opaque black each frame. The shared stage is drawn before this
		// one, so the background sits under the buttons.
		Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (!paused) {
			Game.stage.act();
			stage.act();
		}
		Game.stage.draw();
		stage.draw();

	}

	@Override
	public boolean keyDown(int keyCode) {
		// While busy, back presses do nothing, so holding or repeating the key opens the dialog
		// only once. The dialog's "no" and "rate" paths clear busy.
		if (keyCode == Keys.BACK || keyCode == Keys.ESCAPE) {
			if (!busy) {
				busy = true;
				System.out.println(" back has been pressed ");
				showExitDialog();
			}
		}
		return false;
	}
}
