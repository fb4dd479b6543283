/*
 * Stateless static helpers used around the board link. schedule posts work to the main thread, and
 * toHex, byteToString and toDisplayString turn data into log text. checksum and packetize prepare
 * YModem data, with packetize reading the current AppConstant.MAX_BYTE_SEND. The date helper turns
 * UTC timestamps into local dates, and isSupported and supportsXn answer per board type from fixed
 * switches.
 */
package app.constant;

import android.os.Handler;
import android.os.Looper;

import io.github.g00fy2.versioncompare.Version;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Shared helpers: delayed callbacks, hex dumps, YModem CRC and slicing, firmware-age check. */
public final class ActivationUtils {

    /** Work run once after a delay by {@link #schedule}. */
    public interface ActivationCallback extends Runnable {
    }

    private ActivationUtils() {
    }

    /** Runs the callback once on the main looper after ms milliseconds. */
    public static void schedule(int ms, ActivationCallback callback) {
        // A new Handler on the main looper is made per call, so the callback runs on the UI thread
        // whichever thread schedules it. The Handler is not kept, so nothing here can remove the
        // post.
        new Handler(Looper.getMainLooper()).postDelayed(callback, ms);
    }

    /** Hex dump for logs, e.g. {0xFB, 0x05} gives "FB 05". */
    public static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            // & 255 widens the signed byte to 0..255 first, so (byte) 0xFB, which is stored as -5,
            // is formatted from 251 and prints FB.
            sb.append(String.format("%02X", data[i] & 255));
        }
        return sb.toString();
    }

    /** Lowercase hex of each byte without padding, e.g. {0x0F} gives "f". */
    public static String byteToString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // Without padding, different arrays can give the same text: {0x01, 0x23} and {0x12,
            // 0x03} both give "123".
            sb.append(Integer.toHexString(b & 255));
        }
        return sb.toString();
    }

    /** Array text for toString, e.g. "[1, 2, 3, 4]". */
    public static String toDisplayString(short[] values) {
        return Arrays.toString(values);
    }

    /** YModem CRC-16/XMODEM (poly 0x1021, start 0) of the whole array. */
    public static int checksum(byte[] data) {
        // Worked example: {0x01} puts 0x0100 in crc, and seven shifts reach 0x8000. The eighth
        // shift moves the top bit out and XORs in 0x1021, so the result is 0x1021. An empty array
        // returns 0.
        int crc = 0;
        for (byte b : data) {
            crc ^= (b & 255) << 8;
            for (int bit = 0; bit < 8; bit++) {
                if ((crc & 0x8000) != 0) {
                    crc = (crc << 1) ^ 0x1021;
                } else {
                    crc <<= 1;
                }
                // The mask drops the bits shifted past 16; without it the int would keep growing.
                crc &= 0xFFFF;
            }
        }
        return crc;
    }

    /** Appends the data to out in slices of AppConstant.MAX_BYTE_SEND bytes; only the last may be shorter. */
    public static void packetize(byte[] data, ArrayList<byte[]> out) {
        // Read on each call, so a change to MAX_BYTE_SEND applies to the next message. With 20, a
        // 45-byte array becomes slices of 20, 20 and 5, and an empty one adds nothing.
        int size = AppConstant.MAX_BYTE_SEND;
        for (int offset = 0; offset < data.length; offset += size) {
            out.add(Arrays.copyOfRange(data, offset, Math.min(offset + size, data.length)));
        }
    }

    /** "2024-01-31T10:00:00.000Z" (UTC) gives the local date "31/01/2024"; unparsable text is returned as is. */
    public static String convertIsoDateTimeMilliSecToDisplayDate(String isoDate) {
        // A new formatter is made per call, so no SimpleDateFormat instance is shared between
        // threads. The pattern needs exactly three fraction digits and a literal Z, so
        // "2024-01-31T10:00:00Z" fails to parse and comes back unchanged.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = iso.parse(isoDate);
            // The date is shown in the device's zone, so it can differ from the UTC date:
            // "2024-01-31T23:30:00.000Z" shows as "01/02/2024" at UTC+7.
            return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return isoDate;
        }
    }

    /**
     * True while the board runs firmware older than the version that brought its newer effect
     * lists; the LED screens then send list positions unchanged and use the older lists. The
     * cut-offs are the ones the effect array names carry: 3 "vario_pro_upper_32", 5/35
     * "winner_x_pro_upper_30", 16/33 "airblade_upper_20", 7/18 "exciter_upper_23". Other types
     * have no newer list and count as older.
     */
    public static boolean isSupported(int deviceType, String firmwareVersion) {
        String cutOff;
        switch (deviceType) {
            case 3:
                cutOff = "3.2";
                break;
            case 5:
            case 35:
                cutOff = "3.0";
                break;
            case 16:
            case 33:
                cutOff = "2.0";
                break;
            case 7:
            case 18:
                cutOff = "2.3";
                break;
            default:
                return true;
        }
        // The test is strictly lower: for type 5, "2.9" gives true but "3.0" gives false.
        return new Version(firmwareVersion).isLowerThan(cutOff);
    }

    /**
     * True when the connected board's status reports an XN effect (DeviceConfig.xnEffectCheck), so
     * the LED screen offers the XN effect. effectId is the board type the screen is laid out for,
     * which follows deviceType.
     */
    public static boolean supportsXn(int deviceType, int effectId) {
        // Only deviceType decides; effectId is not read.
        switch (deviceType) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 14:
            case 15:
            case 18:
            case 20:
            case 29:
            case 30:
            case 31:
            case 32:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
                return true;
            default:
                return false;
        }
    }
}
