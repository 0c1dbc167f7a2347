/*
 * Builds RecyclerView rows of help videos in one of two shapes chosen by kind. Kind 0 shows one
 * VideoInfo per row with thumbnail, title and duration, and hands taps to ClickDispatcher. Any
 * other kind shows one VideoGroup per row as four thumbnails, each with a VideoClickListener that
 * opens that video. The listeners read the activity and items fields back from this adapter.
 */
package videos;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ClickDispatcher;
import melnoria.gstbillingapp.R;
import util.ErrorLogger;

import java.util.ArrayList;

public final class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The kind must match what items holds: 0 expects VideoInfo entries and any other value
     * expects VideoGroup entries. A mismatch throws ClassCastException on bind or click.
     */
    public final int kind;
    public final Activity activity;
    public final ArrayList items;

    public VideoAdapter(Activity activity, ArrayList firstBills, int i) {
        super();
        this.kind = i;
        this.activity = activity;
        this.items = firstBills;
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
    // Holder fields are assigned here because both holder constructors leave them null.
    switch (this.kind) {
     	 case 0:	
	        v = ErrorLogger.inflate(parent, R.layout.item_video, parent, false);
	        VideoViewHolder vh = new VideoViewHolder(v);
	        vh.thumbnail = (ImageView) v.findViewById(R.id.image);
	        vh.title = (TextView) v.findViewById(com.google.firebase.R.id.title);
	        vh.time = (TextView) v.findViewById(com.google.firebase.R.id.time);
	        vh.container = (ConstraintLayout) v.findViewById(R.id.container);

	        return (RecyclerView.ViewHolder) vh;
      
      default:
          v = ErrorLogger.inflate(parent, R.layout.horizontal_vids, parent, false);
          ThumbnailViewHolder thVh = new ThumbnailViewHolder(v);
          thVh.first= (ImageView) v.findViewById(R.id.img);
          thVh.second = (ImageView) v.findViewById(R.id.img2);
          thVh.third= (ImageView) v.findViewById(R.id.img3);
          thVh.fourth= (ImageView) v.findViewById(R.id.img4);
        return (RecyclerView.ViewHolder) thVh;
}
  }
   
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.kind) {
            case 0:
                VideoViewHolder vh = (VideoViewHolder) holder;
                // For single videos the thumbnail address is built from videoId by replacing the
                // "link" placeholder in the template, then passed with the image view to e_2.N.
                com.bumptech.glide.e_2.N("https://img.youtube.com/vi/link/sddefault.jpg"
                        .replace("link", ((VideoInfo) this.items.get(position)).videoId), vh.thumbnail);
                vh.title.setText(((VideoInfo) this.items.get(position)).title);
                vh.time.setText(((VideoInfo) this.items.get(position)).duration);
                // The adapter, the row position and code 14 go to ClickDispatcher, which handles a
                // tap on the whole row.
                vh.container.setOnClickListener(new ClickDispatcher(this, position, 14));
            break;

 
            default:
     ThumbnailViewHolder thVh = (ThumbnailViewHolder) holder;
     // Grouped rows build each thumbnail address from the entry's url field, not from videoId. All
     // four entries of a VideoGroup must therefore be non-null.
     String thumbnailUrl = "https://i.ytimg.com/vi/link/maxresdefault.jpg"
             .replace("link", ((VideoGroup) this.items.get(position)).first.url);
	com.bumptech.glide.e_2.N(thumbnailUrl, thVh.first);

     thumbnailUrl = "https://i.ytimg.com/vi/link/maxresdefault.jpg"
             .replace("link", ((VideoGroup) this.items.get(position)).second.url);
    com.bumptech.glide.e_2.N(thumbnailUrl, thVh.second);
 
     thumbnailUrl = "https://i.ytimg.com/vi/link/maxresdefault.jpg"
             .replace("link", ((VideoGroup) this.items.get(position)).third.url);
    com.bumptech.glide.e_2.N(thumbnailUrl, thVh.third);
 
     thumbnailUrl = "https://i.ytimg.com/vi/link/maxresdefault.jpg"
             .replace("link", ((VideoGroup) this.items.get(position)).fourth.url);
    com.bumptech.glide.e_2.N(thumbnailUrl, thVh.fourth);
    // Each image gets its own listener with slot 0 to 3, which VideoClickListener uses to pick
    // first to fourth from the same group.
    VideoClickListener tListener = new VideoClickListener(this, position, 0);
	thVh.first.setOnClickListener(tListener);
	VideoClickListener tListener1= new VideoClickListener(this, position, 1);
	thVh.second.setOnClickListener(tListener1);
	VideoClickListener tListener2= new VideoClickListener(this, position, 2);
	thVh.third.setOnClickListener(tListener2);
	VideoClickListener tListener3= new VideoClickListener(this, position, 3);
	thVh.fourth.setOnClickListener(tListener3);
	break;
      }	
     }
    
    @Override
    public final int getItemCount() {
    // Both kinds show one row per list element, so a list of 5 VideoGroup entries gives 5 rows of
    // four thumbnails each.
    switch (this.kind) {
     case 0:	
        return this.items.size();
    default:
		return this.items.size();
    }
  }
  
   
 
}
