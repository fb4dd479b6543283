package events;

/** What an ActivityStateEvent reports about the connected board. */
public enum ActivityEventState {
    /** The BLE link to the board was lost. */
    DISCONNECTED,
    /** A status reply was applied to the device state. */
    HEARTBEAT_RECEIVED,
    /** A status reply whose activeBh is neither 1 nor 2; the device state was left untouched. */
    NOT_READY_TO_RUN,
    /** A status reply with activeBh 1: the board's warranty is not activated. */
    NOT_ACTIVED_WARRANTY,
    /** The board accepted the warranty activation. */
    ACTIVED_WARRANTY_SUCCESS,
    /** The board accepted the LED activation. */
    ACTIVED_LED_AUDI_SUCCESS,
    /** The board refused the LED activation. */
    ACTIVED_LED_AUDI_FAILED
}
