/*
 * Handles GATT events for a link whose state lives in a shared BleManager, whose fields this
 * callback reads and writes. On connect it tells both listeners and posts follow-up work to the
 * main thread. On disconnect it clears the device, the packet counters and the periodic handler
 * before notifying anyone. Service discovery picks the write and notify characteristics, sets the
 * global write interval and packet size, saves the device, enables notifications and schedules the
 * next step. Incoming notifications reach both listeners and can switch the app into bootloader
 * mode, while each write completion reaches only one listener.
 */
package app.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import app.constant.ActivationUtils;
import app.constant.AppConstant;
import app.constant.AppState;
import app.constant.AppSyncManager;

import events.ActivityEventState;
import events.ActivityStateEvent;
import events.ActivityStateTracker;

import logging.Logger;

import java.util.List;
import java.util.Objects;

public final class GattCallback extends BluetoothGattCallback {
    /**
     * Every handler reads or changes this manager; the callback keeps no other state of its own.
     */
    public final BleManager manager;

    public GattCallback(BleManager bleManager) {
        this.manager = bleManager;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt bluetoothGatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            Logger.instance.info("BluetoothProfile.STATE_DISCONNECTED");
            // Resets the link state first; the packetCount == 0 && previousPacketCount == 0 test in
            // onCharacteristicChanged relies on this reset.
            this.manager.device = null;
            this.manager.previousPacketCount = 0;
            this.manager.packetCount = 0;
            // newBoard is cleared so that the next service discovery sets the board type again.
            AppState.newBoard = false;
            // The BleTask with code 3 runs later on the main thread, after this callback returns,
            // not inline.
            new Handler(Looper.getMainLooper()).post(new BleTask(this.manager, 3));
            this.manager.cancelTimeout();
            // Stop the periodic data sequence checks of the last connection
            BleManager bleManager = this.manager;
            Logger.instance.debug("removeCheckDataSequencesIfNeeded");
            // This is the handler that onServicesDiscovered creates for the WriteQueueRunner.
            // Removing all its callbacks and messages stops that runner, and nulling the field
            // lets the next discovery install a fresh one.
            Handler handler = bleManager.handler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            bleManager.handler = null;
            // Creates the shared tracker on first use, so the disconnect event always has a
            // receiver.
            if (ActivityStateTracker.instance == null) {
                ActivityStateTracker.instance = new ActivityStateTracker(null);
            }
            ActivityStateTracker activityStateTracker = ActivityStateTracker.instance;
            activityStateTracker.onMessage(new ActivityStateEvent(ActivityEventState.DISCONNECTED));
            TransferListener callback = this.manager.callback;
            if (callback != null) {
                callback.onConnectionChanged(false);
            }
            // Both listeners learn of the disconnect, main listener first; the two returns end the
            // callback either way.
            TransferListener pendingCallback = this.manager.pendingCallback;
            if (pendingCallback != null) {
                pendingCallback.onConnectionChanged(false);
                return;
            }
            return;
        } else if (newState != BluetoothProfile.STATE_CONNECTED) {
            return;
        } else {
            Logger.instance.info("BluetoothProfile.STATE_CONNECTED");
            TransferListener callback = this.manager.callback;
            if (callback != null) {
                callback.onConnectionChanged(true);
            }
            TransferListener pendingCallback = this.manager.pendingCallback;
            if (pendingCallback != null) {
                pendingCallback.onConnectionChanged(true);
            }
            // The BleTask with code 2 is posted only after both listeners have been told of the
            // connection.
            new Handler(Looper.getMainLooper()).post(new BleTask(this.manager, 2));
            this.manager.notifyOnMainThread();
            return;
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt bluetoothGatt, int status) {
        Logger.instance.tag("onServicesDiscovered");
        // If the device has no name, string concatenation logs the word null.
        Logger.instance.debug("status = " + status + ",  " + bluetoothGatt.getDevice().getName() + " ");
        TransferListener callback = this.manager.callback;
        if (callback != null) {
            // onStart goes only to the main listener, and it runs before the status check, so it
            // fires even when discovery failed.
            callback.onStart();
        }
        // On any other status nothing is set up.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            BluetoothGatt gatt = this.manager.gatt;
            // Services come from the manager's gatt, not from the bluetoothGatt argument. A
            // missing gatt is treated as no services and ends the callback.
            List<BluetoothGattService> services = gatt == null ? null : gatt.getServices();
            if (services == null) {
                return;
            }
            // Services are examined in order. The first service after which both manager fields
            // are non-null reaches the return below, so later services are never examined.
            for (BluetoothGattService service : services) {
                List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                Logger.instance.tag("onServicesDiscovered");
                Logger.instance.debug("gattCharacteristics.count == " + characteristics.size());
                // Two characteristics means separate write (index 0) and notify (index 1) with a
                // 40 ms write interval. One characteristic means it serves both roles with a 10 ms
                // write interval.
                if (characteristics.size() != 1) {
                    // A service with zero characteristics, or more than two, is skipped without
                    // changing any field.
                    if (characteristics.size() == 2) {
                        Logger.instance.tag("onServicesDiscovered");
                        Logger.instance.debug("[board moi]");
                        AppConstant.WRITE_INTERVAL = 40L;
                        AppConstant.MAX_BYTE_SEND = 20;
                        AppState.newBoard = true;
                        this.manager.writeChar = characteristics.get(0);
                        this.manager.notifyChar = characteristics.get(1);
                    }
                } else {
                    int properties = characteristics.get(0).getProperties();
                    // Each flag is a single bit, so each masked value is either zero or positive.
                    // The outer test fails when read, write or notify is missing, and the inner
                    // test then accepts read, write-without-response and notify instead. For
                    // example, READ plus WRITE_NO_RESPONSE plus NOTIFY fails the outer test on
                    // WRITE and passes the inner one.
                    if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) <= 0 || (properties & BluetoothGattCharacteristic.PROPERTY_WRITE) <= 0 || (properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) <= 0) {
                        if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) <= 0 || (properties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) <= 0 || (properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) <= 0) {
                            Logger.instance.tag("onServicesDiscovered");
                            // A rejected characteristic leaves writeChar, notifyChar and the
                            // global settings as they were.
                            Logger.instance.debug("gattCharacteristics.count() == 1 but property not correct");
                        } else {
                            Logger.instance.tag("onServicesDiscovered");
                            Logger.instance.debug("[board cu]");
                            AppConstant.WRITE_INTERVAL = 10L;
                            AppConstant.MAX_BYTE_SEND = 20;
                            AppState.newBoard = false;
                            this.manager.writeChar = characteristics.get(0);
                            this.manager.notifyChar = characteristics.get(0);
                        }
                    } else {
                        Logger.instance.tag("onServicesDiscovered");
                        Logger.instance.debug("[board cu]");
                        AppConstant.WRITE_INTERVAL = 10L;
                        AppConstant.MAX_BYTE_SEND = 20;
                        AppState.newBoard = false;
                        this.manager.writeChar = characteristics.get(0);
                        this.manager.notifyChar = characteristics.get(0);
                    }
                }
                // The test reads the manager fields after each service rather than local
                // variables.
                if (this.manager.writeChar != null && this.manager.notifyChar != null) {
                    Logger.instance.tag("onServicesDiscovered");
                    Logger.instance.debug("done, got write & read");
                    BluetoothDevice bluetoothDevice = this.manager.device;
                    // The address must be non-null here, or the check throws before anything is
                    // saved. A device with no known name is saved with a null name.
                    if (bluetoothDevice != null) {
                        AppState.DeviceInfo connectedDeviceInfo = AppState.connectedDeviceInfo;
                        String name = bluetoothDevice.getName();
                        String address = bluetoothDevice.getAddress();
                        Objects.requireNonNull(address);
                        connectedDeviceInfo.deviceName = name;
                        connectedDeviceInfo.deviceUUID = address;
                        AppSyncManager syncManager = AppSyncManager.instance;
                        Logger.instance.debug("saveConnectedUUID: " + address);
                        // The value saved under this key is the device's hardware address from
                        // getAddress, not a service UUID.
                        syncManager.saveString("CONNECTED_UUID", address);
                    }
                    BleManager bleManager = this.manager;
                    BluetoothGattCharacteristic notifyChar = bleManager.notifyChar;
                    // Notifications are enabled before the write queue runner or the delayed task
                    // is started.
                    bleManager.enableNotifications(notifyChar);
                    // Only two-characteristic boards get the WriteQueueRunner. Its handler is
                    // stored on the manager so that a disconnect can stop it.
                    if (AppState.newBoard) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        bleManager.handler = handler;
                        handler.post(new WriteQueueRunner(bleManager));
                    }
                    // The DelayedTask with code 1 is scheduled with a delay argument of 500 and
                    // runs for both board types.
                    ActivationUtils.schedule(500, new DelayedTask(this.manager, 1));
                    return;
                }
            }
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        byte[] value = bluetoothGattCharacteristic.getValue();
        // A null value ends the callback before any listener sees it.
        if (value == null) {
            return;
        }
        // Unlike write completions, notifications are delivered to both listeners, the main
        // listener first.
        TransferListener callback = this.manager.callback;
        if (callback != null) {
            callback.onData(value);
        }
        TransferListener pendingCallback = this.manager.pendingCallback;
        if (pendingCallback != null) {
            pendingCallback.onData(value);
        }
        // A single byte 67 from the device asks for the bootloader handshake
        if (value.length == 1 && value[0] == 67 && value[value.length - 1] == 67) {
            // While AppState.updating is set, the packet is only forwarded to the listeners.
            if (!AppState.updating) {
                Logger.instance.info("[Received data] receive 67 => sendPacketAToDevice");
                this.manager.cancelTimeout();
                if (BleOtaConnection.instance == null) {
                    BleOtaConnection.instance = new BleOtaConnection();
                }
                BleOtaConnection bleOtaConnection = BleOtaConnection.instance;
                AppState.deviceMode = DeviceMode.BOOTLOADER_MODE;
                BleManager bleManager = BleManager.instance;
                // Later events are routed to the OTA connection through BleManager.instance rather
                // than this.manager.
                bleManager.setCallback(bleOtaConnection);
                if (MavlinkBleHandler.instance == null) {
                    MavlinkBleHandler.instance = new MavlinkBleHandler(null);
                }
                MavlinkBleHandler mavlinkBleHandler = MavlinkBleHandler.instance;
                // Replies with the single byte 65 through the MAVLink handler, then records OTA
                // state 3.
                mavlinkBleHandler.sendDataToDevice(new byte[]{65});
                bleOtaConnection.state = 3;
            }
        }
        // An 8-byte packet ending in bytes 13 and 10. It only counts on a fresh link, where packetCount
        // and previousPacketCount still hold the disconnect reset values.
        if (value.length == 8 && value[6] == 13 && value[7] == 10) {
            if (this.manager.packetCount == 0 && this.manager.previousPacketCount == 0) {
                if (!AppState.updating) {
                    Logger.instance.info("[Received data] Detect last bytes is [13, 10] to get ID in the next packets");
                    this.manager.cancelTimeout();
                    if (BleOtaConnection.instance == null) {
                        BleOtaConnection.instance = new BleOtaConnection();
                    }
                    BleOtaConnection bleOtaConnection = BleOtaConnection.instance;
                    AppState.deviceMode = DeviceMode.BOOTLOADER_MODE;
                    BleManager bleManager = BleManager.instance;
                    bleManager.setCallback(bleOtaConnection);
                    // This path sends nothing to the device. It only switches the mode and the
                    // listener and sets OTA state 4, where the one-byte path sets 3.
                    bleOtaConnection.state = 4;
                }
            }
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, int status) {
        BleManager bleManager = this.manager;
        // The pending listener takes precedence: only one listener gets onWriteComplete per write. The
        // write status is not checked.
        TransferListener pendingCallback = bleManager.pendingCallback;
        if (pendingCallback != null) {
            pendingCallback.onWriteComplete();
            return;
        }
        TransferListener callback = bleManager.callback;
        if (callback != null) {
            callback.onWriteComplete();
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, int status) {
        // Reads are only logged: no listener is told and no state changes. A null characteristic
        // logs null in place of a UUID.
        Logger.instance.debug("[onCharacteristicRead] Received status = " + status + ", gatt = " + bluetoothGatt + ",  characteristic = " + (bluetoothGattCharacteristic == null ? null : bluetoothGattCharacteristic.getUuid()) + ' ');
    }
}
