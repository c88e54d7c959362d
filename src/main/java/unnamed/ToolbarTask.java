package unnamed;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarTask implements Runnable {
    public final int action;
    public final Toolbar toolbar;

    /**
     * Action 0 collapses the expanded action view; any other value shows the overflow menu.
     */
    public ToolbarTask(Toolbar toolbar, int action) {
        this.action = action;
        this.toolbar = toolbar;

    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                // Does nothing when no action view is expanded.
                toolbar.collapseActionView();
                return;
            }
            default: {
                toolbar.showOverflowMenu();
                return;
            }
        }
    }
}
