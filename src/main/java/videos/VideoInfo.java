/*
 * Describes one video by its id, title, duration text and thumbnail url.
 */
package videos;

public final class VideoInfo  
{
    public final String videoId;
    public final String title;
	public final String duration;
     public final String url;

 
    public VideoInfo( String videoId, String title,String duration) {
        // Single-video entries get an empty url, since their thumbnail is built from videoId.
        this.url = "";
        this.videoId = videoId;
        this.title = title;
        this.duration = duration;
    }
	    public VideoInfo(String videoId, String url, String title, int orderNo) {
        this.videoId = videoId;
        this.title = title;
        // Grouped entries get a fixed duration text, and orderNo is not stored.
        this.duration = "1:30";
        this.url = url;
    }
    
}
