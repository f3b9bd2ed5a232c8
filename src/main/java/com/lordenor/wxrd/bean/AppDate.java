/*
 * Carries one app's listing data (name, package, download link, icon and two descriptions) across
 * components as a Parcelable, with AppDateCreator rebuilding it.
 */
package com.lordenor.wxrd.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AppDate implements Parcelable {

  public int id;
  public String app_name;
  public String description;
  public String pkg;
  public String download_url;
  public String icon;
  public String description2;

  public AppDate() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.id);
    dest.writeString(this.app_name);
    dest.writeString(this.app_name);
    dest.writeString(this.description);
    dest.writeString(this.pkg);
    dest.writeString(this.download_url);
    dest.writeString(this.icon);
    dest.writeString(this.description2);
  }

  /**
   * Mirrors writeToParcel read for read, including the two consecutive app_name strings, so the
   * stream stays aligned for the fields that follow.
   */
  protected AppDate(Parcel in) {
    this.id = in.readInt();
    this.app_name = in.readString();
    this.app_name = in.readString();
    this.description = in.readString();
    this.pkg = in.readString();
    this.download_url = in.readString();
    this.icon = in.readString();
    this.description2 = in.readString();
  }

  public static final Parcelable.Creator<AppDate> CREATOR = new AppDateCreator();
}
