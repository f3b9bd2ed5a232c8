/*
 * Holds a crouton's display time in milliseconds, 3000 unless the builder sets another. Crouton
 * waits that long after its 300ms slide-in before hiding.
 */
package com.lordenor.wxrd.widget.crouton;

/**
 * How long a crouton stays.
 */
public class Configuration {
	public static final int DURATION_SHORT = 3000;
	final int durationInMilliseconds;

	private Configuration(Builder builder) {
		durationInMilliseconds = builder.duration;
	}

	public static class Builder {
		private int duration = DURATION_SHORT;

		public Builder setDuration(int duration) {
			this.duration = duration;
			return this;
		}

		public Configuration build() {
			return new Configuration(this);
		}
	}
}
