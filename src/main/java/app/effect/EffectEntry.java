/*
 * Abstract effect table for one board type. A subclass passes its lists to the protected
 * constructor, implements apply for status messages, and overrides the has* flags and displayMode
 * for the settings rows it shows. The getters hand out the very array and lists they were given,
 * never copies. So the caller's later changes show through, and changes made through a getter
 * reach every reader of the entry.
 */
package app.effect;

import app.stats.SerializableStats;

import effect.EffectType;

import java.util.List;

/**
 * The effect table of one board type: the lists its wheels show, each choice with the code the board
 * uses, and how the LED screen lays the board out. A board with an entry also has its status
 * messages applied by the entry instead of the app's built-in per-board handling.
 */
public abstract class EffectEntry {
    /**
     * These references are final and never reassigned after construction, though the lists they
     * point to may still change.
     */
    private final int layoutMode;
    private final EffectType[] effectTypes;
    private final List<EffectName> effectNames;
    private final List<HazardEffectItem> hazardItems;
    private final List<StopEffectItem> stopItems;
    private final List<XnEffectItem> xnItems;
    private final List<EffectOption> passingEffects;
    private final List<EffectOption> passingFlickers;
    private final List<EffectOption> hazardFlickers;
    private final List<EffectOption> stopTimes;
    private final List<EffectOption> demiSpeeds;

    /**
     * No argument is checked, so a null list or array passes straight through to its getter.
     */
    protected EffectEntry(int layoutMode, EffectType[] effectTypes, List<EffectName> effectNames,
            List<HazardEffectItem> hazardItems, List<StopEffectItem> stopItems, List<XnEffectItem> xnItems,
            List<EffectOption> passingEffects, List<EffectOption> passingFlickers,
            List<EffectOption> hazardFlickers, List<EffectOption> stopTimes, List<EffectOption> demiSpeeds) {
        this.layoutMode = layoutMode;
        this.effectTypes = effectTypes;
        this.effectNames = effectNames;
        this.hazardItems = hazardItems;
        this.stopItems = stopItems;
        this.xnItems = xnItems;
        this.passingEffects = passingEffects;
        this.passingFlickers = passingFlickers;
        this.hazardFlickers = hazardFlickers;
        this.stopTimes = stopTimes;
        this.demiSpeeds = demiSpeeds;
    }

    /** Takes over a status message of this board type: applies it and reports the board's state. */
    public abstract void apply(SerializableStats message);

    /** The util.ModeType code of the side titles. */
    public int layoutMode() {
        // Returned as stored; nothing checks that it is a valid util.ModeType code.
        return layoutMode;
    }

    /** The effect families the board offers, one selector button each. */
    public EffectType[] effectTypes() {
        // The array itself is returned, so changing an element changes the entry.
        return effectTypes;
    }

    /** The demi effects. */
    public List<EffectName> effectNames() {
        return effectNames;
    }

    /**
     * Hazard choices, returned as the same list object the constructor received.
     */
    public List<HazardEffectItem> hazardItems() {
        return hazardItems;
    }

    public List<StopEffectItem> stopItems() {
        return stopItems;
    }

    public List<XnEffectItem> xnItems() {
        return xnItems;
    }

    /**
     * Backed by the passingEffects field, just as passingFlickersCode, hazardFlickersCode and
     * stopTimesCode are backed by passingFlickers, hazardFlickers and stopTimes.
     */
    public List<EffectOption> passingEffectCode() {
        return passingEffects;
    }

    public List<EffectOption> passingFlickersCode() {
        return passingFlickers;
    }

    /** The flicker counts of the hazard (XN time) effect. */
    public List<EffectOption> hazardFlickersCode() {
        return hazardFlickers;
    }

    public List<EffectOption> stopTimesCode() {
        return stopTimes;
    }

    /** The demi speeds of the effect settings panel's speed wheel. */
    public List<EffectOption> demiSpeedOptions() {
        return demiSpeeds;
    }

    // The rows of the effect settings panel (EffectSettingFragment) the board has; an entry
    // overrides those its board shows.

    public boolean hasXnF1() {
        // Each has* flag defaults to false on its own, so a subclass that overrides none of them
        // shows no optional rows.
        return false;
    }

    public boolean hasHazard() {
        return false;
    }

    public boolean hasStartEffect() {
        return false;
    }

    public boolean hasXnStaysOn() {
        return false;
    }

    public boolean hasXnFollowAudi() {
        return false;
    }

    public boolean hasOnOffDemiFollow() {
        return false;
    }

    public boolean hasDemiIsXn() {
        return false;
    }

    public boolean hasPassingSole() {
        return false;
    }

    public boolean hasPassing() {
        return false;
    }

    public boolean hasStopTime() {
        return false;
    }

    /**
     * The panel's speed area (EffectSettingFragment.setDisplayMode: 1 hidden, 2 demi speed, 3 XN time,
     * 4 both), or null to keep the current one.
     */
    public Integer displayMode() {
        // Boxed so that null can mean keeping the current area; unboxing without a null check
        // would throw on this default.
        return null;
    }
}
