/*
 * Pairs a paragraph's index with its tsukkomi count. The fields are public, so the getters and
 * setters are only one of two ways to reach the same values.
 */
package com.sylavo.novel.entity;

import java.io.Serializable;

/**
 * <p>
 *     弹幕 段落内数量实体类
 * </p>
 */

public class TsukkomiNumInfo implements Serializable {

	public int tsukkomi_num; // 弹幕数量
	public int paragraph_index; // 段落序号

	public int getTsukkomi_num() {
		return tsukkomi_num;
	}

	public void setTsukkomi_num(int tsukkomi_num) {
		this.tsukkomi_num = tsukkomi_num;
	}

	public int getParagraph_index() {
		return paragraph_index;
	}

	public void setParagraph_index(int paragraph_index) {
		this.paragraph_index = paragraph_index;
	}
}
