/*
 * Picks random firework colours and effect types for signs in their default mode.
 */
package com.elvatra.plugin;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;

public class FestivalTools {
	
	public static Color randColor(){
		
		// Math.random()*17 + 1 truncates to 1 through 17, each equally likely, so the 16 named
		// branches and WHITE each get one chance in 17.
		int random = (int)((Math.random()*17)+1);
		Color retour;
		
		if(random == 1)
			retour = Color.AQUA;
		else if(random == 2)
			retour = Color.BLACK;
		else if(random == 3)
			retour = Color.BLUE;
		else if(random == 4)
			retour = Color.FUCHSIA;
		else if(random == 5)
			retour = Color.GRAY;
		else if(random == 6)
			retour = Color.GREEN;
		else if(random == 7)
			retour = Color.LIME;
		else if(random == 8)
			retour = Color.MAROON;
		else if(random == 9)
			retour = Color.NAVY;
		else if(random == 10)
			retour = Color.OLIVE;
		else if(random == 11)
			retour = Color.ORANGE;
		else if(random == 12)
			retour = Color.PURPLE;
		else if(random == 13)
			retour = Color.RED;
		else if(random == 14)
			retour = Color.SILVER;
		else if(random == 15)
			retour = Color.TEAL;
		else if(random == 16)
			retour = Color.YELLOW;
		else
			retour = Color.WHITE;
		
		return retour;
	}
	
	public static FireworkEffect.Type randFireworkType(){
		// Draws 1 through 5 evenly; 5, the only value without its own test, gives BALL.
		int rand = (int)((Math.random()*5)+1);
		
		return (rand==1?FireworkEffect.Type.BALL_LARGE:(rand==2?FireworkEffect.Type.BURST:(rand==3?FireworkEffect.Type.CREEPER:(rand==4?FireworkEffect.Type.STAR:FireworkEffect.Type.BALL))));
	}
}
