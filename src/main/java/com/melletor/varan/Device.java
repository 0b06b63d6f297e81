/*
 * Immutable holder of a device's ID, type, name and address, set once in the constructor and read
 * back through getters; it has no behaviour of its own.
 */
package com.melletor.varan;

/**
 * The device a CustomAdapterView row shows.
 */
class Device {

	private final int deviceID;
	private final int deviceType;
	private final String deviceName;
	private final String deviceAddress;

	Device(int deviceID, int deviceType, String deviceName, String deviceAddress) {
		this.deviceID = deviceID;
		this.deviceType = deviceType;
		this.deviceName = deviceName;
		this.deviceAddress = deviceAddress;
	}

	public int getDeviceID() {
		return deviceID;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getDeviceAddress() {
		return deviceAddress;
	}
}
