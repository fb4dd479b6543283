/*
 * Scroll listener shared by several number pickers of one EffectSettingFragment; kind picks which
 * index setter and which send method run once scrolling settles. Kinds 0 and 1 both write the stop
 * time index and call sendStopTime, kind 2 and the default write passing fields and call
 * sendPassingInfo, and kind 4 writes the demi speed index and calls sendDemiEffect. In every
 * branch the index is stored before its send method is called. Kind 3 differs: it consults the
 * EffectRepository singleton and sends either the zero-based index or a shifted value converted by
 * indexToSpeedValue.
 */
package app.led;

import com.shawnlin.numberpicker.NumberPicker;
import app.effect.EffectRepository;
import kotlin.jvm.internal.Intrinsics;

/**
 * Acts only when scrolling settles, which is state 0. It stores the picker value minus one as an
 * index and sends it. Any other scroll state pauses heartbeat updates instead.
 */
public final class PickerScrollListener implements NumberPicker.OnScrollListener {
    public final int kind;
    public final EffectSettingFragment fragment;

    public PickerScrollListener(EffectSettingFragment effectSettingFragment, int i) {
        this.kind = i;
        this.fragment = effectSettingFragment;
    }

    @Override
    public final void onScrollStateChange(NumberPicker numberPicker, int i) {
        switch (this.kind) {
            // Kinds 0 and 1 run identical code, so two pickers can drive the same stop time index.
            case 0: {
                EffectSettingFragment fragment = this.fragment;
                if (i == 0) {
                    // Picker values start at 1 here; a value of 1 stores index 0.
                    fragment.setStopTimeIndex(numberPicker.getValue() - 1);
                    fragment.sendStopTime();
                } else {
                    fragment.pauseUpdates();
                }
                return;
            }
            case 1: {
                EffectSettingFragment fragment = this.fragment;
                if (i == 0) {
                    fragment.setStopTimeIndex(numberPicker.getValue() - 1);
                    fragment.sendStopTime();
                } else {
                    fragment.pauseUpdates();
                }
                return;
            }
            case 2: {
                EffectSettingFragment fragment = this.fragment;
                if (i == 0) {
                    // Kind 2 writes the flicker-times index, while the default branch writes the
                    // effect index, and both send through sendPassingInfo.
                    fragment.setPassingFlickerTimesIndex(numberPicker.getValue() - 1);
                    fragment.sendPassingInfo();
                } else {
                    fragment.pauseUpdates();
                }
                return;
            }
            case 3: {
                EffectSettingFragment fragment = this.fragment;
                if (i == 0) {
                    fragment.setXnFlickerIndex(numberPicker.getValue() - 1);
                    // The repository singleton is created lazily on first use here, so findEntry
                    // below never sees a null instance.
                    if (EffectRepository.instance == null) {
                        EffectRepository.instance = new EffectRepository();
                    }
                    EffectRepository repository = EffectRepository.instance;
                    // When the repository has an entry for this effect id, the plain zero-based
                    // index is sent with no conversion.
                    if (repository.findEntry(fragment.getEffectId()) != null) {
                        EffectSettingFragment.EffectCallback callback = fragment.callback;
                        // An unset callback makes the listener throw
                        // UninitializedPropertyAccessException instead of sending.
                        if (callback == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("callback");
                            throw null;
                        }
                        callback.sendXnTime(fragment.getXnFlickerIndex());
                    } else {
                        // The index becomes one-based here before conversion; for example, picker
                        // value 3 gives 2, then 3, or 4 for models 7 and 18.
                        int index = fragment.getXnFlickerIndex() + 1;
                        fragment.setXnFlickerIndex(index);
                        int modelId = fragment.getEffectId();
                        // Models 7 and 18 shift the index by one more.
                        if (modelId == 7 || modelId == 18) {
                            index++;
                            fragment.setXnFlickerIndex(index);
                        }
                        // After this point xnFlickerIndex keeps the shifted value, not the zero-based
                        // one.
                        int code = fragment.indexToSpeedValue(fragment.getXnFlickerIndex());
                        EffectSettingFragment.EffectCallback callback = fragment.callback;
                        if (callback == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("callback");
                            throw null;
                        }
                        // Only this branch sends the converted code rather than the index itself.
                        callback.sendXnTime(code);
                    }
                } else {
                    fragment.pauseUpdates();
                }
                return;
            }
            case 4: {
                EffectSettingFragment fragment = this.fragment;
                if (i == 0) {
                    // Same minus-one shift as the other kinds; picker value 4 stores 3 before
                    // sendDemiEffect runs.
                    fragment.setDemiSpeedIndexValue(numberPicker.getValue() - 1);
                    fragment.sendDemiEffect();
                } else {
                    fragment.pauseUpdates();
                }
                return;
            }
            // Covers kind 5 and any other kind. It writes passingEffectIndex and sends through
            // sendPassingInfo, as kind 2 does.
            default: {
                EffectSettingFragment fragment = this.fragment;
                if (i == 0) {
                    fragment.setPassingEffectIndex(numberPicker.getValue() - 1);
                    fragment.sendPassingInfo();
                } else {
                    fragment.pauseUpdates();
                }
                return;
            }
        }
    }
}
