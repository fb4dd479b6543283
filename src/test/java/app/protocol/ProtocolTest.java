/*
 * Checks the message layer with no device or UI. One test builds a request frame and compares
 * every byte. One fills a reply payload by hand, parses it with GsxResponse and passes the result
 * into DeviceConfig.loadPacket. One checks the URLs DeviceConfig.configure derives, and how the
 * version it is given changes what loadPacket decides. Each test builds its own objects, so the
 * tests share no state.
 */
package app.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.device.response.GsxResponse;
import app.model.DeviceConfig;
import packet.MavlinkPacket;
import org.junit.Test;

public class ProtocolTest {
    /** A request built by the code's own message class is framed and checksummed. */
    @Test
    public void requestFrame() {
        LedSystemMultiMsg request = new LedSystemMultiMsg(5);
        request.transmitStatus = 1;
        byte[] frame = request.createRequest(16).build();
        // The expected array is the whole frame, checksum included, so a change anywhere in
        // header, payload or checksum fails here.
        assertArrayEquals(new byte[] {(byte) 0xFB, 1, 0, 16, 10, 0, 1, (byte) 0xF1, 0x49}, frame);
    }

    /** A status reply is decoded into its response class and then into DeviceConfig. */
    @Test
    public void statusReplyReachesDeviceConfig() {
        MavlinkPacket reply = new MavlinkPacket(23);
        byte[] payload = {2, 120, 7, 1, 3, 4, 5, 6, (byte) 255, 0, 0, 0, (byte) 255, 0, 9, 10, 1, 11, 12, 0x34, 0x12, 1, 0};
        for (byte b : payload) {
            reply.payload.put(b);
        }
        GsxResponse status = new GsxResponse(reply);
        assertEquals(120, status.volt);
        assertEquals(0x1234, status.hazardFlickersTimes);
        assertEquals(1, status.demiIsXn);

        DeviceConfig config = new DeviceConfig();
        config.loadPacket(status);
        assertTrue(config.active);
        assertEquals(120, config.voltage);
        assertEquals(5, config.passingEffect);
        assertEquals("#FF0000", config.leftDemiColor.hex);
        assertEquals(3, config.leftDemiColor.index);
        assertEquals("#00FF00", config.rightDemiColor.hex);
        assertEquals(0x1234, config.hazardFlickersTimes);

        // The first payload byte, 2 until now, is overwritten with 1 and the same reply is parsed
        // again into a new GsxResponse. That alone turns active off for this config.
        reply.payload.buffer.put(0, (byte) 1);
        config.loadPacket(new GsxResponse(reply));
        assertFalse(config.active);
    }

    /** configure builds the API URLs from the board's key; old hardware has no warranty and counts as activated. */
    @Test
    public void configureBuildsTheBoardsUrls() {
        DeviceConfig config = new DeviceConfig();
        config.configure("0A0B", "2.0", "1.5", 2);
        assertTrue(config.firmwareUrl.contains("deviceId=0A0B&firmwareVersion=1.5"));
        assertTrue(config.warrantyInfoUrl.contains("/mobile/device/0A0B/warranty-info"));

        DeviceConfig old = new DeviceConfig();
        // With 1.1 as the second argument instead of 2.0, no warranty URL is built. A reply whose
        // payload holds only the value 1 then leaves active true, which is the opposite of the
        // config above.
        old.configure("0C0D", "1.1", "1.0", 2);
        assertEquals("", old.warrantyInfoUrl);
        MavlinkPacket reply = new MavlinkPacket(23);
        reply.payload.put((byte) 1);
        old.loadPacket(new GsxResponse(reply));
        assertTrue(old.active);
    }
}
