package app.menu.popup;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import androidx.appcompat.view.menu.MenuAdapter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.ShowableListMenu;

/**
 * Base for menu popups. It handles clicks from the popup's list and leaves the anchor, gravity,
 * offset and icon setters to subclasses.
 */
public abstract class MenuPopupBase implements ShowableListMenu, MenuPresenter, AdapterView.OnItemClickListener {

    public Rect epicenterBounds;

    @Override
    public void initForMenu(Context narrowContext, MenuBuilder menu) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // When headers are added, the list wraps the menu adapter in a HeaderViewListAdapter, so
        // the adapter is unwrapped before the cast. Any adapter that is not a MenuAdapter throws
        // ClassCastException.
        ListAdapter listAdapter = (ListAdapter) parent.getAdapter();
        MenuAdapter menuAdapter;
        if (listAdapter instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) listAdapter;
            menuAdapter = (MenuAdapter) headerAdapter.getWrappedAdapter();
        } else {
            menuAdapter = (MenuAdapter) listAdapter;
        }
        // Flag value 4 is passed only when this popup stays open on a sub-menu; otherwise it is 0.
        int flags = closeMenuOnSubMenuOpened() ? 0 : 4;
        // The item is taken from the outer adapter, so a position that counts header rows still
        // maps to the right item.
        menuAdapter.getAdapterMenu().performItemAction((MenuItem) listAdapter.getItem(position), this, flags);
    }

    @Override
    public boolean expandItemActionView(MenuBuilder subMenu, MenuItemImpl item) {
        return false;
    }

    @Override
    public boolean collapseItemActionView(MenuBuilder subMenu, MenuItemImpl item) {
        return false;
    }

    /**
     * Whether a click that opens a sub-menu closes this menu. A cascading popup, which shows the
     * sub-menu beside this one, returns false.
     */
    public boolean closeMenuOnSubMenuOpened() {
        return true;
    }

    public abstract void addMenu(MenuBuilder menu);

    public abstract void setAnchorView(View view);

    public abstract void setForceShowIcon(boolean override);

    public abstract void setGravity(int contentGravity);

    public abstract void setHorizontalOffset(int xOffset);

    public abstract void setOnDismissListener(PopupWindow.OnDismissListener listener);

    public abstract void setShowTitle(boolean addPadding);

    public abstract void setVerticalOffset(int yOffset);

    /**
     * Returns the widest item's natural width, measured unconstrained and capped at
     * maxAllowedWidth. The adapter must be a MenuAdapter, and an empty adapter returns 0.
     */
    public static int measureContentWidth(ListAdapter adapter, ViewGroup parent, Context context, int maxAllowedWidth) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        MenuAdapter menuAdapter = (MenuAdapter) adapter;
        ViewGroup fakeParent = null;
        int count = menuAdapter.getCount();
        int maxWidth = 0;
        int prevViewType = 0;
        View itemView = null;

        for (int i = 0; i < count; i++) {
            int viewType = menuAdapter.getItemViewType(i);
            // A view is reused only between items of the same view type, so getView is never
            // handed a view of another type.
            if (viewType != prevViewType) {
                itemView = null;
                prevViewType = viewType;
            }
            // The measuring parent is created once, on the first item, so an empty adapter builds
            // none.
            if (fakeParent == null) {
                fakeParent = new FrameLayout(context);
            }
            itemView = menuAdapter.getView(i, itemView, fakeParent);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);
            int width = itemView.getMeasuredWidth();
            // Stops at the first item that reaches the cap. Widths 120 then 300 with a cap of 250
            // return 250 without measuring later items.
            if (width >= maxAllowedWidth) {
                return maxAllowedWidth;
            }

            if (width > maxWidth) {
                maxWidth = width;
            }

        }
        return maxWidth;
    }

    /**
     * True when at least one item is both visible and has an icon. Hidden items with icons do not
     * count, and an empty menu gives false.
     */
    public static boolean hasVisibleIcons(MenuBuilder menu) {
        int size = menu.size();
        boolean result = false;
        for (int i = 0; i < size; i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible() && item.getIcon() != null) {
                result = true;
                break;
            }
        }
        return result;
    }

}
