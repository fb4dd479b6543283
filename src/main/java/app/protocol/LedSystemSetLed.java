package app.protocol;

import app.stats.SerializableStats;
import packet.MavlinkPacket;

/**
 * One LED colour command in three variants. The variant picks the message id, crc extra and label;
 * the fields are the same for all.
 */
public class LedSystemSetLed extends SerializableStats {
	public final int variant;
	public short position;
	public short red;
	public short green;
	public short blue;

	/**
	 * Builds a packet for the given board with compId 0. Variant 0 sends id 57, variant 1 sends
	 * id 49, and any other variant sends id 51.
	 */
	public MavlinkPacket toMessage(int boardIdLastByte) {
		switch (variant) {
			case 0:
				MavlinkPacket msg0 = new MavlinkPacket(5);
				msg0.compId = 0;
				msg0.seq = boardIdLastByte;
				msg0.msgId = 57;
				msg0.crcExtra = 242;
				// Payload order is a zero short, then position, red, green and blue, each written
				// as a short.
				msg0.payload.putShort((short) 0);
				msg0.payload.putShort(this.position);
				msg0.payload.putShort(this.red);
				msg0.payload.putShort(this.green);
				msg0.payload.putShort(this.blue);
				return msg0;
			case 1:
				MavlinkPacket msg1 = new MavlinkPacket(5);
				msg1.compId = 0;
				msg1.seq = boardIdLastByte;
				msg1.msgId = 49;
				msg1.crcExtra = 66;
				msg1.payload.putShort((short) 0);
				msg1.payload.putShort(this.position);
				msg1.payload.putShort(this.red);
				msg1.payload.putShort(this.green);
				msg1.payload.putShort(this.blue);
				return msg1;
			default:
				MavlinkPacket msg2 = new MavlinkPacket(5);
				msg2.compId = 0;
				msg2.seq = boardIdLastByte;
				msg2.msgId = 51;
				msg2.crcExtra = 242;
				msg2.payload.putShort((short) 0);
				msg2.payload.putShort(this.position);
				msg2.payload.putShort(this.red);
				msg2.payload.putShort(this.green);
				msg2.payload.putShort(this.blue);
				return msg2;
		}
	}

	@Override
	public String toString() {
		switch (variant) {
			case 0:
				return "MAVLINK_MSG_ID_LED_SYSTEM_SET_LED_AUDI - audi_position:" + position + "\n audi_R:" + red + "\n audi_G:" + green + "\n audi_B:" + blue;
			case 1:
				return "MAVLINK_MSG_ID_LED_SYSTEM_SET_LED_DEMI - demi_position:" + position + "\n demi_R:" + red + "\n demi_G:" + green + "\n demi_B:" + blue;
			default:
				return "MAVLINK_MSG_ID_LED_SYSTEM_SET_LED_XN - xn_position:" + position + "\n xn_R:" + red + "\n xn_G:" + green + "\n xn_B:" + blue;
		}
	}

	/**
	 * headerMsgId holds the message id: 49 for variant 1, 51 for variant 2, and 57 otherwise. This
	 * matches toMessage for variants 0 to 2.
	 */
	public LedSystemSetLed(int variant) {
		super();
		this.variant = variant;
		switch (variant) {
			case 1:
				this.headerMsgId = 49;
				break;
			case 2:
				this.headerMsgId = 51;
				break;
			default:
				this.headerMsgId = 57;
				break;
		}
	}
}
