// Stands in for the AdMob SDK's banner size (no ad service): the banner's width and height in dp.
package com.google.ads;

public final class AdSize {
	/** The standard 320x50 banner. */
	public static final AdSize BANNER = new AdSize(320, 50);

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
