package app.led;

import android.widget.Toast;

import app.constant.ActivationUtils;

import com.dalnolio.iled.android.ui.home.HomeActivity;

public final class ToastAction implements ActivationUtils.ActivationCallback {
    public final int variant;
    public final HomeActivity activity;
    public final String text;

    public ToastAction(HomeActivity homeActivity, String str, int i) {
        this.variant = i;
        this.activity = homeActivity;
        this.text = str;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                HomeActivity homeActivity = this.activity;
                String str = this.text;
                Toast.makeText(homeActivity, str, 1).show();
                return;
            case 1:
                HomeActivity homeActivity2 = this.activity;
                String str2 = this.text;
                Toast.makeText(homeActivity2, str2, 1).show();
                return;
            default:
                HomeActivity homeActivity3 = this.activity;
                String str3 = this.text;
                Toast.makeText(homeActivity3, str3, 1).show();
                return;
        }
    }
}
