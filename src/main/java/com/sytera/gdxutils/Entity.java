package com.sytera.gdxutils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;

import java.util.ArrayList;

/**
 * A node of the scene graph. A child's position is in its parent's space, and a parent's scale
 * and alpha apply to its children. An invisible entity draws nothing, its children included.
 * Widths and heights are unscaled.
 */
public class Entity {

	public float x, y;
	public float scaleX = 1, scaleY = 1;
	public boolean visible = true;
	public final Color color = new Color(Color.WHITE);
	private Entity parent;
	private final ArrayList<Entity> children = new ArrayList<Entity>();

	public void addChild(Entity child) {
		child.parent = this;
		children.add(child);
	}

	public void removeChild(Entity child) {
		children.remove(child);
	}

	public void removeAllChildren() {
		children.clear();
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getWidth() {
		return 0;
	}

	public float getHeight() {
		return 0;
	}

	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public void setAlpha(float alpha) {
		color.a = alpha;
	}

	/**
	 * Whether the screen point lies within this entity's scaled bounds, placed through all its
	 * parents. Visibility is not considered.
	 */
	public boolean contains(float px, float py) {
		float left = x, bottom = y, width = getWidth() * scaleX, height = getHeight() * scaleY;
		for (Entity p = parent; p != null; p = p.parent) {
			left = p.x + left * p.scaleX;
			bottom = p.y + bottom * p.scaleY;
			width *= p.scaleX;
			height *= p.scaleY;
		}
		return px >= left && px <= left + width && py >= bottom && py <= bottom + height;
	}

	/**
	 * Draws this entity and then its children, given the parent's placement, scale and alpha.
	 */
	public void draw(Batch batch, float parentX, float parentY, float parentScaleX,
			float parentScaleY, float parentAlpha) {
		if (!visible) {
			return;
		}
		float drawX = parentX + x * parentScaleX, drawY = parentY + y * parentScaleY;
		float drawScaleX = parentScaleX * scaleX, drawScaleY = parentScaleY * scaleY;
		float alpha = parentAlpha * color.a;
		drawSelf(batch, drawX, drawY, drawScaleX, drawScaleY, alpha);
		for (int i = 0; i < children.size(); i++) {
			children.get(i).draw(batch, drawX, drawY, drawScaleX, drawScaleY, alpha);
		}
	}

	protected void drawSelf(Batch batch, float drawX, float drawY, float drawScaleX,
			float drawScaleY, float alpha) {
	}
}
