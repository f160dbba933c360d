package com.zaltedor.opensdk.bean;

/**
 * A photo to share: its bytes, or the path of a local image file.
 */
public class ShareParams {

	private byte[] imageByte;
	private String imgLocalFullPath;

	public byte[] getImageByte() {
		return imageByte;
	}

	public void setImageByte(byte[] imageByte) {
		this.imageByte = imageByte;
	}

	public String getImgLocalFullPath() {
		return imgLocalFullPath;
	}

	public void setImgLocalFullPath(String imgLocalFullPath) {
		this.imgLocalFullPath = imgLocalFullPath;
	}
}
