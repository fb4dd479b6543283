/*
 * Copies an in-memory byte stream into a .bin file in the app's external files directory on a
 * background thread, reporting progress as a percentage. AsyncTask calls onPreExecute first, which
 * takes a partial wake lock for at most ten minutes. It then runs doInBackground, then
 * onPostExecute, which releases that lock and hands the listener the file, or null if writing
 * failed. Progress values reach the listener through onProgressUpdate on the main thread.
 */
package app.constant

import android.content.Context
import android.os.AsyncTask
import android.os.PowerManager
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class FileDownloadTask(
    val context: Context,
    val inputStream: ByteArrayInputStream,
    val size: Int,
    val name: String,
    var listener: DownloadListener
) : AsyncTask<String, Int, File>() {
    /**
     * Set in onPreExecute and released in onPostExecute; the non-null assertion there relies on
     * that call order.
     */
    var wakeLock: PowerManager.WakeLock? = null

    override fun doInBackground(vararg params: String): File? {
        var file: File? = null
        var output: FileOutputStream? = null
        try {
            val location = File(context.getExternalFilesDir(null), "$name.bin")

            // An existing file with the same name is truncated and overwritten.
            output = FileOutputStream(location)
            val buffer = ByteArray(1024)
            var readSize: Int
            var total = 0
            while (inputStream.read(buffer).also { readSize = it } != -1) {
                total += readSize
                // size must be nonzero because it is the divisor. With integer division, a
                // 2500-byte stream reports 40 after the first 1024-byte chunk (1024 * 100 / 2500),
                // and each percentage is published before its chunk is written.
                publishProgress(total * 100 / size)
                output.write(buffer, 0, readSize)
            }
            output.close()
            inputStream.close()
            // A final 100 is always sent after the loop, whatever the last computed percentage
            // was.
            publishProgress(100)
            return location
        } catch (e: IOException) {
            e.printStackTrace()
            output?.close()
        }
        // Reached only after an IOException; file is never assigned, so null is returned.
        return file
    }

    override fun onPostExecute(result: File?) {
        wakeLock!!.release()
        listener.onComplete(result)

    }

    override fun onProgressUpdate(vararg values: Int?) {
        super.onProgressUpdate(*values)
        // Only the first value is forwarded, matching the single value passed to each
        // publishProgress call.
        listener.onProgress(values[0])

    }

    override fun onPreExecute() {
        super.onPreExecute()
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, FileDownloadTask::class.java.name).apply {
            acquire(10 * 60 * 1000L /*10 minutes*/)
        }
    }

    interface DownloadListener {
        fun onProgress(percent: Int?)
        // file is null when the downloaded bytes could not be written.
        fun onComplete(file: File?)
    }
}
