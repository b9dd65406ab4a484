import java.awt.Graphics2D;

/**
 * A weapon that either lies in the level or is equipped. When equipped, it is drawn rotated toward
 * the mouse.
 */
public class WeaponEntity extends Entity {

    private Game game; // The game in which the weapon exists

    protected boolean equiped = false; //if the weapon is located inside the player's inventory

    private boolean playerOnSword = false; //for when the player picks up a sword

    private int coolDown = 0;
    private int coolDownTimer = 0;

    private boolean coolDownStart = false;

    public WeaponEntity() {
        width = 0;
        height = 0;
        angle = 0;
        health = -1;
        damage = 0;
        maxHealth = -1;
        equiped = false;
        playerOnSword = true;
        reach = 0;
        coolDown = 0;
        coolDownTimer = 0;
        coolDownStart = false;
    }

    public WeaponEntity(Game game, String imgPath, int newX, int newY, TileMap tm, boolean equiped, int attackDamage, int reach, int coolDown) {
        super(imgPath, newX, newY, tm);

        width = 128;
        height = 128;
        angle = 0;
        health = -1;
        damage = attackDamage;
        maxHealth = -1;
        this.equiped = equiped;
        playerOnSword = true;
        this.reach = reach;
        this.coolDown = coolDown;
        coolDownTimer = 0;
        coolDownStart = false;
    }

    /**
     * get cool down timer
     *
     * @return
     */
    public int getCoolDownTimer() {
        return coolDownTimer;
    }

    /**
     * set the cool down timer
     *
     * @param coolDownTimer
     */
    public void setCoolDownTimer(int coolDownTimer) {
        this.coolDownTimer = coolDownTimer;
    }

    /**
     * Get the sword angle
     *
     * @return
     */
    public double getAngle() {
        return angle;
    }

    /**
     * The weapon does not move itself; only the player-on-sword flag is reset
     *
     * @param delta
     */
    @Override
    public void move(long delta) {
        // This clears the flag on every move, so it stays true only when collidedWith sets it
        // again after this call.
        playerOnSword = false; // reset playerOnSword variable
    }

    /**
     * Draw the sword
     *
     * @param g
     */
    @Override
    public void draw(Graphics2D g) {

        // The angle is the atan of the mouse's horizontal offset over its vertical offset from the
        // point (500, 736), minus 45. For example, a mouse at (600, 636) gives atan(1) = 45°, so
        // the angle is 0. A mouse at y = 736 divides by zero in double arithmetic and gives ±90°
        // before the shift. When equipped, the weapon is drawn into a 64x64 box whose top-left is
        // half its width and half its height (64 each) up and left of its position.
        double tx = tileMap.getX();//get x of tile
        int ty = tileMap.getY();//get y of tile

        /**
         * get a tan angle for the sword based on distance between the mouse and
         * the player and translate it to degrees
         */
        angle = Math.toDegrees(Math.atan((Game.getMouseX() - 500.0) / (736 - Game.getMouseY()))) - 45;

        /**
         * Draw the sword rotated when it is equipped
         */
        if (equiped) {

            //rotation algorithm
            sprite.draw(g, (int) (tx + x - width / 2), (int) (ty + y - height / 2), (int) (tx + x - width / 2) + 64,
                    (int) (ty + y - height / 2) + 64, Math.toRadians(angle));

        } else {
            super.draw(g);
        }

    }//end draw

    /**
     * set equipped
     *
     * @param equiped
     */
    public void setEquiped(boolean equiped) {
        this.equiped = equiped;
    }

    /**
     * get equiped
     *
     * @return
     */
    public boolean getEquiped() {
        return equiped;
    }

    /**
     * get player on sword variable
     *
     * @return
     */
    public boolean getPlayerOnSword() {
        return playerOnSword;
    }

    /**
     * set player on sword variable
     *
     * @param onPlayer
     */
    public void setPlayerOnSword(boolean onPlayer) {
        playerOnSword = onPlayer;
    }

    public void setCoolDownStart(boolean coolDownStart) {
        this.coolDownStart = coolDownStart;
    }

    public int getCoolDown() {
        return coolDown;
    }

    /**
     * collide with an entity
     *
     * @param other
     */
    @Override
    public void collidedWith(Entity other) {

        /**
         * If the weapon collided With player, set it as player is on sword
         */
        if (other instanceof PlayerEntity) {
            playerOnSword = true;
        } else {
            // Any collision with something other than the player clears the flag. If several
            // collisions are reported in one frame, the last one decides the value.
            playerOnSword = false;
        }

        /**
         * If the weapon attack enemy, make cooldown start
         */
        if (other instanceof EnemyEntity) {
            // Nothing in this class ever clears coolDownStart. Only setCoolDownStart can reset it.
            coolDownStart = true;
        }//end if
    }//end collidedWith

}
