/*
 * Player character with fixed movement constants, 200 health, a short immunity window after enemy
 * hits, and a walking animation that depends on direction. move does not change the position
 * itself; it stores delta for draw and calls game.updateLogic. doLogic times the immunity window
 * and handles death.
 */
import java.awt.Graphics2D;

public class PlayerEntity extends Entity {

	private Game game;
	private boolean alreadyHit = false;
	private int timeSinceLastHit = 0;
	protected String skinPath;
	private int animationFrameCounter;
	private boolean lastDirectionIsRight;
	private long delta;

	public PlayerEntity(Game game, String skinPath, int newX, int newY, int width, int height, TileMap tm) {
		super(newX, newY, tm);
		this.width = width;
		this.height = height;

		moveSpeed = 0.05;
		maxSpeed = 0.4;
		maxFallingSpeed = 10000;
		stopSpeed = 0.005;
		jumpStart = -1.9;
		gravity = 0.005;
		this.game = game;
		this.maxJumpHeight = 0;
		this.health = 200;
		this.damage = -1;
		this.maxHealth = health;
		this.skinPath = skinPath;
		this.animationFrameCounter = 0;
		this.lastDirectionIsRight = true;
		this.delta = 1;

	}

	@Override
	public void move(long delta) {
		this.delta = delta;
		game.updateLogic();
	}

	@Override
	public void doLogic(long delta) {
		if(this.alreadyHit){
			// After a hit, further enemy damage is ignored until about 300 milliseconds of delta
			// have added up.
			if(this.timeSinceLastHit >= 300){
				this.timeSinceLastHit = 0;
				this.alreadyHit = false;
			}
			this.timeSinceLastHit += delta;
		}
		// Death sets dead and refills health at once, so the player restarts at full health.
		if (this.health <= 0) {
			dead = true;
			this.health = maxHealth;
		}
	}

	@Override
	public void draw(Graphics2D g) {
		double tx = tileMap.getX();
		int ty = tileMap.getY();
		String path = skinPath;
		delta = delta <= 0 ? 1 : delta;
		// The number of frames between sprite changes is round(30 / delta), but at least 1. Delta
		// 10 changes the sprite every 3 frames, delta 20 every 2, and delta 40 or more every
		// frame.
		if (game.getCurrentFrame() % Math.max(1, Math.round(30.0 / delta)) == 0) { // animation control
			if (left) {
				path += "leftwalking/sprite_"+animationFrameCounter+".png";
				lastDirectionIsRight = false;
			} else if (right) {
				path += "rightwalking/sprite_"+animationFrameCounter+".png";
				lastDirectionIsRight = true;
			} else {
				if (lastDirectionIsRight) {
					path += "rightwalking/sprite_0.png";
				} else {
					path += "leftwalking/sprite_0.png";
				}
			}
			this.sprite = SpriteStore.get().getSprite(path);
			animationFrameCounter++;
		}
		// The frame index cycles from 0 to 4, so sprite_0 through sprite_4 are loaded.
		animationFrameCounter = animationFrameCounter > 4 ? 0 : animationFrameCounter;
		this.sprite.draw(g, (int) (tx + this.x - this.width / 2), (int) (ty + this.y - this.height / 2));
	}

	@Override
	public void collidedWith(Entity other) {
		if (other instanceof EnemyEntity && !alreadyHit) {
			this.health -= other.getDamage();
			alreadyHit = true;
		}
	}
}
