package com.sytera.renderer;

import com.sytera.gdxutils.Entity;
import com.sytera.libgdxparts.Game;
import com.sytera.texture.AVTextureRegion;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Draws a background stretched over the screen, then an entity tree. The camera shows the virtual
 * screen with the origin at its centre and y up.
 */
public class BackgroundRenderer {

	public final OrthographicCamera cam;
	private final SpriteBatch batch = new SpriteBatch();
	private final AVTextureRegion background;

	public BackgroundRenderer(AVTextureRegion background) {
		this.background = background;
		cam = new OrthographicCamera(Game.getScreenWidth(), Game.getScreenHeight());
	}

	public void render(Entity root) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		cam.update();
		batch.setProjectionMatrix(cam.combined);
		batch.begin();
		batch.setColor(1, 1, 1, 1);
		batch.draw(background, -cam.viewportWidth / 2, -cam.viewportHeight / 2, cam.viewportWidth,
				cam.viewportHeight);
		root.draw(batch, 0, 0, 1, 1, 1);
		batch.end();
	}
}
