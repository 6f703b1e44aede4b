/*
 * Pairs a plugin name with a weight that orders it among other candidates, and can be passed
 * through a Parcel.
 */
package com.aliyun.iot.aep.component.scan;

import android.os.Parcel;
import android.os.Parcelable;

public class ScanPluginBean implements Parcelable, Comparable {

	public String name;
	public int weight;

	public ScanPluginBean(String name, int weight) {
		this.name = name;
		this.weight = weight;
	}

	@Override
	public int compareTo(Object another) {
		ScanPluginBean scanPluginBean = (ScanPluginBean) another;
		// Ascending by weight, so a lower weight sorts earlier; the argument must be a
		// ScanPluginBean or the cast throws.
		return weight - scanPluginBean.weight;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeInt(weight);
	}

	public static final Parcelable.Creator<ScanPluginBean> CREATOR = new Creator<ScanPluginBean>() {

		@Override
		public ScanPluginBean createFromParcel(Parcel source) {
			return new ScanPluginBean(source);
		}

		@Override
		public ScanPluginBean[] newArray(int size) {
			return new ScanPluginBean[size];
		}

	};

	/**
	 * Reads fields in the order writeToParcel writes them, name then weight, so the two must
	 * change together.
	 */
	public ScanPluginBean(Parcel source) {
		name = source.readString();
		weight = source.readInt();

	}
}
