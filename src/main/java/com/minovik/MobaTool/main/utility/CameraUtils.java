package com.minovik.MobaTool.main.utility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.Log;

import java.util.List;

public class CameraUtils {
	private static String TAG = "CameraUTILS";

	public static boolean checkCameraHardware(Context context) {
		if (context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA)) {
			// this device has a camera
			return true;
		} else {
			// no camera on this device
			return false;
		}
	}

	public static int getNumberOfCameras() {
		return Camera.getNumberOfCameras();
	}

	public static String strNumberOfCamera() {
		return String.valueOf(getNumberOfCameras());
	}

	/**
	 * Width and height are the largest seen independently, so they may come from different sizes.
	 * Dividing by 1000000, a 4000x3000 camera gives 12.0. Returns null if the camera cannot be
	 * opened or read.
	 */
	public static String getMegaPixel(int cameraID) {
		Camera c = null;
		String strMegaPixel = null;

		try {
			c = Camera.open(cameraID);
			Camera.Parameters parameters = c.getParameters();
			parameters.getPictureSize();
			float width = -1, height = -1;
			List<Camera.Size> list = parameters.getSupportedPictureSizes();

			for (int i = 0; i < list.size(); i++) {
				Camera.Size size = list.get(i);
				System.out.println("CameraUtils Camera id - " + cameraID
						+ " width - " + size.width + " height - " + size.height);
				if (i == 0) {
					height = size.height;
					width = size.width;
				}
				if (height < size.height) {
					height = size.height;
				}
				if (width < size.width) {
					width = size.width;
				}

			}

			System.out.println("height" + height);
			System.out.println("width" + width);
			float meagPixel = (width * height) / 1000000;
			strMegaPixel = String.valueOf(meagPixel);
			System.out.println("facing camera" + meagPixel);
		} catch (Exception e) {
			// Camera is not available (in use or does not exist)
			System.out.println("facing camera excep");
		}
		// Runs after the catch, so an opened camera is released even when reading its parameters
		// fails.
		if (c != null)
			c.release();
		return strMegaPixel;
	}

	// Front and Back Megapixel
	public static String getBackMegaPixel() {
		String strMp;
		strMp = getMegaPixel(getBackFacingCameraID());
		strMp = strMp == null ? "Not Available" : strMp + " " + "Megapixel";
		return strMp;
	}

	public static String getFrontMegaPixel() {
		String strMp = null;
		// Assumes a second camera exists only when the count is above one. With a single camera it
		// reports "Not Available" without probing, and so it does when the front camera cannot be
		// opened.
		if (CameraUtils.getNumberOfCameras() > 1) {
			try {
				strMp = getMegaPixel(getFrontFacingCameraID());
				strMp = strMp == null ? "Not Available" : strMp + " " + "Megapixel";
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		} else
			strMp = "Not Available";
		return strMp;
	}

	// Return index of back camera
	public static int getBackFacingCameraID() {
		int cameraID = -1;
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		int cameraCount = Camera.getNumberOfCameras();
		for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
			Camera.getCameraInfo(camIdx, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				cameraID = camIdx;
				break;
			}
		}
		return cameraID;
	}

	// Return index of front camera
	public static int getFrontFacingCameraID() {
		int cameraID = -1;
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		int cameraCount = Camera.getNumberOfCameras();
		for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
			Camera.getCameraInfo(camIdx, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				cameraID = camIdx;
				break;
			}
		}
		return cameraID;
	}

}
