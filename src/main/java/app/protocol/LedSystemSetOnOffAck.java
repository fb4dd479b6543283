package app.protocol;

import app.stats.SerializableStats;
import packet.MavlinkPacket;

public class LedSystemSetOnOffAck extends SerializableStats {
	public short onOffPhaCos2Times;

	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder("msg_led_system_set_on_off_pha_cos_2times_ack -boardIdLastByte:");
		stringBuilder.append(this.headerSeq);
		stringBuilder.append(" on_off_pha_cos_2times:");
		stringBuilder.append(onOffPhaCos2Times);
		stringBuilder.append("");
		return stringBuilder.toString();
	}

	/**
	 * Copies the packet's header into the inherited header fields: headerSeq gets the board id,
	 * headerResponseCode the response code and headerPayloadLength the payload length.
	 */
	public LedSystemSetOnOffAck(MavlinkPacket mavlinkPacket) {
		this.headerSeq = mavlinkPacket.seq;
		this.headerMsgId = 58;
		this.headerResponseCode = mavlinkPacket.responseCode;
		this.headerPayloadLength = mavlinkPacket.payloadLength;
		// Rewind so the short is read from the payload start even if the packet was read before.
		mavlinkPacket.payload.position = 0;
		onOffPhaCos2Times = mavlinkPacket.payload.readShort();
	}

	public LedSystemSetOnOffAck() {
		this.headerMsgId = 58;
	}
}
