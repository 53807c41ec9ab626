/*
 * Per-image settings that RichText's ImageGetter creates and its drawable reads when the image
 * arrives; only the setters and the type are public, so callers adjust holders inside
 * ImageFixCallback.
 */
package com.tordarex.home.ui.widget.richtext;

/**
 * One image of a RichText text: its source, its type (a GIF or a still image) and the size it is
 * shown at. A width and height set here win; otherwise auto-fix scales the image to the width of
 * the TextView, and without either the image keeps its own size.
 */
public class ImageHolder {
	private static final int IMAGE_TYPE_JPG = 0;
	private static final int IMAGE_TYPE_GIF = 1;

	private final String source;
	private final int imageType;
	/**
	 * 0 means unset; the size is used only when both width and height are above 0.
	 */
	private int width;
	private int height;
	private boolean autoFix;

	ImageHolder(String source) {
		this.source = source;
		// Marked GIF when ".gif" appears anywhere in the lowercased source, e.g. "a.GIF?x=1"; a
		// null source counts as a still image.
		this.imageType = source != null && source.toLowerCase().contains(".gif") ? IMAGE_TYPE_GIF : IMAGE_TYPE_JPG;
	}

	String getSource() {
		return source;
	}

	public int getImageType() {
		return imageType;
	}

	int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	boolean isAutoFix() {
		return autoFix;
	}

	public void setAutoFix(boolean autoFix) {
		this.autoFix = autoFix;
	}
}
