package app.stats;

import java.io.Serializable;

/**
 * A decoded message's header values (the packet's seq, message id, response code and payload
 * length): plain public ints that subclasses inherit and serialize with the object.
 */
public abstract class SerializableStats implements Serializable {
	public int headerSeq;

	public int headerMsgId;

	public int headerPayloadLength;

	public int headerResponseCode;
}
