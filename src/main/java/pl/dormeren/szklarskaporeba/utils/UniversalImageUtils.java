/*
 * Holds shared Universal Image Loader display option sets, each built once when the class loads.
 * Each set pairs a placeholder drawable with disc caching.
 */
package pl.dormeren.szklarskaporeba.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import pl.dormeren.szklarskaporeba.R;

public class UniversalImageUtils
{
	/**
	 * Full-size images show the large placeholder while loading, for an empty URI and on failure,
	 * then fade in over 1000 ms.
	 */
	public static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.plug_large)
			.showImageForEmptyUri(R.drawable.plug_large)
			.showImageOnFail(R.drawable.plug_large)
			.cacheOnDisc(true)			
			.displayer(new FadeInBitmapDisplayer(1000))			
			.build();
	
	/**
	 * Thumbnails use the smaller placeholder for the same three cases and appear without a fade.
	 */
	public static DisplayImageOptions thumbImageOptions = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.plug)
	.showImageForEmptyUri(R.drawable.plug)
	.showImageOnFail(R.drawable.plug)
	.cacheOnDisc(true)			
	.build();
	
	/**
	 * Only the loading placeholder is set here, so empty-URI and failure cases keep the library's
	 * defaults.
	 */
	public static DisplayImageOptions categoryImageOptions = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.category_plug)
	.cacheOnDisc(true)
	.displayer(new FadeInBitmapDisplayer(500))			
	.build();
	
	public static DisplayImageOptions tripCategoryImageOptions = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.trip_category_plug)
	.cacheOnDisc(true)
	.build();
}
