/*
 * Parses the server's device list, a JSON array of objects with "id", "name" and an optional
 * "setTimer", into DeviceItem entries. The new list replaces AppState.deviceConfig.switchers, and
 * network errors are dropped.
 */
package app.led;

import java.util.ArrayList;

import app.model.DeviceConfig;
import app.model.DeviceItem;
import app.constant.AppState;
import app.net.ApiError;
import app.net.ResponseListener;

import org.json.JSONArray;
import org.json.JSONException;

public final class DeviceListParser implements ResponseListener {

    @Override
    public void onError(ApiError error) {
        // Errors are ignored
    }

    @Override
    public void onResponse(Object o) {
        String response = (String) o;
        try {
            JSONArray arr = new JSONArray(response);
            ArrayList<DeviceItem> list = new ArrayList<>();
            int count = arr.length();
            // An empty array skips the loop but still installs an empty list; otherwise index runs
            // one ahead of i, so count 2 reads elements 0 and 1.
            if (count > 0) {
                int i = 0;
                int index = 0;
                do {
                    index++;
                    // A missing id or name throws JSONException, which abandons the whole parse so
                    // switchers keeps its previous list; a non-object element makes optJSONObject
                    // return null, and the NullPointerException that follows is not caught here.
                    String id = arr.optJSONObject(i).getString("id");
                    String name = arr.optJSONObject(i).getString("name");
                    boolean setTimer = arr.optJSONObject(i).optBoolean("setTimer", false);
                    list.add(new DeviceItem(id, name, setTimer, 0));
                    i = index;
                } while (index < count);
            }
            DeviceConfig config = AppState.deviceConfig;
            config.switchers = list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
