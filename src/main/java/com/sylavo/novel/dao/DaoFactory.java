/*
 * Holds one instance of each DAO in static final fields, created when the class is first
 * initialized, and hands them out through static getters. Every getter call returns that same
 * shared object, so callers across the app use one DAO per table instead of creating their own.
 */
package com.sylavo.novel.dao;

/**
 * Declared abstract so it cannot be instantiated itself; it serves only the static getters.
 */
public abstract class DaoFactory {
	private static final BookMarkDao BOOK_MARK_DAO = new BookMarkDao();
	private static final BookInfoDao bookInfoDao = new BookInfoDao();
	private static final ShelfInfoDao shelfInfoDao = new ShelfInfoDao();
	private static final ShelfBookInfoDao shelfBookInfoDao = new ShelfBookInfoDao();
	private static final ChapterInfoDao CHAPTER_INFO_DAO = new ChapterInfoDao();
	private static final HistorySearchDao historySearchDao = new HistorySearchDao();
	private static final ReadHistoryDao readHistoryDao = new ReadHistoryDao();
	private static final MessageDao messageDao = new MessageDao();
	private static final AutoBuyDao autoBuyDao = new AutoBuyDao();
	private static final TsukkomiDao TSUKKOMI_DAO = new TsukkomiDao();
	public static BookMarkDao getBookMarkDao() {
		return BOOK_MARK_DAO;
	}
	public static BookInfoDao getBookInfoDao() {
		return bookInfoDao;
	}
	public static ShelfInfoDao getShelfInfoDao() {
		return shelfInfoDao;
	}
	public static ShelfBookInfoDao getShelfBookInfoDao() {
		return shelfBookInfoDao;
	}
	public static ChapterInfoDao getChapterInfoDao() {
		return CHAPTER_INFO_DAO;
	}
	public static HistorySearchDao getHistorySearchDao() {
		return historySearchDao;
	}
	public static ReadHistoryDao getReadHistoryDao() {
		return readHistoryDao;
	}
	public static MessageDao getMessagedao() {
		return messageDao;
	}
	public static AutoBuyDao getAutoBuyDao() {
		return autoBuyDao;
	}
	public static TsukkomiDao getTsukkomiDao() {
		return TSUKKOMI_DAO;
	}
	
	
}
