/*
 * Bottom dialog for writing a comment: a text box showing the hint it was made with and a send
 * button. Send hands the trimmed text to the SendListener and closes the dialog; with an empty
 * text it does nothing. A dialog the system re-creates has no listener, and send only closes it.
 */
package com.fendatia.component.chat;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.orhanobut.logger.Logger;
import com.fendatia.app.R;

public class CommentDialog extends DialogFragment {

    public interface SendListener {
        void sendComment(String inputText);
    }

    private String hintText;
    private SendListener sendListener;

    public CommentDialog() {
    }

    @SuppressLint("ValidFragment")
    public CommentDialog(String hintText, SendListener sendListener) {
        this.hintText = hintText;
        this.sendListener = sendListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_comment, null);
        dialog.setContentView(view);

        final EditText input = (EditText) view.findViewById(R.id.edit_comment);
        input.setHint(hintText);
        view.findViewById(R.id.btn_send_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.length() == 0) {
                    return;
                }
                Logger.d("sendComment %s", text);
                if (sendListener != null) {
                    sendListener.sendComment(text);
                }
                dismiss();
            }
        });

        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        return dialog;
    }
}
