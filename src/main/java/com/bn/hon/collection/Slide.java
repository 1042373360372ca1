/*
 * Holds a banner's picture value together with a path value.
 */
package com.bn.hon.collection;

import com.bn.hon.util.ExcludeFromGson;

public class Slide {
	
	@ExcludeFromGson
	private String banner_path;
	
	private String banner_pic;
	
	public String getBanner_pic() {
		return banner_pic;
	}

	public void setBanner_pic(String banner_pic) {
		this.banner_pic = banner_pic;
	}


	public String getBanner_path() {
		return banner_path;
	}

	public void setBanner_path(String banner_path) {
		this.banner_path = banner_path;
	}
	
}
