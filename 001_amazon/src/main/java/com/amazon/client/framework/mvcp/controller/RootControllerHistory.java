package com.amazon.client.framework.mvcp.controller;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.URI;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * Is the object that maintains the state history for the
 * {@link RootController}.
 */
class RootControllerHistory implements ControllerHistory, Parcelable {

  /**
   * The history of this root controller.
   */
  private final ArrayDeque<URI> mHistory;

  /**
   * Creates an empty history.
   */
  public RootControllerHistory() {
    mHistory = new ArrayDeque<URI>();
  }

  /**
   * For {@link RootController#replaceRootHistory(java.util.Collection)}.
   *
   * @param elements
   *          The elements for the history, required.
   */
  public RootControllerHistory(Collection<URI> elements) {
    // Copies the collection, so later changes to the caller's collection do not affect the
    // history; a null element makes ArrayDeque throw.
    mHistory = new ArrayDeque<URI>(elements);
  }

  // /////////// Interface Methods ///////////

  /*
   * (non-Javadoc)
   * @see com.amazon.client.framework.mvcp.controller.ControllerHistory#
   * peekFirst()
   */
  @Override
  public URI peekFirst() {
    try {
      // peekFirst on ArrayDeque returns null when empty instead of throwing; this catch only
      // guards other failures, and callers must check for null.
      return mHistory.peekFirst();
    } catch (NoSuchElementException e) {
      throw new HistoryStateException("History peekFirst.", e);
    }
  }

  /*
   * (non-Javadoc)
   * @see com.amazon.client.framework.mvcp.controller.ControllerHistory#
   * getFirst()
   */
  @Override
  public URI getFirst() {
    try {
      return mHistory.getFirst();
    } catch (NoSuchElementException e) {
      throw new HistoryStateException("History getFirst.", e);
    }
  }

  /*
   * (non-Javadoc)
   * @see com.amazon.client.framework.mvcp.controller.ControllerHistory#pop()
   */
  @Override
  public URI pop() {
    try {
      return mHistory.pop();
    } catch (NoSuchElementException e) {
      throw new HistoryStateException("History pop.", e);
    }
  }

  /*
   * (non-Javadoc)
   * @see
   * com.amazon.client.framework.mvcp.controller.ControllerHistory#push(java
   * .net.URI)
   */
  @Override
  public void push(URI newState) {
    // push adds at the head, so the newest state is always first.
    mHistory.push(newState);
  }

  /**
   * @return Returns a copy of the history as a list.
   */
  public LinkedList<URI> toList() {
    return new LinkedList<URI>(mHistory);
  }

  // /////////// Parcelable Methods ///////////

  @Override
  public int describeContents() {
    return 0;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Written as one Serializable ArrayDeque, and the Parcel constructor reads it back as the same
    // type.
    dest.writeSerializable(mHistory);
  }

  // Parcelable constructor.
  private RootControllerHistory(Parcel parcel) {
    mHistory = (ArrayDeque<URI>) parcel.readSerializable();
  }

  /**
   * Parcelable creator.
   */
  public static final Parcelable.Creator<RootControllerHistory> CREATOR = new Parcelable.Creator<RootControllerHistory>() {
    @Override
    public RootControllerHistory createFromParcel(Parcel parcel) {
      return new RootControllerHistory(parcel);
    }

    @Override
    public RootControllerHistory[] newArray(int size) {
      return new RootControllerHistory[size];
    }
  };

  // /////////////// Package Level Methods /////////////////

  /**
   * @return An unmodifiable collection of the history.
   */
  Collection<URI> asUnmodifiableCollection() {
    // A read-only view of the live deque, not a copy, so changing the history during iteration
    // makes the iterator fail.
    return Collections.unmodifiableCollection(mHistory);
  }
}
