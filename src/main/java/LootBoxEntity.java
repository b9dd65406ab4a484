/**
 * Pickup box that shows a press-E prompt while the player touches it. If the game's ePressed flag
 * is set during that contact, it applies its effect and removes itself. The type string picks the
 * effect: "health" adds value to the player's health, and "setSpawnpoint" moves the game's spawn
 * point to the box.
 */
public class LootBoxEntity extends Entity {
	
	private String type;
	private int value;
	private Game game;
	private boolean drawPressEIcon;
	
	public LootBoxEntity(){
		this.type = "";
		this.value = 0;
		this.game = null;
		this.drawPressEIcon = false;
	}
	
	public LootBoxEntity(Game game, String imgPath, int newX, int newY, int width, int height, TileMap tm, String type, int value){
		super(imgPath, newX, newY, tm);
		this.width = width;
		this.height = height;
		this.type = type;
		this.dx = 0;
		this.dy = 0;
		this.value = value;
		this.game = game;
		this.drawPressEIcon = false;
		this.health = -1;
	}
	
	public boolean getDrawPressEIcon(){
		return this.drawPressEIcon;
	}

	public void setDrawPressEIcon(boolean drawPressEIcon){
		this.drawPressEIcon = drawPressEIcon;
	}

	
	@Override
	public void collidedWith(Entity other) {
		if(other instanceof PlayerEntity){
			this.drawPressEIcon = true;
			if(game.ePressed){
				this.runLootType((PlayerEntity)other);
			}
		}
	}
	
	private void runLootType(PlayerEntity player){
		switch(this.type){
		case "health":
			player.setHealth(player.getHealth() + this.value);
			break;
		case "setSpawnpoint":
			game.setPlayerSpawnPoint((int)this.x, (int)this.y);
			break;
		default:
			// An unknown type still removes the box after printing its message.
			System.out.println("Invalid Type");
			break;
		}
		this.drawPressEIcon = false;
		game.removeEntity(this);
	}
	
}
