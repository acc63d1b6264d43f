/*
 * Maps forum mode codes to constants and back. valueOf(int) turns 1 and 2 into DISCUSSION and HELP
 * and any other int into UNKNOW; toString returns the Chinese label from getDescription rather
 * than the constant name.
 */
package com.sylavo.novel.enums;

import java.io.Serializable;

/***
 * 论坛类型
 */
public enum ModeEnum implements Serializable {
	/** 综合讨论区 */
	DISCUSSION(1),
	/** 书荒互助区 */
	HELP(2),
	UNKNOW(0);

	private int value;

	ModeEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public String getValueStr() {
		return String.valueOf(value);
	}

	/**
	 * This overloads the built-in valueOf(String) with an int code; for example, valueOf(5) falls
	 * to default and returns UNKNOW.
	 */
	public static ModeEnum valueOf(int value) {
		ModeEnum result = UNKNOW;
		switch (value) {
		case 1:
			result = DISCUSSION;
			break;
		case 2:
			result = HELP;
			break;
		default:
			break;
		}
		return result;
	}

	public String getDescription() {
		String result = "未知";
		switch (this) {
		case DISCUSSION:
			result = "综合讨论区";
			break;
		case HELP:
			result = "书荒互助区";
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public String toString() {
		return getDescription();
	}

	/**
	 * This overloads rather than overrides equals(Object); it compares codes and gives false for
	 * null.
	 */
	public boolean equals(ModeEnum mode) {
		return mode != null && value == mode.value;
	}
}
