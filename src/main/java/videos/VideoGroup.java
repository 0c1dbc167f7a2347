/*
 * Four VideoInfo entries shown together as one row of thumbnails.
 */
package videos;

public final class VideoGroup {
    public VideoInfo first;
    public VideoInfo second;
    public VideoInfo third;
    public VideoInfo fourth;
 
}
