/*
 * Defines a reader data-access class with no members beyond those it inherits from BaseDao.
 */
package com.sylavo.novel.dao;

public class ReaderDao extends BaseDao{

}
