/*
 * Lays out the available widget entries as a horizontally paged set of grids, with columns by rows
 * cells per page, and turns a tap on an entry into a launcher action. reloadItems fills the item
 * list and computes how many pages are needed, rebuildPages creates that many empty grid pages,
 * and populatePage fills one page with inflated cells for its slice of the list. onMeasure drives
 * the first load: once items exist it marks the data ready and loads page 0, and while none exist
 * it keeps scheduling a delayed reload.
 */
package com.Zenvora.launcher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import com.Zenvora.launcher.Launcher;
import com.Zenvora.launcher.LauncherApplication;
import com.Zenvora.launcher.R;
import com.Zenvora.launcher.model.WidgetItem;
import com.Zenvora.launcher.util.AppLoader;
import com.Zenvora.launcher.util.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class WidgetListPagedView extends PagedViewWithDraggableItems
        implements View.OnClickListener, View.OnKeyListener
{
    private int pageCount = 1;
    private LayoutInflater inflater;
    private Launcher launcher;
    private ArrayList<Object> items;
    private int columns;
    private int rows;
    private int horizontalGap;
    private int verticalGap;
    private int cellWidth;
    private int cellHeight;

    public WidgetListPagedView(Context paramContext)
    {
        this(paramContext, null);
    }

    public WidgetListPagedView(Context paramContext, AttributeSet paramAttributeSet)
    {
        this(paramContext, paramAttributeSet, 0);
    }

    public WidgetListPagedView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);

        this.items = new ArrayList();
        this.inflater = LayoutInflater.from(getContext());
        this.launcher = LauncherApplication.getInstance().getLauncher();

        // Styleable indices 6 and 7 give columns and rows (default 4 by 1), 4 and 5 give the gaps,
        // and 0 and 1 give the cell size in pixels.
        TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.WidgetListPagedView, 0, 0);
        this.columns = localTypedArray.getInt(6, 4);
        this.rows = localTypedArray.getInt(7, 1);
        this.horizontalGap = localTypedArray.getDimensionPixelSize(4, 0);
        this.verticalGap = localTypedArray.getDimensionPixelSize(5, 0);
        this.cellWidth = localTypedArray.getDimensionPixelSize(0, 0);
        this.cellHeight = localTypedArray.getDimensionPixelSize(1, 0);
    }

    /**
     * Takes this page's slice of items: with 4 columns and 1 row, page 2 covers indices 8 to 11,
     * cut short at the end of the list.
     */
    private void populatePage(int paramInt, boolean paramBoolean)
    {
        ArrayList localArrayList = new ArrayList();

        int i2 = this.columns * this.rows;
        int i3 = paramInt * i2;
        for (int i = i3; (i < Math.min(i3 + i2, this.items.size())); i++)
        {
            Object localObject6 = this.items.get(i);
            localArrayList.add(localObject6);
        }
        PagedViewGridLayout localPagedViewGridLayout = (PagedViewGridLayout)getPageAt(paramInt);
        int columnCount = localPagedViewGridLayout.getColumns();
        localPagedViewGridLayout.setColumnCount(columnCount);
        Iterator localIterator = localArrayList.iterator();
        int j = 0;
        while (localIterator.hasNext())
        {
            Object localObject3 = localIterator.next();

            View localView = this.inflater.inflate(2130903060, localPagedViewGridLayout, false);
            if ((localObject3 instanceof WidgetItem))
            {
                WidgetItem widgetItem = (WidgetItem)localObject3;
                ViewUtils.setText(localView, R.id.title, widgetItem.title);
                ViewUtils.setText(localView, R.id.detail, widgetItem.detail);
            }
            localView.setTag(localObject3);
            localView.setOnClickListener(this);
            localView.setOnLongClickListener(this);
            localView.setOnTouchListener(this);
            localView.setOnKeyListener(this);

            // Despite their names, rowNumber is the column and cellNumber is the row: with 4
            // columns, j = 5 goes to column 1 of row 1.
            int rowNumber = j % this.columns;
            int cellNumber = j / this.columns;

            // GridLayout.LayoutParams takes the row spec first, then the column spec.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(cellNumber, GridLayout.LEFT), GridLayout.spec(rowNumber, GridLayout.TOP));
            params.width = this.cellWidth;
            params.height = this.cellHeight;
            // Gaps go only between cells, so the first column gets no left margin and the first
            // row no top margin.
            if (rowNumber > 0) {
                params.leftMargin = this.horizontalGap;
            }
            if (cellNumber > 0) {
                params.topMargin = this.verticalGap;
            }
            localPagedViewGridLayout.addView(localView, params);
            j++;
        }
    }

    /**
     * Integer.MIN_VALUE is the bit pattern of MeasureSpec.AT_MOST, so the page is measured up to
     * this view's size while being at least one full screen width wide.
     */
    private void setupPage(PagedViewGridLayout paramPagedViewGridLayout)
    {
        paramPagedViewGridLayout.setPadding(this.pagePaddingLeft, this.pagePaddingTop, this.pagePaddingRight, this.pagePaddingBottom);
        int i = View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), Integer.MIN_VALUE);
        int j = View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), Integer.MIN_VALUE);
        paramPagedViewGridLayout.setMinimumWidth(getPageWidth());
        paramPagedViewGridLayout.measure(i, j);
    }

    private boolean hasItems()
    {
        return !this.items.isEmpty();
    }

    final void reloadItems()
    {
        this.items.clear();
        this.items.addAll(AppLoader.loadWidgets(getContext()));
        int itemsPerPage = this.columns * this.rows;
        // Rounds up: 9 items at 4 per page give 2 full pages plus a remainder of 1, so 3 pages.
        // columns * rows must be positive, or these divisions throw.
        int pageCount = this.items.size() / itemsPerPage;
        int i = this.items.size() % (this.columns * this.rows);
        int j = pageCount + (i > 0 ? 1 : 0);
        this.pageCount = j;
        // With no items the page count is 0 and no layout is requested.
        if (hasItems())
            requestLayout();
    }

    int getPageForIndex(int paramInt)
    {
        int i;
        // Negative indices map to page 0; otherwise, at 4 items per page, index 9 lands on page 2.
        if (paramInt < 0)
            i = 0;
        else
            i = paramInt / (this.columns * this.rows);
        return i;
    }

    protected void onLayoutDone(int paramInt1, int paramInt2)
    {
        int j;
        int i = getPageForIndex(0);
        j = Math.max(0, i);
        loadPage(j, true);
    }

    @Override
    public void setPageIndex(int paramInt, boolean paramBoolean)
    {
        populatePage(paramInt, paramBoolean);
    }

    /**
     * Uses the display width, not this view's own width.
     */
    public int getPageWidth()
    {
        return super.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Each call posts another ReloadRunnable, so repeated measure passes with no items can queue
     * several.
     */
    public void scheduleReload()
    {
        ReloadRunnable runnable = new ReloadRunnable(this);
        postDelayed(runnable, 500L);
    }

    @Override
    public void rebuildPages()
    {
        // Drops all pages before adding pageCount new ones, so every page stays empty until
        // populatePage fills it.
        super.removeAllViews();

        Context localContext = super.getContext();

        for (int i = 0; i < this.pageCount; i++)
        {
            PagedViewGridLayout gridLayout = new PagedViewGridLayout(localContext, this.columns, this.rows);
            setupPage(gridLayout);
            PagedViewLayoutParams layoutParams = new PagedViewLayoutParams(-2, -2);
            super.addView(gridLayout, layoutParams);
        }
    }

    @Override
    public void onClick(View paramView)
    {
        Object localObject = paramView.getTag();
        if ((localObject != null) && ((localObject instanceof WidgetItem)))
        {
            WidgetItem localAppItem1 = (WidgetItem)localObject;
            // The launcher receives a copy, so the item held in the list is not shared with it.
            WidgetItem localAppItem2 = new WidgetItem();
            localAppItem1.copyTo(localAppItem2);
            String pkg = super.getResources().getString(2131165604);
            // Two entries are matched by title against string resources and open option screens
            // instead of adding a widget.
            if (pkg.equals(localAppItem1.title))
            {
                this.launcher.showLauncherOptions();
            }
            else
            {
                pkg = super.getResources().getString(2131165605);
                if (pkg.equals(localAppItem1.title)) {
                    this.launcher.showThemeOptions();
                }
                else
                    this.launcher.addWidgetItem(localAppItem2);
            }
        }
    }

    @Override
    public boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
    {
        // Returning false leaves every key event to default handling.
        return false;
    }

    @Override
    protected void onMeasure(int paramInt1, int paramInt2)
    {
        int i = MeasureSpec.getSize(paramInt1);
        int j = MeasureSpec.getSize(paramInt2);
        // This branch runs only until the data is marked ready; after that, measuring only sizes
        // the pages.
        if (!isDataReady())
            if (hasItems())
            {
                setDataReady();
                super.setMeasuredDimension(i, j);
                onLayoutDone(i, j);
            }
            else
            {
                scheduleReload();
            }
        int k = MeasureSpec.getSize(paramInt1);
        int m = MeasureSpec.getMode(paramInt2);
        int n = MeasureSpec.getSize(paramInt2);
        int i1 = super.getPaddingTop() + super.getPaddingBottom();
        int i2 = super.getPaddingLeft() + super.getPaddingRight();
        int i3 = super.getChildCount();
        int i7 = 0;
        for (int i8 = 0; i8 < i3; i8++)
        {
            View localView2 = getPageAt(i8);
            ViewGroup.LayoutParams localLayoutParams = localView2.getLayoutParams();
            // A WRAP_CONTENT (-2) page dimension is measured AT_MOST (Integer.MIN_VALUE) and any
            // other EXACTLY, against this view's size minus its padding.
            int i16 = localLayoutParams.width == -2 ? Integer.MIN_VALUE : MeasureSpec.EXACTLY;
            int kGapStart = localLayoutParams.height == -2 ? Integer.MIN_VALUE : MeasureSpec.EXACTLY;
            localView2.measure(MeasureSpec.makeMeasureSpec(k - i2, i16),
                    MeasureSpec.makeMeasureSpec(n - i1, kGapStart));
            i7 = Math.max(i7, localView2.getMeasuredHeight());
        }

        // with an AT_MOST height the view wraps its tallest page
        super.setMeasuredDimension(k, m == Integer.MIN_VALUE ? i7 + i1 : n);
        updateOffsets();
        if (i3 > 0)
        {
            int i17 = i3 - 1;
            // Scrolling stops where the last page starts; with no pages the limit is 0.
            maxScrollX = getChildOffset(i17) - getRelativeChildOffset(i17);
        }
        else
        {
            maxScrollX = 0;
        }
    }
}
