/*
 * Holds five ARGB colour ints for the ring diagram, created only through the Builder because the
 * constructor is private. The Builder keeps nullable Integers so build() can tell an unset start
 * or end colour from a set one. Any left unset are derived from the base colour by ColorUtils at
 * build time, so the base colour must be set before build() for that derivation to use it.
 */
package com.zenrovel.droid.keto.circlediagramcontainer.view;

import diagram.ColorUtils;

@SuppressWarnings("UnusedDeclaration")
public class ButtonDimens {
	private int baseColor;
	private int startColor;
	private int endColor;
	private int accentColor;
	private int backgroundColor;

	private ButtonDimens() {

	};

	public static Builder newBuilder() {
		return new Builder();
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public int getEndColor() {
		return endColor;
	}

	public int getAccentColor() {
		return accentColor;
	}

	public int getBaseColor() {
		return baseColor;
	}

	public int getStartColor() {
		return startColor;
	}

	static class Builder {
		private Integer baseColor;
		private Integer startColor;
		private Integer endColor;
		private Integer accentColor;
		private Integer backgroundColor;

		/**
		 * Start and end stay null here so that build() derives them; the other three colours get
		 * fixed defaults.
		 */
		private Builder() {
			baseColor = 0xff444444;
			startColor = null;
			endColor = null;
			accentColor = 0xffff0000;
			backgroundColor = 0xff444444;
		}

		/**
		 * Each call returns a new instance, but derived start and end colours are written back
		 * into the builder, so a later setBaseColor() followed by build() does not re-derive them.
		 */
		public ButtonDimens build() {

			if (startColor == null) {
				startColor = ColorUtils.getStartColor(baseColor);
			}
			if (endColor == null) {
				endColor = ColorUtils.getEndColor(baseColor);
			}

			ButtonDimens dh = new ButtonDimens();
			dh.baseColor = baseColor;
			dh.startColor = startColor;
			dh.endColor = endColor;
			dh.accentColor = accentColor;
			dh.backgroundColor = backgroundColor;

			return dh;
		}

		public Builder setBackgroundColor(int backgroundColor) {
			this.backgroundColor = backgroundColor;
			return this;
		}

		public Builder setEndColor(int endColor) {
			this.endColor = endColor;
			return this;
		}

		public Builder setAccentColor(int accentColor) {
			this.accentColor = accentColor;
			return this;
		}

		public Builder setBaseColor(int baseColor) {
			this.baseColor = baseColor;
			return this;
		}

		public Builder setStartColor(int startColor) {
			this.startColor = startColor;
			return this;
		}
	}
}
