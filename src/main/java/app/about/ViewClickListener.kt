/*
 * Routes clicks from several screens through one listener class, choosing the action by a tag
 * fixed at construction. Each public constructor pairs one screen type with one tag, and onClick
 * casts the stored instance back to that same type before acting on it. The actions are: close the
 * about screen, open a privacy web page, confirm an activation dialog, fade the clicked view in
 * and show a home page, send an effect reset, go back from the firmware update screen, or put the
 * firmware info fragment into checking mode and report completion.
 */
package app.about

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import com.dalnolio.iled.android.R
import app.audi.ActivationDialogFragment
import app.firmware.UpdateFirmwareInfoFragment
import app.led.EffectSettingFragment
import com.dalnolio.iled.android.ui.aboutus.AboutUsActivity
import com.dalnolio.iled.android.ui.home.HomeActivity
import com.dalnolio.iled.android.ui.updatefw.FirmwareState
import com.dalnolio.iled.android.ui.updatefw.UpdateFirmwareActivity

/**
 * The primary constructor is private, so click and instance can only be set together by the typed
 * constructors below. This keeps every cast in onClick matching the stored object.
 */
class ViewClickListener private constructor(val click: Int, val instance: Any): View.OnClickListener {
    companion object {
        const val CLICK_ABOUT_US = 0
        const val CLICK_ABOUTUS_FRAGMENT = 1
        const val CLICK_ACTIVATION_FRAGMENT = 2
        const val CLICK_HOME_SHOW_LED = 3
        const val CLICK_EFFECT_SETTING = 4
        const val CLICK_UPDATE_FW = 5
        const val CLICK_UPDATE_INFO_FRAGMENT = 6
    }

    override fun onClick(v: View?) {
        when (click) {
            CLICK_ABOUT_US -> {
                (instance as AboutUsActivity).finish()
            }

            CLICK_ABOUTUS_FRAGMENT -> {
                (instance as AboutUsFragment).startActivity(Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse("https://vendor.example/privacy_security.php")
                })
            }

            CLICK_ACTIVATION_FRAGMENT -> {
                (instance as ActivationDialogFragment).callback.confirm()
            }

            CLICK_HOME_SHOW_LED -> {
                // Casting instance here also smart-casts it to HomeActivity for the showPage call
                // below. The fade_in resource must have a set at its root for the AnimationSet
                // cast to succeed.
                val animation = AnimationUtils.loadAnimation(instance as HomeActivity, R.anim.fade_in) as AnimationSet
                // With a null view the animation is skipped, but the page still changes.
                v?.startAnimation(animation)
                instance.showPage(1)
            }
            
            CLICK_EFFECT_SETTING -> {
                (instance as EffectSettingFragment).callback.sendReset()
            }

            CLICK_UPDATE_FW -> {
                (instance as UpdateFirmwareActivity).onBackPressedDispatcher.onBackPressed()
            }
            CLICK_UPDATE_INFO_FRAGMENT -> {
                (instance as UpdateFirmwareInfoFragment).apply {
                    // The mode is switched before the callback runs, so anything the callback
                    // reaches already sees the CHECKING state.
                    applyMode(FirmwareState.CHECKING)
                    callback.onCompleted()
                }
            }
        }
    }

    constructor(instanceActivity: AboutUsActivity): this(CLICK_ABOUT_US, instanceActivity)
    constructor(instanceFragment: AboutUsFragment): this(CLICK_ABOUTUS_FRAGMENT, instanceFragment)
    constructor(instanceActivity: ActivationDialogFragment): this(CLICK_ACTIVATION_FRAGMENT, instanceActivity)
    constructor(instanceActivity: HomeActivity): this(CLICK_HOME_SHOW_LED, instanceActivity)
    constructor(instanceFragment: EffectSettingFragment): this(CLICK_EFFECT_SETTING, instanceFragment)
    constructor(instanceActivity: UpdateFirmwareActivity): this(CLICK_UPDATE_FW, instanceActivity)
    constructor(instanceFragment: UpdateFirmwareInfoFragment): this(CLICK_UPDATE_INFO_FRAGMENT, instanceFragment)
}
