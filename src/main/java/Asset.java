/*
 * Base for static scenery placed on a tile map. The four-argument constructor loads a sprite and
 * takes its size from it. draw paints the sprite centred on x and y, shifted by the map's scroll
 * offset. collidesWith runs a box-overlap test against an entity, and subclasses decide the
 * response in collidedWith.
 */
import java.awt.Graphics2D;

public abstract class Asset {
	
	// position
	protected double x; 
	protected double y;
	
	// dimension
	protected int width;
	protected int height;
	
	// image
	protected Sprite sprite;
	
	protected TileMap tileMap; 
	
	public Asset() {
		this.x = 0;
		this.y = 0;
		this.width = 0;
		this.height = 0;
		this.sprite = null;
		this.tileMap =null;
	}
	
	/**
	 * width and height come from the loaded sprite, so the drawn image and the collision box
	 * always share one size.
	 */
	public Asset(double x, double y, String imgPath, TileMap tm) {
		this.x = x;
		this.y = y;
		this.tileMap = tm;
		this.sprite = SpriteStore.get().getSprite(imgPath);
		this.width = this.sprite.getWidth();
		this.height = this.sprite.getHeight();		
	}
	
	public abstract void collidedWith(Entity other);
	
	public void draw(Graphics2D g){
		double tx = tileMap.getX();
		int ty = tileMap.getY();
		this.sprite.draw(g, (int) (tx + x - width / 2), (int) (ty + y - height / 2));
	}
	
	public boolean collidesWith(Entity other) {
		double tx = tileMap.getX();
		if ((int) (tx + this.x - width / 2) < (int) (tx + other.x - other.width / 2) + other.width
				&& (int) (tx + this.x - width / 2) + this.width > (int) (tx + other.x - other.width / 2)
				&& (int) (tx + this.y - height / 2) < (int) (tx + other.y - other.height / 2) + other.height
				&& (int) (tx + this.y - height / 2) + this.height > (int) (tx + other.y - other.height / 2)) {
			return true;
		}
		return false;
	}

}
