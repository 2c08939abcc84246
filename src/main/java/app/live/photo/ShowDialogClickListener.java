/*
 * Opens a full-screen photo dialog for a chat message, using the adapter's context and passing the
 * message content as the image source and false for the dialog's flag.
 */
package app.live.photo;

import android.view.View;

import app.model.MessageContent;

import live.dialog.FullPhotoDialog;

public final class ShowDialogClickListener implements View.OnClickListener {

    public final ChatAdapter owner;
    public final MessageContent item;

    public ShowDialogClickListener(ChatAdapter owner, MessageContent item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        FullPhotoDialog fullPhotoDialog = new FullPhotoDialog(owner.context, item.messageContent, false);
        fullPhotoDialog.show();
    }
}
