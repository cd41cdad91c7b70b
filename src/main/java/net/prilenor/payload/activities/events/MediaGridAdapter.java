/*
 * Shows a list of Document items as grid cells in a RecyclerView. Each bind chooses by upload
 * content type: images show a compressed thumbnail of the local file, or a padded placeholder plus
 * an upload request to EventPresenter when no file exists yet, and other types show the audio
 * placeholder. The remove button drops the item from the list here, while a tap on the cell body
 * is reported to the OnRemoveListener. getItems returns this same list, so outside changes to it
 * need a refresh.
 */
package net.prilenor.payload.activities.events;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.Document;
import net.prilenor.payload.util.Logger;

public class MediaGridAdapter extends RecyclerView.Adapter<MediaGridAdapter.ViewHolder>
{
	ArrayList<Document> items = new ArrayList<>();
	final String tag = MediaGridAdapter.class.getSimpleName();
	Context context = PayLoadApp.getApi().getContext();
	boolean removable = true;
	EventPresenter callback;
	private OnRemoveListener removeListener;

	public MediaGridAdapter(RecyclerView recyclerView, EventPresenter presenter)
	{
		this.callback = presenter;
	}

	public void addItem(Document item)
	{
		this.items.add(item);
		// For an item not already in the list, indexOf gives the last position, size minus one;
		// with an equal item already present it gives that earlier position.
		notifyItemInserted(this.items.indexOf(item));
	}

	public ArrayList<Document> getItems()
	{
		return this.items;
	}

	public int getItemCount()
	{
		return this.items.size();
	}

	public void onBindViewHolder(ViewHolder holder, int position)
	{
		Document item = (Document) this.items.get(position);
		holder.setDocument(item);
		updateRemoveButton(holder);
		// A substring check: a type such as "image/jpeg" takes the image path, and any type
		// without "image" in it takes the audio placeholder.
		if (item.getUploadContentType().contains("image"))
		{
			showImage(holder);
		}
		else
		{
			showAudioPlaceholder(holder);
		}
	}

	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return new ViewHolder(LayoutInflater.from(
				parent.getContext()).inflate(R.layout.event_media_grid_item, parent, false));
	}

	public void refresh()
	{
		notifyDataSetChanged();
	}

	public void setRemovable(boolean flag)
	{
		// No notify is made, so cells already shown keep their old button state until they are
		// bound again, for example after refresh.
		this.removable = flag;
	}

	public void setRemoveListener(OnRemoveListener listener)
	{
		this.removeListener = listener;
	}

	public void updateRemoveButton(ViewHolder holder)
	{
		if (this.removable)
		{
			holder.mRemoveView.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.mRemoveView.setVisibility(View.GONE);
		}
	}

	public void showAudioPlaceholder(ViewHolder holder)
	{
		holder.mImageView.setVisibility(View.GONE);
		holder.mImageAudioView.setVisibility(View.VISIBLE);
	}

	public void showImage(ViewHolder holder)
	{
		holder.mImageView.setVisibility(View.VISIBLE);
		holder.mImageAudioView.setVisibility(View.GONE);
		File file = holder.document.getFile();
		if (file != null)
		{
			Logger.debug(this.tag, "File Path" + file.getAbsolutePath());
			// Cells are reused, so padding left by the placeholder branch is reset before a
			// thumbnail fills the view.
			holder.mImageView.setPadding(0, 0, 0, 0);
			holder.image_loading.setVisibility(View.VISIBLE);
			try
			{
				// The thumbnail is decoded inside the constructor, on the thread doing the bind.
				new ThumbnailLoader(file, holder.mImageView, holder.image_loading);
			}
			catch (Exception exception)
			{
			}
		}
		else
		{
			int paddingPx = (int) context.getResources().getDimension(R.dimen.event_media_audio_image_padding);

			holder.mImageView.setBackgroundColor(ContextCompat.getColor(context, R.color.white30));
			holder.mImageView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);

			RequestCreator requestCreator = Picasso.with(context)
					.load(R.drawable.ic_image_placeholder_24dp);
			requestCreator.fit();
			requestCreator.centerInside();
			requestCreator.into(holder.mImageView);

			// This runs on every bind of a document with no file, so refresh or refreshItem on
			// such a document requests its upload again.
			callback.uploadDocument(holder.document);
		}
	}

	private class ThumbnailLoader
	{

		ThumbnailLoader(File file, ImageView mImageView, ProgressBar progressBar)
		{
			try
			{
				id.zelory.compressor.Compressor imageLoader = new id.zelory.compressor.Compressor(MediaGridAdapter.this.context);
				Bitmap bitmap = imageLoader.compressToBitmap(file);
				mImageView.setImageBitmap(bitmap);
				// The spinner is hidden only after a bitmap is set; on IOException the trace is
				// printed and the spinner stays visible.
				progressBar.setVisibility(View.GONE);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	public void setItems(List<Document> documents)
	{
		items.clear();
		items.addAll(documents);
		notifyDataSetChanged();
	}

	public void refreshItem(Document document)
	{
		// Found by equality; the cell at the first matching position is rebound.
		notifyItemChanged(items.indexOf(document));
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		@BindView(R.id.media_grid_image)
		public ImageView mImageView;

		@BindView(R.id.image_loading)
		public ProgressBar image_loading;

		@BindView(R.id.media_grid_audio)
		public ImageView mImageAudioView;

		@BindView(R.id.media_grid_button_remove)
		public ImageView mRemoveView;

		Document document;

		public ViewHolder(View itemView)
		{
			super(itemView);
			ButterKnife.bind(this, itemView);
			mRemoveView.setOnClickListener(this);
			mImageAudioView.setOnClickListener(this);
			// Body taps go to removeListener, so setRemoveListener must be called before the first
			// tap or onItemClick throws NullPointerException.
			itemView.setOnClickListener(v -> onItemClick(v));

		}

		private void onItemClick(View view)
		{
			MediaGridAdapter.this.removeListener.onRemove(this.document);
		}

		public void removeItem()
		{
			// The position is read before removal so notifyItemRemoved gets the index the item
			// had.
			int position = MediaGridAdapter.this.items.indexOf(this.document);
			MediaGridAdapter.this.items.remove(this.document);
			MediaGridAdapter.this.notifyItemRemoved(position);
		}

		public void setDocument(Document document)
		{
			this.document = document;
		}

		public void onClick(View view)
		{
			// Only the remove button acts here; clicks from mImageAudioView also reach this method
			// and are ignored.
			if (view.getId() == R.id.media_grid_button_remove)
			{
				removeItem();
			}
		}
	}

	public interface OnRemoveListener
	{
		void onRemove(Document document);
	}
}
