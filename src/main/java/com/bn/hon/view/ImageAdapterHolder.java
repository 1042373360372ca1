/*
 * Holds the three views of one photo grid row, so ImageAdapter can reuse them from the view's tag
 * instead of calling findViewById again.
 */
package com.bn.hon.view;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

public class ImageAdapterHolder {

    /**
     * The row's container; ImageAdapter sizes it and stores this holder as its tag.
     */
    private ViewGroup layout;

    private ImageView imgv_photoItem_photo;

    private CheckBox cb_photoItem_checkBox;

    private int id;

    public ViewGroup getLayout() {
		return layout;
	}

	public void setLayout(ViewGroup layout) {
		this.layout = layout;
	}

    public ImageView getImgv_photoItem_photo() {
		return imgv_photoItem_photo;
	}

	public void setImgv_photoItem_photo(ImageView imgv_photoItem_photo) {
		this.imgv_photoItem_photo = imgv_photoItem_photo;
	}

	public CheckBox getCb_photoItem_checkBox() {
		return cb_photoItem_checkBox;
	}

	public void setCb_photoItem_checkBox(CheckBox cb_photoItem_checkBox) {
		this.cb_photoItem_checkBox = cb_photoItem_checkBox;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}
