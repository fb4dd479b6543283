/*
 * Callbacks a BLE transfer handler receives: start, write completion, connection change, data.
 */
package app.ble;

public interface TransferListener {
    void onStart();

    void onWriteComplete();

    void onConnectionChanged(boolean isConnected);

    void onData(byte[] data);
}
