/*
 * Dialog fragment with a single text field, an optional app-icon header and OK/Cancel buttons.
 * Callers configure it with the setters, show it, and read the text through the getters when their
 * OK listener fires. The setter values reach the views only in onCreateView, so changes made after
 * the view exists do not appear. Cancel dismisses the fragment itself, while OK only forwards the
 * click.
 */
package com.sylavo.novel.widgets.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavo.novel.R;

/**
 * 单行输入对话框（书架名）。标题、提示、图标和"确定"监听要在 show 之前设置；"确定"只调用监听，
 * 关闭与否由监听决定，"取消"直接关闭。
 */
public class BookShelfDialog extends DialogFragment {

    private String title;
    private String hint;
    private boolean showPhoto;
    private View.OnClickListener okListener;

    /**
     * Set in onCreateView and kept afterwards, so the getters work from inside the OK listener.
     */
    private EditText inputEt;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setShowPhoto(boolean showPhoto) {
        this.showPhoto = showPhoto;
    }

    public void setOkListener(View.OnClickListener okListener) {
        this.okListener = okListener;
    }

    /**
     * The text typed so far, untrimmed; "" before the view exists.
     */
    public String getInputEditText() {
        return inputEt == null ? "" : inputEt.getText().toString();
    }

    /**
     * The input field; null until the dialog's view has been created.
     */
    public EditText getInputEdit() {
        return inputEt;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the system title bar; the layout shows its own title instead.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bookshelf_input, container, false);
        ImageView photoIv = (ImageView) view.findViewById(R.id.dialogInputPhotoIv);
        TextView titleTv = (TextView) view.findViewById(R.id.dialogInputTitleTv);
        inputEt = (EditText) view.findViewById(R.id.dialogInputEt);
        if (showPhoto) {
            // The app's own icon, so the dialog needs no drawable of its own.
            photoIv.setImageResource(getActivity().getApplicationInfo().icon);
            photoIv.setVisibility(View.VISIBLE);
        } else {
            photoIv.setVisibility(View.GONE);
        }
        titleTv.setText(title);
        inputEt.setHint(hint);
        view.findViewById(R.id.dialogInputOkTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setOkListener must be called
                // before the user can press OK; dismissing is left to the listener.
                okListener.onClick(v);
            }
        });
        view.findViewById(R.id.dialogInputCancelTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The keyboard comes up with the dialog, on the input field.
        inputEt.requestFocus();
        // getDialog() supplies the window here, so the fragment must be shown as a dialog.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        return view;
    }
}
