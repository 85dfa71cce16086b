// Stand-in for the designer host's CustomizerFrame: the frame showing the customizers; only its background color.
package com.obnodor.visionx.designer.customizer;

import javax.rad.genui.UIColor;

/**
 * The frame of the customizers.
 */
public class CustomizerFrame
{
	/** the background of the content. */
	public static final UIColor CONTENT_BACKGROUND = UIColor.white;
}	// CustomizerFrame
