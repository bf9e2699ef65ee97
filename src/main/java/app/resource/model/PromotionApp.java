/*
 * Plain value object for one promoted app. The click handlers build its store page address from
 * packageName.
 */
package app.resource.model;

/**
 * One app of the promotion source: its name, icon URL and package, and whether it is highlighted
 * (1) in the lists.
 */
public class PromotionApp {
    public String name;
    public String icon;
    public String packageName;
    public int highlight;

    public PromotionApp(String name, String icon, String packageName, int highlight) {
        this.name = name;
        this.icon = icon;
        this.packageName = packageName;
        this.highlight = highlight;
    }
}
