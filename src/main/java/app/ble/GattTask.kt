/*
 * Implements a Runnable that does one of two jobs, picked by kind: opening a GATT connection from
 * a BleManager to a device and storing the resulting BluetoothGatt in that manager, or showing
 * download progress on the firmware update screen. Each constructor sets kind, first and second
 * together, and run() casts them back according to kind. On API 23 and above the connect requests
 * LE transport directly. Older versions try the same call through reflection and fall back to a
 * plain connect if that fails.
 */
package app.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.content.Context
import android.os.Build
import app.firmware.UpdatingFirmwareFragment
import com.dalnolio.iled.android.R
import logging.Logger

/** Runnable that performs one of several actions, chosen by [kind]. */
class GattTask : Runnable {
    /**
     * Selects the branch of run(); each constructor fixes kind together with the types of first
     * and second, so the casts in run() match. Kind 0 is the GATT connect, and 1 shows download
     * progress on UpdatingFirmwareFragment.
     */
    @JvmField
    val kind: Int
    @JvmField
    val first: Any
    @JvmField
    val second: Any?

    constructor(fragment: UpdatingFirmwareFragment, progress: Int?) {
        this.kind = 1
        this.first = fragment
        this.second = progress
    }

    constructor(manager: BleManager, device: BluetoothDevice) {
        this.kind = 0
        this.first = manager
        this.second = device
    }

    override fun run() {
        when (this.kind) {
            0 -> {
                val mgr: BleManager = this.first as BleManager
                val dev: BluetoothDevice = this.second as BluetoothDevice
                // Nullable because either connect call may return null, which is checked before
                // the refresh below.
                var gatt: BluetoothGatt?
                if (Build.VERSION.SDK_INT >= 23) {
                    // uses TRANSPORT_LE on API >= 23
                    gatt = dev.connectGatt(mgr.context, true, mgr.gattCallback, BluetoothDevice.TRANSPORT_LE)
                } else {
                    try {
                        // reflection: getDeclaredMethod("connectGatt", Context, boolean, BluetoothGattCallback, int)
                        val method = dev.javaClass.getDeclaredMethod(
                            "connectGatt",
                            Context::class.java,
                            java.lang.Boolean.TYPE,
                            BluetoothGattCallback::class.java,
                            Integer.TYPE
                        )
                        // setAccessible(true)
                        method.isAccessible = true
                        // TRANSPORT_LE is read as a static field, so getInt takes a null receiver.
                        val fld = dev.javaClass.getDeclaredField("TRANSPORT_LE")
                        val transportLe = fld.getInt(null)
                        // This path passes autoConnect false, while the API 23 path passes true.
                        val invokeResult = method.invoke(dev, mgr.context, false, mgr.gattCallback, transportLe)
                        gatt = invokeResult as BluetoothGatt
                    } catch (exc: Exception) {
                        // A failure in the method lookup, field read, invoke or cast all end up
                        // here, and the connect is retried without a transport argument.
                        exc.printStackTrace()
                        // fallback without a transport argument
                        gatt = dev.connectGatt(mgr.context, false, mgr.gattCallback)
                    }
                }
                // Stored even when null, so BleManager's isReady and disconnect see the result of
                // this attempt.
                mgr.gatt = gatt
                if (gatt != null) {
                    try {
                        // The Boolean result of refresh is not used, and a failure is only logged,
                        // so the connection stays in place.
                        val refreshMethod = gatt.javaClass.getMethod("refresh")
                        val refreshResult = refreshMethod.invoke(gatt) as Boolean
                    } catch (exc: Exception) {
                        Logger.instance.log("An exception occured while refreshing device")
                        exc.printStackTrace()
                    }
                }
                return
            }
            1 -> {
                val frag: UpdatingFirmwareFragment = this.first as UpdatingFirmwareFragment
                val progress: Int = this.second as Int
                frag.circleView.setValue(progress.toFloat())
                frag.statusLabel.setText(frag.getString(R.string.update_firmware_downloading))
                return
            }
        }
    }
}
