-- Schema of the app's SQLite database (DBHelper.init(1, "novel", ...)).
-- Tables and columns are the ones the DAOs in com.sylavo.novel.dao name.
-- Keys are the ones REPLACE INTO relies on. Run statement by statement by DBHelper.onCreate.

CREATE TABLE IF NOT EXISTS book_info (
    book_id TEXT,
    is_read INTEGER,
    book_info TEXT,
    UNIQUE (book_id)
);

CREATE TABLE IF NOT EXISTS auto_buy (
    reader_id TEXT,
    book_id TEXT,
    is_tips INTEGER,
    UNIQUE (reader_id, book_id)
);

CREATE TABLE IF NOT EXISTS book_mark (
    book_id TEXT,
    chapter_id TEXT,
    chapter_index INTEGER,
    page_index INTEGER,
    update_time TEXT,
    book_info TEXT,
    chapter_info TEXT,
    is_barrage INTEGER,
    firstParagraph TEXT
);

CREATE TABLE IF NOT EXISTS chapter_info (
    book_id TEXT,
    chapter_id TEXT,
    chapter_index INTEGER,
    chapter_info TEXT,
    UNIQUE (book_id, chapter_id)
);

CREATE TABLE IF NOT EXISTS history_search (
    word TEXT,
    modify_time TEXT,
    UNIQUE (word)
);

CREATE TABLE IF NOT EXISTS messages (
    reader_id TEXT,
    message_id TEXT,
    message_type TEXT,
    message_content TEXT,
    sendtime TEXT,
    status TEXT,
    from_reader_info TEXT,
    UNIQUE (reader_id, message_id)
);

CREATE TABLE IF NOT EXISTS page (
    chapter_id TEXT,
    chapter_index INTEGER,
    page_index INTEGER,
    book_info TEXT,
    chapter_info TEXT,
    amount INTEGER,
    items TEXT,
    danmu INTEGER
);

CREATE TABLE IF NOT EXISTS read_history (
    reader_id TEXT,
    book_id TEXT,
    book_info TEXT,
    chapter_info TEXT,
    UNIQUE (reader_id, book_id)
);

CREATE TABLE IF NOT EXISTS shelf_book_info (
    shelf_id TEXT,
    book_id TEXT,
    book_info TEXT,
    is_buy INTEGER,
    mode_time TEXT,
    is_update INTEGER,
    book_mark TEXT,
    update_time TEXT,
    update_chapter TEXT
);

CREATE TABLE IF NOT EXISTS shelf_info (
    shelf_id TEXT,
    reader_id TEXT,
    shelf_name TEXT,
    shelf_index TEXT,
    book_limit INTEGER
);

CREATE TABLE IF NOT EXISTS tsukkomi (
    book_id TEXT,
    chapter_id TEXT,
    tsukkomi_id TEXT,
    paragraph_index INTEGER,
    TsukkomiInfo TEXT,
    ctime TEXT,
    UNIQUE (book_id, chapter_id, tsukkomi_id)
);
