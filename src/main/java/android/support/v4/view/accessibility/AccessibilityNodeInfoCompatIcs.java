/*
 * Wraps AccessibilityNodeInfo behind static methods that take and return plain Object. Every call
 * casts its argument to AccessibilityNodeInfo and forwards to the platform method of the same
 * name, so passing anything else fails with a ClassCastException at the cast. A node comes from
 * one of the obtain overloads, is filled through the setters and read through the getters and
 * is-methods. It is then handed to recycle, after which it must not be touched, because the pool
 * can give it out again.
 */
package android.support.v4.view.accessibility;

import android.graphics.Rect;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

class AccessibilityNodeInfoCompatIcs {
  /**
   * Returns a node from the platform pool, not a fresh allocation; it should be handed back
   * through recycle once it is no longer used.
   */
  public static Object obtain() {
    return AccessibilityNodeInfo.obtain();
  }
  
  /**
   * Obtains a pooled node that takes the given view as its source.
   */
  public static Object obtain(View view) {
    return AccessibilityNodeInfo.obtain(view);
  }
  
  /**
   * The returned node is a separate pooled instance initialized from the given node's properties,
   * so it has to be recycled on its own, independently of the original.
   */
  public static Object obtain(Object info) {
    return AccessibilityNodeInfo.obtain((AccessibilityNodeInfo)info);
  }
  
  /**
   * Actions are bit flags combined into one mask, which getActions returns.
   */
  public static void addAction(Object info, int action) {
    ((AccessibilityNodeInfo)info).addAction(action);
  }
  
  /**
   * The bounds are written into the caller's Rect rather than returned, so rect must be non-null
   * and its previous values are overwritten.
   */
  public static void getBoundsInParent(Object info, Rect rect) {
    ((AccessibilityNodeInfo)info).getBoundsInParent(rect);
  }
  
  public static void addChild(Object info, View child) {
    ((AccessibilityNodeInfo)info).addChild(child);
  }
  
  public static void setClassName(Object info, CharSequence className) {
    ((AccessibilityNodeInfo)info).setClassName(className);
  }
  
  public static void setCheckable(Object info, boolean checkable) {
    ((AccessibilityNodeInfo)info).setCheckable(checkable);
  }
  
  /**
   * Returns the mask built by addAction; test a single action with a bitwise AND against its flag.
   */
  public static int getActions(Object info) {
    return ((AccessibilityNodeInfo)info).getActions();
  }
  
  /**
   * Like getBoundsInParent, this fills the given Rect, here with screen coordinates.
   */
  public static void getBoundsInScreen(Object info, Rect rect) {
    ((AccessibilityNodeInfo)info).getBoundsInScreen(rect);
  }
  
  public static void setParent(Object info, View parent) {
    ((AccessibilityNodeInfo)info).setParent(parent);
  }
  
  public static void setContentDescription(Object info, CharSequence description) {
    ((AccessibilityNodeInfo)info).setContentDescription(description);
  }
  
  public static void setChecked(Object info, boolean checked) {
    ((AccessibilityNodeInfo)info).setChecked(checked);
  }
  
  /**
   * Counts the children added through addChild.
   */
  public static int getChildCount(Object info) {
    return ((AccessibilityNodeInfo)info).getChildCount();
  }
  
  /**
   * Sets the parent-relative bounds from rect; the matching getter writes them back into a Rect
   * supplied by the caller.
   */
  public static void setBoundsInParent(Object info, Rect rect) {
    ((AccessibilityNodeInfo)info).setBoundsInParent(rect);
  }
  
  public static void setSource(Object info, View source) {
    ((AccessibilityNodeInfo)info).setSource(source);
  }
  
  public static void setPackageName(Object info, CharSequence packageName) {
    ((AccessibilityNodeInfo)info).setPackageName(packageName);
  }
  
  public static void setClickable(Object info, boolean clickable) {
    ((AccessibilityNodeInfo)info).setClickable(clickable);
  }
  
  public static CharSequence getClassName(Object info) {
    return ((AccessibilityNodeInfo)info).getClassName();
  }
  
  public static void setBoundsInScreen(Object info, Rect rect) {
    ((AccessibilityNodeInfo)info).setBoundsInScreen(rect);
  }
  
  public static void setText(Object info, CharSequence text) {
    ((AccessibilityNodeInfo)info).setText(text);
  }
  
  public static void setEnabled(Object info, boolean enabled) {
    ((AccessibilityNodeInfo)info).setEnabled(enabled);
  }
  
  public static CharSequence getContentDescription(Object info) {
    return ((AccessibilityNodeInfo)info).getContentDescription();
  }
  
  public static void setFocusable(Object info, boolean focusable) {
    ((AccessibilityNodeInfo)info).setFocusable(focusable);
  }
  
  public static CharSequence getPackageName(Object info) {
    return ((AccessibilityNodeInfo)info).getPackageName();
  }
  
  public static void setFocused(Object info, boolean focused) {
    ((AccessibilityNodeInfo)info).setFocused(focused);
  }
  
  public static CharSequence getText(Object info) {
    return ((AccessibilityNodeInfo)info).getText();
  }
  
  public static void setLongClickable(Object info, boolean longClickable) {
    ((AccessibilityNodeInfo)info).setLongClickable(longClickable);
  }
  
  public static void setScrollable(Object info, boolean scrollable) {
    ((AccessibilityNodeInfo)info).setScrollable(scrollable);
  }
  
  public static boolean isCheckable(Object info) {
    return ((AccessibilityNodeInfo)info).isCheckable();
  }
  
  public static void setSelected(Object info, boolean selected) {
    ((AccessibilityNodeInfo)info).setSelected(selected);
  }
  
  public static boolean isChecked(Object info) {
    return ((AccessibilityNodeInfo)info).isChecked();
  }
  
  public static boolean isClickable(Object info) {
    return ((AccessibilityNodeInfo)info).isClickable();
  }
  
  public static boolean isEnabled(Object info) {
    return ((AccessibilityNodeInfo)info).isEnabled();
  }
  
  public static boolean isFocusable(Object info) {
    return ((AccessibilityNodeInfo)info).isFocusable();
  }
  
  public static boolean isFocused(Object info) {
    return ((AccessibilityNodeInfo)info).isFocused();
  }
  
  public static boolean isLongClickable(Object info) {
    return ((AccessibilityNodeInfo)info).isLongClickable();
  }
  
  public static boolean isPassword(Object info) {
    return ((AccessibilityNodeInfo)info).isPassword();
  }
  
  public static boolean isScrollable(Object info) {
    return ((AccessibilityNodeInfo)info).isScrollable();
  }
  
  public static boolean isSelected(Object info) {
    return ((AccessibilityNodeInfo)info).isSelected();
  }
  
  /**
   * Returns the node to the pool; the object must not be used afterwards, since a later obtain
   * call can receive it.
   */
  public static void recycle(Object info) {
    ((AccessibilityNodeInfo)info).recycle();
  }
}
