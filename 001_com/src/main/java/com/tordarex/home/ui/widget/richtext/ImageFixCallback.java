/*
 * Single hook through which RichText lets the caller change each image's width, height or auto-fix
 * via its holder.
 */
package com.tordarex.home.ui.widget.richtext;

/**
 * Lets the caller size the images of a RichText text: called once for each image before it is
 * loaded (imageReady false) and again when it has been loaded (imageReady true).
 */
public interface ImageFixCallback {
	void onFix(ImageHolder holder, boolean imageReady);
}
