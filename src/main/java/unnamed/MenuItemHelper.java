/*
 * Static forwarders that set the content description or tooltip text on a SupportMenuItem and
 * return what that call returns.
 */
package unnamed;

import androidx.core.internal.view.SupportMenuItem;

public final class MenuItemHelper {

    public static android.view.MenuItem setContentDescription(SupportMenuItem menuItem, CharSequence contentDescription) {
        return menuItem.setContentDescription(contentDescription);
    }

    public static android.view.MenuItem setTooltipText(SupportMenuItem menuItem, CharSequence tooltipText) {
        return menuItem.setTooltipText(tooltipText);
    }
}
