package android.support.v4.view.a;

import android.graphics.Rect;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Every method takes the node as a plain Object and casts it to AccessibilityNodeInfo, so callers
 * never name that type; passing anything else throws ClassCastException at the cast.
 */
class i {
  /**
   * Returns a node from the platform pool, not a fresh allocation; it should be handed back
   * through r once it is no longer used.
   */
  public static Object a() {
    return AccessibilityNodeInfo.obtain();
  }
  
  public static Object a(View view) {
    return AccessibilityNodeInfo.obtain(view);
  }
  
  /**
   * Obtains a pooled copy of the given node, so later changes to the copy do not touch the source
   * node.
   */
  public static Object a(Object info) {
    return AccessibilityNodeInfo.obtain((AccessibilityNodeInfo)info);
  }
  
  public static void a(Object info, int action) {
    ((AccessibilityNodeInfo)info).addAction(action);
  }
  
  /**
   * Writes into the caller's Rect instead of returning one, so the same Rect can be reused across
   * calls.
   */
  public static void a(Object info, Rect rect) {
    ((AccessibilityNodeInfo)info).getBoundsInParent(rect);
  }
  
  public static void a(Object info, View child) {
    ((AccessibilityNodeInfo)info).addChild(child);
  }
  
  public static void a(Object info, CharSequence className) {
    ((AccessibilityNodeInfo)info).setClassName(className);
  }
  
  public static void a(Object info, boolean checkable) {
    ((AccessibilityNodeInfo)info).setCheckable(checkable);
  }
  
  /**
   * Returns the action flags as a bitmask; the result is zero when no action has been added.
   */
  public static int b(Object info) {
    return ((AccessibilityNodeInfo)info).getActions();
  }
  
  /**
   * Screen bounds are filled into the supplied Rect, as with parent bounds above.
   */
  public static void b(Object info, Rect rect) {
    ((AccessibilityNodeInfo)info).getBoundsInScreen(rect);
  }
  
  public static void b(Object info, View parent) {
    ((AccessibilityNodeInfo)info).setParent(parent);
  }
  
  public static void b(Object info, CharSequence description) {
    ((AccessibilityNodeInfo)info).setContentDescription(description);
  }
  
  public static void b(Object info, boolean checked) {
    ((AccessibilityNodeInfo)info).setChecked(checked);
  }
  
  public static int c(Object info) {
    return ((AccessibilityNodeInfo)info).getChildCount();
  }
  
  public static void c(Object info, Rect rect) {
    ((AccessibilityNodeInfo)info).setBoundsInParent(rect);
  }
  
  public static void c(Object info, View source) {
    ((AccessibilityNodeInfo)info).setSource(source);
  }
  
  public static void c(Object info, CharSequence packageName) {
    ((AccessibilityNodeInfo)info).setPackageName(packageName);
  }
  
  public static void c(Object info, boolean clickable) {
    ((AccessibilityNodeInfo)info).setClickable(clickable);
  }
  
  public static CharSequence d(Object info) {
    return ((AccessibilityNodeInfo)info).getClassName();
  }
  
  public static void d(Object info, Rect rect) {
    ((AccessibilityNodeInfo)info).setBoundsInScreen(rect);
  }
  
  public static void d(Object info, CharSequence text) {
    ((AccessibilityNodeInfo)info).setText(text);
  }
  
  public static void d(Object info, boolean enabled) {
    ((AccessibilityNodeInfo)info).setEnabled(enabled);
  }
  
  public static CharSequence e(Object info) {
    return ((AccessibilityNodeInfo)info).getContentDescription();
  }
  
  public static void e(Object info, boolean focusable) {
    ((AccessibilityNodeInfo)info).setFocusable(focusable);
  }
  
  public static CharSequence f(Object info) {
    return ((AccessibilityNodeInfo)info).getPackageName();
  }
  
  public static void f(Object info, boolean focused) {
    ((AccessibilityNodeInfo)info).setFocused(focused);
  }
  
  public static CharSequence g(Object info) {
    return ((AccessibilityNodeInfo)info).getText();
  }
  
  public static void g(Object info, boolean longClickable) {
    ((AccessibilityNodeInfo)info).setLongClickable(longClickable);
  }
  
  public static void h(Object info, boolean scrollable) {
    ((AccessibilityNodeInfo)info).setScrollable(scrollable);
  }
  
  public static boolean h(Object info) {
    return ((AccessibilityNodeInfo)info).isCheckable();
  }
  
  public static void i(Object info, boolean selected) {
    ((AccessibilityNodeInfo)info).setSelected(selected);
  }
  
  public static boolean i(Object info) {
    return ((AccessibilityNodeInfo)info).isChecked();
  }
  
  public static boolean j(Object info) {
    return ((AccessibilityNodeInfo)info).isClickable();
  }
  
  public static boolean k(Object info) {
    return ((AccessibilityNodeInfo)info).isEnabled();
  }
  
  public static boolean l(Object info) {
    return ((AccessibilityNodeInfo)info).isFocusable();
  }
  
  public static boolean m(Object info) {
    return ((AccessibilityNodeInfo)info).isFocused();
  }
  
  public static boolean n(Object info) {
    return ((AccessibilityNodeInfo)info).isLongClickable();
  }
  
  public static boolean o(Object info) {
    return ((AccessibilityNodeInfo)info).isPassword();
  }
  
  public static boolean p(Object info) {
    return ((AccessibilityNodeInfo)info).isScrollable();
  }
  
  public static boolean q(Object info) {
    return ((AccessibilityNodeInfo)info).isSelected();
  }
  
  /**
   * Returns the node to the pool; the object must not be read or changed after this call.
   */
  public static void r(Object info) {
    ((AccessibilityNodeInfo)info).recycle();
  }
}
