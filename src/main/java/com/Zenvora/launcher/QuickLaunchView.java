/*
 * A quick-launch bar slot drawn as a text view with its icon above the label. applyInfo draws an
 * app shortcut and setIconResource draws a plain drawable, and both go through setIconAndLabel,
 * which also takes the text color from the icon theme when one exists. dropItem starts a drag of
 * the shortcut only while the slot is highlighted and reports the slot's Integer tag to the
 * listener. onDropComplete tells the listener how that drag ended. setLauncher and
 * setDragController must be called before these methods are used.
 */
package com.Zenvora.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class QuickLaunchView extends TextView implements AllAppsContainer {

	/**
	 * drag controller
	 */
	private DragController dragController;

	private QuickLaunchListener listener;

	private final Paint paint = new Paint();

	public Launcher launcher;

	private final String contactsIntentKey =
			"act=android.intent.action.MAIN cat=[android.intent.category.LAUNCHER] flg=0x10200000 cmp=com.android.contacts/.PhoneContactsActivity }],[componentName=ComponentInfo{com.android.contacts/com.android.contacts.PhoneContactsActivity";
	private final String browserIntentKey =
			"act=android.intent.action.MAIN cat=[android.intent.category.LAUNCHER] flg=0x10200000 cmp=com.android.browser/.BrowserActivity }],[componentName=ComponentInfo{com.android.browser/com.android.browser.BrowserActivity";
	// 是否被选中进行拖动
	public boolean selected = false;
	// 是否有子项放在quickview上
	public boolean highlighted = false;

	private int styleAttr = 0;

	public QuickLaunchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public QuickLaunchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		int color = context.getResources().getColor(R.color.quick_launch_install_color_filter);
		paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
		// Only index 0 of the styleable is read, with a default of 0.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, QuickLaunchStyleable.QUICK_LAUNCH_VIEW, defStyle, 0);
		styleAttr = typedArray.getInt(0, 0);
		typedArray.recycle();
	}

	/**
	 * @return the dragController
	 */
	public final DragController getDragController() {
		return dragController;
	}

	public final void setIconResource(int id) {
		setIconAndLabel(launcher.getResources().getDrawable(id), null);
	}

	final void setIconAndLabel(Drawable d, String t) {
		// A null drawable leaves the icon, text and color unchanged.
		if (d != null) {
			setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
			setText(t);
			IconThemeManager itm = IconThemeManager.getInstance();
			// The theme's desktop_bar_text_color is used when a theme manager exists, falling back
			// to the app color of the same name; without a theme manager the default items color
			// is used.
			setTextColor(itm != null
					? itm.getColor("desktop_bar_text_color", this.getResources()
							.getColor(R.color.desktop_bar_text_color))
					: this.getResources().getColor(R.color.default_items_color));
		}
	}

	@Override
	public final void onDropComplete(View target, boolean success) {
		if (success) {
			// 放下成功时，根据目标是否为自身通知监听器
			if (target != this) {
				// A drop on a HanderViewGallery that is not delegating returns early, keeping the
				// icon and highlight and not notifying the listener.
				if (target instanceof HanderViewGallery) {
					HanderViewGallery handerView = (HanderViewGallery) target;
					if (!handerView.delegatingDrop) {
						return;
					}
				}
				// When dropped elsewhere, the slot shows the default handle image and loses its
				// highlight, and the listener gets false as its last argument; a drop on the slot
				// itself passes true instead.
				setIconResource(R.drawable.handleview_default_image);

				highlighted = false;

				if (listener != null) {
					listener.onDropCompleted(this, success, false);
				}
			} else {
				if (listener != null) {
					listener.onDropCompleted(this, success, true);
				}
			}
		} else {
			// A failed drop notifies the listener without changing the icon.
			if (listener != null) {
				listener.onDropCompleted(this, success, false);
			}
		}
	}

	public final void setLauncher(Launcher launcher) {
		this.launcher = launcher;
	}

	public final void setDragController(DragController paramDragController) {
		this.dragController = paramDragController;
	}

	public final void setListener(QuickLaunchListener listener) {
		this.listener = listener;
	}

	public final void applyInfo(AppShortcutInfo info) {
		SharedPreferences sp = launcher.getSharedPreferences("MARK", Context.MODE_PRIVATE);
		boolean keepShape = sp.getBoolean("MARK_VALUE", false);
		// The mark is applied only when the MARK_VALUE preference is on and the icon is not
		// custom, and the marked bitmap replaces bmp.
		boolean isMarketed = !info.customIcon && keepShape;
		Bitmap bmp = info.iconBitmap;
		IconThemeManager itm = IconThemeManager.getInstance();
		if (isMarketed) {
			bmp = IconUtils.applyMark(Bitmap.createBitmap(bmp), getResources(), IconThemeManager.getInstance());
		}
		// A themed icon for the component, when one exists, replaces the bitmap, including any
		// mark just applied.
		if (itm != null && info.intent != null) {
			Drawable d = itm.getIconDrawable(info.intent.getComponent(), launcher, true);
			if (d != null) {
				bmp = IconUtils.createIconBitmap(d, launcher);
			}
		}
		setIconAndLabel(new IconDrawable(bmp, launcher, info.customIcon), (String) info.label);
	}

	public final void dropItem(AppShortcutInfo info) {
		if (highlighted) {
			dragController.startDrag(this, this, info, DragController.DRAG_ACTION_QUICK_LAUNCH, true);
			if (listener != null) {
				// The tag is expected to be an Integer position, and a null tag skips the
				// callback.
				Integer position = (Integer) getTag();
				if (position != null) {
					listener.onDragStarted(position);
				}
			}
		}
	}

}
