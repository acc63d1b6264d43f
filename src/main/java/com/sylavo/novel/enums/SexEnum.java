/*
 * Maps sex codes to constants and back. valueOf(int) turns 1 and 2 into MALE and FEMALE and
 * anything else into UNKOWN; toString returns the Chinese label instead of the constant name.
 */
package com.sylavo.novel.enums;

import java.io.Serializable;

/**
 * 性别枚举类
 */
public enum SexEnum implements Serializable {
	MALE(1), FEMALE(2), UNKOWN(0);
	private int value;

	SexEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public String getValueStr() {
		return String.valueOf(value);
	}

	public static SexEnum valueOf(int value) {
		SexEnum sex = UNKOWN;
		switch (value) {
		case 1:
			sex = MALE;
			break;
		case 2:
			sex = FEMALE;
			break;
		default:
			break;
		}
		return sex;
	}

	public String getDescription() {
		String result = "未知";
		switch (this) {
		case MALE:
			result = "男";
			break;
		case FEMALE:
			result = "女";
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
	 * This is an overload, not an override of equals(Object); it compares codes and returns false
	 * for null.
	 */
	public boolean equals(SexEnum sex) {
		return sex != null && value == sex.value;
	}
}
