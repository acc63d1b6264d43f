/*
 * Side catalog for the reader. For a book on the shelf it shows a chapter tab and a bookmark tab;
 * for any other book it shows only the chapter tab and hides the tab bar. initData reads the book,
 * the chapter index and the barrage flag from the intent and checks whether the book is on the
 * shelf. Each fragment then asks for its data through callByFragment, passing its tag, and this
 * activity gives it the matching values.
 */
package com.sylavo.novel.activity.bookshelf.reader;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.sylavo.novel.dao.DaoFactory;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.common.ShelfBookInfo;

/**
 * 阅读界面侧面目录界面
 */
public class CatalogActivity extends TabBaseActivity {

    public static final String INTENT_KEY_BOOK_INFO = "bookInfo";
    public static final String INTENT_KEY_IS_BARRAGE_ON = "is_barrage_on";
    public static final String INTENT_KEY_CHAPTER_INDEX = "chapter_index";
    BookInfo bookInfo;
    boolean is_barrage_on;
    int chapter_index;
    boolean book_of_shelf=true;//是否是书架中的图书，否则只显示目录
    public static final int CMD_INIT=0;
    boolean is_reading;

    public static final String INTENT_KEY_IS_READING="is_reading";

    @Override
    public String[] getTabTitles() {
        return book_of_shelf?new String[]{"目录","书签"}:new String[]{"目录"};
    }

    @Override
    void initData() {
        super.initData();
        bookInfo = (BookInfo) getIntent().getSerializableExtra(
                INTENT_KEY_BOOK_INFO);
        is_barrage_on = getIntent().getBooleanExtra(INTENT_KEY_IS_BARRAGE_ON, false);
        // Set to -1 when the extra is absent; the value is handed to FragmentCatalog unchanged.
        chapter_index = getIntent().getIntExtra(INTENT_KEY_CHAPTER_INDEX, -1);
        //判断是否是书架中的图书
        ShelfBookInfo shelfBookInfo = DaoFactory.getShelfBookInfoDao().queryByBookId(bookInfo.getBook_id());
        // book_of_shelf must be set here, before the tab titles and fragments are requested,
        // because both arrays depend on it.
        this.book_of_shelf=shelfBookInfo!=null;

        is_reading=getIntent().getBooleanExtra(INTENT_KEY_IS_READING,false);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        titleLayout.configReturn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the book is not on the shelf, its chapter records are deleted from the
                // database before the screen closes.
                if(!DaoFactory.getShelfBookInfoDao().isInSelf(bookInfo.getBook_id())) {
                    DaoFactory.getChapterInfoDao().removeByBookId(bookInfo.getBook_id());
                }
                finish();
            }
        });

        if(book_of_shelf)
            titleLayout.seperatorDismiss();
        else{
            // With only one tab, the tab bar is hidden.
            radioGroup.setVisibility(View.GONE);
        }

        titleLayout.configTitle(bookInfo != null ? bookInfo.getBook_name() : "").configRightText(null,null);
    }

    @Override
    public Class<? extends Fragment>[] getFragments(){
        // This array must match getTabTitles in length and order, because tab i shows fragment i.
        return book_of_shelf?new Class[]{FragmentCatalog.class,
                FragmentBookmark.class}:new Class[]{FragmentCatalog.class};
    }


    @Override
    public void onTabChanged(String tabId) {
        super.onTabChanged(tabId);
    }

    @Override
    public void callByFragment(int cmd, Object... params) {
        // Both command constants are 0, so either check matches. The first param is the calling
        // fragment's tag, which is used to find that fragment in the fragment manager.
        if(cmd==CMD_INIT || cmd==FragmentBookmark.CMD_INIT){
            String tag=(String)params[0];
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if(fragment instanceof FragmentCatalog){
                ((FragmentCatalog) fragment).init(bookInfo,chapter_index);
            }else if(fragment instanceof FragmentBookmark){
                ((FragmentBookmark) fragment).init(bookInfo,is_barrage_on);
            }
        }
    }
}
