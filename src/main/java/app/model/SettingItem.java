/*
 * Row model for the settings and about lists; only summary can change, and every other field is
 * fixed at creation.
 */
package app.model;

/** One row of the settings and about lists: type 100 is a section header, 101 an ordinary row. */
public final class SettingItem {
    public final int type;
    public final String sectionTitle;
    public final String title;
    /** The value shown under the title; changed in place when a setting changes. */
    public String summary;

    public SettingItem(int type, String sectionTitle, String title, String summary) {
        this.type = type;
        this.sectionTitle = sectionTitle;
        this.title = title;
        this.summary = summary;
    }
}
