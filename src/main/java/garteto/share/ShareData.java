/*
 * Holds one item to be shared, with its caption, file and link details, coordinates and flags, and
 * on share passes itself as the only argument to SignUpRequest.execute.
 */
package garteto.share;

import android.content.Context;

import java.util.Vector;

public class ShareData
{
  private String caption;
  String path;
  String description;
  String url;
  String credit;
  String author;
  String fileName;
  String thumbnail;
  long duration;
  String link;
  private String title;
  boolean local;
  private double latitude;
  private double longitude;
  boolean selected;
  private boolean enabled;
  Vector pending;
  ShareOwner owner;
  int index;
  public Vector items;
  /**
   * Static, so each constructor call replaces the Context seen by all instances with the one
   * passed in last.
   */
  static Context context;

  /**
   * The note argument is not stored, and title, enabled and selected are not set here, so they
   * start as null and false.
   */
  public ShareData(ShareOwner owner, String caption, String path, String description, String url, long duration, String author, String thumbnail, String fileName, String note, double latitude, double longitude, boolean local, Context context)
  {
    // credit is a fixed HTML fragment set the same way on every instance; no constructor argument
    // changes it.
    this.credit = "<br> via <a href='http://imageeditor.example' target='_blank'>Image Editor</a>";
    this.pending = new Vector();
    this.index = 0;
    this.items = new Vector();
    ShareData.context = context;
    this.owner = owner;
    this.caption = caption;
    this.path = path;
    this.description = description;
    this.url = url;
    this.duration = duration;
    this.author = author;
    this.thumbnail = thumbnail;
    this.fileName = fileName;
    this.latitude = latitude;
    this.longitude = longitude;
    this.local = local;
  }

  public boolean getEnabled()
  {
    return this.enabled;
  }

  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  public String getTitle()
  {
    return this.title;
  }

  public String getUrl()
  {
    return this.url;
  }

  public double getLatitude()
  {
    return this.latitude;
  }

  public double getLongitude()
  {
    return this.longitude;
  }

  public void setSelected(boolean selected)
  {
    this.selected = selected;
  }

  public void share()
  {
    new SignUpRequest().execute(new ShareData[] { this });
  }
}
