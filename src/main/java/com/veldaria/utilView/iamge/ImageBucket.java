package com.veldaria.utilView.iamge;

import com.veldaria.modelJson.ImageItem;

import java.util.List;

/**
 * 相册类
 */
public class ImageBucket {

	/** 相册名称*/
	public String bucketName;

	/** 相册中一共多少照片*/
	public int count = 0;

	/** 存放每张照片信息*/
	public List<ImageItem> imageList;
	
	/** 是否选中该相册 */
	public boolean selected = false;
}
