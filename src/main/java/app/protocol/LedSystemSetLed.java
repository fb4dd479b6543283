/*
 * Holds one LED colour setting (a position plus red, green and blue values) for one of three
 * message variants, and turns it into an outgoing packet or a readable string. The variant is
 * fixed at construction. It drives the message id in both the constructor and toMessage, and the
 * crc extra and labels in toMessage and toString. Callers set the four public short fields before
 * calling toMessage, which reads them at call time.
 */
package app.protocol;

import app.stats.SerializableStats;
import packet.MavlinkPacket;

public class LedSystemSetLed extends SerializableStats {
	/**
	 * Final, so the headerMsgId set in the constructor and the branch picked in toMessage stay
	 * tied to one value.
	 */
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
		// All branches write the same payload: a zero short, then position, red, green and blue,
		// in that order; only msgId and crcExtra differ.
		switch (variant) {
			case 0:
				MavlinkPacket audiPacket = new MavlinkPacket(5);
				audiPacket.compId = 0;
				// The board id travels in seq; LedSystemSetOnOffAck reads it back from seq into
				// headerSeq.
				audiPacket.seq = boardIdLastByte;
				audiPacket.msgId = 57;
				audiPacket.crcExtra = 242;
				audiPacket.payload.putShort((short) 0);
				audiPacket.payload.putShort(this.position);
				audiPacket.payload.putShort(this.red);
				audiPacket.payload.putShort(this.green);
				audiPacket.payload.putShort(this.blue);
				return audiPacket;
			case 1:
				MavlinkPacket demiPacket = new MavlinkPacket(5);
				demiPacket.compId = 0;
				demiPacket.seq = boardIdLastByte;
				demiPacket.msgId = 49;
				demiPacket.crcExtra = 66;
				demiPacket.payload.putShort((short) 0);
				demiPacket.payload.putShort(this.position);
				demiPacket.payload.putShort(this.red);
				demiPacket.payload.putShort(this.green);
				demiPacket.payload.putShort(this.blue);
				return demiPacket;
			default:
				MavlinkPacket xnPacket = new MavlinkPacket(5);
				xnPacket.compId = 0;
				xnPacket.seq = boardIdLastByte;
				xnPacket.msgId = 51;
				xnPacket.crcExtra = 242;
				xnPacket.payload.putShort((short) 0);
				xnPacket.payload.putShort(this.position);
				xnPacket.payload.putShort(this.red);
				xnPacket.payload.putShort(this.green);
				xnPacket.payload.putShort(this.blue);
				return xnPacket;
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
