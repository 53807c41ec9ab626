/*
 * Parses the HTML with Html.fromHtml, whose ImageGetter creates one HolderDrawable per image and
 * collects them in a list, then sets the text and asks Glide for each image. Each loaded bitmap or
 * error drawable is put into its HolderDrawable, which resizes itself and sets the text again so
 * the TextView lays the image out. fixCallback and errorImage are read again as each image
 * finishes loading.
 */
package com.tordarex.home.ui.widget.richtext;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows HTML text with its images in a TextView:
 * {@code RichText.from(html).autoFix(true).async(true).fix(callback).error(resId).into(textView)}.
 * The text appears first, each image fills in when it has been loaded, and an image that cannot
 * be loaded is replaced by the error drawable.
 */
public class RichText {
	private final String source;
	private boolean autoFix;
	private boolean async;
	private ImageFixCallback fixCallback;
	/**
	 * 0 means none, and a failed image then stays empty at its first size.
	 */
	private int errorImage;

	private RichText(String source) {
		this.source = source;
	}

	public static RichText from(String source) {
		return new RichText(source);
	}

	/** Scale images to the width of the TextView unless their holder gives a size. */
	public RichText autoFix(boolean autoFix) {
		this.autoFix = autoFix;
		return this;
	}

	/** Parse the HTML off the main thread. */
	public RichText async(boolean async) {
		this.async = async;
		return this;
	}

	public RichText fix(ImageFixCallback callback) {
		this.fixCallback = callback;
		return this;
	}

	public RichText error(int errorImage) {
		this.errorImage = errorImage;
		return this;
	}

	public void into(final TextView textView) {
		// Filled by parse's ImageGetter and read by show; each call of into gets a list of its
		// own.
		final List<HolderDrawable> images = new ArrayList<HolderDrawable>();
		if (async) {
			// In async mode the parsing, and with it the first onFix calls, run on a new thread,
			// and show is posted back to the TextView's thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					final Spanned text = parse(textView, images);
					textView.post(new Runnable() {
						@Override
						public void run() {
							show(textView, text, images);
						}
					});
				}
			}).start();
		} else {
			show(textView, parse(textView, images), images);
		}
	}

	private Spanned parse(final TextView textView, final List<HolderDrawable> images) {
		// A null source is parsed as empty text, leaving no images.
		return Html.fromHtml(source == null ? "" : source, new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String src) {
				ImageHolder holder = new ImageHolder(src);
				holder.setAutoFix(autoFix);
				if (fixCallback != null) {
					fixCallback.onFix(holder, false);
				}
				HolderDrawable drawable = new HolderDrawable(holder);
				// The placeholder takes the size set in the first onFix call, or 0x0, so no space
				// is kept for an image before it loads.
				drawable.setBounds(0, 0, holder.getWidth(), holder.getHeight());
				images.add(drawable);
				return drawable;
			}
		}, null);
	}

	private void show(final TextView textView, Spanned text, List<HolderDrawable> images) {
		textView.setText(text);
		for (final HolderDrawable image : images) {
			// Every image is loaded as a still bitmap, whatever type its holder has.
			Glide.with(textView.getContext()).load(image.holder.getSource()).asBitmap().into(new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
					if (fixCallback != null) {
						// Called before setImage, so sizes changed here take effect.
						fixCallback.onFix(image.holder, true);
					}
					image.setImage(new BitmapDrawable(textView.getResources(), bitmap), textView);
				}

				@Override
				public void onLoadFailed(Exception e, Drawable errorDrawable) {
					if (errorImage != 0) {
						image.setImage(textView.getResources().getDrawable(errorImage), textView);
					}
				}
			});
		}
	}

	/**
	 * Stands in the text for one image: empty until the image arrives, then drawn at the size its
	 * holder asks for.
	 */
	private static class HolderDrawable extends Drawable {
		private final ImageHolder holder;
		private Drawable image;

		HolderDrawable(ImageHolder holder) {
			this.holder = holder;
		}

		void setImage(Drawable image, TextView textView) {
			this.image = image;
			int width = image.getIntrinsicWidth();
			int height = image.getIntrinsicHeight();
			int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
			// A holder with only one of width and height set counts as unset. Example with
			// auto-fix on: a TextView 720 wide with 20 px padding on each side gives maxWidth 680,
			// so a 340x200 image becomes 680x400 by integer math. Before the TextView is laid out,
			// maxWidth is 0 and the intrinsic size is kept.
			if (holder.getWidth() > 0 && holder.getHeight() > 0) {
				width = holder.getWidth();
				height = holder.getHeight();
			} else if (holder.isAutoFix() && maxWidth > 0 && width > 0) {
				height = height * maxWidth / width;
				width = maxWidth;
			}
			image.setBounds(0, 0, width, height);
			setBounds(0, 0, width, height);
			// Setting the text again makes the TextView measure the image's new size.
			textView.setText(textView.getText());
		}

		@Override
		public void draw(Canvas canvas) {
			// Draws nothing until setImage has run.
			if (image != null) {
				image.draw(canvas);
			}
		}

		/**
		 * Alpha and colour filters are ignored; only the inner image's own settings apply.
		 */
		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
