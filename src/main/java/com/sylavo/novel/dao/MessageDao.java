/*
 * Stores and reads messages in a local "messages" table, scoped to the currently logged-in reader.
 * Each public method first takes the reader id from LoginedUser, then builds a statement with the
 * library's Insertor, Selector, Deletor or Updator builder and passes it to the inherited bp*
 * call. Rows come back through MMultiRowMapper, which copies every column as a string. Every
 * method dereferences the logged-in user's reader info before touching the table, so that info
 * must be present.
 */
package com.sylavo.novel.dao;

import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.entity.MessageInfo;
import com.valratro.bigapple.lib.db.BPBaseDao;
import com.valratro.bigapple.lib.db.callback.MultiRowMapper;
import com.valratro.bigapple.lib.db.callback.SingleRowMapper;
import com.valratro.bigapple.lib.db.sqlmarker.Deletor;
import com.valratro.bigapple.lib.db.sqlmarker.Insertor;
import com.valratro.bigapple.lib.db.sqlmarker.Selector;
import com.valratro.bigapple.lib.db.sqlmarker.Updator;
import com.valratro.bigapple.lib.utils.Validators;

import java.sql.SQLException;
import java.util.List;

public class MessageDao extends BPBaseDao {
    
    /**
     * Loads every message row for the reader through queryAll and returns the list size, so the
     * cost grows with the number of stored messages.
     */
    public int countAllNum(){
        List<MessageInfo> items= queryAll();
        return items.size();
    }
    
    public void insertMessage(MessageInfo messageInfo){
        LoginedUser loginedUser= LoginedUser.getLoginedUser();
        String readerId= loginedUser.getReaderInfo().getReader_id();
        // Uses replaceInto rather than insertInto, so storing a message that clashes with a unique
        // key on the table overwrites that row instead of failing. Numeric id and type are turned
        // into text with +"", and the sender info is stored as a JSON string that the mapper later
        // returns unparsed.
        Insertor insertor= Insertor.replaceInto("messages")
                            .value("reader_id", readerId)
                            .value("message_id", messageInfo.getMessage_id()+"")
                            .value("message_type", messageInfo.getMessage_type()+"")
                            .value("message_content", messageInfo.getMessage_content())
                            .value("sendtime", messageInfo.getSendtime())
                            .value("status", messageInfo.getStatus())
                            .value("from_reader_info", JSON.toJSONString(messageInfo.getFrom_reader_info()));
        bpInsert(insertor);
    }
    
    public List<MessageInfo> queryAll(){
        LoginedUser loginedUser= LoginedUser.getLoginedUser();
        String readerId= loginedUser.getReaderInfo().getReader_id();
        // "+ 0" makes the message id sort numerically instead of as text
        Selector selector= Selector.from("messages").where("reader_id=? order by (message_id + 0) desc ", readerId);
        return bpQuery(selector, new MMultiRowMapper());
    }
    
    public void deleteAll(){
        LoginedUser loginedUser= LoginedUser.getLoginedUser();
        String readerId= loginedUser.getReaderInfo().getReader_id();
        Deletor deletor= Deletor.deleteFrom("messages").where("reader_id=?", readerId);
        bpDetele(deletor);
    }
    
    /**
     * When Validators reports the id as empty, nothing is deleted. Otherwise only the row that
     * matches both this reader and this message id is removed.
     */
    public void deleteByMsgId(String msgId){
        if(!Validators.isEmpty(msgId)){
            LoginedUser loginedUser= LoginedUser.getLoginedUser();
            String readerId= loginedUser.getReaderInfo().getReader_id();
            Deletor deletor= Deletor.deleteFrom("messages")
                                .where("reader_id = ?", readerId)
                                .and("message_id=?", msgId);
            bpDetele(deletor);
        }
    }
    
    /**
     * Only the message id is read from the argument. The row for this reader and message always
     * gets status "2", whatever status the passed object holds.
     */
    public void update(MessageInfo messageInfo){
        LoginedUser loginedUser= LoginedUser.getLoginedUser();
        String readerId= loginedUser.getReaderInfo().getReader_id();
        Updator updator= Updator.update("messages")
                    .set("status", "2")
                    .where("reader_id=?", readerId)
                    .and("message_id = ?", messageInfo.getMessage_id());
        bpUpdate(updator);
    }
    
    /**
     * Reads columns by name, so column order in the table does not matter. reader_id is not
     * copied, and id and type come back as strings even though insertMessage wrote them from other
     * types.
     */
    private final static class MMultiRowMapper implements MultiRowMapper<MessageInfo> {
        public MMultiRowMapper() {
            super();
        }

        @Override
        public MessageInfo mapRow(Cursor c, int rowNum) throws SQLException {
            MessageInfo info= new MessageInfo();
            info.setMessage_id(c.getString( c.getColumnIndex("message_id") ));
            info.setMessage_type(c.getString( c.getColumnIndex("message_type")) );
            info.setMessage_content( c.getString( c.getColumnIndex("message_content")) );
            info.setFrom_reader_info( c.getString( c.getColumnIndex("from_reader_info")) );
            info.setSendtime( c.getString( c.getColumnIndex("sendtime")) );
            info.setStatus( c.getString( c.getColumnIndex("status")) );
            return info;
        }
    }
    
    /**
     * Delegates to the multi-row mapper with row number 0, so single-row and multi-row results are
     * built the same way.
     */
    @SuppressWarnings("unused")
    private final static class MSingleRowMapper implements SingleRowMapper<MessageInfo> {
        public MSingleRowMapper() {
            super();
        }

        @Override
        public MessageInfo mapRow(Cursor c) throws SQLException {
            MMultiRowMapper mapper= new MMultiRowMapper();
            return mapper.mapRow(c, 0);
        }
    }
}
