/*
 * Object that fastjson fills from a response, holding an array of TsukkomiNumInfo entries behind
 * one snake_case getter and setter.
 */
package com.sylavo.novel.task.data.reader;

import com.sylavo.novel.entity.TsukkomiNumInfo;
import com.sylavo.novel.task.data.BaseData;

public class GetTsukkomiData extends BaseData<GetTsukkomiData> {
	
	TsukkomiNumInfo[] tsukkomi_num_info;

	public TsukkomiNumInfo[] getTsukkomi_num_info() {
		return tsukkomi_num_info;
	}

	public void setTsukkomi_num_info(TsukkomiNumInfo[] tsukkomi_num_info) {
		this.tsukkomi_num_info = tsukkomi_num_info;
	}
	
}
