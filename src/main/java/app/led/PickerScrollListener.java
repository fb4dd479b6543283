package app.led;

import com.shawnlin.numberpicker.NumberPicker;
import data.EffectRepository;
import kotlin.jvm.internal.Intrinsics;

/**
 * Acts only when scrolling settles, which is state 0. It stores the picker value minus one as an
 * index and sends it. Any other scroll state cancels a pending send instead.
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
            case 0: {
                EffectSettingFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (i == 0) {
                    // For example, picker value 3 stores index 2.
                    fragment.flickerIndex = numberPicker.getValue() - 1;
                    fragment.sendFlickerEffect();
                } else {
                    fragment.cancelPendingSend();
                }
                return;
            }
            // Kind 1 behaves exactly like kind 0 and also writes flickerIndex.
            case 1: {
                EffectSettingFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (i == 0) {
                    fragment.flickerIndex = numberPicker.getValue() - 1;
                    fragment.sendFlickerEffect();
                } else {
                    fragment.cancelPendingSend();
                }
                return;
            }
            case 2: {
                EffectSettingFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (i == 0) {
                    fragment.xnEffectIndex = numberPicker.getValue() - 1;
                    fragment.sendEffect();
                } else {
                    fragment.cancelPendingSend();
                }
                return;
            }
            case 3: {
                EffectSettingFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (i == 0) {
                    fragment.effectIndex = numberPicker.getValue() - 1;
                    // Creates the shared EffectRepository on first use, before the lookup.
                    if (EffectRepository.instance == null) {
                        EffectRepository.instance = new EffectRepository();
                    }
                    EffectRepository repository = EffectRepository.instance;
                    Intrinsics.checkNotNull(repository);
                    // If the repository has an entry for modelId, the zero-based index goes to the
                    // callback unchanged. Otherwise the index is converted to a code first.
                    if (repository.find(fragment.modelId) != null) {
                        EffectSettingFragment.Callback callback = fragment.callback;
                        if (callback == null) {
                            // This throws when callback was never assigned, so the following throw
                            // null is never reached.
                            Intrinsics.throwUninitializedPropertyAccessException("callback");
                            throw null;
                        }
                        callback.onEffectSelected(fragment.effectIndex);
                    } else {
                        // Shifts the index back by one before conversion. For example, picker
                        // value 4 gives 3, then 4, and 5 for models 7 and 18.
                        int index = fragment.effectIndex + 1;
                        fragment.effectIndex = index;
                        int modelId = fragment.modelId;
                        // Models 7 and 18 shift the index by one more.
                        if (modelId == 7 || modelId == 18) {
                            index++;
                            fragment.effectIndex = index;
                        }
                        // After this point effectIndex keeps the shifted value, not the zero-based
                        // one.
                        int code = fragment.toEffectCode(fragment.effectIndex);
                        EffectSettingFragment.Callback callback = fragment.callback;
                        if (callback == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("callback");
                            throw null;
                        }
                        callback.onEffectSelected(code);
                    }
                } else {
                    fragment.cancelPendingSend();
                }
                return;
            }
            case 4: {
                EffectSettingFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (i == 0) {
                    fragment.demiEffectIndex = numberPicker.getValue() - 1;
                    fragment.sendDemiEffect();
                } else {
                    fragment.cancelPendingSend();
                }
                return;
            }
            // Covers kind 5 and any other kind. It writes passingEffectIndex and sends through
            // sendEffect, as kind 2 does.
            default: {
                EffectSettingFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (i == 0) {
                    fragment.passingEffectIndex = numberPicker.getValue() - 1;
                    fragment.sendEffect();
                } else {
                    fragment.cancelPendingSend();
                }
                return;
            }
        }
    }
}
