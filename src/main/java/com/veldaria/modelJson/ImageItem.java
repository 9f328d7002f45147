/*
 * Represents an image that is picked or uploaded, keeping its album id, original and thumbnail
 * paths, a selection flag and an id code.
 */
package com.veldaria.modelJson;

import java.io.Serializable;

/**
 * 选择 / 上传的图片
 */
public class ImageItem implements Serializable{
	private static final long serialVersionUID = 1L;

	public String imageId;//相册图片id
	public String sourcePath;//原图路径，已上传的图片为图片地址
	public String thumbnailPath;//压缩图路径
	/**
	 * These four fields are public, and imageId and isSelected have no accessors, so other code
	 * reads and writes them directly.
	 */
	public boolean isSelected = false;//是否选中
	private int id;//20：已在服务器上

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getSourcePath() {
		return sourcePath;
	}
	public void setSourcePath(String sourcePath) {
		this.sourcePath = sourcePath;
	}
	public String getThumbnailPath() {
		return thumbnailPath;
	}
	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}
}
