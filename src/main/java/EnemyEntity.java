/*
 * Enemy that patrols the tile map, turns at walls and ledges, regains health over time and charges
 * toward the weapon that last hit it. move refreshes the tile-corner flags, counts down the hit
 * cooldown, applies falling and turning, then advances through Entity.move. doLogic handles
 * regeneration, removal at zero health and the switch between chase and patrol speed. collidedWith
 * records weapon hits, and move then times them against the weapon's cooldown.
 */
import java.awt.Graphics2D;

public class EnemyEntity extends Entity{
	
	private double moveSpeed = 30; // in Pixel/Sec
	private Game game;
	private boolean alreadyHit = false;
	private int timeSinceLastHit = 0;
	private WeaponEntity hitBy = null;
	private int maxMoveSpeed = 0;
	private int angerDistance = 0;
	/**
	 * Milliseconds since the last chase step. It starts at 10000 so the enemy begins in patrol
	 * mode; ledge turning and the return to patrol speed wait until it passes 10000.
	 */
	private long angerSpeedTimmer = 0;
	private boolean lastDirectionIsRight;
	private int animationFrameCounter = 0;
	private String skinPath;
	
	public EnemyEntity(Game game,String skinPath, int newX, int newY, int width, int height, TileMap tm, int moveSpeed, int startHealth, int attackDamage, int regenSpeed, int maxMoveSpeed, int angerDistance) {
		super(newX, newY, tm);
		this.game = game;
		this.moveSpeed = moveSpeed;
		this.dx = this.moveSpeed;
		this.dy = 0;
		this.width = width;
		this.height = height;
		this.health = startHealth;
		this.maxHealth = health;
		this.damage = attackDamage;
		this.regenSpeed = regenSpeed;
		this.hitBy = null;
		this.maxMoveSpeed = maxMoveSpeed;
		this.angerDistance = angerDistance;
		this.angerSpeedTimmer = 10000;
		this.lastDirectionIsRight = true;
		this.animationFrameCounter = 0;
		this.heightForTM = 32;
		this.skinPath = skinPath;
	}
	
	@Override
	public void move(long delta){
		game.updateLogic();
		calculateCorners(this.x, this.y);
		
		// While a hit is pending, the elapsed time is copied into the weapon's cooldown timer.
		// Once it reaches the weapon's cooldown, both reset and the enemy can be hit again.
		if(this.alreadyHit){
			this.timeSinceLastHit += delta;
			hitBy.setCoolDownTimer(this.timeSinceLastHit);
			if(timeSinceLastHit >= hitBy.getCoolDown()){
				this.timeSinceLastHit = 0;
				hitBy.setCoolDownTimer(0);
				this.alreadyHit = false;
			}
			
		}

		// With neither bottom corner blocked the enemy is in the air, so its fall speed grows by 5
		// each call. A standing enemy has dy reset to 0.
		if ((this.bottomLeft == false) && (this.bottomRight == false)) {
			this.dy += 5;

		} else if ((this.jumping == true) && (this.topLeft == false || this.topRight == false)) {
			this.dy -= 5 * 60;
			this.jumping = false;

		} else {
			this.dy = 0;
		}
		// A blocked top and bottom corner on the same side means a wall, so one call's movement is
		// undone and the direction reversed. Example: dx 30 and delta 20 steps back 0.6 pixels.
		if ((this.bottomLeft && this.topLeft) || (this.bottomRight && this.topRight)) {
			this.x -= (this.dx / 1000) * delta;
			this.dx *= -1;

		}else if(((this.bottomLeft == false) || (this.bottomRight == false)) && this.jumping == false && angerSpeedTimmer > 10000){
			// An open bottom corner means the enemy stands at a ledge edge, so it turns. This
			// happens only when it is not jumping and the chase timer is above 10000.
			this.dx *= -1;
		}
		super.move(delta);
	}

	@Override
	public void doLogic(long delta) {
		double tx = tileMap.getX();
		if(this.health < this.maxHealth){
			if(this.health <= 0){
				this.game.removeEntity(this);
			}
			if(this.regenTimer >= 2000){
				this.health += this.regenSpeed;
				this.health = this.health > this.maxHealth ? this.maxHealth : this.health;
				this.regenTimer = 0;
			}
			else {
				this.regenTimer += delta;
			}
		}

		angerSpeedTimmer += delta;
		// chase the attacker while it is within anger distance and no wall blocks the way
		if(hitBy != null && Math.abs(((int)(tx + hitBy.getX() + hitBy.getWidth()/2) - this.getWidth() - 10) - (int)(tx + this.getX() + this.getWidth()/2)) < this.angerDistance && ((this.bottomLeft && this.topLeft) == false) && ((this.bottomRight && this.topRight) == false)){
			this.angerSpeedTimmer = 0;
			this.dx = ((int)(tx + hitBy.getX() + hitBy.getWidth()/2) - this.getWidth() - 10) - (int)(tx + this.getX() + this.getWidth()/2)  < 0 ? -maxMoveSpeed : maxMoveSpeed;
		}
		else if(angerSpeedTimmer > 10000){
			this.dx = this.dx < 0 ? -moveSpeed :moveSpeed;
		}
		
	}
	
	@Override
	public void draw(Graphics2D g){
		double tx = tileMap.getX();
		int ty = tileMap.getY()-16;
		String path = skinPath;
		// Faster movement means fewer frames between sprite changes: dx 300 gives an interval of
		// 70 frames, and dx 1000 or more falls back to 5.
		int animationSpeed = 100 - (int)(Math.abs(dx)/10);
		animationSpeed = animationSpeed <= 0 ? 5 : animationSpeed;
		if(game.getCurrentFrame()%animationSpeed == 0){ // animation control
			
			if (dx < 0) {
				path += "leftwalking/sprite_"+animationFrameCounter+".png";
				lastDirectionIsRight = false;
			} else if (dx > 0) {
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
		animationFrameCounter = animationFrameCounter > 5 ? 0 : animationFrameCounter;
		this.sprite.draw(g, (int) (tx + this.x - this.width / 2), (int) (ty + this.y - this.height / 2));
	}

	@Override
	public void collidedWith(Entity other) {
		// Only an equipped weapon deals damage, and only once until move clears alreadyHit. The
		// hit also starts the weapon's cooldown and makes that weapon the chase target.
		if(other instanceof WeaponEntity && this.alreadyHit == false && ((WeaponEntity)other).getEquiped() == true){
			this.hitBy = (WeaponEntity) other;
			this.health -= other.getDamage();
			((WeaponEntity)other).setCoolDownStart(true);
			this.alreadyHit = true;
		}
	}
	
	

}
