/*
 * Keeps a mutable, in-memory picture of one connected device: identity, firmware and service URLs
 * set by configure, plus battery readings and effect, adjust and colour settings copied from
 * whichever status packet the device last returned. Callers run configure first for each device,
 * because many loaders read hardwareVersion, firmwareVersion and deviceType to decide whether the
 * device counts as active or whether a version-dependent byte should be stored. Each loadPacket
 * overload copies one packet type into the shared public fields, and any field a packet doesn't
 * carry keeps whatever an earlier packet or configure left there. Every loader derives
 * batteryPercent from the stored voltage reading through toBatteryPercent.
 */
package app.model;

import app.constant.ActivationUtils;

import app.device.response.AirBlade2019AudiResponse;
import app.device.response.AirBlade2019Response;
import app.device.response.AirbladeProAudi;
import app.device.response.AirbladeProAudiCheck;
import app.device.response.AirbladeProResponse;
import app.device.response.Airblade2020Response;
import app.device.response.AudiCheckResponse;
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
import app.device.response.VarioLiteCheck;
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

import app.protocol.response.VarioBack;
import app.protocol.response.VarioLite;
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

import logging.Logger;

import io.github.g00fy2.versioncompare.Version;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field is public and written directly, and nothing here is synchronized, so configure and
 * loadPacket calls made from different threads can interleave their field writes; readers see
 * whatever mix of packets has been applied so far.
 */
public final class DeviceConfig {

    /**
     * These settings are copied straight from packet bytes and start at 0; configure never resets
     * them, so after a switch to another device they still show the previous device's values until
     * the new device's first packet overwrites them, and only for the fields that packet carries.
     */
    public int onOffPhaCos;
    public int phaAdjust;
    public int cosAdjust;
    public int passingEffect;
    public int passingFlickersTimes;
    public int demiAdjust;
    public int demiEffect;
    public int demiOnOffFollowCos;
    public int demiIsXn;
    public int xnStayOn;
    public int xnFollowAudi;
    public int hazardEffect;
    public int hazardFlickersTimes;
    public int stopTimes;
    /**
     * Only configure sets this back to false; the AudiCheckResponse, XnStatus,
     * Airblade2020Response, XnAudiStatus, XnAudiCheckStatus and WinnerProXn/WinnerProXnAudi
     * loaders set it to true, so once one of those packets is applied it stays true until the next
     * configure.
     */
    public boolean locked;
    /**
     * Most loaders that touch it compute activeAudiStatus == 1, so any other status value, such as
     * 0 or 2, clears it; the AirbladeProResponse loader sets it to true whatever the packet says,
     * and configure clears it.
     */
    public boolean audiEnabled;
    /**
     * Written unconditionally by the Exciter155Pha loader, and by four other loaders only when
     * ActivationUtils.isSupported returns true for the stored deviceType and firmwareVersion;
     * configure does not reset it, so a value from an earlier device can remain.
     */
    public int stopXnEffectCheck;
    /**
     * Always produced by toBatteryPercent from the same reading that the loader stores in voltage,
     * so within one loader call the two fields agree; for example a voltage of 130 gives 60.
     */
    public int batteryPercent;
    public int voltage;
    /**
     * Left unchanged by the back-unit loaders (both VarioBack and both WinnerBack variants), which
     * carry no current reading, so after such a packet it still holds the value from an earlier
     * packet.
     */
    public int current;
    /**
     * Recomputed by every loader, either as true outright or from the packet's activeBh byte;
     * configure clears it so a newly configured device counts as inactive until its first packet
     * arrives.
     */
    public boolean active;
    /**
     * Identity, version and URL strings start as empty strings rather than null, so code reading
     * them before configure gets a non-null value.
     */
    public String deviceKey = "";
    public String hardwareVersion = "";
    public String firmwareVersion = "";
    /**
     * Holds this default until configure stores the caller's type; ActivationUtils.isSupported
     * reads it, so a loader applied before configure is judged against the default.
     */
    public int deviceType = 3;
    /**
     * Both firmware-offer strings are emptied by configure; no other code in this class assigns
     * them.
     */
    public String firmwareFileUrl = "";
    public String firmwareUrl = "";
    public String newFirmwareVersion = "";
    /**
     * The warranty, store, contact and text fields are never assigned in this class; they keep
     * their empty defaults unless outside code sets them, and configure does not clear them.
     */
    public String warrantyStartDate = "";
    public String warrantyEndDate = "";
    public String plateNumber = "";
    public String storeName = "";
    public String phoneNumber = "";
    public String warrantyInfoUrl = "";
    public String switchersUrl = "";
    public String attachDeviceUrl = "";
    public String audiLedKeyUrl = "";
    public String changeDeviceTypeUrl = "";
    public String titleText = "";
    public String messageText = "";
    public String noteText = "";
    public String detailText = "";
    public String extraText = "";
    public String infoText = "";
    /**
     * Created once per instance; nothing in this class adds to, clears or replaces it, and
     * configure leaves it alone, so entries from a previously configured device stay until outside
     * code changes the list.
     */
    public List<DeviceItem> switchers = new ArrayList<>();
    /**
     * Placeholder item whose id string is "-1"; setSelectedSwitcher replaces it, and configure
     * never restores it.
     */
    public DeviceItem selectedSwitcher = new DeviceItem("-1", "", false, 0);
    /**
     * Both calibration values start at -1 and change only through setCalibPha and setCalibCos;
     * configure does not reset them.
     */
    public int calibPha = -1;
    public int calibCos = -1;
    /**
     * Changes only through setOnOffPhaCos2Times; no loader or configure writes it.
     */
    public int onOffPhaCos2Times = -1;
    /**
     * Each colour starts with every channel at 255; loaders replace the whole object with a new
     * ColorItem rather than changing the old one, and configure does not restore the defaults.
     */
    public ColorItem leftDemiColor = new ColorItem(255, 255, 255);
    public ColorItem rightDemiColor = new ColorItem(255, 255, 255);
    /**
     * configure puts this back to -100 for every new device; loaders whose packet has no speed
     * byte leave the -100 or the previous packet's value in place.
     */
    public int demiSpeed = -100;
    public ColorItem leftXnColor = new ColorItem(255, 255, 255);
    public ColorItem rightXnColor = new ColorItem(255, 255, 255);
    public ColorItem leftAudiColor = new ColorItem(255, 255, 255);
    public ColorItem rightAudiColor = new ColorItem(255, 255, 255);
    /**
     * Cleared by configure and not assigned anywhere else in this class.
     */
    public String audiLedKey = "";
    /**
     * configure restores these four values to -100; a loader whose packet lacks the matching byte,
     * or that returns early on a firmware check, leaves the -100 untouched, and passingSole is
     * only ever written by the Exciter155Pha loader.
     */
    public int hazardNhayEffectCheck = -100;
    public int startEffectCheck = -100;
    public int xnEffectCheck = -100;
    public int passingSole = -100;

    /**
     * Prepares this holder for a newly connected device: stores its identity and versions,
     * rebuilds every per-device request URL from the board key, and resets the activity, lock,
     * audi and -100 fields so state from the previous device does not carry over; it must run
     * before loadPacket, since loaders read the stored versions and type.
     */
    public final void configure(String boardKey, String hwVersion, String fwVersion, int type) {
        // The versions must be stored here first, because the active checks compare
        // hardwareVersion with "1.0" and "1.1", and the version-gated loaders build a Version from
        // firmwareVersion on every packet.
        this.deviceKey = boardKey;
        this.hardwareVersion = hwVersion;
        this.firmwareVersion = fwVersion;
        // The firmware-check request carries the board key and the firmware version just passed
        // in, so it is rebuilt on every configure call and always matches the stored versions.
        String firmwareUrl = "http://api.example/devices/firmware/get-newer?secretKey=YOUR_SECRET_KEY&deviceId="
                + boardKey + "&firmwareVersion=" + fwVersion;
        // The regex replaces everything after each secretKey= up to the next ampersand, so a query
        // such as secretKey=abc&deviceId=7 is logged as secretKey=***&deviceId=7; only the logged
        // text is masked, and firmwareUrl keeps the full string.
        String logMessage = "getRequestFirmwareURL:"
                + firmwareUrl.replaceAll("secretKey=[^&]*", "secretKey=***");
        Logger.instance.log(logMessage);
        this.firmwareUrl = firmwareUrl;
        this.firmwareFileUrl = this.newFirmwareVersion = ""; // drops the offer made for the previous board or version
        // Stored after the URLs are built; nothing in configure itself depends on the type, but
        // the ActivationUtils checks in the loaders read it.
        this.deviceType = type;
        // Intrinsics.areEqual compares with equals and treats null like any other value, so
        // hardware "1.0" or "1.1" gets an empty warranty URL, while "2.0", or a null version, gets
        // a built one; the same two versions are the ones the loaders always treat as active.
        if (!Intrinsics.areEqual(hwVersion, "1.0") && !Intrinsics.areEqual(hwVersion, "1.1")) {
            String warrantyurl = "http://api.example/mobile/device/" + boardKey + "/warranty-info?secretKey=YOUR_SECRET_KEY";
            this.warrantyInfoUrl = warrantyurl;
        } else {
            this.warrantyInfoUrl = "";
        }
        // The switchers, key and change-type URLs each embed the board key, so they are rebuilt on
        // every call to match the device just configured.
        String switchersUrl = "http://api.example/mobile/device/" + boardKey + "/switchers?secretKey=YOUR_SECRET_KEY";
        this.switchersUrl = switchersUrl;
        // This URL does not depend on the board key, so it comes out identical on every call.
        this.attachDeviceUrl = "http://api.example/led-audi-keys/attach-device?secretKey=YOUR_SECRET_KEY";
        String keyUrl = "http://api.example/led-audi-keys/get-key-by-device-id/" + boardKey + "?secretKey=YOUR_SECRET_KEY";
        this.audiLedKeyUrl = keyUrl;
        String changeUrl = "http://api.example/mobile/device/" + boardKey + "?secretKey=YOUR_SECRET_KEY";
        this.changeDeviceTypeUrl = changeUrl;
        // Fields not reset below, such as voltage, current, the adjust and effect settings and the
        // colours, keep the previous device's values until a packet from the new device overwrites
        // them.
        this.active = false;
        this.audiEnabled = false;
        this.locked = false;
        // The speed and the three check values go back to -100 so that loaders which never write
        // them, or skip them because of a firmware check, leave -100 rather than a value from the
        // previous device.
        this.demiSpeed = -100;
        this.xnEffectCheck = -100;
        this.hazardNhayEffectCheck = -100;
        this.startEffectCheck = -100;
        this.passingSole = -100;
        this.audiLedKey = "";
    }

    public final void setOnOffPhaCos2Times(int times) {
        this.onOffPhaCos2Times = times;
    }

    /**
     * Stores the reference exactly as given; the list in switchers is not consulted, so the
     * selected item need not be one of its entries.
     */
    public final void setSelectedSwitcher(DeviceItem item) {
        this.selectedSwitcher = item;
    }

    /**
     * Counts the device as active for any R15V3 packet without looking at an activeBh byte, and
     * copies the full set of demi, xn and audi colours plus the three check values; xnStayOn,
     * xnFollowAudi and stopTimes are not in this packet and keep their earlier values.
     */
    public final void loadPacket(R15V3Response response) {
        this.active = true;
        // The short reading widens to int both for the voltage field and for toBatteryPercent; a
        // reading of 125 stores voltage 125 and batteryPercent 50.
        short batteryVolt = response.volt;
        this.voltage = batteryVolt;
        this.current = response.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.onOffPhaCos = response.onOffPhaCos;
        this.phaAdjust = response.phaAdjust;
        this.cosAdjust = response.cosAdjust;
        this.passingEffect = response.passingEffect;
        this.passingFlickersTimes = response.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(response.leftDemi1, response.leftDemi2, response.leftDemi3);
        this.rightDemiColor = new ColorItem(response.rightDemi1, response.rightDemi2, response.rightDemi3);
        this.demiAdjust = response.demiAdjust;
        this.demiEffect = response.demiEffect;
        this.demiOnOffFollowCos = response.demiOnOffFollowCos;
        this.demiIsXn = response.demiIsXn;
        this.leftXnColor = new ColorItem(response.leftXn1, response.leftXn2, response.leftXn3);
        this.rightXnColor = new ColorItem(response.rightXn1, response.rightXn2, response.rightXn3);
        this.hazardEffect = response.hazardEffect;
        this.hazardFlickersTimes = response.hazardFlickersTimes;
        this.demiSpeed = response.demiSpeed;
        // Only a status of exactly 1 enables audi; 0, 2 or any other value stores false.
        this.audiEnabled = response.activeAudiStatus == 1;
        this.leftAudiColor = new ColorItem(response.leftAudi1, response.leftAudi2, response.leftAudi3);
        this.rightAudiColor = new ColorItem(response.rightAudi1, response.rightAudi2, response.rightAudi3);
        // This packet names its xn check byte xnF1Check, while some other packet types call the
        // same destination's source xnEffect; both land in xnEffectCheck.
        this.xnEffectCheck = response.xnF1Check;
        this.hazardNhayEffectCheck = response.hazardNhayEffectCheck;
        this.startEffectCheck = response.startEffectCheck;
    }

    /**
     * active is true when activeBh is 2, or whenever the stored hardware version is "1.0" or "1.1"
     * whatever the byte says; for example activeBh 0 on hardware "1.1" gives true, and activeBh 0
     * on "2.0" gives false.
     */
    public final void loadPacket(RaiderCheckResponse response) {
        // The hardware comparison reads the value stored by configure, so applying this packet
        // before configure compares against the empty default and relies on activeBh alone.
        this.active = response.activeBh == 2 || Intrinsics.areEqual(this.hardwareVersion, "1.0") || Intrinsics.areEqual(this.hardwareVersion, "1.1");
        short batteryVolt = response.volt;
        this.voltage = batteryVolt;
        this.current = response.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.onOffPhaCos = response.onOffPhaCos;
        this.phaAdjust = response.phaAdjust;
        this.cosAdjust = response.cosAdjust;
        this.passingEffect = response.passingEffect;
        this.passingFlickersTimes = response.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(response.leftDemi1, response.leftDemi2, response.leftDemi3);
        this.rightDemiColor = new ColorItem(response.rightDemi1, response.rightDemi2, response.rightDemi3);
        this.demiAdjust = response.demiAdjust;
        this.demiEffect = response.demiEffect;
        this.demiOnOffFollowCos = response.demiOnOffFollowCos;
        this.hazardEffect = response.hazardEffect;
        // This packet type spells its speed byte demiSpeeds; the value still goes to the single
        // demiSpeed field.
        this.demiSpeed = response.demiSpeeds;
        this.xnEffectCheck = response.xnEffect;
        this.hazardNhayEffectCheck = response.hazardNhayEffectCheck;
        this.startEffectCheck = response.startEffectCheck;
    }

    /**
     * Same active rule as the check packet above, but this packet has no xn, hazard-blink or start
     * check bytes and no hazardFlickersTimes, so those fields keep the values from the last check
     * packet or the -100 reset.
     */
    public final void loadPacket(RaiderResponse response) {
        this.active = response.activeBh == 2 || Intrinsics.areEqual(this.hardwareVersion, "1.0") || Intrinsics.areEqual(this.hardwareVersion, "1.1");
        short batteryVolt = response.volt;
        this.voltage = batteryVolt;
        this.current = response.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.onOffPhaCos = response.onOffPhaCos;
        this.phaAdjust = response.phaAdjust;
        this.cosAdjust = response.cosAdjust;
        this.passingEffect = response.passingEffect;
        this.passingFlickersTimes = response.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(response.leftDemiFirst, response.leftDemiSecond, response.leftDemiThird);
        this.rightDemiColor = new ColorItem(response.rightDemiFirst, response.rightDemiSecond, response.rightDemiThird);
        this.demiAdjust = response.demiAdjust;
        this.demiEffect = response.demiEffect;
        this.demiOnOffFollowCos = response.demiOnOffFollowCos;
        this.hazardEffect = response.hazardEffect;
        this.demiSpeed = response.demiSpeeds;
    }

    /**
     * This packet carries no onOffPhaCos and no hazard settings, so those fields are left as they
     * were; the left demi colour comes from the demiPha triple and the right from the demiCos
     * triple.
     */
    public final void loadPacket(Sh2019CheckResponse response) {
        this.active = response.activeBh == 2 || Intrinsics.areEqual(this.hardwareVersion, "1.0") || Intrinsics.areEqual(this.hardwareVersion, "1.1");
        short batteryVolt = response.volt;
        this.voltage = batteryVolt;
        this.current = response.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.phaAdjust = response.phaAdjust;
        this.cosAdjust = response.cosAdjust;
        this.passingEffect = response.passingEffect;
        this.passingFlickersTimes = response.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(response.demiPha1, response.demiPha2, response.demiPha3);
        this.rightDemiColor = new ColorItem(response.demiCos1, response.demiCos2, response.demiCos3);
        this.demiAdjust = response.demiAdjust;
        this.demiEffect = response.demiEffect;
        this.demiOnOffFollowCos = response.demiOnOffFollowCos;
        this.demiSpeed = response.demiSpeed;
        this.startEffectCheck = response.startEffectCheck;
    }

    /**
     * Same mapping as the Sh2019 check packet except that startEffectCheck is not present and
     * keeps its previous value.
     */
    public final void loadPacket(Sh2019Response response) {
        this.active = response.activeBh == 2 || Intrinsics.areEqual(this.hardwareVersion, "1.0") || Intrinsics.areEqual(this.hardwareVersion, "1.1");
        short batteryVolt = response.volt;
        this.voltage = batteryVolt;
        this.current = response.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.phaAdjust = response.phaAdjust;
        this.cosAdjust = response.cosAdjust;
        this.passingEffect = response.passingEffect;
        this.passingFlickersTimes = response.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(response.demiPha1, response.demiPha2, response.demiPha3);
        this.rightDemiColor = new ColorItem(response.demiCos1, response.demiCos2, response.demiCos3);
        this.demiAdjust = response.demiAdjust;
        this.demiEffect = response.demiEffect;
        this.demiOnOffFollowCos = response.demiOnOffFollowCos;
        this.demiSpeed = response.demiSpeed;
    }

    /**
     * Unlike the Sh2019 packets this one does carry onOffPhaCos, and it also supplies
     * startEffectCheck even though it is not a check packet; hazard settings are still left
     * unchanged.
     */
    public final void loadPacket(Sh2020Response response) {
        this.active = response.activeBh == 2 || Intrinsics.areEqual(this.hardwareVersion, "1.0") || Intrinsics.areEqual(this.hardwareVersion, "1.1");
        short batteryVolt = response.volt;
        this.voltage = batteryVolt;
        this.current = response.curr;
        this.onOffPhaCos = response.onOffPhaCos;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.phaAdjust = response.phaAdjust;
        this.cosAdjust = response.cosAdjust;
        this.passingEffect = response.passingEffect;
        this.passingFlickersTimes = response.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(response.leftDemi1, response.leftDemi2, response.leftDemi3);
        this.rightDemiColor = new ColorItem(response.rightDemi1, response.rightDemi2, response.rightDemi3);
        this.demiAdjust = response.demiAdjust;
        this.demiEffect = response.demiEffect;
        this.demiOnOffFollowCos = response.demiOnOffFollowCos;
        this.demiSpeed = response.demiSpeed;
        this.startEffectCheck = response.startEffectCheck;
    }

    /**
     * Copies the full Satria set including hazardEffect and three check values;
     * hazardFlickersTimes is not in this packet and keeps its earlier value.
     */
    public final void loadPacket(SatriaCheckResponse response) {
        this.active = response.activeBh == 2 || Intrinsics.areEqual(this.hardwareVersion, "1.0") || Intrinsics.areEqual(this.hardwareVersion, "1.1");
        short batteryVolt = response.volt;
        this.voltage = batteryVolt;
        this.current = response.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.onOffPhaCos = response.onOffPhaCos;
        this.phaAdjust = response.phaAdjust;
        this.cosAdjust = response.cosAdjust;
        this.passingEffect = response.passingEffect;
        this.passingFlickersTimes = response.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(response.leftDemiFirst, response.leftDemiSecond, response.leftDemiThird);
        this.rightDemiColor = new ColorItem(response.rightDemiFirst, response.rightDemiSecond, response.rightDemiThird);
        this.demiAdjust = response.demiAdjust;
        this.demiEffect = response.demiEffect;
        this.demiOnOffFollowCos = response.demiOnOffFollowCos;
        this.hazardEffect = response.hazardEffect;
        this.demiSpeed = response.demiSpeeds;
        this.xnEffectCheck = response.xnF1Check;
        this.hazardNhayEffectCheck = response.hazardNhayEffectCheck;
        this.startEffectCheck = response.startEffectCheck;
    }

    /**
     * Same fields as the Satria check packet minus the three check values, which therefore keep
     * what the last check packet or configure left.
     */
    public final void loadPacket(SatriaResponse response) {
        this.active = response.activeBh == 2 || Intrinsics.areEqual(this.hardwareVersion, "1.0") || Intrinsics.areEqual(this.hardwareVersion, "1.1");
        short batteryVolt = response.volt;
        this.voltage = batteryVolt;
        this.current = response.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.onOffPhaCos = response.onOffPhaCos;
        this.phaAdjust = response.phaAdjust;
        this.cosAdjust = response.cosAdjust;
        this.passingEffect = response.passingEffect;
        this.passingFlickersTimes = response.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(response.leftDemiFirst, response.leftDemiSecond, response.leftDemiThird);
        this.rightDemiColor = new ColorItem(response.rightDemiFirst, response.rightDemiSecond, response.rightDemiThird);
        this.demiAdjust = response.demiAdjust;
        this.demiEffect = response.demiEffect;
        this.demiOnOffFollowCos = response.demiOnOffFollowCos;
        this.hazardEffect = response.hazardEffect;
        this.demiSpeed = response.demiSpeeds;
    }

    /**
     * Only a single demi colour triple exists in this packet, so leftDemiColor is replaced and
     * rightDemiColor keeps its previous or default colour.
     */
    public final void loadPacket(SonicCheckResponse response) {
        this.active = response.activeBh == 2 || Intrinsics.areEqual(this.hardwareVersion, "1.0") || Intrinsics.areEqual(this.hardwareVersion, "1.1");
        short batteryVolt = response.volt;
        this.voltage = batteryVolt;
        this.current = response.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.onOffPhaCos = response.onOffPhaCos;
        this.phaAdjust = response.phaAdjust;
        this.cosAdjust = response.cosAdjust;
        this.passingEffect = response.passingEffect;
        this.passingFlickersTimes = response.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(response.leftDemiR, response.leftDemiG, response.leftDemiB);
        this.demiAdjust = response.demiAdjust;
        this.demiEffect = response.demiEffect;
        this.demiOnOffFollowCos = response.demiOnOffFollowCos;
        this.demiSpeed = response.demiSpeed;
        this.startEffectCheck = response.startEffectCheck;
    }

    /**
     * Field names differ from the check variant (activeBH and current instead of activeBh and
     * curr) but the rule is the same: activeBH of 2, or hardware "1.0"/"1.1", makes the device
     * active.
     */
    public final void loadPacket(SonicResponse response) {
        this.active = response.activeBH == 2 || Intrinsics.areEqual(this.hardwareVersion, "1.0") || Intrinsics.areEqual(this.hardwareVersion, "1.1");
        short batteryVolt = response.volt;
        this.voltage = batteryVolt;
        this.current = response.current;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.onOffPhaCos = response.onOffPhaCos;
        this.phaAdjust = response.phaAdjust;
        this.cosAdjust = response.cosAdjust;
        this.passingEffect = response.passingEffect;
        this.passingFlickersTimes = response.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(response.leftDemiR, response.leftDemiG, response.leftDemiB);
        this.demiAdjust = response.demiAdjust;
        this.demiEffect = response.demiEffect;
        this.demiOnOffFollowCos = response.demiOnOffFollowCos;
        this.demiSpeed = response.demiSpeed;
    }

    /**
     * Treats every Vario2017 packet as active without any activeBh test, and carries the complete
     * demi, xn and audi colour sets plus the three check values; xnStayOn is not in this packet.
     */
    public final void loadPacket(Vario2017Response response) {
        this.active = true;
        short batteryVolt = response.volt;
        this.voltage = batteryVolt;
        this.current = response.current;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.onOffPhaCos = response.onOffPhaCos;
        this.phaAdjust = response.phaAdjust;
        this.cosAdjust = response.cosAdjust;
        this.passingEffect = response.passingEffect;
        this.passingFlickersTimes = response.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(response.leftDemiA, response.leftDemiB, response.leftDemiC);
        this.rightDemiColor = new ColorItem(response.rightDemiA, response.rightDemiB, response.rightDemiC);
        this.demiAdjust = response.demiAdjust;
        this.demiEffect = response.demiEffect;
        this.demiOnOffFollowCos = response.demiOnOffFollowCos;
        this.demiIsXn = response.demiIsXn;
        this.leftXnColor = new ColorItem(response.leftXnA, response.leftXnB, response.leftXnC);
        this.rightXnColor = new ColorItem(response.rightXnA, response.rightXnB, response.rightXnC);
        this.hazardEffect = response.hazardEffect;
        this.hazardFlickersTimes = response.hazardFlickersTimes;
        this.demiSpeed = response.demiSpeed;
        this.audiEnabled = response.activeAudiStatus == 1;
        this.leftAudiColor = new ColorItem(response.leftAudiA, response.leftAudiB, response.leftAudiC);
        this.rightAudiColor = new ColorItem(response.rightAudiA, response.rightAudiB, response.rightAudiC);
        this.xnEffectCheck = response.xnF1Check;
        this.hazardNhayEffectCheck = response.hazardNhayEffectCheck;
        this.startEffectCheck = response.startEffectCheck;
    }

    /**
     * Also active for every packet; the check values come from the xnEffect byte and its siblings,
     * while audiEnabled and the audi colours are not in this packet and keep their previous
     * values.
     */
    public final void loadPacket(Vario2018V2Response response) {
        this.active = true;
        this.voltage = response.volt;
        this.current = response.current;
        // Reads volt a second time instead of reusing the widened value; the result is the same
        // because the short is widened identically both times, e.g. 140 gives 80 percent.
        this.batteryPercent = toBatteryPercent(response.volt);
        this.onOffPhaCos = response.onOffPhaCos;
        this.phaAdjust = response.phaAdjust;
        this.cosAdjust = response.cosAdjust;
        this.passingEffect = response.passingEffect;
        this.passingFlickersTimes = response.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(response.leftDemiA, response.leftDemiB, response.leftDemiC);
        this.rightDemiColor = new ColorItem(response.rightDemiA, response.rightDemiB, response.rightDemiC);
        this.demiAdjust = response.demiAdjust;
        this.demiEffect = response.demiEffect;
        this.demiOnOffFollowCos = response.demiOnOffFollowCos;
        this.leftXnColor = new ColorItem(response.leftXnA, response.leftXnB, response.leftXnC);
        this.rightXnColor = new ColorItem(response.rightXnA, response.rightXnB, response.rightXnC);
        this.xnStayOn = response.xnStayOn;
        this.hazardEffect = response.hazardEffect;
        this.hazardFlickersTimes = response.xnFlickersTimes;
        this.demiIsXn = response.demiIsXn;
        this.demiSpeed = response.demiSpeed;
        this.xnEffectCheck = response.xnEffect;
        this.hazardNhayEffectCheck = response.hazardNhayEffectCheck;
        this.startEffectCheck = response.startEffectCheck;
    }

    /**
     * This packet has no colour bytes at all, so every ColorItem field keeps its previous or
     * default value while the settings and three check values are replaced.
     */
    public final void loadPacket(Vario72wCheckResponse response) {
        this.active = response.activeBH == 2 || Intrinsics.areEqual(this.hardwareVersion, "1.0") || Intrinsics.areEqual(this.hardwareVersion, "1.1");
        short batteryVolt = response.volt;
        this.voltage = batteryVolt;
        this.current = response.current;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.onOffPhaCos = response.onOffPhaCos;
        this.phaAdjust = response.phaAdjust;
        this.cosAdjust = response.cosAdjust;
        this.passingEffect = response.passingEffect;
        this.passingFlickersTimes = response.passingFlickersTimes;
        this.demiAdjust = response.demiAdjust;
        this.demiEffect = response.demiEffect;
        this.demiOnOffFollowCos = response.demiOnOffFollowCos;
        this.demiIsXn = response.demiIsXn;
        this.xnStayOn = response.xnStayOn;
        this.hazardEffect = response.hazardEffect;
        this.hazardFlickersTimes = response.hazardFlickersTimes;
        this.demiSpeed = response.demiSpeed;
        this.xnEffectCheck = response.xnEffect;
        this.hazardNhayEffectCheck = response.hazardNhayEffectCheck;
        this.startEffectCheck = response.startEffectCheck;
    }

    /**
     * Same fields as the Vario72w check packet without the three check values, which stay as the
     * last check packet or configure left them.
     */
    public final void loadPacket(Vario72wResponse response) {
        this.active = response.activeBH == 2 || Intrinsics.areEqual(this.hardwareVersion, "1.0") || Intrinsics.areEqual(this.hardwareVersion, "1.1");
        short batteryVolt = response.volt;
        this.voltage = batteryVolt;
        this.current = response.current;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.onOffPhaCos = response.onOffPhaCos;
        this.phaAdjust = response.phaAdjust;
        this.cosAdjust = response.cosAdjust;
        this.passingEffect = response.passingEffect;
        this.passingFlickersTimes = response.passingFlickersTimes;
        this.demiAdjust = response.demiAdjust;
        this.demiEffect = response.demiEffect;
        this.demiOnOffFollowCos = response.demiOnOffFollowCos;
        this.demiIsXn = response.demiIsXn;
        this.xnStayOn = response.xnStayOn;
        this.hazardEffect = response.hazardEffect;
        this.hazardFlickersTimes = response.hazardFlickersTimes;
        this.demiSpeed = response.demiSpeed;
    }

    /**
     * Device-response variant of the back-unit packet: active depends only on activeBh == 2 with
     * no hardware-version override, and there is no current reading, so current keeps its previous
     * value.
     */
    public final void loadPacket(app.device.response.VarioBack varioBack) {
        this.active = varioBack.activeBh == 2;
        short batteryVolt = varioBack.volt;
        this.voltage = batteryVolt;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.leftDemiColor = new ColorItem(varioBack.leftDemi1, varioBack.leftDemi2, varioBack.leftDemi3);
        this.rightDemiColor = new ColorItem(varioBack.rightDemi1, varioBack.rightDemi2, varioBack.rightDemi3);
        this.demiAdjust = varioBack.demiAdjust;
        // The packet's stopEffect byte is stored as demiEffect without change; the protocol
        // VarioBack loader below remaps one value first.
        this.demiEffect = varioBack.stopEffect;
        this.demiIsXn = varioBack.demiIsXn;
        this.hazardEffect = varioBack.hazardEffect;
        this.hazardFlickersTimes = varioBack.hazardFlickersTimes;
        this.stopTimes = varioBack.stopTimes;
        // Newer firmware reports the same byte as the audi-follow setting
        if (new Version(this.firmwareVersion).isAtLeast("2.1")) {
            this.xnFollowAudi = varioBack.xnFollowAudi;
        } else {
            // On firmware below 2.1, for example "2.0", the byte goes to xnEffectCheck and
            // xnFollowAudi keeps its previous value; on "2.1" or later the reverse happens and
            // xnEffectCheck is left alone.
            this.xnEffectCheck = varioBack.xnFollowAudi;
        }
    }

    /**
     * Protocol variant of the back-unit packet: Java picks this overload or the fully qualified
     * app.device.response one by the argument's declared type, and this one marks the device
     * active unconditionally.
     */
    public final void loadPacket(VarioBack varioBack) {
        this.active = true;
        short batteryVolt = varioBack.voltage;
        this.voltage = batteryVolt;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.leftDemiColor = new ColorItem(varioBack.leftDemiFirst, varioBack.leftDemiSecond, varioBack.leftDemiThird);
        this.rightDemiColor = new ColorItem(varioBack.rightDemiFirst, varioBack.rightDemiSecond, varioBack.rightDemiThird);
        this.demiAdjust = varioBack.demiAdjust;
        short stopEffectCode = varioBack.stopEffect;
        // A stopEffect of 5 is stored as 3, and every other code passes through unchanged, so 2
        // stays 2 and 3 stays 3; two different input codes can therefore end up as the same
        // demiEffect.
        this.demiEffect = stopEffectCode == 5 ? 3 : stopEffectCode;
        this.demiIsXn = varioBack.demiIsXn;
        this.hazardEffect = varioBack.hazardEffect;
        this.hazardFlickersTimes = varioBack.hazardFlickersTimes;
        this.stopTimes = varioBack.stopTimes;
        // Uses the same 2.1 threshold as the device variant to choose whether the shared byte
        // becomes xnFollowAudi or xnEffectCheck; the field not chosen keeps its earlier value.
        if (new Version(this.firmwareVersion).isAtLeast("2.1")) {
            this.xnFollowAudi = varioBack.xnFollowAudi;
        } else {
            this.xnEffectCheck = varioBack.xnFollowAudi;
        }
    }

    /**
     * Same active rule as the other activeBh loaders; copies demi and xn colours, xnStayOn, hazard
     * settings, speed, and the xn and start check values, but this packet has no onOffPhaCos,
     * pha/cos adjust or passing fields, and no hazard-blink check, so those stay as they were.
     */
    public final void loadPacket(VarioBasicCheck varioBasicCheck) {
        this.active = varioBasicCheck.activeBh == 2 || Intrinsics.areEqual(this.hardwareVersion, "1.0") || Intrinsics.areEqual(this.hardwareVersion, "1.1");
        short batteryVolt = varioBasicCheck.volt;
        this.voltage = batteryVolt;
        this.current = varioBasicCheck.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.leftDemiColor = new ColorItem(varioBasicCheck.leftDemi1, varioBasicCheck.leftDemi2, varioBasicCheck.leftDemi3);
        this.rightDemiColor = new ColorItem(varioBasicCheck.rightDemi1, varioBasicCheck.rightDemi2, varioBasicCheck.rightDemi3);
        this.demiAdjust = varioBasicCheck.demiAdjust;
        this.demiEffect = varioBasicCheck.demiEffect;
        this.demiOnOffFollowCos = varioBasicCheck.demiOnOffFollowCos;
        this.demiIsXn = varioBasicCheck.demiIsXn;
        this.leftXnColor = new ColorItem(varioBasicCheck.leftXn1, varioBasicCheck.leftXn2, varioBasicCheck.leftXn3);
        this.rightXnColor = new ColorItem(varioBasicCheck.rightXn1, varioBasicCheck.rightXn2, varioBasicCheck.rightXn3);
        this.xnStayOn = varioBasicCheck.xnStayOn;
        this.hazardEffect = varioBasicCheck.hazardEffect;
        this.hazardFlickersTimes = varioBasicCheck.hazardFlickersTimes;
        this.demiSpeed = varioBasicCheck.demiSpeed;
        this.xnEffectCheck = varioBasicCheck.xnEffect;
        this.startEffectCheck = varioBasicCheck.startEffectCheck;
    }

    /**
     * Same mapping as VarioBasicCheck without the two check values, which keep their earlier
     * values.
     */
    public final void loadPacket(VarioBasic varioBasic) {
        this.active = varioBasic.activeBh == 2 || Intrinsics.areEqual(this.hardwareVersion, "1.0") || Intrinsics.areEqual(this.hardwareVersion, "1.1");
        short batteryVolt = varioBasic.volt;
        this.voltage = batteryVolt;
        this.current = varioBasic.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.leftDemiColor = new ColorItem(varioBasic.leftDemi1, varioBasic.leftDemi2, varioBasic.leftDemi3);
        this.rightDemiColor = new ColorItem(varioBasic.rightDemi1, varioBasic.rightDemi2, varioBasic.rightDemi3);
        this.demiAdjust = varioBasic.demiAdjust;
        this.demiEffect = varioBasic.demiEffect;
        this.demiOnOffFollowCos = varioBasic.demiOnOffFollowCos;
        this.demiIsXn = varioBasic.demiIsXn;
        this.leftXnColor = new ColorItem(varioBasic.leftXn1, varioBasic.leftXn2, varioBasic.leftXn3);
        this.rightXnColor = new ColorItem(varioBasic.rightXn1, varioBasic.rightXn2, varioBasic.rightXn3);
        this.xnStayOn = varioBasic.xnStayOn;
        this.hazardEffect = varioBasic.hazardEffect;
        this.hazardFlickersTimes = varioBasic.hazardFlickersTimes;
        this.demiSpeed = varioBasic.demiSpeed;
    }

    /**
     * Device-response VarioLiteCheck: active is true only when activeBh is 2, with no
     * hardware-version override, and the packet has no colour triples, so all ColorItem fields are
     * left unchanged.
     */
    public final void loadPacket(VarioLiteCheck varioLiteCheck) {
        this.active = varioLiteCheck.activeBh == 2;
        short batteryVolt = varioLiteCheck.volt;
        this.voltage = batteryVolt;
        this.current = varioLiteCheck.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.onOffPhaCos = varioLiteCheck.onOffPhaCos;
        this.phaAdjust = varioLiteCheck.phaAdjust;
        this.cosAdjust = varioLiteCheck.cosAdjust;
        this.passingEffect = varioLiteCheck.passingEffect;
        this.passingFlickersTimes = varioLiteCheck.passingFlickersTimes;
        this.demiAdjust = varioLiteCheck.demiAdjust;
        this.demiEffect = varioLiteCheck.demiEffect;
        this.demiOnOffFollowCos = varioLiteCheck.demiOnOffFollowCos;
        this.demiIsXn = varioLiteCheck.demiIsXn;
        this.xnStayOn = varioLiteCheck.xnStayOn;
        this.hazardEffect = varioLiteCheck.hazardEffect;
        this.hazardFlickersTimes = varioLiteCheck.hazardFlickersTimes;
        // The speed byte in this packet is named checkDemiSpeed; it still lands in demiSpeed like
        // every other loader's speed value.
        this.demiSpeed = varioLiteCheck.checkDemiSpeed;
        this.xnEffectCheck = varioLiteCheck.xnEffect;
        this.hazardNhayEffectCheck = varioLiteCheck.hazardNhayEffectCheck;
        this.startEffectCheck = varioLiteCheck.startEffectCheck;
    }

    /**
     * Protocol variant of VarioLiteCheck, chosen by the argument's declared type: always active,
     * reads voltage and current under those names, and takes the three check values from
     * check-prefixed fields.
     */
    public final void loadPacket(app.protocol.response.VarioLiteCheck varioLiteCheck) {
        this.active = true;
        short batteryVolt = varioLiteCheck.voltage;
        this.voltage = batteryVolt;
        this.current = varioLiteCheck.current;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.onOffPhaCos = varioLiteCheck.onOffPhaCos;
        this.phaAdjust = varioLiteCheck.phaAdjust;
        this.cosAdjust = varioLiteCheck.cosAdjust;
        this.passingEffect = varioLiteCheck.passingEffect;
        this.passingFlickersTimes = varioLiteCheck.passingFlickersTimes;
        this.demiAdjust = varioLiteCheck.demiAdjust;
        this.demiEffect = varioLiteCheck.demiEffect;
        this.demiOnOffFollowCos = varioLiteCheck.demiOnOffFollowCos;
        this.demiIsXn = varioLiteCheck.demiIsXn;
        this.xnStayOn = varioLiteCheck.xnStayOn;
        this.hazardEffect = varioLiteCheck.hazardEffect;
        this.hazardFlickersTimes = varioLiteCheck.hazardFlickersTimes;
        this.demiSpeed = varioLiteCheck.checkDemiSpeed;
        this.xnEffectCheck = varioLiteCheck.checkXnF1Check;
        this.hazardNhayEffectCheck = varioLiteCheck.checkHazardNhayEffectCheck;
        this.startEffectCheck = varioLiteCheck.checkStartEffectCheck;
    }

    /**
     * Device-response VarioLite: active only when activeBh is 2; no speed, colour or check bytes,
     * so those fields keep their previous values.
     */
    public final void loadPacket(app.device.response.VarioLite varioLite) {
        this.active = varioLite.activeBh == 2;
        short batteryVolt = varioLite.volt;
        this.voltage = batteryVolt;
        this.current = varioLite.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.onOffPhaCos = varioLite.onOffPhaCos;
        this.phaAdjust = varioLite.phaAdjust;
        this.cosAdjust = varioLite.cosAdjust;
        this.passingEffect = varioLite.passingEffect;
        this.passingFlickersTimes = varioLite.passingFlickersTimes;
        this.demiAdjust = varioLite.demiAdjust;
        this.demiEffect = varioLite.demiEffect;
        this.demiOnOffFollowCos = varioLite.demiOnOffFollowCos;
        this.demiIsXn = varioLite.demiIsXn;
        this.xnStayOn = varioLite.xnStayOn;
        this.hazardEffect = varioLite.hazardEffect;
        this.hazardFlickersTimes = varioLite.hazardFlickersTimes;
    }

    /**
     * Protocol VarioLite: same settings as the device variant above, but active is set
     * unconditionally.
     */
    public final void loadPacket(VarioLite varioLite) {
        this.active = true;
        short batteryVolt = varioLite.voltage;
        this.voltage = batteryVolt;
        this.current = varioLite.current;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.onOffPhaCos = varioLite.onOffPhaCos;
        this.phaAdjust = varioLite.phaAdjust;
        this.cosAdjust = varioLite.cosAdjust;
        this.passingEffect = varioLite.passingEffect;
        this.passingFlickersTimes = varioLite.passingFlickersTimes;
        this.demiAdjust = varioLite.demiAdjust;
        this.demiEffect = varioLite.demiEffect;
        this.demiOnOffFollowCos = varioLite.demiOnOffFollowCos;
        this.demiIsXn = varioLite.demiIsXn;
        this.xnStayOn = varioLite.xnStayOn;
        this.hazardEffect = varioLite.hazardEffect;
        this.hazardFlickersTimes = varioLite.hazardFlickersTimes;
    }

    /**
     * Copies the full Vario Pro check set; the trailing reserved byte is stored as
     * stopXnEffectCheck only when ActivationUtils.isSupported accepts the configured type and
     * firmware, and otherwise the old stopXnEffectCheck stays.
     */
    public final void loadPacket(VarioProCheckResponse varioProCheckResponse) {
        this.active = varioProCheckResponse.activeBh == 2;
        short batteryVolt = varioProCheckResponse.volt;
        this.voltage = batteryVolt;
        this.current = varioProCheckResponse.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.onOffPhaCos = varioProCheckResponse.onOffPhaCos;
        this.phaAdjust = varioProCheckResponse.phaAdjust;
        this.cosAdjust = varioProCheckResponse.cosAdjust;
        this.passingEffect = varioProCheckResponse.passingEffect;
        this.passingFlickersTimes = varioProCheckResponse.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(varioProCheckResponse.leftDemi1, varioProCheckResponse.leftDemi2, varioProCheckResponse.leftDemi3);
        this.rightDemiColor = new ColorItem(varioProCheckResponse.rightDemi1, varioProCheckResponse.rightDemi2, varioProCheckResponse.rightDemi3);
        this.demiAdjust = varioProCheckResponse.demiAdjust;
        this.demiEffect = varioProCheckResponse.demiEffect;
        this.demiOnOffFollowCos = varioProCheckResponse.demiOnOffFollowCos;
        this.demiIsXn = varioProCheckResponse.demiIsXn;
        this.leftXnColor = new ColorItem(varioProCheckResponse.leftXn1, varioProCheckResponse.leftXn2, varioProCheckResponse.leftXn3);
        this.rightXnColor = new ColorItem(varioProCheckResponse.rightXn1, varioProCheckResponse.rightXn2, varioProCheckResponse.rightXn3);
        this.xnStayOn = varioProCheckResponse.xnStayOn;
        this.hazardEffect = varioProCheckResponse.hazardEffect;
        this.hazardFlickersTimes = varioProCheckResponse.hazardFlickersTimes;
        this.demiSpeed = varioProCheckResponse.demiSpeed;
        this.xnEffectCheck = varioProCheckResponse.xnEffect;
        this.hazardNhayEffectCheck = varioProCheckResponse.hazardNhayEffectCheck;
        this.startEffectCheck = varioProCheckResponse.startEffectCheck;
        // isSupported is handed the values stored by configure, so calling this loader before
        // configure checks against the default type and an empty version string.
        if (ActivationUtils.isSupported(this.deviceType, this.firmwareVersion)) {
            this.stopXnEffectCheck = varioProCheckResponse.reserved;
        }
    }

    /**
     * Protocol counterpart of the Vario Pro check loader with the same conditional use of the
     * reserved byte, but active is set unconditionally instead of from activeBh.
     */
    public final void loadPacket(VarioProCheck varioProCheck) {
        this.active = true;
        short batteryVolt = varioProCheck.voltage;
        this.voltage = batteryVolt;
        this.current = varioProCheck.current;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.onOffPhaCos = varioProCheck.onOffPhaCos;
        this.phaAdjust = varioProCheck.phaAdjust;
        this.cosAdjust = varioProCheck.cosAdjust;
        this.passingEffect = varioProCheck.passingEffect;
        this.passingFlickersTimes = varioProCheck.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(varioProCheck.leftDemiFirst, varioProCheck.leftDemiSecond, varioProCheck.leftDemiThird);
        this.rightDemiColor = new ColorItem(varioProCheck.rightDemiFirst, varioProCheck.rightDemiSecond, varioProCheck.rightDemiThird);
        this.demiAdjust = varioProCheck.demiAdjust;
        this.demiEffect = varioProCheck.demiEffect;
        this.demiOnOffFollowCos = varioProCheck.demiOnOffFollowCos;
        this.demiIsXn = varioProCheck.demiIsXn;
        this.leftXnColor = new ColorItem(varioProCheck.leftXnFirst, varioProCheck.leftXnSecond, varioProCheck.leftXnThird);
        this.rightXnColor = new ColorItem(varioProCheck.rightXnFirst, varioProCheck.rightXnSecond, varioProCheck.rightXnThird);
        this.xnStayOn = varioProCheck.xnStayOn;
        this.hazardEffect = varioProCheck.hazardEffect;
        this.hazardFlickersTimes = varioProCheck.hazardFlickersTimes;
        this.demiSpeed = varioProCheck.demiSpeed;
        this.xnEffectCheck = varioProCheck.xnEffect;
        this.hazardNhayEffectCheck = varioProCheck.hazardNhayEffectCheck;
        this.startEffectCheck = varioProCheck.startEffectCheck;
        if (ActivationUtils.isSupported(this.deviceType, this.firmwareVersion)) {
            this.stopXnEffectCheck = varioProCheck.reserved;
        }
    }

    /**
     * Full Vario Pro settings and colours without speed or check values; active is true only for
     * activeBh 2, with no hardware override.
     */
    public final void loadPacket(VarioProResponse varioProResponse) {
        this.active = varioProResponse.activeBh == 2;
        short batteryVolt = varioProResponse.volt;
        this.voltage = batteryVolt;
        this.current = varioProResponse.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.onOffPhaCos = varioProResponse.onOffPhaCos;
        this.phaAdjust = varioProResponse.phaAdjust;
        this.cosAdjust = varioProResponse.cosAdjust;
        this.passingEffect = varioProResponse.passingEffect;
        this.passingFlickersTimes = varioProResponse.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(varioProResponse.leftDemi1, varioProResponse.leftDemi2, varioProResponse.leftDemi3);
        this.rightDemiColor = new ColorItem(varioProResponse.rightDemi1, varioProResponse.rightDemi2, varioProResponse.rightDemi3);
        this.demiAdjust = varioProResponse.demiAdjust;
        this.demiEffect = varioProResponse.demiEffect;
        this.demiOnOffFollowCos = varioProResponse.demiOnOffFollowCos;
        this.demiIsXn = varioProResponse.demiIsXn;
        this.leftXnColor = new ColorItem(varioProResponse.leftXn1, varioProResponse.leftXn2, varioProResponse.leftXn3);
        this.rightXnColor = new ColorItem(varioProResponse.rightXn1, varioProResponse.rightXn2, varioProResponse.rightXn3);
        this.xnStayOn = varioProResponse.xnStayOn;
        this.hazardEffect = varioProResponse.hazardEffect;
        this.hazardFlickersTimes = varioProResponse.hazardFlickersTimes;
    }

    /**
     * Returns the type set by configure, or the default until configure has run.
     */
    public final int getDeviceType() {
        return this.deviceType;
    }

    /**
     * Protocol Vario Pro packet: always active, same settings as the device variant, and no speed
     * or check bytes.
     */
    public final void loadPacket(VarioPro varioPro) {
        this.active = true;
        short volt = varioPro.voltage;
        this.voltage = volt;
        this.current = varioPro.current;
        this.batteryPercent = toBatteryPercent(volt);
        this.onOffPhaCos = varioPro.onOffPhaCos;
        this.phaAdjust = varioPro.phaAdjust;
        this.cosAdjust = varioPro.cosAdjust;
        this.passingEffect = varioPro.passingEffect;
        this.passingFlickersTimes = varioPro.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(varioPro.leftDemiFirst, varioPro.leftDemiSecond, varioPro.leftDemiThird);
        this.rightDemiColor = new ColorItem(varioPro.rightDemiFirst, varioPro.rightDemiSecond, varioPro.rightDemiThird);
        this.demiAdjust = varioPro.demiAdjust;
        this.demiEffect = varioPro.demiEffect;
        this.demiOnOffFollowCos = varioPro.demiOnOffFollowCos;
        this.demiIsXn = varioPro.demiIsXn;
        this.leftXnColor = new ColorItem(varioPro.leftXnFirst, varioPro.leftXnSecond, varioPro.leftXnThird);
        this.rightXnColor = new ColorItem(varioPro.rightXnFirst, varioPro.rightXnSecond, varioPro.rightXnThird);
        this.xnStayOn = varioPro.xnStayOn;
        this.hazardEffect = varioPro.hazardEffect;
        this.hazardFlickersTimes = varioPro.hazardFlickersTimes;
    }

    /**
     * Returns the version last passed to configure; the version-gated loaders read the same field.
     */
    public final String getFirmwareVersion() {
        return this.firmwareVersion;
    }

    /**
     * Vario Pro packet with the audi section added: audiEnabled and both audi colours are replaced
     * alongside demi and xn colours; active still needs activeBh 2.
     */
    public final void loadPacket(VarioProAudiResponse varioProAudiResponse) {
        this.active = varioProAudiResponse.activeBh == 2;
        short batteryVolt = varioProAudiResponse.volt;
        this.voltage = batteryVolt;
        this.current = varioProAudiResponse.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.onOffPhaCos = varioProAudiResponse.onOffPhaCos;
        this.phaAdjust = varioProAudiResponse.phaAdjust;
        this.cosAdjust = varioProAudiResponse.cosAdjust;
        this.passingEffect = varioProAudiResponse.passingEffect;
        this.passingFlickersTimes = varioProAudiResponse.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(varioProAudiResponse.leftDemi1, varioProAudiResponse.leftDemi2, varioProAudiResponse.leftDemi3);
        this.rightDemiColor = new ColorItem(varioProAudiResponse.rightDemi1, varioProAudiResponse.rightDemi2, varioProAudiResponse.rightDemi3);
        this.demiAdjust = varioProAudiResponse.demiAdjust;
        this.demiEffect = varioProAudiResponse.demiEffect;
        this.demiOnOffFollowCos = varioProAudiResponse.demiOnOffFollowCos;
        this.demiIsXn = varioProAudiResponse.demiIsXn;
        this.leftXnColor = new ColorItem(varioProAudiResponse.leftXn1, varioProAudiResponse.leftXn2, varioProAudiResponse.leftXn3);
        this.rightXnColor = new ColorItem(varioProAudiResponse.rightXn1, varioProAudiResponse.rightXn2, varioProAudiResponse.rightXn3);
        this.xnStayOn = varioProAudiResponse.xnStayOn;
        this.hazardEffect = varioProAudiResponse.hazardEffect;
        this.hazardFlickersTimes = varioProAudiResponse.hazardFlickersTimes;
        this.demiSpeed = varioProAudiResponse.demiSpeed;
        this.audiEnabled = varioProAudiResponse.activeAudiStatus == 1;
        this.leftAudiColor = new ColorItem(varioProAudiResponse.leftAudi1, varioProAudiResponse.leftAudi2, varioProAudiResponse.leftAudi3);
        this.rightAudiColor = new ColorItem(varioProAudiResponse.rightAudi1, varioProAudiResponse.rightAudi2, varioProAudiResponse.rightAudi3);
    }

    /**
     * Reflects the last loader or configure that touched audiEnabled; between packets it is not
     * recomputed.
     */
    public final boolean isAudiEnabled() {
        return this.audiEnabled;
    }

    /**
     * Protocol Vario Pro audi packet: same fields as the device variant, but active
     * unconditionally.
     */
    public final void loadPacket(VarioProAudi varioProAudi) {
        this.active = true;
        short batteryVolt = varioProAudi.voltage;
        this.voltage = batteryVolt;
        this.current = varioProAudi.current;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.onOffPhaCos = varioProAudi.onOffPhaCos;
        this.phaAdjust = varioProAudi.phaAdjust;
        this.cosAdjust = varioProAudi.cosAdjust;
        this.passingEffect = varioProAudi.passingEffect;
        this.passingFlickersTimes = varioProAudi.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(varioProAudi.leftDemiFirst, varioProAudi.leftDemiSecond, varioProAudi.leftDemiThird);
        this.rightDemiColor = new ColorItem(varioProAudi.rightDemiFirst, varioProAudi.rightDemiSecond, varioProAudi.rightDemiThird);
        this.demiAdjust = varioProAudi.demiAdjust;
        this.demiEffect = varioProAudi.demiEffect;
        this.demiOnOffFollowCos = varioProAudi.demiOnOffFollowCos;
        this.demiIsXn = varioProAudi.demiIsXn;
        this.leftXnColor = new ColorItem(varioProAudi.leftXnFirst, varioProAudi.leftXnSecond, varioProAudi.leftXnThird);
        this.rightXnColor = new ColorItem(varioProAudi.rightXnFirst, varioProAudi.rightXnSecond, varioProAudi.rightXnThird);
        this.xnStayOn = varioProAudi.xnStayOn;
        this.hazardEffect = varioProAudi.hazardEffect;
        this.hazardFlickersTimes = varioProAudi.hazardFlickersTimes;
        this.demiSpeed = varioProAudi.demiSpeed;
        this.audiEnabled = varioProAudi.activeAudiStatus == 1;
        this.leftAudiColor = new ColorItem(varioProAudi.leftAudiFirst, varioProAudi.leftAudiSecond, varioProAudi.leftAudiThird);
        this.rightAudiColor = new ColorItem(varioProAudi.rightAudiFirst, varioProAudi.rightAudiSecond, varioProAudi.rightAudiThird);
    }

    /**
     * Returns the sticky flag described on the locked field: once any locking packet is applied it
     * reads true until the next configure.
     */
    public final boolean isLocked() {
        return this.locked;
    }

    /**
     * Winner back-unit packet: active only for activeBh 2, no current reading, stopEffect stored
     * unchanged as demiEffect, and a firmware gate at 2.3 rather than the 2.1 used for the Vario
     * back unit.
     */
    public final void loadPacket(WinnerBackResponse winnerBackResponse) {
        this.active = winnerBackResponse.activeBh == 2;
        short batteryVolt = winnerBackResponse.volt;
        this.voltage = batteryVolt;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.leftDemiColor = new ColorItem(winnerBackResponse.leftDemi1, winnerBackResponse.leftDemi2, winnerBackResponse.leftDemi3);
        this.rightDemiColor = new ColorItem(winnerBackResponse.rightDemi1, winnerBackResponse.rightDemi2, winnerBackResponse.rightDemi3);
        this.demiAdjust = winnerBackResponse.demiAdjust;
        this.demiEffect = winnerBackResponse.stopEffect;
        this.demiIsXn = winnerBackResponse.demiIsXn;
        this.hazardEffect = winnerBackResponse.hazardEffect;
        this.hazardFlickersTimes = winnerBackResponse.hazardFlickersTimes;
        this.stopTimes = winnerBackResponse.stopTimes;
        // Firmware "2.3" or later stores the shared byte as xnFollowAudi; "2.2" or earlier stores
        // it as xnEffectCheck; whichever field is not chosen keeps its previous value.
        if (new Version(this.firmwareVersion).isAtLeast("2.3")) {
            this.xnFollowAudi = winnerBackResponse.xnFollowAudi;
        } else {
            this.xnEffectCheck = winnerBackResponse.xnFollowAudi;
        }
    }

    /**
     * Reports whatever the last loader that wrote it stored, or -100 after configure if no packet
     * has supplied it since.
     */
    public final int getXnEffectCheck() {
        return this.xnEffectCheck;
    }

    /**
     * Protocol Winner back unit: always active, with the same 2.3 gate choosing between
     * xnFollowAudi and xnEffectCheck for the shared byte.
     */
    public final void loadPacket(WinnerBack winnerBack) {
        this.active = true;
        short batteryVolt = winnerBack.voltage;
        this.voltage = batteryVolt;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.leftDemiColor = new ColorItem(winnerBack.leftDemiFirst, winnerBack.leftDemiSecond, winnerBack.leftDemiThird);
        this.rightDemiColor = new ColorItem(winnerBack.rightDemiFirst, winnerBack.rightDemiSecond, winnerBack.rightDemiThird);
        this.demiAdjust = winnerBack.demiAdjust;
        this.demiEffect = winnerBack.stopEffect;
        this.demiIsXn = winnerBack.demiIsXn;
        this.hazardEffect = winnerBack.hazardEffect;
        this.hazardFlickersTimes = winnerBack.hazardFlickersTimes;
        this.stopTimes = winnerBack.stopTimes;
        if (new Version(this.firmwareVersion).isAtLeast("2.3")) {
            this.xnFollowAudi = winnerBack.xnFollowAudi;
        } else {
            this.xnEffectCheck = winnerBack.xnFollowAudi;
        }
    }

    /**
     * Winner Lite check packet: no colour triples, so colours are untouched; active only for
     * activeBh 2, and the three check values come from xnEffect and its siblings.
     */
    public final void loadPacket(WinnerLiteCheckResponse winnerLiteCheckResponse) {
        this.active = winnerLiteCheckResponse.activeBh == 2;
        short batteryVolt = winnerLiteCheckResponse.volt;
        this.voltage = batteryVolt;
        this.current = winnerLiteCheckResponse.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.onOffPhaCos = winnerLiteCheckResponse.onOffPhaCos;
        this.phaAdjust = winnerLiteCheckResponse.phaAdjust;
        this.cosAdjust = winnerLiteCheckResponse.cosAdjust;
        this.passingEffect = winnerLiteCheckResponse.passingEffect;
        this.passingFlickersTimes = winnerLiteCheckResponse.passingFlickersTimes;
        this.demiAdjust = winnerLiteCheckResponse.demiAdjust;
        this.demiEffect = winnerLiteCheckResponse.demiEffect;
        this.demiOnOffFollowCos = winnerLiteCheckResponse.demiOnOffFollowCos;
        this.demiIsXn = winnerLiteCheckResponse.demiIsXn;
        this.hazardEffect = winnerLiteCheckResponse.hazardEffect;
        this.hazardFlickersTimes = winnerLiteCheckResponse.hazardFlickersTimes;
        this.demiSpeed = winnerLiteCheckResponse.demiSpeed;
        this.xnEffectCheck = winnerLiteCheckResponse.xnEffect;
        this.hazardNhayEffectCheck = winnerLiteCheckResponse.hazardNhayEffectCheck;
        this.startEffectCheck = winnerLiteCheckResponse.startEffectCheck;
    }

    /**
     * Minimal AirBlade 2019 packet: besides active and the battery fields, only the pha/cos
     * adjust, passing and demi effect settings change, leaving onOffPhaCos, colours, speed and
     * check values as they were.
     */
    public final void loadPacket(AirBlade2019Response response) {
        this.active = response.activeBh == 2 || Intrinsics.areEqual(this.hardwareVersion, "1.0") || Intrinsics.areEqual(this.hardwareVersion, "1.1");
        short batteryVolt = response.volt;
        this.voltage = batteryVolt;
        this.current = response.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.phaAdjust = response.phaAdjust;
        this.cosAdjust = response.cosAdjust;
        this.passingEffect = response.passingEffect;
        this.passingFlickersTimes = response.passingFlickersTimes;
        this.demiAdjust = response.demiAdjust;
        this.demiEffect = response.demiEffect;
    }

    /**
     * Protocol Winner Lite check packet: always active, and its xn check byte is read from
     * xnF1Check rather than xnEffect.
     */
    public final void loadPacket(WinnerLiteCheck winnerLiteCheck) {
        this.active = true;
        short batteryVolt = winnerLiteCheck.voltage;
        this.voltage = batteryVolt;
        this.current = winnerLiteCheck.current;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.onOffPhaCos = winnerLiteCheck.onOffPhaCos;
        this.phaAdjust = winnerLiteCheck.phaAdjust;
        this.cosAdjust = winnerLiteCheck.cosAdjust;
        this.passingEffect = winnerLiteCheck.passingEffect;
        this.passingFlickersTimes = winnerLiteCheck.passingFlickersTimes;
        this.demiAdjust = winnerLiteCheck.demiAdjust;
        this.demiEffect = winnerLiteCheck.demiEffect;
        this.demiOnOffFollowCos = winnerLiteCheck.demiOnOffFollowCos;
        this.demiIsXn = winnerLiteCheck.demiIsXn;
        this.hazardEffect = winnerLiteCheck.hazardEffect;
        this.hazardFlickersTimes = winnerLiteCheck.hazardFlickersTimes;
        this.demiSpeed = winnerLiteCheck.demiSpeed;
        this.xnEffectCheck = winnerLiteCheck.xnF1Check;
        this.hazardNhayEffectCheck = winnerLiteCheck.hazardNhayEffectCheck;
        this.startEffectCheck = winnerLiteCheck.startEffectCheck;
    }

    /**
     * audiEnabled is set before anything else, but the order has no effect because no later step
     * reads it; the colour triples this packet carries are named leftAudi and rightAudi and are
     * stored into the demi colour fields, while leftAudiColor and rightAudiColor are left
     * unchanged.
     */
    public final void loadPacket(AirbladeProAudiCheck response) {
        this.active = response.activeBh == 2 || Intrinsics.areEqual(this.hardwareVersion, "1.0") || Intrinsics.areEqual(this.hardwareVersion, "1.1");
        this.audiEnabled = response.activeAudiStatus == 1;
        short batteryVolt = response.volt;
        this.voltage = batteryVolt;
        this.current = response.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.phaAdjust = response.phaAdjust;
        this.cosAdjust = response.cosAdjust;
        this.passingEffect = response.passingEffect;
        this.passingFlickersTimes = response.passingFlickersTimes;
        this.demiAdjust = response.demiAdjust;
        this.demiEffect = response.demiEffect;
        this.demiSpeed = response.demiSpeed;
        this.leftDemiColor = new ColorItem(response.leftAudi1, response.leftAudi2, response.leftAudi3);
        this.rightDemiColor = new ColorItem(response.rightAudi1, response.rightAudi2, response.rightAudi3);
        this.startEffectCheck = response.startEffectCheck;
    }

    /**
     * Winner Lite settings without speed, colours or check values; active only for activeBh 2.
     */
    public final void loadPacket(WinnerLiteResponse winnerLiteResponse) {
        this.active = winnerLiteResponse.activeBh == 2;
        short batteryVolt = winnerLiteResponse.volt;
        this.voltage = batteryVolt;
        this.current = winnerLiteResponse.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.onOffPhaCos = winnerLiteResponse.onOffPhaCos;
        this.phaAdjust = winnerLiteResponse.phaAdjust;
        this.cosAdjust = winnerLiteResponse.cosAdjust;
        this.passingEffect = winnerLiteResponse.passingEffect;
        this.passingFlickersTimes = winnerLiteResponse.passingFlickersTimes;
        this.demiAdjust = winnerLiteResponse.demiAdjust;
        this.demiEffect = winnerLiteResponse.demiEffect;
        this.demiOnOffFollowCos = winnerLiteResponse.demiOnOffFollowCos;
        this.demiIsXn = winnerLiteResponse.demiIsXn;
        this.hazardEffect = winnerLiteResponse.hazardEffect;
        this.hazardFlickersTimes = winnerLiteResponse.hazardFlickersTimes;
    }

    /**
     * Same mapping as the AirbladeProAudi check packet except that startEffectCheck is not present
     * and keeps its previous value.
     */
    public final void loadPacket(AirbladeProAudi response) {
        this.active = response.activeBh == 2 || Intrinsics.areEqual(this.hardwareVersion, "1.0") || Intrinsics.areEqual(this.hardwareVersion, "1.1");
        this.audiEnabled = response.activeAudiStatus == 1;
        short batteryVolt = response.volt;
        this.voltage = batteryVolt;
        this.current = response.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.phaAdjust = response.phaAdjust;
        this.cosAdjust = response.cosAdjust;
        this.passingEffect = response.passingEffect;
        this.passingFlickersTimes = response.passingFlickersTimes;
        this.demiAdjust = response.demiAdjust;
        this.demiEffect = response.demiEffect;
        this.demiSpeed = response.demiSpeed;
        this.leftDemiColor = new ColorItem(response.leftAudi1, response.leftAudi2, response.leftAudi3);
        this.rightDemiColor = new ColorItem(response.rightAudi1, response.rightAudi2, response.rightAudi3);
    }

    /**
     * Protocol Winner Lite: same fields as WinnerLiteResponse, but active unconditionally.
     */
    public final void loadPacket(WinnerLite winnerLite) {
        this.active = true;
        short batteryVolt = winnerLite.voltage;
        this.voltage = batteryVolt;
        this.current = winnerLite.current;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.onOffPhaCos = winnerLite.onOffPhaCos;
        this.phaAdjust = winnerLite.phaAdjust;
        this.cosAdjust = winnerLite.cosAdjust;
        this.passingEffect = winnerLite.passingEffect;
        this.passingFlickersTimes = winnerLite.passingFlickersTimes;
        this.demiAdjust = winnerLite.demiAdjust;
        this.demiEffect = winnerLite.demiEffect;
        this.demiOnOffFollowCos = winnerLite.demiOnOffFollowCos;
        this.demiIsXn = winnerLite.demiIsXn;
        this.hazardEffect = winnerLite.hazardEffect;
        this.hazardFlickersTimes = winnerLite.hazardFlickersTimes;
    }

    /**
     * Sets speed and startEffectCheck, then audiEnabled from activeAudiStatus, and, like the other
     * AirBlade audi packets, puts the audi-named colour triples into the demi colour fields.
     */
    public final void loadPacket(AirBlade2019AudiResponse response) {
        this.active = response.activeBh == 2 || Intrinsics.areEqual(this.hardwareVersion, "1.0") || Intrinsics.areEqual(this.hardwareVersion, "1.1");
        short batteryVolt = response.volt;
        this.voltage = batteryVolt;
        this.current = response.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.phaAdjust = response.phaAdjust;
        this.cosAdjust = response.cosAdjust;
        this.passingEffect = response.passingEffect;
        this.passingFlickersTimes = response.passingFlickersTimes;
        this.demiAdjust = response.demiAdjust;
        this.demiEffect = response.demiEffect;
        this.demiSpeed = response.demiSpeed;
        this.startEffectCheck = response.startEffectCheck;
        this.audiEnabled = response.activeAudiStatus == 1;
        this.leftDemiColor = new ColorItem(response.leftAudi1, response.leftAudi2, response.leftAudi3);
        this.rightDemiColor = new ColorItem(response.rightAudi1, response.rightAudi2, response.rightAudi3);
    }

    /**
     * Winner Pro settings with demi colours but no xn colours, speed or check values; active only
     * for activeBh 2.
     */
    public final void loadPacket(WinnerProResponse winnerProResponse) {
        this.active = winnerProResponse.activeBh == 2;
        short batteryVolt = winnerProResponse.volt;
        this.voltage = batteryVolt;
        this.current = winnerProResponse.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.onOffPhaCos = winnerProResponse.onOffPhaCos;
        this.phaAdjust = winnerProResponse.phaAdjust;
        this.cosAdjust = winnerProResponse.cosAdjust;
        this.passingEffect = winnerProResponse.passingEffect;
        this.passingFlickersTimes = winnerProResponse.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(winnerProResponse.leftDemi1, winnerProResponse.leftDemi2, winnerProResponse.leftDemi3);
        this.rightDemiColor = new ColorItem(winnerProResponse.rightDemi1, winnerProResponse.rightDemi2, winnerProResponse.rightDemi3);
        this.demiAdjust = winnerProResponse.demiAdjust;
        this.demiEffect = winnerProResponse.demiEffect;
        this.demiOnOffFollowCos = winnerProResponse.demiOnOffFollowCos;
        this.demiIsXn = winnerProResponse.demiIsXn;
        this.hazardEffect = winnerProResponse.hazardEffect;
        this.hazardFlickersTimes = winnerProResponse.hazardFlickersTimes;
    }

    /**
     * Uses the activeBH spelling and the hardware override for active, and sets audiEnabled to
     * true for every packet of this type regardless of any status byte.
     */
    public final void loadPacket(AirbladeProResponse response) {
        this.active = response.activeBH == 2 || Intrinsics.areEqual(this.hardwareVersion, "1.0") || Intrinsics.areEqual(this.hardwareVersion, "1.1");
        short batteryVolt = response.volt;
        this.voltage = batteryVolt;
        this.current = response.current;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.phaAdjust = response.phaAdjust;
        this.cosAdjust = response.cosAdjust;
        this.passingEffect = response.passingEffect;
        this.passingFlickersTimes = response.passingFlickersTimes;
        this.demiAdjust = response.demiAdjust;
        this.demiEffect = response.demiEffect;
        this.audiEnabled = true;
    }

    /**
     * Protocol Winner Pro: same settings as WinnerProResponse, active unconditionally, and locked
     * is not touched.
     */
    public final void loadPacket(WinnerPro winnerPro) {
        this.active = true;
        short batteryVolt = winnerPro.voltage;
        this.voltage = batteryVolt;
        this.current = winnerPro.current;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.onOffPhaCos = winnerPro.onOffPhaCos;
        this.phaAdjust = winnerPro.phaAdjust;
        this.cosAdjust = winnerPro.cosAdjust;
        this.passingEffect = winnerPro.passingEffect;
        this.passingFlickersTimes = winnerPro.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(winnerPro.leftDemiFirst, winnerPro.leftDemiSecond, winnerPro.leftDemiThird);
        this.rightDemiColor = new ColorItem(winnerPro.rightDemiFirst, winnerPro.rightDemiSecond, winnerPro.rightDemiThird);
        this.demiAdjust = winnerPro.demiAdjust;
        this.demiEffect = winnerPro.demiEffect;
        this.demiOnOffFollowCos = winnerPro.demiOnOffFollowCos;
        this.demiIsXn = winnerPro.demiIsXn;
        this.hazardEffect = winnerPro.hazardEffect;
        this.hazardFlickersTimes = winnerPro.hazardFlickersTimes;
    }

    /**
     * Full audi check packet: sets locked to true every time, so the lock survives later packets
     * that don't touch it, and replaces demi, xn and audi colours plus the three check values.
     */
    public final void loadPacket(AudiCheckResponse audiCheckResponse) {
        this.active = audiCheckResponse.activeBH == 2 || Intrinsics.areEqual(this.hardwareVersion, "1.0") || Intrinsics.areEqual(this.hardwareVersion, "1.1");
        short batteryVolt = audiCheckResponse.volt;
        this.voltage = batteryVolt;
        this.current = audiCheckResponse.current;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.onOffPhaCos = audiCheckResponse.onOffPhaCos;
        this.phaAdjust = audiCheckResponse.phaAdjust;
        this.cosAdjust = audiCheckResponse.cosAdjust;
        this.passingEffect = audiCheckResponse.passingEffect;
        this.passingFlickersTimes = audiCheckResponse.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(audiCheckResponse.leftDemiA, audiCheckResponse.leftDemiB, audiCheckResponse.leftDemiC);
        this.rightDemiColor = new ColorItem(audiCheckResponse.rightDemiA, audiCheckResponse.rightDemiB, audiCheckResponse.rightDemiC);
        this.demiAdjust = audiCheckResponse.demiAdjust;
        this.demiEffect = audiCheckResponse.demiEffect;
        this.demiOnOffFollowCos = audiCheckResponse.demiOnOffFollowCos;
        this.demiIsXn = audiCheckResponse.demiIsXn;
        this.locked = true;
        this.leftXnColor = new ColorItem(audiCheckResponse.leftXnA, audiCheckResponse.leftXnB, audiCheckResponse.leftXnC);
        this.rightXnColor = new ColorItem(audiCheckResponse.rightXnA, audiCheckResponse.rightXnB, audiCheckResponse.rightXnC);
        this.hazardEffect = audiCheckResponse.hazardEffect;
        this.hazardFlickersTimes = audiCheckResponse.hazardFlickersTimes;
        this.demiSpeed = audiCheckResponse.demiSpeed;
        this.audiEnabled = audiCheckResponse.activeAudiStatus == 1;
        this.leftAudiColor = new ColorItem(audiCheckResponse.leftAudiA, audiCheckResponse.leftAudiB, audiCheckResponse.leftAudiC);
        this.rightAudiColor = new ColorItem(audiCheckResponse.rightAudiA, audiCheckResponse.rightAudiB, audiCheckResponse.rightAudiC);
        this.xnEffectCheck = audiCheckResponse.xnF1Check;
        this.hazardNhayEffectCheck = audiCheckResponse.hazardNhayEffectCheck;
        this.startEffectCheck = audiCheckResponse.startEffectCheck;
    }

    /**
     * Always active and always locked; carries demi and xn colours and hazard settings but no
     * speed, audi or check bytes.
     */
    public final void loadPacket(XnStatus xnStatus) {
        this.active = true;
        short batteryVolt = xnStatus.volt;
        this.voltage = batteryVolt;
        this.current = xnStatus.current;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.onOffPhaCos = xnStatus.onOffPhaCos;
        this.phaAdjust = xnStatus.phaAdjust;
        this.cosAdjust = xnStatus.cosAdjust;
        this.passingEffect = xnStatus.passingEffect;
        this.passingFlickersTimes = xnStatus.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(xnStatus.leftDemi1, xnStatus.leftDemi2, xnStatus.leftDemi3);
        this.rightDemiColor = new ColorItem(xnStatus.rightDemi1, xnStatus.rightDemi2, xnStatus.rightDemi3);
        this.demiAdjust = xnStatus.demiAdjust;
        this.demiEffect = xnStatus.demiEffect;
        this.demiOnOffFollowCos = xnStatus.demiOnOffFollowCos;
        this.demiIsXn = xnStatus.demiIsXn;
        this.locked = true;
        this.leftXnColor = new ColorItem(xnStatus.leftXn1, xnStatus.leftXn2, xnStatus.leftXn3);
        this.rightXnColor = new ColorItem(xnStatus.rightXn1, xnStatus.rightXn2, xnStatus.rightXn3);
        this.hazardEffect = xnStatus.hazardEffect;
        this.hazardFlickersTimes = xnStatus.hazardFlickersTimes;
    }

    /**
     * Uses the activeBh-or-hardware rule for active but sets locked to true unconditionally, so a
     * device counted as inactive can still end up locked.
     */
    public final void loadPacket(Airblade2020Response airblade2020Response) {
        this.active = airblade2020Response.activeBH == 2 || Intrinsics.areEqual(this.hardwareVersion, "1.0") || Intrinsics.areEqual(this.hardwareVersion, "1.1");
        short batteryVolt = airblade2020Response.volt;
        this.voltage = batteryVolt;
        this.current = airblade2020Response.current;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.onOffPhaCos = airblade2020Response.onOffPhaCos;
        this.phaAdjust = airblade2020Response.phaAdjust;
        this.cosAdjust = airblade2020Response.cosAdjust;
        this.passingEffect = airblade2020Response.passingEffect;
        this.passingFlickersTimes = airblade2020Response.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(airblade2020Response.leftDemiA, airblade2020Response.leftDemiB, airblade2020Response.leftDemiC);
        this.rightDemiColor = new ColorItem(airblade2020Response.rightDemiA, airblade2020Response.rightDemiB, airblade2020Response.rightDemiC);
        this.demiAdjust = airblade2020Response.demiAdjust;
        this.demiEffect = airblade2020Response.demiEffect;
        this.demiOnOffFollowCos = airblade2020Response.demiOnOffFollowCos;
        this.demiIsXn = airblade2020Response.demiIsXn;
        this.locked = true;
        this.leftXnColor = new ColorItem(airblade2020Response.leftXnA, airblade2020Response.leftXnB, airblade2020Response.leftXnC);
        this.rightXnColor = new ColorItem(airblade2020Response.rightXnA, airblade2020Response.rightXnB, airblade2020Response.rightXnC);
        this.hazardEffect = airblade2020Response.hazardEffect;
        this.hazardFlickersTimes = airblade2020Response.hazardFlickersTimes;
        this.demiSpeed = airblade2020Response.demiSpeed;
        this.audiEnabled = airblade2020Response.activeAudiStatus == 1;
        this.leftAudiColor = new ColorItem(airblade2020Response.leftAudiA, airblade2020Response.leftAudiB, airblade2020Response.leftAudiC);
        this.rightAudiColor = new ColorItem(airblade2020Response.rightAudiA, airblade2020Response.rightAudiB, airblade2020Response.rightAudiC);
    }

    /**
     * Always active and locked, with demi, xn and audi colours, speed and audiEnabled; the three
     * check values are not in this packet.
     */
    public final void loadPacket(XnAudiStatus xnAudiStatus) {
        this.active = true;
        short batteryVolt = xnAudiStatus.volt;
        this.voltage = batteryVolt;
        this.current = xnAudiStatus.current;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.onOffPhaCos = xnAudiStatus.onOffPhaCos;
        this.phaAdjust = xnAudiStatus.phaAdjust;
        this.cosAdjust = xnAudiStatus.cosAdjust;
        this.passingEffect = xnAudiStatus.passingEffect;
        this.passingFlickersTimes = xnAudiStatus.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(xnAudiStatus.leftDemi1, xnAudiStatus.leftDemi2, xnAudiStatus.leftDemi3);
        this.rightDemiColor = new ColorItem(xnAudiStatus.rightDemi1, xnAudiStatus.rightDemi2, xnAudiStatus.rightDemi3);
        this.demiAdjust = xnAudiStatus.demiAdjust;
        this.demiEffect = xnAudiStatus.demiEffect;
        this.demiOnOffFollowCos = xnAudiStatus.demiOnOffFollowCos;
        this.demiIsXn = xnAudiStatus.demiIsXn;
        this.locked = true;
        this.leftXnColor = new ColorItem(xnAudiStatus.leftXn1, xnAudiStatus.leftXn2, xnAudiStatus.leftXn3);
        this.rightXnColor = new ColorItem(xnAudiStatus.rightXn1, xnAudiStatus.rightXn2, xnAudiStatus.rightXn3);
        this.hazardEffect = xnAudiStatus.hazardEffect;
        this.hazardFlickersTimes = xnAudiStatus.hazardFlickersTimes;
        this.demiSpeed = xnAudiStatus.demiSpeed;
        this.audiEnabled = xnAudiStatus.activeAudiStatus == 1;
        this.leftAudiColor = new ColorItem(xnAudiStatus.leftAudi1, xnAudiStatus.leftAudi2, xnAudiStatus.leftAudi3);
        this.rightAudiColor = new ColorItem(xnAudiStatus.rightAudi1, xnAudiStatus.rightAudi2, xnAudiStatus.rightAudi3);
    }

    /**
     * Stores the value as given with no range check; configure does not reset it.
     */
    public final void setCalibCos(int value) {
        this.calibCos = value;
    }

    /**
     * Audi check packet with the full colour and check set; like the Vario Pro check loaders it
     * stores the reserved byte as stopXnEffectCheck only when ActivationUtils.isSupported accepts
     * the configured type and firmware.
     */
    public final void loadPacket(XnAudiCheckStatus xnAudiCheckStatus) {
        this.active = true;
        short batteryVolt = xnAudiCheckStatus.volt;
        this.voltage = batteryVolt;
        this.current = xnAudiCheckStatus.current;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.onOffPhaCos = xnAudiCheckStatus.onOffPhaCos;
        this.phaAdjust = xnAudiCheckStatus.phaAdjust;
        this.cosAdjust = xnAudiCheckStatus.cosAdjust;
        this.passingEffect = xnAudiCheckStatus.passingEffect;
        this.passingFlickersTimes = xnAudiCheckStatus.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(xnAudiCheckStatus.leftDemi1, xnAudiCheckStatus.leftDemi2, xnAudiCheckStatus.leftDemi3);
        this.rightDemiColor = new ColorItem(xnAudiCheckStatus.rightDemi1, xnAudiCheckStatus.rightDemi2, xnAudiCheckStatus.rightDemi3);
        this.demiAdjust = xnAudiCheckStatus.demiAdjust;
        this.demiEffect = xnAudiCheckStatus.demiEffect;
        this.demiOnOffFollowCos = xnAudiCheckStatus.demiOnOffFollowCos;
        this.demiIsXn = xnAudiCheckStatus.demiIsXn;
        this.locked = true;
        this.leftXnColor = new ColorItem(xnAudiCheckStatus.leftXn1, xnAudiCheckStatus.leftXn2, xnAudiCheckStatus.leftXn3);
        this.rightXnColor = new ColorItem(xnAudiCheckStatus.rightXn1, xnAudiCheckStatus.rightXn2, xnAudiCheckStatus.rightXn3);
        this.hazardEffect = xnAudiCheckStatus.hazardEffect;
        this.hazardFlickersTimes = xnAudiCheckStatus.hazardFlickersTimes;
        this.demiSpeed = xnAudiCheckStatus.demiSpeed;
        this.audiEnabled = xnAudiCheckStatus.activeAudiStatus == 1;
        this.leftAudiColor = new ColorItem(xnAudiCheckStatus.leftAudi1, xnAudiCheckStatus.leftAudi2, xnAudiCheckStatus.leftAudi3);
        this.rightAudiColor = new ColorItem(xnAudiCheckStatus.rightAudi1, xnAudiCheckStatus.rightAudi2, xnAudiCheckStatus.rightAudi3);
        this.xnEffectCheck = xnAudiCheckStatus.xnF1Check;
        this.hazardNhayEffectCheck = xnAudiCheckStatus.hazardNhayEffectCheck;
        this.startEffectCheck = xnAudiCheckStatus.startEffectCheck;
        if (ActivationUtils.isSupported(this.deviceType, this.firmwareVersion)) {
            this.stopXnEffectCheck = xnAudiCheckStatus.reserved;
        }
    }

    public final void setCalibPha(int value) {
        this.calibPha = value;
    }

    /**
     * Always active and locked; unlike the other gated loaders this packet has a dedicated
     * stopXnEffectCheck byte, which is still copied only when ActivationUtils.isSupported returns
     * true.
     */
    public final void loadPacket(WinnerProXnAudiCheckResponse winnerProXnAudiCheck) {
        this.active = true;
        short batteryVolt = winnerProXnAudiCheck.volt;
        this.voltage = batteryVolt;
        this.current = winnerProXnAudiCheck.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.onOffPhaCos = winnerProXnAudiCheck.onOffPhaCos;
        this.phaAdjust = winnerProXnAudiCheck.phaAdjust;
        this.cosAdjust = winnerProXnAudiCheck.cosAdjust;
        this.passingEffect = winnerProXnAudiCheck.passingEffect;
        this.passingFlickersTimes = winnerProXnAudiCheck.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(winnerProXnAudiCheck.leftDemi1, winnerProXnAudiCheck.leftDemi2, winnerProXnAudiCheck.leftDemi3);
        this.rightDemiColor = new ColorItem(winnerProXnAudiCheck.rightDemi1, winnerProXnAudiCheck.rightDemi2, winnerProXnAudiCheck.rightDemi3);
        this.demiAdjust = winnerProXnAudiCheck.demiAdjust;
        this.demiEffect = winnerProXnAudiCheck.demiEffect;
        this.demiOnOffFollowCos = winnerProXnAudiCheck.demiOnOffFollowCos;
        this.demiIsXn = winnerProXnAudiCheck.demiIsXn;
        this.locked = true;
        this.leftXnColor = new ColorItem(winnerProXnAudiCheck.leftXn1, winnerProXnAudiCheck.leftXn2, winnerProXnAudiCheck.leftXn3);
        this.rightXnColor = new ColorItem(winnerProXnAudiCheck.rightXn1, winnerProXnAudiCheck.rightXn2, winnerProXnAudiCheck.rightXn3);
        this.hazardEffect = winnerProXnAudiCheck.hazardEffect;
        this.hazardFlickersTimes = winnerProXnAudiCheck.hazardFlickersTimes;
        this.demiSpeed = winnerProXnAudiCheck.demiSpeed;
        this.audiEnabled = winnerProXnAudiCheck.activeAudiStatus == 1;
        this.leftAudiColor = new ColorItem(winnerProXnAudiCheck.leftAudi1, winnerProXnAudiCheck.leftAudi2, winnerProXnAudiCheck.leftAudi3);
        this.rightAudiColor = new ColorItem(winnerProXnAudiCheck.rightAudi1, winnerProXnAudiCheck.rightAudi2, winnerProXnAudiCheck.rightAudi3);
        this.xnEffectCheck = winnerProXnAudiCheck.xnEffect;
        this.hazardNhayEffectCheck = winnerProXnAudiCheck.hazardNhayEffectCheck;
        this.startEffectCheck = winnerProXnAudiCheck.startEffectCheck;
        if (ActivationUtils.isSupported(this.deviceType, this.firmwareVersion)) {
            this.stopXnEffectCheck = winnerProXnAudiCheck.stopXnEffectCheck;
        }
    }

    /**
     * Always active; the packet's left and right pha adjust bytes are stored in phaAdjust and
     * cosAdjust respectively, and this is the only loader that writes passingSole and the only one
     * that writes stopXnEffectCheck without an ActivationUtils check.
     */
    public final void loadPacket(Exciter155Pha exciter155Pha) {
        this.active = true;
        short batteryVolt = exciter155Pha.volt;
        this.voltage = batteryVolt;
        this.current = exciter155Pha.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.phaAdjust = exciter155Pha.phaLeftAdjust;
        this.cosAdjust = exciter155Pha.phaRightAdjust;
        this.leftDemiColor = new ColorItem(exciter155Pha.leftDemi1, exciter155Pha.leftDemi2, exciter155Pha.leftDemi3);
        this.rightDemiColor = new ColorItem(exciter155Pha.rightDemi1, exciter155Pha.rightDemi2, exciter155Pha.rightDemi3);
        this.demiAdjust = exciter155Pha.demiAdjust;
        this.demiEffect = exciter155Pha.demiEffect;
        this.leftXnColor = new ColorItem(exciter155Pha.leftXn1, exciter155Pha.leftXn2, exciter155Pha.leftXn3);
        this.rightXnColor = new ColorItem(exciter155Pha.rightXn1, exciter155Pha.rightXn2, exciter155Pha.rightXn3);
        this.hazardEffect = exciter155Pha.hazardEffect;
        this.demiIsXn = exciter155Pha.demiIsXn;
        this.demiSpeed = exciter155Pha.demiSpeed;
        this.hazardNhayEffectCheck = exciter155Pha.hazardNhayEffectCheck;
        this.startEffectCheck = exciter155Pha.startEffectCheck;
        this.stopXnEffectCheck = exciter155Pha.stopXnEffect;
        this.passingSole = exciter155Pha.passingSole;
    }

    /**
     * Non-check counterpart of the WinnerProXnAudi check packet: always active and locked, with
     * all colours, speed and audiEnabled, but no check values.
     */
    public final void loadPacket(WinnerProXnAudiResponse winnerProXnAudi) {
        this.active = true;
        short batteryVolt = winnerProXnAudi.volt;
        this.voltage = batteryVolt;
        this.current = winnerProXnAudi.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.onOffPhaCos = winnerProXnAudi.onOffPhaCos;
        this.phaAdjust = winnerProXnAudi.phaAdjust;
        this.cosAdjust = winnerProXnAudi.cosAdjust;
        this.passingEffect = winnerProXnAudi.passingEffect;
        this.passingFlickersTimes = winnerProXnAudi.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(winnerProXnAudi.leftDemi1, winnerProXnAudi.leftDemi2, winnerProXnAudi.leftDemi3);
        this.rightDemiColor = new ColorItem(winnerProXnAudi.rightDemi1, winnerProXnAudi.rightDemi2, winnerProXnAudi.rightDemi3);
        this.demiAdjust = winnerProXnAudi.demiAdjust;
        this.demiEffect = winnerProXnAudi.demiEffect;
        this.demiOnOffFollowCos = winnerProXnAudi.demiOnOffFollowCos;
        this.demiIsXn = winnerProXnAudi.demiIsXn;
        this.locked = true;
        this.leftXnColor = new ColorItem(winnerProXnAudi.leftXn1, winnerProXnAudi.leftXn2, winnerProXnAudi.leftXn3);
        this.rightXnColor = new ColorItem(winnerProXnAudi.rightXn1, winnerProXnAudi.rightXn2, winnerProXnAudi.rightXn3);
        this.hazardEffect = winnerProXnAudi.hazardEffect;
        this.hazardFlickersTimes = winnerProXnAudi.hazardFlickersTimes;
        this.demiSpeed = winnerProXnAudi.demiSpeed;
        this.audiEnabled = winnerProXnAudi.activeAudiStatus == 1;
        this.leftAudiColor = new ColorItem(winnerProXnAudi.leftAudi1, winnerProXnAudi.leftAudi2, winnerProXnAudi.leftAudi3);
        this.rightAudiColor = new ColorItem(winnerProXnAudi.rightAudi1, winnerProXnAudi.rightAudi2, winnerProXnAudi.rightAudi3);
    }

    /**
     * On firmware 2.4 or later the method returns after the passing fields, so startEffectCheck
     * keeps its earlier value; for example "2.3" stores the packet's byte, "2.4" does not.
     */
    public final void loadPacket(ExciterBasic40Check exciterBasic40Check) {
        this.active = exciterBasic40Check.activeBh == 2 || Intrinsics.areEqual(this.hardwareVersion, "1.0") || Intrinsics.areEqual(this.hardwareVersion, "1.1");
        short batteryVolt = exciterBasic40Check.volt;
        this.voltage = batteryVolt;
        this.current = exciterBasic40Check.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.phaAdjust = exciterBasic40Check.phaAdjust;
        this.cosAdjust = exciterBasic40Check.cosAdjust;
        this.passingEffect = exciterBasic40Check.passingEffect;
        this.passingFlickersTimes = exciterBasic40Check.passingFlickersTimes;
        if (new Version(this.firmwareVersion).isAtLeast("2.4")) {
            return;
        }
        this.startEffectCheck = exciterBasic40Check.startEffectCheck;
    }

    /**
     * Always active and locked, with demi and xn colours; no speed, audi or check bytes.
     */
    public final void loadPacket(WinnerProXnResponse winnerProXnResponse) {
        this.active = true;
        short batteryVolt = winnerProXnResponse.volt;
        this.voltage = batteryVolt;
        this.current = winnerProXnResponse.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.onOffPhaCos = winnerProXnResponse.onOffPhaCos;
        this.phaAdjust = winnerProXnResponse.phaAdjust;
        this.cosAdjust = winnerProXnResponse.cosAdjust;
        this.passingEffect = winnerProXnResponse.passingEffect;
        this.passingFlickersTimes = winnerProXnResponse.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(winnerProXnResponse.leftDemiFirst, winnerProXnResponse.leftDemiSecond, winnerProXnResponse.leftDemiThird);
        this.rightDemiColor = new ColorItem(winnerProXnResponse.rightDemiFirst, winnerProXnResponse.rightDemiSecond, winnerProXnResponse.rightDemiThird);
        this.demiAdjust = winnerProXnResponse.demiAdjust;
        this.demiEffect = winnerProXnResponse.demiEffect;
        this.demiOnOffFollowCos = winnerProXnResponse.demiOnOffFollowCos;
        this.demiIsXn = winnerProXnResponse.demiIsXn;
        this.locked = true;
        this.leftXnColor = new ColorItem(winnerProXnResponse.leftXnFirst, winnerProXnResponse.leftXnSecond, winnerProXnResponse.leftXnThird);
        this.rightXnColor = new ColorItem(winnerProXnResponse.rightXnFirst, winnerProXnResponse.rightXnSecond, winnerProXnResponse.rightXnThird);
        this.hazardEffect = winnerProXnResponse.hazardEffect;
        this.hazardFlickersTimes = winnerProXnResponse.hazardFlickersTimes;
    }

    /**
     * Demi-only check packet: no onOffPhaCos, adjust or passing fields, so those keep their
     * values, while xnFollowAudi is taken directly with no firmware gate.
     */
    public final void loadPacket(ExciterDemi40Check exciterDemi40Check) {
        this.active = exciterDemi40Check.activeBh == 2 || Intrinsics.areEqual(this.hardwareVersion, "1.0") || Intrinsics.areEqual(this.hardwareVersion, "1.1");
        short batteryVolt = exciterDemi40Check.volt;
        this.voltage = batteryVolt;
        this.current = exciterDemi40Check.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.leftDemiColor = new ColorItem(exciterDemi40Check.leftDemi1, exciterDemi40Check.leftDemi2, exciterDemi40Check.leftDemi3);
        this.rightDemiColor = new ColorItem(exciterDemi40Check.rightDemi1, exciterDemi40Check.rightDemi2, exciterDemi40Check.rightDemi3);
        this.demiAdjust = exciterDemi40Check.demiAdjust;
        this.demiEffect = exciterDemi40Check.demiEffect;
        this.demiIsXn = exciterDemi40Check.demiIsXn;
        this.hazardEffect = exciterDemi40Check.hazardEffect;
        this.hazardFlickersTimes = exciterDemi40Check.hazardFlickersTimes;
        this.xnFollowAudi = exciterDemi40Check.xnFollowAudi;
        this.demiSpeed = exciterDemi40Check.demiSpeed;
        this.xnEffectCheck = exciterDemi40Check.xnF1Check;
        this.startEffectCheck = exciterDemi40Check.startEffectCheck;
    }

    /**
     * Winner V1 packet: everything before the firmware check is always applied; on firmware 1.4 or
     * later, for example "1.4", the method returns and startEffectCheck keeps its previous value,
     * while "1.3" stores the byte.
     */
    public final void loadPacket(WinnerV1Response winnerV1Response) {
        this.active = winnerV1Response.activeBh == 2 || Intrinsics.areEqual(this.hardwareVersion, "1.0") || Intrinsics.areEqual(this.hardwareVersion, "1.1");
        short batteryVolt = winnerV1Response.volt;
        this.voltage = batteryVolt;
        this.current = winnerV1Response.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.phaAdjust = winnerV1Response.phaAdjust;
        this.cosAdjust = winnerV1Response.cosAdjust;
        this.passingEffect = winnerV1Response.passingEffect;
        this.passingFlickersTimes = winnerV1Response.passingFlickersTimes;
        if (new Version(this.firmwareVersion).isAtLeast("1.4")) {
            return;
        }
        this.startEffectCheck = winnerV1Response.startEffectCheck;
    }

    /**
     * Non-check Exciter demi packet: same as its check variant without speed and check values, and
     * xnFollowAudi again copied without a version gate.
     */
    public final void loadPacket(ExciterDemi40 exciterDemi40) {
        this.active = exciterDemi40.activeBh == 2 || Intrinsics.areEqual(this.hardwareVersion, "1.0") || Intrinsics.areEqual(this.hardwareVersion, "1.1");
        short batteryVolt = exciterDemi40.volt;
        this.voltage = batteryVolt;
        this.current = exciterDemi40.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.leftDemiColor = new ColorItem(exciterDemi40.leftDemi1, exciterDemi40.leftDemi2, exciterDemi40.leftDemi3);
        this.rightDemiColor = new ColorItem(exciterDemi40.rightDemi1, exciterDemi40.rightDemi2, exciterDemi40.rightDemi3);
        this.demiAdjust = exciterDemi40.demiAdjust;
        this.demiEffect = exciterDemi40.demiEffect;
        this.demiIsXn = exciterDemi40.demiIsXn;
        this.hazardEffect = exciterDemi40.hazardEffect;
        this.hazardFlickersTimes = exciterDemi40.hazardFlickersTimes;
        this.xnFollowAudi = exciterDemi40.xnFollowAudi;
    }

    /**
     * Same shape as the Winner V1 loader, including the 1.4 threshold that decides whether
     * startEffectCheck is copied.
     */
    public final void loadPacket(WinnerV1LiteResponse winnerV1LiteResponse) {
        this.active = winnerV1LiteResponse.activeBh == 2 || Intrinsics.areEqual(this.hardwareVersion, "1.0") || Intrinsics.areEqual(this.hardwareVersion, "1.1");
        short batteryVolt = winnerV1LiteResponse.volt;
        this.voltage = batteryVolt;
        this.current = winnerV1LiteResponse.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.phaAdjust = winnerV1LiteResponse.phaAdjust;
        this.cosAdjust = winnerV1LiteResponse.cosAdjust;
        this.passingEffect = winnerV1LiteResponse.passingEffect;
        this.passingFlickersTimes = winnerV1LiteResponse.passingFlickersTimes;
        if (new Version(this.firmwareVersion).isAtLeast("1.4")) {
            return;
        }
        this.startEffectCheck = winnerV1LiteResponse.startEffectCheck;
    }

    /**
     * Exciter Pro check packet: the full set including xnFollowAudi and the three check values,
     * but no onOffPhaCos byte, so onOffPhaCos stays as it was.
     */
    public final void loadPacket(ExciterProCheckResponse exciterProCheckResponse) {
        this.active = exciterProCheckResponse.activeBh == 2 || Intrinsics.areEqual(this.hardwareVersion, "1.0") || Intrinsics.areEqual(this.hardwareVersion, "1.1");
        short batteryVolt = exciterProCheckResponse.volt;
        this.voltage = batteryVolt;
        this.current = exciterProCheckResponse.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.phaAdjust = exciterProCheckResponse.phaAdjust;
        this.cosAdjust = exciterProCheckResponse.cosAdjust;
        this.passingEffect = exciterProCheckResponse.passingEffect;
        this.passingFlickersTimes = exciterProCheckResponse.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(exciterProCheckResponse.leftDemi1, exciterProCheckResponse.leftDemi2, exciterProCheckResponse.leftDemi3);
        this.rightDemiColor = new ColorItem(exciterProCheckResponse.rightDemi1, exciterProCheckResponse.rightDemi2, exciterProCheckResponse.rightDemi3);
        this.demiAdjust = exciterProCheckResponse.demiAdjust;
        this.demiEffect = exciterProCheckResponse.demiEffect;
        this.demiOnOffFollowCos = exciterProCheckResponse.demiOnOffFollowCos;
        this.demiIsXn = exciterProCheckResponse.demiIsXn;
        this.hazardEffect = exciterProCheckResponse.hazardEffect;
        this.hazardFlickersTimes = exciterProCheckResponse.hazardFlickersTimes;
        this.xnFollowAudi = exciterProCheckResponse.xnFollowAudi;
        this.demiSpeed = exciterProCheckResponse.demiSpeed;
        this.xnEffectCheck = exciterProCheckResponse.xnEffect;
        this.hazardNhayEffectCheck = exciterProCheckResponse.hazardNhayEffectCheck;
        this.startEffectCheck = exciterProCheckResponse.startEffectCheck;
    }

    /**
     * Same shape as the Winner V1 loaders but with a 1.3 threshold: "1.2" copies startEffectCheck,
     * "1.3" and later return before it.
     */
    public final void loadPacket(ZhipatEx135Response zhipatEx135Response) {
        this.active = zhipatEx135Response.activeBh == 2 || Intrinsics.areEqual(this.hardwareVersion, "1.0") || Intrinsics.areEqual(this.hardwareVersion, "1.1");
        short batteryVolt = zhipatEx135Response.volt;
        this.voltage = batteryVolt;
        this.current = zhipatEx135Response.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.phaAdjust = zhipatEx135Response.phaAdjust;
        this.cosAdjust = zhipatEx135Response.cosAdjust;
        this.passingEffect = zhipatEx135Response.passingEffect;
        this.passingFlickersTimes = zhipatEx135Response.passingFlickersTimes;
        if (new Version(this.firmwareVersion).isAtLeast("1.3")) {
            return;
        }
        this.startEffectCheck = zhipatEx135Response.startEffectCheck;
    }

    /**
     * Exciter Pro settings and colours with xnFollowAudi, but no speed or check values.
     */
    public final void loadPacket(ExciterProResponse exciterProResponse) {
        this.active = exciterProResponse.activeBh == 2 || Intrinsics.areEqual(this.hardwareVersion, "1.0") || Intrinsics.areEqual(this.hardwareVersion, "1.1");
        short batteryVolt = exciterProResponse.volt;
        this.voltage = batteryVolt;
        this.current = exciterProResponse.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.phaAdjust = exciterProResponse.phaAdjust;
        this.cosAdjust = exciterProResponse.cosAdjust;
        this.passingEffect = exciterProResponse.passingEffect;
        this.passingFlickersTimes = exciterProResponse.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(exciterProResponse.leftDemi1, exciterProResponse.leftDemi2, exciterProResponse.leftDemi3);
        this.rightDemiColor = new ColorItem(exciterProResponse.rightDemi1, exciterProResponse.rightDemi2, exciterProResponse.rightDemi3);
        this.demiAdjust = exciterProResponse.demiAdjust;
        this.demiEffect = exciterProResponse.demiEffect;
        this.demiOnOffFollowCos = exciterProResponse.demiOnOffFollowCos;
        this.demiIsXn = exciterProResponse.demiIsXn;
        this.hazardEffect = exciterProResponse.hazardEffect;
        this.hazardFlickersTimes = exciterProResponse.hazardFlickersTimes;
        this.xnFollowAudi = exciterProResponse.xnFollowAudi;
    }

    /**
     * Same 1.3 firmware gate on startEffectCheck as ZhipatEx135.
     */
    public final void loadPacket(ZhipatEx150Response zhipatEx150Response) {
        this.active = zhipatEx150Response.activeBh == 2 || Intrinsics.areEqual(this.hardwareVersion, "1.0") || Intrinsics.areEqual(this.hardwareVersion, "1.1");
        short batteryVolt = zhipatEx150Response.volt;
        this.voltage = batteryVolt;
        this.current = zhipatEx150Response.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.phaAdjust = zhipatEx150Response.phaAdjust;
        this.cosAdjust = zhipatEx150Response.cosAdjust;
        this.passingEffect = zhipatEx150Response.passingEffect;
        this.passingFlickersTimes = zhipatEx150Response.passingFlickersTimes;
        if (new Version(this.firmwareVersion).isAtLeast("1.3")) {
            return;
        }
        this.startEffectCheck = zhipatEx150Response.startEffectCheck;
    }

    /**
     * Future check packet: demi colours, speed and startEffectCheck, but no onOffPhaCos, hazard or
     * xn bytes, so those fields are left alone.
     */
    public final void loadPacket(FutureCheckResponse futureCheckResponse) {
        this.active = futureCheckResponse.activeBh == 2 || Intrinsics.areEqual(this.hardwareVersion, "1.0") || Intrinsics.areEqual(this.hardwareVersion, "1.1");
        short batteryVolt = futureCheckResponse.volt;
        this.voltage = batteryVolt;
        this.current = futureCheckResponse.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.phaAdjust = futureCheckResponse.phaAdjust;
        this.cosAdjust = futureCheckResponse.cosAdjust;
        this.passingEffect = futureCheckResponse.passingEffect;
        this.passingFlickersTimes = futureCheckResponse.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(futureCheckResponse.leftDemi1, futureCheckResponse.leftDemi2, futureCheckResponse.leftDemi3);
        this.rightDemiColor = new ColorItem(futureCheckResponse.rightDemi1, futureCheckResponse.rightDemi2, futureCheckResponse.rightDemi3);
        this.demiAdjust = futureCheckResponse.demiAdjust;
        this.demiEffect = futureCheckResponse.demiEffect;
        this.demiOnOffFollowCos = futureCheckResponse.demiOnOffFollowCos;
        this.demiSpeed = futureCheckResponse.demiSpeed;
        this.startEffectCheck = futureCheckResponse.startEffectCheck;
    }

    /**
     * Same 1.3 firmware gate on startEffectCheck as the other Zhipat loaders.
     */
    public final void loadPacket(ZhipatSeriusResponse zhipatSeriusResponse) {
        this.active = zhipatSeriusResponse.activeBh == 2 || Intrinsics.areEqual(this.hardwareVersion, "1.0") || Intrinsics.areEqual(this.hardwareVersion, "1.1");
        short batteryVolt = zhipatSeriusResponse.volt;
        this.voltage = batteryVolt;
        this.current = zhipatSeriusResponse.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.phaAdjust = zhipatSeriusResponse.phaAdjust;
        this.cosAdjust = zhipatSeriusResponse.cosAdjust;
        this.passingEffect = zhipatSeriusResponse.passingEffect;
        this.passingFlickersTimes = zhipatSeriusResponse.passingFlickersTimes;
        if (new Version(this.firmwareVersion).isAtLeast("1.3")) {
            return;
        }
        this.startEffectCheck = zhipatSeriusResponse.startEffectCheck;
    }

    /**
     * Future packet: same as its check variant minus startEffectCheck, which keeps its earlier
     * value.
     */
    public final void loadPacket(FutureResponse futureResponse) {
        this.active = futureResponse.activeBh == 2 || Intrinsics.areEqual(this.hardwareVersion, "1.0") || Intrinsics.areEqual(this.hardwareVersion, "1.1");
        short batteryVolt = futureResponse.volt;
        this.voltage = batteryVolt;
        this.current = futureResponse.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.phaAdjust = futureResponse.phaAdjust;
        this.cosAdjust = futureResponse.cosAdjust;
        this.passingEffect = futureResponse.passingEffect;
        this.passingFlickersTimes = futureResponse.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(futureResponse.leftDemi1, futureResponse.leftDemi2, futureResponse.leftDemi3);
        this.rightDemiColor = new ColorItem(futureResponse.rightDemi1, futureResponse.rightDemi2, futureResponse.rightDemi3);
        this.demiAdjust = futureResponse.demiAdjust;
        this.demiEffect = futureResponse.demiEffect;
        this.demiOnOffFollowCos = futureResponse.demiOnOffFollowCos;
        this.demiSpeed = futureResponse.demiSpeed;
    }

    /**
     * Same 1.3 firmware gate on startEffectCheck as the other Zhipat loaders.
     */
    public final void loadPacket(ZhipatWaveResponse zhipatWaveResponse) {
        this.active = zhipatWaveResponse.activeBh == 2 || Intrinsics.areEqual(this.hardwareVersion, "1.0") || Intrinsics.areEqual(this.hardwareVersion, "1.1");
        short batteryVolt = zhipatWaveResponse.volt;
        this.voltage = batteryVolt;
        this.current = zhipatWaveResponse.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.phaAdjust = zhipatWaveResponse.phaAdjust;
        this.cosAdjust = zhipatWaveResponse.cosAdjust;
        this.passingEffect = zhipatWaveResponse.passingEffect;
        this.passingFlickersTimes = zhipatWaveResponse.passingFlickersTimes;
        if (new Version(this.firmwareVersion).isAtLeast("1.3")) {
            return;
        }
        this.startEffectCheck = zhipatWaveResponse.startEffectCheck;
    }

    /**
     * GSX check packet: full settings, demi colours, hazard and xn flags, xnFollowAudi with no
     * version gate, and all three check values; xn and audi colours are not in this packet.
     */
    public final void loadPacket(GsxCheckResponse gsxCheckResponse) {
        this.active = gsxCheckResponse.activeBh == 2 || Intrinsics.areEqual(this.hardwareVersion, "1.0") || Intrinsics.areEqual(this.hardwareVersion, "1.1");
        short batteryVolt = gsxCheckResponse.volt;
        this.voltage = batteryVolt;
        this.current = gsxCheckResponse.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.onOffPhaCos = gsxCheckResponse.onOffPhaCos;
        this.phaAdjust = gsxCheckResponse.phaAdjust;
        this.cosAdjust = gsxCheckResponse.cosAdjust;
        this.passingEffect = gsxCheckResponse.passingEffect;
        this.passingFlickersTimes = gsxCheckResponse.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(gsxCheckResponse.leftDemi1, gsxCheckResponse.leftDemi2, gsxCheckResponse.leftDemi3);
        this.rightDemiColor = new ColorItem(gsxCheckResponse.rightDemi1, gsxCheckResponse.rightDemi2, gsxCheckResponse.rightDemi3);
        this.demiAdjust = gsxCheckResponse.demiAdjust;
        this.demiEffect = gsxCheckResponse.demiEffect;
        this.demiOnOffFollowCos = gsxCheckResponse.demiOnOffFollowCos;
        this.demiSpeed = gsxCheckResponse.demiSpeeds;
        this.hazardEffect = gsxCheckResponse.hazardEffect;
        this.hazardFlickersTimes = gsxCheckResponse.hazardFlickersTimes;
        this.demiIsXn = gsxCheckResponse.demiIsXn;
        this.xnFollowAudi = gsxCheckResponse.xnFollowAudi;
        this.xnEffectCheck = gsxCheckResponse.xnF1Check;
        this.hazardNhayEffectCheck = gsxCheckResponse.hazardNhayEffectCheck;
        this.startEffectCheck = gsxCheckResponse.startEffectCheck;
    }

    // Maps a voltage reading of 100..150 linearly onto 0..100 percent.
    public final int toBatteryPercent(int voltReading) {
        // Readings below 100, including negative shorts, give 0 and readings above 150 give 100;
        // for example 99 gives 0, 125 gives (125 - 100) * 2 = 50, 150 gives 100 and 151 gives 100,
        // so the result always stays within 0..100.
        return voltReading < 100 ? 0 : voltReading > 150 ? 100 : (voltReading - 100) * 2;
    }

    /**
     * GSX packet: same mapping as the check variant without the three check values.
     */
    public final void loadPacket(GsxResponse gsxResponse) {
        this.active = gsxResponse.activeBh == 2 || Intrinsics.areEqual(this.hardwareVersion, "1.0") || Intrinsics.areEqual(this.hardwareVersion, "1.1");
        short batteryVolt = gsxResponse.volt;
        this.voltage = batteryVolt;
        this.current = gsxResponse.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.onOffPhaCos = gsxResponse.onOffPhaCos;
        this.phaAdjust = gsxResponse.phaAdjust;
        this.cosAdjust = gsxResponse.cosAdjust;
        this.passingEffect = gsxResponse.passingEffect;
        this.passingFlickersTimes = gsxResponse.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(gsxResponse.leftDemi1, gsxResponse.leftDemi2, gsxResponse.leftDemi3);
        this.rightDemiColor = new ColorItem(gsxResponse.rightDemi1, gsxResponse.rightDemi2, gsxResponse.rightDemi3);
        this.demiAdjust = gsxResponse.demiAdjust;
        this.demiEffect = gsxResponse.demiEffect;
        this.demiOnOffFollowCos = gsxResponse.demiOnOffFollowCos;
        this.demiSpeed = gsxResponse.demiSpeeds;
        this.hazardEffect = gsxResponse.hazardEffect;
        this.hazardFlickersTimes = gsxResponse.hazardFlickersTimes;
        this.demiIsXn = gsxResponse.demiIsXn;
        this.xnFollowAudi = gsxResponse.xnFollowAudi;
    }

    /**
     * NVX packet follows the Winner V1 pattern: on firmware 1.4 or later it returns before
     * startEffectCheck, so that value is only copied on older firmware.
     */
    public final void loadPacket(NvxResponse nvxResponse) {
        this.active = nvxResponse.activeBh == 2 || Intrinsics.areEqual(this.hardwareVersion, "1.0") || Intrinsics.areEqual(this.hardwareVersion, "1.1");
        short batteryVolt = nvxResponse.volt;
        this.voltage = batteryVolt;
        this.current = nvxResponse.curr;
        this.batteryPercent = toBatteryPercent(batteryVolt);
        this.phaAdjust = nvxResponse.phaAdjust;
        this.cosAdjust = nvxResponse.cosAdjust;
        this.passingEffect = nvxResponse.passingEffect;
        this.passingFlickersTimes = nvxResponse.passingFlickersTimes;
        if (new Version(this.firmwareVersion).isAtLeast("1.4")) {
            return;
        }
        this.startEffectCheck = nvxResponse.startEffectCheck;
    }
}
