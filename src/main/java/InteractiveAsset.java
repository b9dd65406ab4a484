/*
 * Scenery the player can enter. collidedWith marks the player as inside, and draw then shows the
 * interior image for that frame. A portal asset also switches the game to its target level. The
 * flag is cleared after every draw, so the interior stays visible only while a collision is
 * reported again before each draw.
 */
import java.awt.Graphics2D;

public class InteractiveAsset extends Asset {
	
	private Game game;
	
	protected boolean playerInside;
	
	// image of the asset, when the player is inside
	protected Sprite interiorImg;
	
	// if this is true, the player can go to the next level
	private boolean assetIsPortal;
	private int portalToLevel;
	
	
	public InteractiveAsset(){
		super();
		game = null;
		playerInside = false;
		interiorImg = null;
		assetIsPortal = false;
		portalToLevel = -1;		
	}
	
	public InteractiveAsset(Game game, double x, double y, String imgPath, String interiorImgPath, TileMap tm) {
		super(x,y,imgPath,tm);
		this.game = game;
		interiorImg = SpriteStore.get().getSprite(interiorImgPath);
		playerInside = false;
		assetIsPortal = false;
		portalToLevel = -1;
	}

	@Override
	public void draw(Graphics2D g) {
		double tx = tileMap.getX();
		int ty = tileMap.getY();
		if (playerInside) {
			interiorImg.draw(g, (int) (tx + x - width / 2), (int) (ty + y - height / 2));
		}
		else{
			sprite.draw(g, (int) (tx + x - width / 2), (int) (ty + y - height / 2));
		}
		logic();
	}
	
	private void logic(){
		if(assetIsPortal && playerInside){
			game.setLevel(portalToLevel);
		}
		playerInside = false;
	}
	
	/**
	 * When isPortal is true, portalToLevel is passed to game.setLevel on any draw where the player
	 * is inside.
	 */
	public void setAssetIsPortal(boolean isPortal, int portalToLevel){
		this.assetIsPortal = isPortal;
		this.portalToLevel = portalToLevel;
	}

	@Override
	public void collidedWith(Entity other) {
		if (other instanceof PlayerEntity) {
			playerInside = true;
		}
	}
}
