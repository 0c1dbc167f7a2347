/*
 * Opens FullScreenVideo for one video of a grouped row. Position picks the VideoGroup in the
 * adapter's list, and kind picks its first, second, third or fourth entry. That entry's title and
 * videoId go into the "title" and "link" extras.
 */
package videos;

import android.content.Intent;
import android.view.View;

import libraries.helpvideos.FullScreenVideo;

public final class VideoClickListener implements View.OnClickListener {
    public final int kind;
    public final int position;
    public final VideoAdapter adapter;

    /**
     * The second argument is the row position and the third is the slot within the group.
     */
    public VideoClickListener(VideoAdapter videoadapter, int firstBills, int i) {
        this.kind = i;
        this.adapter = videoadapter;
        this.position = firstBills;
    }

    @Override
    public final void onClick(View view) {
		Intent intent = new Intent(adapter.activity, FullScreenVideo.class);
	  switch (kind) {
      case 0:
    intent.putExtra("title",((VideoGroup) adapter.items.get(position)).first.title);
		intent.putExtra("link",((VideoGroup) adapter.items.get(position)).first.videoId);
	    break;
	 case 1:
    intent.putExtra("title",((VideoGroup) adapter.items.get(position)).second.title);
		intent.putExtra("link",((VideoGroup) adapter.items.get(position)).second.videoId);
	    break;
	 case 2:
    intent.putExtra("title",((VideoGroup) adapter.items.get(position)).third.title);
		intent.putExtra("link",((VideoGroup) adapter.items.get(position)).third.videoId);
	    break;
    // Any kind other than 0, 1 or 2 falls through to the fourth entry.
    default:
    intent.putExtra("title",((VideoGroup) adapter.items.get(position)).fourth.title);
		intent.putExtra("link",((VideoGroup) adapter.items.get(position)).fourth.videoId);
	    break;
	    }
		adapter.activity.startActivity(intent);
    }
}
