// Stand-in for Bukkit's API: one effect of a firework, made by its builder.
package org.bukkit;

public final class FireworkEffect {
	public enum Type {
		BALL, BALL_LARGE, STAR, BURST, CREEPER
	}

	public static final class Builder {
		private final FireworkEffect effect = new FireworkEffect();

		public Builder flicker(boolean flicker) {
			effect.flicker = flicker;
			return this;
		}

		public Builder trail(boolean trail) {
			effect.trail = trail;
			return this;
		}

		/**
		 * This keeps only the last colour, unlike Bukkit, which adds each colour to a list.
		 */
		public Builder withColor(Color color) {
			effect.color = color;
			return this;
		}

		public Builder withFade(Color fade) {
			effect.fade = fade;
			return this;
		}

		public Builder with(Type type) {
			effect.type = type;
			return this;
		}

		public FireworkEffect build() {
			return effect;
		}
	}

	private boolean flicker, trail;
	private Color color, fade;
	private Type type = Type.BALL;

	public static Builder builder() {
		return new Builder();
	}

	@Override
	public String toString() {
		return type + " " + color + (fade == null ? "" : " fading to " + fade) + (flicker ? " flicker" : "") + (trail ? " trail" : "");
	}
}
