/*
 * Bukkit plugin that turns signs whose first line is "[Festival]" into firework launchers.
 * Creating such a sign adds a FestivalSign to signList, the in-memory list every handler reads.
 * Breaking the sign or its support block removes the entry, and /festival adds the held firework
 * to, or clears, the entry for the targeted sign. A redstone event is throttled per block, then
 * fires at most one nearby powered sign.
 */
package com.elvatra.plugin;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Festival extends JavaPlugin implements Listener {	
	/**
	 * Entries in creation order; removing one shifts later indexes, so the loops below return
	 * right after a removal.
	 */
	private Vector<FestivalSign> signList = new Vector<FestivalSign>();
	
	@Override
	public void onEnable(){
		getServer().getPluginManager().registerEvents(this, this);		
		
		this.getLogger().info("Festival plugin was successful enabled.");
		 
	}
	
	@Override
	public void onDisable(){
		this.signList.clear();
		this.getLogger().info("Festival plugin was successful disabled.");
	}	
	
	@EventHandler
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if(this.signList.size() == 0)
			return false;
		
		if(cmd.getName().equalsIgnoreCase("festival")){
			
			if(!(sender instanceof Player))
			{	getLogger().warning("Festival command used by a non-player.");
				return false;
			}
			Player player = (Player) sender;
			// Only a sign within 10 blocks along the player's line of sight can be targeted.
			Block targetBlock = player.getTargetBlock(null, 10);
			if(!(targetBlock.getType().equals(Material.SIGN_POST)) && !(targetBlock.getType().equals(Material.WALL_SIGN)))
			{
				return false;
			}
			
			if(args.length == 0)
				return false;
			
			// A sign that was never registered, or a subcommand other than add or reset, falls
			// through to return false.
			for(int i=0; i<signList.size();i++){
				if(signList.get(i).getBlockSign().equals(targetBlock)){					
					if(args[0].equalsIgnoreCase("add")){
					  	  
						if(player.hasPermission("festival.add"))
						{   	
							if(player.getItemInHand().getType().equals(Material.FIREWORK))
							{
								// Each add appends the held firework's meta, building the sequence
								// that order and random signs use.
								signList.get(i).addMeta(player.getItemInHand().getItemMeta());
								sender.sendMessage(ChatColor.GRAY+"Firework successful added.");
								return true;
							}
							else
							{
								sender.sendMessage(ChatColor.GRAY+"You are not holding a firework.");
								return false;
							}    
						}
						else
						{
							sender.sendMessage(ChatColor.DARK_RED+"You are not allowed to add a firework.");
							return false;
						} 
					}
					else if(args[0].equalsIgnoreCase("reset")){
						if(!player.hasPermission("festival.reset"))
						{   		
							sender.sendMessage(ChatColor.DARK_RED+"You are not allowed to reset a Festival sign.");
							return false;
						}
						
						// Only the stored fireworks are dropped; the sign stays registered with
						// its mode and height.
						signList.get(i).clear();
						sender.sendMessage(ChatColor.GRAY+"Festival sign successful reset.");
						return true;
					}
				}
			}
			
		}
		return false;
	}
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent breakEvent){
		
		if(this.signList.size() == 0)
			return;
		
		
		int i;
		for(i=0; i<signList.size(); i++){
			
			// Breaking either the sign or the block it is attached to matches the entry.
			if(signList.get(i).getSignBlock().equals(breakEvent.getBlock()) || signList.get(i).getBlockSign().equals(breakEvent.getBlock())){
				if(breakEvent.getPlayer().hasPermission("festival.sign.break"))
				{		  
					getLogger().info(breakEvent.getPlayer().getName()+" has broken a Festival sign :\n"+breakEvent.getBlock().toString());
					// The return below ends the loop, so the indexes shifted by this removal are
					// never read.
					this.signList.remove(i);				
					breakEvent.getPlayer().sendMessage(ChatColor.GRAY+"Festival sign successful broken.");	
				}        
				else
				{               
					breakEvent.getPlayer().sendMessage(ChatColor.DARK_RED+"You are not allowed to break a Festival sign.");
					// Cancelling keeps the block in place and the entry registered.
					breakEvent.setCancelled(true);    
				}
				return;
			}
			
		}
		
	}
	
	@EventHandler
	public void onSign(SignChangeEvent signEvent){
		
		if(signEvent.getLine(0).equalsIgnoreCase("[Festival]")){
			
			if(signEvent.getPlayer().hasPermission("festival.sign.create")){
			
				try{
					signList.add( new FestivalSign(signEvent.getBlock(), signEvent.getLines()) );
				}catch(Exception ex){
					getLogger().warning(ex.getMessage());
					signEvent.setLine(1, "");
					signEvent.getPlayer().sendMessage(ChatColor.DARK_RED+"An error occured on Festival sign creation.");
					signEvent.setCancelled(true);
					return;
				}
				
				signEvent.getPlayer().sendMessage(ChatColor.GRAY+"Festival sign successful created.");
				
				if(signEvent.getLine(1).equalsIgnoreCase("order") || signEvent.getLine(1).equalsIgnoreCase("random")){
					signEvent.setLine(2, "");
					signEvent.getPlayer().sendMessage(ChatColor.GRAY+"Type "+ChatColor.RED+"/festival add"+ChatColor.GRAY+" with a firework to add it in.");
				}else
					signEvent.setLine(1, "aleatory");
				
				
				signEvent.setLine(3, signEvent.getPlayer().getName());				
			}else
			{			
				signEvent.getPlayer().sendMessage(ChatColor.DARK_RED+"You are not allowed to create a festival sign.");
				signEvent.setCancelled(true);				
			}
		}
	}
	
	// Minimal delay between two redstone triggers on the same block
	private long lockSignInMilliseconds = 50;
	/**
	 * Maps a block's hashCode to the time in milliseconds of its last accepted trigger.
	 */
	private Map<Integer, Long> lockSign = new HashMap<Integer, Long>();
	
	@EventHandler
	public void onPowered(BlockRedstoneEvent redstoneEvent){
		
		// Only currents above 1 pass through the throttle; other events skip it and go straight to
		// the sign search.
		if( redstoneEvent.getNewCurrent() > 1 ){		
			
			synchronized(lockSign){	

				long now = new Date().getTime();
				int key = redstoneEvent.getBlock().hashCode();
				
				if( lockSign.containsKey(key)){
					
					long previousTime = lockSign.get(key);
					
					// A trigger within 50 ms of the last accepted one is dropped without
					// refreshing the time: accepted at 0, dropped at 30, accepted at 60.
					if( (now - previousTime) < lockSignInMilliseconds )
						return;
					
					lockSign.put(key, now);
					
				}else{
					this.lockSign.put(key, now);
				}			
			 
			}
			
		}
		
		if(this.signList.size() == 0)
			return;
		

		// The same-world test runs before the distance test because distance is only measured
		// between locations in one world.
		for(int i=0; i<signList.size(); i++){
			
			// Only the first powered entry whose sign or attached block is at or beside the event
			// block fires, so one event spawns at most one firework.
			if(signList.get(i).isPowered() && signList.get(i).getBlockSign().getWorld().equals(redstoneEvent.getBlock().getWorld())){
				
				// Block locations have whole coordinates, so a distance of at most 1 means the
				// same block or one sharing a face; a diagonal neighbour is about 1.41 away.
				if(signList.get(i).getBlockSign().getLocation().distance(redstoneEvent.getBlock().getLocation()) <= 1 || signList.get(i).getSignBlock().getLocation().distance(redstoneEvent.getBlock().getLocation()) <= 1){				
					signList.get(i).spawnFirework();
					return;
				}
			}
		}
		
	}
		
}
