/*
 * Reassembles frames that arrive over BLE in chunks, decodes each complete frame into a typed
 * message object, and applies that message to shared app state and the activity tracker. It also
 * sends outgoing frames, splitting large ones into chunks. onData collects chunks in the shared
 * MavlinkParser until the buffer length matches the size announced in the frame header. It then
 * walks the bytes with a small state machine to build a MavlinkPacket and picks a message class
 * from msgId, seq and payloadLength. handleData casts that message on the same keys, updates
 * AppState.deviceConfig and turns the result into ActivityStateTracker calls. On the send side,
 * sendDataToDevice queues chunks in pendingPackets and onWriteComplete sends them one at a time,
 * so the parser and the queue keep state from one callback to the next.
 */
package app.ble;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.constant.ActivationUtils;
import app.constant.AppConstant;
import app.constant.AppState;
import app.constant.AppSyncManager;
import app.constant.HexFormatter;
import app.constant.MavlinkParser;
import app.device.response.AirBlade2019AudiResponse;
import app.device.response.AirBlade2019Response;
import app.device.response.Airblade2020Response;
import app.device.response.AudiCheckResponse;
import app.device.response.AirbladeProAudi;
import app.device.response.AirbladeProAudiCheck;
import app.device.response.AirbladeProResponse;
import app.device.response.Exciter155Pha;
import app.device.response.ExciterBasic40Check;
import app.device.response.ExciterDemi40;
import app.device.response.ExciterDemi40Check;
import app.device.response.ExciterProCheckResponse;
import app.device.response.ExciterProResponse;
import app.device.response.FutureCheckResponse;
import app.device.response.FutureResponse;
import app.device.response.GsxCheckResponse;
import app.device.response.GsxResponse;
import app.device.response.NvxResponse;
import app.device.response.R15V3Response;
import app.device.response.RaiderCheckResponse;
import app.device.response.RaiderResponse;
import app.device.response.SatriaCheckResponse;
import app.device.response.SatriaResponse;
import app.device.response.Sh2019CheckResponse;
import app.device.response.Sh2019Response;
import app.device.response.Sh2020Response;
import app.device.response.SonicCheckResponse;
import app.device.response.SonicResponse;
import app.device.response.Vario2017Response;
import app.device.response.Vario2018V2Response;
import app.device.response.Vario72wCheckResponse;
import app.device.response.Vario72wResponse;
import app.device.response.VarioBasic;
import app.device.response.VarioBasicCheck;
import app.device.response.VarioProAudiResponse;
import app.device.response.VarioProCheckResponse;
import app.device.response.VarioProResponse;
import app.device.response.WinnerBackResponse;
import app.device.response.WinnerLiteCheckResponse;
import app.device.response.WinnerLiteResponse;
import app.device.response.WinnerProResponse;
import app.device.response.WinnerProXnResponse;
import app.device.response.WinnerProXnAudiCheckResponse;
import app.device.response.WinnerProXnAudiResponse;
import app.device.response.WinnerV1LiteResponse;
import app.device.response.WinnerV1Response;
import app.device.response.ZhipatEx135Response;
import app.device.response.ZhipatEx150Response;
import app.device.response.ZhipatSeriusResponse;
import app.device.response.ZhipatWaveResponse;
import app.effect.EffectEntry;
import app.effect.EffectRepository;
import logging.Logger;
import packet.MavlinkPacket;
import app.stats.SerializableStats;
import app.stats.Slot;
import app.stats.SlotTable;
import app.model.DeviceItem;
import kotlin.jvm.internal.DefaultConstructorMarker;
import app.protocol.LedSystemGetCalibPhaCosAck;
import app.protocol.LedSystemGetOnOffPhaCos2TimesAck;
import app.protocol.LedSystemGetPhaCosKindAck;
import app.protocol.LedSystemMultiMsg;
import app.protocol.LedSystemPairAckNoPass;
import app.protocol.LedSystemPairAckPass;
import app.protocol.LedSystemPairMsg;
import app.protocol.LedSystemPairNak;
import app.protocol.LedSystemSetActiveAck;
import app.protocol.LedSystemSetCalibPhaCosAck;
import app.protocol.LedSystemSetHazardAck;
import app.protocol.LedSystemSetOnOffAck;
import app.protocol.LedSystemSetPhaCosKindAck;
import app.protocol.LedSystemSetWarrantyAck;
import app.protocol.response.VarioBack;
import app.protocol.response.VarioLite;
import app.protocol.response.VarioLiteCheck;
import app.protocol.response.VarioPro;
import app.protocol.response.VarioProAudi;
import app.protocol.response.VarioProCheck;
import app.protocol.response.WinnerBack;
import app.protocol.response.WinnerLite;
import app.protocol.response.WinnerLiteCheck;
import app.protocol.response.WinnerPro;
import app.protocol.response.XnAudiCheckStatus;
import app.protocol.response.XnAudiStatus;
import app.protocol.response.XnStatus;
import events.ActivityEventState;
import events.ActivityStateEvent;
import events.ActivityStateTracker;

import java.util.ArrayList;
import java.util.Objects;

/**
 * As a TransferListener it receives incoming chunks in onData and write completions in
 * onWriteComplete; sendPasswordChange registers it as BleManager's callback before sending.
 */
public final class MavlinkBleHandler implements TransferListener {
   /**
    * Static slot for one shared handler; the constructor does not fill it in.
    */
   public static MavlinkBleHandler instance;
   /**
    * Index in pendingPackets of the chunk sent last; onWriteComplete advances it.
    */
   public int packageIteration;
   /**
    * Set once a message has been split; onWriteComplete sends further chunks only while it is true.
    */
   public boolean multiPacketPending;
   /**
    * The shared MavlinkParser whose buffer, expectedLength, state and packet fields hold the
    * reassembly progress between onData calls; any other holder of MavlinkParser.instance sees and
    * changes the same partial frame.
    */
   public final MavlinkParser frameParser;
   /**
    * Chunks of the message last split by sendDataToDevice, in send order; the list is replaced
    * whole on each new split and read by onWriteComplete at packageIteration.
    */
   public final ArrayList<byte[]> pendingPackets;

   /**
    * Creates the shared parser on first use so that frameParser is never null.
    */
   public MavlinkBleHandler(DefaultConstructorMarker marker) {
      // Creates the shared parser only if none exists yet, so every handler reuses the same
      // instance and its partial-frame state.
      if (MavlinkParser.instance == null) {
         MavlinkParser.instance = new MavlinkParser(null);
      }

      MavlinkParser parser = MavlinkParser.instance;
      this.frameParser = parser;
      // Starts empty; multiPacketPending stays false and packageIteration stays 0 until the first
      // split send.
      this.pendingPackets = new ArrayList<>();
   }

   /**
    * Called once per received BLE chunk. Chunks collect in frameParser until the buffer length
    * equals the frame size announced in the first chunk. A complete frame is decoded and handled,
    * then the parser is reset.
    */
   @Override
   public void onData(byte[] data) {
      // A chunk of two bytes or fewer is rejected only when no frame is being assembled. With
      // state 2 (mid-frame), even a one- or two-byte tail is appended. The rejected path skips all
      // parsing and reaches the reset at the end of the method.
      if (data.length <= 2 && this.frameParser.state != 2) {
         Logger.instance.verbose("[onBleDataReceived] Not mavlink: " + ActivationUtils.toHex(data));
      } else {
         Logger log = Logger.instance;
         log.verbose("[onBleDataReceived] Received:: " + ActivationUtils.toHex(data));
         // parser aliases the shared frameParser, so every field written below persists into the
         // next onData call unless reset runs first.
         MavlinkParser parser = this.frameParser;
         // Marks assembly as in progress before anything else, so a later short tail chunk passes
         // the length check above even if this chunk completes nothing.
         parser.state = 2;
         // A chunk longer than 7 bytes with a known header starts a new frame, anything else is appended.
         newPacket: {
            append: {
               // Chunks of 7 bytes or fewer never start a frame. If nothing is buffered yet, the
               // append step below ignores them because pending is null.
               if (data.length > 7) {
                  // With nothing buffered, any long chunk starts a frame without the header check.
                  if (parser.buffer != null) {
                     byte first = data[0];
                     byte header = parser.frameStart;
                     // A chunk only restarts the frame when byte 0 is frameStart and byte 5 is one of
                     // ackDataCode, nakCode or ackCode. Any other long chunk counts as a continuation.
                     // The length check above keeps data[5] in range.
                     if ((first != header || data[5] != parser.ackDataCode) && (data[0] != header || data[5] != parser.nakCode)
                           && (data[0] != header || data[5] != parser.ackCode)) {
                        break append;
                     }
                  }
                  // Byte 1 is taken as the payload size, and the 8 covers the other bytes the
                  // decoder walks: STX, the size byte, compId, seq, msgId, responseCode and two
                  // trailing bytes. For example, data[1] = 16 gives expectedLength 24, so a
                  // 20-byte first chunk waits for a 4-byte tail.
                  parser.expectedLength = data[1] + 8;
                  // The new chunk replaces any partial frame, so a restart discards the bytes
                  // collected so far.
                  parser.buffer = data;
                  break newPacket;
               }
            }
            // Continuation: the chunk is joined onto the buffered bytes. With no buffer yet, the
            // chunk is ignored because there is no header to attach it to.
            byte[] pending = parser.buffer;
            if (pending != null) {
               int pendingLength = pending.length;
               int dataLength = data.length;
               // A fresh array per chunk keeps buffer.length equal to the total number of bytes
               // received, which is exactly what the completeness check compares.
               byte[] joined = new byte[pendingLength + dataLength];
               System.arraycopy(pending, 0, joined, 0, pendingLength);
               System.arraycopy(data, 0, joined, pendingLength, dataLength);
               parser.buffer = joined;
            }
         }

         parse: {
            // Decoding waits for an exact match. A buffer that grows past expectedLength never
            // decodes; it keeps growing with long chunks until a restart chunk arrives or a chunk
            // shorter than 20 bytes triggers the reset below.
            if (parser.state == 2) {
               byte[] received = parser.buffer;
               if (received != null && received.length == parser.expectedLength) {
                  byte[] frame = parser.buffer;
                  // Per-frame receive statistics, keyed by compId and then by seq. compId comes
                  // from a byte masked to 0..255, so it always fits the 256 entries. A new bank is
                  // built for every frame, so the counts start from empty each time.
                  SlotTable[] bank = new SlotTable[256];
                  // pkt is null at the start of each step. Each case parks the packet in
                  // inProgress and sets pkt to null, and the loop copies it back. Only the final
                  // state leaves pkt set, so a non-null pkt after a step means the frame is
                  // complete.
                  MavlinkPacket pkt = null;
                  int index = 0;
                  // States run from 1 (waiting for STX) to 9 (the last trailing byte); the switch
                  // is keyed on state - 1, so case 0 handles state 1.
                  int state = 1;
                  while (true) {
                     // Masking to 0..255 keeps the comparisons and the compId and seq indexes
                     // non-negative.
                     int value = frame[index] & 0xff;
                     MavlinkPacket inProgress;
                     switch (state - 1) {
                        case 0:
                           // Bytes before STX are skipped while the state stays 1, so leading
                           // noise only delays decoding. A frame with no STX ends the loop with
                           // pkt null and produces no message.
                           if (value == MavlinkPacket.STX) {
                              state = 2;
                           }
                           inProgress = pkt;
                           pkt = null;
                           break;
                        case 1:
                           // The byte at this position is passed to the MavlinkPacket
                           // constructor.
                           pkt = new MavlinkPacket(value);
                           state = 3;
                           inProgress = pkt;
                           pkt = null;
                           break;
                        case 2:
                           // The byte after the size byte is compId, which later picks the
                           // statistics table.
                           pkt.compId = value;
                           state = 4;
                           inProgress = pkt;
                           pkt = null;
                           break;
                        case 3:
                           // seq selects the statistics slot and, for msgId 5, the board whose
                           // status layout is decoded below.
                           pkt.seq = value;
                           state = 5;
                           inProgress = pkt;
                           pkt = null;
                           break;
                        case 4:
                           // msgId is the first key of the class dispatch that follows the loop.
                           pkt.msgId = value;
                           state = 6;
                           inProgress = pkt;
                           pkt = null;
                           break;
                        case 5:
                           pkt.responseCode = value;
                           // With no payload, state 7 is skipped and the next byte goes straight
                           // to the first trailing-byte state.
                           if (pkt.payloadLength == 0) {
                              state = 8;
                              inProgress = pkt;
                              pkt = null;
                              break;
                           }
                           state = 7;
                           inProgress = pkt;
                           pkt = null;
                           break;
                        case 6:
                           // Payload bytes go into pkt.payload until its write position reaches
                           // payloadLength; then the decoder moves on to the two trailing bytes.
                           pkt.payload.put((byte) value);
                           if (pkt.payload.buffer.position() >= pkt.payloadLength) {
                              state = 8;
                              inProgress = pkt;
                              pkt = null;
                              break;
                           }
                           inProgress = pkt;
                           pkt = null;
                           break;
                        case 7:
                           // The first trailing byte is consumed without being read. The second is
                           // consumed in state 9, which completes the frame, so a payload of N
                           // bytes uses N + 8 bytes in all.
                           state = 9;
                           inProgress = pkt;
                           pkt = null;
                           break;
                        case 8: {
                           // Frame complete: update the receive statistics and hand the packet out.
                           int group = pkt.compId;
                           // Tables and slots are created on first use, so a compId or seq seen
                           // for the first time has somewhere to be counted.
                           if (bank[group] == null) {
                              bank[group] = new SlotTable();
                           }
                           SlotTable table = bank[group];
                           Slot[] slots = table.slots;
                           int slotIndex = pkt.seq;
                           if (slots[slotIndex] == null) {
                              slots[slotIndex] = new Slot();
                           }
                           Slot slot = slots[slotIndex];
                           // A delta arises only when lastKey is positive. Then 0 - lastKey is
                           // always negative, so 255 is always added, and delta = 255 - lastKey.
                           // For example, lastKey 1 gives 254, which is added to slot.offset and
                           // table.count. A zero or negative lastKey gives delta 0.
                           int lastKey = slot.key;
                           int delta;
                           if (lastKey >= 0 && lastKey != 0) {
                              delta = 0 - lastKey;
                              if (delta < 0) {
                                 delta += 255;
                              }
                              slot.offset += delta;
                           } else {
                              delta = 0;
                           }
                           slot.key = 0;
                           slot.key = 1;
                           // length counts packets per slot and capacity counts packets per table;
                           // both grow by one for each completed frame.
                           slot.length++;
                           table.count += delta;
                           table.capacity++;
                           // pkt is left non-null here, which makes the loop stop right after this
                           // step; state goes back to 1.
                           inProgress = pkt;
                           state = 1;
                           break;
                        }
                        default:
                           inProgress = pkt;
                           pkt = null;
                           break;
                     }
                     index++;
                     // Stops at the end of the buffer or once a packet is complete. The buffer
                     // holds exactly expectedLength bytes, so a well-formed frame completes on its
                     // last byte.
                     if (index >= frame.length || pkt != null) {
                        break;
                     }
                     pkt = inProgress;
                  }

                  SerializableStats message;
                  // pkt is null when the bytes ran out before state 9 finished, for example when
                  // there was no STX or the payload was shorter than payloadLength.
                  if (pkt == null) {
                     message = null;
                  } else {
                     // The class is chosen from msgId, then for type 5 from slot, then from
                     // payloadLength. handleData casts on the same keys, so a new length or class
                     // has to be added in both places, or the cast there throws
                     // ClassCastException.
                     int type = pkt.msgId;
                     resolved: {
                        // msgId 1 carries pairing replies and is handled in the else branch at the
                        // end.
                        if (type != 1) {
                           // msgId 2 leaves this block and becomes LedSystemMultiMsg(pkt, 0);
                           // msgId 3 leaves the inner block and becomes LedSystemMultiMsg(pkt, 8).
                           // Both happen regardless of payload.
                           multiMessage: {
                              if (type != 2) {
                                 if (type != 3) {
                                    // Every path that breaks out of unsupported, or falls off its
                                    // end, reaches message = null and so produces no message.
                                    unsupported: {
                                       if (type != 5) {
                                          // msgId 8 always maps to LedSystemSetWarrantyAck(pkt,
                                          // 0), whatever the payload length or responseCode.
                                          if (type == 8) {
                                             message = new LedSystemSetWarrantyAck(pkt, 0);
                                             break resolved;
                                          }
                                          // The labeled blocks form a cascade of tests entered by
                                          // msgIds 58, 59, 60 and 61; each break jumps to its own
                                          // test, and a test that fails drops into the next one.
                                          // For example, msgId 58 with payloadLength 0 and
                                          // responseCode 234 fails both one-byte tests and is
                                          // built as LedSystemSetPhaCosKindAck(pkt, 0).
                                          checkActive: {
                                             checkPhaCosKind: {
                                                checkGetOnOff: {
                                                   checkSetOnOff: switch (type) {
                                                      // msgId 10 decides by payload size alone, with no
                                                      // responseCode test; any size other than 0 or 1
                                                      // gives no message.
                                                      case 10: {
                                                         int len = pkt.payloadLength;
                                                         // One payload byte gives LedSystemMultiMsg(pkt, 6),
                                                         // which handleData turns into the failed-activation
                                                         // event for msgId 10.
                                                         if (len == 1) {
                                                            message = new LedSystemMultiMsg(pkt, 6);
                                                            break resolved;
                                                         }
                                                         // An empty payload gives LedSystemSetActiveAck(pkt,
                                                         // 0), which handleData answers with the success
                                                         // event for msgId 10.
                                                         if (len == 0) {
                                                            message = new LedSystemSetActiveAck(pkt, 0);
                                                            break resolved;
                                                         }
                                                         break unsupported;
                                                      }
                                                      // msgIds 11 and 12 become their calibration classes
                                                      // only with a two-byte payload and a responseCode
                                                      // other than 235.
                                                      case 11:
                                                         if (pkt.payloadLength == 2 && pkt.responseCode != 235) {
                                                            message = new LedSystemSetCalibPhaCosAck(pkt);
                                                            break resolved;
                                                         }
                                                         // falls through to the checks of type 12
                                                      case 12:
                                                         if (pkt.payloadLength == 2 && pkt.responseCode != 235) {
                                                            message = new LedSystemGetCalibPhaCosAck(pkt);
                                                            break resolved;
                                                         }
                                                         // This plain break leaves the switch and lands on
                                                         // the on/off test after it. So msgId 11 or 12 with
                                                         // one payload byte and a responseCode other than 235
                                                         // becomes LedSystemSetOnOffAck, and with an empty
                                                         // payload it continues down the cascade.
                                                         break;
                                                      default:
                                                         // msgIds 48 to 55 and 57 map straight to one of four
                                                         // ack classes plus a variant number, whatever the
                                                         // payload; msgId 56 alone looks at the size.
                                                         switch (type) {
                                                            case 48:
                                                               message = new LedSystemSetHazardAck(pkt, 1);
                                                               break;
                                                            case 49:
                                                               message = new LedSystemSetWarrantyAck(pkt, 1);
                                                               break;
                                                            case 50:
                                                               message = new LedSystemSetPhaCosKindAck(pkt, 1);
                                                               break;
                                                            case 51:
                                                               message = new LedSystemSetActiveAck(pkt, 2);
                                                               break;
                                                            case 52:
                                                               message = new LedSystemSetWarrantyAck(pkt, 2);
                                                               break;
                                                            case 53:
                                                               message = new LedSystemSetHazardAck(pkt, 0);
                                                               break;
                                                            case 54:
                                                               message = new LedSystemSetHazardAck(pkt, 2);
                                                               break;
                                                            case 55:
                                                               message = new LedSystemSetPhaCosKindAck(pkt, 2);
                                                               break;
                                                            // msgId 56 with one byte gives
                                                            // LedSystemMultiMsg(pkt, 4), with two bytes
                                                            // LedSystemGetPhaCosKindAck, and with any other size
                                                            // no message.
                                                            case 56: {
                                                               int len = pkt.payloadLength;
                                                               if (len == 1) {
                                                                  message = new LedSystemMultiMsg(pkt, 4);
                                                                  break;
                                                               }
                                                               if (len == 2) {
                                                                  message = new LedSystemGetPhaCosKindAck(pkt);
                                                                  break;
                                                               }
                                                               break unsupported;
                                                            }
                                                            case 57:
                                                               message = new LedSystemSetActiveAck(pkt, 1);
                                                               break;
                                                            // msgIds 58 to 61 jump into the cascade of tests
                                                            // below the switch, each at a different depth.
                                                            case 58:
                                                               break checkSetOnOff;
                                                            case 59:
                                                               break checkGetOnOff;
                                                            case 60:
                                                               break checkPhaCosKind;
                                                            case 61:
                                                               break checkActive;
                                                            // Any other msgId, for example 4, 6, 7 or 9,
                                                            // produces no message.
                                                            default:
                                                               break unsupported;
                                                         }
                                                         // Reached by every direct mapping above that
                                                         // assigned message.
                                                         break resolved;
                                                   }
                                                   // responseCode 235 is excluded by every cascade test
                                                   // except the last. A packet with that code can
                                                   // therefore only end as LedSystemSetActiveAck(pkt,
                                                   // 3), and only when its payload is empty.
                                                   if (pkt.payloadLength == 1 && pkt.responseCode != 235) {
                                                      message = new LedSystemSetOnOffAck(pkt);
                                                      break resolved;
                                                   }
                                                }
                                                if (pkt.payloadLength == 1 && pkt.responseCode != 235) {
                                                   message = new LedSystemGetOnOffPhaCos2TimesAck(pkt);
                                                   break resolved;
                                                }
                                             }
                                             if (pkt.payloadLength == 0 && pkt.responseCode != 235) {
                                                message = new LedSystemSetPhaCosKindAck(pkt, 0);
                                                break resolved;
                                             }
                                          }
                                          // Final cascade test: any msgId that reaches here with
                                          // an empty payload ends as LedSystemSetActiveAck(pkt,
                                          // 3); anything else gets no message.
                                          if (pkt.payloadLength == 0) {
                                             message = new LedSystemSetActiveAck(pkt, 3);
                                             break resolved;
                                          }
                                       } else {
                                          // msgId 5 is a status reply: seq names the board, and
                                          // payloadLength picks the exact layout among the classes
                                          // for that board.
                                          int slot = pkt.seq;
                                          if (slot == 2) {
                                             int len = pkt.payloadLength;
                                             if (len == 16) {
                                                // For most slots the Response class is one byte
                                                // longer than the plain status class; for example,
                                                // VarioPro is 28 and VarioProResponse is 29.
                                                message = new VarioLite(pkt);
                                                break resolved;
                                             }
                                             if (len == 17) {
                                                message = new app.device.response.VarioLite(pkt);
                                                break resolved;
                                             }
                                             if (len == 20) {
                                                message = new VarioLiteCheck(pkt);
                                                break resolved;
                                             }
                                             if (len == 21) {
                                                message = new app.device.response.VarioLiteCheck(pkt);
                                                break resolved;
                                             }
                                             // A mapped board with an unlisted length leaves
                                             // through multiMessage and becomes
                                             // LedSystemMultiMsg(pkt, 0), the same class msgId 2
                                             // gets. A board id missing from this chain falls off
                                             // its end and gets no message.
                                             break multiMessage;
                                          }
                                          // Board 3 has three layouts, each with a plain form and
                                          // a one-byte-longer Response form: 28/29, 36/37 and
                                          // 32/33.
                                          if (slot == 3) {
                                             int len = pkt.payloadLength;
                                             if (len == 28) {
                                                message = new VarioPro(pkt);
                                                break resolved;
                                             }
                                             if (len == 29) {
                                                message = new VarioProResponse(pkt);
                                                break resolved;
                                             }
                                             if (len == 36) {
                                                message = new VarioProAudi(pkt);
                                                break resolved;
                                             }
                                             if (len == 37) {
                                                message = new VarioProAudiResponse(pkt);
                                                break resolved;
                                             }
                                             if (len == 32) {
                                                message = new VarioProCheck(pkt);
                                                break resolved;
                                             }
                                             if (len == 33) {
                                                message = new VarioProCheckResponse(pkt);
                                                break resolved;
                                             }
                                             break multiMessage;
                                          }
                                          // Board 4 pairs 15 with 16 and 19 with 20, each as plain
                                          // and Response forms.
                                          if (slot == 4) {
                                             int len = pkt.payloadLength;
                                             if (len == 15) {
                                                message = new WinnerLite(pkt);
                                                break resolved;
                                             }
                                             if (len == 16) {
                                                message = new WinnerLiteResponse(pkt);
                                                break resolved;
                                             }
                                             if (len == 19) {
                                                message = new WinnerLiteCheck(pkt);
                                                break resolved;
                                             }
                                             if (len == 20) {
                                                message = new WinnerLiteCheckResponse(pkt);
                                                break resolved;
                                             }
                                             break multiMessage;
                                          }
                                          // Boards 5 and 35 share one table of four plain/Response
                                          // pairs: 21/22, 27/28, 35/36 and 38/39.
                                          if (slot == 5 || slot == 35) {
                                             int len = pkt.payloadLength;
                                             if (len == 21) {
                                                message = new WinnerPro(pkt);
                                                break resolved;
                                             }
                                             if (len == 22) {
                                                message = new WinnerProResponse(pkt);
                                                break resolved;
                                             }
                                             if (len == 27) {
                                                message = new XnStatus(pkt);
                                                break resolved;
                                             }
                                             if (len == 28) {
                                                message = new WinnerProXnResponse(pkt);
                                                break resolved;
                                             }
                                             if (len == 35) {
                                                message = new XnAudiStatus(pkt);
                                                break resolved;
                                             }
                                             if (len == 36) {
                                                message = new WinnerProXnAudiResponse(pkt);
                                                break resolved;
                                             }
                                             if (len == 38) {
                                                message = new XnAudiCheckStatus(pkt);
                                                break resolved;
                                             }
                                             if (len == 39) {
                                                message = new WinnerProXnAudiCheckResponse(pkt);
                                                break resolved;
                                             }
                                             break multiMessage;
                                          }
                                          // Board 14 has a single pair, 16 plain and 17 Response.
                                          if (slot == 14) {
                                             int len = pkt.payloadLength;
                                             if (len == 16) {
                                                message = new WinnerBack(pkt);
                                                break resolved;
                                             }
                                             if (len == 17) {
                                                message = new WinnerBackResponse(pkt);
                                                break resolved;
                                             }
                                             break multiMessage;
                                          }
                                          // Board 15 uses the same sizes as board 14, 16 and 17,
                                          // but with the VarioBack classes.
                                          if (slot == 15) {
                                             int len = pkt.payloadLength;
                                             if (len == 16) {
                                                message = new VarioBack(pkt);
                                                break resolved;
                                             }
                                             if (len == 17) {
                                                message = new app.device.response.VarioBack(pkt);
                                                break resolved;
                                             }
                                             break multiMessage;
                                          }
                                          // Board 16 has no plain/Response pairing: 10, 18 and 19
                                          // each map to a single class.
                                          if (slot == 16) {
                                             int len = pkt.payloadLength;
                                             if (len == 10) {
                                                message = new AirbladeProResponse(pkt);
                                                break resolved;
                                             }
                                             if (len == 18) {
                                                message = new AirbladeProAudi(pkt);
                                                break resolved;
                                             }
                                             if (len == 19) {
                                                message = new AirbladeProAudiCheck(pkt);
                                                break resolved;
                                             }
                                             break multiMessage;
                                          }
                                          // Board 17 accepts only an 8-byte payload; so do boards
                                          // 6, 19, 21, 22, 23, 24 and 25.
                                          if (slot == 17) {
                                             if (pkt.payloadLength == 8) {
                                                message = new WinnerV1Response(pkt);
                                                break resolved;
                                             }
                                             break multiMessage;
                                          }
                                          if (slot == 6) {
                                             if (pkt.payloadLength == 8) {
                                                message = new ExciterBasic40Check(pkt);
                                                break resolved;
                                             }
                                             break multiMessage;
                                          }
                                          // Board 7 accepts 21 and 25, both Response-style
                                          // classes.
                                          if (slot == 7) {
                                             int len = pkt.payloadLength;
                                             if (len == 21) {
                                                message = new ExciterProResponse(pkt);
                                                break resolved;
                                             }
                                             if (len == 25) {
                                                message = new ExciterProCheckResponse(pkt);
                                                break resolved;
                                             }
                                             break multiMessage;
                                          }
                                          // Board 18 accepts 16 and 19.
                                          if (slot == 18) {
                                             int len = pkt.payloadLength;
                                             if (len == 16) {
                                                message = new ExciterDemi40(pkt);
                                                break resolved;
                                             }
                                             if (len == 19) {
                                                message = new ExciterDemi40Check(pkt);
                                                break resolved;
                                             }
                                             break multiMessage;
                                          }
                                          if (slot == 19) {
                                             if (pkt.payloadLength == 8) {
                                                message = new WinnerV1LiteResponse(pkt);
                                                break resolved;
                                             }
                                             break multiMessage;
                                          }
                                          // Board 20 accepts 25 and 27.
                                          if (slot == 20) {
                                             int len = pkt.payloadLength;
                                             if (len == 25) {
                                                message = new VarioBasic(pkt);
                                                break resolved;
                                             }
                                             if (len == 27) {
                                                message = new VarioBasicCheck(pkt);
                                                break resolved;
                                             }
                                             break multiMessage;
                                          }
                                          if (slot == 21) {
                                             if (pkt.payloadLength == 8) {
                                                message = new NvxResponse(pkt);
                                                break resolved;
                                             }
                                             break multiMessage;
                                          }
                                          // Board 13 checks its larger size first: 18 gives
                                          // SonicResponse and 16 gives SonicCheckResponse.
                                          if (slot == 13) {
                                             int len = pkt.payloadLength;
                                             if (len == 18) {
                                                message = new SonicResponse(pkt);
                                                break resolved;
                                             }
                                             if (len == 16) {
                                                message = new SonicCheckResponse(pkt);
                                                break resolved;
                                             }
                                             break multiMessage;
                                          }
                                          if (slot == 22) {
                                             if (pkt.payloadLength == 8) {
                                                message = new ZhipatEx135Response(pkt);
                                                break resolved;
                                             }
                                             break multiMessage;
                                          }
                                          if (slot == 23) {
                                             if (pkt.payloadLength == 8) {
                                                message = new ZhipatEx150Response(pkt);
                                                break resolved;
                                             }
                                             break multiMessage;
                                          }
                                          if (slot == 24) {
                                             if (pkt.payloadLength == 8) {
                                                message = new ZhipatWaveResponse(pkt);
                                                break resolved;
                                             }
                                             break multiMessage;
                                          }
                                          if (slot == 25) {
                                             if (pkt.payloadLength == 8) {
                                                message = new ZhipatSeriusResponse(pkt);
                                                break resolved;
                                             }
                                             break multiMessage;
                                          }
                                          // Boards 26 and 27 both use 17 and 18, with different
                                          // classes.
                                          if (slot == 26) {
                                             int len = pkt.payloadLength;
                                             if (len == 17) {
                                                message = new FutureResponse(pkt);
                                                break resolved;
                                             }
                                             if (len == 18) {
                                                message = new FutureCheckResponse(pkt);
                                                break resolved;
                                             }
                                             break multiMessage;
                                          }
                                          if (slot == 27) {
                                             int len = pkt.payloadLength;
                                             if (len == 17) {
                                                message = new Sh2019Response(pkt);
                                                break resolved;
                                             }
                                             if (len == 18) {
                                                message = new Sh2019CheckResponse(pkt);
                                                break resolved;
                                             }
                                             break multiMessage;
                                          }
                                          if (slot == 28) {
                                             if (pkt.payloadLength == 19) {
                                                message = new Sh2020Response(pkt);
                                                break resolved;
                                             }
                                             break multiMessage;
                                          }
                                          // Boards 29 to 31 use 18/21, 19/22 and 19/22; boards 30
                                          // and 31 differ only in their classes.
                                          if (slot == 29) {
                                             int len = pkt.payloadLength;
                                             if (len == 18) {
                                                message = new Vario72wResponse(pkt);
                                                break resolved;
                                             }
                                             if (len == 21) {
                                                message = new Vario72wCheckResponse(pkt);
                                                break resolved;
                                             }
                                             break multiMessage;
                                          }
                                          if (slot == 30) {
                                             int len = pkt.payloadLength;
                                             if (len == 19) {
                                                message = new SatriaResponse(pkt);
                                                break resolved;
                                             }
                                             if (len == 22) {
                                                message = new SatriaCheckResponse(pkt);
                                                break resolved;
                                             }
                                             break multiMessage;
                                          }
                                          if (slot == 31) {
                                             int len = pkt.payloadLength;
                                             if (len == 19) {
                                                message = new RaiderResponse(pkt);
                                                break resolved;
                                             }
                                             if (len == 22) {
                                                message = new RaiderCheckResponse(pkt);
                                                break resolved;
                                             }
                                             break multiMessage;
                                          }
                                          // Board 32 accepts 36 and 39, and board 33 accepts 17
                                          // and 19.
                                          if (slot == 32) {
                                             int len = pkt.payloadLength;
                                             if (len == 36) {
                                                message = new Airblade2020Response(pkt);
                                                break resolved;
                                             }
                                             if (len == 39) {
                                                message = new AudiCheckResponse(pkt);
                                                break resolved;
                                             }
                                             break multiMessage;
                                          }
                                          if (slot == 33) {
                                             int len = pkt.payloadLength;
                                             if (len == 17) {
                                                message = new AirBlade2019Response(pkt);
                                                break resolved;
                                             }
                                             if (len == 19) {
                                                message = new AirBlade2019AudiResponse(pkt);
                                                break resolved;
                                             }
                                             break multiMessage;
                                          }
                                          if (slot == 34) {
                                             int len = pkt.payloadLength;
                                             if (len == 23) {
                                                message = new GsxResponse(pkt);
                                                break resolved;
                                             }
                                             if (len == 26) {
                                                message = new GsxCheckResponse(pkt);
                                                break resolved;
                                             }
                                             break multiMessage;
                                          }
                                          // Boards 36 and 37 share Vario2017Response, and boards
                                          // 38 and 39 share R15V3Response. Both classes need a
                                          // 38-byte payload, so only seq tells them apart.
                                          if (slot == 36 || slot == 37) {
                                             if (pkt.payloadLength == 38) {
                                                message = new Vario2017Response(pkt);
                                                break resolved;
                                             }
                                             break multiMessage;
                                          }
                                          if (slot == 38 || slot == 39) {
                                             if (pkt.payloadLength == 38) {
                                                message = new R15V3Response(pkt);
                                                break resolved;
                                             }
                                             break multiMessage;
                                          }
                                          if (slot == 40) {
                                             if (pkt.payloadLength == 26) {
                                                message = new Exciter155Pha(pkt);
                                                break resolved;
                                             }
                                             break multiMessage;
                                          }
                                          // Board 41 is the highest board mapped here. Any seq
                                          // above it, and the ids 0, 1 and 8 to 12, reach no
                                          // branch and get no message.
                                          if (slot == 41) {
                                             if (pkt.payloadLength == 33) {
                                                message = new Vario2018V2Response(pkt);
                                                break resolved;
                                             }
                                             break multiMessage;
                                          }
                                       }
                                    }
                                    // Reached from the unsupported exits and from board ids with
                                    // no mapping.
                                    message = null;
                                    break resolved;
                                 }
                                 // msgId 3, whatever its payload.
                                 message = new LedSystemMultiMsg(pkt, 8);
                                 break resolved;
                              }
                           }
                           // msgId 2, plus any mapped status board whose payload length matched
                           // none of its entries.
                           message = new LedSystemMultiMsg(pkt, 0);
                        } else {
                           // Pairing replies by size: 26 with password, 22 without password, 1 a
                           // refusal; other sizes give no message.
                           int len = pkt.payloadLength;
                           if (len == 26) {
                              message = new LedSystemPairAckPass(pkt);
                           } else if (len == 22) {
                              message = new LedSystemPairAckNoPass(pkt);
                           } else if (len == 1) {
                              message = new LedSystemPairNak(pkt);
                           } else {
                              message = null;
                           }
                        }
                     }
                  }
                  // The parser fields are cleared before handleData runs, so the buffer is empty
                  // while the message is handled. The message stays in parser.packet for the call
                  // below, and state 3 marks the frame as done.
                  parser.buffer = null;
                  parser.expectedLength = 0;
                  parser.packet = message;
                  parser.state = 3;
                  break parse;
               }
            }
            // Incomplete frame: a chunk shorter than 20 bytes is treated as the last one of its
            // frame, so the partial buffer is dropped. A longer chunk leaves the buffer and state
            // 2 in place for the next call.
            if (data.length < 20) {
               log.verbose("handleReceivedData: not completed but data.size:" + data.length);
               parser.reset();
            }
         }

         // Any state other than 3 means no frame finished. Returning here skips the reset at the
         // end, so a frame that is still waiting for chunks survives.
         if (parser.state != 3) {
            if (data.length < 8) {
               Logger.instance.verbose("[onBleDataReceived] Not mavlink < maxlength: " + ActivationUtils.toHex(data));
            }
            return;
         }
         // The message is null when the frame ended before a complete packet or no class decodes
         // it, and handleData then just logs it.
         this.handleData(parser.packet);
      }
      // Runs after a decoded frame and after a rejected short chunk, leaving the parser ready for
      // a new frame.
      this.frameParser.reset();
   }

   /**
    * Sends the next queued chunk each time a write completes. packageIteration is advanced first:
    * with three chunks, the callbacks after chunks 0 and 1 send chunks 1 and 2, and later
    * callbacks send nothing while packageIteration keeps growing.
    */
   @Override
   public void onWriteComplete() {
      // multiPacketPending stays true after the last chunk; only the size check stops further
      // sends.
      if (this.multiPacketPending) {
         ++this.packageIteration;
         int size = this.pendingPackets.size();
         if (this.packageIteration < size) {
            BleManager manager = BleManager.instance;
            manager.send(this.pendingPackets.get(this.packageIteration));
         }
      }
   }

   /**
    * Applies a decoded board message to app state and turns it into tracker calls. Each branch
    * casts by msgId, payloadLength and boardId, relying on onData having built the matching
    * class for that combination. Every non-null message first switches the app to APPLICATION_MODE
    * and clears busy, even ones that are ignored later.
    */
   public final void handleData(SerializableStats message) {
      // The three outcomes a status reply can produce; one of them is chosen below as result and
      // wrapped into an event.
      ActivityEventState notReady = ActivityEventState.NOT_READY_TO_RUN;
      ActivityEventState notActivated = ActivityEventState.NOT_ACTIVED_WARRANTY;
      ActivityEventState heartbeat = ActivityEventState.HEARTBEAT_RECEIVED;
      if (message != null) {
         Logger log = Logger.instance;
         log.debug("[handleData] >> " + message);
         AppState.deviceMode = DeviceMode.APPLICATION_MODE;
         AppState.updating = false;
         BleManager manager = BleManager.instance;
         // BleManager's received-packet counter grows by one for every non-null message, including
         // messages the branches below ignore.
         manager.setPacketCount(manager.getPacketCount() + 1);
         FirebaseCrashlytics.getInstance().log("Board->App: >> " + message);
         // length separates replies that carry a payload from the empty acks handled in the final
         // else branch.
         int length = message.headerPayloadLength;
         ActivityStateTracker tracker;
         ActivityStateEvent event;
         if (length != 0) {
            int type = message.headerMsgId;
            // msgId 1 pairing: the length picks the same class that onData built for it, so each
            // cast matches.
            if (type == 1) {
               SerializableStats handled;
               // Pairing with a password stores the device id, the hardware and firmware versions
               // and the board id, clears BLE readiness and saves the password in AppSyncManager.
               if (length == 26) {
                  LedSystemPairAckPass msgPair = (LedSystemPairAckPass) message;
                  handled = msgPair;
                  String deviceId = HexFormatter.formatKey(msgPair.key);
                  // Only the first and last entries of each version array are formatted; for a
                  // three-entry array, entry 1 is not shown.
                  String hardware = HexFormatter.formatVersion(msgPair.hardwareVersion[0],
                        msgPair.hardwareVersion[msgPair.hardwareVersion.length - 1]);
                  String firmware = HexFormatter.formatVersion(msgPair.firmwareVersion[0],
                        msgPair.firmwareVersion[msgPair.firmwareVersion.length - 1]);
                  String password = HexFormatter.formatPassword(msgPair.password);
                  // The seq of the pairing reply is stored as the board id.
                  int boardId = handled.headerSeq;
                  AppState.deviceConfig.configure(deviceId, hardware, firmware, boardId);
                  BleManager bleManager = BleManager.instance;
                  // Readiness is cleared only in this with-password branch.
                  bleManager.setReady(false);
                  AppSyncManager syncManager = AppSyncManager.instance;
                  syncManager.setPassword(password);
                  FirebaseCrashlytics.getInstance()
                        .log("Connected to: deviceId=" + deviceId + ", hw=" + hardware + ", fw=" + firmware + ", boardID=" + boardId);
                  log.debug("Connected to: deviceId=" + deviceId + ", hw=" + hardware + ", fw=" + firmware + ", boardID=" + boardId);
               } else if (length == 22) {
                  // Pairing without a password stores the same configuration, but leaves readiness
                  // and the stored password unchanged.
                  LedSystemPairAckNoPass msgPairNoPass = (LedSystemPairAckNoPass) message;
                  handled = msgPairNoPass;
                  String deviceId = HexFormatter.formatKey(msgPairNoPass.key);
                  String hardware = HexFormatter.formatVersion(msgPairNoPass.hardwareVersion[0],
                        msgPairNoPass.hardwareVersion[msgPairNoPass.hardwareVersion.length - 1]);
                  String firmware = HexFormatter.formatVersion(msgPairNoPass.firmwareVersion[0],
                        msgPairNoPass.firmwareVersion[msgPairNoPass.firmwareVersion.length - 1]);
                  int boardId = handled.headerSeq;
                  AppState.deviceConfig.configure(deviceId, hardware, firmware, boardId);
                  FirebaseCrashlytics.getInstance()
                        .log("Connected to: deviceId=" + deviceId + ", hw=" + hardware + ", fw=" + firmware + ", boardID=" + boardId);
               } else {
                  // Other lengths for msgId 1 produce no tracker call.
                  if (length != 1) {
                     return;
                  }
                  LedSystemPairNak msgNak = (LedSystemPairNak) message;
                  handled = msgNak;
                  short error = msgNak.error;
                  // Only error codes 1 and 2 are forwarded; any other refusal ends here without a
                  // tracker call.
                  if (error != 1 && error != 2) {
                     return;
                  }
               }
               // All three pairing outcomes pass the typed message itself to the tracker, not an
               // ActivityStateEvent.
               if (ActivityStateTracker.instance == null) {
                  ActivityStateTracker.instance = new ActivityStateTracker(null);
               }
               ActivityStateTracker.instance.onMessage(handled);
               return;
            }
            if (type != 5) {
               // msgId 56 with two payload bytes: the kind number becomes the switcher name, and a
               // non-zero onOffTime marks it enabled. For example, kind 3 and onOffTime 0 give
               // DeviceItem("3", "", false, 0). The one-byte form built in onData returns here
               // unused.
               if (type == 56) {
                  if (length != 2) {
                     return;
                  }
                  LedSystemGetPhaCosKindAck msgGet = (LedSystemGetPhaCosKindAck) message;
                  String deviceName = String.valueOf(msgGet.kind);
                  short onOffTime = msgGet.onOffTime;
                  AppState.deviceConfig.setSelectedSwitcher(new DeviceItem(deviceName, "", onOffTime != 0, onOffTime));
                  if (ActivityStateTracker.instance == null) {
                     ActivityStateTracker.instance = new ActivityStateTracker(null);
                  }
                  ActivityStateTracker.instance.onMessage(msgGet);
                  return;
               }
               // msgIds 58 and 59 both store the one-byte on/off value; only the message class
               // differs.
               if (type == 58) {
                  if (length != 1) {
                     return;
                  }
                  LedSystemSetOnOffAck msgSetPhaCos2Times = (LedSystemSetOnOffAck) message;
                  short onOff = msgSetPhaCos2Times.onOffPhaCos2Times;
                  AppState.deviceConfig.setOnOffPhaCos2Times(onOff);
                  if (ActivityStateTracker.instance == null) {
                     ActivityStateTracker.instance = new ActivityStateTracker(null);
                  }
                  ActivityStateTracker.instance.onMessage(msgSetPhaCos2Times);
                  return;
               }
               if (type == 59) {
                  if (length != 1) {
                     return;
                  }
                  LedSystemGetOnOffPhaCos2TimesAck msgGetPhaCos2Times = (LedSystemGetOnOffPhaCos2TimesAck) message;
                  short onOff = msgGetPhaCos2Times.onOffPhaCos2Times;
                  AppState.deviceConfig.setOnOffPhaCos2Times(onOff);
                  if (ActivityStateTracker.instance == null) {
                     ActivityStateTracker.instance = new ActivityStateTracker(null);
                  }
                  ActivityStateTracker.instance.onMessage(msgGetPhaCos2Times);
                  return;
               }
               // The remaining msgIds with a payload: 10 signals a failed activation, 11 and 12
               // carry pha and cos calibration, and anything else is only logged.
               switch (type) {
                  // msgId 10 with one byte only prepares the failed-activation event; the shared
                  // onMessage call at the end of the method sends it.
                  case 10:
                     if (length == 1) {
                        if (ActivityStateTracker.instance == null) {
                           ActivityStateTracker.instance = new ActivityStateTracker(null);
                        }
                        tracker = ActivityStateTracker.instance;
                        event = new ActivityStateEvent(ActivityEventState.ACTIVED_LED_AUDI_FAILED);
                        break;
                     }
                     return;
                  // Set and get calibration replies store both values the same way; only the class
                  // differs.
                  case 11:
                     if (length == 2) {
                        LedSystemSetCalibPhaCosAck msgSetCalibPhaCosAck = (LedSystemSetCalibPhaCosAck) message;
                        short pha = msgSetCalibPhaCosAck.calibPha;
                        short cos = msgSetCalibPhaCosAck.calibCos;
                        AppState.deviceConfig.setCalibPha(pha);
                        AppState.deviceConfig.setCalibCos(cos);
                        if (ActivityStateTracker.instance == null) {
                           ActivityStateTracker.instance = new ActivityStateTracker(null);
                        }
                        ActivityStateTracker.instance.onMessage(msgSetCalibPhaCosAck);
                        return;
                     }
                     return;
                  case 12:
                     if (length == 2) {
                        LedSystemGetCalibPhaCosAck msgGetCalibPhaCosAck = (LedSystemGetCalibPhaCosAck) message;
                        short pha = msgGetCalibPhaCosAck.calibPha;
                        short cos = msgGetCalibPhaCosAck.calibCos;
                        AppState.deviceConfig.setCalibPha(pha);
                        AppState.deviceConfig.setCalibCos(cos);
                        if (ActivityStateTracker.instance == null) {
                           ActivityStateTracker.instance = new ActivityStateTracker(null);
                        }
                        ActivityStateTracker.instance.onMessage(msgGetCalibPhaCosAck);
                        return;
                     }
                     return;
                  // Any other msgId with a payload, 48 to 55 and 57 included, is only logged.
                  default:
                     log.debug("[handleData] not pair, not heartbeat >> " + message);
                     return;
               }
            } else {
               // A handler registered in EffectRepository for this board id takes over the whole
               // message. It is applied, and no built-in handling or tracker event follows.
               if (EffectRepository.instance == null) {
                  EffectRepository.instance = new EffectRepository();
               }
               EffectRepository repository = EffectRepository.instance;
               EffectEntry entry = repository.findEntry(message.headerSeq);
               if (entry != null) {
                  entry.apply(message);
                  return;
               }
               // Status replies carry activeBh: 1 reports a missing warranty activation, 2 an active board.
               ActivityEventState result;
               // Each case casts by board id and length; a length that a case does not list
               // returns without an event.
               switch (message.headerSeq) {
                  case 2:
                     // Plain status layouts such as 16 and 20 skip the activeBh test: they are
                     // loaded and reported as a heartbeat at once. By contrast, length 17 with
                     // activeBh 0 reports NOT_READY_TO_RUN and leaves deviceConfig untouched.
                     if (length == 16) {
                        AppState.deviceConfig.loadPacket((VarioLite) message);
                        result = heartbeat;
                     } else if (length == 17) {
                        app.device.response.VarioLite response = (app.device.response.VarioLite) message;
                        short active = response.activeBh;
                        if (active == 1) {
                           result = notActivated;
                        } else if (active == 2) {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        } else {
                           result = notReady;
                        }
                     } else if (length == 20) {
                        AppState.deviceConfig.loadPacket((VarioLiteCheck) message);
                        result = heartbeat;
                     } else if (length == 21) {
                        app.device.response.VarioLiteCheck response = (app.device.response.VarioLiteCheck) message;
                        short active = response.activeBh;
                        if (active == 1) {
                           result = notActivated;
                        } else if (active == 2) {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        } else {
                           result = notReady;
                        }
                     } else {
                        return;
                     }
                     break;
                  // Board 3 tests its lengths in a different order from onData but covers the same
                  // six sizes. 28, 36 and 32 are loaded directly, and the one-byte-longer 29, 37
                  // and 33 go through the activeBh rule.
                  case 3:
                     if (length == 28) {
                        AppState.deviceConfig.loadPacket((VarioPro) message);
                        result = heartbeat;
                     } else if (length == 36) {
                        AppState.deviceConfig.loadPacket((VarioProAudi) message);
                        result = heartbeat;
                     } else if (length == 32) {
                        AppState.deviceConfig.loadPacket((VarioProCheck) message);
                        result = heartbeat;
                     } else if (length == 29) {
                        VarioProResponse response = (VarioProResponse) message;
                        short active = response.activeBh;
                        if (active == 1) {
                           result = notActivated;
                        } else if (active == 2) {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        } else {
                           result = notReady;
                        }
                     } else if (length == 37) {
                        VarioProAudiResponse response = (VarioProAudiResponse) message;
                        short active = response.activeBh;
                        if (active == 1) {
                           result = notActivated;
                        } else if (active == 2) {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        } else {
                           result = notReady;
                        }
                     } else if (length == 33) {
                        VarioProCheckResponse response = (VarioProCheckResponse) message;
                        short active = response.activeBh;
                        if (active == 1) {
                           result = notActivated;
                        } else if (active == 2) {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        } else {
                           result = notReady;
                        }
                     } else {
                        return;
                     }
                     break;
                  // Board 4 loads 15 and 19 directly and puts 16 and 20 through the activeBh rule.
                  case 4:
                     if (length == 15) {
                        AppState.deviceConfig.loadPacket((WinnerLite) message);
                        result = heartbeat;
                     } else if (length == 16) {
                        WinnerLiteResponse response = (WinnerLiteResponse) message;
                        short active = response.activeBh;
                        if (active == 1) {
                           result = notActivated;
                        } else if (active == 2) {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        } else {
                           result = notReady;
                        }
                     } else if (length == 19) {
                        AppState.deviceConfig.loadPacket((WinnerLiteCheck) message);
                        result = heartbeat;
                     } else if (length == 20) {
                        WinnerLiteCheckResponse response = (WinnerLiteCheckResponse) message;
                        short active = response.activeBh;
                        if (active == 1) {
                           result = notActivated;
                        } else if (active == 2) {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        } else {
                           result = notReady;
                        }
                     } else {
                        return;
                     }
                     break;
                  // Boards 5 and 35 share one case, as they share classes in onData. 21, 27, 35
                  // and 38 are loaded directly, and 22, 28, 36 and 39 go through the activeBh
                  // rule.
                  case 5:
                  case 35:
                     if (length == 21) {
                        AppState.deviceConfig.loadPacket((WinnerPro) message);
                        result = heartbeat;
                     } else if (length == 22) {
                        WinnerProResponse response = (WinnerProResponse) message;
                        short active = response.activeBh;
                        if (active == 1) {
                           result = notActivated;
                        } else if (active == 2) {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        } else {
                           result = notReady;
                        }
                     } else if (length == 27) {
                        AppState.deviceConfig.loadPacket((XnStatus) message);
                        result = heartbeat;
                     } else if (length == 28) {
                        WinnerProXnResponse response = (WinnerProXnResponse) message;
                        short active = response.activeBh;
                        if (active == 1) {
                           result = notActivated;
                        } else if (active == 2) {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        } else {
                           result = notReady;
                        }
                     } else if (length == 35) {
                        AppState.deviceConfig.loadPacket((XnAudiStatus) message);
                        result = heartbeat;
                     } else if (length == 36) {
                        WinnerProXnAudiResponse response = (WinnerProXnAudiResponse) message;
                        short active = response.activeBh;
                        if (active == 1) {
                           result = notActivated;
                        } else if (active == 2) {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        } else {
                           result = notReady;
                        }
                     } else if (length == 38) {
                        AppState.deviceConfig.loadPacket((XnAudiCheckStatus) message);
                        result = heartbeat;
                     } else if (length == 39) {
                        WinnerProXnAudiCheckResponse response = (WinnerProXnAudiCheckResponse) message;
                        short active = response.activeBh;
                        if (active == 1) {
                           result = notActivated;
                        } else if (active == 2) {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        } else {
                           result = notReady;
                        }
                     } else {
                        return;
                     }
                     break;
                  case 6:
                     if (length == 8) {
                        ExciterBasic40Check response = (ExciterBasic40Check) message;
                        // When ConnectedDevice.hasName("") is true, the activeBh gate is
                        // skipped and the data is always applied as a heartbeat. Otherwise the
                        // Vario rule applies: 2 applies the data, 1 reports the missing
                        // activation, anything else reports not ready. The values are tested in
                        // the opposite order, with the same outcome.
                        if (!ConnectedDevice.hasName("")) {
                           short active = response.activeBh;
                           if (active == 2) {
                              AppState.deviceConfig.loadPacket(response);
                              result = heartbeat;
                           } else if (active == 1) {
                              result = notActivated;
                           } else {
                              result = notReady;
                           }
                        } else {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        }
                     } else {
                        return;
                     }
                     break;
                  // Board 7, like boards 6, 13 and 16 to 40, applies the ConnectedDevice.hasName
                  // gate to every length; boards 2 to 5, 14 and 15 never do.
                  case 7:
                     // Length 21 here is ExciterProResponse, while on board 5 it is WinnerPro, so
                     // the board id must be matched before the length.
                     if (length == 21) {
                        ExciterProResponse response = (ExciterProResponse) message;
                        if (!ConnectedDevice.hasName("")) {
                           short active = response.activeBh;
                           if (active == 2) {
                              AppState.deviceConfig.loadPacket(response);
                              result = heartbeat;
                           } else if (active == 1) {
                              result = notActivated;
                           } else {
                              result = notReady;
                           }
                        } else {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        }
                     } else if (length == 25) {
                        ExciterProCheckResponse response = (ExciterProCheckResponse) message;
                        if (!ConnectedDevice.hasName("")) {
                           short active = response.activeBh;
                           if (active == 2) {
                              AppState.deviceConfig.loadPacket(response);
                              result = heartbeat;
                           } else if (active == 1) {
                              result = notActivated;
                           } else {
                              result = notReady;
                           }
                        } else {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        }
                     } else {
                        return;
                     }
                     break;
                  // Board 13 reads activeBH from SonicResponse but activeBh from
                  // SonicCheckResponse; the field name differs between the classes.
                  case 13:
                     if (length == 18) {
                        SonicResponse response = (SonicResponse) message;
                        if (!ConnectedDevice.hasName("")) {
                           short active = response.activeBH;
                           if (active == 2) {
                              AppState.deviceConfig.loadPacket(response);
                              result = heartbeat;
                           } else if (active == 1) {
                              result = notActivated;
                           } else {
                              result = notReady;
                           }
                        } else {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        }
                     } else if (length == 16) {
                        SonicCheckResponse response = (SonicCheckResponse) message;
                        if (!ConnectedDevice.hasName("")) {
                           short active = response.activeBh;
                           if (active == 2) {
                              AppState.deviceConfig.loadPacket(response);
                              result = heartbeat;
                           } else if (active == 1) {
                              result = notActivated;
                           } else {
                              result = notReady;
                           }
                        } else {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        }
                     } else {
                        return;
                     }
                     break;
                  // Board 14 follows the board 2 pattern with one pair: 16 is loaded directly and
                  // 17 goes through the activeBh rule.
                  case 14:
                     if (length == 16) {
                        AppState.deviceConfig.loadPacket((WinnerBack) message);
                        result = heartbeat;
                     } else if (length == 17) {
                        WinnerBackResponse response = (WinnerBackResponse) message;
                        short active = response.activeBh;
                        if (active == 1) {
                           result = notActivated;
                        } else if (active == 2) {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        } else {
                           result = notReady;
                        }
                     } else {
                        return;
                     }
                     break;
                  // Board 15 uses the plain VarioBack for 16 and the Response form for 17, with
                  // the same rule as board 14.
                  case 15:
                     if (length == 16) {
                        AppState.deviceConfig.loadPacket((VarioBack) message);
                        result = heartbeat;
                     } else if (length == 17) {
                        app.device.response.VarioBack response = (app.device.response.VarioBack) message;
                        short active = response.activeBh;
                        if (active == 1) {
                           result = notActivated;
                        } else if (active == 2) {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        } else {
                           result = notReady;
                        }
                     } else {
                        return;
                     }
                     break;
                  // Board 16 applies the gated rule to all three of its lengths: 10, 18 and 19.
                  case 16:
                     if (length == 10) {
                        AirbladeProResponse response = (AirbladeProResponse) message;
                        if (!ConnectedDevice.hasName("")) {
                           short active = response.activeBH;
                           if (active == 2) {
                              AppState.deviceConfig.loadPacket(response);
                              result = heartbeat;
                           } else if (active == 1) {
                              result = notActivated;
                           } else {
                              result = notReady;
                           }
                        } else {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        }
                     } else if (length == 18) {
                        AirbladeProAudi response = (AirbladeProAudi) message;
                        if (!ConnectedDevice.hasName("")) {
                           short active = response.activeBh;
                           if (active == 2) {
                              AppState.deviceConfig.loadPacket(response);
                              result = heartbeat;
                           } else if (active == 1) {
                              result = notActivated;
                           } else {
                              result = notReady;
                           }
                        } else {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        }
                     } else if (length == 19) {
                        AirbladeProAudiCheck response = (AirbladeProAudiCheck) message;
                        if (!ConnectedDevice.hasName("")) {
                           short active = response.activeBh;
                           if (active == 2) {
                              AppState.deviceConfig.loadPacket(response);
                              result = heartbeat;
                           } else if (active == 1) {
                              result = notActivated;
                           } else {
                              result = notReady;
                           }
                        } else {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        }
                     } else {
                        return;
                     }
                     break;
                  // Boards 17, 19 and 21 to 25 expect 8 bytes; any other length returns before the
                  // cast.
                  case 17:
                     if (length == 8) {
                        WinnerV1Response response = (WinnerV1Response) message;
                        if (!ConnectedDevice.hasName("")) {
                           short active = response.activeBh;
                           if (active == 2) {
                              AppState.deviceConfig.loadPacket(response);
                              result = heartbeat;
                           } else if (active == 1) {
                              result = notActivated;
                           } else {
                              result = notReady;
                           }
                        } else {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        }
                     } else {
                        return;
                     }
                     break;
                  // Board 18 gates both 16 and 19 the same way.
                  case 18:
                     if (length == 16) {
                        ExciterDemi40 response = (ExciterDemi40) message;
                        if (!ConnectedDevice.hasName("")) {
                           short active = response.activeBh;
                           if (active == 2) {
                              AppState.deviceConfig.loadPacket(response);
                              result = heartbeat;
                           } else if (active == 1) {
                              result = notActivated;
                           } else {
                              result = notReady;
                           }
                        } else {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        }
                     } else if (length == 19) {
                        ExciterDemi40Check response = (ExciterDemi40Check) message;
                        if (!ConnectedDevice.hasName("")) {
                           short active = response.activeBh;
                           if (active == 2) {
                              AppState.deviceConfig.loadPacket(response);
                              result = heartbeat;
                           } else if (active == 1) {
                              result = notActivated;
                           } else {
                              result = notReady;
                           }
                        } else {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        }
                     } else {
                        return;
                     }
                     break;
                  case 19:
                     if (length == 8) {
                        WinnerV1LiteResponse response = (WinnerV1LiteResponse) message;
                        if (!ConnectedDevice.hasName("")) {
                           short active = response.activeBh;
                           if (active == 2) {
                              AppState.deviceConfig.loadPacket(response);
                              result = heartbeat;
                           } else if (active == 1) {
                              result = notActivated;
                           } else {
                              result = notReady;
                           }
                        } else {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        }
                     } else {
                        return;
                     }
                     break;
                  // Board 20 gates 25 and 27.
                  case 20:
                     if (length == 25) {
                        VarioBasic response = (VarioBasic) message;
                        if (!ConnectedDevice.hasName("")) {
                           short active = response.activeBh;
                           if (active == 2) {
                              AppState.deviceConfig.loadPacket(response);
                              result = heartbeat;
                           } else if (active == 1) {
                              result = notActivated;
                           } else {
                              result = notReady;
                           }
                        } else {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        }
                     } else if (length == 27) {
                        VarioBasicCheck response = (VarioBasicCheck) message;
                        if (!ConnectedDevice.hasName("")) {
                           short active = response.activeBh;
                           if (active == 2) {
                              AppState.deviceConfig.loadPacket(response);
                              result = heartbeat;
                           } else if (active == 1) {
                              result = notActivated;
                           } else {
                              result = notReady;
                           }
                        } else {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        }
                     } else {
                        return;
                     }
                     break;
                  case 21:
                     if (length == 8) {
                        NvxResponse response = (NvxResponse) message;
                        if (!ConnectedDevice.hasName("")) {
                           short active = response.activeBh;
                           if (active == 2) {
                              AppState.deviceConfig.loadPacket(response);
                              result = heartbeat;
                           } else if (active == 1) {
                              result = notActivated;
                           } else {
                              result = notReady;
                           }
                        } else {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        }
                     } else {
                        return;
                     }
                     break;
                  // Boards 22 to 25 share one shape: a single 8-byte class each, under the gated
                  // rule.
                  case 22:
                     if (length == 8) {
                        ZhipatEx135Response response = (ZhipatEx135Response) message;
                        if (!ConnectedDevice.hasName("")) {
                           short active = response.activeBh;
                           if (active == 2) {
                              AppState.deviceConfig.loadPacket(response);
                              result = heartbeat;
                           } else if (active == 1) {
                              result = notActivated;
                           } else {
                              result = notReady;
                           }
                        } else {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        }
                     } else {
                        return;
                     }
                     break;
                  case 23:
                     if (length == 8) {
                        ZhipatEx150Response response = (ZhipatEx150Response) message;
                        if (!ConnectedDevice.hasName("")) {
                           short active = response.activeBh;
                           if (active == 2) {
                              AppState.deviceConfig.loadPacket(response);
                              result = heartbeat;
                           } else if (active == 1) {
                              result = notActivated;
                           } else {
                              result = notReady;
                           }
                        } else {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        }
                     } else {
                        return;
                     }
                     break;
                  case 24:
                     if (length == 8) {
                        ZhipatWaveResponse response = (ZhipatWaveResponse) message;
                        if (!ConnectedDevice.hasName("")) {
                           short active = response.activeBh;
                           if (active == 2) {
                              AppState.deviceConfig.loadPacket(response);
                              result = heartbeat;
                           } else if (active == 1) {
                              result = notActivated;
                           } else {
                              result = notReady;
                           }
                        } else {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        }
                     } else {
                        return;
                     }
                     break;
                  case 25:
                     if (length == 8) {
                        ZhipatSeriusResponse response = (ZhipatSeriusResponse) message;
                        if (!ConnectedDevice.hasName("")) {
                           short active = response.activeBh;
                           if (active == 2) {
                              AppState.deviceConfig.loadPacket(response);
                              result = heartbeat;
                           } else if (active == 1) {
                              result = notActivated;
                           } else {
                              result = notReady;
                           }
                        } else {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        }
                     } else {
                        return;
                     }
                     break;
                  // Board 26 gates 17 and 18.
                  case 26:
                     if (length == 17) {
                        FutureResponse response = (FutureResponse) message;
                        if (!ConnectedDevice.hasName("")) {
                           short active = response.activeBh;
                           if (active == 2) {
                              AppState.deviceConfig.loadPacket(response);
                              result = heartbeat;
                           } else if (active == 1) {
                              result = notActivated;
                           } else {
                              result = notReady;
                           }
                        } else {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        }
                     } else if (length == 18) {
                        FutureCheckResponse response = (FutureCheckResponse) message;
                        if (!ConnectedDevice.hasName("")) {
                           short active = response.activeBh;
                           if (active == 2) {
                              AppState.deviceConfig.loadPacket(response);
                              result = heartbeat;
                           } else if (active == 1) {
                              result = notActivated;
                           } else {
                              result = notReady;
                           }
                        } else {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        }
                     } else {
                        return;
                     }
                     break;
                  case 27:
                     if (length == 17) {
                        Sh2019Response response = (Sh2019Response) message;
                        if (!ConnectedDevice.hasName("")) {
                           short active = response.activeBh;
                           if (active == 2) {
                              AppState.deviceConfig.loadPacket(response);
                              result = heartbeat;
                           } else if (active == 1) {
                              result = notActivated;
                           } else {
                              result = notReady;
                           }
                        } else {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        }
                     } else if (length == 18) {
                        Sh2019CheckResponse response = (Sh2019CheckResponse) message;
                        if (!ConnectedDevice.hasName("")) {
                           short active = response.activeBh;
                           if (active == 2) {
                              AppState.deviceConfig.loadPacket(response);
                              result = heartbeat;
                           } else if (active == 1) {
                              result = notActivated;
                           } else {
                              result = notReady;
                           }
                        } else {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        }
                     } else {
                        return;
                     }
                     break;
                  // Board 28 has a single layout, 19.
                  case 28:
                     if (length == 19) {
                        Sh2020Response response = (Sh2020Response) message;
                        if (!ConnectedDevice.hasName("")) {
                           short active = response.activeBh;
                           if (active == 2) {
                              AppState.deviceConfig.loadPacket(response);
                              result = heartbeat;
                           } else if (active == 1) {
                              result = notActivated;
                           } else {
                              result = notReady;
                           }
                        } else {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        }
                     } else {
                        return;
                     }
                     break;
                  // Board 29 reads activeBH in both its classes, for 18 and 21.
                  case 29:
                     if (length == 18) {
                        Vario72wResponse response = (Vario72wResponse) message;
                        if (!ConnectedDevice.hasName("")) {
                           short active = response.activeBH;
                           if (active == 2) {
                              AppState.deviceConfig.loadPacket(response);
                              result = heartbeat;
                           } else if (active == 1) {
                              result = notActivated;
                           } else {
                              result = notReady;
                           }
                        } else {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        }
                     } else if (length == 21) {
                        Vario72wCheckResponse response = (Vario72wCheckResponse) message;
                        if (!ConnectedDevice.hasName("")) {
                           short active = response.activeBH;
                           if (active == 2) {
                              AppState.deviceConfig.loadPacket(response);
                              result = heartbeat;
                           } else if (active == 1) {
                              result = notActivated;
                           } else {
                              result = notReady;
                           }
                        } else {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        }
                     } else {
                        return;
                     }
                     break;
                  case 30:
                     if (length == 19) {
                        SatriaResponse response = (SatriaResponse) message;
                        if (!ConnectedDevice.hasName("")) {
                           short active = response.activeBh;
                           if (active == 2) {
                              AppState.deviceConfig.loadPacket(response);
                              result = heartbeat;
                           } else if (active == 1) {
                              result = notActivated;
                           } else {
                              result = notReady;
                           }
                        } else {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        }
                     } else if (length == 22) {
                        SatriaCheckResponse response = (SatriaCheckResponse) message;
                        if (!ConnectedDevice.hasName("")) {
                           short active = response.activeBh;
                           if (active == 2) {
                              AppState.deviceConfig.loadPacket(response);
                              result = heartbeat;
                           } else if (active == 1) {
                              result = notActivated;
                           } else {
                              result = notReady;
                           }
                        } else {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        }
                     } else {
                        return;
                     }
                     break;
                  // Board 31 uses the same sizes as board 30, 19 and 22, with the Raider classes.
                  case 31:
                     if (length == 19) {
                        RaiderResponse response = (RaiderResponse) message;
                        if (!ConnectedDevice.hasName("")) {
                           short active = response.activeBh;
                           if (active == 2) {
                              AppState.deviceConfig.loadPacket(response);
                              result = heartbeat;
                           } else if (active == 1) {
                              result = notActivated;
                           } else {
                              result = notReady;
                           }
                        } else {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        }
                     } else if (length == 22) {
                        RaiderCheckResponse response = (RaiderCheckResponse) message;
                        if (!ConnectedDevice.hasName("")) {
                           short active = response.activeBh;
                           if (active == 2) {
                              AppState.deviceConfig.loadPacket(response);
                              result = heartbeat;
                           } else if (active == 1) {
                              result = notActivated;
                           } else {
                              result = notReady;
                           }
                        } else {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        }
                     } else {
                        return;
                     }
                     break;
                  // Board 32 gates 36 and 39; both classes name the field activeBH.
                  case 32:
                     if (length == 36) {
                        Airblade2020Response response = (Airblade2020Response) message;
                        if (!ConnectedDevice.hasName("")) {
                           short active = response.activeBH;
                           if (active == 2) {
                              AppState.deviceConfig.loadPacket(response);
                              result = heartbeat;
                           } else if (active == 1) {
                              result = notActivated;
                           } else {
                              result = notReady;
                           }
                        } else {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        }
                     } else if (length == 39) {
                        AudiCheckResponse response = (AudiCheckResponse) message;
                        if (!ConnectedDevice.hasName("")) {
                           short active = response.activeBH;
                           if (active == 2) {
                              AppState.deviceConfig.loadPacket(response);
                              result = heartbeat;
                           } else if (active == 1) {
                              result = notActivated;
                           } else {
                              result = notReady;
                           }
                        } else {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        }
                     } else {
                        return;
                     }
                     break;
                  case 33:
                     if (length == 17) {
                        AirBlade2019Response response = (AirBlade2019Response) message;
                        if (!ConnectedDevice.hasName("")) {
                           short active = response.activeBh;
                           if (active == 2) {
                              AppState.deviceConfig.loadPacket(response);
                              result = heartbeat;
                           } else if (active == 1) {
                              result = notActivated;
                           } else {
                              result = notReady;
                           }
                        } else {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        }
                     } else if (length == 19) {
                        AirBlade2019AudiResponse response = (AirBlade2019AudiResponse) message;
                        if (!ConnectedDevice.hasName("")) {
                           short active = response.activeBh;
                           if (active == 2) {
                              AppState.deviceConfig.loadPacket(response);
                              result = heartbeat;
                           } else if (active == 1) {
                              result = notActivated;
                           } else {
                              result = notReady;
                           }
                        } else {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        }
                     } else {
                        return;
                     }
                     break;
                  case 34:
                     if (length == 23) {
                        GsxResponse response = (GsxResponse) message;
                        if (!ConnectedDevice.hasName("")) {
                           short active = response.activeBh;
                           if (active == 2) {
                              AppState.deviceConfig.loadPacket(response);
                              result = heartbeat;
                           } else if (active == 1) {
                              result = notActivated;
                           } else {
                              result = notReady;
                           }
                        } else {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        }
                     } else if (length == 26) {
                        GsxCheckResponse response = (GsxCheckResponse) message;
                        if (!ConnectedDevice.hasName("")) {
                           short active = response.activeBh;
                           if (active == 2) {
                              AppState.deviceConfig.loadPacket(response);
                              result = heartbeat;
                           } else if (active == 1) {
                              result = notActivated;
                           } else {
                              result = notReady;
                           }
                        } else {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        }
                     } else {
                        return;
                     }
                     break;
                  // Boards 36 to 40 skip the length test. onData builds Vario2017Response for 36
                  // and 37, R15V3Response for 38 and 39 and Exciter155Pha for 40, each for a
                  // single payload size.
                  case 36:
                  case 37: {
                     Vario2017Response response = (Vario2017Response) message;
                     if (!ConnectedDevice.hasName("")) {
                        short active = response.activeBH;
                        if (active == 2) {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        } else if (active == 1) {
                           result = notActivated;
                        } else {
                           result = notReady;
                        }
                     } else {
                        AppState.deviceConfig.loadPacket(response);
                        result = heartbeat;
                     }
                     break;
                  }
                  case 38:
                  case 39: {
                     R15V3Response response = (R15V3Response) message;
                     if (!ConnectedDevice.hasName("")) {
                        short active = response.activeBh;
                        if (active == 2) {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        } else if (active == 1) {
                           result = notActivated;
                        } else {
                           result = notReady;
                        }
                     } else {
                        AppState.deviceConfig.loadPacket(response);
                        result = heartbeat;
                     }
                     break;
                  }
                  case 40: {
                     Exciter155Pha response = (Exciter155Pha) message;
                     if (!ConnectedDevice.hasName("")) {
                        short active = response.activeBh;
                        if (active == 2) {
                           AppState.deviceConfig.loadPacket(response);
                           result = heartbeat;
                        } else if (active == 1) {
                           result = notActivated;
                        } else {
                           result = notReady;
                        }
                     } else {
                        AppState.deviceConfig.loadPacket(response);
                        result = heartbeat;
                     }
                     break;
                  }
                  // Board ids with no case here, 41 among them, return without a tracker event.
                  default:
                     return;
               }
               // Every status branch that did not return arrives here. The tracker is created if
               // needed, and StateEvents.create wraps result in the event sent at the end.
               if (ActivityStateTracker.instance == null) {
                  ActivityStateTracker.instance = new ActivityStateTracker(null);
               }
               tracker = ActivityStateTracker.instance;
               event = StateEvents.create(tracker, result);
            }
         } else {
            // Acks with an empty payload: msgId 8 reports warranty activation success and then
            // returns, because only msgId 10 continues; msgId 10 reports LED activation success.
            // Any other msgId with an empty payload returns without an event.
            if (message.headerMsgId == 8) {
               if (ActivityStateTracker.instance == null) {
                  ActivityStateTracker.instance = new ActivityStateTracker(null);
               }
               ActivityStateTracker warrantyTracker = ActivityStateTracker.instance;
               warrantyTracker.onMessage(new ActivityStateEvent(ActivityEventState.ACTIVED_WARRANTY_SUCCESS));
            }
            if (message.headerMsgId != 10) {
               return;
            }
            if (ActivityStateTracker.instance == null) {
               ActivityStateTracker.instance = new ActivityStateTracker(null);
            }
            tracker = ActivityStateTracker.instance;
            event = new ActivityStateEvent(ActivityEventState.ACTIVED_LED_AUDI_SUCCESS);
         }
         // Single delivery point for the events built for msgId 10 and for status replies;
         // branches that made their own onMessage call returned earlier.
         tracker.onMessage(event);
      } else {
         Logger.instance.verbose("mavlink message is null");
      }
   }

   /**
    * Sends a pairing message (msgId 1, compId 0, seq 3) carrying pairState and four password
    * digits. Without a new password it sends the one stored for the connected device, or "0000"
    * when none is stored. With newPasswordSet it sends the digits of newPass and sets pairState to
    * 1.
    */
   public final void sendPasswordChange(boolean newPasswordSet, String newPass) {
      BleManager manager = BleManager.instance;
      // Registers this handler as the transfer callback, so onWriteComplete can send the remaining chunks
      // if the encoded message is split.
      manager.setCallback(this);
      // The outgoing pairing record; its fields are copied into the raw packet below.
      LedSystemPairMsg msgPair = new LedSystemPairMsg(1);
      AppSyncManager syncManager = AppSyncManager.instance;
      String pass;
      // The stored password is looked up under the connected device's UUID, which is itself stored
      // under CONNECTED_UUID. A missing UUID or a missing entry falls back to "0000".
      if (syncManager.getValue("CONNECTED_UUID") != null) {
         String uuid = syncManager.getValue("CONNECTED_UUID");
         if (syncManager.getValue(uuid) != null) {
            pass = syncManager.getValue(uuid);
         } else {
            pass = "0000";
         }
      } else {
         pass = "0000";
      }

      // Each character is parsed on its own, so the stored value must start with four decimal
      // digits. A shorter value throws StringIndexOutOfBoundsException, a non-digit throws
      // NumberFormatException, and characters after the fourth are ignored.
      short[] digits = new short[4];
      for (int index = 0; index < 4; index++) {
         digits[index] = Short.parseShort(pass.substring(index, index + 1));
      }

      // A new password replaces the digits above, but the stored value is still parsed first, so
      // it must be valid too. newPass must be non-null with four leading digits; for example,
      // "4821" gives {4, 8, 2, 1}.
      if (newPasswordSet) {
         digits = new short[4];
         for (int index = 0; index < 4; index++) {
            digits[index] = Short.parseShort(newPass.substring(index, index + 1));
         }
         msgPair.pairState = 1;
      }

      msgPair.password = digits;
      // The tracker sees the pairing message before any bytes are written.
      if (ActivityStateTracker.instance == null) {
         ActivityStateTracker.instance = new ActivityStateTracker(null);
      }

      ActivityStateTracker tracker = ActivityStateTracker.instance;
      tracker.onMessage(msgPair);
      // msgId 1 is the same pairing id that onData maps the pairing replies from.
      MavlinkPacket mavlinkRawMessage = new MavlinkPacket(5);
      mavlinkRawMessage.compId = 0;
      mavlinkRawMessage.seq = 3;
      mavlinkRawMessage.msgId = 1;
      // Payload order is pairState first, then the four digits in order.
      mavlinkRawMessage.payload.putShort(msgPair.pairState);
      for (int index = 0; index < msgPair.password.length; index++) {
         mavlinkRawMessage.payload.putShort(msgPair.password[index]);
      }
      // build() produces the encoded frame, and sendDataToDevice splits it if it exceeds
      // MAX_BYTE_SEND.
      this.sendDataToDevice(mavlinkRawMessage.build());
   }

   /**
    * Sends an encoded message, splitting it into chunks of at most AppConstant.MAX_BYTE_SEND bytes
    * when it is larger. Only the first chunk is sent here; the rest follow one per onWriteComplete
    * callback. MAX_BYTE_SEND must be positive for the split arithmetic.
    */
   public final void sendDataToDevice(byte[] bytes) {
      Logger.instance.debug("[sendDataToDevice] " + ActivationUtils.toHex(bytes));
      // A message that fits in one chunk is sent directly and leaves pendingPackets,
      // packageIteration and multiPacketPending unchanged.
      int length = bytes.length;
      int maxSize = AppConstant.MAX_BYTE_SEND;
      if (length <= maxSize) {
         BleManager manager = BleManager.instance;
         manager.send(bytes);
      } else {
         int total = bytes.length;
         // Ceiling division. For example, with MAX_BYTE_SEND 20, a 45-byte message gives 2 full
         // chunks and a remainder of 5, so 3 chunks.
         int remainder = total % maxSize;
         int packetCount = total / maxSize;
         if (remainder != 0) {
            ++packetCount;
         }

         ArrayList<byte[]> packets = new ArrayList<>();
         for (int index = 0; index < packetCount; index++) {
            int size = AppConstant.MAX_BYTE_SEND;
            // offset is index times MAX_BYTE_SEND; in the 45-byte example the chunks start at 0,
            // 20 and 40, and the last one has 5 bytes.
            int offset = index * size;
            int left = total - offset;
            // Only the last chunk can be shorter than MAX_BYTE_SEND.
            if (left < size) {
               size = left;
            }
            byte[] msg = new byte[size];
            System.arraycopy(bytes, offset, msg, 0, size);
            packets.add(msg);
         }

         // Replaces any chunks still queued from an earlier split, so a new message abandons the
         // unsent rest of the previous one.
         this.pendingPackets.clear();
         this.pendingPackets.addAll(packets);
         // Chunk 0 is sent here, and onWriteComplete advances from it.
         this.packageIteration = 0;
         this.multiPacketPending = true;
         Logger.instance.debug("send multiple packet number of packages = " + this.pendingPackets.size());
         BleManager manager = BleManager.instance;
         manager.send(this.pendingPackets.get(this.packageIteration));
      }
   }

   /**
    * No action is needed when a transfer starts.
    */
   @Override
   public void onStart() {
   }

   /**
    * Connection changes are ignored here: a partly assembled frame and any queued chunks stay as
    * they are.
    */
   @Override
   public void onConnectionChanged(boolean connected) {
   }
}
