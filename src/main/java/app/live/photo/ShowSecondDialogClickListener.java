/*
 * Click handler that shows a chat item's message content in a new full-photo dialog built on the
 * owning adapter's context, creating a fresh dialog on each click.
 */
package app.live.photo;

import android.view.View;

import app.model.MessageContent;

import live.dialog.FullPhotoDialog;

public final class ShowSecondDialogClickListener implements View.OnClickListener {

    public final ChatAdapter owner;
    public final MessageContent item;

    public ShowSecondDialogClickListener(ChatAdapter owner, MessageContent item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        FullPhotoDialog fullPhotoDialog = new FullPhotoDialog(owner.context, item.messageContent, false);
        fullPhotoDialog.show();
    }
}
