/*
 * Stores shelf definitions in a "shelf_info" table. One single-row insert and two batch inserts,
 * one for an array and one for a List, write the same five columns, taking the reader id from each
 * ShelfInfo. findUserAll and deleteUserAll instead filter on the logged-in reader's id. ShelfInfoM
 * maps rows back into ShelfInfo objects.
 */
package com.sylavo.novel.dao;

import android.database.Cursor;

import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.task.data.common.ShelfInfo;
import com.valratro.bigapple.lib.db.callback.MultiRowMapper;
import com.valratro.bigapple.lib.db.sqlmarker.Deletor;
import com.valratro.bigapple.lib.db.sqlmarker.Insertor;
import com.valratro.bigapple.lib.db.sqlmarker.Selector;
import com.valratro.bigapple.lib.utils.Validators;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ShelfInfoDao extends BaseDao {

	/**
	 * A null shelf is ignored. book_limit is turned into text with +"", and the other fields are
	 * passed as they are.
	 */
	public void insertDao(ShelfInfo shelfInfo){
		if(shelfInfo != null){
			Insertor insertor = Insertor.insertInto("shelf_info")
					.value("shelf_id", shelfInfo.getShelf_id())
					.value("reader_id", shelfInfo.getReader_id())
					.value("shelf_name", shelfInfo.getShelf_name())
                    .value("shelf_index", shelfInfo.getShelf_index())
					.value("book_limit", shelfInfo.getBook_limit()+"");
			bpInsert(insertor);
		}
	}

	/**
	 * Does nothing when Validators reports the array as empty. Otherwise it builds one Insertor
	 * per shelf in array order and writes them all in a single batch.
	 */
	public void insertBatch(ShelfInfo[] shelfInfoList){
		if(!Validators.isEmpty(shelfInfoList)){
			List<Insertor> items = new ArrayList<Insertor>();
			for(int i = 0; i < shelfInfoList.length; i++){
				ShelfInfo info = shelfInfoList[i];
				Insertor insertor = Insertor.insertInto("shelf_info")
						.value("shelf_id", info.getShelf_id())
						.value("reader_id", info.getReader_id())
						.value("shelf_name", info.getShelf_name())
                        .value("shelf_index", info.getShelf_index())
						.value("book_limit", info.getBook_limit()+"");
				items.add(insertor);
			}
			bpInsertBatch(items);
		}
	}

    /**
     * Same column list as the array overload and insertDao, so a schema change has to be made in
     * all three places.
     */
    public void insertBatch(List<ShelfInfo> shelfInfoList){
        if(!Validators.isEmpty(shelfInfoList)){
            List<Insertor> items = new ArrayList<Insertor>();
            for(ShelfInfo info : shelfInfoList){
                Insertor insertor = Insertor.insertInto("shelf_info")
                        .value("shelf_id", info.getShelf_id())
                        .value("reader_id", info.getReader_id())
                        .value("shelf_name", info.getShelf_name())
                        .value("shelf_index", info.getShelf_index())
                        .value("book_limit", info.getBook_limit()+"");
                items.add(insertor);
            }
            bpInsertBatch(items);
        }
    }

	/**
	 * No order clause, so shelves come back in database order.
	 */
	public List<ShelfInfo> findUserAll(){
		LoginedUser loginedUser=LoginedUser.getLoginedUser();
		Selector selector = Selector.from("shelf_info").where("reader_id=?", loginedUser.getReaderInfo().getReader_id());
		return bpQuery(selector, new ShelfInfoM());
	}

	/**
	 * Removes only the current reader's shelf rows. Rows in shelf_book_info are not touched here.
	 */
	public void deleteUserAll(){
		LoginedUser loginedUser=LoginedUser.getLoginedUser();
		Deletor deletor = Deletor.deleteFrom("shelf_info").where("reader_id=?", loginedUser.getReaderInfo().getReader_id());
		bpDetele(deletor);
	}

	/**
	 * book_limit is read back as an int, and every other column, shelf_index included, as a
	 * string.
	 */
	static class ShelfInfoM implements MultiRowMapper<ShelfInfo> {

		@Override
		public ShelfInfo mapRow(Cursor c, int arg1) throws SQLException {
			ShelfInfo shelfInfo = new ShelfInfo();
			shelfInfo.setShelf_id(c.getString(c.getColumnIndex("shelf_id")));
			shelfInfo.setReader_id(c.getString(c.getColumnIndex("reader_id")));
			shelfInfo.setShelf_name(c.getString(c.getColumnIndex("shelf_name")));
            shelfInfo.setShelf_index(c.getString(c.getColumnIndex("shelf_index")));
			shelfInfo.setBook_limit(c.getInt(c.getColumnIndex("book_limit")));
			return shelfInfo;
		}

	}
}
