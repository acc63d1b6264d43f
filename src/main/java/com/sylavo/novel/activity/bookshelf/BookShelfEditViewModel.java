/*
 * Runs the shelf-editing screen. bindViews sets up the title bar and list, attaches an adapter
 * that reports edits back here, and loads the shelves passed in the intent. Every notifyChanged
 * ends in updateViews, which hands the current list to the adapter and refreshes it. Renames and
 * additions are entered in a BookShelfDialog and sent to the server. On success the local list
 * changes, all shelves are cached through BookShelfViewModel.cacheShelfInfos, and RESULT_OK is
 * set. bindViews must run first, because act and adapter are assigned there.
 */
package com.sylavo.novel.activity.bookshelf;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.R;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.ext.UIModel;
import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.ShelfInfo;
import com.sylavo.novel.task.task.bookshelf.AddBookShelTask;
import com.sylavo.novel.task.task.bookshelf.ModShelfInfoTask;
import com.sylavo.novel.utils.ToastUtil;
import com.sylavo.novel.widgets.dialog.BookShelfDialog;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.utils.ContextUtils;
import com.valratro.bigapple.lib.utils.ToastUtils;
import com.valratro.bigapple.lib.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class BookShelfEditViewModel extends UIModel implements BookShelfEditAdapter.OnEditItemListener {
    /**
     * Intent extra key holding a serializable List of ShelfInfo.
     */
    public static final String INTENT_KEY_SHELF_INFO = "shelfInfo";
    BookShelfEditActivity act;
    BookShelfEditAdapter adapter;
    /**
     * May be null; getShelfInfoList replaces null with an empty list on first use.
     */
    List<ShelfInfo> shelfInfoList;

    public List<ShelfInfo> getShelfInfoList() {
        if (null == shelfInfoList) {
            shelfInfoList = new ArrayList<ShelfInfo>();
        }
        return shelfInfoList;
    }

    public void setShelfInfoList(List<ShelfInfo> shelfInfoList) {
        this.shelfInfoList = shelfInfoList;
        // notifyChanged leads to updateViews, which pushes this list into the adapter.
        this.notifyChanged();
    }

    public void addShelfInfo(ShelfInfo shelfInfo) {
        getShelfInfoList().add(shelfInfo);
        // Copies the whole list into an array of matching size so the cache holds every shelf, not
        // only the new one.
        ShelfInfo[] shelfs = new ShelfInfo[getShelfInfoList().size()];
        getShelfInfoList().toArray(shelfs);
        BookShelfViewModel.cacheShelfInfos(shelfs);
        // Marks the result as changed so the calling screen can tell shelves were edited.
        act.setResult(Activity.RESULT_OK);
        this.notifyChanged();
    }

    @Override
    public void bindViews(Activity activity) {
        act = (BookShelfEditActivity) activity;
        // A final local copy of the same activity so the click listener below can use it.
        final BookShelfEditActivity act = (BookShelfEditActivity) activity;
        act.getTitleLayout().configReturn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                act.finish();
            }
        });
        act.getTitleLayout().configTitle(act.getString(R.string.bookshelf_menu_item_manager));
        // Clears the right-hand title text, since this screen has no right action.
        act.getTitleLayout().configRightText(null, null);
        adapter = new BookShelfEditAdapter(act);
        adapter.setOnEditItemListener(this);
        act.getRefreshListView().setAdapter(adapter);
        // Pulling down and scrolling up are turned off because the list has nothing to load.
        act.getRefreshListView().setCanPullDown(false);
        act.getRefreshListView().setCanScrollUp(false);
        // If the extra is missing the list becomes null; updateViews then uses getShelfInfoList,
        // which substitutes an empty list, so only the add row shows.
        setShelfInfoList((List<ShelfInfo>) activity.getIntent()
                .getSerializableExtra(INTENT_KEY_SHELF_INFO));
    }

    @Override
    public void updateViews(Activity activity, Observable o, Object arg) {
        // The adapter gets this same list instance, so later changes here appear on the next
        // refresh.
        adapter.setShelfInfoList(getShelfInfoList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onEditItemListener(BookShelfEditAdapter adapter, View view, int position) {
        // Only real shelf rows show the edit icon, so position always points into the list.
        final ShelfInfo info = adapter.getShelfInfo(position);
        final BookShelfDialog dialog = new BookShelfDialog();
        dialog.setTitle(act.getString(R.string.bookshelf_edit_title_default));
        dialog.setHint(act.getString(R.string.bookshelf_edit_hint_default));
        dialog.setShowPhoto(true);
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = dialog.getInputEditText();
                // On invalid input the dialog stays open: an empty name or one over 20 characters
                // gets a toast, so 21 characters are rejected and 20 accepted.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.displayTextShort(act,act.getString(R.string.bookshelf_edit_input_empty));
                }else if(name.length()>20){
                    ToastUtils.displayTextShort(act,"书架名长度不能大于20");
                }else {
                    dialog.dismiss();
                    // The dialog closes right away, but the new name is applied locally only after
                    // the server confirms.
                    modifyBookInfo(info, name);

                }
            }
        });
        dialog.show(act.getSupportFragmentManager(), "bookshelf dialog");
        // Raises the keyboard on the dialog's input field so the user can type at once.
        ContextUtils.showSoftInput(act, dialog.getInputEdit(), true);
    }

    void modifyBookInfo(final ShelfInfo info, final String newName) {
        ModShelfInfoTask.modifyShelfInfo(act, info, newName, new AsyncTaskSuccessCallback() {
            @Override
            public void successCallback(Result result) {
                // Renaming happens only in the success callback; no failure callback is
                // registered, so on failure the list keeps the old name.
                info.setShelf_name(newName);
                adapter.notifyDataSetChanged();
                // Caches the full list with the renamed shelf in place.
                ShelfInfo[] shelfs = new ShelfInfo[shelfInfoList.size()];
                shelfInfoList.toArray(shelfs);
                BookShelfViewModel.cacheShelfInfos(shelfs);
                act.setResult(Activity.RESULT_OK);
            }
        });
    }

    @Override
    public void onAddItemListener(final BookShelfEditAdapter adapter, View view) {
        // Only VIP users can add a shelf; everyone else sees a reminder instead of the dialog.
        if(LoginedUser.getLoginedUser().isVip()) {
            // The adapter was built with the activity as its context, so this is the same screen
            // as the act field.
            final BookShelfEditActivity act = (BookShelfEditActivity) adapter.getContext();
            final BookShelfDialog dialog = new BookShelfDialog();
            dialog.setTitle(act.getString(R.string.bookshelf_edit_title_default));
            dialog.setHint(act.getString(R.string.bookshelf_edit_hint_default));
            dialog.setShowPhoto(true);
            dialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String name = dialog.getInputEditText();
                    // The add dialog checks only for an empty name, with no length limit.
                    if (TextUtils.isEmpty(name)) {
                        ToastUtils.displayTextShort(act, act.getString(R.string.bookshelf_edit_input_empty));
                    } else {
                        // The request starts before the dialog closes; the new shelf appears only
                        // once the server replies.
                        addBookShelfInfo(name);

                        dialog.dismiss();
                    }
                }
            });
            dialog.show(act.getSupportFragmentManager(), "bookshelf dialog");
        }else {
            ToastUtil.diaplayKindlyReminder(act,"只有高级VIP用户才能添加书架");
        }
    }

    private void addBookShelfInfo(final String name) {
        AddBookShelTask task = new AddBookShelTask(act);
        task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<BaseData>() {
            @Override
            public void failCallback(Result<BaseData> result) {
                ToastUtils.displayTextShort(act, "添加失败，请重试");
                LogUtils.e("添加书架失败，原因：" + result.getMessage());
            }
        });
        task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<BaseData>() {
            @Override
            public void successCallback(Result<BaseData> result) {
                // The new shelf as the server answers it (id, name, index).
                ShelfInfo info = JSON.parseObject(result.getMessage()).getJSONObject("data").getObject("shelf_info", ShelfInfo.class);
                // Appends the shelf, caches all shelves, sets RESULT_OK and triggers a refresh
                // through notifyChanged.
                addShelfInfo(info);
            }
        });
        // Sends the add request for the entered name; the callbacks set above handle the reply.
        task.addBookShelf(name);
    }
}
