/*
 * Abstract switch between light and dark icons on the status and navigation bars.
 */
package unnamed;

/** Light (dark-icon) status and navigation bars. */
public abstract class BarsController {
    public abstract void setLightStatusBars(boolean light);
    public abstract void setLightNavigationBars(boolean light);
}
