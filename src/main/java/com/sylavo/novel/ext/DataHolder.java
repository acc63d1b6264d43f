/*
 * Pairs an Observable with its update payload so both fit in one Message.obj.
 */
package com.sylavo.novel.ext;

class DataHolder<Observable extends java.util.Observable, Data> {
	Observable observable;
	Data data;

}
