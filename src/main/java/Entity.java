/*
 * Shared base for moving game objects: centre-based position, velocity in pixels per second,
 * tile-corner collision flags, health and damage, and an overlap test. Subclasses call
 * calculateCorners to refresh the blocked and deadly corner flags from the tile map, then adjust
 * dx and dy. After that they call move to advance by the elapsed milliseconds. draw and
 * collidesWith add the tile map's scroll offset, so positions are compared and painted in screen
 * space.
 */
import java.awt.Graphics2D;
import java.awt.Rectangle;

public abstract class Entity {

	// position
	protected double x;
	protected double y;

	// image
	protected Sprite sprite;

	// movement
	protected double dx;
	protected double dy;

	// for jumping
	protected boolean isJumping = false;
	protected boolean letJump = true;

	// dimension
	protected int width;
	protected int height;

	// movements
	protected boolean right = false;
	protected boolean left = false;
	protected boolean jumping = false;
	protected boolean falling = false;

	// movement attributes
	protected double moveSpeed;
	protected double maxSpeed;
	protected double maxFallingSpeed;
	protected double stopSpeed;
	protected double jumpStart;
	protected double gravity;

	// tileMap
	protected TileMap tileMap;

	// collision
	protected boolean topLeft;
	protected boolean topRight;
	protected boolean bottomLeft;
	protected boolean bottomRight;

	protected boolean topLeftDie;
	protected boolean topRightDie;
	protected boolean bottomLeftDie;
	protected boolean bottomRightDie;

	protected int maxJumpHeight;

	protected int[] collisionObjects = new int[2];

	// dead
	protected boolean dead = false;

	// status attributes
	protected int health = 0;
	protected int maxHealth = 0;
	protected int regenSpeed = 0;
	protected int damage = 0;
	protected int regenTimer = 0;

	// weapons
	protected int reach = 0;
	protected double angle;

	protected int heightForTM; // dieses object wird für die top/bottom collision
	// genutzt, im fall von enemies.

	private Rectangle me = new Rectangle();
	private Rectangle him = new Rectangle();

	public Entity() {
	}

	public Entity(String imgPath, int newX, int newY, TileMap tm) {
		this.x = newX;
		this.y = newY;
		this.tileMap = tm;
		this.sprite = SpriteStore.get().getSprite(imgPath);

	}

	public Entity(int newX, int newY, TileMap tm) {
		this.x = newX;
		this.y = newY;
		this.tileMap = tm;
	}

	public void move(long delta) {
		// advances the position by the speed (pixels per second) over delta milliseconds
		x += (delta * dx) / 1000;
		// Example: dy 300 and delta 20 add 6 pixels to y.
		y += (delta * dy) / 1000;
	}

	public int getDamage() {
		return this.damage;
	}

	public int getHealth() {
		return health;
	}

	public void setHealth(int health) {
		this.health = health;
	}

	public int getMaxHealth() {
		return maxHealth;
	}

	public int getWidth() {
		return this.width;
	}

	public int getHeight() {
		return this.height;
	}

	public boolean getDead() {
		return this.dead;
	}

	public void setDead(boolean dead) {
		this.dead = dead;
	}

	public void setDx(double newDX) {
		this.dx = newDX;
	}

	public void setDy(double newDY) {
		this.dy = newDY;
	}

	public double getDx() {
		return this.dx;
	}

	public double getDy() {
		return this.dy;
	}

	public double getX() {
		return this.x;
	}

	public double getY() {
		return this.y;
	}

	public void setX(double x) {
		this.x = x;
	}

	public void setY(double y) {
		this.y = y;
	}

	// sets the left/right boolean
	public void setLeft(boolean b) {
		this.left = b;
	}

	public void setRight(boolean b) {
		this.right = b;
	}

	// jump
	public void setJumping(boolean b) {
		// A jump starts only when the entity is not falling. The ceiling maxJumpHeight is set 100
		// pixels above the current y, and dy takes the subclass's jumpStart.
		if (!falling) {
			maxJumpHeight = (int) y - 100;
			this.jumping = true;
			dy = jumpStart;
		}
	}

	public void calculateCorners(double x, double y) {
		// These are the tile columns and rows under the box edges. The minus one keeps a right or
		// bottom edge that lies exactly on a tile boundary inside the tile it covers. Example: x
		// 48 and width 32 test pixel columns 32 and 63.
		int leftTile = tileMap.getColTile((int) (x - width / 2));
		int rightTile = tileMap.getColTile((int) (x + width / 2)-1);
		int topTile = tileMap.getRowTile((int) (y - height / 2));
		int bottomTile = tileMap.getRowTile((int) (y + height / 2)-1);

		// tile ids that block movement
		int[] basicCollisionObjects = { 0, 3, 10 };

		// The flags are cleared first so that each call reflects only the current position.
		topLeft = false;
		topRight = false;
		bottomLeft = false;
		bottomRight = false;

		// look for collision for Enemyobjects
		if (this instanceof EnemyEntity) {
			// Enemies test top and bottom on a box shrunk by heightForTM. Example: height 64 with
			// heightForTM 32 checks 16 pixels above and below the centre instead of 32.
			bottomTile = tileMap.getRowTile((int) (y + (height-this.heightForTM) / 2)-1);
			topTile = tileMap.getRowTile((int) (y - (height-this.heightForTM) /2));
		}
		
		// A corner counts as blocked if its tile matches any id in the list.
		for (int i = 0; i < basicCollisionObjects.length; i++) {
			if (tileMap.getTile(topTile, leftTile) == basicCollisionObjects[i] && topLeft == false) {
				topLeft = true;
			}
			if (tileMap.getTile(topTile, rightTile) == basicCollisionObjects[i] && topRight == false) {
				topRight = true;
			}
			if (tileMap.getTile(bottomTile, leftTile) == basicCollisionObjects[i] && bottomLeft == false) {
				bottomLeft = true;
			}
			if (tileMap.getTile(bottomTile, rightTile) == basicCollisionObjects[i] && bottomRight == false) {
				bottomRight = true;
			}
		}

		// tile id 2 kills on contact
		topLeftDie = tileMap.getTile(topTile, leftTile) == 2;
		topRightDie = tileMap.getTile(topTile, rightTile) == 2;
		bottomLeftDie = tileMap.getTile(bottomTile, leftTile) == 2;
		bottomRightDie = tileMap.getTile(bottomTile, rightTile) == 2;
	}

	public void draw(Graphics2D g) {
		double tx = tileMap.getX();
		int ty = tileMap.getY();
		this.sprite.draw(g, (int) (tx + this.x - this.width / 2), (int) (ty + this.y - this.height / 2));
	}

	public void doLogic(long delta) {

	}


	public abstract void collidedWith(Entity other);

	public boolean collidesWith(Entity other) {
		double tmpX = 0, tmpY = 0, tmpAngle = 0;
		double tx = tileMap.getX();
		int ty = tileMap.getY();
		// A weapon checked against an enemy uses a box built from the swing: reach is projected on
		// the angle (45 - angle) degrees, the height is at least 3, and the box sits at fixed
		// offsets 64 and 68. Example: angle 45 and reach 40 give a box 40 wide and 3 high.
		if((this instanceof WeaponEntity) && (other instanceof EnemyEntity)){
			tmpAngle = (this.angle - 45)*-1;
			tmpX = Math.cos(Math.toRadians(tmpAngle)) * reach;
			tmpY = Math.sin(Math.toRadians(tmpAngle)) * reach;
			tmpY = tmpY <= 3 ? 3 : tmpY;
			if(tmpX >= 0){
				me.setBounds((int)(tx + this.x - width / 2+64), (int)(ty+this.y - this.height/2 - tmpY+68), (int)tmpX, (int)tmpY);
				// The enemy's box uses its sprite size, not its width and height fields.
				him.setBounds((int)(tx + other.getX() - other.sprite.getWidth()/2) , (int)(ty + other.getY() - other.sprite.getHeight()/2), other.sprite.getWidth(), other.sprite.getHeight());
				return me.intersects(him);
			}
			else{
				me.setBounds((int)(tx + this.x - width / 2+64)+(int)tmpX, (int)(ty+this.y - this.height/2 - tmpY+68), (int)tmpX*-1, (int)tmpY);
				him.setBounds((int)(tx + other.getX() - other.sprite.getWidth()/2) , (int)(ty + other.getY() - other.sprite.getHeight()/2), other.sprite.getWidth(), other.sprite.getHeight());
				return me.intersects(him);
			}
		}
		else{
			// Otherwise this is a plain overlap of two centre-based boxes. Both axes must overlap,
			// and edges that only touch do not count.
			if ((int) (tx + this.x - width / 2) < ((int) (tx + other.x - other.width / 2) + other.width) && ((int) (tx + this.x - width / 2) + this.width > (int) (tx + other.x - other.width / 2)) && ((int) (tx + this.y - height / 2) < ((int) (tx + other.y - other.height / 2) + other.height)) && ((int) (tx + this.y - height / 2) + this.height > (int) (tx + other.y - other.height / 2))) {
				return true;
			}
			return false;
		}
	}

}
