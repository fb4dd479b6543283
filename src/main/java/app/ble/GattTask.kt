package app.ble

import android.app.job.JobParameters
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.content.Context
import android.os.Build
import app.event.Event
import app.event.EventListener
import app.firmware.UpdatingFirmwareFragment
import app.logging.Logger
import app.provider.Provider
import app.registry.DeferredProvider
import app.registry.SetProvider
import com.dalnolio.iled.android.R
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService

/** Runnable that performs one of several actions, chosen by [kind]. */
class GattTask : Runnable {
    /**
     * Selects the branch of run(); each constructor fixes kind together with the types of first
     * and second, so the casts in run() match. Kind 0 is the GATT connect, and 5 is the else
     * branch.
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

    constructor(jobService: JobInfoSchedulerService, params: JobParameters) {
        this.kind = 2
        this.first = jobService
        this.second = params
    }

    constructor(deferred: DeferredProvider, provider: Provider) {
        this.kind = 3
        this.first = deferred
        this.second = provider
    }

    constructor(set: SetProvider, provider: Provider) {
        this.kind = 4
        this.first = set
        this.second = provider
    }

    constructor(entry: Map.Entry<*, *>, event: Event) {
        this.kind = 5
        this.first = entry
        this.second = event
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
                var gatt: BluetoothGatt?
                if (Build.VERSION.SDK_INT >= 23) {
                    // uses TRANSPORT_LE on API >= 23
                    gatt = dev.connectGatt(mgr.context, true, mgr.gattCallback, BluetoothDevice.TRANSPORT_LE)
                } else {
                    // Below API 23 the four-argument connectGatt is reached by reflection. This
                    // path passes autoConnect false, while the API 23+ path passes true.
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
                        // TRANSPORT_LE is a static field, so it is read with a null receiver.
                        val fld = dev.javaClass.getDeclaredField("TRANSPORT_LE")
                        val transportLe = fld.getInt(null)
                        val invokeResult = method.invoke(dev, mgr.context, false, mgr.gattCallback, transportLe)
                        gatt = invokeResult as BluetoothGatt
                    } catch (exc: Exception) {
                        // On any reflection failure, this falls back to the three-argument
                        // connectGatt with no transport argument.
                        exc.printStackTrace()
                        // fallback without a transport argument
                        gatt = dev.connectGatt(mgr.context, false, mgr.gattCallback)
                    }
                }
                // Assigned even when null, so a failed connect replaces any earlier gatt
                // reference.
                mgr.gatt = gatt
                if (gatt != null) {
                    try {
                        // refresh is looked up by reflection. A failure is only logged, and the
                        // connection is kept.
                        val refreshMethod = gatt.javaClass.getMethod("refresh")
                        val refreshResult = refreshMethod.invoke(gatt) as Boolean
                    } catch (exc: Exception) {
                        Logger.tree.log("An exception occured while refreshing device")
                        exc.printStackTrace()
                    }
                }
                return
            }
            1 -> {
                val frag: UpdatingFirmwareFragment = this.first as UpdatingFirmwareFragment
                val progress: Int = this.second as Int
                frag.mCircleView.setValue(progress.toFloat())
                frag.mStatusLabel.setText(frag.getString(R.string.update_firmware_downloading))
                return
            }
            2 -> {
                val jobService: JobInfoSchedulerService = this.first as JobInfoSchedulerService
                val jobParams: JobParameters = this.second as JobParameters
                // wantsReschedule is false, so the job is reported done and not retried.
                jobService.jobFinished(jobParams, false)
                return
            }
            3 -> {
                val deferred: DeferredProvider = this.first as DeferredProvider
                val createdProvider: Provider = this.second as Provider
                // A second provide() throws here, before the lock is taken.
                if (deferred.provider !== DeferredProvider.UNINITIALIZED) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The listener is taken and cleared under the lock, so onProvide runs outside it
                // and the same listener is not handed the provider again.
                val newListener = synchronized(deferred) {
                    val current = deferred.listener
                    deferred.listener = null
                    deferred.provider = createdProvider
                    current
                }
                newListener.onProvide(createdProvider)
                return
            }
            4 -> {
                val set: SetProvider = this.first as SetProvider
                val prov: Provider = this.second as Provider
                synchronized(set) {
                    val out: Any?
                    val dest: MutableSet<Any?>
                    // With no delegate, the Provider itself is stored and not resolved. With a
                    // delegate, its resolved value is added instead.
                    if (set.delegate == null) {
                        dest = set.set
                        out = prov
                    } else {
                        dest = set.delegate
                        out = prov.get()
                    }
                    dest.add(out)
                }
                return
            }
            else -> {
                val entry: Map.Entry<*, *> = this.first as Map.Entry<*, *>
                val event: Event = this.second as Event
                val key: EventListener = entry.key as EventListener
                key.onEvent(event)
                return
            }
        }
    }
}
