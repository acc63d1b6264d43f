package com.sylavo.novel.dao;

import com.valratro.bigapple.lib.db.BPBaseDao;

/**
 * 
 * Dao基类
 *
 */
public class BaseDao extends BPBaseDao {
	

}
