package app.led;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.JsonReader;

import app.ble.BleManager;
import app.ble.BleTask;
import app.ble.ScanDelegate;
import app.constant.ActivationUtils;

import com.dalnolio.iled.android.ui.home.HomeActivity;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class PlatformCallbacks implements ActivationUtils.ActivationCallback, w2.o_2.b_2, c6.f_2.a_2, w5.a_2.a_3, g5.a_2.a_3 {
    public static final PlatformCallbacks ZERO = new PlatformCallbacks(0);
    public static final PlatformCallbacks ONE = new PlatformCallbacks(1);
    public static final PlatformCallbacks TWO = new PlatformCallbacks(2);
    public static final PlatformCallbacks THREE = new PlatformCallbacks(3);
    public static final PlatformCallbacks FOUR = new PlatformCallbacks(4);
    public static final PlatformCallbacks FIVE = new PlatformCallbacks(5);
    public static final PlatformCallbacks SIX = new PlatformCallbacks(6);
    public static final PlatformCallbacks SEVEN = new PlatformCallbacks(7);
    public final int variant;

    public PlatformCallbacks(int variant) {
        this.variant = variant;
    }

    @Override
    public final void c(w5.b_2 provider) {
        w5.a_2.a_3<Object> handler = y4.r_2.c;
    }

    @Override
    public final Object e(JsonReader jsonReader) throws IOException {
        switch (this.variant) {
            case 6:
                q5.a_2 transformer = g5.a_2.a;
                jsonReader.beginObject();
                String str = null;
                byte[] bArr = null;
                while (jsonReader.hasNext()) {
                    String nextName = jsonReader.nextName();
                    if (nextName.equals("filename")) {
                        str = jsonReader.nextString();
                        Objects.requireNonNull(str, "Null filename");
                    } else if (nextName.equals("contents")) {
                        String nextString = jsonReader.nextString();
                        byte[] decode = Base64.decode(nextString, 2);
                        Objects.requireNonNull(decode, "Null contents");
                        bArr = decode;
                    } else {
                        jsonReader.skipValue();
                    }
                }
                jsonReader.endObject();
                String str2 = "";
                if (str == null) {
                    str2 = " filename";
                }
                if (bArr == null) {
                    str2 = c.a_2.a(str2, " contents");
                }
                if (!str2.isEmpty()) {
                    throw new IllegalStateException(c.a_2.a("Missing required properties:", str2));
                }
                return new f5.f_2(str, bArr, null);
            default:
                return g5.a_2.a(jsonReader);
        }
    }

    @Override
    public final Object d(Object obj) {
        switch (this.variant) {
            case 1:
                SQLiteDatabase database = (SQLiteDatabase) obj;
                m2.a_2 encoding = w2.o_2.o;
                return (List) w2.o_2.q(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), TWO);
            case 2:
                Cursor cursor = (Cursor) obj;
                m2.a_2 encoding2 = w2.o_2.o;
                ArrayList arrayList2 = new ArrayList();
                while (cursor.moveToNext()) {
                    p2.p_2.a_2 contextBuilder = p2.p_2.a();
                    contextBuilder.b(cursor.getString(1));
                    contextBuilder.c(z2.a_2.b(cursor.getInt(2)));
                    String extrasString = cursor.getString(3);
                    byte[] extras = extrasString == null ? null : Base64.decode(extrasString, 0);
                    p2.i_2.b_2 builder = (p2.i_2.b_2) contextBuilder;
                    builder.b = extras;
                    arrayList2.add(builder.a());
                }
                return arrayList2;
            default:
                Cursor resultCursor = (Cursor) obj;
                m2.a_2 encoding3 = w2.o_2.o;
                return resultCursor.moveToNext() ? Long.valueOf(resultCursor.getLong(0)) : null;
        }
    }

    @Override
    public final String b(Object context) {
        ApplicationInfo appInfo = ((Context) context).getApplicationInfo();
        if (appInfo == null || Build.VERSION.SDK_INT < 24) {
            return "";
        }
        return String.valueOf(appInfo.minSdkVersion);
    }

    @Override
    public final void run() {
        int i = HomeActivity.REQUEST_CODE;
        if (ScanDelegate.instance == null) {
            ScanDelegate.instance = new ScanDelegate(null);
        }
        ScanDelegate scanDelegate = ScanDelegate.instance;
        Intrinsics.checkNotNull(scanDelegate);
        BleManager bleManager = BleManager.instance;
        Intrinsics.checkNotNull(bleManager);
        if (!bleManager.isBluetoothOn()) {
            BleManager bleManager2 = BleManager.instance;
            Intrinsics.checkNotNull(bleManager2);
            bleManager2.session = null;
            BleManager bleManager3 = BleManager.instance;
            Intrinsics.checkNotNull(bleManager3);
            bleManager3.notifyOnMainThread();
        }
        BleManager bleManager4 = BleManager.instance;
        Intrinsics.checkNotNull(bleManager4);
        bleManager4.session = scanDelegate;
        BleManager bleManager5 = BleManager.instance;
        Intrinsics.checkNotNull(bleManager5);
        if (!bleManager5.isBluetoothOn()) {
            return;
        }
        if (bleManager5.scanner == null) {
            BluetoothAdapter bluetoothAdapter = bleManager5.adapter;
            Intrinsics.checkNotNull(bluetoothAdapter);
            bleManager5.scanner = bluetoothAdapter.getBluetoothLeScanner();
            return;
        }
        j7.a_2.a.a("startScanning()");
        new Handler(Looper.getMainLooper()).post(new BleTask(bleManager5, 1));
    }
}
