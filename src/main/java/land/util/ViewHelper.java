/*
 * Static helpers for finding views by resource id and setting their text, visibility, click and
 * long-click listeners, background and radio checked state. The overloads that take a parent view
 * first find the child, then hand it to the overload that takes the view. When the target view is
 * not found, the call does nothing, or getText returns an empty string.
 */
package land.util;

import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import land.base.ICallback;

/**
 * 视图辅助类.
 */
public class ViewHelper {

    /**
     * 点击监听.
     */
    public static View.OnClickListener onClickListener(final ICallback callback) {
        // The listener keeps the given callback and passes it the clicked view; with a null
        // callback, clicks do nothing.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != callback) {
                    callback.onFire(view);
                }
            }
        };
    }

    /**
     * 获取文本.
     */
    public static String getText(View parentView, int resourceId) {
        // The cast assumes the id names a TextView; a missing id yields "" rather than null.
        TextView textView = (TextView) parentView.findViewById(resourceId);
        if (null == textView) {
            return "";
        }
        return textView.getText().toString();
    }

    /**
     * 设置文本.
     */
    public static void setText(View parentView, int resourceId, String text) {
        TextView textView = (TextView) parentView.findViewById(resourceId);
        if (null == textView) {
            return;
        }
        textView.setText(text);
    }

    /**
     * 设置是否可见(并且需要占位).
     */
    public static void setVisible(View parentView, int resourceId, boolean visible) {
        View view = parentView.findViewById(resourceId);
        if (null == view) {
            return;
        }

        // Reaches the view overload only with a found view, so INVISIBLE still keeps its layout
        // space.
        setVisible(view, visible);
    }

    /**
     * 设置是否可见(并且需要占位).
     */
    public static void setVisible(View view, boolean visible) {
        if (null == view) {
            return;
        }

        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the view but keeps its space, unlike setGone.
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置是否隐藏(并且不需要占位, 表面上等于不存在).
     */
    public static void setGone(View view, boolean gone) {
        if (null == view) {
            return;
        }

        if (gone) {
            view.setVisibility(View.GONE);
        } else {
            // Passing false always sets VISIBLE, so a view that was INVISIBLE before also becomes
            // visible.
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置点击监听.
     */
    public static void setOnClick(View parentView, int resourceId, View.OnClickListener onClickListener) {
        if (null == parentView) {
            return;
        }
        // A missing id leaves every listener unchanged.
        View targetView = parentView.findViewById(resourceId);
        if (null == targetView) {
            return;
        }

        setOnClick(targetView, onClickListener);
    }

    /**
     * 设置点击监听.
     */
    public static void setOnClick(View view, View.OnClickListener onClickListener) {
        if (null == view) {
            return;
        }

        view.setOnClickListener(onClickListener);
    }

    /**
     * 设置长按监听器.
     */
    public static void setOnLongClick(View view, View.OnLongClickListener onLongClickListener) {
        if (null == view) {
            return;
        }

        view.setOnLongClickListener(onLongClickListener);
    }

    /**
     * 循环查找视图.
     */
    public static View findViewById(View parentView, int resourceId) {
        if (null == parentView) {
            return null;
        }

        // The direct lookup runs first; the traversal runs only if it finds nothing and the parent
        // is a ViewGroup. Any other parent returns null.
        View view = parentView.findViewById(resourceId);
        if (null != view) {
            return view;
        }

        if (parentView instanceof ViewGroup) {
            return findViewTraversal((ViewGroup) parentView, resourceId);
        }
        return null;
    }

    /**
     * 循环查找孩子.
     */
    public static View findViewTraversal(ViewGroup viewGroup, int id) {
        if (null == viewGroup) {
            return null;
        }

        View view = viewGroup.findViewById(id);
        if (null != view) {
            return view;
        }

        // Search order is the group itself, then each direct child's own lookup by index, then
        // recursion into child groups by index; the first non-null match wins. For example, if
        // children 0 and 2 both contain the id, child 0's view is returned.
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            view = viewGroup.getChildAt(i).findViewById(id);
            if (null != view) {
                return view;
            }
        }

        for (int i = 0; i < childCount; i++) {
            View childView = viewGroup.getChildAt(i);
            if (childView instanceof ViewGroup) {
                view = findViewTraversal((ViewGroup) childView, id);
                if (null != view) {
                    return view;
                }
            }
        }
        // Every non-null match has already been returned, so reaching here means nothing was
        // found.
        return view;
    }

    /**
     * 设置背景.
     */
    public static void setBackgroundRes(View parentView, @IdRes int id, @DrawableRes int resId) {
        if (null == parentView) {
            return;
        }

        // A missing id passes null, which the overload below ignores.
        setBackgroundRes(parentView.findViewById(id), resId);
    }

    /**
     * 设置背景.
     */
    public static void setBackgroundRes(View view, @DrawableRes int resId) {
        if (null == view) {
            return;
        }

        view.setBackgroundResource(resId);
    }

    /**
     * 设置选中状态
     */
    public static void setRadioCheck(View view, boolean checked){
        if (null == view){
            return;
        }
        // Views other than RadioButton are left unchanged.
        if(view instanceof RadioButton){
            ((RadioButton)view).setChecked(checked);
        }
    }
}
