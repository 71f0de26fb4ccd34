package com.amazon.geo.client.renderer.model;

import com.amazon.geo.client.maps.annotations.NativeAccess;
import com.amazon.geo.client.renderer.labeling.Label;
import com.amazon.geo.client.renderer.landmarks.Landmark;
import com.amazon.geo.client.renderer.landmarks.Tappable;

/**
 * Java Model class whose fields are filled in by the native layer.
 */
public final class Model{
	@NativeAccess
	private String mTag;
	/**
	 * Zero layer type means BUILDING, so a Model whose type was never written reads as a building.
	 */
	@NativeAccess
	private long mPeer;
	@NativeAccess
	private long mNativeMapContext;
	@NativeAccess
	private int mLayerType;
	@NativeAccess
	private final boolean mVisible;
	private int mRecycleCounter;
	
	@NativeAccess
	public Model() {
		mVisible = false;
	}

	
	/**
	 * Returns true if this model is a label or a building that still has a
	 * native object behind it.
	 */
	public boolean isTappable() {
		// Calls into native code to check the peer, so this costs as much as getLabel or
		// getLandmark.
		if (this.isLabel() && this.getLabel() != null)
			return true;
		if (this.isBuilding() && this.getLandmark() != null)
			return true;
		return false;
	}

	/*
	 * Returns the label or landmark of this model, or null for other layers.
	 */
	public Tappable getTappable() {
		if (this.isLabel()) {
			return this.getLabel();
		} else if (this.isBuilding()) {
			return this.getLandmark();
		}
		return null;
	}

	public boolean isLabel() {
		return getLayerType() == Layer.LABEL;
	}

	public boolean isBuilding() {
		return getLayerType() == Layer.BUILDING;
	}
	
	public Label getLabel() {
		if (getLayerType() == Layer.LABEL) {
			// The recycle counter is passed with the peer so the native side can answer zero for a
			// reused object; zero means no label.
			long peer = getLabelPeer(mPeer,this.mRecycleCounter);
			if (peer != 0) {
				// Each call wraps the peer in a new Label, so callers get distinct objects for the
				// same native label.
				return new Label(mNativeMapContext,peer);
			}
		}
		return null;
	}

	public Landmark getLandmark() {
		if (getLayerType() == Layer.BUILDING) {
			// Same rule as getLabel: a zero peer means the landmark is gone and null is returned.
			long peer = getLandmarkPeer(mPeer,this.mRecycleCounter);
			if (peer != 0) {
				return new Landmark(peer);
			}
		}
		return null;
	}
	
	private native long getLabelPeer(long peer, int recycleCounter);
	
	private native long getLandmarkPeer(long peer,int recycleCounter);

	public long getPeer() {
		return mPeer;
	}

	public String getTag() {
		return mTag;
	}

	public int getLayerType() {
		return mLayerType;
	}
	
	public boolean isVisible(){
		return mVisible;
	}
}
