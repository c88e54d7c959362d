package unnamed;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarTask implements Runnable {
    public final int action;
    public final Toolbar toolbar;

    /**
     * Action 0 collapses the expanded action view; any other value calls toolbar.m().
     */
    public ToolbarTask(Toolbar toolbar, int action) {
        this.action = action;
        this.toolbar = toolbar;

    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                ExpandedMenuPresenter menuBuilder = toolbar.M;
                ToolbarMenuItem menuItemImpl;
                // No presenter or no expanded item means there is nothing to collapse.
                if (menuBuilder == null) menuItemImpl = null;
                else {
                    menuItemImpl = menuBuilder.expandedItem;
                }
                if (menuItemImpl != null) menuItemImpl.collapseActionView();
                return;
            }
            default: {
                toolbar.m();
                return;
            }
        }
    }
}
