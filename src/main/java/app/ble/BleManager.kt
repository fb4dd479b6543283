package app.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.constant.ActivationUtils
import app.constant.AppState
import logging.Logger
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * The companion instance holds the most recently constructed manager.
 */
class BleManager {
    companion object {
        @JvmField
        var instance: BleManager? = null
    }

    @JvmField
    var context: Context
    @JvmField
    var callback: TransferListener? = null
    @JvmField
    var pendingCallback: TransferListener? = null
    @JvmField
    var session: DeviceListener? = null
    @JvmField
    var handler: Handler? = null
    @JvmField
    var timeoutHandler: Handler? = null
    @JvmField
    var previousPacketCount = 0
    @JvmField
    var packetCount = 0
    @JvmField
    var device: BluetoothDevice? = null
    @JvmField
    var scanState = 2
    @JvmField
    var bufferedWrites: MutableList<ByteArray>
    @JvmField
    var pendingWrites: MutableList<ByteArray>
    @JvmField
    var writeChar: BluetoothGattCharacteristic? = null
    @JvmField
    var notifyChar: BluetoothGattCharacteristic? = null
    @JvmField
    var adapter: BluetoothAdapter? = null
    @JvmField
    var scanner: BluetoothLeScanner? = null
    @JvmField
    var gatt: BluetoothGatt? = null
    @JvmField
    var ready = false
    @JvmField
    val gattCallback: GattCallback
    @JvmField
    val scanCallback: BleScanCallback

    /**
     * The adapter is null on devices without Bluetooth, and then scanner stays null too.
     */
    constructor(ctx: Context) : super() {
        this.context = ctx
        this.bufferedWrites = ArrayList()
        this.pendingWrites = ArrayList()
        val btMgr: BluetoothManager = ctx.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        this.adapter = btMgr.getAdapter()
        if (this.adapter != null) {
            this.scanner = this.adapter!!.getBluetoothLeScanner()
        }
        instance = this
        this.ready = false
        this.scanState = 2
        this.gattCallback = GattCallback(this)
        this.scanCallback = BleScanCallback(this)
    }

    /**
     * Without a write characteristic the data is dropped and the link is torn down. When
     * AppState.newBoard is set, the bytes wait in bufferedWrites. Otherwise they are written
     * and logged to Crashlytics as "<size> bytes => <hex>".
     */
    fun send(data: ByteArray) {
        if (this.writeChar == null) {
            this.disconnect()
        } else if (AppState.newBoard) {
            // queue the write instead of sending it now
            this.bufferedWrites.add(data)
        } else {
            this.writeDirectly(data)
            val hex = ActivationUtils.toHex(data)
            FirebaseCrashlytics.getInstance().log("[OldBoard]App->Board: >> ${data.size} bytes => $hex")
        }
    }

    fun sendQueued(data: ByteArray) {
        if (this.writeChar == null) {
            this.disconnect()
            return
        }
        // The timeout is cancelled before queueing or writing, which also resets previousPacketCount to 0.
        this.cancelTimeout()
        if (AppState.newBoard) {
            this.pendingWrites.add(data)
        } else {
            this.writeDirectly(data)
        }
    }

    fun disconnect() {
        // The packet counts and characteristics are cleared first, even when no gatt exists or Bluetooth is off.
        this.previousPacketCount = 0
        this.packetCount = 0
        this.writeChar = null
        this.notifyChar = null
        if (this.adapter == null) return
        if (this.gatt == null) return
        if (this.isBluetoothOn() == false) return
        // Only disconnect() is called on the gatt, and the gatt reference is kept.
        val currentGatt = this.gatt
        if (currentGatt != null) {
            currentGatt.disconnect()
        }
    }

    fun getPacketCount(): Int {
        return this.packetCount
    }

    fun isReady(): Boolean {
        // Checks only the objects needed to write. The ready flag is not consulted.
        return this.adapter != null && this.gatt != null && this.writeChar != null && this.notifyChar != null
    }

    fun isBluetoothOn(): Boolean {
        return this.adapter != null && this.adapter!!.isEnabled() && this.adapter!!.getState() == BluetoothAdapter.STATE_ON
    }

    fun cancelTimeout() {
        this.previousPacketCount = 0
        if (this.timeoutHandler != null) {
            // A null token removes every pending callback and message on this handler.
            this.timeoutHandler!!.removeCallbacksAndMessages(null)
        }
        this.timeoutHandler = null
    }

    /**
     * Puts the data into the write characteristic, starts a write of it and logs the result
     * together with the data.
     *
     * @param data The bytes to write to the characteristic.
     */
    fun writeDirectly(data: ByteArray) {
        // Write type and value must be set on the characteristic before the write is started.
        writeChar!!.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
        writeChar!!.value = data

        val writeSuccessful = writeChar!!.let { characteristic ->
            writeCharacteristicNow(characteristic)
        }

        val resultText = if (writeSuccessful) "SUCCESS" else "FAILED"
        val size = data.size
        val hexData = ActivationUtils.toHex(data)

        // FAILED means the write was not started: no gatt, Bluetooth off, or writeCharacteristic
        // returned false.
        Logger.instance.log("sendDataDirectly() $size bytes $resultText => $hexData")
    }

    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    fun enableNotifications(characteristic: BluetoothGattCharacteristic) {
        // Does nothing until both an adapter and a gatt exist.
        if (this.adapter != null && this.gatt != null) {
            gatt!!.setCharacteristicNotification(characteristic, true)
            val descriptors: List<BluetoothGattDescriptor> = characteristic.getDescriptors()
            for (descriptor in descriptors) {
                // Every descriptor of the characteristic gets ENABLE_NOTIFICATION_VALUE, not only
                // one.
                descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                gatt!!.writeDescriptor(descriptor)
            }
        }
    }

    fun setPacketCount(packetCount: Int) {
        this.packetCount = packetCount
    }

    fun notifyOnMainThread() {
        // Posts to the main looper, so the task runs on the UI thread whatever thread calls this.
        val mainHandler: Handler = Handler(Looper.getMainLooper())
        val task: BleTask = BleTask(this, 0)
        mainHandler.post(task)
    }

    fun setCallback(listener: TransferListener?): Boolean {
        // Replaces any previous listener. The method always returns true.
        this.callback = listener
        return true
    }

    /**
     * Starts a write of the given characteristic.
     *
     * @param characteristic the [BluetoothGattCharacteristic] to write
     * @return `true` if the write was started, or `false` if the GATT instance is unavailable,
     *  Bluetooth is turned off or the write could not be started.
     */
    fun writeCharacteristicNow(characteristic: BluetoothGattCharacteristic): Boolean {
        // A local copy keeps the null check and the write on the same object if the field is
        // reassigned.
        val gatt = gatt
        if (gatt == null) return false
        if (!isBluetoothOn()) return false

        return gatt.writeCharacteristic(characteristic)
    }
}
