package app.protocol;

import app.stats.SerializableStats;

/** LED system pairing message; variant 0 is the change-password form. */
public class LedSystemPairMsg extends SerializableStats {
    public final int variant;
    public short[] password = new short[4];
    public short pairState;

    public LedSystemPairMsg(int variantId) {
        this.variant = variantId;
        // Only variant 1 keeps the four-element buffer from the field initialiser and sets headerMsgId
        // to 1. Every other variant reallocates the buffer and sets headerMsgId to 7.
        if (variantId != 1) {
            this.password = new short[4];
            this.headerMsgId = 7;
            this.pairState = 0;
        } else {
            this.headerMsgId = 1;
            this.pairState = 0;
        }
    }

    @Override
    public String toString() {
        switch (this.variant) {
            case 0:
                // Any variant other than 0 prints as the pair message.
                return "MAVLINK_MSG_ID_LED_SYSTEM_CHANGE_PASS - response_code:" + this.headerResponseCode + " pair_state_status:" + this.pairState;
            default:
                return "MAVLINK_MSG_ID_LED_SYSTEM_PAIR - response_code:" + this.headerResponseCode + " pair_state_status:" + this.pairState;
        }
    }
}
