/*
 * Represents several LED system messages whose payload is one short, transmitStatus. The final
 * variant field selects the message kind, and it is kept for the object's lifetime. The int
 * constructor builds the request side, and createRequest then turns it into a packet of one short.
 * The packet constructor builds the reply side: it copies header fields and calls readPayload.
 * toString picks a label by variant, so the variant passed in must be the one that matches the
 * message being sent or decoded.
 */
package app.protocol;

import packet.MavlinkPacket;
import app.io.ShortReader;
import app.stats.SerializableStats;

/** Several LED system messages with a single status field, selected by variant. */
public class LedSystemMultiMsg extends SerializableStats {
    /**
     * Fixed at construction. Every switch in this class branches on it, so it decides headerMsgId,
     * the request msgId and crcExtra, and the text label.
     */
    public final int variant;
    /**
     * The only payload field. Requests send it as their one short, and replies fill it from the
     * first short of the payload.
     */
    public short transmitStatus;

    /**
     * Request-side constructor. Variant 2 gives headerMsgId 59, 3 gives 56, 5 gives 10, 7 gives 8, 8
     * gives 3, and any other variant gives 12. transmitStatus starts at 0 for every variant.
     */
    public LedSystemMultiMsg(int variantId) {
        this.variant = variantId;
        if (variantId != 2) {
            if (variantId != 3) {
                if (variantId != 5) {
                    if (variantId != 7) {
                        if (variantId != 8) {
                            // Variants 0, 1, 4 and 6 all reach this fallback. For example, variant
                            // 4 gets 12 here, but the reply constructor gives it 56. A variant's
                            // request form and reply form can therefore carry different
                            // headerMsgIds.
                            this.headerMsgId = 12;
                            return;
                        }
                        this.headerMsgId = 3;
                        this.transmitStatus = 0;
                        return;
                    }
                    this.headerMsgId = 8;
                    this.transmitStatus = 0;
                    return;
                }
                this.headerMsgId = 10;
                return;
            }
            this.headerMsgId = 56;
            return;
        }
        this.headerMsgId = 59;
    }

    /**
     * Builds a one-short request that carries transmitStatus, with boardId as the sequence number. For
     * variants 1, 2, 3, 5 and 7, msgId equals the headerMsgId value the int constructor gives that
     * variant, and the fallback msgId 3 matches variant 8. Change both together.
     */
    public MavlinkPacket createRequest(int boardId) {
        // Each branch allocates a packet with capacity 1, sets compId 0 and seq to boardId, and
        // writes transmitStatus with a single putShort. Only msgId and crcExtra differ between
        // branches. Variants 0, 4, 6 and 8 all use the default branch and send msgId 3 with
        // crcExtra 133.
        switch (this.variant) {
            case 1:
                MavlinkPacket mavlinkPacket = new MavlinkPacket(1);
                mavlinkPacket.compId = 0;
                mavlinkPacket.seq = boardId;
                // Variants 1 and 2 share crcExtra 52 but send different msgIds, 12 and 59. A
                // crcExtra value is not unique to one message here.
                mavlinkPacket.msgId = 12;
                mavlinkPacket.crcExtra = 52;
                mavlinkPacket.payload.putShort(this.transmitStatus);
                return mavlinkPacket;
            case 2:
                MavlinkPacket onOffRequest = new MavlinkPacket(1);
                onOffRequest.compId = 0;
                onOffRequest.seq = boardId;
                onOffRequest.msgId = 59;
                onOffRequest.crcExtra = 52;
                onOffRequest.payload.putShort(this.transmitStatus);
                return onOffRequest;
            case 3:
                MavlinkPacket phaCosKindRequest = new MavlinkPacket(1);
                phaCosKindRequest.compId = 0;
                phaCosKindRequest.seq = boardId;
                phaCosKindRequest.msgId = 56;
                // Variant 3 sends msgId 56. The reply to this request is decoded by
                // LedSystemGetPhaCosKindAck, which uses the same headerMsgId.
                phaCosKindRequest.crcExtra = 76;
                phaCosKindRequest.payload.putShort(this.transmitStatus);
                return phaCosKindRequest;
            case 5:
                MavlinkPacket activeAudiRequest = new MavlinkPacket(1);
                activeAudiRequest.compId = 0;
                activeAudiRequest.seq = boardId;
                activeAudiRequest.msgId = 10;
                activeAudiRequest.crcExtra = 242;
                activeAudiRequest.payload.putShort(this.transmitStatus);
                return activeAudiRequest;
            case 7:
                MavlinkPacket warrantyRequest = new MavlinkPacket(1);
                warrantyRequest.compId = 0;
                warrantyRequest.seq = boardId;
                warrantyRequest.msgId = 8;
                warrantyRequest.payload.putShort(this.transmitStatus);
                return warrantyRequest;
            default:
                MavlinkPacket fallbackRequest = new MavlinkPacket(1);
                fallbackRequest.compId = 0;
                fallbackRequest.seq = boardId;
                fallbackRequest.msgId = 3;
                fallbackRequest.crcExtra = 133;
                fallbackRequest.payload.putShort(this.transmitStatus);
                return fallbackRequest;
        }
    }

    /**
     * Every branch does the same thing: it rewinds the reader to 0 and reads one short into
     * transmitStatus. A variant with a longer payload would need its own case here. Without the
     * rewind, a reader already consumed elsewhere would start mid-payload.
     */
    public void readPayload(ShortReader shortReader) {
        switch (this.variant) {
            case 0:
                shortReader.position = 0;
                this.transmitStatus = shortReader.read();
                return;
            case 4:
                shortReader.position = 0;
                this.transmitStatus = shortReader.read();
                return;
            case 6:
                shortReader.position = 0;
                this.transmitStatus = shortReader.read();
                return;
            default:
                shortReader.position = 0;
                this.transmitStatus = shortReader.read();
                return;
        }
    }

    @Override
    public String toString() {
        // The label depends only on variant, not on headerMsgId. A mismatched variant therefore
        // prints the wrong message name even when the id is right.
        switch (this.variant) {
            case 0:
                return "MAVLINK_MSG_ID_LED_SYSTEM_DISCONNECT - transmit_status:" + this.transmitStatus;
            case 1:
                // headerSeq is printed as boardIdLastByte. Only the packet constructor sets it, from
                // seq.
                return "MAVLINK_MSG_ID_LED_SYSTEM_GET_CALIB_PHA_COS -boardIdLastByte:" + this.headerSeq;
            case 2:
                return "msg_led_system_get_on_off_pha_cos_2times -boardIdLastByte:" + this.headerSeq;
            case 3:
                return "MAVLINK_MSG_ID_LED_SYSTEM_GET_PHA_COS_KIND - transmit_status:" + this.transmitStatus;
            case 4:
                String kindCodeName = "RESPONSE_CODE_UnknownCode(";
                StringBuilder kindNakText = new StringBuilder();
                kindNakText.append("MAVLINK_MSG_ID_LED_SYSTEM_GET_PHA_COS_KIND_NAK");
                kindNakText.append(" - response_code:");
                int kindNakCode = this.headerResponseCode;
                StringBuilder kindCodeText = new StringBuilder();
                // Codes 234 to 237 get a name, and any other value keeps the unknown-code prefix.
                // The number is appended either way, so headerResponseCode 235 gives "NAK(235) ".
                switch (kindNakCode) {
                    case 237:
                        kindCodeName = "ACK(";
                        break;
                    case 236:
                        kindCodeName = "TRANSFER(";
                        break;
                    case 235:
                        kindCodeName = "NAK(";
                        break;
                    case 234:
                        kindCodeName = "ACK_DATA(";
                        break;
                }
                kindCodeText.append(kindCodeName);
                kindCodeText.append(kindNakCode);
                kindCodeText.append(") ");
                kindNakText.append(kindCodeText.toString());
                kindNakText.append(" error:");
                kindNakText.append(this.transmitStatus);
                return kindNakText.toString();
            case 5:
                // Variant 5 prints its fixed name and no field values. transmitStatus is not
                // shown.
                return "MAVLINK_MSG_ID_LED_SYSTEM_SET_ACTIVE_AUDI_LED_";
            case 6:
                // Same code naming as variant 4. For example, headerResponseCode 237 with
                // transmitStatus 2 gives "...FPV_NAK - response_code:ACK(237)  error:2". There are
                // two spaces because the code text ends in ") " and the error label starts with a
                // space.
                String audiCodeName = "RESPONSE_CODE_UnknownCode(";
                StringBuilder audiNakText = new StringBuilder();
                audiNakText.append("MAVLINK_MSG_ID_LED_SYSTEM_SET_ACTIVE_AUDI_LED_FPV_NAK");
                audiNakText.append(" - response_code:");
                int audiNakCode = this.headerResponseCode;
                StringBuilder audiCodeText = new StringBuilder();
                switch (audiNakCode) {
                    case 237:
                        audiCodeName = "ACK(";
                        break;
                    case 236:
                        audiCodeName = "TRANSFER(";
                        break;
                    case 235:
                        audiCodeName = "NAK(";
                        break;
                    case 234:
                        audiCodeName = "ACK_DATA(";
                        break;
                }
                audiCodeText.append(audiCodeName);
                audiCodeText.append(audiNakCode);
                audiCodeText.append(") ");
                audiNakText.append(audiCodeText.toString());
                audiNakText.append(" error:");
                audiNakText.append(this.transmitStatus);
                return audiNakText.toString();
            case 7:
                // response_code comes from headerResponseCode, which the packet constructor copies
                // only for variants 4 and 6.
                return "MAVLINK_MSG_ID_LED_SYSTEM_SET_ACTIVE_WARRANTY - response_code:" + this.headerResponseCode + " pair_state_status:" + this.transmitStatus;
            default:
                // Variants 8 and above, and any variant with no case of its own, land here.
                return "MAVLINK_MSG_ID_LED_SYSTEM_UPDATE_FIRMWARE -transmit_status:" + this.transmitStatus;
        }
    }

    /**
     * Reply-side constructor. Variant 4 gives headerMsgId 56 and variant 6 gives 10; only these two
     * copy responseCode into headerResponseCode and payloadLength into headerPayloadLength. Variant 8 gives headerMsgId 3 and any
     * other variant gives 2, and these leave headerResponseCode and headerPayloadLength unassigned. Every variant reads
     * transmitStatus from the payload.
     */
    public LedSystemMultiMsg(MavlinkPacket mavlinkPacket, int variantId) {
        this.variant = variantId;
        if (variantId != 4) {
            if (variantId != 6) {
                if (variantId != 8) {
                    // headerSeq is copied on every branch. It is the value that toString cases 1
                    // and 2 print as boardIdLastByte.
                    this.headerSeq = mavlinkPacket.seq;
                    this.headerMsgId = 2;
                    readPayload(mavlinkPacket.payload);
                    return;
                }
                this.headerSeq = mavlinkPacket.seq;
                this.headerMsgId = 3;
                readPayload(mavlinkPacket.payload);
                return;
            }
            this.headerSeq = mavlinkPacket.seq;
            this.headerMsgId = 10;
            this.headerResponseCode = mavlinkPacket.responseCode;
            this.headerPayloadLength = mavlinkPacket.payloadLength;
            readPayload(mavlinkPacket.payload);
            return;
        }
        // Variant 4 takes headerMsgId 56, the same id as the variant 3 request and
        // LedSystemGetPhaCosKindAck. headerMsgId alone cannot tell these apart, so callers must
        // pick the right variant.
        this.headerSeq = mavlinkPacket.seq;
        this.headerMsgId = 56;
        this.headerResponseCode = mavlinkPacket.responseCode;
        this.headerPayloadLength = mavlinkPacket.payloadLength;
        readPayload(mavlinkPacket.payload);
    }
}
