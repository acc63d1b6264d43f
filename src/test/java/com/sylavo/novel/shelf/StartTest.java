package com.sylavo.novel.shelf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.sylavo.novel.AppTestBase;
import com.sylavo.novel.activity.bookshelf.BookShelfActivity;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void newInstallRegistersAndOpensTheBookshelf() throws Exception {
        Activity shelf = registerAndOpenShelf();
        assertEquals(BookShelfActivity.class, shelf.getClass());
    }
}
