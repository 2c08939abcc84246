/*
 * Shows one row per media folder in a RecyclerView, with cover, name and file count. folders is
 * the backing list, and AlbumFolderClickListener reads and changes it, together with the listener
 * field, when a row is tapped. A folder's hidden flag marks its row as selected. Covers are loaded
 * through Glide as 160 by 160 bitmaps and drawn by RoundedBitmapTarget, except when mode is 3,
 * where no cover is requested.
 */
package app.live.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ev.live.R;

import java.util.ArrayList;
import java.util.List;

import media.model.MediaFolder;

public final class AlbumFolderAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Rows follow this list's order; after replacing or editing it, call a notify method so the
     * view refreshes.
     */
    public List<MediaFolder> folders = new ArrayList();
    /**
     * When null, taps on rows do nothing; AlbumFolderClickListener casts it to
     * PictureSelectorActivity.
     */
    public AlbumFolderAdapter.AlbumFolderListener listener;
    public int mode;

    public AlbumFolderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return this.folders.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AlbumFolderAdapter.FolderViewHolder holder = (AlbumFolderAdapter.FolderViewHolder)viewHolder;
        MediaFolder folder = this.folders.get(position);
        String name = folder.name;
        int count = folder.fileCount;
        String coverPath = folder.coverPath;
        boolean hidden = folder.hidden;
        // The selected state comes from hidden, which the click listener sets on just the tapped
        // folder.
        holder.itemView.setSelected(hidden);
        // In mode 3 the cover ImageView is not touched by this method.
        if (this.mode != 3) {
            RequestOptions options = new RequestOptions().placeholder(R.drawable.notification_icon);
            options = options.centerCrop();
            options = options.dontAnimate();
            // Caching every version on disk and decoding at 160 by 160 keeps list thumbnails the
            // same size whatever the source size.
            options = options.diskCacheStrategy(DiskCacheStrategy.ALL).override(160, 160);
            Context itemContext = holder.itemView.getContext();

            RequestBuilder<Bitmap> request = Glide.with(itemContext).asBitmap().load(coverPath).apply(options);
            // load the cover as a bitmap with rounded corners
            request.into(new RoundedBitmapTarget(this, holder.cover, holder));
        }

        // The count is shown in parentheses, so a folder with 12 files shows (12).
        holder.countText.setText("(" + count + ")");
        holder.nameText.setText(name);
        // A new listener is set on each bind, so a tap always refers to the folder now shown in
        // this row.
        holder.itemView.setOnClickListener(new AlbumFolderClickListener(this, folder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.picture_album_folder_item, parent, false);
        return new AlbumFolderAdapter.FolderViewHolder(view);
    }

    /**
     * Holds the three views looked up once per inflated row.
     */
    public final class FolderViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView nameText;
        public TextView countText;

        public FolderViewHolder(View view) {
            super(view);
            this.cover = (ImageView)view.findViewById(R.id.first_image);
            this.nameText = (TextView)view.findViewById(R.id.tv_folder_name);
            this.countText = (TextView)view.findViewById(R.id.image_num);
        }
    }

    /**
     * Declares no methods; the click listener casts its implementation to PictureSelectorActivity.
     */
    public interface AlbumFolderListener {
    }
}
