/*
 * Holds process-wide device state: a shared Random, scale factors, and the surface view and
 * WindowController set by init, which also fixes the surface buffer at 480x854. A static
 * initializer reads the build brand, model and release string to set a coarse level and an
 * emulator flag.
 */
package com.sy.display;

import android.app.Activity;
import android.os.Build;

import java.util.Random;

/**
 * 获取设备信息
 */
public final class DeviceInfo {

	private static WindowController windowController;
	private static GameSurfaceView surfaceView;
	public static final Random random;
	public static float scaleX;
	public static float scaleY;
	public static int versionLevel;
	/**
	 * Set to 1 by OtherActivity; nothing reads it.
	 */
	public static int isFixResumeCase = 0;
	private static int sdkLevel;
	private static String brand;
	private static String model;
	private static String release;
	private static boolean isGenericEmulator;
	private static boolean useSlowPath;

	public static WindowController getWindowController() {
		return windowController;
	}

	public static GameSurfaceView getSurfaceView() {
		return surfaceView;
	}

	/**
	 * Must run before Game.initialize, which reads the surface view back from here.
	 */
	public static void init(Activity activity, GameSurfaceView view) {
		surfaceView = view;
		windowController = new WindowController(activity, view);
		surfaceView.getHolder().setFixedSize(480, 854);
	}

	static {
		random = new Random();
		scaleX = 1.0F;
		scaleY = 1.0F;
		sdkLevel = 0;
		brand = Build.BRAND.toLowerCase();
		model = Build.MODEL.toLowerCase();
		release = Build.VERSION.RELEASE;
		// The first substring found, checked in this order, sets the level: 1.5→1, 1.6→2, 2.0→3,
		// 2.1→4, 2.2→5, 2.3→6, 3.0→7, none→1. Because it is a substring test, a release of "13.0"
		// contains "3.0" and gets 7.
		if (release.indexOf("1.5") == -1) {
			if (release.indexOf("1.6") == -1) {
				if (release.indexOf("2.0") == -1) {
					if (release.indexOf("2.1") == -1) {
						if (release.indexOf("2.2") == -1) {
							if (release.indexOf("2.3") == -1) {
								if (release.indexOf("3.0") == -1) {
									sdkLevel = 1;
								} else {
									sdkLevel = 7;
								}
							} else {
								sdkLevel = 6;
							}
						} else {
							sdkLevel = 5;
						}
					} else {
						sdkLevel = 4;
					}
				} else {
					sdkLevel = 3;
				}
			} else {
				sdkLevel = 2;
			}
		} else {
			sdkLevel = 1;
		}
		isGenericEmulator = brand.indexOf("generic") != -1 && model.indexOf("sdk") != -1;
		// True only on a non-emulator whose level is 1.
		useSlowPath = sdkLevel >= 2 || isGenericEmulator ? false : true;

	}
}
