/*
 * Binds a chat message whose content is a JSON object describing a product. It shows the image,
 * category, title and price, and keeps the link in url, where ChatClickListener type 0 reads and
 * extends it on click.
 */
package app.chat.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util2.ImageLoader;
import app.model.MessageContent;
import app.chat.adapter.MessageViewHolder;

import com.ev.live.R;

import org.json.JSONObject;

public final class EcommerceViewHolder extends MessageViewHolder {
    public String url;
    public Context context;
    public ImageView image;
    public TextView category, title, price;

    public EcommerceViewHolder(View view) {
        super(view);
        context = view.getContext();
        image = view.findViewById(R.id.chat_ec_img_view);
        category = view.findViewById(R.id.chat_ec_category);
        title = view.findViewById(R.id.chat_ec_title);
        price = view.findViewById(R.id.chat_ec_price);
    }

    @Override
    public final void bind(int position, MessageContent item) {
        String info = item.messageContent;

        // Empty content leaves the views, url and listener as a previous bind of this recycled
        // holder set them.
        if (!TextUtils.isEmpty(info)) {
            try {
                // Malformed JSON throws here and is swallowed, so the row also keeps its previous
                // contents.
                JSONObject data = new JSONObject(info);
                String head = data.optString("img_url");
                String cat = data.optString("category");
                String tit = data.optString("title");
                String pri = data.optString("price");
                // optString returns an empty string for a missing key, so a card without a link
                // still gets a listener, but its clicks do nothing.
                url = data.optString("url");

                ImageLoader.loadImage(R.drawable.chat_img_default, context, image, head);

                category.setText(cat);
                title.setText(tit);
                price.setText(pri);
                itemView.setOnClickListener(new ChatClickListener(this, 0));
            } catch (Exception ignored) {

            }
        }
    }
}
