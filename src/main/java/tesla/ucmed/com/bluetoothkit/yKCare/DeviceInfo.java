/*
 * Holds a Bluetooth device's MAC address and name as public fields.
 */
package tesla.ucmed.com.bluetoothkit.yKCare;

/**
 * 设备信息
 */

public class DeviceInfo {
	public String  mMacAddress;		// Mac地址
	public String  mDeviceName;	// 设备名称
}
