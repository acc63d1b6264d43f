/*
 * Hosts the shelf-editing screen on top of CommonListActivity, supplying a single lazily created
 * BookShelfEditViewModel as its UI model. It also hides the soft keyboard when a touch begins
 * outside the focused EditText.
 */
package com.sylavo.novel.activity.bookshelf;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sylavo.novel.ext.UIModel;

public class BookShelfEditActivity extends CommonListActivity {
    private BookShelfEditViewModel model;

    @Override
    public UIModel getUIModel() {
        // Created on first request and reused afterwards, so the activity keeps one model.
        if (null == model) {
            model = new BookShelfEditViewModel();
        }
        return model;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a touch-down checks the keyboard; other actions go to the window and fall back to
        // onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = { 0, 0 };
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            // Strict bounds: a touch exactly on the edge counts as outside. For example, with left
            // 10 and width 100, only x between 11 and 109 keeps the keyboard open.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }
}
