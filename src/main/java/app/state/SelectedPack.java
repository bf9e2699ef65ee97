/*
 * Process-wide static value, null until it is first set.
 */
package app.state;

/** The pack last tapped in the pack list. */
public class SelectedPack {
    public static String name;
}
