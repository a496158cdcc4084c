package com.drarivio.ios.main.glasses.device.camera.core;

/** A hub state listener that takes no action; the hub always has at least this one. */
public class CameraStateAdapter implements CameraHub.CameraStateListener {
}
