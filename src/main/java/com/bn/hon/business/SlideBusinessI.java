/*
 * Fetches the slide list for a given server name.
 */
package com.bn.hon.business;

import com.bn.hon.data.ApiOut.ApiOutSlide;

/**
 * 
 * <pre>
 * SlideBusiness 
 * </pre>
 *
 */
public interface SlideBusinessI {
	public ApiOutSlide getSlideList(String servername) throws Exception;
}
