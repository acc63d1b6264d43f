package com.sylavo.novel.widgets.dialog;

/**
 * 兑换码对话框：与书架名输入框相同的单行输入对话框，"确定"时由调用方读取 getInputEditText()。
 */
public class MyConvGiftDialog extends BookShelfDialog {
}
