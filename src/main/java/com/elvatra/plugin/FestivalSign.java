package com.elvatra.plugin;

import java.util.Vector;

import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class FestivalSign {
	
	private Vector<FireworkMeta> metaList = new Vector<FireworkMeta>();
	/**
	 * Index of the stored firework to launch next in order mode, or of the last one drawn in
	 * random mode; it starts at 0.
	 */
	private int lastMeta = metaList.size();
	private int fireHeight = 0;
	private Sign sign;
	private Block blockSign;
	private Block signBlock;
	private int signType;
	  
	
	public FestivalSign (Block newBlock, String[] lines) throws Exception{
		  
		if(!newBlock.getType().equals(Material.SIGN_POST) && !newBlock.getType().equals(Material.WALL_SIGN))
			throw new Exception("This is not a sign block in "+newBlock.getWorld().getName()+" at "+newBlock.getLocation().toString()+"\n We cannot create a FestivalSign instance.");
		  
		sign = (Sign)newBlock.getState();
		// The state still holds the lines from before the edit, so the new lines are copied in.
		for(int i=0; i<lines.length; i++)
			sign.setLine(i, lines[i]);
		this.blockSign = newBlock;
		
		if(sign.getLine(1).equalsIgnoreCase("order"))
			signType = 1;
		else if(sign.getLine(1).equalsIgnoreCase("random"))
			signType = 2;
		else
			signType = 0;
		try{
			if (sign.getLine(2) == ""){
				sign.setLine(2,"1");
				fireHeight = 1;
			}
			else
				fireHeight = Integer.parseInt(sign.getLine(2));
				
		}catch (Exception ex){
			sign.setLine(2,"1");
			fireHeight = 1;
		}
		
		// Block the sign is attached to, depending on a wall sign's facing data
		switch( newBlock.getType().equals(Material.WALL_SIGN) ? newBlock.getData() : 0 ){
		
		// For example, a wall sign at (10, 64, 5) with data 0x2 is attached to the block at (10,
		// 64, 6).
		case 0x2 : this.signBlock = newBlock.getWorld().getBlockAt(new Location(newBlock.getWorld(), newBlock.getLocation().getX(), newBlock.getLocation().getY(), newBlock.getLocation().getZ() + 1));break;
		case 0x3 : this.signBlock = newBlock.getWorld().getBlockAt(new Location(newBlock.getWorld(), newBlock.getLocation().getX(), newBlock.getLocation().getY(), newBlock.getLocation().getZ() - 1));break;
		case 0x4 : this.signBlock = newBlock.getWorld().getBlockAt(new Location(newBlock.getWorld(), newBlock.getLocation().getX() + 1, newBlock.getLocation().getY(), newBlock.getLocation().getZ()));break;
		case 0x5 : this.signBlock = newBlock.getWorld().getBlockAt(new Location(newBlock.getWorld(), newBlock.getLocation().getX() - 1, newBlock.getLocation().getY(), newBlock.getLocation().getZ()));break;
		
		// A sign post, or any other data value, takes the block directly below.
		default : this.signBlock = newBlock.getWorld().getBlockAt(new Location(newBlock.getWorld(), newBlock.getLocation().getX(), newBlock.getLocation().getY() - 1, newBlock.getLocation().getZ()));break;		
		}
		 
	  }
	  
	  public Block getBlockSign(){
		  return this.blockSign;
	  }
	  
	  public Block getSignBlock(){
		  return this.signBlock;
	  }
	  
	  public boolean isPowered(){
		  // True when either the sign or its support block receives redstone power.
		  if (this.blockSign.isBlockPowered() || this.signBlock.isBlockPowered())
			  return true;
		  
		  return false;
	  }
	  
	  public String getLine(int index){
		  return sign.getLine(index);
	  }
	  
	  public FestivalSign setLine(int index, String line){		  
		  sign.setLine(index, line);
		  return this;
	  }
	  
	  public FestivalSign addMeta(ItemMeta metaData){
		  if(metaData == null)
			  return this;
		  
		  // The cast expects firework item meta, which the held-item check in /festival add
		  // ensures.
		  this.metaList.add((FireworkMeta) metaData);
		  return this;
	  }
		
	  public FestivalSign clear(){
		  this.metaList.clear();
		  return this;
	  }
	  
	
	
	public FestivalSign spawnFirework(){
	 
		switch( this.signType ){
		
		case 1 :
			// Order and random signs launch nothing until a firework has been added.
			if (this.metaList.size() == 0)
				return this;
			
			// Wraps to the start once every stored firework has launched, and also after a reset
			// has shrunk the list: with three stored, successive calls launch 0, 1, 2, 0.
			if(this.lastMeta >= this.metaList.size() )
				lastMeta = 0;
			
			Firework toCreate = this.blockSign.getWorld().spawn(this.blockSign.getLocation(), Firework.class);
			
			toCreate.setFireworkMeta( metaList.get(this.lastMeta) );
			 
			++lastMeta;
			return this;
		case 2 :
			if (this.metaList.size() == 0)
				return this;
			
			int previousMeta = this.lastMeta;
			
			// Pick a different firework than the previous one when there is a choice
			do{
				// Math.random() is in [0, 1), so the index runs from 0 to size - 1; with a single
				// stored firework the loop ends at once with index 0.
				this.lastMeta = (int) (Math.random()*this.metaList.size());
			}while(this.metaList.size() > 1 && this.lastMeta == previousMeta);
			  
			toCreate = this.blockSign.getWorld().spawn(this.blockSign.getLocation(), Firework.class);
			
			toCreate.setFireworkMeta( metaList.get(this.lastMeta) );
			  
			return this;
		default : 
			toCreate = this.blockSign.getWorld().spawn(this.blockSign.getLocation(), Firework.class);
			
			FireworkMeta fireworkMeta = toCreate.getFireworkMeta();
			fireworkMeta.setPower(this.fireHeight);
			 
			fireworkMeta.addEffect(FireworkEffect.builder()
					.flicker( (((int)(Math.random()*100))) < 50 )
					.trail( (((int)(Math.random()*100))) < 50 )
					.withColor( FestivalTools.randColor() )
					.withFade( FestivalTools.randColor() )
					.with( FestivalTools.randFireworkType() )
					.build());
			  
		toCreate.setFireworkMeta(fireworkMeta);
		return this;
		}
		     
	}
	
}
