/*
 * One listener class serves many switches: kind selects which setter on the target fragment
 * receives the new checked state, always with true as the second argument. Kinds 0 to 7 cast
 * target to EffectSettingFragment and call one of its eight state setters. Any other kind casts
 * target to SimpleHomeFragment and calls setStartEffect. The constructors keep kind and target
 * type matched: one takes a caller-chosen kind for an EffectSettingFragment, the other fixes kind
 * 8 for a SimpleHomeFragment.
 */
package app.led;

import android.widget.CompoundButton;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    // Selects which switch of the target fragment this listener drives.
    public final int kind;
    /**
     * Typed as Object because it holds either fragment type, and the right cast is picked per kind
     * in onCheckedChanged.
     */
    public final Object target;

    /**
     * Callers must pass a kind from 0 to 7 here, since any other value reaches the default branch,
     * which casts to SimpleHomeFragment and throws ClassCastException.
     */
    public CheckedChangeListener(EffectSettingFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public CheckedChangeListener(SimpleHomeFragment target) {
        // 8 is not a numbered case, so this listener always takes the default branch.
        this.kind = 8;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            case 0: {
                EffectSettingFragment fragment = (EffectSettingFragment) this.target;
                fragment.setXNF1State(isChecked, true);
                return;
            }
            case 1: {
                EffectSettingFragment fragment = (EffectSettingFragment) this.target;
                fragment.setHazardNhayEffectState(isChecked, true);
                return;
            }
            case 2: {
                EffectSettingFragment fragment = (EffectSettingFragment) this.target;
                fragment.setStartEffectState(isChecked, true);
                return;
            }
            case 3: {
                EffectSettingFragment fragment = (EffectSettingFragment) this.target;
                fragment.setXnStaysOnState(isChecked, true);
                return;
            }
            case 4: {
                EffectSettingFragment fragment = (EffectSettingFragment) this.target;
                fragment.setXnFollowAudiState(isChecked, true);
                return;
            }
            case 5: {
                EffectSettingFragment fragment = (EffectSettingFragment) this.target;
                fragment.setOnOffDemiFollowState(isChecked, true);
                return;
            }
            case 6: {
                EffectSettingFragment fragment = (EffectSettingFragment) this.target;
                fragment.setDemiIsXnState(isChecked, true);
                return;
            }
            case 7: {
                EffectSettingFragment fragment = (EffectSettingFragment) this.target;
                fragment.setPassingSoleState(isChecked, true);
                return;
            }
            // Reached by kind 8 from the SimpleHomeFragment constructor and by any other unlisted
            // kind.
            default: {
                SimpleHomeFragment fragment = (SimpleHomeFragment) this.target;
                fragment.setStartEffect(isChecked, true);
                return;
            }
        }
    }
}
