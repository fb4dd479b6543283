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
import app.device.response.WinnerProResponse2;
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

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

public final class DeviceConfig {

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
    public boolean locked;
    public boolean audiEnabled;
    public int auxStatus;
    public int batteryPercent;
    public int voltage;
    public int current;
    public boolean active;
    public String deviceKey = "";
    public String hardwareVersion = "";
    public String firmwareVersion = "";
    public int deviceType = 3;
    public String deviceName = "";
    public String firmwareUrl = "";
    public String serialNumber = "";
    public String productName = "";
    public String modelName = "";
    public String boardRevision = "";
    public String region = "";
    public String deviceId = "";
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
    public List<DeviceItem> switchers = new ArrayList<>();
    public DeviceItem selectedSwitcher = new DeviceItem("-1", "", false, 0);
    public int lastSwitchId = -1;
    public int lastChannelId = -1;
    public int pendingIndex = -1;
    public ColorItem leftDemiColor = new ColorItem(255, 255, 255);
    public ColorItem rightDemiColor = new ColorItem(255, 255, 255);
    public int demiSpeed = -100;
    public ColorItem leftXnColor = new ColorItem(255, 255, 255);
    public ColorItem rightXnColor = new ColorItem(255, 255, 255);
    public ColorItem leftAudiColor = new ColorItem(255, 255, 255);
    public ColorItem rightAudiColor = new ColorItem(255, 255, 255);
    public String audiLedKey = "";
    public int hazardNhayEffectCheck = -100;
    public int startEffectCheck = -100;
    public int xnEffectCheck = -100;
    public int passingSole = -100;

    public final void configure(String boardKey, String hwVersion, String fwVersion, int type) {
        this.deviceKey = boardKey;
        this.hardwareVersion = hwVersion;
        this.firmwareVersion = fwVersion;
        String firmwareUrl = "http://api.example/devices/firmware/get-newer?secretKey=YOUR_SECRET_KEY&deviceId="
                + boardKey + "&firmwareVersion=" + fwVersion;
        String logMessage = "getRequestFirmwareURL:"
                + firmwareUrl.replaceAll("secretKey=[^&]*", "secretKey=***");
        Logger.instance.log(logMessage, new Object[0]);
        this.firmwareUrl = firmwareUrl;
        this.deviceName = this.serialNumber = ""; // the file URL and version offered for the previous board or version
        this.deviceType = type;
        if (!Objects.equals(hwVersion, "1.0") && !Objects.equals(hwVersion, "1.1")) {
            String warrantyurl = "http://api.example/mobile/device/" + boardKey + "/warranty-info?secretKey=YOUR_SECRET_KEY";
            this.warrantyInfoUrl = warrantyurl;
        } else {
            this.warrantyInfoUrl = "";
        }
        String switchersUrl = "http://api.example/mobile/device/" + boardKey + "/switchers?secretKey=YOUR_SECRET_KEY";
        this.switchersUrl = switchersUrl;
        this.attachDeviceUrl = "http://api.example/led-audi-keys/attach-device?secretKey=YOUR_SECRET_KEY";
        String keyUrl = "http://api.example/led-audi-keys/get-key-by-device-id/" + boardKey + "?secretKey=YOUR_SECRET_KEY";
        this.audiLedKeyUrl = keyUrl;
        String changeUrl = "http://api.example/mobile/device/" + boardKey + "?secretKey=YOUR_SECRET_KEY";
        this.changeDeviceTypeUrl = changeUrl;
        this.active = false;
        this.audiEnabled = false;
        this.locked = false;
        this.demiSpeed = -100;
        this.xnEffectCheck = -100;
        this.hazardNhayEffectCheck = -100;
        this.startEffectCheck = -100;
        this.passingSole = -100;
        this.audiLedKey = "";
    }

    public final void setPendingIndex(int index) {
        this.pendingIndex = index;
    }

    public final void setSelectedSwitcher(DeviceItem item) {
        this.selectedSwitcher = item;
    }

    public final void loadPacket(R15V3Response response) {
        this.active = true;
        short s = response.volt;
        this.voltage = s;
        this.current = response.curr;
        this.batteryPercent = toBatteryPercent(s);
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
        this.audiEnabled = response.activeAudiStatus == 1;
        this.leftAudiColor = new ColorItem(response.leftAudi1, response.leftAudi2, response.leftAudi3);
        this.rightAudiColor = new ColorItem(response.rightAudi1, response.rightAudi2, response.rightAudi3);
        this.xnEffectCheck = response.xnF1Check;
        this.hazardNhayEffectCheck = response.hazardNhayEffectCheck;
        this.startEffectCheck = response.startEffectCheck;
    }

    public final void loadPacket(RaiderCheckResponse response) {
        this.active = response.activeBh == 2 || Objects.equals(this.hardwareVersion, "1.0") || Objects.equals(this.hardwareVersion, "1.1");
        short s = response.volt;
        this.voltage = s;
        this.current = response.curr;
        this.batteryPercent = toBatteryPercent(s);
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
        this.demiSpeed = response.demiSpeeds;
        this.xnEffectCheck = response.xnEffect;
        this.hazardNhayEffectCheck = response.hazardNhayEffectCheck;
        this.startEffectCheck = response.startEffectCheck;
    }

    public final void loadPacket(RaiderResponse response) {
        this.active = response.activeBh == 2 || Objects.equals(this.hardwareVersion, "1.0") || Objects.equals(this.hardwareVersion, "1.1");
        short s = response.volt;
        this.voltage = s;
        this.current = response.curr;
        this.batteryPercent = toBatteryPercent(s);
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

    public final void loadPacket(Sh2019CheckResponse response) {
        this.active = response.activeBh == 2 || Objects.equals(this.hardwareVersion, "1.0") || Objects.equals(this.hardwareVersion, "1.1");
        short s = response.volt;
        this.voltage = s;
        this.current = response.curr;
        this.batteryPercent = toBatteryPercent(s);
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

    public final void loadPacket(Sh2019Response response) {
        this.active = response.activeBh == 2 || Objects.equals(this.hardwareVersion, "1.0") || Objects.equals(this.hardwareVersion, "1.1");
        short s = response.volt;
        this.voltage = s;
        this.current = response.curr;
        this.batteryPercent = toBatteryPercent(s);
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

    public final void loadPacket(Sh2020Response response) {
        this.active = response.activeBh == 2 || Objects.equals(this.hardwareVersion, "1.0") || Objects.equals(this.hardwareVersion, "1.1");
        short s = response.volt;
        this.voltage = s;
        this.current = response.curr;
        this.onOffPhaCos = response.onOffPhaCos;
        this.batteryPercent = toBatteryPercent(s);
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

    public final void loadPacket(SatriaCheckResponse response) {
        this.active = response.activeBh == 2 || Objects.equals(this.hardwareVersion, "1.0") || Objects.equals(this.hardwareVersion, "1.1");
        short s = response.volt;
        this.voltage = s;
        this.current = response.curr;
        this.batteryPercent = toBatteryPercent(s);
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

    public final void loadPacket(SatriaResponse response) {
        this.active = response.activeBh == 2 || Objects.equals(this.hardwareVersion, "1.0") || Objects.equals(this.hardwareVersion, "1.1");
        short s = response.volt;
        this.voltage = s;
        this.current = response.curr;
        this.batteryPercent = toBatteryPercent(s);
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

    public final void loadPacket(SonicCheckResponse response) {
        this.active = response.activeBh == 2 || Objects.equals(this.hardwareVersion, "1.0") || Objects.equals(this.hardwareVersion, "1.1");
        short s = response.volt;
        this.voltage = s;
        this.current = response.curr;
        this.batteryPercent = toBatteryPercent(s);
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

    public final void loadPacket(SonicResponse response) {
        this.active = response.activeBH == 2 || Objects.equals(this.hardwareVersion, "1.0") || Objects.equals(this.hardwareVersion, "1.1");
        short s = response.volt;
        this.voltage = s;
        this.current = response.current;
        this.batteryPercent = toBatteryPercent(s);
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

    public final void loadPacket(Vario2017Response response) {
        this.active = true;
        short s = response.volt;
        this.voltage = s;
        this.current = response.current;
        this.batteryPercent = toBatteryPercent(s);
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

    public final void loadPacket(Vario2018V2Response response) {
        this.active = true;
        this.voltage = response.volt;
        this.current = response.current;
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

    public final void loadPacket(Vario72wCheckResponse response) {
        this.active = response.activeBH == 2 || Objects.equals(this.hardwareVersion, "1.0") || Objects.equals(this.hardwareVersion, "1.1");
        short s = response.volt;
        this.voltage = s;
        this.current = response.current;
        this.batteryPercent = toBatteryPercent(s);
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

    public final void loadPacket(Vario72wResponse response) {
        this.active = response.activeBH == 2 || Objects.equals(this.hardwareVersion, "1.0") || Objects.equals(this.hardwareVersion, "1.1");
        short s = response.volt;
        this.voltage = s;
        this.current = response.current;
        this.batteryPercent = toBatteryPercent(s);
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

    public final void loadPacket(app.device.response.VarioBack varioback) {
        this.active = varioback.activeBh == 2;
        short s = varioback.volt;
        this.voltage = s;
        this.batteryPercent = toBatteryPercent(s);
        this.leftDemiColor = new ColorItem(varioback.leftDemi1, varioback.leftDemi2, varioback.leftDemi3);
        this.rightDemiColor = new ColorItem(varioback.rightDemi1, varioback.rightDemi2, varioback.rightDemi3);
        this.demiAdjust = varioback.demiAdjust;
        this.demiEffect = varioback.stopEffect;
        this.demiIsXn = varioback.demiIsXn;
        this.hazardEffect = varioback.hazardEffect;
        this.hazardFlickersTimes = varioback.hazardFlickersTimes;
        this.stopTimes = varioback.stopTimes;
        // Newer firmware reports the same byte as the audi-follow setting
        if (new Version(this.firmwareVersion).isAtLeast("2.1")) {
            this.xnFollowAudi = varioback.xnFollowAudi;
        } else {
            this.xnEffectCheck = varioback.xnFollowAudi;
        }
    }

    public final void loadPacket(VarioBack varioback) {
        this.active = true;
        short s = varioback.voltage;
        this.voltage = s;
        this.batteryPercent = toBatteryPercent(s);
        this.leftDemiColor = new ColorItem(varioback.leftDemiFirst, varioback.leftDemiSecond, varioback.leftDemiThird);
        this.rightDemiColor = new ColorItem(varioback.rightDemiFirst, varioback.rightDemiSecond, varioback.rightDemiThird);
        this.demiAdjust = varioback.demiAdjust;
        short si = varioback.stopEffect;
        this.demiEffect = si == 5 ? 3 : si;
        this.demiIsXn = varioback.demiIsXn;
        this.hazardEffect = varioback.hazardEffect;
        this.hazardFlickersTimes = varioback.hazardFlickersTimes;
        this.stopTimes = varioback.stopTimes;
        if (new Version(this.firmwareVersion).isAtLeast("2.1")) {
            this.xnFollowAudi = varioback.xnFollowAudi;
        } else {
            this.xnEffectCheck = varioback.xnFollowAudi;
        }
    }

    public final void loadPacket(VarioBasicCheck vcb) {
        this.active = vcb.activeBh == 2 || Objects.equals(this.hardwareVersion, "1.0") || Objects.equals(this.hardwareVersion, "1.1");
        short s = vcb.volt;
        this.voltage = s;
        this.current = vcb.curr;
        this.batteryPercent = toBatteryPercent(s);
        this.leftDemiColor = new ColorItem(vcb.leftDemi1, vcb.leftDemi2, vcb.leftDemi3);
        this.rightDemiColor = new ColorItem(vcb.rightDemi1, vcb.rightDemi2, vcb.rightDemi3);
        this.demiAdjust = vcb.demiAdjust;
        this.demiEffect = vcb.demiEffect;
        this.demiOnOffFollowCos = vcb.demiOnOffFollowCos;
        this.demiIsXn = vcb.demiIsXn;
        this.leftXnColor = new ColorItem(vcb.leftXn1, vcb.leftXn2, vcb.leftXn3);
        this.rightXnColor = new ColorItem(vcb.rightXn1, vcb.rightXn2, vcb.rightXn3);
        this.xnStayOn = vcb.xnStayOn;
        this.hazardEffect = vcb.hazardEffect;
        this.hazardFlickersTimes = vcb.hazardFlickersTimes;
        this.demiSpeed = vcb.demiSpeed;
        this.xnEffectCheck = vcb.xnEffect;
        this.startEffectCheck = vcb.startEffectCheck;
    }

    public final void loadPacket(VarioBasic vb) {
        this.active = vb.activeBh == 2 || Objects.equals(this.hardwareVersion, "1.0") || Objects.equals(this.hardwareVersion, "1.1");
        short s = vb.volt;
        this.voltage = s;
        this.current = vb.curr;
        this.batteryPercent = toBatteryPercent(s);
        this.leftDemiColor = new ColorItem(vb.leftDemi1, vb.leftDemi2, vb.leftDemi3);
        this.rightDemiColor = new ColorItem(vb.rightDemi1, vb.rightDemi2, vb.rightDemi3);
        this.demiAdjust = vb.demiAdjust;
        this.demiEffect = vb.demiEffect;
        this.demiOnOffFollowCos = vb.demiOnOffFollowCos;
        this.demiIsXn = vb.demiIsXn;
        this.leftXnColor = new ColorItem(vb.leftXn1, vb.leftXn2, vb.leftXn3);
        this.rightXnColor = new ColorItem(vb.rightXn1, vb.rightXn2, vb.rightXn3);
        this.xnStayOn = vb.xnStayOn;
        this.hazardEffect = vb.hazardEffect;
        this.hazardFlickersTimes = vb.hazardFlickersTimes;
        this.demiSpeed = vb.demiSpeed;
    }

    public final void loadPacket(VarioLiteCheck vlc) {
        this.active = vlc.activeBh == 2;
        short s = vlc.volt;
        this.voltage = s;
        this.current = vlc.curr;
        this.batteryPercent = toBatteryPercent(s);
        this.onOffPhaCos = vlc.onOffPhaCos;
        this.phaAdjust = vlc.phaAdjust;
        this.cosAdjust = vlc.cosAdjust;
        this.passingEffect = vlc.passingEffect;
        this.passingFlickersTimes = vlc.passingFlickersTimes;
        this.demiAdjust = vlc.demiAdjust;
        this.demiEffect = vlc.demiEffect;
        this.demiOnOffFollowCos = vlc.demiOnOffFollowCos;
        this.demiIsXn = vlc.demiIsXn;
        this.xnStayOn = vlc.xnStayOn;
        this.hazardEffect = vlc.hazardEffect;
        this.hazardFlickersTimes = vlc.hazardFlickersTimes;
        this.demiSpeed = vlc.checkDemiSpeed;
        this.xnEffectCheck = vlc.xnEffect;
        this.hazardNhayEffectCheck = vlc.hazardNhayEffectCheck;
        this.startEffectCheck = vlc.startEffectCheck;
    }

    public final void loadPacket(app.protocol.response.VarioLiteCheck vl) {
        this.active = true;
        short s = vl.voltage;
        this.voltage = s;
        this.current = vl.current;
        this.batteryPercent = toBatteryPercent(s);
        this.onOffPhaCos = vl.onOffPhaCos;
        this.phaAdjust = vl.phaAdjust;
        this.cosAdjust = vl.cosAdjust;
        this.passingEffect = vl.passingEffect;
        this.passingFlickersTimes = vl.passingFlickersTimes;
        this.demiAdjust = vl.demiAdjust;
        this.demiEffect = vl.demiEffect;
        this.demiOnOffFollowCos = vl.demiOnOffFollowCos;
        this.demiIsXn = vl.demiIsXn;
        this.xnStayOn = vl.xnStayOn;
        this.hazardEffect = vl.hazardEffect;
        this.hazardFlickersTimes = vl.hazardFlickersTimes;
        this.demiSpeed = vl.checkDemiSpeed;
        this.xnEffectCheck = vl.checkXnF1Check;
        this.hazardNhayEffectCheck = vl.checkHazardNhayEffectCheck;
        this.startEffectCheck = vl.checkStartEffectCheck;
    }

    public final void loadPacket(app.device.response.VarioLite vlb) {
        this.active = vlb.activeBh == 2;
        short s = vlb.volt;
        this.voltage = s;
        this.current = vlb.curr;
        this.batteryPercent = toBatteryPercent(s);
        this.onOffPhaCos = vlb.onOffPhaCos;
        this.phaAdjust = vlb.phaAdjust;
        this.cosAdjust = vlb.cosAdjust;
        this.passingEffect = vlb.passingEffect;
        this.passingFlickersTimes = vlb.passingFlickersTimes;
        this.demiAdjust = vlb.demiAdjust;
        this.demiEffect = vlb.demiEffect;
        this.demiOnOffFollowCos = vlb.demiOnOffFollowCos;
        this.demiIsXn = vlb.demiIsXn;
        this.xnStayOn = vlb.xnStayOn;
        this.hazardEffect = vlb.hazardEffect;
        this.hazardFlickersTimes = vlb.hazardFlickersTimes;
    }

    public final void loadPacket(VarioLite vlb) {
        this.active = true;
        short s = vlb.voltage;
        this.voltage = s;
        this.current = vlb.current;
        this.batteryPercent = toBatteryPercent(s);
        this.onOffPhaCos = vlb.onOffPhaCos;
        this.phaAdjust = vlb.phaAdjust;
        this.cosAdjust = vlb.cosAdjust;
        this.passingEffect = vlb.passingEffect;
        this.passingFlickersTimes = vlb.passingFlickersTimes;
        this.demiAdjust = vlb.demiAdjust;
        this.demiEffect = vlb.demiEffect;
        this.demiOnOffFollowCos = vlb.demiOnOffFollowCos;
        this.demiIsXn = vlb.demiIsXn;
        this.xnStayOn = vlb.xnStayOn;
        this.hazardEffect = vlb.hazardEffect;
        this.hazardFlickersTimes = vlb.hazardFlickersTimes;
    }

    public final void loadPacket(VarioProCheckResponse vpcr) {
        this.active = vpcr.activeBh == 2;
        short s = vpcr.volt;
        this.voltage = s;
        this.current = vpcr.curr;
        this.batteryPercent = toBatteryPercent(s);
        this.onOffPhaCos = vpcr.onOffPhaCos;
        this.phaAdjust = vpcr.phaAdjust;
        this.cosAdjust = vpcr.cosAdjust;
        this.passingEffect = vpcr.passingEffect;
        this.passingFlickersTimes = vpcr.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(vpcr.leftDemi1, vpcr.leftDemi2, vpcr.leftDemi3);
        this.rightDemiColor = new ColorItem(vpcr.rightDemi1, vpcr.rightDemi2, vpcr.rightDemi3);
        this.demiAdjust = vpcr.demiAdjust;
        this.demiEffect = vpcr.demiEffect;
        this.demiOnOffFollowCos = vpcr.demiOnOffFollowCos;
        this.demiIsXn = vpcr.demiIsXn;
        this.leftXnColor = new ColorItem(vpcr.leftXn1, vpcr.leftXn2, vpcr.leftXn3);
        this.rightXnColor = new ColorItem(vpcr.rightXn1, vpcr.rightXn2, vpcr.rightXn3);
        this.xnStayOn = vpcr.xnStayOn;
        this.hazardEffect = vpcr.hazardEffect;
        this.hazardFlickersTimes = vpcr.hazardFlickersTimes;
        this.demiSpeed = vpcr.demiSpeed;
        this.xnEffectCheck = vpcr.xnEffect;
        this.hazardNhayEffectCheck = vpcr.hazardNhayEffectCheck;
        this.startEffectCheck = vpcr.startEffectCheck;
        if (ActivationUtils.isSupported(this.deviceType, this.firmwareVersion)) {
            this.auxStatus = vpcr.reserved;
        }
    }

    public final void loadPacket(VarioProCheck varioprocheck) {
        this.active = true;
        short s = varioprocheck.voltage;
        this.voltage = s;
        this.current = varioprocheck.current;
        this.batteryPercent = toBatteryPercent(s);
        this.onOffPhaCos = varioprocheck.onOffPhaCos;
        this.phaAdjust = varioprocheck.phaAdjust;
        this.cosAdjust = varioprocheck.cosAdjust;
        this.passingEffect = varioprocheck.passingEffect;
        this.passingFlickersTimes = varioprocheck.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(varioprocheck.leftDemiFirst, varioprocheck.leftDemiSecond, varioprocheck.leftDemiThird);
        this.rightDemiColor = new ColorItem(varioprocheck.rightDemiFirst, varioprocheck.rightDemiSecond, varioprocheck.rightDemiThird);
        this.demiAdjust = varioprocheck.demiAdjust;
        this.demiEffect = varioprocheck.demiEffect;
        this.demiOnOffFollowCos = varioprocheck.demiOnOffFollowCos;
        this.demiIsXn = varioprocheck.demiIsXn;
        this.leftXnColor = new ColorItem(varioprocheck.leftXnFirst, varioprocheck.leftXnSecond, varioprocheck.leftXnThird);
        this.rightXnColor = new ColorItem(varioprocheck.rightXnFirst, varioprocheck.rightXnSecond, varioprocheck.rightXnThird);
        this.xnStayOn = varioprocheck.xnStayOn;
        this.hazardEffect = varioprocheck.hazardEffect;
        this.hazardFlickersTimes = varioprocheck.hazardFlickersTimes;
        this.demiSpeed = varioprocheck.demiSpeed;
        this.xnEffectCheck = varioprocheck.xnEffect;
        this.hazardNhayEffectCheck = varioprocheck.hazardNhayEffectCheck;
        this.startEffectCheck = varioprocheck.startEffectCheck;
        if (ActivationUtils.isSupported(this.deviceType, this.firmwareVersion)) {
            this.auxStatus = varioprocheck.reserved;
        }
    }

    public final void loadPacket(VarioProResponse vpr) {
        this.active = vpr.activeBh == 2;
        short s = vpr.volt;
        this.voltage = s;
        this.current = vpr.curr;
        this.batteryPercent = toBatteryPercent(s);
        this.onOffPhaCos = vpr.onOffPhaCos;
        this.phaAdjust = vpr.phaAdjust;
        this.cosAdjust = vpr.cosAdjust;
        this.passingEffect = vpr.passingEffect;
        this.passingFlickersTimes = vpr.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(vpr.leftDemi1, vpr.leftDemi2, vpr.leftDemi3);
        this.rightDemiColor = new ColorItem(vpr.rightDemi1, vpr.rightDemi2, vpr.rightDemi3);
        this.demiAdjust = vpr.demiAdjust;
        this.demiEffect = vpr.demiEffect;
        this.demiOnOffFollowCos = vpr.demiOnOffFollowCos;
        this.demiIsXn = vpr.demiIsXn;
        this.leftXnColor = new ColorItem(vpr.leftXn1, vpr.leftXn2, vpr.leftXn3);
        this.rightXnColor = new ColorItem(vpr.rightXn1, vpr.rightXn2, vpr.rightXn3);
        this.xnStayOn = vpr.xnStayOn;
        this.hazardEffect = vpr.hazardEffect;
        this.hazardFlickersTimes = vpr.hazardFlickersTimes;
    }

    public final int getDeviceType() {
        return this.deviceType;
    }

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

    public final String getFirmwareVersion() {
        return this.firmwareVersion;
    }

    public final void loadPacket(VarioProAudiResponse vpar) {
        this.active = vpar.activeBh == 2;
        short s = vpar.volt;
        this.voltage = s;
        this.current = vpar.curr;
        this.batteryPercent = toBatteryPercent(s);
        this.onOffPhaCos = vpar.onOffPhaCos;
        this.phaAdjust = vpar.phaAdjust;
        this.cosAdjust = vpar.cosAdjust;
        this.passingEffect = vpar.passingEffect;
        this.passingFlickersTimes = vpar.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(vpar.leftDemi1, vpar.leftDemi2, vpar.leftDemi3);
        this.rightDemiColor = new ColorItem(vpar.rightDemi1, vpar.rightDemi2, vpar.rightDemi3);
        this.demiAdjust = vpar.demiAdjust;
        this.demiEffect = vpar.demiEffect;
        this.demiOnOffFollowCos = vpar.demiOnOffFollowCos;
        this.demiIsXn = vpar.demiIsXn;
        this.leftXnColor = new ColorItem(vpar.leftXn1, vpar.leftXn2, vpar.leftXn3);
        this.rightXnColor = new ColorItem(vpar.rightXn1, vpar.rightXn2, vpar.rightXn3);
        this.xnStayOn = vpar.xnStayOn;
        this.hazardEffect = vpar.hazardEffect;
        this.hazardFlickersTimes = vpar.hazardFlickersTimes;
        this.demiSpeed = vpar.demiSpeed;
        this.audiEnabled = vpar.activeAudiStatus == 1;
        this.leftAudiColor = new ColorItem(vpar.leftAudi1, vpar.leftAudi2, vpar.leftAudi3);
        this.rightAudiColor = new ColorItem(vpar.rightAudi1, vpar.rightAudi2, vpar.rightAudi3);
    }

    public final boolean isEnabled() {
        return this.audiEnabled;
    }

    public final void loadPacket(VarioProAudi varioProAudi) {
        this.active = true;
        short s = varioProAudi.voltage;
        this.voltage = s;
        this.current = varioProAudi.current;
        this.batteryPercent = toBatteryPercent(s);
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

    public final boolean isLocked() {
        return this.locked;
    }

    public final void loadPacket(WinnerBackResponse winnerback) {
        this.active = winnerback.activeBh == 2;
        short s = winnerback.volt;
        this.voltage = s;
        this.batteryPercent = toBatteryPercent(s);
        this.leftDemiColor = new ColorItem(winnerback.leftDemi1, winnerback.leftDemi2, winnerback.leftDemi3);
        this.rightDemiColor = new ColorItem(winnerback.rightDemi1, winnerback.rightDemi2, winnerback.rightDemi3);
        this.demiAdjust = winnerback.demiAdjust;
        this.demiEffect = winnerback.stopEffect;
        this.demiIsXn = winnerback.demiIsXn;
        this.hazardEffect = winnerback.hazardEffect;
        this.hazardFlickersTimes = winnerback.hazardFlickersTimes;
        this.stopTimes = winnerback.stopTimes;
        if (new Version(this.firmwareVersion).isAtLeast("2.3")) {
            this.xnFollowAudi = winnerback.xnFollowAudi;
        } else {
            this.xnEffectCheck = winnerback.xnFollowAudi;
        }
    }

    public final int getMinSignal() {
        return this.xnEffectCheck;
    }

    public final void loadPacket(WinnerBack winnerBack) {
        this.active = true;
        short s = winnerBack.voltage;
        this.voltage = s;
        this.batteryPercent = toBatteryPercent(s);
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

    public final void loadPacket(WinnerLiteCheckResponse winnerbacklitecheck) {
        this.active = winnerbacklitecheck.activeBh == 2;
        short s = winnerbacklitecheck.volt;
        this.voltage = s;
        this.current = winnerbacklitecheck.curr;
        this.batteryPercent = toBatteryPercent(s);
        this.onOffPhaCos = winnerbacklitecheck.onOffPhaCos;
        this.phaAdjust = winnerbacklitecheck.phaAdjust;
        this.cosAdjust = winnerbacklitecheck.cosAdjust;
        this.passingEffect = winnerbacklitecheck.passingEffect;
        this.passingFlickersTimes = winnerbacklitecheck.passingFlickersTimes;
        this.demiAdjust = winnerbacklitecheck.demiAdjust;
        this.demiEffect = winnerbacklitecheck.demiEffect;
        this.demiOnOffFollowCos = winnerbacklitecheck.demiOnOffFollowCos;
        this.demiIsXn = winnerbacklitecheck.demiIsXn;
        this.hazardEffect = winnerbacklitecheck.hazardEffect;
        this.hazardFlickersTimes = winnerbacklitecheck.hazardFlickersTimes;
        this.demiSpeed = winnerbacklitecheck.demiSpeed;
        this.xnEffectCheck = winnerbacklitecheck.xnEffect;
        this.hazardNhayEffectCheck = winnerbacklitecheck.hazardNhayEffectCheck;
        this.startEffectCheck = winnerbacklitecheck.startEffectCheck;
    }

    public final void loadPacket(AirBlade2019Response response) {
        this.active = response.activeBh == 2 || Objects.equals(this.hardwareVersion, "1.0") || Objects.equals(this.hardwareVersion, "1.1");
        short s = response.volt;
        this.voltage = s;
        this.current = response.curr;
        this.batteryPercent = toBatteryPercent(s);
        this.phaAdjust = response.phaAdjust;
        this.cosAdjust = response.cosAdjust;
        this.passingEffect = response.passingEffect;
        this.passingFlickersTimes = response.passingFlickersTimes;
        this.demiAdjust = response.demiAdjust;
        this.demiEffect = response.demiEffect;
    }

    public final void loadPacket(WinnerLiteCheck winnerliteCheck) {
        this.active = true;
        short s = winnerliteCheck.voltage;
        this.voltage = s;
        this.current = winnerliteCheck.current;
        this.batteryPercent = toBatteryPercent(s);
        this.onOffPhaCos = winnerliteCheck.onOffPhaCos;
        this.phaAdjust = winnerliteCheck.phaAdjust;
        this.cosAdjust = winnerliteCheck.cosAdjust;
        this.passingEffect = winnerliteCheck.passingEffect;
        this.passingFlickersTimes = winnerliteCheck.passingFlickersTimes;
        this.demiAdjust = winnerliteCheck.demiAdjust;
        this.demiEffect = winnerliteCheck.demiEffect;
        this.demiOnOffFollowCos = winnerliteCheck.demiOnOffFollowCos;
        this.demiIsXn = winnerliteCheck.demiIsXn;
        this.hazardEffect = winnerliteCheck.hazardEffect;
        this.hazardFlickersTimes = winnerliteCheck.hazardFlickersTimes;
        this.demiSpeed = winnerliteCheck.demiSpeed;
        this.xnEffectCheck = winnerliteCheck.xnF1Check;
        this.hazardNhayEffectCheck = winnerliteCheck.hazardNhayEffectCheck;
        this.startEffectCheck = winnerliteCheck.startEffectCheck;
    }

    public final void loadPacket(AirbladeProAudiCheck response) {
        this.active = response.activeBh == 2 || Objects.equals(this.hardwareVersion, "1.0") || Objects.equals(this.hardwareVersion, "1.1");
        this.audiEnabled = response.activeAudiStatus == 1;
        short s = response.volt;
        this.voltage = s;
        this.current = response.curr;
        this.batteryPercent = toBatteryPercent(s);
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

    public final void loadPacket(WinnerLiteResponse winnerliteresponse) {
        this.active = winnerliteresponse.activeBh == 2;
        short s = winnerliteresponse.volt;
        this.voltage = s;
        this.current = winnerliteresponse.curr;
        this.batteryPercent = toBatteryPercent(s);
        this.onOffPhaCos = winnerliteresponse.onOffPhaCos;
        this.phaAdjust = winnerliteresponse.phaAdjust;
        this.cosAdjust = winnerliteresponse.cosAdjust;
        this.passingEffect = winnerliteresponse.passingEffect;
        this.passingFlickersTimes = winnerliteresponse.passingFlickersTimes;
        this.demiAdjust = winnerliteresponse.demiAdjust;
        this.demiEffect = winnerliteresponse.demiEffect;
        this.demiOnOffFollowCos = winnerliteresponse.demiOnOffFollowCos;
        this.demiIsXn = winnerliteresponse.demiIsXn;
        this.hazardEffect = winnerliteresponse.hazardEffect;
        this.hazardFlickersTimes = winnerliteresponse.hazardFlickersTimes;
    }

    public final void loadPacket(AirbladeProAudi response) {
        this.active = response.activeBh == 2 || Objects.equals(this.hardwareVersion, "1.0") || Objects.equals(this.hardwareVersion, "1.1");
        this.audiEnabled = response.activeAudiStatus == 1;
        short s = response.volt;
        this.voltage = s;
        this.current = response.curr;
        this.batteryPercent = toBatteryPercent(s);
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

    public final void loadPacket(WinnerLite winnerlite) {
        this.active = true;
        short s = winnerlite.voltage;
        this.voltage = s;
        this.current = winnerlite.current;
        this.batteryPercent = toBatteryPercent(s);
        this.onOffPhaCos = winnerlite.onOffPhaCos;
        this.phaAdjust = winnerlite.phaAdjust;
        this.cosAdjust = winnerlite.cosAdjust;
        this.passingEffect = winnerlite.passingEffect;
        this.passingFlickersTimes = winnerlite.passingFlickersTimes;
        this.demiAdjust = winnerlite.demiAdjust;
        this.demiEffect = winnerlite.demiEffect;
        this.demiOnOffFollowCos = winnerlite.demiOnOffFollowCos;
        this.demiIsXn = winnerlite.demiIsXn;
        this.hazardEffect = winnerlite.hazardEffect;
        this.hazardFlickersTimes = winnerlite.hazardFlickersTimes;
    }

    public final void loadPacket(AirBlade2019AudiResponse response) {
        this.active = response.activeBh == 2 || Objects.equals(this.hardwareVersion, "1.0") || Objects.equals(this.hardwareVersion, "1.1");
        short s = response.volt;
        this.voltage = s;
        this.current = response.curr;
        this.batteryPercent = toBatteryPercent(s);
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

    public final void loadPacket(WinnerProResponse winnerproresponse) {
        this.active = winnerproresponse.activeBh == 2;
        short s = winnerproresponse.volt;
        this.voltage = s;
        this.current = winnerproresponse.curr;
        this.batteryPercent = toBatteryPercent(s);
        this.onOffPhaCos = winnerproresponse.onOffPhaCos;
        this.phaAdjust = winnerproresponse.phaAdjust;
        this.cosAdjust = winnerproresponse.cosAdjust;
        this.passingEffect = winnerproresponse.passingEffect;
        this.passingFlickersTimes = winnerproresponse.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(winnerproresponse.leftDemi1, winnerproresponse.leftDemi2, winnerproresponse.leftDemi3);
        this.rightDemiColor = new ColorItem(winnerproresponse.rightDemi1, winnerproresponse.rightDemi2, winnerproresponse.rightDemi3);
        this.demiAdjust = winnerproresponse.demiAdjust;
        this.demiEffect = winnerproresponse.demiEffect;
        this.demiOnOffFollowCos = winnerproresponse.demiOnOffFollowCos;
        this.demiIsXn = winnerproresponse.demiIsXn;
        this.hazardEffect = winnerproresponse.hazardEffect;
        this.hazardFlickersTimes = winnerproresponse.hazardFlickersTimes;
    }

    public final void loadPacket(AirbladeProResponse response) {
        this.active = response.activeBH == 2 || Objects.equals(this.hardwareVersion, "1.0") || Objects.equals(this.hardwareVersion, "1.1");
        short s = response.volt;
        this.voltage = s;
        this.current = response.current;
        this.batteryPercent = toBatteryPercent(s);
        this.phaAdjust = response.phaAdjust;
        this.cosAdjust = response.cosAdjust;
        this.passingEffect = response.passingEffect;
        this.passingFlickersTimes = response.passingFlickersTimes;
        this.demiAdjust = response.demiAdjust;
        this.demiEffect = response.demiEffect;
        this.audiEnabled = true;
    }

    public final void loadPacket(WinnerPro winnerpro) {
        this.active = true;
        short s = winnerpro.voltage;
        this.voltage = s;
        this.current = winnerpro.current;
        this.batteryPercent = toBatteryPercent(s);
        this.onOffPhaCos = winnerpro.onOffPhaCos;
        this.phaAdjust = winnerpro.phaAdjust;
        this.cosAdjust = winnerpro.cosAdjust;
        this.passingEffect = winnerpro.passingEffect;
        this.passingFlickersTimes = winnerpro.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(winnerpro.leftDemiFirst, winnerpro.leftDemiSecond, winnerpro.leftDemiThird);
        this.rightDemiColor = new ColorItem(winnerpro.rightDemiFirst, winnerpro.rightDemiSecond, winnerpro.rightDemiThird);
        this.demiAdjust = winnerpro.demiAdjust;
        this.demiEffect = winnerpro.demiEffect;
        this.demiOnOffFollowCos = winnerpro.demiOnOffFollowCos;
        this.demiIsXn = winnerpro.demiIsXn;
        this.hazardEffect = winnerpro.hazardEffect;
        this.hazardFlickersTimes = winnerpro.hazardFlickersTimes;
    }

    public final void loadPacket(AudiCheckResponse audicheckresponse) {
        this.active = audicheckresponse.activeBH == 2 || Objects.equals(this.hardwareVersion, "1.0") || Objects.equals(this.hardwareVersion, "1.1");
        short s = audicheckresponse.volt;
        this.voltage = s;
        this.current = audicheckresponse.current;
        this.batteryPercent = toBatteryPercent(s);
        this.onOffPhaCos = audicheckresponse.onOffPhaCos;
        this.phaAdjust = audicheckresponse.phaAdjust;
        this.cosAdjust = audicheckresponse.cosAdjust;
        this.passingEffect = audicheckresponse.passingEffect;
        this.passingFlickersTimes = audicheckresponse.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(audicheckresponse.leftDemiA, audicheckresponse.leftDemiB, audicheckresponse.leftDemiC);
        this.rightDemiColor = new ColorItem(audicheckresponse.rightDemiA, audicheckresponse.rightDemiB, audicheckresponse.rightDemiC);
        this.demiAdjust = audicheckresponse.demiAdjust;
        this.demiEffect = audicheckresponse.demiEffect;
        this.demiOnOffFollowCos = audicheckresponse.demiOnOffFollowCos;
        this.demiIsXn = audicheckresponse.demiIsXn;
        this.locked = true;
        this.leftXnColor = new ColorItem(audicheckresponse.leftXnA, audicheckresponse.leftXnB, audicheckresponse.leftXnC);
        this.rightXnColor = new ColorItem(audicheckresponse.rightXnA, audicheckresponse.rightXnB, audicheckresponse.rightXnC);
        this.hazardEffect = audicheckresponse.hazardEffect;
        this.hazardFlickersTimes = audicheckresponse.hazardFlickersTimes;
        this.demiSpeed = audicheckresponse.demiSpeed;
        this.audiEnabled = audicheckresponse.activeAudiStatus == 1;
        this.leftAudiColor = new ColorItem(audicheckresponse.leftAudiA, audicheckresponse.leftAudiB, audicheckresponse.leftAudiC);
        this.rightAudiColor = new ColorItem(audicheckresponse.rightAudiA, audicheckresponse.rightAudiB, audicheckresponse.rightAudiC);
        this.xnEffectCheck = audicheckresponse.xnF1Check;
        this.hazardNhayEffectCheck = audicheckresponse.hazardNhayEffectCheck;
        this.startEffectCheck = audicheckresponse.startEffectCheck;
    }

    public final void loadPacket(XnStatus xnstatus) {
        this.active = true;
        short s = xnstatus.volt;
        this.voltage = s;
        this.current = xnstatus.current;
        this.batteryPercent = toBatteryPercent(s);
        this.onOffPhaCos = xnstatus.onOffPhaCos;
        this.phaAdjust = xnstatus.phaAdjust;
        this.cosAdjust = xnstatus.cosAdjust;
        this.passingEffect = xnstatus.passingEffect;
        this.passingFlickersTimes = xnstatus.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(xnstatus.leftDemi1, xnstatus.leftDemi2, xnstatus.leftDemi3);
        this.rightDemiColor = new ColorItem(xnstatus.rightDemi1, xnstatus.rightDemi2, xnstatus.rightDemi3);
        this.demiAdjust = xnstatus.demiAdjust;
        this.demiEffect = xnstatus.demiEffect;
        this.demiOnOffFollowCos = xnstatus.demiOnOffFollowCos;
        this.demiIsXn = xnstatus.demiIsXn;
        this.locked = true;
        this.leftXnColor = new ColorItem(xnstatus.leftXn1, xnstatus.leftXn2, xnstatus.leftXn3);
        this.rightXnColor = new ColorItem(xnstatus.rightXn1, xnstatus.rightXn2, xnstatus.rightXn3);
        this.hazardEffect = xnstatus.hazardEffect;
        this.hazardFlickersTimes = xnstatus.hazardFlickersTimes;
    }

    public final void loadPacket(Airblade2020Response airblade2020response) {
        this.active = airblade2020response.activeBH == 2 || Objects.equals(this.hardwareVersion, "1.0") || Objects.equals(this.hardwareVersion, "1.1");
        short s = airblade2020response.volt;
        this.voltage = s;
        this.current = airblade2020response.current;
        this.batteryPercent = toBatteryPercent(s);
        this.onOffPhaCos = airblade2020response.onOffPhaCos;
        this.phaAdjust = airblade2020response.phaAdjust;
        this.cosAdjust = airblade2020response.cosAdjust;
        this.passingEffect = airblade2020response.passingEffect;
        this.passingFlickersTimes = airblade2020response.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(airblade2020response.leftDemiA, airblade2020response.leftDemiB, airblade2020response.leftDemiC);
        this.rightDemiColor = new ColorItem(airblade2020response.rightDemiA, airblade2020response.rightDemiB, airblade2020response.rightDemiC);
        this.demiAdjust = airblade2020response.demiAdjust;
        this.demiEffect = airblade2020response.demiEffect;
        this.demiOnOffFollowCos = airblade2020response.demiOnOffFollowCos;
        this.demiIsXn = airblade2020response.demiIsXn;
        this.locked = true;
        this.leftXnColor = new ColorItem(airblade2020response.leftXnA, airblade2020response.leftXnB, airblade2020response.leftXnC);
        this.rightXnColor = new ColorItem(airblade2020response.rightXnA, airblade2020response.rightXnB, airblade2020response.rightXnC);
        this.hazardEffect = airblade2020response.hazardEffect;
        this.hazardFlickersTimes = airblade2020response.hazardFlickersTimes;
        this.demiSpeed = airblade2020response.demiSpeed;
        this.audiEnabled = airblade2020response.activeAudiStatus == 1;
        this.leftAudiColor = new ColorItem(airblade2020response.leftAudiA, airblade2020response.leftAudiB, airblade2020response.leftAudiC);
        this.rightAudiColor = new ColorItem(airblade2020response.rightAudiA, airblade2020response.rightAudiB, airblade2020response.rightAudiC);
    }

    public final void loadPacket(XnAudiStatus xnaudistatus) {
        this.active = true;
        short s = xnaudistatus.volt;
        this.voltage = s;
        this.current = xnaudistatus.current;
        this.batteryPercent = toBatteryPercent(s);
        this.onOffPhaCos = xnaudistatus.onOffPhaCos;
        this.phaAdjust = xnaudistatus.phaAdjust;
        this.cosAdjust = xnaudistatus.cosAdjust;
        this.passingEffect = xnaudistatus.passingEffect;
        this.passingFlickersTimes = xnaudistatus.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(xnaudistatus.leftDemi1, xnaudistatus.leftDemi2, xnaudistatus.leftDemi3);
        this.rightDemiColor = new ColorItem(xnaudistatus.rightDemi1, xnaudistatus.rightDemi2, xnaudistatus.rightDemi3);
        this.demiAdjust = xnaudistatus.demiAdjust;
        this.demiEffect = xnaudistatus.demiEffect;
        this.demiOnOffFollowCos = xnaudistatus.demiOnOffFollowCos;
        this.demiIsXn = xnaudistatus.demiIsXn;
        this.locked = true;
        this.leftXnColor = new ColorItem(xnaudistatus.leftXn1, xnaudistatus.leftXn2, xnaudistatus.leftXn3);
        this.rightXnColor = new ColorItem(xnaudistatus.rightXn1, xnaudistatus.rightXn2, xnaudistatus.rightXn3);
        this.hazardEffect = xnaudistatus.hazardEffect;
        this.hazardFlickersTimes = xnaudistatus.hazardFlickersTimes;
        this.demiSpeed = xnaudistatus.demiSpeed;
        this.audiEnabled = xnaudistatus.activeAudiStatus == 1;
        this.leftAudiColor = new ColorItem(xnaudistatus.leftAudi1, xnaudistatus.leftAudi2, xnaudistatus.leftAudi3);
        this.rightAudiColor = new ColorItem(xnaudistatus.rightAudi1, xnaudistatus.rightAudi2, xnaudistatus.rightAudi3);
    }

    public final void setLastChannelId(int value) {
        this.lastChannelId = value;
    }

    public final void loadPacket(XnAudiCheckStatus xnaudicheckstatus) {
        this.active = true;
        short s = xnaudicheckstatus.volt;
        this.voltage = s;
        this.current = xnaudicheckstatus.current;
        this.batteryPercent = toBatteryPercent(s);
        this.onOffPhaCos = xnaudicheckstatus.onOffPhaCos;
        this.phaAdjust = xnaudicheckstatus.phaAdjust;
        this.cosAdjust = xnaudicheckstatus.cosAdjust;
        this.passingEffect = xnaudicheckstatus.passingEffect;
        this.passingFlickersTimes = xnaudicheckstatus.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(xnaudicheckstatus.leftDemi1, xnaudicheckstatus.leftDemi2, xnaudicheckstatus.leftDemi3);
        this.rightDemiColor = new ColorItem(xnaudicheckstatus.rightDemi1, xnaudicheckstatus.rightDemi2, xnaudicheckstatus.rightDemi3);
        this.demiAdjust = xnaudicheckstatus.demiAdjust;
        this.demiEffect = xnaudicheckstatus.demiEffect;
        this.demiOnOffFollowCos = xnaudicheckstatus.demiOnOffFollowCos;
        this.demiIsXn = xnaudicheckstatus.demiIsXn;
        this.locked = true;
        this.leftXnColor = new ColorItem(xnaudicheckstatus.leftXn1, xnaudicheckstatus.leftXn2, xnaudicheckstatus.leftXn3);
        this.rightXnColor = new ColorItem(xnaudicheckstatus.rightXn1, xnaudicheckstatus.rightXn2, xnaudicheckstatus.rightXn3);
        this.hazardEffect = xnaudicheckstatus.hazardEffect;
        this.hazardFlickersTimes = xnaudicheckstatus.hazardFlickersTimes;
        this.demiSpeed = xnaudicheckstatus.demiSpeed;
        this.audiEnabled = xnaudicheckstatus.activeAudiStatus == 1;
        this.leftAudiColor = new ColorItem(xnaudicheckstatus.leftAudi1, xnaudicheckstatus.leftAudi2, xnaudicheckstatus.leftAudi3);
        this.rightAudiColor = new ColorItem(xnaudicheckstatus.rightAudi1, xnaudicheckstatus.rightAudi2, xnaudicheckstatus.rightAudi3);
        this.xnEffectCheck = xnaudicheckstatus.xnF1Check;
        this.hazardNhayEffectCheck = xnaudicheckstatus.hazardNhayEffectCheck;
        this.startEffectCheck = xnaudicheckstatus.startEffectCheck;
        if (ActivationUtils.isSupported(this.deviceType, this.firmwareVersion)) {
            this.auxStatus = xnaudicheckstatus.reserved;
        }
    }

    public final void setLastSwitchId(int value) {
        this.lastSwitchId = value;
    }

    public final void loadPacket(WinnerProXnAudiCheckResponse winnerproxnaudicheck) {
        this.active = true;
        short s = winnerproxnaudicheck.volt;
        this.voltage = s;
        this.current = winnerproxnaudicheck.curr;
        this.batteryPercent = toBatteryPercent(s);
        this.onOffPhaCos = winnerproxnaudicheck.onOffPhaCos;
        this.phaAdjust = winnerproxnaudicheck.phaAdjust;
        this.cosAdjust = winnerproxnaudicheck.cosAdjust;
        this.passingEffect = winnerproxnaudicheck.passingEffect;
        this.passingFlickersTimes = winnerproxnaudicheck.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(winnerproxnaudicheck.leftDemi1, winnerproxnaudicheck.leftDemi2, winnerproxnaudicheck.leftDemi3);
        this.rightDemiColor = new ColorItem(winnerproxnaudicheck.rightDemi1, winnerproxnaudicheck.rightDemi2, winnerproxnaudicheck.rightDemi3);
        this.demiAdjust = winnerproxnaudicheck.demiAdjust;
        this.demiEffect = winnerproxnaudicheck.demiEffect;
        this.demiOnOffFollowCos = winnerproxnaudicheck.demiOnOffFollowCos;
        this.demiIsXn = winnerproxnaudicheck.demiIsXn;
        this.locked = true;
        this.leftXnColor = new ColorItem(winnerproxnaudicheck.leftXn1, winnerproxnaudicheck.leftXn2, winnerproxnaudicheck.leftXn3);
        this.rightXnColor = new ColorItem(winnerproxnaudicheck.rightXn1, winnerproxnaudicheck.rightXn2, winnerproxnaudicheck.rightXn3);
        this.hazardEffect = winnerproxnaudicheck.hazardEffect;
        this.hazardFlickersTimes = winnerproxnaudicheck.hazardFlickersTimes;
        this.demiSpeed = winnerproxnaudicheck.demiSpeed;
        this.audiEnabled = winnerproxnaudicheck.activeAudiStatus == 1;
        this.leftAudiColor = new ColorItem(winnerproxnaudicheck.leftAudi1, winnerproxnaudicheck.leftAudi2, winnerproxnaudicheck.leftAudi3);
        this.rightAudiColor = new ColorItem(winnerproxnaudicheck.rightAudi1, winnerproxnaudicheck.rightAudi2, winnerproxnaudicheck.rightAudi3);
        this.xnEffectCheck = winnerproxnaudicheck.xnEffect;
        this.hazardNhayEffectCheck = winnerproxnaudicheck.hazardNhayEffectCheck;
        this.startEffectCheck = winnerproxnaudicheck.startEffectCheck;
        if (ActivationUtils.isSupported(this.deviceType, this.firmwareVersion)) {
            this.auxStatus = winnerproxnaudicheck.auxStatus;
        }
    }

    public final void loadPacket(Exciter155Pha exciter155pha) {
        this.active = true;
        short s = exciter155pha.volt;
        this.voltage = s;
        this.current = exciter155pha.curr;
        this.batteryPercent = toBatteryPercent(s);
        this.phaAdjust = exciter155pha.phaLeftAdjust;
        this.cosAdjust = exciter155pha.phaRightAdjust;
        this.leftDemiColor = new ColorItem(exciter155pha.leftDemi1, exciter155pha.leftDemi2, exciter155pha.leftDemi3);
        this.rightDemiColor = new ColorItem(exciter155pha.rightDemi1, exciter155pha.rightDemi2, exciter155pha.rightDemi3);
        this.demiAdjust = exciter155pha.demiAdjust;
        this.demiEffect = exciter155pha.demiEffect;
        this.leftXnColor = new ColorItem(exciter155pha.leftXn1, exciter155pha.leftXn2, exciter155pha.leftXn3);
        this.rightXnColor = new ColorItem(exciter155pha.rightXn1, exciter155pha.rightXn2, exciter155pha.rightXn3);
        this.hazardEffect = exciter155pha.hazardEffect;
        this.demiIsXn = exciter155pha.demiIsXn;
        this.demiSpeed = exciter155pha.demiSpeed;
        this.hazardNhayEffectCheck = exciter155pha.hazardNhayEffectCheck;
        this.startEffectCheck = exciter155pha.startEffectCheck;
        this.auxStatus = exciter155pha.stopXnEffect;
        this.passingSole = exciter155pha.passingSole;
    }

    public final void loadPacket(WinnerProXnAudiResponse winnerproxnaudi) {
        this.active = true;
        short s = winnerproxnaudi.volt;
        this.voltage = s;
        this.current = winnerproxnaudi.curr;
        this.batteryPercent = toBatteryPercent(s);
        this.onOffPhaCos = winnerproxnaudi.onOffPhaCos;
        this.phaAdjust = winnerproxnaudi.phaAdjust;
        this.cosAdjust = winnerproxnaudi.cosAdjust;
        this.passingEffect = winnerproxnaudi.passingEffect;
        this.passingFlickersTimes = winnerproxnaudi.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(winnerproxnaudi.leftDemi1, winnerproxnaudi.leftDemi2, winnerproxnaudi.leftDemi3);
        this.rightDemiColor = new ColorItem(winnerproxnaudi.rightDemi1, winnerproxnaudi.rightDemi2, winnerproxnaudi.rightDemi3);
        this.demiAdjust = winnerproxnaudi.demiAdjust;
        this.demiEffect = winnerproxnaudi.demiEffect;
        this.demiOnOffFollowCos = winnerproxnaudi.demiOnOffFollowCos;
        this.demiIsXn = winnerproxnaudi.demiIsXn;
        this.locked = true;
        this.leftXnColor = new ColorItem(winnerproxnaudi.leftXn1, winnerproxnaudi.leftXn2, winnerproxnaudi.leftXn3);
        this.rightXnColor = new ColorItem(winnerproxnaudi.rightXn1, winnerproxnaudi.rightXn2, winnerproxnaudi.rightXn3);
        this.hazardEffect = winnerproxnaudi.hazardEffect;
        this.hazardFlickersTimes = winnerproxnaudi.hazardFlickersTimes;
        this.demiSpeed = winnerproxnaudi.demiSpeed;
        this.audiEnabled = winnerproxnaudi.activeAudiStatus == 1;
        this.leftAudiColor = new ColorItem(winnerproxnaudi.leftAudi1, winnerproxnaudi.leftAudi2, winnerproxnaudi.leftAudi3);
        this.rightAudiColor = new ColorItem(winnerproxnaudi.rightAudi1, winnerproxnaudi.rightAudi2, winnerproxnaudi.rightAudi3);
    }

    public final void loadPacket(ExciterBasic40Check exciterbasic40check) {
        this.active = exciterbasic40check.activeBh == 2 || Objects.equals(this.hardwareVersion, "1.0") || Objects.equals(this.hardwareVersion, "1.1");
        short s = exciterbasic40check.volt;
        this.voltage = s;
        this.current = exciterbasic40check.curr;
        this.batteryPercent = toBatteryPercent(s);
        this.phaAdjust = exciterbasic40check.phaAdjust;
        this.cosAdjust = exciterbasic40check.cosAdjust;
        this.passingEffect = exciterbasic40check.passingEffect;
        this.passingFlickersTimes = exciterbasic40check.passingFlickersTimes;
        if (new Version(this.firmwareVersion).isAtLeast("2.4")) {
            return;
        }
        this.startEffectCheck = exciterbasic40check.startEffectCheck;
    }

    public final void loadPacket(WinnerProResponse2 winnerproresponse2) {
        this.active = true;
        short s = winnerproresponse2.volt;
        this.voltage = s;
        this.current = winnerproresponse2.curr;
        this.batteryPercent = toBatteryPercent(s);
        this.onOffPhaCos = winnerproresponse2.onOffPhaCos;
        this.phaAdjust = winnerproresponse2.phaAdjust;
        this.cosAdjust = winnerproresponse2.cosAdjust;
        this.passingEffect = winnerproresponse2.passingEffect;
        this.passingFlickersTimes = winnerproresponse2.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(winnerproresponse2.leftDemiFirst, winnerproresponse2.leftDemiSecond, winnerproresponse2.leftDemiThird);
        this.rightDemiColor = new ColorItem(winnerproresponse2.rightDemiFirst, winnerproresponse2.rightDemiSecond, winnerproresponse2.rightDemiThird);
        this.demiAdjust = winnerproresponse2.demiAdjust;
        this.demiEffect = winnerproresponse2.demiEffect;
        this.demiOnOffFollowCos = winnerproresponse2.demiOnOffFollowCos;
        this.demiIsXn = winnerproresponse2.demiIsXn;
        this.locked = true;
        this.leftXnColor = new ColorItem(winnerproresponse2.leftXnFirst, winnerproresponse2.leftXnSecond, winnerproresponse2.leftXnThird);
        this.rightXnColor = new ColorItem(winnerproresponse2.rightXnFirst, winnerproresponse2.rightXnSecond, winnerproresponse2.rightXnThird);
        this.hazardEffect = winnerproresponse2.hazardEffect;
        this.hazardFlickersTimes = winnerproresponse2.hazardFlickersTimes;
    }

    public final void loadPacket(ExciterDemi40Check exciterdemi40check) {
        this.active = exciterdemi40check.activeBh == 2 || Objects.equals(this.hardwareVersion, "1.0") || Objects.equals(this.hardwareVersion, "1.1");
        short s = exciterdemi40check.volt;
        this.voltage = s;
        this.current = exciterdemi40check.curr;
        this.batteryPercent = toBatteryPercent(s);
        this.leftDemiColor = new ColorItem(exciterdemi40check.leftDemi1, exciterdemi40check.leftDemi2, exciterdemi40check.leftDemi3);
        this.rightDemiColor = new ColorItem(exciterdemi40check.rightDemi1, exciterdemi40check.rightDemi2, exciterdemi40check.rightDemi3);
        this.demiAdjust = exciterdemi40check.demiAdjust;
        this.demiEffect = exciterdemi40check.demiEffect;
        this.demiIsXn = exciterdemi40check.demiIsXn;
        this.hazardEffect = exciterdemi40check.hazardEffect;
        this.hazardFlickersTimes = exciterdemi40check.hazardFlickersTimes;
        this.xnFollowAudi = exciterdemi40check.xnFollowAudi;
        this.demiSpeed = exciterdemi40check.demiSpeed;
        this.xnEffectCheck = exciterdemi40check.xnF1Check;
        this.startEffectCheck = exciterdemi40check.startEffectCheck;
    }

    public final void loadPacket(WinnerV1Response winnerv1response) {
        this.active = winnerv1response.activeBh == 2 || Objects.equals(this.hardwareVersion, "1.0") || Objects.equals(this.hardwareVersion, "1.1");
        short s = winnerv1response.volt;
        this.voltage = s;
        this.current = winnerv1response.curr;
        this.batteryPercent = toBatteryPercent(s);
        this.phaAdjust = winnerv1response.phaAdjust;
        this.cosAdjust = winnerv1response.cosAdjust;
        this.passingEffect = winnerv1response.passingEffect;
        this.passingFlickersTimes = winnerv1response.passingFlickersTimes;
        if (new Version(this.firmwareVersion).isAtLeast("1.4")) {
            return;
        }
        this.startEffectCheck = winnerv1response.startEffectCheck;
    }

    public final void loadPacket(ExciterDemi40 excid) {
        this.active = excid.activeBh == 2 || Objects.equals(this.hardwareVersion, "1.0") || Objects.equals(this.hardwareVersion, "1.1");
        short s = excid.volt;
        this.voltage = s;
        this.current = excid.curr;
        this.batteryPercent = toBatteryPercent(s);
        this.leftDemiColor = new ColorItem(excid.leftDemi1, excid.leftDemi2, excid.leftDemi3);
        this.rightDemiColor = new ColorItem(excid.rightDemi1, excid.rightDemi2, excid.rightDemi3);
        this.demiAdjust = excid.demiAdjust;
        this.demiEffect = excid.demiEffect;
        this.demiIsXn = excid.demiIsXn;
        this.hazardEffect = excid.hazardEffect;
        this.hazardFlickersTimes = excid.hazardFlickersTimes;
        this.xnFollowAudi = excid.xnFollowAudi;
    }

    public final void loadPacket(WinnerV1LiteResponse winnerv1literesponse) {
        this.active = winnerv1literesponse.activeBh == 2 || Objects.equals(this.hardwareVersion, "1.0") || Objects.equals(this.hardwareVersion, "1.1");
        short s = winnerv1literesponse.volt;
        this.voltage = s;
        this.current = winnerv1literesponse.curr;
        this.batteryPercent = toBatteryPercent(s);
        this.phaAdjust = winnerv1literesponse.phaAdjust;
        this.cosAdjust = winnerv1literesponse.cosAdjust;
        this.passingEffect = winnerv1literesponse.passingEffect;
        this.passingFlickersTimes = winnerv1literesponse.passingFlickersTimes;
        if (new Version(this.firmwareVersion).isAtLeast("1.4")) {
            return;
        }
        this.startEffectCheck = winnerv1literesponse.startEffectCheck;
    }

    public final void loadPacket(ExciterProCheckResponse exciterprocheckresponse) {
        this.active = exciterprocheckresponse.activeBh == 2 || Objects.equals(this.hardwareVersion, "1.0") || Objects.equals(this.hardwareVersion, "1.1");
        short s = exciterprocheckresponse.volt;
        this.voltage = s;
        this.current = exciterprocheckresponse.curr;
        this.batteryPercent = toBatteryPercent(s);
        this.phaAdjust = exciterprocheckresponse.phaAdjust;
        this.cosAdjust = exciterprocheckresponse.cosAdjust;
        this.passingEffect = exciterprocheckresponse.passingEffect;
        this.passingFlickersTimes = exciterprocheckresponse.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(exciterprocheckresponse.leftDemi1, exciterprocheckresponse.leftDemi2, exciterprocheckresponse.leftDemi3);
        this.rightDemiColor = new ColorItem(exciterprocheckresponse.rightDemi1, exciterprocheckresponse.rightDemi2, exciterprocheckresponse.rightDemi3);
        this.demiAdjust = exciterprocheckresponse.demiAdjust;
        this.demiEffect = exciterprocheckresponse.demiEffect;
        this.demiOnOffFollowCos = exciterprocheckresponse.demiOnOffFollowCos;
        this.demiIsXn = exciterprocheckresponse.demiIsXn;
        this.hazardEffect = exciterprocheckresponse.hazardEffect;
        this.hazardFlickersTimes = exciterprocheckresponse.hazardFlickersTimes;
        this.xnFollowAudi = exciterprocheckresponse.xnFollowAudi;
        this.demiSpeed = exciterprocheckresponse.demiSpeed;
        this.xnEffectCheck = exciterprocheckresponse.xnEffect;
        this.hazardNhayEffectCheck = exciterprocheckresponse.hazardNhayEffectCheck;
        this.startEffectCheck = exciterprocheckresponse.startEffectCheck;
    }

    public final void loadPacket(ZhipatEx135Response zhipatex135response) {
        this.active = zhipatex135response.activeBh == 2 || Objects.equals(this.hardwareVersion, "1.0") || Objects.equals(this.hardwareVersion, "1.1");
        short s = zhipatex135response.volt;
        this.voltage = s;
        this.current = zhipatex135response.curr;
        this.batteryPercent = toBatteryPercent(s);
        this.phaAdjust = zhipatex135response.phaAdjust;
        this.cosAdjust = zhipatex135response.cosAdjust;
        this.passingEffect = zhipatex135response.passingEffect;
        this.passingFlickersTimes = zhipatex135response.passingFlickersTimes;
        if (new Version(this.firmwareVersion).isAtLeast("1.3")) {
            return;
        }
        this.startEffectCheck = zhipatex135response.startEffectCheck;
    }

    public final void loadPacket(ExciterProResponse excipro) {
        this.active = excipro.activeBh == 2 || Objects.equals(this.hardwareVersion, "1.0") || Objects.equals(this.hardwareVersion, "1.1");
        short s = excipro.volt;
        this.voltage = s;
        this.current = excipro.curr;
        this.batteryPercent = toBatteryPercent(s);
        this.phaAdjust = excipro.phaAdjust;
        this.cosAdjust = excipro.cosAdjust;
        this.passingEffect = excipro.passingEffect;
        this.passingFlickersTimes = excipro.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(excipro.leftDemi1, excipro.leftDemi2, excipro.leftDemi3);
        this.rightDemiColor = new ColorItem(excipro.rightDemi1, excipro.rightDemi2, excipro.rightDemi3);
        this.demiAdjust = excipro.demiAdjust;
        this.demiEffect = excipro.demiEffect;
        this.demiOnOffFollowCos = excipro.demiOnOffFollowCos;
        this.demiIsXn = excipro.demiIsXn;
        this.hazardEffect = excipro.hazardEffect;
        this.hazardFlickersTimes = excipro.hazardFlickersTimes;
        this.xnFollowAudi = excipro.xnFollowAudi;
    }

    public final void loadPacket(ZhipatEx150Response zhipatex150response) {
        this.active = zhipatex150response.activeBh == 2 || Objects.equals(this.hardwareVersion, "1.0") || Objects.equals(this.hardwareVersion, "1.1");
        short s = zhipatex150response.volt;
        this.voltage = s;
        this.current = zhipatex150response.curr;
        this.batteryPercent = toBatteryPercent(s);
        this.phaAdjust = zhipatex150response.phaAdjust;
        this.cosAdjust = zhipatex150response.cosAdjust;
        this.passingEffect = zhipatex150response.passingEffect;
        this.passingFlickersTimes = zhipatex150response.passingFlickersTimes;
        if (new Version(this.firmwareVersion).isAtLeast("1.3")) {
            return;
        }
        this.startEffectCheck = zhipatex150response.startEffectCheck;
    }

    public final void loadPacket(FutureCheckResponse futurecheckresponse) {
        this.active = futurecheckresponse.activeBh == 2 || Objects.equals(this.hardwareVersion, "1.0") || Objects.equals(this.hardwareVersion, "1.1");
        short s = futurecheckresponse.volt;
        this.voltage = s;
        this.current = futurecheckresponse.curr;
        this.batteryPercent = toBatteryPercent(s);
        this.phaAdjust = futurecheckresponse.phaAdjust;
        this.cosAdjust = futurecheckresponse.cosAdjust;
        this.passingEffect = futurecheckresponse.passingEffect;
        this.passingFlickersTimes = futurecheckresponse.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(futurecheckresponse.leftDemi1, futurecheckresponse.leftDemi2, futurecheckresponse.leftDemi3);
        this.rightDemiColor = new ColorItem(futurecheckresponse.rightDemi1, futurecheckresponse.rightDemi2, futurecheckresponse.rightDemi3);
        this.demiAdjust = futurecheckresponse.demiAdjust;
        this.demiEffect = futurecheckresponse.demiEffect;
        this.demiOnOffFollowCos = futurecheckresponse.demiOnOffFollowCos;
        this.demiSpeed = futurecheckresponse.demiSpeed;
        this.startEffectCheck = futurecheckresponse.startEffectCheck;
    }

    public final void loadPacket(ZhipatSeriusResponse zhipatseriusresponse) {
        this.active = zhipatseriusresponse.activeBh == 2 || Objects.equals(this.hardwareVersion, "1.0") || Objects.equals(this.hardwareVersion, "1.1");
        short s = zhipatseriusresponse.volt;
        this.voltage = s;
        this.current = zhipatseriusresponse.curr;
        this.batteryPercent = toBatteryPercent(s);
        this.phaAdjust = zhipatseriusresponse.phaAdjust;
        this.cosAdjust = zhipatseriusresponse.cosAdjust;
        this.passingEffect = zhipatseriusresponse.passingEffect;
        this.passingFlickersTimes = zhipatseriusresponse.passingFlickersTimes;
        if (new Version(this.firmwareVersion).isAtLeast("1.3")) {
            return;
        }
        this.startEffectCheck = zhipatseriusresponse.startEffectCheck;
    }

    public final void loadPacket(FutureResponse futureresponse) {
        this.active = futureresponse.activeBh == 2 || Objects.equals(this.hardwareVersion, "1.0") || Objects.equals(this.hardwareVersion, "1.1");
        short s = futureresponse.volt;
        this.voltage = s;
        this.current = futureresponse.curr;
        this.batteryPercent = toBatteryPercent(s);
        this.phaAdjust = futureresponse.phaAdjust;
        this.cosAdjust = futureresponse.cosAdjust;
        this.passingEffect = futureresponse.passingEffect;
        this.passingFlickersTimes = futureresponse.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(futureresponse.leftDemi1, futureresponse.leftDemi2, futureresponse.leftDemi3);
        this.rightDemiColor = new ColorItem(futureresponse.rightDemi1, futureresponse.rightDemi2, futureresponse.rightDemi3);
        this.demiAdjust = futureresponse.demiAdjust;
        this.demiEffect = futureresponse.demiEffect;
        this.demiOnOffFollowCos = futureresponse.demiOnOffFollowCos;
        this.demiSpeed = futureresponse.demiSpeed;
    }

    public final void loadPacket(ZhipatWaveResponse zhipatwaveresponse) {
        this.active = zhipatwaveresponse.activeBh == 2 || Objects.equals(this.hardwareVersion, "1.0") || Objects.equals(this.hardwareVersion, "1.1");
        short s = zhipatwaveresponse.volt;
        this.voltage = s;
        this.current = zhipatwaveresponse.curr;
        this.batteryPercent = toBatteryPercent(s);
        this.phaAdjust = zhipatwaveresponse.phaAdjust;
        this.cosAdjust = zhipatwaveresponse.cosAdjust;
        this.passingEffect = zhipatwaveresponse.passingEffect;
        this.passingFlickersTimes = zhipatwaveresponse.passingFlickersTimes;
        if (new Version(this.firmwareVersion).isAtLeast("1.3")) {
            return;
        }
        this.startEffectCheck = zhipatwaveresponse.startEffectCheck;
    }

    public final void loadPacket(GsxCheckResponse gsxcheckresponse) {
        this.active = gsxcheckresponse.activeBh == 2 || Objects.equals(this.hardwareVersion, "1.0") || Objects.equals(this.hardwareVersion, "1.1");
        short s = gsxcheckresponse.volt;
        this.voltage = s;
        this.current = gsxcheckresponse.curr;
        this.batteryPercent = toBatteryPercent(s);
        this.onOffPhaCos = gsxcheckresponse.onOffPhaCos;
        this.phaAdjust = gsxcheckresponse.phaAdjust;
        this.cosAdjust = gsxcheckresponse.cosAdjust;
        this.passingEffect = gsxcheckresponse.passingEffect;
        this.passingFlickersTimes = gsxcheckresponse.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(gsxcheckresponse.leftDemi1, gsxcheckresponse.leftDemi2, gsxcheckresponse.leftDemi3);
        this.rightDemiColor = new ColorItem(gsxcheckresponse.rightDemi1, gsxcheckresponse.rightDemi2, gsxcheckresponse.rightDemi3);
        this.demiAdjust = gsxcheckresponse.demiAdjust;
        this.demiEffect = gsxcheckresponse.demiEffect;
        this.demiOnOffFollowCos = gsxcheckresponse.demiOnOffFollowCos;
        this.demiSpeed = gsxcheckresponse.demiSpeeds;
        this.hazardEffect = gsxcheckresponse.hazardEffect;
        this.hazardFlickersTimes = gsxcheckresponse.hazardFlickersTimes;
        this.demiIsXn = gsxcheckresponse.demiIsXn;
        this.xnFollowAudi = gsxcheckresponse.xnFollowAudi;
        this.xnEffectCheck = gsxcheckresponse.xnF1Check;
        this.hazardNhayEffectCheck = gsxcheckresponse.hazardNhayEffectCheck;
        this.startEffectCheck = gsxcheckresponse.startEffectCheck;
    }

    // Maps a voltage reading of 100..150 linearly onto 0..100 percent.
    public final int toBatteryPercent(int voltReading) {
        return voltReading < 100 ? 0 : voltReading > 150 ? 100 : (voltReading - 100) * 2;
    }

    public final void loadPacket(GsxResponse gsxresponse) {
        this.active = gsxresponse.activeBh == 2 || Objects.equals(this.hardwareVersion, "1.0") || Objects.equals(this.hardwareVersion, "1.1");
        short s = gsxresponse.volt;
        this.voltage = s;
        this.current = gsxresponse.curr;
        this.batteryPercent = toBatteryPercent(s);
        this.onOffPhaCos = gsxresponse.onOffPhaCos;
        this.phaAdjust = gsxresponse.phaAdjust;
        this.cosAdjust = gsxresponse.cosAdjust;
        this.passingEffect = gsxresponse.passingEffect;
        this.passingFlickersTimes = gsxresponse.passingFlickersTimes;
        this.leftDemiColor = new ColorItem(gsxresponse.leftDemi1, gsxresponse.leftDemi2, gsxresponse.leftDemi3);
        this.rightDemiColor = new ColorItem(gsxresponse.rightDemi1, gsxresponse.rightDemi2, gsxresponse.rightDemi3);
        this.demiAdjust = gsxresponse.demiAdjust;
        this.demiEffect = gsxresponse.demiEffect;
        this.demiOnOffFollowCos = gsxresponse.demiOnOffFollowCos;
        this.demiSpeed = gsxresponse.demiSpeeds;
        this.hazardEffect = gsxresponse.hazardEffect;
        this.hazardFlickersTimes = gsxresponse.hazardFlickersTimes;
        this.demiIsXn = gsxresponse.demiIsXn;
        this.xnFollowAudi = gsxresponse.xnFollowAudi;
    }

    public final void loadPacket(NvxResponse nvxresponse) {
        this.active = nvxresponse.activeBh == 2 || Objects.equals(this.hardwareVersion, "1.0") || Objects.equals(this.hardwareVersion, "1.1");
        short s = nvxresponse.volt;
        this.voltage = s;
        this.current = nvxresponse.curr;
        this.batteryPercent = toBatteryPercent(s);
        this.phaAdjust = nvxresponse.phaAdjust;
        this.cosAdjust = nvxresponse.cosAdjust;
        this.passingEffect = nvxresponse.passingEffect;
        this.passingFlickersTimes = nvxresponse.passingFlickersTimes;
        if (new Version(this.firmwareVersion).isAtLeast("1.4")) {
            return;
        }
        this.startEffectCheck = nvxresponse.startEffectCheck;
    }
}
